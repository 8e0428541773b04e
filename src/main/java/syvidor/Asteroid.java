/*
 * Holds one minor body's orbital elements and photometric parameters in compact form, and reads
 * and writes them through DataInput and DataOutput. The epoch is kept as an int count of
 * 8640-second units, and the two magnitudes as shorts in hundredths. A MAX_VALUE marker in each of
 * these fields stands for NaN, and the private pack and unpack helpers convert at the setters, the
 * readers and the getters. readFrom accepts stream versions 1 to 4 and converts older layouts to
 * the current encoding, while writeTo always writes version 4. Albedo, radius, volume times
 * density, a gray colour and the true longitude are all computed on demand from the stored fields.
 */
package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.text.ParseException;

/**
 * Minor body orbital elements.
 */
public final class Asteroid implements ImportedObject {

    /**
     * Catalogue number; the text parsers store 0 for records that carry none.
     */
    public int         number;
    /** Identifying label (e.g. number or name). */
    public ObjectName  name;
    /** Fixed epoch of orbital elements (packed form). */
    public int         epoch;
    /** Meters. */
    public double      semiMajorAxis;
    /** Orbital eccentricity, dimensionless. */
    public double      eccentricity;
    /** Radians. */
    public double      inclination;
    /** Radians. */
    public double      ascendingNode;
    /** Radians. */
    public double      argumentOfPerihelion;
    /**
     * Radians. setMeanAnomaly accepts −π to π when eccentricity is below 1, and any finite value
     * otherwise.
     */
    public double      meanAnomaly;
    /**
     * Hundredths of a magnitude as produced by packMagnitude. Short.MAX_VALUE marks an unknown
     * value and unpacks to NaN.
     */
    public short       absoluteMagnitude;
    /**
     * Uses the same hundredths encoding and the same missing-value marker as absoluteMagnitude.
     */
    public short       magnitudeSlope;

    /**
     * Leaves every field at its default, name included, so name must be assigned before getName or
     * writeTo are called.
     */
    public Asteroid() {
        super();
    }

    /**
     * Fills every field through readFrom, so any of the four accepted stream versions can be read.
     */
    public Asteroid(DataInput in) throws IOException {
        super();

        readFrom(in);
    }

    @Override protected final void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Prints the unpacked epoch in seconds and the magnitudes as plain values, so missing ones
     * show as NaN. Angles print in radians as stored.
     */
    @Override
    public final String toString() {
        StringBuilder builder;

        builder = new StringBuilder(256);
        builder.append(number).append("/").append(name);

        builder.append(", epoch=").append(unpackEpoch(epoch)).append(", ");
        builder.append("orbit: (a=").append(semiMajorAxis).append(", e=").append(eccentricity).append("), ");
        builder.append("orbital plane: (i=").append(inclination).append(", \u0152\u00a9=").append(ascendingNode).append("), ");
        builder.append("position: (w=").append(argumentOfPerihelion).append(", MA=").append(meanAnomaly).append(")");

        builder.append(", absMag=").append(unpackMagnitude(absoluteMagnitude)).append(", magSlope=").append(unpackMagnitude(magnitudeSlope));

        return builder.toString();
    }

    @Override
    public final void readFrom(DataInput in) throws IOException {
        byte version;

        // The version byte selects the layout. Each branch converts its layout into the version 4
        // field encoding, so the object ends up in the same state whatever version was read.
        version = in.readByte();

        // Version 4 mirrors writeTo exactly: same fields, same order, with epoch and magnitudes
        // already packed.
        if (version == 4) {
            this.number = in.readInt();
            this.name = new ObjectName(in);
            this.epoch = in.readInt();
            this.semiMajorAxis = in.readDouble();
            this.eccentricity = in.readDouble();
            this.inclination = in.readDouble();
            this.ascendingNode = in.readDouble();
            this.argumentOfPerihelion = in.readDouble();
            this.meanAnomaly = in.readDouble();
            this.absoluteMagnitude = in.readShort();
            this.magnitudeSlope = in.readShort();
        } else if (version == 3) {
            this.number = in.readInt();
            this.name = new ObjectName(in);
            // Version 3 already held a packed integer epoch but offset by this constant, which is
            // subtracted here. All other fields match version 4.
            this.epoch = in.readInt() - 24405875;
            this.semiMajorAxis = in.readDouble();
            this.eccentricity = in.readDouble();
            this.inclination = in.readDouble();
            this.ascendingNode = in.readDouble();
            this.argumentOfPerihelion = in.readDouble();
            this.meanAnomaly = in.readDouble();
            this.absoluteMagnitude = in.readShort();
            this.magnitudeSlope = in.readShort();
        } else if (version == 2) {
            this.number = in.readInt();
            this.name = new ObjectName(in);
            // Versions 2 and 1 stored the epoch in seconds and the magnitudes as doubles. These go
            // through packEpoch and packMagnitude, and the epoch gets the same offset as version
            // 3.
            this.epoch = packEpoch(in.readDouble()) - 24405875;
            this.semiMajorAxis = in.readDouble();
            this.eccentricity = in.readDouble();
            this.inclination = in.readDouble();
            this.ascendingNode = in.readDouble();
            this.argumentOfPerihelion = in.readDouble();
            this.meanAnomaly = in.readDouble();
            this.absoluteMagnitude = packMagnitude(in.readDouble());
            this.magnitudeSlope = packMagnitude(in.readDouble());
            // The old layout ends with a string. It must be consumed to keep the stream aligned
            // for whatever follows, but its value is dropped.
            in.readUTF(); // discarded
        } else if (version == 1) {
            this.number = in.readInt();

            {
                String text;

                // Version 1 stored the name as plain text. A name that ObjectName rejects becomes
                // an IOException whose message is that text.
                text = in.readUTF();
                try {
                    this.name = new ObjectName(text);
                } catch (ParseException ex) {
                    throw new IOException(text);
                }
            }

            this.epoch = packEpoch(in.readDouble()) - 24405875;
            this.semiMajorAxis = in.readDouble();
            this.eccentricity = in.readDouble();
            this.inclination = in.readDouble();
            this.ascendingNode = in.readDouble();
            this.argumentOfPerihelion = in.readDouble();
            this.meanAnomaly = in.readDouble();
            this.absoluteMagnitude = packMagnitude(in.readDouble());
            this.magnitudeSlope = packMagnitude(in.readDouble());
            in.readUTF(); // discarded
        } else {
            // Any other version byte fails before any field is changed.
            throw new ByteIOException(version);
        }
    }

