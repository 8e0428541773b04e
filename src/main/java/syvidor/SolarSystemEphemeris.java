package syvidor;

/**
 * Approximate ephemeris of the Sun and planets computed from fixed
 * orbital elements. Each planet's orbit is advanced from the reference
 * epoch, and the positions and velocities of the bodies are derived
 * through a chain of nested barycenters.
 */
public final class SolarSystemEphemeris {

    /**
     * Reference time for the mean anomaly of the planets
     * (Julian date 2460311.0).
     */
    private static double referenceTime = LeapSeconds.julianToSeconds(2.460311E06);
    /**
     * Standard gravitational parameters (G*M) for each body.
     * Units are m^3 s^-2.
     */
    private static double gravitationalParameters[] = {
        1.3271244021008476E20, 2.2031780027914004E13, 3.2485859241159225E14,
        4.035032360134942E14,  4.282837526826296E13,  1.2671276480000046E17,
        3.794058520000004E16,  5.794548600000007E15,  6.836527100580023E15,
        9.769999999999996E11};
    /**
     * Cumulative gravitational parameters: the Sun together with all
     * bodies up to and including each index.
     */
    private static final double[] barycentricParameters = {
        Double.NaN, 1.3271246224186478E20, 1.3271278710045719E20,
        1.327131906036932E20,  1.3271323343206846E20,
        1.3283994619686846E20, 1.3287788678206846E20,
        1.3288368133066845E20, 1.3289051785776903E20,
        1.3289051883476904E20};
    /**
     * Interpolation coefficients for each body:
     * gravitational parameter divided by cumulative parameter.
     */
    private static final double[] interpolationWeights;
    /**
     * Position offset at the reference epoch.
     */
    private static final MutableVector3 offsetVector;
    /**
     * Velocity of the position offset.
     */
    private static final Vector32 offsetVelocity;
    /**
     * Orbit parameters for Mercury at reference epoch.
     */
    private static final Epoch mercury;
    /**
     * Orbit parameters for Venus at reference epoch.
     */
    private static final Epoch venus;
    /**
     * Orbit parameters for the Earth/Moon pair at reference epoch.
     */
    private static final Epoch earth;
    /**
     * Orbit parameters for Mars at reference epoch.
     */
    private static final Epoch mars;
    /**
     * Orbit parameters for Jupiter at reference epoch.
     */
    private static final Epoch jupiter;
    /**
     * Orbit parameters for Saturn at reference epoch.
     */
    private static final Epoch saturn;
    /**
     * Orbit parameters for Uranus at reference
     * epoch.
     */
    private static final Epoch uranus;
    /**
     * Orbit parameters for Neptune at reference epoch.
     */
    private static final Epoch neptune;
    /**
     * Orbit parameters for Pluto at reference epoch.
     */
    private static final Epoch pluto;
    /**
     * Orbit parameters for various planets.
     */
    private static final Epoch[] orbits;

    /**
     * Epoch of last query. If time changes, the
     * stored vectors must be invalidated.
     */
    private double cachedTime;
    private MutableVector3[] cachedPositions;
    private Vector32[] cachedVelocities;
    private MutableVector3[] positionsOut;
    private Vector32[] velocitiesOut;
    private Vector32 scratchA;
    private Vector32 scratchB;

