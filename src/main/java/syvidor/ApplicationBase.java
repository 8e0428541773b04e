/*
 * Builds the Edit menu group and keeps its items' enabled state and undo/redo labels in step with
 * the document. The constructor creates one CommandAction per command, each bound to its action
 * class, and adds them with separators. When a model exists, it attaches a DocumentChangeListener
 * to the simulation, which calls refresh. It also attaches an UndoStateListener to the active
 * panel, which calls updateUndoRedoLabels. Both paths enable Undo and Redo only when the manager
 * can act and the simulation is not locked.
 */
package syvidor;

import java.util.Locale;

import javax.swing.undo.UndoManager;

public class ApplicationBase extends MenuGroup {

    // Menu items.
    private CommandAction undoItem;
    private CommandAction redoItem;
    private CommandAction cutItem;
    private CommandAction copyItem;
    private CommandAction pasteItem;
    private CommandAction deleteItem;
    private CommandAction selectAllItem;
    private CommandAction deselectAllItem;
    private CommandAction findItem;

    private CommandAction editObjectItem;
    private CommandAction addObjectItem;
    private CommandAction addFamilyItem;
    private CommandAction importObjectsItem;
    private CommandAction removeObjectsItem;
    private CommandAction splitObjectItem;
    private CommandAction mergeObjectsItem;
    private CommandAction reverseObjectsItem;
    private CommandAction dateTimeItem;
    private CommandAction preferencesItem;

    // Handler to update items when document contents change.
    private SimulationListener documentListener;

    // Handler to update labels when undo state changes.
    private UpdateListener undoListener;

    // Creates group.
    public ApplicationBase() {
        // Passes a null frame through. Below, frame is dereferenced only after hasNoModel()
        // returns false.
        this(null);
    }

    // Creates group.
    public ApplicationBase(AppFrame frame) {
        super("Edit", frame);

        // Create menu items.
        undoItem = new CommandAction("Edit+Undo", frame, UndoAction.class);
        redoItem = new CommandAction("Edit+Redo", frame, RedoAction.class);
        cutItem = new CommandAction("Edit+Cut", frame, CutAction.class);
        copyItem = new CommandAction("Edit+Copy", frame, CopyAction.class);
        pasteItem = new CommandAction("Edit+Paste", frame, PasteAction.class);
        deleteItem = new CommandAction("Edit+Delete", frame, DeleteSelectionAction.class);
        selectAllItem = new CommandAction("Edit+SelectAll", frame, SelectAllAction.class);
        deselectAllItem = new CommandAction("Edit+DeselectAll", frame, DeselectAllAction.class);
        findItem = new CommandAction("Edit+Find", frame, FindAction.class);

        editObjectItem = new CommandAction("Edit+EditObject", frame, ShowObjectInfoAction.class);
        // Add Object runs Filter, whose perform asks for a parent and, in fast mode, an epoch
        // before it creates the body.
        addObjectItem = new CommandAction("Edit+AddObject", frame, Filter.class);
        addFamilyItem = new CommandAction("Edit+AddFamily", frame, AddFamilyAction.class);
        importObjectsItem = new CommandAction("Edit+ImportObjects", frame, ImportObjectsAction.class);
        removeObjectsItem = new CommandAction("Edit+RemoveObjects", frame, RemoveObjectsAction.class);
        splitObjectItem = new CommandAction("Edit+SplitObject", frame, SplitObjectAction.class);
        mergeObjectsItem = new CommandAction("Edit+MergeObjects", frame, MergeObjectsAction.class);
        reverseObjectsItem = new CommandAction("Edit+ReverseObjects", frame, ReverseObjectsAction.class);
        dateTimeItem = new CommandAction("Edit+DateTime", frame, EditDateTimeAction.class);
        // Preferences is built only when the screen menu bar is off. Otherwise the field stays
        // null, which is why every later use checks it for null.
        if(!SwingUtils.isScreenMenuBarEnabled()) {
            preferencesItem = new CommandAction("Edit+Preferences", frame, PreferencesAction.class);
        }

        // Add items to menu.
        children.add(undoItem);
        children.add(redoItem);
        children.add(SEPARATOR);
        children.add(cutItem);
        children.add(copyItem);
        children.add(pasteItem);
        children.add(deleteItem);
        children.add(selectAllItem);
        children.add(deselectAllItem);
        children.add(SEPARATOR);
        children.add(findItem);
        children.add(SEPARATOR);
        children.add(editObjectItem);
        children.add(addObjectItem);
        children.add(addFamilyItem);
        children.add(importObjectsItem);
        children.add(SEPARATOR);
        children.add(removeObjectsItem);
        children.add(splitObjectItem);
        children.add(mergeObjectsItem);
        children.add(reverseObjectsItem);
        children.add(SEPARATOR);
        children.add(dateTimeItem);
        if(preferencesItem != null) {
            children.add(SEPARATOR);
            children.add(preferencesItem);
        }

        // This listener makes every document change rerun refresh, so the enabled states stay
        // current.
        if(!hasNoModel()) {
            // Install listener to update items as the document changes.
            documentListener = new DocumentChangeListener(this);
            frame.document.project.bodySystem.addListener(documentListener);
        }

        if(!hasNoModel()) {
            // Install listener to update labels as the undo state changes.
            undoListener = new UndoStateListener(this);
            frame.getActivePanel().addListener(undoListener);
            // Runs once here so the labels are correct before the first undo-state change arrives.
            updateUndoRedoLabels();
        }

        if(SwingUtils.isSystemLookAndFeel()) {
            // Italian title of the Edit menu.
            if(Locale.getDefault().getLanguage().equals("it")) {
                setText("Composizione");
            }

            // Redo shortcut: Z with modifier mask 64.
            redoItem.setAccelerator(SwingUtils.createKeyStroke('Z', 64));
        }
    }

