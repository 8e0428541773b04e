/*
 * Builds the right-click menu for a text component. Undo and Redo come from an UndoRedoHandler
 * created for the component; cut, copy, paste, delete and select-all are taken from the
 * component's own action map. Each call builds a new menu and sets the enabled state of each item
 * from the component's current state and selection. install finds any of these listeners already
 * registered on a field and clears their undo history.
 */
package syvidor;

import java.awt.event.MouseListener;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;
import javax.swing.undo.UndoManager;

public final class TextFieldMouseListener extends PopupMouseAdapter {

    private JTextComponent textComponent;
    /**
     * Creating the handler also registers edit grouping and undo and redo key bindings on the
     * component, so these work even before the menu is ever opened.
     */
    private UndoRedoHandler undoHandler;

    public TextFieldMouseListener(final JTextComponent textComponent) {
        // Each listener built this way keeps its own undo history, separate from any other
        // component's.
        this(textComponent, new UndoManager());
    }

    public TextFieldMouseListener(final JTextComponent textComponent,
                                  final UndoManager undoManager) {
        this.textComponent = textComponent;
        this.undoHandler = new UndoRedoHandler(textComponent, undoManager);
    }

    @Override
    public final JPopupMenu createPopupMenu() {

        final JPopupMenu popupMenu = new JPopupMenu();

        // Undo and Redo share the handler's actions, so their enabled state comes from
        // updateActions rather than being set here.
        final JMenuItem undoItem = new JMenuItem(this.undoHandler.undoAction);
        undoItem.setText(LabelResources.getLabelFromBundle("Resources/Bundles/Control/Control",
                "Edit+Undo+Text", new Object[0]));
        undoItem.setIcon(
                Preferences2.isShowMenuIcons() ? IconCache.getIcon("Edit+Undo")
                        : null);
        popupMenu.add(undoItem);

        final JMenuItem redoItem = new JMenuItem(this.undoHandler.redoAction);
        redoItem.setText(LabelResources.getLabelFromBundle("Resources/Bundles/Control/Control",
                "Edit+Redo+Text", new Object[0]));
        redoItem.setIcon(
                Preferences2.isShowMenuIcons() ? IconCache.getIcon("Edit+Redo")
                        : null);
        popupMenu.add(redoItem);

        popupMenu.addSeparator();

        final Action cutAction =
                this.textComponent.getActionMap().get("cut-to-clipboard");
        final JMenuItem cutItem = new JMenuItem(cutAction);
        cutItem.setText(LabelResources.getLabelFromBundle("Resources/Bundles/Control/Control",
                "Edit+Cut+Text", new Object[0]));
        cutItem.setIcon(
                Preferences2.isShowMenuIcons() ? IconCache.getIcon("Edit+Cut")
                        : null);
        // Cut needs an enabled, editable component with a non-empty selection.
        cutItem.setEnabled(
                this.textComponent.isEnabled() && this.textComponent.isEditable()
                        && this.textComponent.getSelectionStart() != this.textComponent
                        .getSelectionEnd());
        popupMenu.add(cutItem);

        final Action copyAction =
                this.textComponent.getActionMap().get("copy-to-clipboard");
        final JMenuItem copyItem = new JMenuItem(copyAction);
        copyItem.setText(LabelResources.getLabelFromBundle("Resources/Bundles/Control/Control",
                "Edit+Copy+Text", new Object[0]));
        copyItem.setIcon(
                Preferences2.isShowMenuIcons() ? IconCache.getIcon("Edit+Copy")
                        : null);
        // Copy does not need the component to be editable, only enabled with a selection.
        copyItem.setEnabled(this.textComponent.isEnabled()
                && this.textComponent.getSelectionStart() != this.textComponent
                .getSelectionEnd());
        popupMenu.add(copyItem);

        final Action pasteAction =
                this.textComponent.getActionMap().get("paste-from-clipboard");
        final JMenuItem pasteItem = new JMenuItem(pasteAction);
        pasteItem.setText(LabelResources.getLabelFromBundle("Resources/Bundles/Control/Control",
                "Edit+Paste+Text", new Object[0]));
        pasteItem.setIcon(
                Preferences2.isShowMenuIcons() ? IconCache.getIcon("Edit+Paste")
                        : null);
        // Paste does not depend on a selection, only on whether the component accepts edits.
        pasteItem.setEnabled(
                this.textComponent.isEnabled() && this.textComponent.isEditable());
        popupMenu.add(pasteItem);

        // delete-next removes the selection when there is one; here the item is offered only when
        // text is selected.
        final Action deleteAction =
                this.textComponent.getActionMap().get("delete-next");
        final JMenuItem deleteItem = new JMenuItem(deleteAction);
        deleteItem.setText(LabelResources.getLabelFromBundle("Resources/Bundles/Control/Control",
                "Edit+Delete+Text", new Object[0]));
        deleteItem.setIcon(
                Preferences2.isShowMenuIcons() ? IconCache.getIcon("Edit+Delete")
                        : null);
        deleteItem.setEnabled(
                this.textComponent.isEnabled() && this.textComponent.isEditable()
                        && this.textComponent.getSelectionStart() != this.textComponent
                        .getSelectionEnd());
        popupMenu.add(deleteItem);

        final Action selectAllAction =
                this.textComponent.getActionMap().get("select-all");
        final JMenuItem selectAllItem = new JMenuItem(selectAllAction);
        selectAllItem.setText(LabelResources.getLabelFromBundle("Resources/Bundles/Control/Control",
                "Edit+SelectAll+Text", new Object[0]));
        selectAllItem.setIcon(
                Preferences2.isShowMenuIcons() ? IconCache.getIcon("Edit+SelectAll")
                        : null);
        // Select all is offered only when there is some text to select.
        selectAllItem.setEnabled(this.textComponent.isEnabled()
                && this.textComponent.getText().length() > 0);
        popupMenu.add(selectAllItem);

        return popupMenu;
    }

    /**
     * Only listeners of this class are affected; other mouse listeners on the field are left
     * untouched.
     */
    public static void install(final JTextField textField) {

        MouseListener[] listeners = textField.getMouseListeners();
        for (int i = 0; i < listeners.length; i++) {
            if (listeners[i] instanceof TextFieldMouseListener) {
                final UndoRedoHandler handler =
                        ((TextFieldMouseListener)listeners[i]).undoHandler;
                // Once the history is gone there is nothing to undo or redo, so both actions are
                // disabled to match.
                handler.undoManager.discardAllEdits();
                handler.undoAction.setEnabled(false);
                handler.redoAction.setEnabled(false);
            }
        }
    }
}
