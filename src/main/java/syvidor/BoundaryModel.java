package syvidor;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * One constellation: its names, the point its name is drawn at, its boundary and its figure.
 * Coordinates are in the equatorial frame of the boundaries (B1875).
 */
public final class BoundaryModel {

    /** The abbreviation, such as "UMa". */
    public String name;
    /** The full name, such as "Ursa Major". */
    public String description;
    /** The genitive, such as "Ursae Majoris", which follows a star's designation. */
    public String source;
    /** Where the name is drawn. */
    public SphericalCoordinates origin;
    /** The corners of the boundary in order; the last joins the first. */
    public BoundaryVertex[] boundary;
    /** Chains of figure stars; a null entry breaks the chain. */
    public FigureStar[] figure;

    /**
     * Reads one record; an EOFException at the first byte means there are no more.
     */
    public BoundaryModel(DataInputStream in) throws IOException {
        // Field order in the stream: three UTF strings, origin, counted vertices, then counted
        // figure entries.
        name = in.readUTF();
        description = in.readUTF();
        source = in.readUTF();
        origin = new SphericalCoordinates(in);
        // Each array is prefixed by its length. A negative length throws
        // NegativeArraySizeException.
        boundary = new BoundaryVertex[in.readInt()];
        for (int i = 0; i < boundary.length; i++) {
            boundary[i] = new BoundaryVertex(in);
        }
        figure = new FigureStar[in.readInt()];
        for (int i = 0; i < figure.length; i++) {
            // A false flag marks a break in the figure chain and stores null.
            figure[i] = in.readBoolean() ? new FigureStar(in) : null;
        }
    }

    public final SphericalCoordinates getCenter() {
        return origin;
    }

    public final String getName() {
        // Returns the full name, whereas toString returns the abbreviation.
        return description;
    }

    /**
     * Whether the direction lies within the boundary. A ray is followed along the meridian toward
     * the pole farther from the point, and the boundary edges along parallels that it crosses are
     * counted; a constellation around a pole is only reached from the other side.
     */
    final boolean contains(double rightAscension, double declination) {
        boolean inside = false;
        // A point south of the equator sends its ray north, toward the farther pole.
        boolean north = declination < 0.0;
        for (int i = 0; i < boundary.length; i++) {
            BoundaryVertex a = boundary[i];
            // The last vertex joins back to the first.
            BoundaryVertex b = boundary[i + 1 < boundary.length ? i + 1 : 0];
            // Only edges along parallels count, and only those between the point and the pole the
            // ray runs to. Edges along meridians never cross the ray.
            if (a.declination != b.declination
                    || (north ? a.declination <= declination : a.declination >= declination)) {
                continue;
            }
            double span = MathUtil2.wrapAngle(b.rightAscension - a.rightAscension);
            double offset = MathUtil2.wrapAngle(rightAscension - a.rightAscension);
            // The interval is closed at one end and open at the other, so a ray through a shared
            // corner is counted once.
            if (span > 0.0 ? 0.0 <= offset && offset < span : span < offset && offset <= 0.0) {
                inside = !inside;
            }
        }
        // With no vertices this stays false.
        return inside;
    }

    public final String toString() {
        return name;
    }
}
