/*
 * Adjustable adds a numeric value to Persistable, with get and set, minimum and maximum limits,
 * and copying from another Adjustable.
 */
package syvidor;

public interface Adjustable extends Persistable {
    public abstract double getValue();
    public abstract void setValue(final double val);
    
    public abstract void setMinimum(final double limit);
    public abstract void setMaximum(final double limit);
    
    public abstract void copyFrom(final Adjustable value);
}
