package syvidor;

import java.util.Comparator;

/**
 * Orders objects by orbit eccentricity, ascending; equal values compare as 0, and a NaN value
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
        if (s.orbit.eccentricity < t.orbit.eccentricity)
            return -1;
        else if (s.orbit.eccentricity > t.orbit.eccentricity)
            return 1;
        else
            return 0;
    }
}
