package syvidor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * An ItemListener on a frame box. The box's index is already the new one when its events come:
 * deselection refreshes the editor, which turns the selection into the chosen frame, and
 * selection then turns it back with the inverse frame.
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
            if (owner.parentButton.isVisible()) owner.selection.state.accept(owner.parentButton.getAltFrame());
            if (owner.orbitalParentButton.isVisible()) owner.selection.orbit.setFrame(owner.orbitalParentButton.getAltFrame());
        } else if (event.getStateChange() == 2) {
            owner.refreshFromElement();
        }
    }

}
