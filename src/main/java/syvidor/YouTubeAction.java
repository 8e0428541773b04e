/*
 * Opens a video channel page with Browser.open; if the URL is malformed or opening fails, the
 * exception is discarded and nothing is shown.
 */
package syvidor;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public class YouTubeAction extends Action {

    @Override
    public final void perform(AppFrame frame) {
        try {
            Browser.open(new URL("https://www.youtube.com/channel/YOUR_CHANNEL_ID"));
        }
        catch (MalformedURLException ex) {
        }
        catch (IOException ex) {
        }
    }

}
