/*
 * Holds up to a fixed capacity of time-stamped positions in a circular array, with head marking
 * the first element and count giving how many follow it. Slots hold TimedPosition objects that
 * cellAt creates on first use and reuses afterwards, so a push overwrites fields instead of
 * allocating. Pushing at either end when the buffer is full drops the element at the other end.
 * The buffer can be copied, bulk-updated, and written to or read from a binary stream, and writeTo
 * trims count before it writes.
 */
package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Iterator;

public final class RingBuffer implements Persistable, BinaryPersistable, Iterable
{
    /**
     * Slots outside the head..count range may still hold cells left over from earlier use.
     */
    public TimedPosition[] buckets;
    int head, count;

    public RingBuffer()
    {   
        this((byte)0);
    }

    private RingBuffer(byte policy)
    {
        buckets = new TimedPosition[0];
        head = 0;
        count = 0;

        // The array starts with length zero, so this call allocates 50 empty slots.
        setCapacity(50);
    }

    @Override
    protected final void finalize() throws Throwable
    {
        super.finalize();
    }

    @Override
    public final String toString()
    {
        return getClass().getName() + ": size = " + count;
    }

    public final boolean isEmpty()
    {
        if (count == 0)
        {
            return true;
        }
        else
            return false;
    }

    public final double getHeadValue()
    {
        if (isEmpty())
            return Double.NaN;

        return buckets[head].time;
    }

    public final ReadablePosition getHeadState()
    {
        if (isEmpty())
            return null;

        return buckets[head].position;
    }

    public final void setCapacity(int capacity)
    {
        if (capacity < 3 || capacity > 1000)
            throw new IllegalArgumentException(String.valueOf(capacity));

        if (buckets.length != capacity)
        {
            TimedPosition[] tempBuckets = new TimedPosition[capacity];
            int i = 0;

            // Copies the oldest elements first, starting at head, so shrinking keeps the front.
            // E.g. head 3, count 4 and capacity 5 hold slots 3, 4, 0 and 1, and setCapacity(3)
            // keeps the first three at indexes 0..2 with count 3.
            for (Iterator it = iterator(); it.hasNext();)
            {
                tempBuckets[i] = (TimedPosition)(it.next());

                if (++i >= capacity)
                    break;

            } // End of for loop.

            // The same cell objects move to the new array, and head is reset because they now
            // start at index 0.
            buckets = tempBuckets;
            head = 0;
            count = i;

        } // End of if statement.

    } // End of setCapacity method.

    public final void clear()
    {
        for (int i = tailIndex() - 1; i >= head; --i)
        {
            buckets[i] = null;
        }

        head = 0;
        count = 0;
    }

    public final void pushFront(double time, MutableVector3 position)
    {
        // When the buffer is full, the new head is the old last element's slot, so pushFront
        // overwrites it; e.g. with capacity 3, a full buffer and head 0, head becomes 2.
        --head;
        if (head < 0)
            head += buckets.length;

        TimedPosition curPos = cellAt(head);

        curPos.time = time;
        curPos.setPosition(position);

        if (count < buckets.length)
            ++count;

    } // End of pushFront method.

    public final void pushBack(double time, MutableVector3 position)
    {
        // When full, tailIndex equals head, so this overwrites the front element and head then
        // moves past it.
        TimedPosition curPos = cellAt(tailIndex());

        curPos.time = time;
        curPos.setPosition(position);

        if (count < buckets.length)
            ++count;
        else if (++head >= buckets.length)
            head = 0;

    } // End of pushBack method.

    public final void copyFrom(RingBuffer bufCopy)
    {
        if (buckets.length != bufCopy.buckets.length)
        {
            buckets = new TimedPosition[bufCopy.buckets.length];
        }

        // Each slot is copied into this buffer's own cell through set and empty slots are cleared,
        // so head and count mean the same here as in the source.
        for (int i = bufCopy.buckets.length - 1; i >= 0; --i)
        {
            if (bufCopy.buckets[i] == null)
            {
                buckets[i] = null;
            }
            else
            {
                cellAt(i).set(bufCopy.buckets[i]);
            }
        } // End of for loop.

        head = bufCopy.head;
        count = bufCopy.count;
    }

