/*
 * Holds one sky view's settings and state as public fields that renderers read directly or through
 * the accessors, several of which return a field with a different name. read and write stream a
 * versioned subset: a version byte of 1, scale, intensity, labelThreshold and timeOffset, the
 * frame and six nested objects, then two longs whose bits carry boolean flags in the order fixed
 * by flags() and moreFlags(). The per-body accessors combine an all-bodies flag, a selected-bodies
 * flag and the selection set into a level from 0 to 2. ModelAxes records where the model origin
 * and z axis land in view coordinates.
 */
package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * The settings and state of one sky view: image size, camera frame and scale, observer, what is
 * shown, and for which bodies. Every renderer of the view reads it.
 */
public final class ImageSize implements BinaryStreamable {

    /** Image size in pixels. */
    public int width = 400, height = 300;

    /** Perspective scale: a point at (x, y, z) in the view frame lands at scale * (x, y) / z pixels. */
    public double scale = 1000.0;
    /** Factor from light flux to displayed brightness. */
    public double intensity = 1.0;
    /** Scaled brightness a star must exceed to get a name label. */
    public double labelThreshold = 1.0;
    /**
     * timeOffset is in the stream written by write; observationTime is not, so it keeps its
     * current value through read.
     */
    public double timeOffset;
    public double observationTime;

    /** Model frame to view frame; on every change sync gets it normalized and center its inverse. */
    public FrameSpec frame = new ViewSyncWrapper(this);
    /**
     * Of the frame fields, write stores only frame; sync, center and pairData are not in the
     * stream.
     */
    public FrameSpec sync = new FrameSpec();
    public ViewTransform center = new ViewTransform();
    public FrameSpec pairData = new FrameSpec();
    /** The model origin and north axis in view coordinates; frame keeps it current. */
    public final ModelAxes focus = new ModelAxes();

    /**
     * The viewpoint position and velocity are not stored by write and keep their values through
     * read.
     */
    public MutableVector3 viewpointPosition = new MutableVector3();
    public Vector32 viewpointVelocity = new Vector32();

    /**
     * Every flag declared on these lines except printing is stored by write as one bit of two
     * longs; printing keeps its value through read.
     */
    public boolean aberrationCorrection, lightTimeCorrection, deflectionCorrection, applyRefraction;
    public boolean colorshift, daylight, barycenters, coordinateAxes, screenSpace, printing, darkBackground;
    public boolean needsRender, reverseAzimuth, flipElevation, xFlipped, yFlipped;
    /**
     * searchEnabled, showStarInfo and drawAsDots start true, but read sets them from their bits,
     * so a stream with those bits clear turns them off.
     */
    public boolean searchEnabled = true, showStarInfo = true, showAllStarInfo, showAllBodyInfo, showPlanetInfo, showMoonInfo;
    public boolean drawAll, drawAsDots = true, drawHalos, hideDetails, mapProjection, cometView;
    public boolean schematic, grayscale, horizonPlain, horizonHighlight, diagnostics, logo;

    /** The grid menu. */
    public boolean gridVisible, namesVisible, markersVisible, orbitsVisible, bodiesVisible,
            highlighted, trailsVisible, latitudesVisible, meridiansVisible, sunVisible, alignedVisible,
            boundsVisible;
    /** Shown for all bodies. */
    public boolean showAllData, showAllNodes, showAllApsides, showAllTracks, showAllVelocities, showAllAccelerations,
            showAllAngles, showAllDistances, showAllMoids;
    /** Shown for the selected bodies. */
    public boolean selectedObjects, selectedNames, selectedData, selectedOrbits, selectedNodes, selectedApsides,
            selectedTracks, selectedVelocities, selectedAccelerations, selectedAngles, selectedDistances, selectedMoids;
    /** The background menu. */
    public boolean starNames, constellationNames, constellationBoundaries, constellationSkeletons,
            j2000EclipticGrid, j2000Ecliptic, j2000EquatorialGrid, j2000Equator, jNowEclipticGrid, jNowEcliptic,
            jNowEquatorialGrid, jNowEquator, galacticGrid, galacticPlane, horizontalGrid, horizon;
    public boolean compassVisible, dateVisible, legendVisible, scaleVisible, statusVisible;
    /**
     * flagB to flagM, then optionOne and optionTwo, are the last bits of the second long, after
     * logo.
     */
    public boolean flagB, flagC, flagD, flagE, flagF, flagG, flagH, flagI, flagK, flagL, flagM;
    public boolean optionOne, optionTwo;

