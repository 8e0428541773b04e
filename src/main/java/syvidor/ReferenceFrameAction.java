/*
 * Offers two checkboxes, both checked on every call, and on accept changes the document's
 * simulation relative to its focus body. The first box passes the negated focus velocity to the
 * simulation's accept. The second passes the negated focus position to its add. A consistency
 * check then runs when assertions are enabled, and the simulation is reset. Nothing happens when
 * the dialog is cancelled or both boxes are cleared.
 */
package syvidor;

import java.awt.GridLayout;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class ReferenceFrameAction extends Action {

    /**
     * The checkboxes are built once per instance and reused across calls, so perform resets both
     * to checked before showing them.
     */
    private JCheckBox frameCheckBox;
    private JCheckBox referenceFrameCheckBox;
    /**
     * Set once in the static block from ToolsMenu's desired assertion status. When true, the
     * consistency check below is skipped.
     */
    private static boolean assertionsDisabled;

    public ReferenceFrameAction() {
        frameCheckBox = new JCheckBox(
                LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "ReferenceFrame2"));
        referenceFrameCheckBox = new JCheckBox(
                LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "ReferenceFrame3"));
    }

    @Override
    public final void perform(AppFrame context) {
        frameCheckBox.setSelected(true);
        referenceFrameCheckBox.setSelected(true);
        String title = TextUtil2.stripTrailingDots(LabelResources
                .getLabelFromBundle("Resources/Bundles/Control/Control", "Tools+ReferenceFrame+Text"));
        String helpFile = "SyviDor-Help/Menus/Tools/ReferenceFrame.html";
        ReferenceFrameAction action;
        JPanel panel;
        (panel = new JPanel(new GridLayout(0, 1, 5, 5))).add((action = this).frameCheckBox);
        panel.add(action.referenceFrameCheckBox);
        Bindings.panelBinding.bind(panel);
        String label = LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "ReferenceFrame1") + ":";
        Box content;
        (content = Box.createVerticalBox()).add(new MultiLineLabel(label));
        content.add(SwingUtils.createRigidArea(10, 10));
        content.add(panel);
        OptionDialog dialog;
        (dialog = new OptionDialog(context, title, content, helpFile)).setVisible(true);
        if (!dialog.accepted)
            return;
        if (frameCheckBox.isSelected() || referenceFrameCheckBox.isSelected()) {
            Simulation simulation = context.document.project.bodySystem;
            // The title is set from the undo tip before the simulation is changed.
            context.setDocumentTitle(LabelResources.getLabelFromBundle(
                    "Resources/Bundles/Control/Control", "Tools+ReferenceFrame+UndoTip"));
            if (frameCheckBox.isSelected())
                for (int pass = 0; pass <= 0; pass++)
                    simulation.accept(new Vector32(simulation.getFocus().getVelocity()).negate());

            if (referenceFrameCheckBox.isSelected())
                for (int pass = 0; pass <= 0; pass++) {
                    ReadablePosition p;
                    simulation.add(new Vector3(
                            -(p = simulation.getFocus().getPosition()).getX(),
                            -p.getY(), -p.getZ()));
                }

            // A failed consistency check throws AssertionError before the reset is reached.
            if (!assertionsDisabled && !simulation.checkConsistency())
                throw new AssertionError();
            simulation.reset();
        }
    }

    static {
        assertionsDisabled = !ToolsMenu.class.desiredAssertionStatus();
    }
}
