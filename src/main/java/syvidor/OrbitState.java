/*
 * Plain holder for a body's position, velocity, mass, energy and period, kept in package-visible
 * fields that callers read and write directly.
 */
package syvidor;

final class OrbitState {
    double posX;
    double posY;
    double posZ;
    double velX;
    double velY;
    double velZ;
    double mass;
    double energy;
    double period;

    public OrbitState() {
    }
    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }
    @Override
    public final String toString() {
        return getClass().getName();
    }

}
