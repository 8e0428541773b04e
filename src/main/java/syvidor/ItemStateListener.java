package syvidor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * An ItemListener that passes the chosen parents to the selection when an
 * item is selected, and refreshes the editor when an item is deselected.
 */
final class ItemStateListener
        implements ItemListener {

    private ElementEditorPanel owner;

    ItemStateListener(ElementEditorPanel editorPanel) {
        owner = editorPanel;
    }

    @Override
    public final void itemStateChanged(ItemEvent event) {
        // 1 is ItemEvent.SELECTED and 2 is ItemEvent.DESELECTED; any other state change is
        // ignored.
        if (event.getStateChange() == 1) {
            owner.selection.parentField.accept(owner.parentButton.getSelectedValue());
            owner.selection.orbitalParentField.accept(owner.orbitalParentButton.getSelectedValue());
        } else if (event.getStateChange() == 2) {
            owner.refreshFromElement();
        }
    }

}
