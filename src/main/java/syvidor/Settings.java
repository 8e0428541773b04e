/*
 * Defines a settings object that can be activated, locked, given a rate, exposes a Body, and can
 * be reset.
 */
package syvidor;

public interface Settings
{
    boolean isActive();

    void setActive(boolean active);

    boolean isLocked();

    void setLocked(boolean locked);

    double getRate();

    void setRate(double rate);

    Body getPanel();

    void reset();
}
