package syvidor;

import java.util.Comparator;

/**
 * Orders objects by orbit latitude, ascending; equal latitudes compare as 0, and a NaN latitude
 * also compares equal to everything.
 */
final class ValueComparator implements Comparator {
    public ValueComparator() {
    }
    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }
    @Override
    public final String toString() {
        return getClass().getName();
    }

    @Override
    public final int compare(Object o1, Object o2) {
        // Both arguments must be MarkedObject or the casts throw ClassCastException.
        Body s = (Body) o1;
        Body t = (Body) o2;
        if (s.orbit.latitude < t.orbit.latitude)
            return -1;
        else if (s.orbit.latitude > t.orbit.latitude)
            return 1;
        else
            return 0;
    }
}