    @Override
    public final void writeTo(DataOutput out) throws IOException {
        // Must stay in step with the version 4 branch of readFrom; reordering either side breaks
        // every stored record.
        out.writeByte(4);

        out.writeInt(this.number);
        this.name.writeTo(out);
        out.writeInt(this.epoch);
        out.writeDouble(this.semiMajorAxis);
        out.writeDouble(this.eccentricity);
        out.writeDouble(this.inclination);
        out.writeDouble(this.ascendingNode);
        out.writeDouble(this.argumentOfPerihelion);
        out.writeDouble(this.meanAnomaly);
        out.writeShort(this.absoluteMagnitude);
        out.writeShort(this.magnitudeSlope);
    }

    @Override
    public final double getEpoch() {
        // Gives seconds, or NaN when the stored epoch is the missing-value marker.
        return unpackEpoch(this.epoch);
    }

    @Override
    public final String getName() {
        return this.name.toString();
    }

    @Override
    public final BodyType getCentralBody() {
        return BodyType.ASTEROID.classify(0.0, getBodyParameterB(), getBodyParameterC());
    }

    @Override
    public final int getCentralBodyId() {
        int gray;

        // Albedo 0.1 gives 25.5, truncated to 25; albedo 0.3 gives 76. That byte is repeated in
        // three 8-bit fields, so 25 becomes 0x191919.
        gray = (int) (255.0 * albedoForDistance(this.semiMajorAxis));

        return gray << 16 | gray << 8 | gray;
    }

    @Override
    public final double getBodyGm() {
        return 0.0;
    }

    @Override
    public final double getBodyParameterB() {
        double radius;

        // The radius comes from getBodyParameterC. It is then multiplied by 4/3·π and by a density
        // picked with the same semi-major-axis threshold as albedoForDistance: 2.5e3 inside it,
        // 1.8e3 beyond.
        radius = getBodyParameterC();

        // 4/3·π·r³·ρ
        return radius * 4.1887902047863905 * radius * radius * ((this.semiMajorAxis < 1.0471850949E12) ? 2.5e3 : 1.8e3);
    }

    @Override
    public final double getBodyParameterC() {
        double diameter;

        // magnitude capped at 50
        diameter = Math.min(unpackMagnitude(this.absoluteMagnitude), 50.0);

        // A missing magnitude unpacks to NaN, which Math.min keeps, so NaN is what reaches
        // asteroidRadius. The albedo depends only on orbit size.
        return Astrophysics.asteroidRadius(diameter, albedoForDistance(this.semiMajorAxis));
    }

    @Override
    public final double getSemiMajorAxis() {
        return this.semiMajorAxis;
    }

    @Override
    public final double getEccentricity() {
        return this.eccentricity;
    }

    /** Radians. */
    @Override
    public final double getInclination() {
        return this.inclination;
    }

    /** Radians. */
    @Override
    public final double getRaan() {
        return this.ascendingNode;
    }

    /** Radians. */
    @Override
    public final double getLongitudeOfPerigee() {
        // Longitude of perihelion is node plus argument, e.g. 5 rad + 2 rad = 7 rad before
        // normalizeAngle folds it.
        return MathUtil2.normalizeAngle(this.ascendingNode + this.argumentOfPerihelion);
    }

    /** Radians. */
    @Override
    public final double getTrueLongitude() {
        double anomaly;

        // eccentricAnomaly actually returns the true anomaly for the stored mean anomaly and
        // eccentricity. It is added to the longitude of perigee.
        anomaly = eccentricAnomaly(this.meanAnomaly, this.eccentricity);

        return MathUtil2.normalizeAngle(getLongitudeOfPerigee() + anomaly);
    }

