/*
 * Orders bodies by comparing their appearance fields with compareTo; NewEphemerisAction uses it to
 * sort the selected bodies before adding tabs.
 */
package syvidor;

import java.util.Comparator;

final class WindowOrderComparator implements Comparator {
    private NewEphemerisAction owner;

    WindowOrderComparator(NewEphemerisAction owner) {
        this.owner = owner;
    }

    @Override
    public final int compare(Object a, Object b) {
        Body objectA = (Body) a;
        Body objectB = (Body) b;
        return objectA.appearance.compareTo(objectB.appearance);
    }
}
