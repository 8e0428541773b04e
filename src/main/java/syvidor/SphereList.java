package syvidor;

final class SphereList
{
  /**
   * The {@code Bounding Sphere}s held in {@code this}.
   * Only the elements in [0,size) are in use.
   */
  BoundingSphere[] elements;
  /**
   * The number of elements in {@code elements}.
   */
  int size;
  private EventDrivenSolver solver;

  /**
   * Creates a new {@code SphereList}.
   */
  public SphereList(EventDrivenSolver solver)
  {
    this.solver = solver;
    elements = new BoundingSphere[16];
    size = 0;
  }

  /**
   * Frees {@code this}.
   *
   * @throws Throwable Invoked by the Java Virtual Machine.
   * @see Object#finalize()
   */
  protected final void finalize() throws Throwable
  {
    super.finalize();
  }

  /**
   * Returns a {@code String} representation of {@code this}.
   *
   * @return A {@code String} representation of {@code this}.
   */
  public final String toString()
  {
    StringBuilder builder;

    (builder = new StringBuilder()).append(size).append(" spheres: ");
    for (int i = 0; i < size; ++i)
    {
      if (i > 0)
        builder.append(" : ");
      builder.append(elements[i]);
    }
    return builder.toString();
  }

  /**
   * Returns whether {@code this} is empty.
   *
   * @return whether {@code this} is empty.
   */
  public final boolean isEmpty()
  {
    if (size == 0)
      return true;
    return false;
  }

  /**
   * Adds {@code Bounding Sphere} at the end of {@code this}.
   * <p>
   * The capacity is doubled when {@code this} is full.
   * </p>
   *
   * @param sphere The {@code Bounding Spheres} to be added to {@code this}.
   */
  public final void add(BoundingSphere sphere)
  {
    if (elements.length == size)
      ensureCapacity(2*elements.length);
    elements[size++] = sphere;
  }

  /**
   * Remove the {@code Bounding Sphere} at {@code index} from {@code this}.
   *
   * @param index the index of the {@code Bounding Sphere} to remove.
   */
  public final void removeAt(int index)
  {
    // Assumes 0 <= index < size. The entry past the end is left stale but is never read, because
    // only [0,size) is used.
    --size;
    System.arraycopy(elements, index + 1, elements, index, size - index);
  }

  /**
   * Replaces the contents of {@code this} with the first elements of another list.
   *
   * @param sphereList the list to copy from.
   * @param sphereCount the number of elements to copy.
   */
  public final void copyFrom(SphereList sphereList, int sphereCount)
  {
    this.ensureCapacity(sphereCount);
    // The BoundingSphere objects themselves are shared, not duplicated, so changes made through
    // one list show in the other.
    System.arraycopy(sphereList.elements, 0, elements, 0, sphereCount);
    this.size = sphereCount;
  }

  /**
   * Ensures {@code this} can contain a given number of {@code BoundingSphere} elements.
   *
   * @param minCapacity the requested capacity of {@code this}.
   */
  public final void ensureCapacity(int minCapacity)
  {
    if (elements.length < minCapacity)
    {
      BoundingSphere[] old;
      old = elements;
      // Grows to exactly minCapacity; add passes double the length so growth stays amortised.
      elements = new BoundingSphere[minCapacity];
      System.arraycopy(old, 0, elements, 0, old.length);
    }
  }
}
