/*
 * Keeps one BodySnapshot per family of a Simulation, in family order after each refresh. refresh
 * resizes the list, updates snapshot i from family i against the scene and clears the sorted flag.
 * The next sortByDistance then reorders by depth once, and later calls return at once until
 * another refresh.
 */
package syvidor;

public final class BodyList {

    java.util.ArrayList bodies = new java.util.ArrayList();
    private boolean sorted;
	
    private double[] distances = new double[0];

    @Override
    public final String toString()                              { return getClass().getName(); }
    public final int size()                                     { return bodies.size(); }
    public final syvidor.BodySnapshot get(int i) { return (syvidor.BodySnapshot) bodies.get(i); }

    public final void refresh(Simulation sim, ImageSize scene) {
        final int size1 = sim.families.size(), size2 = bodies.size();
        // trim or grow the list to one BodySnapshot per family
        if (size1 < size2) bodies.subList(size1, size2).clear();
        else {
            bodies.ensureCapacity(size1);
            // New snapshots start empty; the update loop below fills them.
            for (int i = size1 - size2; --i   >= 0;) bodies.add(new BodySnapshot());
        }

        for (int i =  bodies.size(); --i >= 0;) get(i).update(sim.getFamily(i), scene);
        sorted = false;
    }

    public final void sortByDistance() {
        if (!sorted) {
            java.util.Collections.sort(bodies);
            sorted = true;
        }
    }

}
