/*
 * Wraps one BigDecimal behind the Adjustable methods. Values arrive as doubles but are stored and
 * combined exactly. They travel through DataInput and DataOutput as a UTF string and are ordered
 * by numeric value.
 */
package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.math.BigDecimal;

public final class Decimal implements Adjustable, Comparable {

    /**
     * Starts at zero; every mutator below replaces this reference with a new BigDecimal.
     */
    private BigDecimal getValue = new BigDecimal(0d);

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Decimal)) {
            return false;
        }
        Decimal other = (Decimal) obj;
        // BigDecimal.equals also compares scale, so 2.0 and 2.00 are unequal here while compareTo
        // returns 0 for them.
        return getValue.equals(other.getValue);
    }

    @Override
    public final int hashCode() {
        return 31 * 17 + getValue.hashCode();
    }

    @Override
    public final String toString() {
        return getValue.toString();
    }

    @Override
    public final void readFrom(DataInput in) throws IOException {
            // Parses the string form written by writeTo, restoring the same value and scale.
            getValue = new BigDecimal(in.readUTF());
    }

    @Override
    public final void writeTo(DataOutput out) throws IOException {
            out.writeUTF(getValue.toString());
    }

    @Override
    public final double getValue() {
        return getValue.doubleValue();
    }

    @Override
    public final void setValue(double value) {
        // new BigDecimal(double) keeps the exact binary value, so 0.1 is stored with far more
        // digits than 0.1.
        getValue = new BigDecimal(value);
    }

    @Override
    public final void setMinimum(double offset) {
        // Adds offset to the stored value; for example, 2 followed by setMinimum(3) gives 5.
        getValue = getValue.add(new BigDecimal(offset));
    }

    @Override
    public final void setMaximum(double factor) {
        // Multiplies the stored value instead; for example, 5 followed by setMaximum(2) gives 10.
        getValue = getValue.multiply(new BigDecimal(factor));
    }

    @Override
    public final void copyFrom(Adjustable data) {
        // The cast is unchecked, so any other Adjustable throws ClassCastException; the other
        // value is summed into this one, so 5 and 3 leave 8.
        BigDecimal value = ((Decimal) data).getValue;
        getValue = getValue.add(value);
    }

    @Override
    public final int compareTo(Object obj) {
        Decimal other = (Decimal) obj;
        return getValue.compareTo(other.getValue);
    }

}