    /** What the view turns to, and where the observer stands. */
    public LocationHolder focusSpec = new LocationHolder(2);
    public LocationHolder selectionSpec = new LocationHolder(0);
    /**
     * mode consults selection only for a flag pair whose selected flag is set.
     */
    public IntegerSelection selection = new IntegerSelection();
    public PairList measurements = new PairList();
    /**
     * tracking and colorScheme are not written by write and keep their values through read.
     */
    public TrackTarget tracking = new TrackTarget();
    public ViewSettings trackSettings = new ViewSettings();
    public LabelFlags labelFlags = new LabelFlags();
    public IntensityProfile colorScheme = new TabulatedProfile(1.0F);

    /** Scaled brightness at which a star or particle is drawn at all. */
    public double starThreshold = 1.0, particleThreshold = 1.0;

    public final void read(DataInput in) throws IOException {
        byte version = in.readByte();
        // read must consume exactly what write produces, in the same order and widths; any other
        // version byte throws ByteIOException before a field changes.
        if (version != 1) {
            throw new ByteIOException(version);
        }
        scale = in.readDouble();
        intensity = in.readDouble();
        labelThreshold = in.readDouble();
        timeOffset = in.readDouble();
        // The frame reads its nine matrix elements row by row and then its translation, as
        // FrameSpec.readFields does.
        frame.readFields(in);
        focusSpec.read(in);
        selectionSpec.read(in);
        selection.read(in);
        measurements.readFrom(in);
        trackSettings.read(in);
        labelFlags.read(in);
        // flags() is called only to get an array of the right length; its current values are
        // overwritten, bit i going to element i, and bits at or above the 58 flags are ignored.
        long bits = in.readLong();
        boolean[] flags = flags();
        for (int i = 0; i < flags.length; i++) {
            flags[i] = (bits >>> i & 1L) != 0;
        }
        // setFlags assigns the elements back in the order flags() lists them, so the two methods
        // must change together; reordering either shifts every later flag into another field.
        setFlags(flags);
        // The second long is decoded the same way into the 42 flags of moreFlags().
        bits = in.readLong();
        flags = moreFlags();
        for (int i = 0; i < flags.length; i++) {
            flags[i] = (bits >>> i & 1L) != 0;
        }
        setMoreFlags(flags);
    }

    public final void write(DataOutput out) throws IOException {
        out.writeByte(1);
        out.writeDouble(scale);
        out.writeDouble(intensity);
        out.writeDouble(labelThreshold);
        out.writeDouble(timeOffset);
        frame.writeFields(out);
        focusSpec.write(out);
        selectionSpec.write(out);
        selection.write(out);
        measurements.writeTo(out);
        trackSettings.write(out);
        labelFlags.write(out);
        // Bit i is set when element i is true, e.g. only aberrationCorrection and
        // lightTimeCorrection true gives 3. Both arrays fit in 64 bits; since a long shift uses
        // its distance mod 64, a 65th flag would land on bit 0 and needs another long.
        long bits = 0;
        boolean[] flags = flags();
        for (int i = 0; i < flags.length; i++) {
            if (flags[i]) bits |= 1L << i;
        }
        out.writeLong(bits);
        bits = 0;
        flags = moreFlags();
        for (int i = 0; i < flags.length; i++) {
            if (flags[i]) bits |= 1L << i;
        }
        out.writeLong(bits);
    }

