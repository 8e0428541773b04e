/*
 * Turns value changes on a dialog's JOptionPane into accept or cancel actions on its OptionDialog.
 * On OK it checks the focused component's InputVerifier first; if the check fails or nothing has
 * focus, it resets the pane's value so the dialog stays open and OK can be pressed again. Cancel
 * or close clears accepted, then hides and disposes the dialog.
 */
package syvidor;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JOptionPane;

final class OptionPaneListener implements PropertyChangeListener {

    private JOptionPane pane;
    private OptionDialog dialog;

    OptionPaneListener(OptionDialog dialog, JOptionPane pane) {
        this.dialog = dialog;
        this.pane = pane;
    }

    public final void propertyChange(PropertyChangeEvent e) {
        int option;
        String property = e.getPropertyName();

        // Only value changes on this pane while the dialog is visible are handled; other
        // properties and sources are ignored.
        if (dialog.isVisible() && e.getSource() == pane
                && property.equals(JOptionPane.VALUE_PROPERTY)) {
            // Resetting the value below fires another value event carrying UNINITIALIZED_VALUE,
            // which is ignored here.
            if (pane.getValue() == JOptionPane.UNINITIALIZED_VALUE)
                return;

            option = ((Integer) pane.getValue()).intValue();

            // With OK_CANCEL_OPTION, the OK button reports YES_OPTION, since both constants are 0.
            if (option == JOptionPane.YES_OPTION) {
                Component component = dialog.getFocusOwner();
                if (component == null) {
                    pane.setValue(JOptionPane.UNINITIALIZED_VALUE);
                    return;
                }
                if (component instanceof JComponent) {
                    JComponent jc = (JComponent) component;
                    InputVerifier verifier = jc.getInputVerifier();
                    // A failing verifier keeps the dialog open and leaves focus on the invalid
                    // field.
                    if (verifier != null && !verifier.verify(jc)) {
                        pane.setValue(JOptionPane.UNINITIALIZED_VALUE);
                        return;
                    }
                }
                dialog.accept();
            }
            else if (option == JOptionPane.CANCEL_OPTION
                    || option == JOptionPane.CLOSED_OPTION) {
                dialog.accepted = false;
                dialog.setVisible(false);
                dialog.dispose();
            }
        }
    }
}