    static {
        // Set interpolation coefficients for each planet.
        interpolationWeights = new double[barycentricParameters.length];
        // Index 0 divides by NaN, which gives a NaN weight. That index is never read, because
        // updateCache() uses indices 1 to 9 only.
        for (int index = 0; index < interpolationWeights.length; ++index) {
            interpolationWeights[index] = gravitationalParameters[index] / barycentricParameters[index];
        }
        offsetVector = new MutableVector3(-0.0167253461886798, -0.0219040918558663,  0.000431196156962874);

        offsetVelocity = new Vector32(
            7.03417755002451e-10, -7.46572335314297e-11, -2.38395443274011e-11);

        // Orbital elements for each planet at the reference epoch.
        mercury = new EllipticElements(
            5.79091288405844E10,
            0.205631251500449,
            0.122235571123423,
            0.843006855653575,
            1.35249630977633,
            2.554874043448988);

        venus = new EllipticElements(
            1.08208063424654E11,
            0.00674235172052626,
            0.059243242484002,
            1.337132920111512,
            2.301331969743128,
            3.26179013101672);

        earth = new EllipticElements(
            1.49597470442288E11,
            0.0166871536955851,
            5.6011077695e-5,
            3.033957835942194,
            1.797438809202278,
            1.749190968352134);

        mars = new EllipticElements(
            2.27939642187306E11,
            0.0932982940785998,
            0.03225137030465,
            0.863763320422517,
            5.866833661934026,
            4.517964402046164);

        jupiter = new EllipticElements(
            7.78240986408215E11,
            0.0482855256318363,
            0.02275160611449600,
            1.754375908121783,
            0.243993913238882,
            0.794843116755370);

        saturn = new EllipticElements(
            1.42802356933700000E12,
            0.05468675410036810,
            0.04341527747472900,
            1.98264865228228900,
            1.60265611687418400,
            5.89174676551597400);

        uranus = new EllipticElements(
            2.87111269390557E12,
            0.0472355866510601,
            0.013475190473105,
            1.291686268801560,
            2.983683730756952,
            0.895056679013182);

        neptune = new EllipticElements(
            4.49925966571272E12,
            0.00874977798311204,
            0.030896360019088,
            2.300045121597810,
            0.7736038551611610,
            6.223424740142454);

        pluto = new EllipticElements(
            0.590747138022294E13,
            0.249018174638418,
            0.299161103132825,
            1.925115302029908,
            3.910848422092944,
            5.235556928134368);

        // This is indexed by planet number 1 to 9, so slot 0 is left null to match.
        orbits = new Epoch[] {
            null, mercury, venus, earth, mars,
            jupiter, saturn, uranus, neptune, pluto
        };
    }
    
    /**
     * Retrieves the cached position of a body.
     * @param which body to retrieve, 1 to 10.
     * @param time epoch of interest, in seconds.
     * @return body's position.
     */
    public final ReadablePosition getPosition(int which, double time) {
        if (which > 0 && which <= 10) {
            updateCache(time);
            return positionsOut[which];
        }
        throw new IllegalArgumentException(Integer.toString(which));
    }
    
    /**
     * Retrieves the cached velocity of a body.
     * @param which body to retrieve, 1 to 10.
     * @param time epoch of interest, in seconds.
     */
    public final ReadableVector getVelocity(int which, double time) {
        if (which > 0 && which <= 10) {
            updateCache(time);
            return velocitiesOut[which];
        }
        throw new IllegalArgumentException(Integer.toString(which));
    }
    
    /**
     * Computes the state vectors of body 3 relative to body 10.
     */
    public final StateVectors getStateVectors(double time) {
        updateCache(time);
        // This is the position of body 3 minus the position of body 10.
        ReadableVector pos =
            new Vector32(getPosition(10, time), getPosition(3, time));
        ReadableVector vel =
            new Vector32(getVelocity(3, time)).subtract(getVelocity(10, time));
        return new StateVectors2(
            pos.getX(), pos.getY(), pos.getZ(),
            vel.getX(), vel.getY(), vel.getZ());
    }

    /**
     * Computes the orbital elements of body 3 relative to body 10,
     * from {@link #getStateVectors}.
     */
    public final Epoch getOrbitElements(double time) {
        updateCache(time);
        // These are the standard gravitational parameters of indices 0 and 3.
        double totalM = gravitationalParameters[0] + gravitationalParameters[3];
        StateVectors vectors = getStateVectors(time);
        return new EllipticElements(totalM, vectors);
    }