    /**
     * The order of this array is the bit layout of the first long: aberrationCorrection is bit 0
     * and statusVisible is bit 57.
     */
    private boolean[] flags() {
        return new boolean[] { aberrationCorrection, lightTimeCorrection, deflectionCorrection, applyRefraction,
                colorshift, daylight, barycenters, coordinateAxes, screenSpace, darkBackground, needsRender, reverseAzimuth,
                flipElevation, xFlipped, yFlipped, drawAll, drawAsDots, drawHalos, hideDetails, mapProjection,
                gridVisible, namesVisible, markersVisible, orbitsVisible, bodiesVisible,
                highlighted, trailsVisible, latitudesVisible, meridiansVisible, sunVisible, alignedVisible,
                boundsVisible, showAllData, showAllNodes, showAllApsides, showAllTracks, showAllVelocities,
                showAllAccelerations, showAllAngles, showAllDistances, showAllMoids, selectedObjects, selectedNames,
                selectedData, selectedOrbits, selectedNodes, selectedApsides, selectedTracks, selectedVelocities,
                selectedAccelerations, selectedAngles, selectedDistances, selectedMoids, compassVisible, dateVisible,
                legendVisible, scaleVisible, statusVisible };
    }

    /**
     * Must read the elements in the same order flags() builds them; the array must hold at least
     * 58 elements or the indexing throws.
     */
    private void setFlags(boolean[] f) {
        int i = 0;
        aberrationCorrection = f[i++]; lightTimeCorrection = f[i++]; deflectionCorrection = f[i++];
        applyRefraction = f[i++]; colorshift = f[i++]; daylight = f[i++]; barycenters = f[i++];
        coordinateAxes = f[i++]; screenSpace = f[i++]; darkBackground = f[i++]; needsRender = f[i++];
        reverseAzimuth = f[i++];
        flipElevation = f[i++]; xFlipped = f[i++]; yFlipped = f[i++]; drawAll = f[i++]; drawAsDots = f[i++];
        drawHalos = f[i++]; hideDetails = f[i++]; mapProjection = f[i++];
        gridVisible = f[i++]; namesVisible = f[i++];
        markersVisible = f[i++]; orbitsVisible = f[i++]; bodiesVisible = f[i++]; highlighted = f[i++];
        trailsVisible = f[i++]; latitudesVisible = f[i++]; meridiansVisible = f[i++]; sunVisible = f[i++];
        alignedVisible = f[i++]; boundsVisible = f[i++];
        showAllData = f[i++]; showAllNodes = f[i++]; showAllApsides = f[i++]; showAllTracks = f[i++];
        showAllVelocities = f[i++]; showAllAccelerations = f[i++]; showAllAngles = f[i++];
        showAllDistances = f[i++]; showAllMoids = f[i++];
        selectedObjects = f[i++]; selectedNames = f[i++]; selectedData = f[i++]; selectedOrbits = f[i++];
        selectedNodes = f[i++]; selectedApsides = f[i++]; selectedTracks = f[i++]; selectedVelocities = f[i++];
        selectedAccelerations = f[i++]; selectedAngles = f[i++]; selectedDistances = f[i++];
        selectedMoids = f[i++];
        compassVisible = f[i++]; dateVisible = f[i++]; legendVisible = f[i++]; scaleVisible = f[i++];
        statusVisible = f[i++];
    }

    /**
     * The bit layout of the second long: starNames is bit 0 and optionTwo is bit 41.
     */
    private boolean[] moreFlags() {
        return new boolean[] { starNames, constellationNames, constellationBoundaries, constellationSkeletons,
                j2000EclipticGrid, j2000Ecliptic, j2000EquatorialGrid, j2000Equator, jNowEclipticGrid, jNowEcliptic,
                jNowEquatorialGrid, jNowEquator, galacticGrid, galacticPlane, horizontalGrid, horizon,
                searchEnabled, showStarInfo, showAllStarInfo, showAllBodyInfo, showPlanetInfo, showMoonInfo,
                cometView, schematic, grayscale, horizonPlain, horizonHighlight, diagnostics, logo,
                flagB, flagC, flagD, flagE, flagF, flagG, flagH, flagI, flagK, flagL, flagM,
                optionOne, optionTwo };
    }

