/*
 * Builds help buttons and opens help topics. A button from createHelpButton calls showHelp with
 * its topic through HelpButtonListener. In offline mode showHelp opens the topic as a file in the
 * stored help directory, first asking the user to locate SyviDor-Help.html when that directory is
 * missing; otherwise it opens the topic under a fixed web address. I/O errors are printed and
 * shown as a DocumentationError dialog.
 */
package syvidor;

import java.awt.FileDialog;
import java.awt.Insets;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.URL;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;

public final class HelpUtils {
    // Methods

    public static Box withHelpButton(JComponent component, String topic, int hGap) {
        Box box;
        JButton button;

        component.setAlignmentY(JComponent.TOP_ALIGNMENT);
        (button = createHelpButton(topic)).setAlignmentY(JComponent.TOP_ALIGNMENT);
        (box = Box.createHorizontalBox()).add(component);
        box.add(SwingUtils.createRigidArea(hGap, 1));
        box.add(Box.createHorizontalGlue());
        box.add(button);

        return box;
    }

    //xref: HelpButtonListener
    public static JButton createHelpButton(String topic) {
        String title  = LabelResources.getLabelFromBundle("Resources/Bundles/Control/Control", "Help+Help+ToolTip", new Object[0]);
        // Removes 'SyviDor ' from the tooltip text.
        title = title.replaceAll("SyviDor ", "");

        JButton button;
        (button = new JButton()).setIcon(UiUtils.loadImageIcon("Controls/Help/Help.gif"));
        // Negative margins draw the border tight around the icon.
        button.setMargin(new Insets(-1, -1, -1, -1));
        button.setToolTipText(title);
        // Not focusable, so clicking it leaves keyboard focus where it was.
        button.setFocusable(false);
        button.addActionListener(new HelpButtonListener(topic));
        return button;
    }

    public static void showHelp(String topic) {
        try {
            if (Preferences2.isHelpOffline()) {
                File helpDir;
                if (!(helpDir = Preferences2.getDirectory(FileKind.HELP)).exists()) {
                    int option = Dialogs.showOptionPane(
                        null,
                        new JOptionPane(
                            Dialogs.wrapMessage(
                                LabelResources.getLabelFromBundle(
                                    "Resources/Bundles/Message/Message",
                                    "MissingDocumentation",
                                    new Object[0]
                                ),
                                300
                            ),
                            JOptionPane.QUESTION_MESSAGE,
                            JOptionPane.OK_CANCEL_OPTION
                        )
                    );
                    if (option == JOptionPane.OK_OPTION) {
                        // The stored help directory is reset to the user's home before the file
                        // dialog opens, and stays there if the dialog is cancelled.
                        Preferences2.setDirectory(FileKind.HELP, new File(System.getProperty("user.home")));
                        FilenameFilter filter;
                        String dialogTitle;
                        File chosenFile;
                        File parentFile;
                        if ((chosenFile = SwingUtils.showFileDialog(
                            AppMain.INSTANCE.getTopFrame(),
                            dialogTitle = (String.valueOf(
                                LabelResources.getLabelFromBundle(
                                    "Resources/Bundles/Label/Label",
                                    "Locate",
                                    new Object[0]
                                )
                            ) + ' ' + '\'' + "SyviDor-Help.html" + '\''),
                            FileDialog.LOAD,
                            FileKind.HELP,
                            null,
                            filter = new HelpFileFilter(),
                            "SyviDor-Help.html"
                        )) != null) {
                            // The folder holding the chosen file becomes the stored help directory
                            // and the one opened below.
                            Preferences2.setDirectory(
                                FileKind.HELP,
                                (parentFile = chosenFile.getParentFile())
                            );
                        }
                        else {
                            // A cancelled dialog leaves helpDir null, so nothing is opened.
                            parentFile = null;
                        }
                        helpDir = parentFile;
                    }
                }
                // Also skips opening when the user declined the prompt, since helpDir then still
                // points at the missing folder.
                if ((helpDir != null) && helpDir.exists()) {
                    char separatorChar = File.separatorChar;
                    // The topic is resolved as a path relative to the help directory.
                    Browser.open(new File(helpDir, topic).toURI());
                }
            }
            else {
                // Online mode appends the topic to a fixed base address.
                Browser.open(new URL("http://www.help-docs.example/Documents/" + topic));
            }
        } catch (IOException exc) {
            System.err.println(exc);
            Dialogs.showError(null, "DocumentationError");
        }
    }
}
