/*
 * Starts an email to a fixed address with an empty body through MailSender; an IOException is
 * printed to stderr and the EmailError dialog is shown.
 */
package syvidor;

import java.io.IOException;

public class EmailSupportAction extends Action {

    @Override
    public final void perform(AppFrame frame) {
        try {
            MailSender.send("support@astronomy-app.example", "SyviDor Support", "");
        }
        catch (IOException ex) {
            System.err.println(ex);
            Dialogs.showError(null, "EmailError");
        }
    }

}
