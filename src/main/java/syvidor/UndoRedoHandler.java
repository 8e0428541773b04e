/*
 * Adds grouped undo and redo to a text component. The constructor creates the shared undo and redo
 * actions, registers a CompoundEditListener on the document and binds undo and redo keys.
 * compoundEdit holds the open edit group, which CompoundEditListener opens and extends and
 * UndoRedoAction closes. updateActions keeps both shared actions enabled only when the component
 * is enabled, editable and has a step available.
 */
package syvidor;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;
import javax.swing.undo.UndoManager;

/**
 * Provides undo/redo support to a {@code JTextComponent}.
 *
 */
public final class UndoRedoHandler {

    JTextComponent component;

    UndoManager undoManager;
    Action undoAction;
    Action redoAction;

    /**
     * The edit group that is still being filled, or null between groups.
     */
    UndoManager compoundEdit;

    public UndoRedoHandler(final JTextComponent component,
                           final UndoManager undoManager) {

        this.component = component;
        this.undoManager = undoManager;

        this.undoAction = new UndoRedoAction(this, 1);
        // Both actions start disabled because there is no history yet.
        this.undoAction.setEnabled(false);

        this.redoAction =
                new UndoRedoAction(this, 2);
        this.redoAction.setEnabled(false);

        component.getDocument().addUndoableEditListener(
                new CompoundEditListener(this));

        // Assign Undo actions

        final KeyStroke undoKeyStroke = SwingUtils.createKeyStroke(90, 0);
        // The key bindings use their own action instances, which do not share the enabled state of
        // undoAction and redoAction. A keystroke with nothing to undo reaches UndoRedoAction's
        // error feedback instead.
        component.getInputMap(JComponent.WHEN_FOCUSED)
                .put(undoKeyStroke, "Undo");
        component.getActionMap()
                .put("Undo", new UndoRedoAction(this, 1));

        // The redo keystroke depends on whether the system look and feel is in use.
        final KeyStroke redoKeyStroke =
                SwingUtils.isSystemLookAndFeel() ? SwingUtils.createKeyStroke(90, 64)
                        : SwingUtils.createKeyStroke(89, 0);
        component.getInputMap(JComponent.WHEN_FOCUSED)
                .put(redoKeyStroke, "Redo");
        component.getActionMap()
                .put("Redo", new UndoRedoAction(this, 2));
    }

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Called after every recorded edit and after every undo or redo.
     */
    final void updateActions() {
        this.undoAction.setEnabled(this.component.isEnabled()
                && this.component.isEditable() && this.undoManager
                .canUndo());
        this.redoAction.setEnabled(this.component.isEnabled()
                && this.component.isEditable() && this.undoManager
                .canRedo());
    }
}
