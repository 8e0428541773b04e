/*
 * Orders the new family members for AddFamilyAction's insertion loop, putting bound orbits first
 * and then sorting by ascending apoapsis distance.
 */
package syvidor;

import java.util.Comparator;

final class ObjectOrderComparator implements Comparator {
    // Action.
    private AddFamilyAction owner;

    // Creates comparator.
    ObjectOrderComparator(AddFamilyAction owner) {
        this.owner = owner;
    }

    // Orders bodies with bound orbits before unbound ones, then by orbit longitude.
    @Override
    public final int compare(Object o1, Object o2) {
        Body body1 = (Body)o1;
        Body body2 = (Body)o2;

        // Two bound orbits, or two that match neither test, go on to the apoapsis check. Bound
        // apoapses 2 and 5 give -1.
        if(body1.orbit.isBound() && body2.orbit.isUnbound()) {
            return -1;
        }
        else if(body1.orbit.isUnbound() && body2.orbit.isBound()) {
            return 1;
        }
        else if(body1.orbit.apoapsisDistance < body2.orbit.apoapsisDistance) {
            return -1;
        }
        else if(body1.orbit.apoapsisDistance > body2.orbit.apoapsisDistance) {
            return 1;
        }
        else {
            // Equal distances return 0, and because Collections.sort is stable, such members keep
            // the order they were generated in.
            return 0;
        }
    }
}
