/*
 * Holds one boundary corner as right ascension and declination in radians. It serves the corner
 * both as a sky point on the unit sphere, with the same values as longitude and latitude, and as a
 * Cartesian unit vector.
 */
package syvidor;

import java.io.DataInput;
import java.io.IOException;

/**
 * A corner of a constellation boundary, in the equatorial frame of the boundaries, in radians.
 */
public final class BoundaryVertex implements SkyPoint {
    public double rightAscension;
    public double declination;

    public BoundaryVertex() {
    }

    public BoundaryVertex(DataInput in) throws IOException {
        // Stored as floats in this order, then widened to double.
        rightAscension = in.readFloat();
        declination = in.readFloat();
    }

    public final void reset() {
        rightAscension = 0.0;
        declination = 0.0;
    }

    public final double getRightAscension() {
        return rightAscension;
    }

    public final double getDeclination() {
        return declination;
    }

    public final double getRadius() {
        return 1.0;
    }

    public final double getLongitude() {
        return rightAscension;
    }

    public final double getLatitude() {
        return declination;
    }

    /** The unit vector toward this point. */
    public final MutableVector3 toCartesian(MutableVector3 buffer) {
        // Right ascension 0 and declination 0 give (1, 0, 0); declination pi/2 gives about (0, 0,
        // 1).
        double cosDec = Math.cos(declination);
        buffer.set(cosDec * Math.cos(rightAscension), cosDec * Math.sin(rightAscension), Math.sin(declination));
        return buffer;
    }

    public final String toString() {
        return "(" + Math.toDegrees(rightAscension) + ", " + Math.toDegrees(declination) + ")";
    }
}
