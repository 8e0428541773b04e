package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listens for user selections of an active field from the controls managed by
 * {@code FieldGroup}.
 */
final class SelectorActionListener implements ActionListener {

    /**
     * Shows the editor at the selector's index, relying on FieldGroup adding items in array order.
     * With no selection the index is -1 and the array access throws.
     */
    private FieldGroup switcher;
    private CoordinateField[] editors;

    SelectorActionListener(FieldGroup switcher,
                           CoordinateField[] editors) {

        this.switcher = switcher;
        this.editors = editors;
    }

    public final void actionPerformed(final ActionEvent evt) {
        this.switcher.showEditor(
                this.editors[this.switcher.selector.getSelectedIndex()]);
    }
}
