/*
 * Asks for a new window name in a dialog prefilled with the frame's current name. The name is
 * applied only when the dialog is accepted and the text differs from the current name.
 */
package syvidor;

import javax.swing.Box;
import javax.swing.JTextField;

public class RenameWindowAction extends Action {

    @Override
    public final void perform(AppFrame context) {
        String currentName = context.getName();
        String title = TextUtil2.stripTrailingDots(LabelResources.getLabelFromBundle("Resources/Bundles/Control/Control", "Window+Rename+Text"));
        String helpFile = "SyviDor-Help/Menus/Window/Rename.html";
        String label = LabelResources.getLabelFromBundle("Resources/Bundles/Message/Message", "RenameWindow");
        String helpFile2 = helpFile;
        String label2 = label;
        String title2 = title;
        AppFrame context2 = context;
        JTextField nameField = new JTextField(currentName, 20);
        String helpFile3 = helpFile2;
        String label3 = label2;
        JTextField nameField2 = nameField;
        String title3 = title2;
        AppFrame context3 = context2;
        // Selecting all of the text lets typing replace the old name outright.
        nameField2.selectAll();
        Box content;
        (content = Box.createVerticalBox()).add(new MultiLineLabel(label3.concat(":")));
        content.add(SwingUtils.createRigidArea(10, 10));
        content.add(nameField2);
        OptionDialog dialog;
        (dialog = new OptionDialog(context3, title3, content, helpFile3)).setVisible(true);
        // A cancelled dialog maps to null, which ends the method below just as an unchanged name
        // does.
        String newName = dialog.accepted ? nameField.getText() : null;
        String newName2;
        if ((newName2 = newName) == null) {
            return;
        }
        // Example: the current name is Main and the user accepts Main, so equals is true and
        // setName is not called. An empty string is still applied, since only null and equal names
        // are filtered out.
        if (currentName.equals(newName2)) {
            return;
        }
        context.setName(newName2);
    }

}
