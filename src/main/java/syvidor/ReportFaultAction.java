/*
 * Builds a plain-text fault report and passes it to MailSender as the body. The report holds the
 * upper-cased Fault label, blank space, selected JVM and OS system properties, and
 * Platform.systemInfo(). An IOException is printed and reported through the EmailError dialog.
 */
package syvidor;

import java.io.IOException;

public class ReportFaultAction extends Action {

    @Override
    public final void perform(AppFrame frame) {
        try {
            StringBuilder builder = new StringBuilder();
            builder.append(LabelResources.getLabelFromBundle(
                           "Resources/Bundles/Label/Label", "Fault", new Object[0]).toUpperCase());
            // Leaves three empty lines between the heading and the system report.
            builder.append(":\n\n\n\n");
            builder.append("SYSTEM REPORT:\n");
            builder.append(formatProperty("file.encoding"));
            builder.append(formatProperty("file.encoding.pkg"));
            // file.separator is left out of the report when BuildFlags.hideSeparator is set.
            if (!BuildFlags.hideSeparator) {
                builder.append(formatProperty("file.separator"));
            }
            builder.append(formatProperty("java.class.version"));
            builder.append(formatProperty("java.runtime.name"));
            builder.append(formatProperty("java.runtime.version"));
            builder.append(formatProperty("java.vendor"));
            builder.append(formatProperty("java.version"));
            builder.append(formatProperty("java.vm.info"));
            builder.append(formatProperty("java.vm.name"));
            builder.append(formatProperty("java.vm.vendor"));
            builder.append(formatProperty("java.vm.version"));
            builder.append(formatProperty("os.arch"));
            builder.append(formatProperty("os.name"));
            builder.append(formatProperty("os.version"));
            builder.append(formatProperty("user.country"));
            builder.append(formatProperty("user.language"));
            builder.append(Platform.systemInfo());
            builder.append("\n");
            MailSender.send("feedback@astronomy-app.example", "SyviDor Fault Report", builder.toString());
        }
        catch (IOException ex) {
            System.err.println(ex);
            Dialogs.showError(null, "EmailError");
        }
    }

    /**
     * Formats one line as key = value; a property that is not set yields the text null, so an
     * unset key k gives "k = null" plus a newline.
     */
    private static String formatProperty(String key) {
        return key + " = " + System.getProperty(key) + "\n";
    }

}
