/*
 * Orders two Body objects by their appearance fields using compareTo, so the bodies chosen for
 * recording are sorted.
 */
package syvidor;

import java.util.Comparator;

final class RecordComparator implements Comparator {
    private StatsFileWriter exporter;

    RecordComparator(StatsFileWriter exporter1) {
        this.exporter = exporter1;
    }

    @Override
    public final int compare(Object o, Object o1) {
        Body body = (Body) o;
        Body body1 = (Body) o1;
        return body.appearance.compareTo(body1.appearance);
    }
}
