/*
 * Time series made of a polynomial in the time since a fixed epoch plus a sum of sine or cosine
 * terms, one term per amplitude, phase and frequency. evaluate sums both parts. derivative builds
 * a new series for the exact time derivative, and copy deep-copies all four arrays.
 */
package syvidor;

public final class Series implements Cloneable {
   private double[] coefficients;
   private double[] amplitudes;
   private double[] phases;
   private double[] frequencies;
   private boolean sines;

public
Series(double[] coefficients,
   double[] amplitudes,
   double[] phases,
   double[] frequencies,
   boolean sines)
{
   // The three periodic arrays must match in length. coefficients may have any length, but
   // evaluate needs at least one entry. The arrays are stored as given, so later changes by the
   // caller show through.
   if (amplitudes.length != phases.length ||
   phases.length != frequencies.length) {
      throw new IllegalArgumentException();
   }
   this.coefficients = coefficients;
   this.amplitudes = amplitudes;
   this.phases = phases;
   this.frequencies = frequencies;
   this.sines = sines;
}


@Override
final protected void
finalize() throws Throwable
{
   super.finalize();
}


@Override
final public String
toString()
{
   StringBuilder builder = new StringBuilder();
   builder.append("coefficients = ");

   for (int i = 0; i < this.coefficients.length; ++i) {
      if (i > 0) {
         builder.append(", ");
      }
      builder.append(this.coefficients[i]);
   }

   builder.append("\namplitudes = ");
   for (int i = 0; i < this.amplitudes.length; ++i) {
      if (i > 0) {
         builder.append(", ");
      }
      builder.append(this.amplitudes[i]);
   }

   builder.append("\nphases = ");
   for (int i = 0; i < this.phases.length; ++i) {
      if (i > 0) {
         builder.append(", ");
      }
      builder.append(this.phases[i]);
   }

   builder.append("\nfrequencies = ");
   for (int i = 0; i < this.frequencies.length; ++i) {
      if (i > 0) {
         builder.append(", ");
      }
      builder.append(this.frequencies[i]);
   }

   builder.append("\nsines = " + this.sines);
   return builder.toString();
}


public final Series
copy()
{
   try {
      Series result = (Series) super.clone();
      result.coefficients = (double[]) result.coefficients.clone();
      result.amplitudes = (double[]) result.amplitudes.clone();
      result.phases = (double[]) result.phases.clone();
      result.frequencies = (double[]) result.frequencies.clone();
      return result;
   }
   catch (CloneNotSupportedException e) {
      throw new InternalError();
   }
}


public final Series
derivative()
{
   // Example: coefficients {1, 2, 3} become {2, 6}. A single coefficient gives an empty array,
   // which evaluate cannot index.
   final int length = Math.max(this.coefficients.length - 1, 0);
   double[] cofVector = new double[length];
   for (int i = 0; i < cofVector.length; ++i) {
      cofVector[i] = (i + 1) * this.coefficients[i + 1];
   }

   double[] amp = (double[]) this.amplitudes.clone();
   for (int i = 0; i < amp.length; ++i) {
      // A sin(p + f t) differentiates to A f cos(p + f t), and A cos(p + f t) to -A f sin(p + f
      // t); hence the sign here and the flipped sines flag below.
      if (this.sines) {
         amp[i] *= this.frequencies[i];
      }
      else {
         amp[i] *= -this.frequencies[i];
      }
   }

   double[] phaseVector = (double[]) this.phases.clone();
   double[] freqVector = (double[]) this.frequencies.clone();
   boolean sinesFlag = ! this.sines;
   return new Series(cofVector, amp, phaseVector, freqVector, sinesFlag);
}


public final double
evaluate(double t)
{
   final double t0 = 946728000.0;
   // Powers are taken of the offset time, so coefficient i multiplies (t - t0)^i. For coefficients
   // {1, 2, 3} and an offset of 2, the polynomial is 1 + 4 + 12 = 17.
   t -= t0;
   double result = this.coefficients[0];
   double term = t;

   for (int i = 1; i < this.coefficients.length; ++i) {
      result += this.coefficients[i] * term;
      term *= t;
   }

   if (this.sines) {
      for (int i = 0; i < this.amplitudes.length; ++i) {
         // Terms with zero amplitude are skipped, since they would add nothing.
         if (this.amplitudes[i] != 0.0) {
            final double phase = this.phases[i] + this.frequencies[i] * t;
            result += this.amplitudes[i] * MathUtil.sin(phase);
         }
      }
   }
   else {
      for (int i = 0; i < this.amplitudes.length; ++i) {
         if (this.amplitudes[i] != 0.0) {
            final double phase = this.phases[i] + this.frequencies[i] * t;
            result += this.amplitudes[i] * MathUtil.cos(phase);
         }
      }
   }

   return result;
}


@Override
final public Object
clone()
{
   return copy();
}

} // Series
