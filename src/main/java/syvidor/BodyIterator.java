/*
 * Walks a sequence of Integer ids and yields, for each, the Body the Simulation maps it to,
 * skipping ids that map to none. The next body is fetched one step ahead, so hasNext only reports
 * whether that prefetch succeeded; removal is unsupported.
 */
package syvidor;

import java.util.Iterator;

final class BodyIterator implements Iterator {
    // Fields

    private boolean hasMore;
    private Body nextBody;
    private Iterator indexIterator;
    private Simulation lookup;
    private AppFrame owner;

    // Constructors
    
    BodyIterator(AppFrame window, Iterator before, Simulation lookup) {
        this.owner = window;
        this.indexIterator = before;
        this.lookup = lookup;
        this.hasMore = true;
        this.nextBody = this.advance();
    }

    // Methods

    @Override
    public final boolean hasNext() {
        return this.hasMore;
    }
    
    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }

    /**
     * Pulls ids until one resolves to a body; on running out it clears hasMore and returns null,
     * e.g. ids 5 and 9 with 9 unknown end after body 5.
     */
    private Body advance() {
        Body family;
        Integer i;

        for (;this.indexIterator.hasNext();) {
            if ((family = this.lookup.getFamilyById((i = (Integer)this.indexIterator.next()).intValue())) != null) {
                return family;
            }
        }
        this.hasMore = false;
        return null;
    }

    @Override
    public final Object next() {
        BodyIterator iterator = this;
        Body body = iterator.nextBody;
        iterator.nextBody = iterator.advance();
        return body;
    }
}