    public final void refresh() {
        // Without a model, every item is disabled, Preferences included.
        if(hasNoModel()) {
            undoItem.setEnabled(false);
            redoItem.setEnabled(false);
            cutItem.setEnabled(false);
            copyItem.setEnabled(false);
            pasteItem.setEnabled(false);
            deleteItem.setEnabled(false);
            selectAllItem.setEnabled(false);
            deselectAllItem.setEnabled(false);
            findItem.setEnabled(false);
            editObjectItem.setEnabled(false);
            addObjectItem.setEnabled(false);
            addFamilyItem.setEnabled(false);
            importObjectsItem.setEnabled(false);
            removeObjectsItem.setEnabled(false);
            splitObjectItem.setEnabled(false);
            mergeObjectsItem.setEnabled(false);
            reverseObjectsItem.setEnabled(false);
            dateTimeItem.setEnabled(false);
            if(preferencesItem != null) {
                preferencesItem.setEnabled(false);
            }
        }
        else {
            // Read the document state.
            Simulation simulation = appModel.document.project.bodySystem;
            // A locked simulation disables every editing item. Copy, Select All, Deselect All and
            // Find ignore the lock, and Preferences is always enabled.
            boolean locked = simulation.locked;
            boolean evolving = appModel.document.project.isFastMode();

            // Find out if any objects are selected.
            int selectedCount = appModel.countSelected();
            boolean noneSelected = selectedCount == 0;
            boolean oneSelected = selectedCount == 1;
            appModel.getSingleSelected();

            // Check what type of frame we have (types 1 to 3 have selections).
            UndoManager activePanel = appModel.getActivePanel();
            int type = appModel.frameType;
            // Clipboard and selection commands need frame type 1, 2 or 3. Find also accepts types
            // 0 and 6.
            boolean hasSelection = type == 3 || type == 2 || type == 1;

            undoItem.setEnabled(activePanel.canUndo() && !locked);
            redoItem.setEnabled(activePanel.canRedo() && !locked);
            cutItem.setEnabled(hasSelection && !noneSelected && !locked);
            copyItem.setEnabled(hasSelection && !noneSelected);
            pasteItem.setEnabled(hasSelection && !locked);
            deleteItem.setEnabled(hasSelection && !noneSelected && !locked);
            selectAllItem.setEnabled(hasSelection);
            deselectAllItem.setEnabled(hasSelection);
            findItem.setEnabled(type == 0 || type == 6 || hasSelection);

            editObjectItem.setEnabled(oneSelected && !locked);
            addObjectItem.setEnabled(!locked);
            // Add Family needs a simulation-level selection, the same fallback AddFamilyAction
            // uses when the frame has no single selection.
            addFamilyItem.setEnabled(!locked && simulation.getSelected() != null);
            // Import needs fast mode and Date/Time needs it off, so the two are never enabled at
            // the same time.
            importObjectsItem.setEnabled(evolving && !locked);
            removeObjectsItem.setEnabled(selectedCount > 0 && !locked);
            splitObjectItem.setEnabled(oneSelected && !locked);
            // Merge needs at least two selected objects, while Edit Object and Split need exactly
            // one.
            mergeObjectsItem.setEnabled(selectedCount >= 2 && !locked);
            reverseObjectsItem.setEnabled(selectedCount > 0 && !locked);
            dateTimeItem.setEnabled(!evolving && !locked);
            if(preferencesItem != null) {
                preferencesItem.setEnabled(true);
            }
        }
    }

    // Update names of Undo/Redo commands after an edit.
    final void updateUndoRedoLabels() {
        // Reached from the constructor and from UndoStateListener.changed. The active panel's
        // UndoManager supplies both the presentation names and whether undo or redo is possible.
        UndoManager activePanel = appModel.getActivePanel();
        boolean locked = appModel.document.project.bodySystem.locked;

        // Update Undo/Redo command names (i.e. 'Undo Move Object' / 'Cannot Redo').
        undoItem.setText(activePanel.canUndo() ?
            activePanel.getUndoPresentationName() :
            LabelResources.getLabelFromBundle("Resources/Bundles/Message/Message", "CannotUndo"));
        // Uses the same enable rule as refresh, so a label update alone leaves Undo in the state
        // refresh would give it.
        undoItem.setEnabled(activePanel.canUndo() && !locked);

        redoItem.setText(activePanel.canRedo() ?
            activePanel.getRedoPresentationName() :
            LabelResources.getLabelFromBundle("Resources/Bundles/Message/Message", "CannotRedo"));
        redoItem.setEnabled(activePanel.canRedo() && !locked);
    }
}
