package syvidor;

/**
 * Finds the constellation of a direction.
 */
public final class Constellations {

    /** J2000 equatorial to the frame of the constellation boundaries. */
    public static final AxisRotation frame = new ClipRegion(ConstellationTable.rotation).invert();

    private Constellations() {
    }

    /**
     * The constellation containing the direction, given in the frame of the boundaries, or null
     * when the catalog has none there.
     */
    public static BoundaryModel find(double longitude, double latitude) {
        // The catalog is searched from its last entry to its first, so where boundaries overlap
        // the later entry wins.
        ConstellationCatalog catalog = ConstellationCatalog.instance;
        for (int i = catalog.size(); --i >= 0;) {
            BoundaryModel constellation = catalog.get(i);
            if (constellation.contains(longitude, latitude)) {
                return constellation;
            }
        }
        return null;
    }
}
