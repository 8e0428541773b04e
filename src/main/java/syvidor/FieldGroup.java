/*
 * Shows one CoordinateField at a time out of an array, picked from a combo box. The constructor
 * fills three vertical panels in array order: the combo, every text field and every unit selector.
 * SelectorActionListener maps the combo index back to the array and calls showEditor, which shows
 * the chosen field's controls, hides all the others and records the choice in selected.
 * SelectorAncestorListener copies the initial field's tooltip onto the combo once it is shown.
 */
package syvidor;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * Presents a group of {@code NumberField}s, one of which is shown at a time
 * and is chosen from a drop-down control.
 */
public final class FieldGroup {

    /**
     * Index i here matches combo item i, because the items are added in array order below.
     */
    private CoordinateField[] editors;

    JPanel selectorPanel;
    JPanel valuePanel;
    JPanel extraPanel;

    JComboBox selector;
    private boolean panelsVisible;

    private boolean ready;
    private boolean active;

    CoordinateField selected;

    public FieldGroup(final CoordinateField[] editors) {
        // The array must not be empty, since element 0 becomes the first shown field.
        this(editors, editors[0]);
    }

    private FieldGroup(final CoordinateField[] editors,
                       final CoordinateField initialSelection) {

        this.panelsVisible = true;
        this.ready = true;
        this.active = true;

        this.selectorPanel = new JPanel();
        this.valuePanel = new JPanel();
        this.extraPanel = new JPanel();

        this.editors = editors;
        this.selector = new JComboBox();

        this.selector.addAncestorListener(
                new SelectorAncestorListener(this, initialSelection));

        this.selector.addActionListener(new SelectorActionListener(this, editors));

        this.selectorPanel
                .setLayout(new BoxLayout(this.selectorPanel,
                                         BoxLayout.Y_AXIS));
        this.valuePanel
                .setLayout(new BoxLayout(this.valuePanel,
                                         BoxLayout.Y_AXIS));
        this.extraPanel
                .setLayout(new BoxLayout(this.extraPanel,
                                         BoxLayout.Y_AXIS));

        this.selectorPanel.add(this.selector);
        // Each field's label text becomes its combo entry, while its text field and unit selector
        // go into the shared panels and stay hidden until chosen.
        for (int i = 0; i < editors.length; ++i) {

            CoordinateField editor = editors[i];
            this.selector.addItem(editor.label.getText());
            this.valuePanel.add(editor.textField);
            this.extraPanel.add(editor.unitSelector);
        }

        this.showEditor(initialSelection);
    }

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    public final String toString() {
        return this.getClass().getName();
    }

    public final void showEditor(final CoordinateField editor) {

        // Asking again for the current field does nothing, and its visibility is left as it is.
        if (this.selected == editor) {
            return;
        }

        boolean found = false;

        for (int i = this.editors.length - 1; i >= 0; --i) {

            final CoordinateField e;
            if ((e = this.editors[i]) == editor) {

                found = true;
                this.selector.setSelectedIndex(i);
                this.selector.setToolTipText(e.label.getToolTipText());
                // The chosen field's controls are shown only when panelsVisible is set.
                e.textField.setVisible(this.panelsVisible);
                e.unitSelector.setVisible(this.panelsVisible);

            } else {
                e.textField.setVisible(false);
                e.unitSelector.setVisible(false);
            }
        }

        if (found) {
            this.selected = editor;
        } else {
            // If the editor is not in the array, the loop has already hidden every field, and
            // selected keeps its previous value.
            throw new IllegalArgumentException(editor.toString());
        }
    }
}
