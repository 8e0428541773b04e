/*
 * Event raised by an undo history that carries an integer index alongside its source.
 */
package syvidor;

import java.util.EventObject;

public final class IndexedEvent extends EventObject {
    public IndexedEvent(UndoHistory source, int i) {
        super(source);
        this.index = i;
    }

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    private int index;
}
