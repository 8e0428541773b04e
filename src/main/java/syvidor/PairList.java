package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Persistable list of pairs kept in two parallel lists that always have the same length. Each side
 * is either a position vector or an index, encoded as (NaN, NaN, index).
 */
public class PairList implements Persistable, BinaryPersistable
{
    // implementation.
    private List firsts = new ArrayList();
    private List seconds = new ArrayList();

    /*========================================================================*
     *  Methods.
     *========================================================================*/

    /**
    * Provides a string representation of this object for debugging purposes.
    *
    * @return
    *    This object's identification.
    */
    @Override
    public String toString()
    {
        return getClass().getName() + ": size = " + size();
    }

    /**
    * Transforms all pairs according to the specified axis rotation.
    *
    * @param rotation
    *    The object that performs the axis rotation.
    */
    @Override
    public final void transform(
        AxisRotation rotation)
    {
        int index;
        index = firsts.size();
        while (--index >= 0)
        {
            if (!isFirstNaN(index))
                ((MutableVector3)firsts.get(index)).transform(rotation);
            if (!isSecondNaN(index))
                ((MutableVector3)seconds.get(index)).transform(rotation);
        } 
    }

    /**
    * Shifts all pairs according to the specified translation.
    *
    * @param translation
    *    The translation vector.
    */
    @Override
    public final void add(
        Consumer translation)
    {
        int index;
        index = firsts.size();
        while (--index >= 0)
        {
            if (!isFirstNaN(index))
                ((MutableVector3)firsts.get(index)).add(translation);
            if (!isSecondNaN(index))
                ((MutableVector3)seconds.get(index)).add(translation);
        } 
    }

    /**
    * Loads the properties of this object, as well as all relevant properties of
    * objects which are referenced by it.
    *
    * @param stream
    *    The binary stream to read from.
    * @throws IOException
    *    If an I/O error occurs. If the stream appears to contain invalid data, a
    *    subclass of this exception is thrown.
    */
    @Override
    public final void readFrom(
        DataInput stream) throws IOException
    {
        byte version;
        switch (version = stream.readByte())
        {
            case 1:
                firsts.clear();
                seconds.clear();
                for (int i = stream.readInt(); --i >= 0;)
                {
                    addPair(new MutableVector3(stream), new MutableVector3(stream));
                }
                break;
                
            default:
                throw new ByteIOException(version);
        }
    }

    /**
    * Saves the properties of this object, as well as all relevant properties of objects
    * which are referenced by it.
    *
    * @param stream
    *    The binary stream to write to.
    * @throws IOException
    *    If an I/O error occurs.
    */
    @Override
    public final void writeTo(
        DataOutput stream) throws IOException
    {
        int length, i;
        // versionId
        stream.writeByte(1);
        length = size();
        stream.writeInt(length);
        for (i = 0; i < length; i++)
        {
            ((MutableVector3)firsts.get(i)).writeTo(stream);
            ((MutableVector3)seconds.get(i)).writeTo(stream);
        }
    }

    /**
    * Returns the number of pairs in this list.
    *
    * @return
    *    The number of pairs.
    */
    public final int size()
    {
        return firsts.size();
    }

    /**
     * A NaN x component marks a side that stores an index instead of a position.
     */
    public final boolean isFirstNaN(
        int index)
    {
        return Double.isNaN(((MutableVector3)firsts.get(index)).x);
    }

    public final boolean isSecondNaN(
        int index)
    {
        return Double.isNaN(((MutableVector3)seconds.get(index)).x);
    }

    public final int getFirstInt(
        int index)
    {
        assert isFirstNaN(index);
        // The index is stored in z, which a double holds exactly for any int.
        return (int)((MutableVector3)firsts.get(index)).z;
    }

    public final int getSecondInt(
        int index)
    {
        assert isSecondNaN(index);
        return (int)((MutableVector3)seconds.get(index)).z;
    }

    public final ReadablePosition getFirst(
        int index)
    {
        assert !isFirstNaN(index);
        return (ReadablePosition)firsts.get(index);
    }

    public final ReadablePosition getSecond(
        int index)
    {
        assert !isSecondNaN(index);
        return (ReadablePosition)seconds.get(index);
    }

    public final void addPair(
        MutableVector3 first,
        MutableVector3 second)
    {
        // Copies are stored so that later changes to the caller's vectors do not affect the list,
        // and transform and translate do not affect the caller's vectors.
        firsts.add(new MutableVector3(first));
        seconds.add(new MutableVector3(second));
    }

    public final void addPairWithIndex(
        MutableVector3 first,
        int index)
    {
        firsts.add(new MutableVector3(first));
        seconds.add(new MutableVector3(Double.NaN, Double.NaN, index));
    }

    public final void addIndexPair(
        int index,
        MutableVector3 second)
    {
        firsts.add(new MutableVector3(Double.NaN, Double.NaN, index));
        seconds.add(new MutableVector3(second));
    }

    public final void addIndexPairs(
        int firstIndex,
        int secondIndex)
    {
        firsts.add(new MutableVector3(Double.NaN, Double.NaN, firstIndex));
        seconds.add(new MutableVector3(Double.NaN, Double.NaN, secondIndex));
    }

    /**
     * Both lists are changed together to keep them the same length.
     */
    public final void removeAt(
        int index)
    {
        firsts.remove(index);
        seconds.remove(index);
    }
}
