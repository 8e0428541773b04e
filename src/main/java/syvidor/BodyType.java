package syvidor;

/**
 * The kinds of object a body can be. The kinds form a tree below OBJECT; each kind carries the
 * preset colour, luminosity (W), mass (kg) and radius (m) that a new body of that kind gets.
 */
public final class BodyType {

    public static final BodyType OBJECT = new BodyType(0, "Object", null, 0xFFFFFF, 0.0, 1.0, 1.0);
    public static final BodyType STAR = new BodyType(1, "Star", OBJECT, 0xFFF3EA, 3.828e26, 1.98891691208364e30, 6.96342e8);
    /**
     * A radius of 0 makes the constructor derive it from the mass: about 29.5 km for ten solar
     * masses.
     */
    public static final BodyType BLACK_HOLE = new BodyType(9, "BlackHole", STAR, 0x000000, 0.0, 1.98891691208364e31, 0.0);
    public static final BodyType PLANET = new BodyType(2, "Planet", OBJECT, 0x6B93D6, 0.0, 5.9722e24, 6.371e6);
    public static final BodyType MOON = new BodyType(3, "Moon", OBJECT, 0xB4B4B4, 0.0, 7.342e22, 1.7374e6);
    public static final BodyType ASTEROID = new BodyType(4, "Asteroid", OBJECT, 0x262626, 0.0, 1.308996938995747e18, 5.0e4);
    public static final BodyType METEOROID = new BodyType(6, "Meteoroid", ASTEROID, 0x262626, 0.0, 1.0471975511965976e4, 1.0);
    public static final BodyType COMET = new BodyType(5, "Comet", OBJECT, 0x0A0A0A, 0.0, 4.1811e14, 5.5e3);
    public static final BodyType SPACECRAFT = new BodyType(7, "Spacecraft", OBJECT, 0xC0C0C0, 0.0, 1.0e3, 2.0);
    public static final BodyType PROJECTILE = new BodyType(8, "Projectile", SPACECRAFT, 0xFF8000, 0.0, 10.0, 0.1);

    /**
     * The kinds that do not shine themselves but reflect the light of others. It stands outside
     * the tree and is not offered for selection.
     */
    public static final BodyType REFLECTIVE = new BodyType(-1, "Reflective", null, 0xFFFFFF, 0.0, 1.0, 1.0);

    /**
     * The selectable kinds, in display order: each top-level kind is followed by its descendants.
     */
    public static final BodyType[] VALUES = {
        OBJECT, STAR, BLACK_HOLE, PLANET, MOON, ASTEROID, METEOROID, COMET, SPACECRAFT, PROJECTILE
    };

    public final byte code;
    public final BodyType parent;
    public final double luminosity;
    public final double mass;
    public final double radius;
    private final int color;
    private final String key;

    private BodyType(int code, String key, BodyType parent, int color, double luminosity, double mass,
            double radius) {
        // Codes must fit in a byte. REFLECTIVE uses -1.
        this.code = (byte) code;
        this.key = key;
        this.parent = parent;
        this.color = color;
        this.luminosity = luminosity;
        this.mass = mass;
        // A black hole's radius is its gravitational radius.
        this.radius = radius > 0.0 ? radius : Astrophysics.gravitationalLengthOf(mass);
    }

    /**
     * Returns the kind with the given code; an unknown code gives OBJECT.
     */
    public static BodyType fromCode(byte code) {
        // Only VALUES is searched, so REFLECTIVE's code -1 and any unknown code give OBJECT.
        for (int i = VALUES.length; --i >= 0;) {
            if (VALUES[i].code == code) {
                return VALUES[i];
            }
        }
        return OBJECT;
    }

    public static BodyType of(byte code) {
        return fromCode(code);
    }

    /** The preset colour, packed as 0xRRGGBB. */
    public int getColor() {
        return color;
    }

    public String getDisplayName() {
        return LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", key);
    }

    @Override
    public String toString() {
        return getDisplayName();
    }

    /**
     * Returns whether the given kind is this kind or lies below it in the tree, so that
     * STAR.isAncestorOf(BLACK_HOLE) is true.
     */
    public boolean isAncestorOf(BodyType type) {
        // Walks up the parent chain. A null type gives false, and REFLECTIVE matches only itself.
        for (BodyType t = type; t != null; t = t.parent) {
            if (t == this) {
                return true;
            }
        }
        return false;
    }

    /**
     * Like isAncestorOf; REFLECTIVE matches every kind without light of its own whose radius is not
     * derived from its mass.
     */
    public boolean matches(BodyType type) {
        if (this == REFLECTIVE) {
            // Black holes are left out because their radius is derived from their mass. Stars are
            // left out by their luminosity.
            return type != null && type.luminosity == 0.0 && !BLACK_HOLE.isAncestorOf(type);
        }
        return isAncestorOf(type);
    }

    /**
     * Picks, among this kind and its descendants, the one that best fits the given luminosity (W),
     * mass (kg) and radius (m): a body no larger than its gravitational radius is a black hole;
     * otherwise the kind that is luminous exactly when the body is, and whose preset mass and
     * radius are nearest on a logarithmic scale. Without a fitting kind this kind is returned.
     */
    public BodyType classify(double luminosity, double mass, double radius) {
        // Only OBJECT and STAR can yield BLACK_HOLE here. A radius of 0 with a positive mass
        // always qualifies.
        if (mass > 0.0 && isAncestorOf(BLACK_HOLE)
                && radius <= Astrophysics.gravitationalLengthOf(mass)) {
            return BLACK_HOLE;
        }
        // The negated comparisons also send NaN mass or radius to this kind.
        if (!(mass > 0.0) || !(radius > 0.0)) {
            return this;
        }
        BodyType best = this;
        double bestScore = Double.POSITIVE_INFINITY;
        for (int i = 0; i < VALUES.length; ++i) {
            BodyType t = VALUES[i];
            // A NaN or zero luminosity counts as dark, and a kind is only considered if it is dark
            // exactly when the body is.
            if (!isAncestorOf(t) || t == BLACK_HOLE || (luminosity > 0.0) != (t.luminosity > 0.0)) {
                continue;
            }
            // Sum of logarithmic distances. Earth's preset mass at twice its radius scores ln 2,
            // about 0.69, against PLANET.
            double score = Math.abs(Math.log(mass / t.mass)) + Math.abs(Math.log(radius / t.radius));
            // Strict <, so on a tie the kind earlier in VALUES wins.
            if (score < bestScore) {
                bestScore = score;
                best = t;
            }
        }
        return best;
    }
}
