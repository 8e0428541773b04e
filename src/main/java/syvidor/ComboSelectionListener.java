/*
 * Reacts to a new choice in a field's unit combo box. It stores the unit in the shared
 * NumericValue, then either redraws the editor text or reparses the typed text under the new unit,
 * and finally returns keyboard focus to the text field.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;

/**
 * Listens for and handles changes to the unit selector that forms part of a
 * {@code NumberField}.
 *
 */
final class ComboSelectionListener implements ActionListener {

    private NumericValue model;
    private CoordinateField editor;

    ComboSelectionListener(CoordinateField editor, NumericValue model) {

        this.editor = editor;
        this.model = model;
    }

    public final void actionPerformed(final ActionEvent evt) {

        final Unit selectedUnit =
                (Unit)((UnitComboBox)evt.getSource()).getSelectedItem();
        // Choosing the unit that is already set leaves the model and the text alone, but focus
        // still goes back to the text field.
        if (this.model.unit != selectedUnit) {

            this.model.unit = selectedUnit;
            if (this.editor.highlighted) {
                this.editor.refreshText();

            } else {
                try {
                    this.model.parse(this.editor.textField.getText());
                } catch (ParseException e) {
                    // Text that does not parse under the new unit is redrawn through refreshText
                    // instead of being left as typed.
                    this.editor.refreshText();
                }
            }
        }

        this.editor.textField.requestFocusInWindow();
    }
}
