/*
 * Lets the user choose the document's linkEnabled flag through a pair of radio buttons preselected
 * from the flag. The flag is written through setLinkEnabled only when the dialog is accepted.
 */
package syvidor;

import java.awt.GridLayout;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class SelectionsAction extends Action {

    @Override
    public final void perform(AppFrame context) {
        Context context2 = context.document;
        JRadioButton keepSeparateOption;
        JRadioButton followLeaderOption;
        String title = TextUtil2.stripTrailingDots(LabelResources
                .getLabelFromBundle("Resources/Bundles/Control/Control", "Tools+Selections+Text"));
        ButtonGroup radioGroup;
        (radioGroup = new ButtonGroup()).add(keepSeparateOption = new JRadioButton(
                LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Selections1")));
        radioGroup.add(followLeaderOption = new JRadioButton(
                LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Selections2")));
        // The second option stands for true and the first for false. The preselection here and the
        // value stored below use the same mapping.
        if (context2.linkEnabled) {
            followLeaderOption.setSelected(true);
        } else {
            keepSeparateOption.setSelected(true);
        }
        JPanel panel;
        (panel = new JPanel(new GridLayout(0, 1, 5, 5))).add(new MultiLineLabel(title.concat(":")));
        panel.add(keepSeparateOption);
        panel.add(followLeaderOption);
        OptionDialog dialog;
        (dialog = new OptionDialog(context, title, panel, "SyviDor-Help/Menus/Tools/Selections.html"))
                .setVisible(true);
        // Accepting always calls setLinkEnabled, even when the choice equals the current value.
        if (dialog.accepted) {
            context2.setLinkEnabled(followLeaderOption.isSelected());
        }
    }

}