    /**
     * Computes the state vectors of a planet's orbit at the given time.
     * @param whichPlanet planet for which to retrieve state vectors, 1 to 9.
     * @param time epoch of interest, in seconds.
     * @return state vectors for planet.
     */
    private StateVectors computePlanetState(int whichPlanet, double time) {
        if (whichPlanet <= 0 || whichPlanet > 9) {
            throw new IllegalArgumentException(Integer.toString(whichPlanet));
        }
        updateCache(time);
        double barycentricParam = barycentricParameters[whichPlanet];
        Epoch epoch = orbits[whichPlanet];
        EllipticElements elements = new EllipticElements(epoch);

        // Advance the mean anomaly by the number of orbital periods
        // elapsed since the reference time.
        double elapsed = time - referenceTime;
        double semiMajorAxis = epoch.getSemiMajorAxis();
        // The period is 2 pi sqrt(a^3 / mu), using the cumulative parameter of that body and every
        // inner one.
        double periods = elapsed / ((2.0 * Math.PI) * Math.sqrt(
            semiMajorAxis * semiMajorAxis * semiMajorAxis / barycentricParam));
        elements.setMeanAnomaly(MathUtil2.normalizeAngle(
            elements.getMeanAnomaly() + periods * (2.0 * Math.PI)));
        return new StateVectors2(barycentricParam, elements);
    }
    
    private void updateCache(double time) {
        // A NaN time never equals the cache time, so it recomputes on every call. The first call
        // always computes, because cachedTime starts as NaN.
        if (cachedTime == time) {
            return;
        }
        cachedTime = time;
        cachedPositions[10].copyFrom(computeOffset(time));
        cachedVelocities[10].copyFrom(copyOffsetVelocity());
        // This goes from outer to inner, 9 down to 1, because each barycenter depends on the one
        // at index + 1.
        for (int index = 10; --index > 0; ) {
            double weight = interpolationWeights[index];
            // computePlanetState() calls updateCache() again. That call returns at once, because
            // cachedTime was already set above.
            StateVectors state = computePlanetState(index, time);
            // Subtract the weighted planet state from the next barycenter.
            scratchA.copyFrom(state.position());
            scratchB.copyFrom(state.velocity());
            cachedPositions[index].copyFrom(cachedPositions[index + 1]);
            cachedPositions[index].subtract(scratchA.scale(weight));
            cachedVelocities[index].copyFrom(cachedVelocities[index + 1]);
            cachedVelocities[index].subtract(scratchB.scale(weight));
            // Add the remaining part of the planet state to the next barycenter.
            scratchA.copyFrom(state.position());
            scratchB.copyFrom(state.velocity());
            positionsOut[index].copyFrom(cachedPositions[index + 1]);
            positionsOut[index].add(scratchA.scale(1.0 - weight));
            velocitiesOut[index].copyFrom(cachedVelocities[index + 1]);
            velocitiesOut[index].add(scratchB.scale(1.0 - weight));
        }
        // Body 10 takes the innermost barycenter state.
        positionsOut[10].copyFrom(cachedPositions[1]);
        velocitiesOut[10].copyFrom(cachedVelocities[1]);
    }

    /**
     * Provides the position offset moved linearly from the reference time.
     * @param time epoch of interest, in seconds.
     * @return offset at that epoch.
     */
    private static MutableVector3 computeOffset(double time) {
        Vector32 dpos = copyOffsetVelocity().scale(time - referenceTime);
        return new MutableVector3(offsetVector).add(dpos);
    }
    
    /**
     * Returns a copy of the offset velocity.
     */
    private static Vector32 copyOffsetVelocity() {
        return new Vector32(offsetVelocity);
    }

    private SolarSystemEphemeris() {
        int index;
        // NaN never compares equal, so the first query always fills the cache.
        cachedTime = 0.0 / 0.0;
        // The arrays have 11 slots, covering indices 0 to 10. Only 1 to 10 are used.
        cachedPositions = new MutableVector3[interpolationWeights.length + 1];
        for (index = cachedPositions.length; --index >= 0; ) {
            cachedPositions[index] = new MutableVector3();
        }
        cachedVelocities = new Vector32[interpolationWeights.length + 1];
        for (index = cachedVelocities.length; --index >= 0; ) {
            cachedVelocities[index] = new Vector32();
        }
        positionsOut = new MutableVector3[interpolationWeights.length + 1];
        for (index = positionsOut.length; --index >= 0; ) {
            positionsOut[index] = new MutableVector3();
        }
        velocitiesOut = new Vector32[interpolationWeights.length + 1];
        for (index = velocitiesOut.length; --index >= 0; ) {
            velocitiesOut[index] = new Vector32();
        }
        scratchA = new Vector32();
        scratchB = new Vector32();
    }

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    public static final SolarSystemEphemeris INSTANCE = new SolarSystemEphemeris();
};