    public final void setEpoch(double epoch) {
        // Packs seconds into 8640-second units. With assertions enabled, the value must survive
        // the round trip, and NaN is stored as the missing marker.
        this.epoch = packEpoch(epoch);
    }

    public final void setSemiMajorAxis(double au) {
        // The range checks here and in the following setters are asserts, so without -ea
        // out-of-range values are stored unchanged.
        assert 0.0 <= au && au < Double.POSITIVE_INFINITY : au;

        this.semiMajorAxis = au;
    }

    public final void setEccentricity(double eccentricity) {
        assert 0.0 <= eccentricity && eccentricity < Double.POSITIVE_INFINITY : eccentricity;

        this.eccentricity = eccentricity;
    }

    /** Radians. */
    public final void setInclination(double i) {
        assert 0.0 <= i && i <= Math.PI : i;

        this.inclination = i;
    }

    /** Radians. */
    public final void setAscendingNode(double ascendingNode) {
        assert 0.0 <= ascendingNode && ascendingNode <= 2.0 * Math.PI : ascendingNode;

        this.ascendingNode = ascendingNode;
    }

    /** Radians. */
    public final void setArgumentOfPerihelion(double argumentOfPerihelion) {
        assert 0.0 <= argumentOfPerihelion && argumentOfPerihelion <= 2.0 * Math.PI : argumentOfPerihelion;

        this.argumentOfPerihelion = argumentOfPerihelion;
    }

    /** Radians. */
    public final void setMeanAnomaly(double M) {
        // The allowed range depends on the eccentricity already stored, so setEccentricity must be
        // called first; the parsers follow that order.
        assert
            (this.eccentricity < 1.0 && -Math.PI <= M && M <= Math.PI) ||
            (this.eccentricity >= 1.0 && Double.NEGATIVE_INFINITY < M && M < Double.POSITIVE_INFINITY) : M;

        this.meanAnomaly = M;
    }

    public final void setAbsoluteMagnitude(double magnitude) {
        this.absoluteMagnitude = packMagnitude(magnitude);
    }

    public final void setMagnitudeSlope(double slope) {
        this.magnitudeSlope = packMagnitude(slope);
    }

    /**
     * Seconds to units of 8640 seconds (a tenth of a day).
     */
    private static int packEpoch(double epoch) {
        int time;

        // NaN maps to Integer.MAX_VALUE, which unpackEpoch turns back into NaN.
        if (Double.isNaN(epoch)) {
            return Integer.MAX_VALUE;
        }

        // Multiplying by 1/8640 and casting truncates toward zero. For example, 864000 s gives
        // 100, and 864001 s also gives 100, which then fails the round-trip assertion.
        time = (int) (epoch * 0.00011574074074074075);

        assert unpackEpoch(time) == epoch : unpackEpoch(time) + " != " + epoch;

        return time;
    }

    /**
     * Units of a tenth of a day to seconds.
     */
    public static double unpackEpoch(int epoch) {
        if (epoch == Integer.MAX_VALUE) {
            return Double.NaN;
        }

        return 8640.0 * epoch;
    }

    /**
     * Rounds to nearest 0.01 unit of magnitude.
     */
    private static short packMagnitude(double magnitude) {
        short compressed;

        if (Double.isNaN(magnitude)) {
            return Short.MAX_VALUE;
        }

        // Adding ±0.5 before the truncating cast rounds half away from zero. For example, 15.237
        // gives 1524 (15.24) and −0.125 gives −13. The narrowing cast keeps only values that fit a
        // short of hundredths.
        compressed = (short) (magnitude * 100.0 + (magnitude >= 0.0 ? 0.5 : -0.5));

        // The round trip must give back the input or the next double above it. With assertions
        // enabled, inputs with more than two decimals such as 15.237 therefore fail.
        assert unpackMagnitude(compressed) == magnitude || unpackMagnitude(compressed) == Math.nextUp(magnitude) : unpackMagnitude(compressed) + "!=" + magnitude;

        return compressed;
    }

    /**
     * Hundredths of magnitude to magnitude; NaN for the missing-value marker.
     */
    public static double unpackMagnitude(short magnitude) {
        if (magnitude == Short.MAX_VALUE) {
            return Double.NaN;
        }

        return 0.01 * magnitude;
    }

    /**
     * Lower albedo for inner orbits, higher beyond.
     */
    private static double albedoForDistance(double semiMajorAxis) {
        // The same threshold also chooses the density in getBodyParameterB.
        if (semiMajorAxis < 1.0471850949E12) {
            return 0.1;
        } else {
            return 0.3;
        }
    }

    /**
     * Handles elliptic and hyperbolic cases.
     *
     * @param M mean anomaly, radians.
     * @return true anomaly, radians.
     */
    private static double eccentricAnomaly(double M, double e) {
        // Eccentricity below 1 uses the elliptic solver and conversion; 1 and above uses the
        // hyperbolic pair.
        if (e < 1.0) {
            return Kepler.eccentricToTrue(Kepler.solveKepler(M, e), e);
        } else {
            return HyperbolicKepler.hyperbolicTrueAnomaly(HyperbolicKepler.solveHyperbolicKepler(M, e), e);
        }
    }
}
