/*
 * Walks a RingBuffer's live elements from head to its tail index, wrapping at the end of the
 * array.
 */
package syvidor;

import java.util.Iterator;

final class RingBufferIterator implements Iterator
{
    private RingBuffer ring;
    private int index, end;
    /**
     * Needed because a full buffer has index equal to end at the start; the flag is cleared after
     * the first next().
     */
    private boolean nonEmpty;

    RingBufferIterator(RingBuffer parent)
    {
        ring = parent;
        index = ring.head;
        end = ring.tailIndex();
        nonEmpty = ring.count > 0;
    }

    @Override
    public final boolean hasNext()
    {
        if (index == end && !nonEmpty)
            return false;
        else return true;
    }

    @Override
    public final void remove()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Object next()
    {
        Object val = ring.buckets[index];
        index++;
        
        if (index >= ring.buckets.length)
            index -= ring.buckets.length;

        nonEmpty = false;

        return val;
    }

} // End of RingBufferIterator class
