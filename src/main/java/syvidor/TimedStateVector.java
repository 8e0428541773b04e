/*
 * Holds a time with a position and velocity it owns. Rotation turns both vectors, translation
 * moves only the position, advanceTime shifts only the time, and ordering uses the time alone.
 */
package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class TimedStateVector implements Persistable, TimedFullState, BinaryPersistable {
  public double time;
  public MutableVector3 position = new MutableVector3();
  /**
   * Owned by this object; both constructors copy into these instances rather than keeping the
   * caller's.
   */
  public Vector32 velocity = new Vector32();

  public TimedStateVector() { }

  public TimedStateVector (final TimedStateVector source) {
    this.time = source.getTime();
    this.position.copyFrom (source.getPosition());
    this.velocity.copyFrom (source.getVelocity());
  }

  public TimedStateVector (final double t, final MutableVector3 position, final Vector32 velocity) {
    this.time = t;
    this.position.copyFrom (position);
    this.velocity.copyFrom (velocity);
  }

  protected final void finalize() throws Throwable { super.finalize(); }

  /**
   * Exact comparison of time with ==, and of both vectors through their own equals.
   */
  public final boolean equals (final Object anotherState) {
    if (anotherState == this) return true;
    if (!(anotherState instanceof TimedStateVector)) return false;
    final TimedStateVector s = (TimedStateVector) anotherState;
    if ((this.time != s.time) || (!this.position.equals(s.position)) ||
        (!this.velocity.equals(s.velocity))) return false;
    return true;
  }

  public final int hashCode() {
    long v = Double.doubleToLongBits (this.time);
    int code = 31 * 17 + (int) (v ^ (v >>> 32));
    code = 31 * code + this.position.hashCode();
    return 31 * code + this.velocity.hashCode();
  }

  public final String toString() {
    return "time=" + this.time + ", position=" + this.position + ", velocity=" + this.velocity;
  }

  public final double getTime() { return this.time; }

  public final void transform (final AxisRotation rotation) {
    this.position.transform (rotation);
    // Velocity is rotated with the position so it stays expressed in the same frame.
    this.velocity.transform (rotation);
  }

  /**
   * The offset is added to the position only; a translation leaves the velocity unchanged.
   */
  public final void add (final Consumer c) {
    this.position.add (c);
  }

  /**
   * Adds the source's value to time; position and velocity are left as they are.
   */
  public final void advanceTime (final DoubleSource t) { this.time += t.getValue(); }

  /**
   * Order must match writeTo: time, position, then velocity.
   */
  public final void readFrom (final DataInput input) throws IOException {
    this.time = input.readDouble();
    this.position.readFrom (input);
    this.velocity.readFrom (input);
  }

  public final void writeTo (final DataOutput output) throws IOException {
    output.writeDouble (this.time);
    this.position.writeTo (output);
    this.velocity.writeTo (output);
  }

  public final ReadableVector getVelocity() { return this.velocity; }

  public final ReadablePosition getPosition() { return this.position; }

  /**
   * Compares time only, so states with the same time compare as 0 while equals may be false; an
   * argument that is not a TimedFullState throws ClassCastException.
   */
  public final int compareTo (final Object o) {
    final TimedFullState fulldata = (TimedFullState) o;
    return Double.compare (this.getTime(), fulldata.getTime());
  }
}
