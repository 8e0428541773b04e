package syvidor;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * Listens for the {@code FieldGroup} selection control being added to a
 * visible hierarchy. Sets the control's tooltip to that of the group's
 * initially selected field.
 *
 */
final class SelectorAncestorListener implements AncestorListener {

    /**
     * Applies the initial editor's tooltip each time the selector joins a hierarchy, even if
     * another editor is selected by then.
     */
    private CoordinateField editor;
    private FieldGroup switcher;

    SelectorAncestorListener(FieldGroup switcher,
                             CoordinateField editor) {

        this.switcher = switcher;
        this.editor = editor;
    }

    public final void ancestorAdded(AncestorEvent evt) {
        this.switcher.selector
                .setToolTipText(this.editor.label.getToolTipText());
    }

    public final void ancestorRemoved(AncestorEvent evt) {}

    public final void ancestorMoved(AncestorEvent evt) {}
}
