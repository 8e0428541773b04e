package syvidor;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Opens a new message in the user's mail program.
 */
public final class MailSender {

    private MailSender() {
    }

    /**
     * Opens a message with the given address, subject and text; the user sends it.
     */
    public static void send(String to, String subject, String body) throws IOException {
        // Only subject and body are encoded; the address goes into the URI as given.
        String address = "mailto:" + to + "?subject=" + encode(subject) + "&body=" + encode(body);
        try {
            Desktop.getDesktop().mail(new URI(address));
        }
        catch (URISyntaxException | UnsupportedOperationException ex) {
            // Desktop throws UnsupportedOperationException where the platform offers no mail
            // action; callers see both failures as IOException.
            throw new IOException(ex);
        }
    }

    /** Encodes text for a mailto: URI, with spaces as %20 rather than '+'. */
    private static String encode(String text) {
        // URLEncoder writes form encoding, where a space becomes '+'. Example: "a b" gives "a+b",
        // then "a%20b". A literal '+' was already written as %2B, so the replace leaves it alone.
        return URLEncoder.encode(text, StandardCharsets.UTF_8).replace("+", "%20");
    }
}