    /**
     * Mirrors moreFlags() element for element; the two lists must stay in the same order.
     */
    private void setMoreFlags(boolean[] f) {
        int i = 0;
        starNames = f[i++]; constellationNames = f[i++]; constellationBoundaries = f[i++];
        constellationSkeletons = f[i++]; j2000EclipticGrid = f[i++]; j2000Ecliptic = f[i++];
        j2000EquatorialGrid = f[i++]; j2000Equator = f[i++]; jNowEclipticGrid = f[i++]; jNowEcliptic = f[i++];
        jNowEquatorialGrid = f[i++]; jNowEquator = f[i++]; galacticGrid = f[i++]; galacticPlane = f[i++];
        horizontalGrid = f[i++]; horizon = f[i++];
        searchEnabled = f[i++]; showStarInfo = f[i++]; showAllStarInfo = f[i++]; showAllBodyInfo = f[i++];
        showPlanetInfo = f[i++]; showMoonInfo = f[i++];
        cometView = f[i++]; schematic = f[i++]; grayscale = f[i++]; horizonPlain = f[i++];
        horizonHighlight = f[i++]; diagnostics = f[i++]; logo = f[i++];
        flagB = f[i++]; flagC = f[i++]; flagD = f[i++]; flagE = f[i++]; flagF = f[i++]; flagG = f[i++];
        flagH = f[i++]; flagI = f[i++]; flagK = f[i++]; flagL = f[i++]; flagM = f[i++];
        optionOne = f[i++]; optionTwo = f[i++];
    }

    /** 0 when not shown for the body, 1 when shown for all bodies or for the selection, 2 when both. */
    private int mode(boolean all, boolean selected, int id) {
        // Example: with namesVisible false and selectedNames true, a selected id gives 1 and any
        // other id 0; with both flags true a selected id gives 2. The selection is searched only
        // when the selected flag is set.
        return (all ? 1 : 0) + (selected && selection.contains(id) ? 1 : 0);
    }

    /**
     * Each per-body level pairs an all-bodies flag with a selected flag; getVisibility uses
     * bodiesVisible with selectedObjects, getNameLevel namesVisible with selectedNames,
     * getDetailLevel showAllData with selectedData.
     */
    public final int getVisibility(int id) { return mode(bodiesVisible, selectedObjects, id); }
    public final int getNameLevel(int id) { return mode(namesVisible, selectedNames, id); }
    public final int getDetailLevel(int id) { return mode(showAllData, selectedData, id); }
    public final int getSeparationMode(int id) { return mode(showAllAngles, selectedAngles, id); }
    public final int getDistanceMode(int id) { return mode(showAllDistances, selectedDistances, id); }
    public final int getApproachMode(int id) { return mode(showAllMoids, selectedMoids, id); }
    public final int getVelocityMode(int id) { return mode(showAllVelocities, selectedVelocities, id); }
    public final int getAccelerationMode(int id) { return mode(showAllAccelerations, selectedAccelerations, id); }

    public final int getWidth() { return width; }
    public final int getHeight() { return height; }
    /**
     * getMagnification returns scale and getBrightness intensity.
     */
    public final double getMagnification() { return scale; }
    public final double getBrightness() { return intensity; }
    public final IntensityProfile getIntensityProfile() { return colorScheme; }
    /**
     * The label accessors return selectionSpec and trackSettings.
     */
    public final LocationHolder getLabelSpec() { return selectionSpec; }
    public final ViewSettings getLabelStyle() { return trackSettings; }

    /** Apparent magnitude of the faintest star drawn: its flux, scaled by intensity, reaches starThreshold. */
    public final double getLimitingMagnitude() { return Astrophysics.absoluteMagnitude(starThreshold / intensity); }
    /**
     * With intensity 0 the limiting magnitude gets an infinite argument, since starThreshold / 0.0
     * is infinite for a positive threshold.
     */
    public final double getStarThreshold() { return starThreshold; }
    public final double getParticleThreshold() { return particleThreshold; }

    public final boolean isSchematic() { return schematic; }
    public final boolean isGrayscale() { return grayscale; }
    public final boolean isHorizonPlain() { return horizonPlain; }
    /**
     * refreshDisplay returns markersVisible.
     */
    public final boolean refreshDisplay() { return markersVisible; }

