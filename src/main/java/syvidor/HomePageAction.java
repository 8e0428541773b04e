/*
 * Sends the browser to the home page through Browser.open; a MalformedURLException or an
 * IOException is caught and dropped without any feedback.
 */
package syvidor;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public class HomePageAction extends Action {

    @Override
    public final void perform(AppFrame frame) {
        try {
            Browser.open(new URL("http://www.astronomy-app.example"));
        }
        catch (MalformedURLException ex) {
        }
        catch (IOException ex) {
        }
    }

}
