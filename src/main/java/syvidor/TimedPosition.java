/*
 * Pairs a time with a position it owns. Rotation and translation move only the position,
 * advanceTime shifts only the time, and states sort by time alone.
 */
package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class TimedPosition implements Persistable, TimedState, BinaryPersistable {
  public double time;
  /**
   * Created once and never replaced; setPosition and set copy into it, so references from
   * getPosition keep seeing the current value.
   */
  public MutableVector3 position = new MutableVector3();

  protected final void finalize() throws Throwable { super.finalize(); }

  public final boolean equals (final Object anotherState) {
    if (anotherState == this) return true;
    if (!(anotherState instanceof TimedPosition)) return false;
    final TimedPosition s = (TimedPosition) anotherState;
    if ((this.time != s.time) || (!this.position.equals(s.position))) return false;
    return true;
  }

  public final int hashCode() {
    long v = Double.doubleToLongBits (this.time);
    int code = 31 * 17 + (int) (v ^ (v >>> 32));
    return 31 * code + this.position.hashCode();
  }

  public final String toString() { return "time=" + this.time + ", position=" + this.position; }

  public final double getTime() { return this.time; }

  public final void transform (final AxisRotation r) { this.position.transform (r); }

  public final void add (final Consumer c) { this.position.add (c); }

  /**
   * Adds the source's value; a negative value moves time back.
   */
  public final void advanceTime (final DoubleSource t) { this.time += t.getValue(); }

  public final void readFrom (final DataInput input) throws IOException {
    this.time = input.readDouble();
    this.position.readFrom (input);
  }

  /**
   * Time first, then the position's three doubles; readFrom reads the same order.
   */
  public final void writeTo (final DataOutput output) throws IOException {
    output.writeDouble (this.time);
    this.position.writeTo (output);
  }

  public final void setPosition (final MutableVector3 position) { this.position.copyFrom (position); }

/**
 * Sets the state to be equal to the given state.
 *
 * @param source: The state to copy to this state
 */
  public final void set (final TimedPosition source) {
    this.time = source.getTime();
    this.position.copyFrom (source.getPosition());
  }

  public final ReadablePosition getPosition() { return this.position; }

  /**
   * Compares time only, so two states with the same time but different positions compare as 0
   * while equals is false; an argument that is not a TimedState throws ClassCastException.
   */
  public final int compareTo (final Object o) {
    final TimedState state = (TimedState) o;
    return Double.compare (this.getTime(), state.getTime());
  }
}
