package syvidor;

import java.util.EventListener;

import javax.swing.event.UndoableEditEvent;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

/**
 * Maintains a history of model changes that can be undone/redone, and notifies
 * registered listeners of each change to the history.
 */
public final class UndoHistory extends UndoManager {

    /**
     * Listeners notified of changes to the history.
     */
    private ListenerList listeners;

    /**
     * Specifies which event types are reported to listeners.
     */
    private boolean[] enabledEvents;

    /**
     * Creates an {@code UndoHistory} that can hold a maximum of 1000 edits.
     */
    public UndoHistory() {

        this.listeners = new ListenerList();

        // Holds one flag per event ID from 0 to 6, all enabled. fireEvent indexes this array
        // directly, so a new ID needs a larger array.
        this.enabledEvents = new boolean[7];
        for (int i = this.enabledEvents.length - 1; i >= 0; --i) {
            this.enabledEvents[i] = true;
        }

        // Calls super to bypass the override, so no limit event fires during construction.
        super.setLimit(1000);
    }

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public final synchronized void discardAllEdits() {
        super.discardAllEdits();
        // Event IDs are 0 for discard, 1 for limit, 2 for undo, 3 for redo, 4 for add, 5 for trim
        // and 6 for end.
        this.fireEvent(0);
    }

    /**
     * Sets the limit on the number of edits that can be stored.
     *
     * @param limit the limit to the number of undoable edits
     */
    public final synchronized void setLimit(final int limit) {
        super.setLimit(limit);
        this.fireEvent(1);
    }

    public final synchronized void undoOrRedo() {
        super.undoOrRedo();
    }

    /**
     * Undoes the last significant edit and notifies listeners.
     */
    public final synchronized void undo() {
        super.undo();
        this.fireEvent(2);
    }

    /**
     * Redoes the last undone significant edit and notifies listeners.
     */
    public final synchronized void redo() {
        super.redo();
        this.fireEvent(3);
    }

    /**
     * Adds an UndoableEdit to this UndoManager, if it's possible. If this is
     * called while in progress, it will attempt to add anEdit to the current
     * UndoableEdit (the last UndoableEdit in edits). If that fails, anEdit will
     * be added to edits.
     *
     * @param edit the Object to be added
     * @return true if anEdit was added, otherwise false
     */
    public final synchronized boolean addEdit(final UndoableEdit edit) {
        boolean result = super.addEdit(edit);
        // Event 4 fires even when the edit was not accepted.
        this.fireEvent(4);
        return result;
    }

    public final synchronized void end() {
        super.end();
        this.fireEvent(6);
    }

    public final void undoableEditHappened(final UndoableEditEvent evt) {
        super.undoableEditHappened(evt);
        this.fireEvent(4);
    }

    public final synchronized void trimLastEdit() {
        // Both indices are size() - 1, so only the newest edit is removed.
        super.trimEdits(this.edits.size() - 1, this.edits.size() - 1);
        this.fireEvent(5);
    }

    /**
     * Adds {@code listener} as a listener for events occuring with this
     * instance.
     *
     * @param listener Listener to be added.
     */
    public final void addListener(final UpdateListener listener) {
        this.listeners.add(listener, false);
    }

    /**
     * Notifies listeners of the event identified by {@code eventID}, if that
     * event type is enabled.
     *
     * @param eventID Identifies the event to be fired.
     */
    private void fireEvent(int eventID) {

        // Listeners run while the caller still holds this object's lock. changed() takes no
        // argument, so a listener cannot tell which event fired.
        if (this.enabledEvents[eventID]) {

            final IndexedEvent event = new IndexedEvent(this, eventID);
            EventListener listener;
            while ((listener = this.listeners.next()) != null) {
                ((UpdateListener)listener).changed();
            }
        }
    }
}
