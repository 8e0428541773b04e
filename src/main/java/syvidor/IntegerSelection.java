package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.EventListener;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Set of integer IDs forming a selection, which notifies listeners on each change and can be
 * written to and read from a binary stream.
 */
public final class IntegerSelection
  implements BinaryStreamable, Iterable<Integer>
{
  
  /**
   * The selection IDs' set.
   */
  
  public HashSet values = new HashSet();

  /**
   * The selection listeners list.
   */

  private ListenerList listeners = new ListenerList();

  /**
   * The event-firing table, one entry per event kind.
   */

  private boolean[] firedEvents = new boolean[4];

  // CONSTRUCTION

  /**
   * Creates an 'IntegerSelection' instance.
   */

  public IntegerSelection()
  {
    // Every event kind starts out enabled, so every change fires until an entry is turned off.
    for (int i = firedEvents.length; i-- > 0;)
      firedEvents[i] = true;
  }

  /**
   * Creates an 'IntegerSelection' instance by copying another.
   * @param other The other 'IntegerSelection' instance to copy.
   */

  public IntegerSelection(IntegerSelection other)
  {
    for (int i = firedEvents.length; i-- > 0;)
      firedEvents[i] = true;
    // Copying goes through assign, so it fires a "replaced" event even on a fresh instance.
    assign(other);
  }

  // FINALIZATION

  protected final void finalize()
    throws Throwable
  {
    super.finalize();
  }

  // OVERRIDDEN BASE METHODS

  /**
   * Compares this IntegerSelection instance to another for deep equality.
   */

  public final boolean equals(Object obj)
  {
    if (obj == this)
      return true;
    if (!(obj instanceof IntegerSelection))
      return false;
    IntegerSelection other = (IntegerSelection)obj;
    // Equality and hashing use only the ID set; listeners and event flags are ignored.
    return ((values.equals(other.values)));
  }

  /**
   * Returns a hash code value for this IntegerSelection instance.
   */

  public final int hashCode()
  {
    int result = 17;
    result = 31*result + values.hashCode();
    return result;
  }

  /**
   * Returns a string representation of the instance.
   */

  public final String toString()
  {
    StringBuilder text = new StringBuilder();
    for (Object o : values)
      text.append(o).append(", ");
    // Drops the trailing ", " separator; the max keeps an empty selection from going negative. For
    // example, {3, 7} gives "3, 7".
    text.setLength(Math.max(text.length()-2, 0));
    return text.toString();
  }

  // INTERFACE BinaryStreamable

  /**
   * Reads the instance from a binary stream.
   * @throws IOException
   */

  public final void read(DataInput in)
    throws IOException
  {
  // Read format version
    byte version = in.readByte();
    // Only format version 1 is known; any other version byte raises ByteIOException before the set
    // is touched.
    switch (version)
    {
      case 1:
      // Read the set of values as a set of integers
        values.clear();
        int count = in.readInt();
        // A count of zero or a negative count reads no values and leaves the set empty.
        while (--count >= 0)
          values.add(new Integer(in.readInt()));
        // Fires "replaced" even when the stored set equals the current one.
        fireChanged(1);
        return;
      default:
        throw new ByteIOException(version);
    }
  }

  /**
   * Writes the instance to a binary stream.
   * @throws IOException
   */

  public final void write(DataOutput out)
    throws IOException
  {
  // Write format version
    out.writeByte(1);
  // Write the set of values as a set of integers
    out.writeInt(values.size());
    // The cast assumes the set holds only Integers, which every method in this class adds.
    for (Object obj: values)
      out.writeInt((Integer)obj);
  }

  // INTERFACE Iterable

  /**
   * Gets the iterator for the selection's ID list.
   */

  public final Iterator iterator()
  {
    return values.iterator();
  }

  // SET OPERATIONS

  /**
   * Queries whether the selection is a single.
   */

  private boolean isSingle()
  {
    if (values.size() != 1)
      return false;
    return true;
  }

  /**
   * Gets the single element in the selection.
   * @return The ID of the single element in the selection if
   *   the selection is a single, -1 if otherwise.
   */

  public final int getSingleValue()
  {
    // Returns -1 for both an empty and a multiple selection, so -1 cannot be told apart from a
    // selected ID of -1.
    if (isSingle())
      return (Integer)iterator().next();
    else
      return -1;
  }

  /**
   * Constructs the empty selection.
   */

  public final void clear()
  {
    // Clearing an empty selection fires nothing.
    if (values.size() > 0)
    {
      values.clear();
      fireChanged(0);
    }
  }

  /**
   * Constructs the single selection of an ID.
   * @param value The single ID in the selection.
   */

  public final void setValue(int value)
  {
    // Fires "replaced" even when the value was already the only one selected.
    values.clear();
    values.add(new Integer(value));
    fireChanged(1);
  }

  /**
   * Constructs a selection by copying another.
   * @param other The other selection to copy.
   */

  public final void assign(IntegerSelection other)
  {
    values.clear();
    values.addAll(other.values);
    fireChanged(1);
  }

  /**
   * Adds an element to the selection.
   * @param value The ID to be added to the selection.
   * @return true if the element was not already in the selection.
   */

  public final boolean add(int value)
  {
    boolean result;
    // Fires "added" only when the set actually grew; adding a duplicate is silent.
    if (result = values.add(new Integer(value)))
      fireChanged(2);
    return result;
  }

  /**
   * Adds a set of elements to the selection.
   * @param other The other selection whose elements are to be
   *   added.
   * @return true if new elements were not already in the
   *   selection.
   */

  public final boolean addAll(IntegerSelection other)
  {
    boolean result;
    if (result = values.addAll(other.values))
      fireChanged(2);
    return result;
  }

  /**
   * Removes an element from the selection.
   * @param value The ID to be removed from the selection.
   * @return true if the element was in the selection.
   */

  public final boolean remove(int value)
  {
    boolean result;
    // Fires "removed" only when the ID was present.
    if (result = values.remove(new Integer(value)))
      fireChanged(3);
    return result;
  }

  /**
   * Queries whether an ID is in the selection.
   */

  public final boolean contains(int id)
  {
    return values.contains(new Integer(id));
  }

  /**
   * Retains selected IDs only if they are in a simulation.
   * @param simulation The simulation.
   * @return true if values were removed by the operation.
   */

  public final boolean retainIf(Simulation simulation)
  {
    boolean result = false;
    // Removes through the iterator so the set can change while it is walked; no event is fired
    // here, so callers must notify listeners themselves.
    for (Iterator iter = iterator(); iter.hasNext();)
    {
      int id = (Integer)iter.next();
      if (!simulation.containsId(id))
      {
        iter.remove();
        result = true;
      }
    }
    return result;
  }

  // MANAGEMENT OF EVENTS

  /**
   * Adds a selection listener.
   * @param listener The selection listener to be added.
   */

  public final void addListener(SelectionListener listener)
  {
    listeners.add(listener, false);
  }

  /**
   * Removes a selection listener.
   * @param listener The selection listener to be removed.
   */

  public final void removeListener(SelectionListener listener)
  {
    listeners.remove(listener);
  }

  /**
   * Fires a selection-changed event.
   * @param kind The event kind: 0 cleared, 1 replaced, 2 added, 3 removed.
   */

  public final void fireChanged(int kind)
  {
    // Each kind indexes firedEvents, so it must be in the range 0 to 3.
    if (!firedEvents[kind])
      return;
    new SelectionEvent(this, kind);
    EventListener listener;
    // Walks the listener list until next() returns null; every listener must implement
    // SelectionListener.
    while ((listener = listeners.next()) != null)
      ((SelectionListener)listener).changed2();
  }

}
