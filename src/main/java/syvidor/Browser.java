/*
 * Passes a URL or URI to the desktop's browser, converting a URL to a URI first; conversion errors
 * and unsupported desktop actions both surface as IOException.
 */
package syvidor;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * Opens web pages and local files in the desktop's browser.
 */
public final class Browser {

    private Browser() {
    }

    public static void open(URL url) throws IOException {
        try {
            open(url.toURI());
        }
        catch (URISyntaxException ex) {
            throw new IOException(ex);
        }
    }

    public static void open(URI uri) throws IOException {
        try {
            Desktop.getDesktop().browse(uri);
        }
        catch (UnsupportedOperationException ex) {
            throw new IOException(ex);
        }
    }
}