    @Override
    public final void transform(AxisRotation rotation)
    {
        // Visits every non-null slot, including cells outside the live range.
        for (int i = buckets.length - 1; i >= 0; --i)
        {
            if (buckets[i] != null)
                buckets[i].transform(rotation);
        }

    } // End of transform method.

    @Override
    public final void add(Consumer particle)
    {
        for (int i = buckets.length - 1; i >= 0; --i)
        {
            if (buckets[i] != null)
                buckets[i].add(particle);
        }

    } // End of add method.

    /**
     * Like transform, this touches every allocated cell, not only the live elements.
     */
    public final void applyToAll(DoubleSource value)
    {
        for (int i = buckets.length - 1; i >= 0; --i)
        {
            if (buckets[i] != null)
                buckets[i].advanceTime(value);
        }

    } // End of applyToAll method.

    @Override
    public final Iterator iterator()
    {
        return new RingBufferIterator(this);
    }

    final int tailIndex()
    {
        // Wraps at most once, since head is below the length and count is at most the length.
        int index = head + count;

        if (index >= buckets.length)
            index -= buckets.length;

        return index;

    } // End of tailIndex method.

    private TimedPosition cellAt(int index)
    {
        if (buckets[index] == null)
        {
            buckets[index] = new TimedPosition();
        }

        return buckets[index];

    } // End of cellAt method.

    @Override
    public final void readFrom(DataInput inStream) throws IOException
    {
        byte fileVersion = inStream.readByte();
        if (fileVersion != 1)
            throw new ByteIOException(fileVersion);

        // setCapacity keeps existing entries and may throw; head and count are then replaced with
        // the stream's data.
        setCapacity(inStream.readInt());
        head = 0;

        int itemCount = inStream.readInt();
        // A count larger than the capacity just read is rejected before any item is read.
        if (itemCount < 0 || itemCount > buckets.length)
            throw new IllegalArgumentException(String.valueOf(itemCount));

        count = itemCount;
        TimedPosition buckItem;

        for (int i = 0; i < count; ++i)
        {
            buckItem = cellAt(i);
            buckItem.readFrom(inStream);

        } // End of for loop.

    } // End readFrom method.

    @Override
    public final void writeTo(DataOutput outStream) throws IOException
    {
        double lastTime = 0.0;
        int leastTimeIndex = 0;
        
        // Keep only the leading run of elements whose times change in one direction,
        // then write that run.
        int itemCount = 0;

        // E.g. times 1, 2, 3, 2: the second element sets the direction to rising, the third keeps
        // it and the fourth breaks it, so count becomes 3; an equal time counts as not rising.
        for (TimedPosition timePos : (Iterable<TimedPosition>) this)
        {
            ++itemCount;

            if (itemCount == 1)
            {
                lastTime = timePos.time;
            }
            else if (itemCount == 2)
            {
                leastTimeIndex = (timePos.time > lastTime) ? 1 : 0;
            }
            else
            {
                int timeIndex = (timePos.time > lastTime) ? 1 : 0;
                                 
                if (leastTimeIndex != timeIndex)
                {
                    itemCount--;
                    break;
                }
            }
            lastTime = timePos.time;
        }
        // This changes the buffer itself: entries after the run stay in their slots but are no
        // longer counted.
        count = itemCount;

        outStream.writeByte(1);
        outStream.writeInt(buckets.length);

        outStream.writeInt(count);

        for (TimedPosition timedPos : (Iterable<TimedPosition>) this)
        {
            timedPos.writeTo(outStream);
        }
    }

} // End of RingBuffer class.