    /**
     * Several accessors read a field of another name: showStars reads drawAsDots, showBrightStars
     * reads starNames.
     */
    public final boolean showStars() { return drawAsDots; }
    public final boolean showBrightStars() { return starNames; }
    public final boolean showConstellationNames() { return constellationNames; }
    public final boolean showConstellationBoundaries() { return constellationBoundaries; }
    public final boolean showConstellationFigures() { return constellationSkeletons; }
    public final boolean showEclipticGrid() { return j2000EclipticGrid; }
    public final boolean showEclipticCircle() { return j2000Ecliptic; }
    public final boolean showEquatorialGrid() { return j2000EquatorialGrid; }
    public final boolean showEquatorCircle() { return j2000Equator; }
    /**
     * The body grid and circle accessors read the jNow flags, while the plain ones read the j2000
     * flags.
     */
    public final boolean showBodyEclipticGrid() { return jNowEclipticGrid; }
    public final boolean showBodyEclipticCircle() { return jNowEcliptic; }
    public final boolean showBodyEquatorialGrid() { return jNowEquatorialGrid; }
    public final boolean showBodyEquatorCircle() { return jNowEquator; }
    public final boolean showGalacticGrid() { return galacticGrid; }
    public final boolean showGalacticCircle() { return galacticPlane; }
    /**
     * showHorizon reads horizontalGrid and showHorizonHighlight reads horizon, not the
     * horizonHighlight field.
     */
    public final boolean showHorizon() { return horizontalGrid; }
    public final boolean showHorizonHighlight() { return horizon; }
    public final boolean showCoordinateAxes() { return coordinateAxes; }
    /**
     * showMarkers reads barycenters, showRuler gridVisible and showMagnitudeScale legendVisible.
     */
    public final boolean showMarkers() { return barycenters; }
    public final boolean showRuler() { return gridVisible; }
    public final boolean showMagnitudeScale() { return legendVisible; }
    /**
     * showDiagnostics and showLogo read optionOne and optionTwo; the fields named diagnostics and
     * logo are separate flags.
     */
    public final boolean showDiagnostics() { return optionOne; }
    public final boolean showLogo() { return optionTwo; }

    public final boolean showOrbits() { return orbitsVisible; }
    public final boolean showSelectedOrbits() { return selectedOrbits; }
    /**
     * Orbit labels follow the node flags showAllNodes and selectedNodes.
     */
    public final boolean showOrbitLabels() { return showAllNodes; }
    public final boolean showSelectedOrbitLabels() { return selectedNodes; }
    public final boolean showApsides() { return showAllApsides; }
    public final boolean showSelectedApsides() { return selectedApsides; }
    /**
     * Separations follow the angle flags, closest approaches the moid flags and trajectories the
     * track flags.
     */
    public final boolean showSeparations() { return showAllAngles; }
    public final boolean showSelectedSeparations() { return selectedAngles; }
    public final boolean showDistances() { return showAllDistances; }
    public final boolean showSelectedDistances() { return selectedDistances; }
    public final boolean showClosestApproaches() { return showAllMoids; }
    public final boolean showSelectedClosestApproaches() { return selectedMoids; }
    public final boolean showTrajectories() { return showAllTracks; }
    public final boolean showSelectedTrajectories() { return selectedTracks; }

    /**
     * The model's frame as seen in a view: the view position of the model origin, which is also the
     * translation this object gives, and the view direction of the model's z axis.
     */
    public static final class ModelAxes implements Consumer {
        /**
         * origin starts at zero and up at the z axis, which is what set gives for an identity
         * rotation with zero translation.
         */
        public final Vector3 origin = new Vector3();
        public final Vector32 up = new Vector32(0.0, 0.0, 1.0);

        /** Takes the origin and the z axis through the given frame, rotation (v + translation). */
        public final void set(PositionVelocityPair frame) {
            AxisRotation rotation = frame.getRotation();
            // origin is the frame applied to the model origin, rotation (0 + translation).
            origin.set(frame.getPosition());
            origin.transform(rotation);
            // up is the third matrix column, the z axis rotated with no translation because it is
            // a direction. Example: a quarter turn about x with rows (1,0,0), (0,0,-1), (0,1,0)
            // gives up = (0, -1, 0).
            up.set(rotation.getM02(), rotation.getM12(), rotation.getM22());
        }

        /**
         * These return the origin, so ModelAxes can serve wherever a Consumer position is read.
         */
        public final double getX() { return origin.getX(); }
        public final double getY() { return origin.getY(); }
        public final double getZ() { return origin.getZ(); }
    }
}
