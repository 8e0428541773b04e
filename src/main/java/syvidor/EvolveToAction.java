/*
 * Asks the user for an end point and evolves the simulation toward it. The dialog embeds the
 * document's event panel. On acceptance, the panel's date radio chooses between two targets. One
 * is a plain TimeStamp. The other is a BinarySystem event target built from the event, the order,
 * the body pickers and an optional distance or angle bound. A readable description of the target
 * is then built from label bundles. It is passed, with the panel's animate and beep choices, to
 * runWithProgress.
 */
package syvidor;

import java.awt.Component;

import javax.swing.Box;
import javax.swing.JComponent;

@SuppressWarnings("serial")
public class EvolveToAction extends ProgressRunner {

    @Override
    public final void perform(AppFrame p) {
        // Assemble the dialog.
        String commandText = LabelResources.getLabelFromBundle("Resources/Bundles/Control/Control",
                "Evolve+EvolveTo+Text", new Object[0]);
        commandText = TextUtil2.stripTrailingDots(commandText);
        // The panel comes from the document, and its fields are read back after the dialog closes.
        EventPanel eventPanel = p.document.getMenuHelper();
        
        Box contentArea = Box.createVerticalBox();
        contentArea.add(new MultiLineLabel(LabelResources.getLabelFromBundle("Resources/Bundles/Message/Message",
                "EvolveTo", new Object[0]) + ":"));
        contentArea.add(SwingUtils.createRigidArea(10, 10));
        contentArea.add(eventPanel);
        
        // Left justify the components of the content area.
        Component component;
        // Walks the components from last to first; order does not matter since each is only
        // realigned, and components that are not JComponents keep their alignment.
        for (int i = contentArea.getComponentCount(); --i >= 0;) {
            component = contentArea.getComponent(i);
            if (component instanceof JComponent) {
                ((JComponent) component).setAlignmentX(Component.LEFT_ALIGNMENT);
            }
        }

        // Show the dialog.
        OptionDialog dialog = new OptionDialog(p, commandText, contentArea,
                "SyviDor-Help/Menus/Evolve/EvolveTo.html");
        dialog.setVisible(true);
        if (dialog.accepted) {
            EventPanel obj = eventPanel;
            EvolveTarget endTime;
            // With the date radio selected, the time field alone decides the target and the event
            // fields are ignored.
            if (obj.dateRadio.isSelected()) {
                endTime = new TimeStamp(obj.timeField.getValue());
            } else {
                // Order index 1 means the next event; any other index means the previous one.
                boolean next = obj.orderCombo.getSelectedIndex() == 1;
                // The event combo's index maps straight into eventNames, so both must list the
                // events in the same order.
                String key = EventPanel.eventNames[obj.eventCombo.getSelectedIndex()];
                Body firstBody = null;
                Body secondBody = null;
                Body seenFromBody = null;
                // An enabled picker without a selection cancels the evolution.
                if (obj.firstBodyPicker.isEnabled()
                        && (firstBody = obj.firstBodyPicker.getSelectedBody()) == null) {
                    endTime = null;
                } else if (obj.secondBodyPicker.isEnabled()
                        && (secondBody = obj.secondBodyPicker.getSelectedBody()) == null) {
                    endTime = null;
                } else if (obj.seenFromPicker.isEnabled()
                        && (seenFromBody = obj.seenFromPicker.getSelectedBody()) == null) {
                    endTime = null;
                } else {
                    // From here every enabled picker has a body, while a disabled picker leaves
                    // its body null; the bounds start fully open.
                    double minimum = Double.NEGATIVE_INFINITY;
                    double maximum = Double.POSITIVE_INFINITY;
                    // With the expanded bound shown, the operator decides which side the entered
                    // value limits, e.g. '<' with 5 gives the range negative infinity to 5 and '>'
                    // with 5 gives 5 to positive infinity.
                    if (obj.expandButton.isSelected()) {
                        // Distance events read the distance field; all other events read the angle
                        // field.
                        CoordinateField field = obj.isDistanceEvent() ? obj.distanceInput : obj.angleInput;
                        if (obj.operatorCombo.getSelectedItem().equals("<")) {
                            maximum = field.getValue();
                        } else {
                            // Only '<' and '>' are expected; with assertions off, any other item
                            // also sets the minimum.
                            assert obj.operatorCombo.getSelectedItem().equals(">");
                            minimum = field.getValue();
                        }
                    } else if (key == "Collision") {
                        // Without an explicit bound, a collision's maximum is the sum of the two
                        // stars' radii, e.g. radii 2 and 3 give 5; this needs both the first and
                        // second bodies selected.
                        maximum = firstBody.star.radius + secondBody.star.radius;
                    }
                    // The observer body is passed ahead of the first and second bodies.
                    endTime = new BinarySystem(next, key, seenFromBody, firstBody, secondBody,
                            minimum, maximum);
                }
            }
            // A null target ends the command quietly, with no message and no run.
            if (endTime == null) { return; }
            
            // Animate and beep are read from the same panel after acceptance.
            boolean animate = eventPanel.animateCheck.isSelected();
            boolean beep = eventPanel.beepCheck.isSelected();
            
            // Perform the simulation.
            String actionText;
            if (endTime instanceof TimeStamp) {
                double time = ((TimeStamp) endTime).endTime;
                // A NaN time from the date field is reported as an invalid entry in the frame's
                // date format, and nothing runs.
                if (Double.isNaN(time)) {
                    SwingUtils.reportInvalidEntry(p.getDateFormat(), p);
                    return;
                }
                // A valid time is described by formatting it with the frame's date format.
                actionText = p.getDateFormat().format(time);
            } else {
                // An event target is described as the order label plus the event label, then
                // joined to the body names through the '??Of' pattern.
                BinarySystem bundle = (BinarySystem) endTime;
                actionText = LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label",
                        bundle.next ? "Next" : "Previous", new Object[0]) + ' ' +
                        LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", bundle.key, new Object[0]);
                // The primary body's name is used directly, so an event target must carry a
                // primary body.
                String bodyName = BinarySystem.bodyOf(bundle.primary).name;
                // A second body, when present, is joined to the first through the '??And' pattern.
                if (BinarySystem.bodyOf(bundle.secondary) != null) {
                    bodyName = LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label",
                            "??And", new Object[]{bodyName, BinarySystem.bodyOf(bundle.secondary).name});
                }
                actionText = LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label",
                        "??Of", new Object[]{actionText, bodyName});
                // An observer appends a comma, the lowercased 'SeenFrom' label and the observer's
                // name.
                if (BinarySystem.bodyOf(bundle.observer) != null) {
                    StringBuilder stringBuilder = new StringBuilder(actionText);
                    stringBuilder.append(", ");
                    stringBuilder.append(LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label",
                            "SeenFrom", new Object[0]).toLowerCase());
                    stringBuilder.append(' ');
                    stringBuilder.append(BinarySystem.bodyOf(bundle.observer).name);
                    actionText = stringBuilder.toString();
                }
            }
            String title = LabelResources.getLabelFromBundle("Resources/Bundles/Control/Control",
                    "Evolve+EvolveTo+UndoTip", new Object[]{actionText});
            // The whole target, not just a time, is handed to runWithProgress.
            runWithProgress(p, title, endTime, animate, beep);
        }
    }
}
