package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * The representation of a real number as the unevaluated sum of a pair of doubles.
 */
public final class DoubleDouble implements Adjustable, Comparable {
   /** The first (most significant) component.
    */
   private double hi = 0.0;

   /** The second (least significant) component.
    */
   private double lo = 0.0;

   /**
    * Calls the superclass finalizer.
    */
   @Override
   protected final void finalize() throws Throwable {
      super.finalize();
   }

   /**
    * Determines if the specified object is equal to this one.
    */
   @Override
   public final boolean equals(Object target) {
      if (target == this) {
         return true;
      }

      if (!(target instanceof DoubleDouble)) {
         return false;
      }

      DoubleDouble that = (DoubleDouble)target;
      // Equality compares both parts exactly, so two pairs with the same sum but split differently
      // are not equal. This keeps equality in line with the hash code.
      if (this.hi == that.hi && this.lo == that.lo) {
         return true;
      }

      return false;
   }

   /**
    * Returns the hash code for this object.
    */
   @Override
   public final int hashCode() {
      int hash = 17;
      long hi = Double.doubleToLongBits(this.hi);
      hash = 31*hash+(int)(hi^(hi>>>32));
      long lo = Double.doubleToLongBits(this.lo);
      hash = 31*hash+(int)(lo^(lo>>>32));

      return hash;
   }

   /**
    * Returns a string representation of this object.
    */
   @Override
   public final String toString() {
      return this.hi+" (correction = "+this.lo+")";
   }

   /**
    * Reads an object from the specified stream.
    */
   @Override
   public final void readFrom(DataInput dis) throws IOException {
      this.hi = dis.readDouble();
      this.lo = dis.readDouble();
   }

   /**
    * Writes this object to the specified stream.
    */
   @Override
   public final void writeTo(DataOutput dos) throws IOException {
      dos.writeDouble(this.hi);
      dos.writeDouble(this.lo);
   }

   /**
    * Returns the value of this object.
    */
   @Override
   public final double getValue() {
      // Only the high part is returned, so the low correction is lost when the value is read as a
      // double.
      return this.hi;
   }

   /**
    * Sets the value of this object.
    */
   @Override
   public final void setValue(double value) {
      this.hi = value;
      this.lo = 0.0;
   }

   /**
    * Adds a value to this object.
    */
   @Override
   public final void setMinimum(double value) {
      // Error-compensated add: the previous correction is applied to the new value, and the
      // rounding error of the sum is kept in the low part. With hi=1e16, adding 1 gives hi=1e16
      // and a low part that keeps the lost 1.
      double t = value-this.lo;
      double hi = this.hi;
      this.hi = hi+t;
      this.lo = this.hi-hi-t;
   }

   /**
    * Multiplies by a value.
    */
   @Override
   public final void setMaximum(double value) {
      // Clearing the low 26 mantissa bits splits each factor into a high half and a remainder. The
      // high halves are short enough that their products are exact in a double.
      double ah = Double.longBitsToDouble(Double.doubleToRawLongBits(this.hi)&(-1L^((1L<<26)-1L)));
      double al = this.hi-ah;
      double bh = Double.longBitsToDouble(Double.doubleToRawLongBits(value)&(-1L^((1L<<26)-1L)));
      double bl = value-bh;

      // The partial products are summed from zero in compensated form, so the old correction must
      // be cleared first. It is saved beforehand, and the final step applies the saved low part.
      double lo = this.lo;
      this.hi = 0.0;
      this.lo = 0.0;

      setMinimum(ah*bh);
      setMinimum(ah*bl);
      setMinimum(al*bh);
      setMinimum(al*bl);

      setMinimum(-lo*value);
   }

   /**
    * Adds the specified object to this one.
    */
   @Override
   public final void copyFrom(Adjustable t) {
      DoubleDouble that = DoubleDouble.class.cast(t);

      double hi = this.hi;
      // Both low parts are applied to the high part, and the new rounding error is kept as the low
      // part.
      double lo = that.hi-this.lo-that.lo;
      this.hi += lo;
      this.lo = (this.hi-hi)-lo;
   }

   /**
    * Compares this object with the specified one for order.
    */
   @Override
   public final int compareTo(Object o) {
      DoubleDouble that = (DoubleDouble)o;

      int value;
      // Ordered by the high part first, with the low part breaking ties; Double.compare puts NaN
      // above everything.
      if ((value = Double.compare(this.hi, that.hi)) == 0) {
         value = Double.compare(this.lo, that.lo);
      }

      return value;
   }
}
