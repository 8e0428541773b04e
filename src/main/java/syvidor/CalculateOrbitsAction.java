/*
 * Shows a modal choice between two options, labelled from the CalculateOrbits2 and
 * CalculateOrbits3 strings, for the document's simulation. The first option is preselected when
 * the simulation is paused. The choice is applied only when the dialog is accepted and it differs
 * from the current paused state. On a change the document title is set from the undo-tip label,
 * then the paused flag is set and the simulation is reset.
 */
package syvidor;

import java.awt.GridLayout;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class CalculateOrbitsAction extends Action {

    @Override
    public final void perform(AppFrame context) {
        Simulation simulation = context.document.project.bodySystem;
        JRadioButton pauseOption;
        JRadioButton flickerOption;
        ButtonGroup radioGroup;
        (radioGroup = new ButtonGroup())
                .add(pauseOption = new JRadioButton(LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label",
                        "CalculateOrbits2")));
        radioGroup.add(flickerOption = new JRadioButton(LabelResources
                .getLabelFromBundle("Resources/Bundles/Label/Label", "CalculateOrbits3")));
        // Because the preselection mirrors the current state, accepting without touching the
        // buttons makes the check below false and leaves the simulation untouched.
        if (simulation.isPaused()) {
            pauseOption.setSelected(true);
        } else {
            flickerOption.setSelected(true);
        }
        JPanel panel;
        (panel = new JPanel(new GridLayout(0, 1, 5, 5)))
                .add(new MultiLineLabel(LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label",
                        "CalculateOrbits1").concat(":")));
        panel.add(pauseOption);
        panel.add(flickerOption);
        String title = TextUtil2
                .stripTrailingDots(LabelResources.getLabelFromBundle(
                        "Resources/Bundles/Control/Control", "Tools+CalculateOrbits+Text"));
        OptionDialog dialog;
        (dialog = new OptionDialog(context, title, panel, "SyviDor-Help/Menus/Tools/CalculateOrbits.html"))
                .setVisible(true);
        // Example: the simulation is paused and the user picks the second option, so isSelected is
        // false and the states differ, which runs the reset. Picking the first option instead
        // skips it.
        if (dialog.accepted && simulation.isPaused() != pauseOption.isSelected()) {
            context.setDocumentTitle(LabelResources.getLabelFromBundle(
                    "Resources/Bundles/Control/Control", "Tools+CalculateOrbits+UndoTip"));
            simulation.setPaused(pauseOption.isSelected());
            simulation.reset();
        }
    }

}
