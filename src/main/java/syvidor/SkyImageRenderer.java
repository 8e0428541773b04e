/*
 * Paints one frame of a sky chart into an RGB BufferedImage. It mixes Graphics2D drawing, whose
 * origin is moved to the canvas centre, with direct raster writes through pixel painters that take
 * device coordinates. The constructor builds every helper around the same image, Graphics2D and
 * marker raster. renderFrame then paints in a fixed order: black background, coordinate grids,
 * constellations, stars, orbits with their labels and apsides, pairwise separations, distances and
 * closest approaches, trajectories, body vectors and markers, horizon, measurements and ruler,
 * then grayscale, capture or copy-back, and text overlays. Batched painters draw with whatever
 * stroke, colour and font the Graphics2D holds when they flush, so each pass sets that state just
 * before flushing. Scratch vectors, a scratch rotation and the pixel buffer are fields shared
 * between methods, so a result written into one is valid only until the next method writes it.
 */
package syvidor;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.color.ColorSpace;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.awt.image.ColorConvertOp;

/**
 * One Graphics2D and many mutable scratch fields are shared by all methods, so two frames rendered
 * at once on one instance would overwrite each other's state.
 */
public class SkyImageRenderer
{
   /**
    * Strokes are chosen by render mode: hairlineStroke when one of the two options (global or
    * selected) asks for an item, and the 2-pixel thinStroke when both do.
    */
   private static final Stroke thinStroke = new BasicStroke(2.0F);
   private static final Stroke hairlineStroke = new BasicStroke(1.0F);
   /**
    * gridStroke is used for constellation boundaries and dashedStroke for constellation figures.
    */
   private static final Stroke gridStroke = new BasicStroke(1.0F);
   private static final Stroke dashedStroke = new BasicStroke(1.0F);
   /**
    * Source-over composite at 0.137 alpha; drawHorizonHighlight swaps it in so the white grid it
    * draws only lightly tints what lies below, then restores the previous composite.
    */
   private static final AlphaComposite overlayComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.137F);
   /**
    * Formatters for the footer lines in drawBodyAnnotations: hours for the pole right ascension,
    * and degrees for the pole declination and the tilt angles.
    */
   private static final CoordinateParser hoursCoordinateFormat = new CoordinateParser(AngleUnit.HOURS, (byte) 0);
   private static final CoordinateParser degreeCoordinateFormat = new CoordinateParser(AngleUnit.DEGREES, (byte) 0);
   private static final CoordinateParser angleFormat = new CoordinateParser(AngleUnit.DEGREES, (byte) 0);

   private Document observer;
   private Formatter units;
   private ImageSize viewOptions;
   private BodyList selection;
   private SkyChart projector;
   private GeodesicTracer planetPainter;
   private CoordinateTransformer screenMapper;
   /**
    * orbitPainter and cometPainter start null and are created in drawBodyVectors the first time
    * body 399 is reached with refraction or daylight on, respectively; on later frames only
    * refresh is called on them.
    */
   private ImageRenderTask orbitPainter;
   private ChunkWorker cometPainter;
   /**
    * Base colours are read from preferences once, in the constructor, and are used when the
    * batched painters flush; per-item colours with alpha are fetched fresh through primaryColorFor
    * and its siblings each time instead.
    */
   private Color primaryColor, secondaryColor, tertiaryColor, accentColor;
   private Font primaryFont, smallFont;
   private Font labelFont, altLabelFont;
   private KeplerOrbit keplerOrbit;
   private TrajectorySpline spline;
   private OctreeRenderer starPainter;
   private DeepSkyPainter skyPainter;
   private LabelRenderer labelRenderer;
   private ParticleRenderer particleRenderer;
   /**
    * Each trio splits items by how they are drawn: the first collects fully opaque mode-1 items,
    * the Minor one fully opaque mode-2 items, and the Outside one everything else, which is
    * flushed straight after each add because its stroke and colour vary from item to item.
    */
   private OrbitMarkers orbitMarkers, orbitMarkersMinor, orbitMarkersOutside;
   /**
    * The starLabels and orbitLines trios follow the same split as the orbit markers; the
    * trajectory pass and choosePainter2 pick among them.
    */
   private ScenePainter starLabels, starLabelsMinor, starLabelsOutside;
   private ClippedLineDrawer orbitLines, orbitLinesMinor, orbitLinesOutside;
   /**
    * primaryGrid is used for full graticules and secondaryGrid mostly for single named circles and
    * poles; tropicGrid and detailGrid are used only by drawBodyAnnotations, on a body's own shape.
    */
   private GraticuleRenderer primaryGrid, secondaryGrid, tropicGrid, detailGrid;
   private AxisRenderer pathDrawer;
   private GraphicsRenderer constellationRenderer;
   /**
    * Package-private so code in the same package can read the frame; renderFrame returns this same
    * object, drawn over in place on every call.
    */
   BufferedImage image;
   private PixelSink rasterCanvas;
   private Graphics2D graphics;
   private GraphicsSink drawer;
   private MarkerRaster rasterPainter;
   /**
    * Converts to the single-channel gray colour space; renderFrame passes the image as both source
    * and destination, so the conversion happens in place.
    */
   private ColorConvertOp grayscaleOp = new ColorConvertOp(ColorSpace.getInstance(ColorSpace.CS_GRAY), null);
   /**
    * Row-major copy of the image's pixels, one int per pixel, made by capturePixels. It is
    * reallocated only when the pixel count changes, and it is read by the refraction task and by
    * renderFrame's output mode 2.
    */
   private int[] pixelBuffer;
   /**
    * Scratch objects reused by many methods; scratchVectorA, for instance, is written by
    * projectPosition, prepareOrbit, drawBodyMarkers, drawMeasurements and drawBodyAnnotations, so
    * a value placed in it must be consumed before another of these runs.
    */
   private final MutableVector3 scratchVectorA = new MutableVector3(), scratchVectorB = new MutableVector3();
   private final Vector32 scratchPointA = new Vector32(), scratchPointB = new Vector32(), scratchPointC = new Vector32(),
         scratchPointD = new Vector32();
   private final EllipticElements scratchDirA = new EllipticElements(), scratchDirB = new EllipticElements();
   private final StateVectors2 scratchMatrixA = new StateVectors2(), scratchMatrixB = new StateVectors2();
   private final ClipRegion scratchRotation = new ClipRegion();
   private final Point2D.Float scratchPoint2D = new Point2D.Float();
   private final TrajectorySolver projectionSolver = new ClosestApproachSolver();
   /**
    * Cache key for computeTimeFormat: the date and time field counts last used, starting at -1,
    * plus the format that was built for them.
    */
   private byte cachedDateWidth = -1;
   private byte cachedTimeWidth = -1;
   private TimeUnit cachedTimeFormat = SkyUnits.BARYCENTRIC_TIME;
   private static final Color white = Color.WHITE;
   private static final Font sansFont = new Font(Font.SANS_SERIF, Font.PLAIN, 10);
   /**
    * Metrics for the caption font come from the default toolkit, so caption layout does not depend
    * on the Graphics2D state.
    */
   private static final FontMetrics sansMetrics = Toolkit.getDefaultToolkit().getFontMetrics(sansFont);
   /**
    * When all five flags are false, drawBodyVectors skips drawBodyAnnotations entirely. Each flag
    * switches on one or more annotation kinds there; showTropics, for example, turns on both the
    * tropic lines and the surface dot grid.
    */
   boolean showHorizonLabels = false;
   boolean showHorizonCurves = false;
   boolean showTropics = false;
   boolean showConstellationNames = false;
   boolean showMeridianLabels = false;
   /**
    * Square-capped stroke of 6-pixel dashes and 6-pixel gaps, used for the equator, tropics, polar
    * circles and prime meridian drawn on a body's surface.
    */
   private static final Stroke dottedStroke = new BasicStroke(1.0F, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER,
         10.0F, new float[] {6.0F, 6.0F}, 0.0F);

   /**
    * Builds every painter around one image sized from viewOptions.width and viewOptions.height at
    * this moment; later changes to those sizes leave the image as it is.
    */
   public SkyImageRenderer(Document observer, Formatter units, ImageSize viewOptions, BodyList selection)
   {
      this.observer = observer;
      this.units = units;
      this.viewOptions = viewOptions;
      this.selection = selection;
      this.projector = new SkyChart(observer, units, viewOptions, selection);
      this.planetPainter = new GeodesicTracer(observer, viewOptions, projector);
      this.screenMapper = new CoordinateTransformer(observer, viewOptions);
      this.primaryColor = Preferences2.getClosedOrbitStyle().color;
      this.secondaryColor = Preferences2.getOpenOrbitStyle().color;
      this.tertiaryColor = Preferences2.getAngleStyle().color;
      this.accentColor = Preferences2.getTrackStyle().color;
      // primaryFont is taken from the closed-orbit style but is also used when drawing open
      // orbits, so the check requires both styles to share one font; it runs only with assertions
      // enabled.
      assert Preferences2.getClosedOrbitStyle().font.equals(Preferences2.getOpenOrbitStyle().font);
      this.primaryFont = Preferences2.getClosedOrbitStyle().font;
      // smallFont and altLabelFont are the bold forms of the style fonts and are used for mode-2
      // labels.
      this.smallFont = primaryFont.deriveFont(Font.BOLD);
      this.labelFont = Preferences2.getTrackStyle().font;
      this.altLabelFont = labelFont.deriveFont(Font.BOLD);
      this.keplerOrbit = new KeplerOrbit(viewOptions.frame);
      this.spline = new TrajectorySpline(viewOptions.frame);
      int canvasWidth = viewOptions.width;
      int canvasHeight = viewOptions.height;
      // TYPE_INT_RGB stores each pixel as one int with no alpha channel. rasterCanvas wraps the
      // same raster, so its direct pixel writes and the Graphics2D drawing end up in one image.
      image = new BufferedImage(canvasWidth, canvasHeight, BufferedImage.TYPE_INT_RGB);
      rasterCanvas = new RasterCanvas(image.getRaster());

      // Set the model origin at the centre of the canvas, so the X coordinate extends from -width/2 to width/2, etc.
      int halfWidth = canvasWidth >>> 1;
      int halfHeight = canvasHeight >>> 1;
      graphics = image.createGraphics();
      // After this translation all Graphics2D coordinates are measured from the centre.
      // MarkerRaster writes raster pixels directly, so it receives halfWidth and halfHeight to
      // apply the same offset itself.
      graphics.translate(halfWidth, halfHeight);

      Graphics2D g = graphics;

      // Antialiasing hints come from preferences here; renderFrame checks the shape antialiasing
      // hint again on each frame, so a changed preference takes effect without a new renderer.
      g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, Preferences2.isAntialias() ?
                                                                RenderingHints.VALUE_ANTIALIAS_ON :
                                                                RenderingHints.VALUE_ANTIALIAS_OFF);
      g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
      g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, Preferences2.isAntialias() ?
                                                                     RenderingHints.VALUE_TEXT_ANTIALIAS_ON :
                                                                     RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
      // All painters share the one Graphics2D through drawer and the one raster through
      // rasterPainter, so their output overlays in the order renderFrame calls them.
      drawer = new GraphicsPainter(graphics);
      rasterPainter = new MarkerRaster(image.getRaster(), halfWidth, halfHeight);
      starPainter = new OctreeRenderer(viewOptions, drawer, rasterPainter);
      skyPainter = new DeepSkyPainter(viewOptions, drawer, rasterPainter);
      labelRenderer = new LabelRenderer(viewOptions, drawer, rasterPainter, units);
      particleRenderer = new ParticleRenderer(viewOptions, drawer, rasterPainter, units);
      orbitMarkers = new OrbitMarkers(viewOptions, graphics);
      orbitMarkersMinor = new OrbitMarkers(viewOptions, graphics);
      orbitMarkersOutside = new OrbitMarkers(viewOptions, graphics);
      // The three marker painters share one KeplerOrbit, which prepareOrbit refills for each body;
      // add must therefore follow prepareOrbit for the same body.
      orbitMarkers.setOrbit(keplerOrbit);
      orbitMarkersMinor.setOrbit(keplerOrbit);
      orbitMarkersOutside.setOrbit(keplerOrbit);
      starLabels = new ScenePainter(viewOptions, graphics);
      starLabelsMinor = new ScenePainter(viewOptions, graphics);
      starLabelsOutside = new ScenePainter(viewOptions, graphics);
      // The three trajectory label painters share the spline that planetPainter.integrate fills
      // for each body in the trajectory pass.
      starLabels.setSpline(spline);
      starLabelsMinor.setSpline(spline);
      starLabelsOutside.setSpline(spline);
      orbitLines = new ClippedLineDrawer(viewOptions, graphics);
      orbitLinesMinor = new ClippedLineDrawer(viewOptions, graphics);
      orbitLinesOutside = new ClippedLineDrawer(viewOptions, graphics);
      primaryGrid = new GraticuleRenderer(viewOptions, graphics);
      // Compared with secondaryGrid, primaryGrid uses density 0.4 instead of 1, leaves noLimit at
      // Integer.MAX_VALUE instead of 50, and lays meridian labels HORIZONTAL rather than
      // PERPENDICULAR.
      primaryGrid.setDensity(0.4d);
      primaryGrid.highlightFactor = 1d;
      primaryGrid.shadowFactor = 1d;
      primaryGrid.minLabelGap = 100;
      primaryGrid.maxLabelGap = 250;
      primaryGrid.noLimit = Integer.MAX_VALUE;
      primaryGrid.innerAnchor = TextAnchor.INSIDE;
      primaryGrid.outerAnchor = TextAnchor.OUTSIDE;
      primaryGrid.parallelOrientation = LineOrientation.PARALLEL;
      primaryGrid.meridianOrientation = LineOrientation.HORIZONTAL;
      secondaryGrid = new GraticuleRenderer(viewOptions, graphics);
      secondaryGrid.setDensity(1d);
      secondaryGrid.highlightFactor = 1d;
      secondaryGrid.shadowFactor = 1d;
      secondaryGrid.minLabelGap = 100;
      secondaryGrid.maxLabelGap = 400;
      secondaryGrid.noLimit = 50;
      secondaryGrid.innerAnchor = TextAnchor.INSIDE;
      secondaryGrid.outerAnchor = TextAnchor.OUTSIDE;
      secondaryGrid.parallelOrientation = LineOrientation.PARALLEL;
      secondaryGrid.meridianOrientation = LineOrientation.PERPENDICULAR;
      // tropicGrid and detailGrid keep their default density and use latitude and longitude units;
      // drawBodyAnnotations sets their frame field to the body's shape before each use, and
      // detailGrid caps noLimit at 25.
      tropicGrid = new GraticuleRenderer(viewOptions, graphics);
      tropicGrid.minLabelGap = 50;
      tropicGrid.maxLabelGap = 200;
      tropicGrid.noLimit = Integer.MAX_VALUE;
      tropicGrid.innerAnchor = GraticuleRenderer.overlapStyle;
      tropicGrid.outerAnchor = GraticuleRenderer.outsideStyle;
      tropicGrid.parallelOrientation = LineOrientation.PARALLEL;
      tropicGrid.meridianOrientation = LineOrientation.HORIZONTAL;
      tropicGrid.setLatitudeUnit(AngleUnit.LATITUDE);
      tropicGrid.setLongitudeUnit(AngleUnit.LONGITUDE);
      detailGrid = new GraticuleRenderer(viewOptions, graphics);
      detailGrid.minLabelGap = 100;
      detailGrid.maxLabelGap = 200;
      detailGrid.noLimit = 25;
      detailGrid.innerAnchor = GraticuleRenderer.overlapStyle;
      detailGrid.outerAnchor = GraticuleRenderer.outsideStyle;
      detailGrid.parallelOrientation = LineOrientation.PARALLEL;
      detailGrid.meridianOrientation = LineOrientation.PERPENDICULAR;
      detailGrid.setLatitudeUnit(AngleUnit.LATITUDE);
      detailGrid.setLongitudeUnit(AngleUnit.LONGITUDE);
      pathDrawer = new AxisRenderer(viewOptions, graphics);
      constellationRenderer = new GraphicsRenderer(viewOptions, graphics);
   }

   /**
    * Releases the Graphics2D when the renderer is finalized; the JVM gives no guarantee about
    * when, or whether, finalize runs.
    */
   @Override
   protected void finalize() throws Throwable
   {
      graphics.dispose();
      super.finalize();
   }

   /**
    * Reports only the class name, with no view or frame state.
    */
   @Override
   public String toString()
   {
      return getClass().getName();
   }

   /**
    * Paints the scene and returns <code>image</code>. Returns <code>null</code> when <code>outputMode</code> is 1,
    * after the pixels have been captured.
    *
    * @param outputMode 1 to capture the pixels and return nothing, 2 to copy the captured pixels back to the raster
    *                   canvas, any other value to just return the image
    */
   public final BufferedImage renderFrame(int outputMode)
   {
      // Apply the current intensity profile to each marker layer
      MarkerRaster markerRaster = rasterPainter;
      // The intensity profile is pushed into the circle, halo and disk painters before anything is
      // drawn, so a profile changed in viewOptions since the last frame applies to this one.
      IntensityProfile intensityProfile = viewOptions.getIntensityProfile();
      markerRaster.circlePainter.setProfile(intensityProfile);
      markerRaster.haloPainter.setProfile(intensityProfile);
      markerRaster.diskPainter.setProfile(intensityProfile);

      // Test whether anti-aliasing option has been toggled between frames
      if(graphics.getRenderingHint(RenderingHints.KEY_ANTIALIASING) == RenderingHints.VALUE_ANTIALIAS_ON)
      {
         // Only the ON and OFF values are compared; if the hint held any other value, such as
         // VALUE_ANTIALIAS_DEFAULT, neither branch runs and the hint stays unchanged. The text
         // antialiasing hint is set only in the constructor.
         if(!Preferences2.isAntialias())
            graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
      }
      else if(graphics.getRenderingHint(RenderingHints.KEY_ANTIALIASING) == RenderingHints.VALUE_ANTIALIAS_OFF)
      {
         if(Preferences2.isAntialias())
            graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      }

      // Resolve selected body and determine whether to show positions
      Simulation sim = observer.getBodySystem();
      int canvasWidth = viewOptions.getWidth();
      int canvasHeight = viewOptions.getHeight();
      boolean isFastMode = observer.isFastMode();
      LocationHolder labelResolver = viewOptions.getLabelSpec();
      CelestialBody selectedBody = null;
      boolean showPosition = false;
      Body4 selectedBody0;
      Body4 selectedBody1;

      // Only in fast mode: the label spec is resolved, a Body is replaced by its star, and the
      // result must be a CelestialBody. selectedBody is assigned as soon as the instanceof test
      // passes, even if its orbit is null; showPosition then stays false, which is why the family
      // grid blocks below test getOrbit() again. Outside fast mode selectedBody stays null and
      // those blocks are skipped.
      if(isFastMode && (selectedBody1 = (selectedBody0 = viewOptions.getLabelSpec().resolve(observer.getBodySystem())) == null ?
                                              null :
                                              selectedBody0 instanceof Body ?
                                                    ((Body) selectedBody0).getStar() :
                                                    selectedBody0) instanceof CelestialBody &&
               (selectedBody = (CelestialBody) selectedBody1).getOrbit() != null)
         showPosition = labelResolver.isPositional();

      graphics.setColor(Color.BLACK);
      // The translation is undone by negating it. On an 800 x 600 canvas it is (400, 300), so
      // fillRect(-400, -300, 800, 600) covers every pixel. The sizes come from viewOptions, so
      // they cover the whole image only while they match it.
      graphics.fillRect(-(int) graphics.getTransform().getTranslateX(), -(int) graphics.getTransform().getTranslateY(),
            canvasWidth, canvasHeight); // Create clean black background

      // Ecliptic grid
      if(viewOptions.showEclipticGrid() || viewOptions.showEclipticCircle())
      {
         graphics.setStroke(hairlineStroke);
         graphics.setColor(Preferences2.getJ2000EclipticGridStyle().getColor());
         graphics.setFont(Preferences2.getJ2000EclipticGridStyle().getFont());
         AxisRotation frame0 = AxisRotation.IDENTITY;

         // When the circle is also shown, the grid skips its own equator so the labelled circle
         // below is not drawn twice.
         if(viewOptions.showEclipticGrid())
         {
            primaryGrid.setUnits(AngleUnit.DEGREES, AngleUnit.DEGREES);
            primaryGrid.setSkipEquator(viewOptions.showEclipticCircle());
            primaryGrid.drawGrid(frame0);
         }

         if(viewOptions.showEclipticCircle())
         {
            secondaryGrid.setUnits(AngleUnit.DEGREES, AngleUnit.DEGREES);
            secondaryGrid.drawParallel(0.0d, LabelResources.getLabel("Resources/Bundles/Label/Label", "Ecliptic"), frame0);

            // Without the full grid, the poles are drawn as parallels at plus and minus pi/2, so
            // they still get their labels.
            if(!viewOptions.showEclipticGrid())
            {
               secondaryGrid.drawParallel(0.5d * Math.PI, LabelResources.getLabel("Resources/Bundles/Label/Label", "EclipticNorthPole"), frame0);
               secondaryGrid.drawParallel(-0.5d * Math.PI, LabelResources.getLabel("Resources/Bundles/Label/Label", "EclipticSouthPole"), frame0);
            }
         }
      }

      // J2000 equatorial grid
      if(viewOptions.showEquatorialGrid() || viewOptions.showEquatorCircle())
      {
         graphics.setStroke(hairlineStroke);
         graphics.setColor(Preferences2.getJ2000EquatorialGridStyle().getColor());
         graphics.setFont(Preferences2.getJ2000EquatorialGridStyle().getFont());
         // Same layout as the ecliptic block, but longitudes are in hours and the grid is drawn
         // through EclipticFrames.eclipticRotationInverse instead of the identity used for the
         // ecliptic.
         AxisRotation frame0 = EclipticFrames.eclipticRotationInverse;

         if(viewOptions.showEquatorialGrid())
         {
            primaryGrid.setUnits(AngleUnit.DEGREES, AngleUnit.HOURS);
            primaryGrid.setSkipEquator(viewOptions.showEquatorCircle());
            primaryGrid.drawGrid(frame0);
         }

         if(viewOptions.showEquatorCircle())
         {
            secondaryGrid.setUnits(AngleUnit.DEGREES, AngleUnit.HOURS);
            secondaryGrid.drawParallel(0.0d, LabelResources.getLabel("Resources/Bundles/Label/Label", "Equator"), frame0);

            if(!viewOptions.showEquatorialGrid())
            {
               secondaryGrid.drawParallel(0.5d * Math.PI, LabelResources.getLabel("Resources/Bundles/Label/Label", "NorthPole"), frame0);
               secondaryGrid.drawParallel(-0.5d * Math.PI, LabelResources.getLabel("Resources/Bundles/Label/Label", "SouthPole"), frame0);
            }
         }
      }

      Body frame1;

      // Ecliptic grid of the selected body's family
      if((viewOptions.showBodyEclipticGrid() || viewOptions.showBodyEclipticCircle()) && selectedBody != null &&
               selectedBody.getOrbit() != null &&
               (frame1 = sim.getFamilyById(selectedBody.getNumber())).getParent() != null)
      {
         Body eclipticBody = frame1;

         // The body's orbit orientation must have been computed for the current simulation time;
         // this is checked only with assertions on.
         assert eclipticBody.getStar().getOrbit().getEpoch() == observer.getBodySystem().getTime();
         graphics.setStroke(hairlineStroke);
         graphics.setColor(Preferences2.getJNowEclipticGridStyle().getColor());
         graphics.setFont(Preferences2.getJNowEclipticGridStyle().getFont());
         // computeTransform writes into the shared scratchRotation and transpose yields the matrix
         // used by the grids. The cast in the drawGrid call requires the returned object to be an
         // AxisRotation.
         ClipRegion eclipticRotation = eclipticBody.computeTransform(scratchRotation).transpose();

         if(viewOptions.showBodyEclipticGrid())
         {
            primaryGrid.setUnits(AngleUnit.DEGREES, AngleUnit.DEGREES);
            primaryGrid.setSkipEquator(viewOptions.showBodyEclipticCircle());
            primaryGrid.drawGrid((AxisRotation) eclipticRotation);
         }

         if(viewOptions.showBodyEclipticCircle())
         {
            secondaryGrid.setUnits(AngleUnit.DEGREES, AngleUnit.DEGREES);
            secondaryGrid.drawParallel(0.0d, LabelResources.getLabel("Resources/Bundles/Label/Label", "Ecliptic"), eclipticRotation);

            if(!viewOptions.showBodyEclipticGrid())
            {
               secondaryGrid.drawParallel(0.5d * Math.PI, LabelResources.getLabel("Resources/Bundles/Label/Label", "EclipticNorthPole"), eclipticRotation);
               secondaryGrid.drawParallel(-0.5d * Math.PI, LabelResources.getLabel("Resources/Bundles/Label/Label", "EclipticSouthPole"), eclipticRotation);
            }
         }
      }

      // Equatorial grid of the selected body's family
      if((viewOptions.showBodyEquatorialGrid() || viewOptions.showBodyEquatorCircle()) && selectedBody != null &&
               selectedBody.getOrbit() != null &&
               (frame1 = sim.getFamilyById(selectedBody.getNumber())).getParent() != null)
      {
         Body equatorialBody = frame1;

         assert equatorialBody.getStar().getOrbit().getEpoch() == observer.getBodySystem().getTime();
         graphics.setStroke(hairlineStroke);
         graphics.setColor(Preferences2.getJNowEquatorialGridStyle().getColor());
         graphics.setFont(Preferences2.getJNowEquatorialGridStyle().getFont());
         // Same steps as the body ecliptic block above, but built from computeInverseTransform and
         // reusing the same scratchRotation.
         ClipRegion equatorRotation = equatorialBody.computeInverseTransform(scratchRotation).transpose();

         if(viewOptions.showBodyEquatorialGrid())
         {
            primaryGrid.setUnits(AngleUnit.DEGREES, AngleUnit.HOURS);
            primaryGrid.setSkipEquator(viewOptions.showBodyEquatorCircle());
            primaryGrid.drawGrid((AxisRotation) equatorRotation);
         }

         if(viewOptions.showBodyEquatorCircle())
         {
            secondaryGrid.setUnits(AngleUnit.DEGREES, AngleUnit.HOURS);
            secondaryGrid.drawParallel(0.0d, LabelResources.getLabel("Resources/Bundles/Label/Label", "Equator"), equatorRotation);

            if(!viewOptions.showBodyEquatorialGrid())
            {
               secondaryGrid.drawParallel(0.5d * Math.PI, LabelResources.getLabel("Resources/Bundles/Label/Label", "NorthPole"), equatorRotation);
               secondaryGrid.drawParallel(-0.5d * Math.PI, LabelResources.getLabel("Resources/Bundles/Label/Label", "SouthPole"), equatorRotation);
            }
         }
      }

      // Galactic grid
      if(viewOptions.showGalacticGrid() || viewOptions.showGalacticCircle())
      {
         graphics.setStroke(hairlineStroke);
         graphics.setColor(Preferences2.getGalacticGridStyle().getColor());
         graphics.setFont(Preferences2.getGalacticGridStyle().getFont());
         // The galactic grid uses EclipticFrames.equatorialRotationInverse and degrees on both
         // axes.
         AxisRotation galacticFrame = EclipticFrames.equatorialRotationInverse;

         if(viewOptions.showGalacticGrid())
         {
            primaryGrid.setUnits(AngleUnit.DEGREES, AngleUnit.DEGREES);
            primaryGrid.setSkipEquator(viewOptions.showGalacticCircle());
            primaryGrid.drawGrid(galacticFrame);
         }

         if(viewOptions.showGalacticCircle())
         {
            secondaryGrid.setUnits(AngleUnit.DEGREES, AngleUnit.DEGREES);
            secondaryGrid.drawParallel(0.0d, LabelResources.getLabel("Resources/Bundles/Label/Label", "GalacticPlane"), galacticFrame);

            if(!viewOptions.showGalacticGrid())
            {
               secondaryGrid.drawParallel(0.5d * Math.PI, LabelResources.getLabel("Resources/Bundles/Label/Label", "GalacticNorthPole"), galacticFrame);
               secondaryGrid.drawParallel(-0.5d * Math.PI, LabelResources.getLabel("Resources/Bundles/Label/Label", "GalacticSouthPole"), galacticFrame);
            }
         }
      }

      // Non-schematic views scale brightness into an alpha: brightness 5e7 gives 5e7 * 2.55e-06 =
      // 127.5, truncated to 127, and anything from 1e8 up is capped at 255. The value is shared by
      // constellation names, boundaries and figures.
      int alpha = viewOptions.isSchematic() ? 255 : Math.min(255, (int) (viewOptions.getBrightness() * 2.55e-06));

      // Draw constellation names
      if(viewOptions.showConstellationNames())
      {
         graphics.setColor(Preferences2.getConstellationStyle().withAlpha(alpha));
         double fontSize;

         // Font size grows with magnification: magnification 500 gives 20 points. Names are
         // skipped entirely once the size would exceed 10000, that is, at magnification above
         // 250000.
         if((fontSize = 0.04d * viewOptions.getMagnification()) <= 10000.0d)
         {
            graphics.setFont(Preferences2.getConstellationStyle().getFont().deriveFont((float) fontSize));
            GraphicsRenderer renderer = constellationRenderer;

            for(int constellationIndex = 0; constellationIndex < ConstellationCatalog.instance.size(); constellationIndex++)
            {
               BoundaryModel constellation = ConstellationCatalog.instance.get(constellationIndex);
               renderer.project(constellation.getCenter(), renderer.pointA);
               String name = constellation.getName();
               MutableVector3 center = renderer.pointA;
               double scale;

               // Perspective division: x and y are scaled by magnification over depth. A
               // non-positive scale means the centre lies at or behind the viewpoint, so its name
               // is not drawn.
               if((scale = renderer.view.getMagnification() / center.getZ()) > 0.0d)
               {
                  double centerX = scale * center.getX();
                  double centerY = scale * center.getY();
                  FontMetrics fontMetrics;
                  // Ascent minus descent approximates the letter height and is used to centre the
                  // text vertically on the projected centre.
                  int textHeight = (fontMetrics = renderer.graphics.getFontMetrics()).getAscent() - fontMetrics.getDescent();
                  int space;

                  // Names containing a space are split over two lines
                  if((space = name.indexOf(' ')) >= 0)
                  {
                     // Only the first space splits, so "A B C" becomes "A" and "B C". With ascent
                     // 16, descent 4 and line height 24, textHeight is 12: the first baseline sits
                     // 6 pixels above the centre and the second 18 below, one line height apart,
                     // with the pair centred on the point.
                     String firstLine = name.substring(0, space);
                     String secondLine = name.substring(space + 1);
                     renderer.graphics.drawString(firstLine, (float) centerX - 0.5F * fontMetrics.stringWidth(firstLine),
                           (float) centerY + 0.5F * (textHeight - fontMetrics.getHeight()));
                     renderer.graphics.drawString(secondLine, (float) centerX - 0.5F * fontMetrics.stringWidth(secondLine),
                           (float) centerY + 0.5F * (textHeight + fontMetrics.getHeight()));
                  }
                  else
                     renderer.graphics.drawString(name, (float) centerX - 0.5F * fontMetrics.stringWidth(name),
                           (float) centerY + 0.5F * textHeight);
               }
            }
         }
      }

      // Draw constellation boundaries
      if(viewOptions.showConstellationBoundaries())
      {
         graphics.setStroke(gridStroke);
         graphics.setColor(Preferences2.getConstellationStyle().withAlpha(alpha));
         // All edges of all constellations are appended to one path. The path is reset here and
         // stroked with a single draw call after the loop.
         GraphicsRenderer renderer;
         (renderer = constellationRenderer).boundaryPath.reset();

         for(int constellationIndex = 0; constellationIndex < ConstellationCatalog.instance.size(); constellationIndex++)
         {
            BoundaryModel constellation = ConstellationCatalog.instance.get(constellationIndex);
            double magnification = renderer.view.getMagnification();
            BoundaryVertex[] boundary = constellation.boundary;

            for(int vertex = 0; vertex < boundary.length; vertex++)
            {
               SkyPoint start = boundary[vertex];
               // The last vertex is joined back to the first, which closes each boundary.
               SkyPoint end = vertex + 1 < boundary.length ? boundary[vertex + 1] : boundary[0];
               renderer.project(start, renderer.pointA);
               renderer.project(end, renderer.pointB);

               // An edge is drawn only when both of its ends are in front of the viewpoint.
               if(renderer.pointA.getZ() > 0.0d && renderer.pointB.getZ() > 0.0d)
               {
                  // Curve each boundary edge through a control point above its midpoint
                  renderer.midPoint.reset();
                  // The control point sits at the averaged right ascension and declination and is
                  // then pushed outwards so the quadratic curve follows the sky arc. Edges of
                  // constant declination stretch only x and y, by 1/cos of half the
                  // right-ascension span; a 30 degree span gives 1/cos 15° ≈ 1.035. Other edges,
                  // asserted to be of constant right ascension, stretch all three components by
                  // 1/cos of half the declination span.
                  renderer.midPoint.rightAscension = 0.5d * (start.getRightAscension() + end.getRightAscension());
                  renderer.midPoint.declination = 0.5d * (start.getDeclination() + end.getDeclination());
                  renderer.midPoint.toCartesian(renderer.controlPoint);

                  if(start.getDeclination() == end.getDeclination())
                  {
                     double stretch = 1.0d / MathUtil.cos(0.5d * (start.getRightAscension() - end.getRightAscension()));
                     renderer.controlPoint.set(stretch * renderer.controlPoint.getX(),
                           stretch * renderer.controlPoint.getY(), renderer.controlPoint.getZ());
                  }
                  else
                  {
                     assert start.getRightAscension() == end.getRightAscension();
                     double stretch = 1.0d / MathUtil.cos(0.5d * (start.getDeclination() - end.getDeclination()));
                     renderer.controlPoint.set(stretch * renderer.controlPoint.getX(),
                           stretch * renderer.controlPoint.getY(), stretch * renderer.controlPoint.getZ());
                  }

                  renderer.toView(renderer.controlPoint);
                  double scale;
                  // All three points are divided by their own depth and scaled by magnification,
                  // as for the names, before the curve is added to the path.
                  double startX = (scale = magnification / renderer.pointA.getZ()) * renderer.pointA.getX();
                  double startY = scale * renderer.pointA.getY();
                  double controlScale;
                  double controlX = (controlScale = magnification / renderer.controlPoint.getZ()) *
                                    renderer.controlPoint.getX();
                  double controlY = controlScale * renderer.controlPoint.getY();
                  double endScale;
                  double endX = (endScale = magnification / renderer.pointB.getZ()) * renderer.pointB.getX();
                  double endY = endScale * renderer.pointB.getY();
                  renderer.boundaryPath.moveTo((float) startX, (float) startY);
                  renderer.boundaryPath.quadTo((float) controlX, (float) controlY, (float) endX, (float) endY);
               }
            }
         }

         // One draw call strokes every collected edge with gridStroke and the constellation colour
         // set above.
         renderer.graphics.draw(renderer.boundaryPath);
      }

      // Draw constellation figures
      if(viewOptions.showConstellationFigures())
      {
         graphics.setStroke(dashedStroke);
         graphics.setColor(Preferences2.getConstellationStyle().withAlpha(alpha));
         // This second setColor replaces the first, so figures are drawn in the skeleton style's
         // colour with the shared alpha.
         graphics.setColor(Preferences2.getSkeletonStyle().withAlpha(alpha));
         GraphicsRenderer renderer = constellationRenderer;
         double time = sim.getTime();

         for(int constellationIndex = 0; constellationIndex < ConstellationCatalog.instance.size(); constellationIndex++)
         {
            BoundaryModel constellation = ConstellationCatalog.instance.get(constellationIndex);
            FigureStar[] figure = constellation.figure;

            // Figure stars are joined as consecutive pairs; a null entry breaks the figure, since
            // neither pair touching it is drawn.
            for(int star = 1; star < figure.length; star++)
            {
               FigureStar from = figure[star - 1];
               FigureStar to = figure[star];

               if(from != null && to != null)
               {
                  // Each star's position is light-time corrected for the viewpoint and time, then
                  // rotated into the view frame.
                  LightTimeSolver.retardPosition(renderer.view.viewpointPosition, renderer.view.viewpointVelocity, from,
                        time, renderer.view.lightTimeCorrection, renderer.pointA);
                  LightTimeSolver.retardPosition(renderer.view.viewpointPosition, renderer.view.viewpointVelocity, to,
                        time, renderer.view.lightTimeCorrection, renderer.pointB);
                  renderer.pointA.transform(renderer.view.frame);
                  renderer.pointB.transform(renderer.view.frame);

                  // Because of the double negation, a segment is drawn only when both squared
                  // distances are at least 1e12 (or NaN), so stars within 1e6 units of the
                  // viewpoint are left out.
                  if(!(renderer.pointA.getNormSquared() < 1E12) && !(renderer.pointB.getNormSquared() < 1E12))
                  {
                     if(renderer.view.showStars())
                     {
                        // Leave a gap around each star in proportion to its apparent brightness
                        double fluxFrom = from.getLuminosity() / (12.566370614359172 * renderer.pointA.getNormSquared());
                        float radiusFrom = 0.15F * (float) MarkerScale.radiusFor(renderer.view.getBrightness() * fluxFrom);
                        double fluxTo = to.getLuminosity() / (12.566370614359172 * renderer.pointB.getNormSquared());
                        float radiusTo = 0.15F * (float) MarkerScale.radiusFor(renderer.view.getBrightness() * fluxTo);
                        // Schematic views without stars use a fixed 4-pixel gap at both ends;
                        // otherwise lines run from star to star.
                        renderer.lineBatch.add(renderer.pointA, radiusFrom * 4.0F, renderer.pointB, radiusTo * 4.0F);
                     }
                     else if(renderer.view.isSchematic())
                        renderer.lineBatch.add(renderer.pointA, 4.0F, renderer.pointB, 4.0F);
                     else
                        renderer.lineBatch.add(renderer.pointA, renderer.pointB);
                  }
               }
            }
         }

         // The loop only collects segments; flush draws them all with dashedStroke and the colour
         // set above.
         renderer.lineBatch.flush();
      }

      // Draw stars
      if(viewOptions.showStars() || viewOptions.isSchematic())
      {
         // The catalog root is rendered when stars or schematic mode are on; the second catalog is
         // also rendered when only bright stars are enabled. Both go through starPainter at the
         // simulation time.
         MagnitudeBandSet bands = StarCatalog2.INSTANCE.getRoot();
         starPainter.render(bands, sim.getTime());
      }

      if(viewOptions.showStars() || viewOptions.showBrightStars() || viewOptions.isSchematic())
      {
         MagnitudeBandSet bands = StarCatalog.instance.getStars();
         starPainter.render(bands, sim.getTime());
      }

      // The label renderer's body takes the scene's viewpoint, velocity, light-time, colour-shift
      // and aberration settings before selectRenderer first hands it a body below.
      LabelRenderer labelRenderer;
      (labelRenderer = this.labelRenderer).body.setViewpointPosition(labelRenderer.scene.viewpointPosition);
      labelRenderer.body.setViewpointVelocity(labelRenderer.scene.viewpointVelocity);
      labelRenderer.body.setLightTimeCorrection(labelRenderer.scene.lightTimeCorrection);
      labelRenderer.body.setColorshift(labelRenderer.scene.colorshift);
      labelRenderer.body.setAberrationCorrection(labelRenderer.scene.aberrationCorrection);
      ParticleRenderer particleRenderer = this.particleRenderer;
      BodyList selection = this.selection;
      int particleCount = 0;
      int index;

      // Gathers the selected bodies with positive luminosity into particleRenderer.particles,
      // walking the selection from the end. Existing PhaseSample objects are reused and only
      // missing ones are created; with 5 selected bodies of which 2 are luminous, the list ends
      // with exactly 2 entries after the trim below.
      for(index = selection.size(); --index >= 0; )
      {
         BodySnapshot snapshot;

         if((snapshot = selection.get(index)).getElements().getLuminosity() > 0.0d)
         {
            particleCount++;

            if(particleRenderer.particles.size() < particleCount)
               particleRenderer.particles.add(new PhaseSample());

            ((PhaseSample) particleRenderer.particles.get(particleCount - 1)).system = snapshot;
         }
      }

      // Remove any unused samples
      while(particleRenderer.particles.size() > particleCount)
         particleRenderer.particles.remove(particleRenderer.particles.size() - 1);

      // The particle tracer takes the same viewpoint settings, read from the particle renderer's
      // simulation.
      particleRenderer.tracer.setViewpointPosition(particleRenderer.simulation.viewpointPosition);
      particleRenderer.tracer.setViewpointVelocity(particleRenderer.simulation.viewpointVelocity);
      particleRenderer.tracer.setLightTimeCorrection(particleRenderer.simulation.lightTimeCorrection);
      particleRenderer.tracer.setColorshift(particleRenderer.simulation.colorshift);
      particleRenderer.tracer.setAberrationCorrection(particleRenderer.simulation.aberrationCorrection);

      // Draw orbits
      if(viewOptions.showOrbits() || viewOptions.showSelectedOrbits())
      {
         // Of the five element flags, only the first is on for this pass; the label pass turns on
         // the second and third and the apsides pass the last two, so each pass asks the same
         // painters for different elements.
         orbitMarkers.setVisibleElements(true, false, false, false, false);
         orbitMarkersMinor.setVisibleElements(true, false, false, false, false);
         orbitMarkersOutside.setVisibleElements(true, false, false, false, false);

         for(index = selection.size(); --index >= 0; )
         {
            BodySnapshot snapshot;
            Body body;
            // Bodies are identified by their star's number, the same id used by the selection set,
            // the separation, distance and approach modes, and isHiddenBody.
            int bodyId = (body = (snapshot = selection.get(index)).getBody()).getStar().getNumber();

            // Bodies without a parent are skipped, as is the body held by the selection spec.
            if(body.getParent() == null || isHiddenBody(bodyId))
               continue;

            // renderMode counts the options that ask for this body: 1 when either the global
            // option or the selection applies, 2 when both do. Mode 1 draws with the hairline
            // stroke and mode 2 with the thin stroke.
            int renderMode = 0;

            if(viewOptions.orbitsVisible)
               renderMode++;

            if(viewOptions.selectedOrbits && viewOptions.selection.contains(bodyId))
               renderMode++;

            int alpha1;

            // A body whose renderer reports alpha 0 is skipped. selectRenderer loads the snapshot
            // into a shared renderer, so getAlpha must be called on the result at once.
            if(renderMode > 0 && (alpha1 = selectRenderer(snapshot).getAlpha(5.0F, 10.0F)) > 0)
            {
               // The flag comes from the orbit's isBound; it picks the closed- or open-orbit
               // colour and is passed on to choosePainter.
               boolean retrograde = body.orbit.isBound();
               graphics.setStroke(renderMode == 1 ? hairlineStroke : thinStroke);
               graphics.setColor(retrograde ? primaryColorFor(alpha1) : secondaryColorFor(alpha1));
               // prepareOrbit loads the shared KeplerOrbit that the painter's add reads, so it
               // must come first.
               prepareOrbit(body);
               // choosePainter batches only fully opaque bodies whose flag is true; anything else
               // goes to the outside painter, which is drawn at once below with the stroke and
               // colour just set for this body.
               OrbitMarkers orbitRenderer1;
               (orbitRenderer1 = choosePainter(renderMode, alpha1, retrograde)).add();

               if(orbitRenderer1 == orbitMarkersOutside)
                  orbitMarkersOutside.flush();
            }
         }

         // The batches are drawn with fixed styles: the primary colour at full opacity, hairline
         // for mode 1 and thin for mode 2. These match what choosePainter lets into them.
         graphics.setStroke(hairlineStroke);
         graphics.setColor(primaryColor);
         orbitMarkers.flush();
         graphics.setStroke(thinStroke);
         graphics.setColor(primaryColor);
         orbitMarkersMinor.flush();
      }

      // Draw orbit labels
      if(viewOptions.showOrbitLabels() || viewOptions.showSelectedOrbitLabels())
      {
         // The label pass repeats the orbit pass with showAllNodes and selectedNodes, and also
         // sets a plain or bold font by mode.
         orbitMarkers.setVisibleElements(false, true, true, false, false);
         orbitMarkersMinor.setVisibleElements(false, true, true, false, false);
         orbitMarkersOutside.setVisibleElements(false, true, true, false, false);

         for(index = selection.size(); --index >= 0; )
         {
            BodySnapshot snapshot;
            Body body;
            int bodyId = (body = (snapshot = selection.get(index)).getBody()).getStar().getNumber();

            if(body.getParent() == null || isHiddenBody(bodyId))
               continue;

            int renderMode = 0;

            if(viewOptions.showAllNodes)
               renderMode++;

            if(viewOptions.selectedNodes && viewOptions.selection.contains(bodyId))
               renderMode++;

            int alpha2;

            if(renderMode > 0 && (alpha2 = selectRenderer(snapshot).getAlpha(5.0F, 10.0F)) > 0)
            {
               boolean retrograde = body.orbit.isBound();
               graphics.setStroke(renderMode == 1 ? hairlineStroke : thinStroke);
               graphics.setColor(retrograde ? primaryColorFor(alpha2) : secondaryColorFor(alpha2));
               graphics.setFont(renderMode == 1 ? primaryFont : smallFont);
               prepareOrbit(body);
               OrbitMarkers orbitRenderer2;
               (orbitRenderer2 = choosePainter(renderMode, alpha2, retrograde)).add();

               if(orbitRenderer2 == orbitMarkersOutside)
                  orbitMarkersOutside.flush();
            }
         }

         graphics.setStroke(hairlineStroke);
         graphics.setColor(primaryColor);
         graphics.setFont(primaryFont);
         orbitMarkers.flush();
         graphics.setStroke(thinStroke);
         graphics.setColor(primaryColor);
         graphics.setFont(smallFont);
         orbitMarkersMinor.flush();
      }

      // Draw apsides
      if(viewOptions.showApsides() || viewOptions.showSelectedApsides())
      {
         // The apsides pass repeats the same steps with showAllApsides and selectedApsides.
         orbitMarkers.setVisibleElements(false, false, false, true, true);
         orbitMarkersMinor.setVisibleElements(false, false, false, true, true);
         orbitMarkersOutside.setVisibleElements(false, false, false, true, true);

         for(index = selection.size(); --index >= 0; )
         {
            BodySnapshot snapshot;
            Body body;
            int bodyId = (body = (snapshot = selection.get(index)).getBody()).getStar().getNumber();

            if(body.getParent() == null || isHiddenBody(bodyId))
               continue;

            int renderMode = 0;

            if(viewOptions.showAllApsides)
               renderMode++;

            if(viewOptions.selectedApsides && viewOptions.selection.contains(bodyId))
               renderMode++;

            int alpha3;

            if(renderMode > 0 && (alpha3 = selectRenderer(snapshot).getAlpha(5.0F, 10.0F)) > 0)
            {
               boolean retrograde = body.orbit.isBound();
               graphics.setStroke(renderMode == 1 ? hairlineStroke : thinStroke);
               graphics.setColor(retrograde ? primaryColorFor(alpha3) : secondaryColorFor(alpha3));
               graphics.setFont(renderMode == 1 ? primaryFont : smallFont);
               prepareOrbit(body);
               OrbitMarkers orbitRenderer3;
               (orbitRenderer3 = choosePainter(renderMode, alpha3, retrograde)).add();

               if(orbitRenderer3 == orbitMarkersOutside)
                  orbitMarkersOutside.flush();
            }
         }

         graphics.setStroke(hairlineStroke);
         graphics.setColor(primaryColor);
         graphics.setFont(primaryFont);
         orbitMarkers.flush();
         graphics.setStroke(thinStroke);
         graphics.setColor(primaryColor);
         graphics.setFont(smallFont);
         orbitMarkersMinor.flush();
      }

      // Draw angular separations between pairs of bodies, for at most half a second
      if(viewOptions.showSeparations() || viewOptions.showSelectedSeparations())
      {
         MutableVector3 pointA = scratchVectorA;
         MutableVector3 pointB = scratchVectorB;
         // The half-second deadline is checked only before each outer step, so the inner loop of
         // the step under way always finishes. Each pair is visited once, since index2 runs below
         // index: 4 bodies give 6 pairs.
         long timeout = System.currentTimeMillis() + 500L;

         for(index = selection.size(); --index >= 0 && System.currentTimeMillis() <= timeout; )
         {
            Body bodyA;
            int bodyId = (bodyA = selection.get(index).getBody()).getStar().getNumber();
            int modeA;
            int alphaA;

            if((modeA = viewOptions.getSeparationMode(bodyId)) > 0 &&
                     (alphaA = selectRenderer(selection.get(index)).getAlpha(5.0F, 10.0F)) > 0)
            {
               // pointA is projected once per outer body and reused for all its partners; pointB
               // is overwritten for each partner.
               projectPosition(bodyA.getStar(), pointA);

               for(int index2 = index; --index2 >= 0; )
               {
                  Body bodyB;
                  int bodyId2 = (bodyB = selection.get(index2).getBody()).getStar().getNumber();
                  int modeB;
                  int alphaB;

                  if((modeB = viewOptions.getSeparationMode(bodyId2)) > 0 &&
                           (alphaB = selectRenderer(selection.get(index2)).getAlpha(5.0F, 10.0F)) > 0)
                  {
                     projectPosition(bodyB.getStar(), pointB);
                     // The weaker of the two bodies decides: the smaller mode picks stroke and
                     // font, and the smaller alpha the colour. Lines use three quarters of that
                     // alpha and text the full value; alphas 255 and 128 give 128, so the line is
                     // drawn at 96.
                     int nearDepth = Math.min(modeA, modeB);
                     int farDepth = Math.min(alphaA, alphaB);
                     graphics.setStroke(nearDepth == 1 ? hairlineStroke : thinStroke);
                     graphics.setColor(tertiaryColorFor(3 * farDepth / 4));
                     graphics.setFont(nearDepth == 1 ? primaryFont : smallFont);
                     // choosePainter2 batches only fully opaque pairs; pairs with partial alpha go
                     // to the outside painter and are flushed straight away with this pair's
                     // style.
                     ClippedLineDrawer orbit2DRenderer;
                     (orbit2DRenderer = choosePainter2(nearDepth, farDepth)).add(pointA, pointB);

                     if(orbit2DRenderer == orbitLinesOutside)
                        orbitLinesOutside.flush();

                     // The text needs both ends in front of the viewpoint. It is centred 8 pixels
                     // below the midpoint of the projected segment, and formatSeparation works
                     // from the screen coordinates.
                     if(!(pointA.getZ() <= 0.0d) && !(pointB.getZ() <= 0.0d))
                     {
                        double scaleFactor;
                        double nearX = (scaleFactor = viewOptions.getMagnification() / pointA.getZ()) * pointA.getX();
                        double nearY = scaleFactor * pointA.getY();
                        double farScale;
                        double farX = (farScale = viewOptions.getMagnification() / pointB.getZ()) * pointB.getX();
                        double farY = farScale * pointB.getY();
                        double focusX = 0.5d * (nearX + farX);
                        double focusY = 0.5d * (nearY + farY);
                        String text = projector.formatSeparation((float) nearX, (float) nearY, (float) farX, (float) farY);
                        graphics.setColor(tertiaryColorFor(farDepth));
                        UiUtils.drawCenteredText(graphics, (float) focusX, (float) focusY + 8.0F, text);
                     }
                  }
               }
            }
         }

         // Batched lines are drawn with the angle colour at alpha 191, hairline for mode 1 and
         // thin for mode 2.
         graphics.setStroke(hairlineStroke);
         graphics.setColor(tertiaryColorFor(191));
         graphics.setFont(primaryFont);
         orbitLines.flush();
         graphics.setStroke(thinStroke);
         graphics.setColor(tertiaryColorFor(191));
         graphics.setFont(smallFont);
         orbitLinesMinor.flush();
      }

      // Draw distances between pairs of bodies, for at most half a second
      if(viewOptions.showDistances() || viewOptions.showSelectedDistances())
      {
         // The distance pass uses the same pair walk, deadline and painter choice as the
         // separations, with distance modes in place of separation modes.
         MutableVector3 pointA = scratchVectorA;
         MutableVector3 pointB = scratchVectorB;
         Unit unit = units.getUnit(ElementKey.T_DISTANCE);
         long timeout = System.currentTimeMillis() + 500L;

         for(index = selection.size(); --index >= 0 && System.currentTimeMillis() <= timeout; )
         {
            Body bodyA;
            int bodyId = (bodyA = selection.get(index).getBody()).getStar().getNumber();
            int modeA;
            int alphaA;

            if((modeA = viewOptions.getDistanceMode(bodyId)) > 0 &&
                     (alphaA = selectRenderer(selection.get(index)).getAlpha(5.0F, 10.0F)) > 0)
            {
               projectPosition(bodyA.getStar(), pointA);

               for(int index2 = index; --index2 >= 0; )
               {
                  Body bodyB;
                  int bodyId2 = (bodyB = selection.get(index2).getBody()).getStar().getNumber();
                  int modeB;
                  int alphaB;

                  if((modeB = viewOptions.getDistanceMode(bodyId2)) > 0 &&
                           (alphaB = selectRenderer(selection.get(index2)).getAlpha(5.0F, 10.0F)) > 0)
                  {
                     projectPosition(bodyB.getStar(), pointB);
                     int nearDepth = Math.min(modeA, modeB);
                     int farDepth = Math.min(alphaA, alphaB);
                     graphics.setStroke(nearDepth == 1 ? hairlineStroke : thinStroke);
                     graphics.setColor(tertiaryColorFor(3 * farDepth / 4));
                     graphics.setFont(nearDepth == 1 ? primaryFont : smallFont);
                     ClippedLineDrawer orbit2DRenderer;
                     (orbit2DRenderer = choosePainter2(nearDepth, farDepth)).add(pointA, pointB);

                     if(orbit2DRenderer == orbitLinesOutside)
                        orbitLinesOutside.flush();

                     if(pointA.getZ() > 0.0d && pointB.getZ() > 0.0d)
                     {
                        double scaleFactor;
                        double nearX = (scaleFactor = viewOptions.getMagnification() / pointA.getZ()) * pointA.getX();
                        double nearY = scaleFactor * pointA.getY();
                        double farScale;
                        double farX = (farScale = viewOptions.getMagnification() / pointB.getZ()) * pointB.getX();
                        double farY = farScale * pointB.getY();
                        double focusX = 0.5d * (nearX + farX);
                        double focusY = 0.5d * (nearY + farY);
                        // The text is the distance between the two view-frame points, formatted to
                        // 4 digits with the unit symbol, and placed 8 pixels above the midpoint,
                        // whereas separation text sits 8 pixels below it.
                        String text = unit.format(pointA.distanceTo(pointB), 4).concat(" ").concat(unit.getSymbol());
                        graphics.setColor(tertiaryColorFor(farDepth));
                        UiUtils.drawCenteredText(graphics, (float) focusX, (float) focusY - 8.0F, text);
                     }
                  }
               }
            }
         }

         graphics.setStroke(hairlineStroke);
         graphics.setColor(tertiaryColorFor(191));
         graphics.setFont(primaryFont);
         orbitLines.flush();
         graphics.setStroke(thinStroke);
         graphics.setColor(tertiaryColorFor(191));
         graphics.setFont(smallFont);
         orbitLinesMinor.flush();
      }

      // Closest approaches are drawn by drawStarLabels.
      if(viewOptions.showClosestApproaches() || viewOptions.showSelectedClosestApproaches())
         drawStarLabels();

      // Draw trajectories
      if(viewOptions.showTrajectories() || viewOptions.showSelectedTrajectories())
      {
         byte nameStyle;
         // Label style 0 shows names and designations, 1 names only and 2 designations only; any
         // other value shows neither.
         boolean showName = (nameStyle = viewOptions.getLabelStyle().getMode()) == 1 || nameStyle == 0;
         boolean showDesignation = nameStyle == 2 || nameStyle == 0;
         // In legacy scaling mode, computeTimeFormat derives the time format from the track
         // settings; otherwise the configured time unit is used.
         Unit zeroCrossing = observer.isLegacyScaling() ? computeTimeFormat() : units.getUnit(ElementKey.G_TIME);
         starLabels.configure(showName, showDesignation, showDesignation, zeroCrossing);
         starLabelsMinor.configure(showName, showDesignation, showDesignation, zeroCrossing);
         starLabelsOutside.configure(showName, showDesignation, showDesignation, zeroCrossing);

         for(index = selection.size(); --index >= 0; )
         {
            BodySnapshot snapshot;
            CelestialBody star;
            // Unlike the orbit passes, this loop does not skip bodies without a parent; only the
            // hidden body is skipped.
            int bodyId = (star = (snapshot = selection.get(index)).getBody().getStar()).getNumber();

            if(isHiddenBody(bodyId))
               continue;

            int renderMode = 0;

            if(viewOptions.showAllTracks)
               renderMode++;

            if(viewOptions.selectedTracks && viewOptions.selection.contains(bodyId))
               renderMode++;

            int alpha4;

            if(renderMode > 0 && (alpha4 = selectRenderer(snapshot).getAlpha(5.0F, 10.0F)) > 0)
            {
               graphics.setStroke(renderMode == 1 ? hairlineStroke : thinStroke);
               graphics.setColor(Preferences2.getTrackStyle().withAlpha(alpha4));
               graphics.setFont(renderMode == 1 ? labelFont : altLabelFont);
               // integrate fills the shared spline for this star; an empty or reversed time span
               // means there is nothing to draw.
               planetPainter.integrate(spline, star);

               if(spline.startTime() < spline.endTime())
               {
                  ScenePainter labelRenderer2;

                  // Same split as in the other passes: fully opaque items are batched by mode, and
                  // the rest go to starLabelsOutside, which is flushed at the end of this body.
                  if(alpha4 == 255)
                     if(renderMode == 1)
                        labelRenderer2 = starLabels;
                     else
                        labelRenderer2 = starLabelsMinor;
                  else
                     labelRenderer2 = starLabelsOutside;

                  TrajectorySpline track;
                  // The sample count comes from the painter's recorder, cast to TrajectorySpline,
                  // and is copied into painter.count before any curve or label is drawn.
                  int size = (track = (TrajectorySpline) labelRenderer2.painter.recorder).sampleCount;
                  labelRenderer2.painter.count = size;

                  if(labelRenderer2.drawGrid)
                     labelRenderer2.painter.drawCurve(0, 1);

                  if(labelRenderer2.showLabels || labelRenderer2.antialias)
                  {
                     // Convert absolute time to a fading abscissa between zero and one
                     double epoch = track.startTime();
                     double fade = 1.0d / (track.endTime() - epoch);
                     // Infinite previous coordinates make the first sample count as having moved
                     // at least 30 pixels.
                     double previousX = Double.POSITIVE_INFINITY;
                     double previousY = Double.POSITIVE_INFINITY;
                     boolean filterLabel = false;
                     boolean bandIsCurrent = false;

                     for(int transitionIndex = 0; transitionIndex < size; transitionIndex++)
                     {
                        double time;
                        double bandClock = ((time = track.timeAt(transitionIndex)) - epoch) * fade;
                        labelRenderer2.painter.locate(bandClock, labelRenderer2.location);
                        // 900 is 30 squared. Distances are measured from the last sample that
                        // moved that far, not from the previous sample.
                        boolean clockBandChanged = labelRenderer2.location.distanceSq(previousX, previousY) >= 900.0d;
                        boolean timed;

                        // Time labels need 30 pixels of travel; the label after a timed one needs 6 pixels
                        if(timed = labelRenderer2.antialias && clockBandChanged)
                           filterLabel = true;
                        else if(bandIsCurrent)
                           filterLabel = labelRenderer2.location.distanceSq(previousX, previousY) >= 36.0d;

                        // A timed sample always gets a label carrying its time. The next sample
                        // then sets filterLabel by whether it lies at least 6 pixels (36 squared)
                        // from the reference point, and that value carries over to every later
                        // sample until the next timed one. If antialias is false, no sample is
                        // ever timed and no label is drawn.
                        bandIsCurrent = timed;

                        // Timed samples get their formatted time; any other label drawn gets null
                        // text.
                        if(filterLabel)
                           labelRenderer2.painter.drawLabel(bandClock, bandIsCurrent ?
                                 labelRenderer2.colorScheme.format(time) :
                                 null);

                        if(clockBandChanged)
                        {
                           previousX = labelRenderer2.location.getX();
                           previousY = labelRenderer2.location.getY();
                        }
                     }
                  }

                  // starLabelsOutside is flushed once per body, after its curve and labels have
                  // been queued with this body's style.
                  if(labelRenderer2 == starLabelsOutside)
                     starLabelsOutside.flush();
               }
            }
         }

         // Batched trajectories use the track colour at full opacity, with the plain font for mode
         // 1 and the bold font for mode 2.
         graphics.setStroke(hairlineStroke);
         graphics.setColor(accentColor);
         graphics.setFont(labelFont);
         starLabels.flush();
         graphics.setStroke(thinStroke);
         graphics.setColor(accentColor);
         graphics.setFont(altLabelFont);
         starLabelsMinor.flush();
      }

      if(viewOptions.showCoordinateAxes())
      {
         graphics.setStroke(hairlineStroke);
         graphics.setColor(Preferences2.getCoordinateAxisStyle().getColor());
         graphics.setFont(Preferences2.getCoordinateAxisStyle().getFont());
         // A null frame is passed to the axis renderer here, whereas drawBodyAnnotations passes
         // the body and home frames.
         pathDrawer.draw(null);
      }

      // Runs on every frame regardless of options, since besides vectors it draws each visible
      // body and starts the refraction and daylight passes at body 399.
      drawBodyVectors();

      if(viewOptions.showMarkers())
         drawBodyMarkers();

      // Draw elements for selected body
      if((viewOptions.showHorizon() || viewOptions.showHorizonHighlight()) && showPosition)
         drawHorizontalGrid(selectedBody, labelResolver.getLocation());

      // Both horizon steps need showPosition, which only fast mode with a positional label spec
      // can set; the highlight is also left out when the horizon style is plain.
      if(viewOptions.showHorizonHighlight() && !viewOptions.isHorizonPlain() && showPosition)
         drawHorizonHighlight(selectedBody, labelResolver.getLocation());

      // Measurements are processed on every frame; an empty list draws nothing.
      drawMeasurements();

      if(viewOptions.showRuler())
         drawRuler();

      // Filter image to grayscale version if requested
      if(viewOptions.isGrayscale())
         grayscaleOp.filter(this.getImage(), this.getImage());

      // The grayscale filter above has already run, so with grayscale on a mode-1 capture holds
      // gray pixels. Returning here leaves out the magnitude scale, captions, logo and inversion.
      if(outputMode == 1)
      {
         capturePixels();

         return null;
      }

      // Mode 2 copies back pixels captured earlier. It needs pixelBuffer, which is set by a
      // previous capture in mode 1 or by the refraction path for body 399.
      if(outputMode == 2)
      {
         // Mode 2 writes pixelBuffer back through the raster canvas, as gray or colour according
         // to the current option.
         if(viewOptions.isGrayscale())
            rasterCanvas.toGrayscale(pixelBuffer);
         else
            rasterCanvas.convertColor(pixelBuffer);
      }

      // The overlays below are drawn after grayscale and capture, so they keep their colours and
      // are not part of a captured buffer.
      if(viewOptions.showMagnitudeScale())
         drawMagnitudeScale();

      if(viewOptions.showDiagnostics())
      {
         // Diagnostics fill caption rows 0 to 6 from the top-left corner.
         drawCaption(0, "Java " + System.getProperty("java.version"));
         drawCaption(1, "Size: " + canvasWidth + " x " + canvasHeight);
         drawCaption(2, "Magnification: " + SkyUnits.DECIMAL.format(viewOptions.getMagnification(), 4));
         drawCaption(3, "Brightness: " + SkyUnits.DECIMAL.format(viewOptions.getBrightness(), 4));
         drawCaption(4, "Limiting Magnitude: " + SkyUnits.DECIMAL.format(viewOptions.getLimitingMagnitude(), 4));
         drawCaption(5, "Particle Threshold: " + SkyUnits.DECIMAL.format(viewOptions.getParticleThreshold(), 4));
         drawCaption(6, "Star Threshold: " + SkyUnits.DECIMAL.format(viewOptions.getStarThreshold(), 4));
      }

      if(viewOptions.showLogo())
         UiUtils.drawWatermark(UiUtils.logo, image);

      // Inversion is the final step and covers the whole raster, overlays included.
      if(viewOptions.refreshDisplay())
         rasterCanvas.invert();

      return image;
   }

   private BufferedImage getImage()
   {
      return image;
   }

   /**
    * Draws the local horizon grid of a surface site: the frame comes from the body's rotation at
    * the site, with latitudes in degrees and longitudes as azimuth.
    */
   private void drawHorizontalGrid(CelestialBody body, Location site)
   {
      assert body.orbit.getEpoch() == observer.bodySystem.time;
      graphics.setStroke(hairlineStroke);
      graphics.setColor(Preferences2.getHorizontalGridStyle().color);
      graphics.setFont(Preferences2.getHorizontalGridStyle().font);
      ClipRegion frame = body.orbit.computeMatrixAt(site, scratchRotation);

      if(viewOptions.horizontalGrid)
      {
         primaryGrid.setUnits(AngleUnit.DEGREES, AngleUnit.AZIMUTH);
         // The zero-altitude label is skipped when the named Horizon circle is drawn.
         primaryGrid.skipZeroLabel = viewOptions.horizon;
         primaryGrid.drawGrid((AxisRotation) frame);
      }

      if(viewOptions.horizon)
      {
         secondaryGrid.setUnits(AngleUnit.DEGREES, AngleUnit.AZIMUTH);
         secondaryGrid.drawParallel(0.0d,
               LabelResources.getLabel("Resources/Bundles/Label/Label", "Horizon", new Object[0]), frame);

         // Without the full grid, zenith and nadir are drawn at plus and minus pi/2, as in the
         // other grids.
         if(!viewOptions.horizontalGrid)
         {
            secondaryGrid.drawParallel(0.5d * Math.PI,
                  LabelResources.getLabel("Resources/Bundles/Label/Label", "Zenith", new Object[0]), frame);
            secondaryGrid.drawParallel(-0.5d * Math.PI,
                  LabelResources.getLabel("Resources/Bundles/Label/Label", "Nadir", new Object[0]), frame);
         }
      }
   }

   // Draw the closest approaches between pairs of bodies, for at most half a second
   private void drawStarLabels()
   {
      // Local aliases of the shared scratch fields; pointA and pointB are the same objects used by
      // the separation and distance passes.
      EllipticElements dirA = scratchDirA;
      EllipticElements dirB = scratchDirB;
      Vector32 offsetA = scratchPointA;
      StateVectors2 matrixA = scratchMatrixA;
      StateVectors2 matrixB = scratchMatrixB;
      MutableVector3 pointA = scratchVectorA;
      MutableVector3 pointB = scratchVectorB;
      Unit unit = units.getUnit(ElementKey.T_DISTANCE);
      long timeout = System.currentTimeMillis() + 500L;

      for(int index = selection.bodies.size(); --index >= 0 && System.currentTimeMillis() <= timeout; )
      {
         Body body1;
         // primary1 and primary2 are the stars of the bodies' parents. A body is skipped when its
         // parent star is null or when its approach mode or alpha is zero.
         Body primary1 = (body1 = selection.get(index).state).parent.star;
         int starId1 = body1.star.number;
         int star1;
         int fade1;

         if(!((star1 = viewOptions.getApproachMode(starId1)) > 0 &&
                     (fade1 = selectRenderer(selection.get(index)).getAlpha(5.0F, 10.0F)) > 0 && primary1 != null))
            continue;

         for(int index1 = index; --index1 >= 0; )
         {
            Body body2;
            Body primary2 = (body2 = selection.get(index1).state).parent.star;
            int starId2 = body2.star.number;
            int star2;
            int fade2;

            if(!((star2 = viewOptions.getApproachMode(starId2)) > 0 &&
                        (fade2 = selectRenderer(selection.get(index1)).getAlpha(5.0F, 10.0F)) > 0 && primary2 != null))
               continue;

            // As in the separation pass, the smaller mode picks stroke and font and the smaller
            // alpha the colour.
            int alphaA = Math.min(star1, star2);
            int alphaB = Math.min(fade1, fade2);
            // Orbits are copied into scratch elements so the solver and setTrueAnomaly can change
            // them without touching the bodies; offsetA is set from the two parents' positions.
            dirA.copyFrom(body1.orbit);
            dirB.copyFrom(body2.orbit);
            offsetA.setDifference(body1.parent.getPosition(), body2.parent.getPosition());
            // The solver yields the two true anomalies of closest approach and the distance
            // between them, used below for the points and the text.
            Metric metric = projectionSolver.solve(dirA, dirB, offsetA);

            // Advance both bodies to the time of closest approach
            dirA.setTrueAnomaly(metric.getAngle1());
            // State vectors from the gravitational parameter and the new anomaly give a position
            // relative to the parent. Adding the parent's position and rotating into the view
            // frame places each approach point; unlike projectPosition, no light-time correction
            // is applied here.
            matrixA.setFromElements(body1.getGravitationalParameter(), dirA);
            pointA.copyFrom(body1.parent.getPosition());
            pointA.add(matrixA.position);
            pointA.transform(viewOptions.frame);
            dirB.setTrueAnomaly(metric.getAngle2());
            matrixB.setFromElements(body2.getGravitationalParameter(), dirB);
            pointB.copyFrom(body2.parent.getPosition());
            pointB.add(matrixB.position);
            pointB.transform(viewOptions.frame);
            // Lines use the closed-orbit colour at three quarters of alphaB, and the text uses the
            // full value.
            graphics.setStroke(alphaA == 1
                                     ? hairlineStroke
                                     : thinStroke);
            graphics.setColor(Preferences2.getClosedOrbitStyle().withAlpha(3 * alphaB / 4));
            graphics.setFont(alphaA == 1
                                   ? primaryFont
                                   : smallFont);
            ClippedLineDrawer orbit2DRenderer;
            (orbit2DRenderer = choosePainter2(alphaA, alphaB)).add(pointA, pointB);

            if(orbit2DRenderer == orbitLinesOutside)
               orbitLinesOutside.flush();

            // The text is placed at the midpoint of the projected segment, and only when both ends
            // are in front of the viewpoint.
            if(pointA.z > 0.0d && pointB.z > 0.0d)
            {
               double scaleFactor;
               double nearX = (scaleFactor = viewOptions.scale / pointA.z) * pointA.x;
               double nearY = scaleFactor * pointA.y;
               double farScale;
               double farX = (farScale = viewOptions.scale / pointB.z) * pointB.x;
               double farY = farScale * pointB.y;
               double focusX = 0.5d * (nearX + farX);
               double focusY = 0.5d * (nearY + farY);
               String text = unit.format(metric.getRootDistance(), 4).concat(" ").concat(unit.getSymbol());
               graphics.setColor(Preferences2.getClosedOrbitStyle().withAlpha(alphaB));
               UiUtils.drawCenteredText(graphics, (float) focusX, (float) focusY, text);
            }
         }
      }

      // Batched approach lines use the closed-orbit colour at alpha 191.
      graphics.setStroke(hairlineStroke);
      graphics.setColor(Preferences2.getClosedOrbitStyle().withAlpha(191));
      graphics.setFont(primaryFont);
      orbitLines.flush();
      graphics.setStroke(thinStroke);
      graphics.setColor(Preferences2.getClosedOrbitStyle().withAlpha(191));
      graphics.setFont(smallFont);
      orbitLinesMinor.flush();
   }

   // Draw velocity and acceleration vectors of the selected bodies
   private void drawBodyVectors()
   {
      boolean drawVelocity, drawAcceleration;
      Body4 focusBody;
      Vector32 focusVelocity = null;
      Vector32 focusAcceleration = null;
      double velocityScale = 0.0d;
      double accelerationScale = 0.0d;

      // Velocity data is also computed when trajectories are shown, although drawVelocityVector is
      // called only for bodies with a positive velocity mode.
      drawVelocity = this.viewOptions.showAllVelocities || this.viewOptions.selectedVelocities ||
                     this.viewOptions.showAllTracks || this.viewOptions.selectedTracks;
      drawAcceleration = this.viewOptions.showAllAccelerations || this.viewOptions.selectedAccelerations;

      if(drawVelocity || drawAcceleration)
      {
         // Vectors are drawn relative to the focus body: its velocity and acceleration are
         // subtracted from every body's. Without a focus body, the velocity of the object returned
         // by collectBodies is used and the reference acceleration is zero.
         focusBody = this.getFocusBody();

         if(drawVelocity)
         {
            focusVelocity = focusBody == null
                                  ? observer.bodySystem.collectBodies().getVelocity()
                                  : focusBody.getVelocity();
            // Velocity length scales with one time step and acceleration with its square:
            // sensitivity 2 and step 10 give 20 for velocity and 400 for acceleration, so the
            // vectors scale as v*t and a*t^2.
            velocityScale = Preferences2.getVelocitySensitivity() * this.observer.simulation.timeStep;
         }

         if(drawAcceleration)
         {
            focusAcceleration = focusBody == null
                                      ? new Vector32()
                                      : this.computeAcceleration(focusBody);
            double accelerationSensitivity = Preferences2.getAccelerationSensitivity() * this.observer.simulation.timeStep;
            accelerationScale = accelerationSensitivity * accelerationSensitivity;
         }
      }

      // Bodies are visited from the end of the selection, so those listed first are drawn last and
      // lie on top.
      for(int index = selection.bodies.size(); --index >= 0; )
      {
         BodySnapshot snapshot = selection.get(index);
         Drawable renderer = selectRenderer(snapshot);
         int bodyId;

         // With refraction on, reaching body 399 captures the current pixels, and the refraction
         // task redraws them bent by the atmosphere. The task is built once, and the first capture
         // creates pixelBuffer, which the task needs.
         if((bodyId = snapshot.state.star.number) == 399 && this.viewOptions.applyRefraction)
         {
            // The capture runs on every such frame and comes before the task is created, since the
            // task receives pixelBuffer when it is constructed.
            this.capturePixels();

            if(this.orbitPainter == null)
               this.orbitPainter = new ImageRenderTask(this.observer, this.viewOptions, this.rasterCanvas,
                     this.pixelBuffer);
            this.orbitPainter.refresh();
         }

         // A hidden body gets neither vectors nor its own drawing.
         if(!this.isHiddenBody(bodyId))
         {
            int posVecState = this.viewOptions.getVelocityMode(bodyId);
            int speedVecState = this.viewOptions.getAccelerationMode(bodyId);
            int alpha;

            // Vectors use the getAlpha pair (2.5, 5), where the orbit and pair passes use (5, 10).
            if((posVecState > 0 || speedVecState > 0)
                     && (alpha = renderer.getAlpha(2.5F, 5.0F)) > 0)
            {
               if(posVecState > 0)
               {
                  // Mode 2 draws in bold; bold is cleared afterwards so the body drawn next is not
                  // bold.
                  this.drawer.setBold(posVecState == 2);
                  this.drawer.setColor(Preferences2.getVelocityStyle().withAlpha(alpha));
                  this.drawVelocityVector(snapshot, focusVelocity, velocityScale);
                  this.drawer.setBold(false);
               }

               if(speedVecState > 0)
               {
                  this.drawer.setBold(speedVecState == 2);
                  this.drawer.setColor(Preferences2.getAccelerationStyle().withAlpha(alpha));
                  this.drawAccelerationVector(snapshot, focusAcceleration, accelerationScale);
                  this.drawer.setBold(false);
               }
            }

            // The body itself is drawn after its vectors, so it sits on top of them.
            renderer.draw();
         }

         // With daylight on, reaching body 399 paints the daylight sky with the parallel
         // rasterizer, which is created on the first frame that needs it and then reused.
         if(bodyId == 399 && this.viewOptions.daylight)
         {
            // Created on first need and reused; refresh repaints it for the current frame.
            if(this.cometPainter == null)
               this.cometPainter = new ParallelRaster(this.observer, this.viewOptions, this.rasterCanvas);
            this.cometPainter.refresh();
         }

         CelestialBody star;

         // Annotations need at least one annotation flag set and a non-null orbit on the star.
         if(!this.showHorizonLabels && !this.showHorizonCurves && !this.showTropics && !this.showConstellationNames
                  && !this.showMeridianLabels || (star = snapshot.state.star).orbit == null)
            continue;

         this.drawBodyAnnotations(star);
      }
   }

   // Draw position markers of the selected bodies
   private void drawBodyMarkers()
   {
      // Markers go over the bodies in reverse selection order.
      for(int index = selection.bodies.size(); --index >= 0; )
      {
         BodySnapshot snapshot;
         Body body;

         // Skip central bodies unless only one body is selected
         if((body = (snapshot = selection.get(index)).state).isRoot() && selection.bodies.size() != 1)
            continue;

         // The body's position is projected into scratchVectorA, and a marker is drawn only if
         // that point is in front of the viewpoint.
         this.projectPosition(body, scratchVectorA);

         if(scratchVectorA.z > 0.0d)
         {
            double radius = body.star.radius;
            // isDraw compares the distance from the snapshot position to the projected point with
            // radius * radius; when it is true, the rings are drawn in greys instead of black and
            // white.
            boolean isDraw = snapshot.position.distanceTo(scratchVectorA) < radius *
                                                                                                       radius;
            this.drawMarker(scratchVectorA, isDraw);
         }
      }
   }

   // Draw distance markers
   private void drawMeasurements()
   {
      // The refraction mapper is updated once, before any measurement is mapped.
      if(viewOptions.applyRefraction)
         screenMapper.update();

      PairList measurements = viewOptions.measurements;

      // Each end of a measurement is either a body, marked by a NaN first coordinate with the body
      // id held as an int, or a fixed position. anchored counts the body ends, from 0 to 2.
      for(int index = 0; index < measurements.size(); index++)
      {
         int anchored = 0;

         if(measurements.isFirstNaN(index))
         {
            Body body;

            // A body id that no longer resolves to a family drops the whole measurement.
            if((body = observer.bodySystem.getFamilyById(measurements.getFirstInt(index))) == null)
               continue;

            projectPosition(body.star, scratchVectorA);
            anchored++;
         }
         else
         {
            scratchVectorA.copyFrom(measurements.getFirst(index));
            scratchVectorA.transform(viewOptions.frame);
         }

         // Each end must be in front of the viewpoint, or the measurement is skipped.
         if(scratchVectorA.z <= 0.0d)
            continue;

         double scale;
         float nearX = (float) ((scale = viewOptions.scale / scratchVectorA.z) * scratchVectorA.x);
         float nearY = (float) (scale * scratchVectorA.y);

         if(measurements.isSecondNaN(index))
         {
            Body body;

            if((body = observer.bodySystem.getFamilyById(measurements.getSecondInt(index))) == null)
               continue;

            projectPosition(body.star, scratchVectorB);
            anchored++;
         }
         else
         {
            scratchVectorB.copyFrom(measurements.getSecond(index));
            scratchVectorB.transform(viewOptions.frame);
         }

         if(scratchVectorB.z <= 0.0d)
            continue;

         double farScale;
         float farX = (float) ((farScale = viewOptions.scale / scratchVectorB.z) * scratchVectorB.x);
         float farY = (float) (farScale * scratchVectorB.y);

         // With refraction on, both screen ends pass through screenMapper's inverse mapping before
         // drawing.
         if(viewOptions.applyRefraction)
         {
            scratchPoint2D.setLocation(nearX, nearY);
            screenMapper.inverseTransformPoint(scratchPoint2D);
            nearX = (float) scratchPoint2D.getX();
            nearY = (float) scratchPoint2D.getY();
            scratchPoint2D.setLocation(farX, farY);
            screenMapper.inverseTransformPoint(scratchPoint2D);
            farX = (float) scratchPoint2D.getX();
            farY = (float) scratchPoint2D.getY();
         }

         // Ends not anchored to a body make the line fainter
         graphics.setStroke(thinStroke);
         // Alpha falls by 75 for each unanchored end: 2 body ends give 255, 1 gives 180 and 0
         // gives 105.
         graphics.setColor(Preferences2.getAngleStyle().withAlpha(255 - 75 * (2 - anchored)));
         graphics.setFont(Preferences2.getAngleStyle().font);
         drawer.drawLine(nearX, nearY, farX, farY);
         // The text uses the full-opacity angle colour and formatSeparation on the screen ends,
         // after any refraction mapping.
         graphics.setColor(Preferences2.getAngleStyle().color);
         String text = projector.formatSeparation(nearX, nearY, farX, farY);
         UiUtils.drawCenteredText(graphics, 0.5F * (nearX + farX), 0.5F * (nearY + farY), text);
      }
   }

   /**
    * Tints the site's horizon grid at low opacity by drawing secondaryGrid's full grid in white
    * through overlayComposite.
    */
   private void drawHorizonHighlight(CelestialBody body, Location site)
   {
      graphics.setColor(Color.WHITE);
      Composite originalComposite = graphics.getComposite();
      graphics.setComposite(overlayComposite);
      assert body.orbit.getEpoch() == observer.bodySystem.time;
      ClipRegion frame = body.orbit.computeMatrixAt(site, scratchRotation);
      secondaryGrid.drawGrid(frame);
      // Restoring the composite keeps everything drawn afterwards opaque.
      graphics.setComposite(originalComposite);
   }

   /**
    * Draws a 100-pixel grid and centre cross hairs straight into the raster in device coordinates,
    * bypassing the Graphics2D translation.
    */
   private void drawRuler()
   {
      final int canvasWidth = viewOptions.width;
      final int canvasHeight = viewOptions.height;
      final int halfWidth = canvasWidth >>> 1;
      final int halfHeight = canvasHeight >>> 1;
      // Each loop starts at half mod 100, so a line falls on the centre: width 850 gives half 425
      // and a start of 25, so lines sit at 25, 125, ..., 425, ..., 825, and the one at 425 gets
      // the other colour.
      final PixelSink rasterPainter = this.rasterCanvas;

      // Draw vertical grid lines
      for(int i1 = halfWidth - 100 * (halfWidth / 100); i1 < canvasWidth; i1 += 100)
         rasterPainter.drawVerticalLine(i1, 0, canvasHeight, i1 == halfWidth
                                                              ? 0x606060
                                                              : 0x404040);

      // Draw horizontal grid lines
      for(int i1 = halfHeight - 100 * (halfHeight / 100); i1 < canvasHeight; i1 += 100)
         rasterPainter.drawHorizontalLine(0, i1, canvasWidth, i1 == halfHeight
                                                             ? 0x606060
                                                             : 0x404040);

      // Draw cross hairs
      rasterPainter.drawVerticalLine(halfWidth, halfHeight - 5, 10, 0xffffff);
      // The cross hairs are 10 pixels long on each axis, starting 5 pixels before the centre.
      rasterPainter.drawHorizontalLine(halfWidth - 5, halfHeight, 10, 0xffffff);
   }

   // Draw a key of star markers for the twelve faintest visible magnitudes in the top right corner
   private void drawMagnitudeScale()
   {
      int maxMagnitude;
      // Shows twelve rows, from maxMagnitude - 11 up to maxMagnitude, where maxMagnitude is
      // absoluteMagnitude of 1/intensity truncated towards zero.
      int magnitude = (maxMagnitude = (int) Astrophysics.absoluteMagnitude(1.0d / viewOptions.intensity)) - 11;
      Font fontA = Preferences2.getLuminousStyle().font;
      FontMetrics metricsA = Preferences2.getLuminousStyle().metrics;
      String unitLabel = LabelResources.getLabel("Resources/Bundles/Label/Label", "Magnitude", new Object[0]);
      int labelWidth = metricsA.stringWidth(unitLabel);
      int rowHeight;
      // rowHeight is 1.5 line heights and halfRow is half of that; with a line height of 12, rows
      // are 18 high and halfRow is 9. The box holds a title row plus 12 marker rows, 13 rows in
      // all, so it is 234 pixels high.
      int halfRow = (rowHeight = 3 * metricsA.getHeight() >> 1) >> 1;
      int boxWidth;
      int halfBox = (boxWidth = labelWidth + 8) >> 1;
      int boxHeight = rowHeight * 13;
      int right;
      // Coordinates are relative to the centre: with width 800 the right edge is at 390, 10 pixels
      // inside the canvas, and top lies 10 pixels below the top edge.
      int left = (right = (viewOptions.width >> 1) - 10) - boxWidth;
      int top;
      int bottom = (top = -(viewOptions.height >> 1) + 10) + boxHeight;

      // Fill the background
      drawer.setColor(Color.BLACK);
      int centerX = left + halfBox;
      // fillBox is called at centres boxWidth - 1 apart down the column, with halfBox as its size
      // argument, and once more at lastY so the black fill reaches the bottom border.
      int lastY = bottom - halfBox;

      for(int yIndex = top + halfBox; yIndex < lastY; yIndex += boxWidth - 1)
         drawer.fillBox(centerX, yIndex, halfBox);
      drawer.fillBox(centerX, lastY, halfBox);

      // Draw the border
      drawer.setColor(Color.WHITE);
      drawer.drawLine(left, top, right, top);
      drawer.drawLine(left, bottom, right, bottom);
      drawer.drawLine(left, top, left, bottom);
      drawer.drawLine(right, top, right, bottom);

      drawer.setColor(Color.WHITE);
      drawer.setFont(fontA);
      // The title is centred in the first row.
      drawer.drawString(centerX - (labelWidth >> 1), top + halfRow + (metricsA.getAscent() >> 1) - 1, unitLabel);

      int markerX = left + halfBox - halfRow;
      int textX = left + halfBox;
      int markerY;
      // The text baseline is lowered so the digits sit level with each marker's centre.
      int textY = (markerY = top + rowHeight + halfRow) + metricsA.getMaxAscent() - (metricsA.getHeight() >> 1);

      for(; magnitude <= maxMagnitude; magnitude++)
      {
         // Each marker glows with the intensity a star of that magnitude would have under the
         // current intensity setting.
         double factor = Astrophysics.luminosityFromMagnitude(magnitude);
         double scaledMagnitude = viewOptions.intensity * factor;
         rasterPainter.drawGlow(markerX, markerY, 0xffffff, scaledMagnitude);
         // Non-negative numbers are shifted by the width of a space so their digits roughly line
         // up with those of negative numbers, which start with a minus sign.
         int indent = magnitude >= 0 ? metricsA.charWidth(' ') : 0;
         drawer.drawString(textX + indent, textY, String.valueOf(magnitude));
         markerY += rowHeight;
         textY += rowHeight;
      }
   }

   /**
    * These colour helpers read the style on each call, so a changed preference applies on the next
    * use.
    */
   private static Color primaryColorFor(int alpha)
   {
      return Preferences2.getClosedOrbitStyle().withAlpha(alpha);
   }

   private static Color secondaryColorFor(int alpha)
   {
      return Preferences2.getOpenOrbitStyle().withAlpha(alpha);
   }

   private static Color tertiaryColorFor(int alpha)
   {
      return Preferences2.getAngleStyle().withAlpha(alpha);
   }

   /**
    * Resolves the focus spec against the simulation; a Body resolves to its star, and null stays
    * null.
    */
   private Body4 getFocusBody()
   {
      Body4 focusBody;
      return (focusBody = this.viewOptions.focusSpec.resolve(this.observer.bodySystem)) == null
                   ? null :
                   focusBody instanceof Body
                         ? ((Body) focusBody).star : focusBody;
   }

   /**
    * True when the id is the body held by the selection spec or the body of its positional
    * location; such a body is left out of the orbit, trajectory and vector passes.
    */
   private boolean isHiddenBody(int id)
   {
      LocationHolder labelResolver = this.viewOptions.selectionSpec;
      boolean labelMode = labelResolver.hasBody() && labelResolver.refNo == id
                                || labelResolver.isPositional() && labelResolver.location.refNo == id;
      return labelMode;
   }

   /**
    * Loads the shared KeplerOrbit with the light-time-corrected position of the body's parent, the
    * parent's velocity, the body's gravitational parameter and a copy of its orbital elements. It
    * overwrites scratchVectorA and scratchDirA.
    */
   private void prepareOrbit(Body body)
   {
      LightTimeSolver.retardPosition(viewOptions.viewpointPosition, viewOptions.viewpointVelocity,
            body.parent, viewOptions.observationTime,
            viewOptions.lightTimeCorrection, scratchVectorA);
      scratchDirA.copyFrom(body.orbit);
      keplerOrbit.setElements(scratchVectorA, body.parent.getVelocity(),
            body.getGravitationalParameter(), scratchDirA);
   }

   /**
    * Luminous bodies are drawn by labelRenderer and all others by particleRenderer. The returned
    * renderer holds this snapshot only until the next call, so its getAlpha or draw must follow at
    * once.
    */
   private Drawable selectRenderer(BodySnapshot snapshot)
   {
      if(snapshot.state.star.luminosity > 0.0d)
      {
         labelRenderer.setBody(snapshot);
         return labelRenderer;
      }
      else
      {
         particleRenderer.update(snapshot);
         return particleRenderer;
      }
   }

   /**
    * Fully opaque items with the flag set go to orbitMarkers in mode 1 and to orbitMarkersMinor
    * otherwise; any other combination goes to orbitMarkersOutside, which callers flush right away.
    */
   private OrbitMarkers choosePainter(int mode, int alpha, boolean isRetrograde)
   {
      if(alpha == 255 && isRetrograde)
         if(mode == 1)
            return orbitMarkers;
         else
            return orbitMarkersMinor;
      else
         return orbitMarkersOutside;
   }

   /**
    * Same choice without the flag: alpha 255 picks orbitLines for mode 1 and orbitLinesMinor
    * otherwise, and any lower alpha picks orbitLinesOutside.
    */
   private ClippedLineDrawer choosePainter2(int mode, int alpha)
   {
      if(alpha == 255)
         if(mode == 1)
            return orbitLines;
         else
            return orbitLinesMinor;
      else
         return orbitLinesOutside;
   }

   /**
    * Gives the apparent position: light-time corrected for the viewpoint at the observation time,
    * then rotated into the view frame. target is both filled and returned.
    */
   private MutableVector3 projectPosition(Component2 position, MutableVector3 target)
   {
      LightTimeSolver.retardPosition(viewOptions.viewpointPosition, viewOptions.viewpointVelocity,
            position, viewOptions.observationTime,
            viewOptions.lightTimeCorrection, target);
      target.transform(viewOptions.frame);
      return target;
   }

   /**
    * Allocates a new result vector, so the focus acceleration stays apart from the scratch
    * vectors.
    */
   private Vector32 computeAcceleration(Body4 focusBody)
   {
      return computeAcceleration(focusBody, new Vector32());
   }

   // Sum the gravitational acceleration on the focus body from all bodies outside its family
   private Vector32 computeAcceleration(Body4 focusBody, Vector32 focusAcceleration)
   {
      // A Body focus excludes its whole family tree; any other focus excludes only the family
      // whose star is that object.
      Body focusFamily = focusBody instanceof Body
                     ? (Body) focusBody : null;

      // The vector is cleared first because callers pass reused objects, such as scratchPointC.
      focusAcceleration.setZero();

      Simulation sim;
      for(int index = (sim = this.observer.bodySystem).families.size(); --index >= 0; )
      {
         Body family = sim.getFamily(index);
         CelestialBody member = family.star;
         boolean isFocusBody = focusFamily == null
                 ? member == focusBody
                 : family == focusFamily || family.isDescendantOf(focusFamily);

         if(!isFocusBody)
         {
            double accelVecCoord1, accelVecCoord2, accelVecCoord3;

            if(member.getMass() > 0.0d)
            {
               ReadablePosition rg2 = member.getPosition();
               ReadablePosition rg3 = focusBody.getPosition();
               accelVecCoord1 = rg2.getX() - rg3.getX();
               accelVecCoord2 = rg2.getY() - rg3.getY();
               accelVecCoord3 = rg2.getZ() - rg3.getZ();
               double accelVecCoord4 = accelVecCoord1 * accelVecCoord1 + accelVecCoord2 *
                                                                               accelVecCoord2 + accelVecCoord3 *
                                                                                                      accelVecCoord3;
               // Each term is m d / |d|^3, with d running from the focus to the member; massless
               // families add nothing. A mass of 6e24 at 1e7 units gives 6e24 / 1e21 = 6000 before
               // the final scaling, which turns it into about 4.0e-7.
               double accelMultCoord = member.getMass() / (Math.sqrt(accelVecCoord4) * accelVecCoord4);
               focusAcceleration.add(accelVecCoord1 * accelMultCoord, accelVecCoord2 * accelMultCoord,
                       accelVecCoord3 * accelMultCoord);
            }
         }
      }

      // Gravitational constant
      focusAcceleration.scale(6.6725985e-11);
      // The same vector object that was passed in is returned.
      return focusAcceleration;
   }

   /**
    * Draws one body's velocity relative to the reference, rotated into the view frame and scaled,
    * as a line from the body's snapshot position to the tip. The line goes through
    * orbitLinesOutside and is flushed at once with the current graphics state.
    */
   private void drawVelocityVector(BodySnapshot snapshot, ReadableVector reference, double velocityLengthFException)
   {
      scratchPointA.copyFrom(snapshot.state.star.getVelocity());
      scratchPointA.subtract(reference);
      scratchPointA.transform(viewOptions.frame);
      scratchPointA.scale(velocityLengthFException);
      scratchVectorA.copyFrom(snapshot.position);
      scratchVectorA.add(scratchPointA);
      orbitLinesOutside.add(snapshot.position, scratchVectorA);
      orbitLinesOutside.flush();
   }

   /**
    * Same as the velocity vector, with the body's acceleration from computeAcceleration written
    * into scratchPointC.
    */
   private void drawAccelerationVector(BodySnapshot snapshot, ReadableVector reference,
                                       double accelerationLengthFException)
   {
      this.computeAcceleration(snapshot.state.star, scratchPointC);
      scratchPointC.subtract(reference);
      scratchPointC.transform(viewOptions.frame);
      scratchPointC.scale(accelerationLengthFException);
      scratchVectorA.copyFrom(snapshot.position);
      scratchVectorA.add(scratchPointC);
      orbitLinesOutside.add(snapshot.position, scratchVectorA);
      orbitLinesOutside.flush();
   }

   /**
    * Draws three concentric rings at a projected point: dark rings of radius 4 and 6 around a
    * light one of radius 5, in grey variants when isOccultDraw is set. The caller must make sure z
    * is positive.
    */
   private void drawMarker(MutableVector3 target, boolean isOccultDraw)
   {
      float nearX, nearY;

      double scale = viewOptions.scale / target.getZ();
      nearX = (float) (scale * target.getX());
      nearY = (float) (scale * target.getY());

      // With refraction on, the point passes through screenMapper.transformPoint before the rings
      // are drawn.
      if(viewOptions.applyRefraction)
      {
         scratchPoint2D.setLocation(nearX, nearY);
         screenMapper.transformPoint(scratchPoint2D);
         nearX = (float) scratchPoint2D.getX();
         nearY = (float) scratchPoint2D.getY();
      }

      drawer.setBold(false);
      drawer.setColor(isOccultDraw
            ? Color.DARK_GRAY
            : Color.BLACK);
      drawer.drawCircle(nearX, nearY, 4.0F);
      drawer.drawCircle(nearX, nearY, 6.0F);
      drawer.setColor(isOccultDraw
            ? Color.LIGHT_GRAY
            : Color.WHITE);
      drawer.drawCircle(nearX, nearY, 5.0F);
   }

   /**
    * Copies the raster into pixelBuffer, one int per pixel in row order, reusing the array while
    * the pixel count is unchanged.
    */
   private void capturePixels()
   {
      final int captureWidth = image.getWidth();
      final int captureHeight = image.getHeight();

      if(pixelBuffer == null || pixelBuffer.length != captureWidth * captureHeight)
         pixelBuffer = new int[captureWidth * captureHeight];

      image.getRaster().getDataElements(0, 0, captureWidth, captureHeight, pixelBuffer);
   }

   /**
    * Calculates the time format to use according to the date and time precision chosen in the view options.
    */
   private TimeUnit computeTimeFormat()
   {
      TimeUnit timeFormat1;
      int timeScale;
      byte dateFieldCount, timeFieldCount;

      // Other time scales keep the configured format
      if((timeScale = (timeFormat1 = (TimeUnit) units.getUnit(ElementKey.G_DATE)).timeScale) != TimeScale.BARYCENTRIC_TIME &&
               timeScale != TimeScale.UNIVERSAL_TIME && timeScale != TimeScale.LOCAL_TIME &&
               timeScale != TimeScale.FRACTIONAL_DAY)
      {
         cachedTimeFormat = timeFormat1;
         return cachedTimeFormat;
      }

      // The counts come from trackSettings and are swapped when needed, so dateFieldCount is the
      // larger; the checks below rely on this.
      dateFieldCount = viewOptions.trackSettings.gainHigh;
      timeFieldCount = viewOptions.trackSettings.gainLow;

      if(dateFieldCount < timeFieldCount)
      {
         byte buffer = dateFieldCount;
         dateFieldCount = timeFieldCount;
         timeFieldCount = buffer;
      }

      // If the time scale and number of fields have not changed, return the cached value
      if(cachedTimeFormat.timeScale == timeScale && cachedDateWidth == dateFieldCount && cachedTimeWidth == timeFieldCount)
         return cachedTimeFormat;

      // The cache is keyed on the time scale and the two counts, so a repeated combination returns
      // the stored format without rebuilding it.
      cachedDateWidth = dateFieldCount;
      cachedTimeWidth = timeFieldCount;

      String datePattern = Preferences2.getDatePattern();
      String[] b1Pattern = {"u MMMM d", "u MMM d", "u M d", "u/M/d", "u-M-d", "d MMMM u", "d MMM u", "d M u", "d/M/u",
                            "d-M-u", "MMMM d u", "MMM d u", "M d u", "M/d/u", "M-d-u"};

      // Drop the era, then the year, then the month for coarse precision
      if(dateFieldCount < 100)
      {
         // Below 100 the era is removed; below 10 the year goes too, after y is turned into u;
         // below 9 the date becomes just "d" at 8, or nothing at all. Example: "u-M-d" with count
         // 9 loses "u-" and becomes "M-d".
         datePattern = datePattern.replace("G ", "").replace(" G", "");

         if(dateFieldCount < 10)
         {
            datePattern = datePattern.replace("y", "u").replace("y", "u").replace("u ", "").replace("u/", "")
                                     .replace("u-", "").replace(" u", "").replace("/u", "").replace("-u", "");

            if(dateFieldCount < 9)
            {
               if(dateFieldCount == 8)
                  datePattern = "d";
               else
                  datePattern = "";
            }
         }
      }

      // Drop the day, then the month for fine precision
      if(timeFieldCount > 8)
      {
         // Time counts above 8 remove the day, above 9 the month, and above 10 the whole pattern
         // becomes "G".
         datePattern = datePattern.replace("d ", "").replace("d/", "").replace("d-", "").replace(" d", "")
                                  .replace("/d", "").replace("-d", "");

         if(timeFieldCount > 9)
         {
            datePattern = datePattern.replace("MMM ", "").replace("M ", "").replace("M/", "").replace("M-", "")
                                     .replace(" M", "").replace("/M", "").replace("-M", "");

            if(timeFieldCount > 10)
               datePattern = "G";
         }
      }

      String timeStr;

      // Counts 2 to 7 go from milliseconds down to whole hours; any other count gives no time
      // part.
      switch(timeFieldCount)
      {
         case 2:
            timeStr = "HH:mm:ss.SSS";
            break;
         case 3:
            timeStr = "HH:mm:ss.SS";
            break;
         case 4:
            timeStr = "HH:mm:ss.S";
            break;
         case 5:
            timeStr = "HH:mm:ss";
            break;
         case 6:
            timeStr = "HH:mm";
            break;
         case 7:
            timeStr = "HH";
            break;
         default:
            timeStr = "";
            break;
      }

      // Small date counts remove the leading time fields: date 5 with time 3 turns "HH:mm:ss.SS"
      // into "ss.SS", and a date count of 4 would then also shorten "ss." to "s.".
      if(dateFieldCount < 7)
      {
         timeStr = timeStr.replace("HH:", "");

         if(dateFieldCount < 6)
         {
            timeStr = timeStr.replace("mm:", "");

            if(dateFieldCount < 5)
               timeStr = timeStr.replace("ss.", "s.");
         }
      }

      // The new format becomes the cached value and is returned.
      cachedTimeFormat = new TimeUnit(timeFormat1, datePattern, timeStr);
      return cachedTimeFormat;
   }

   /**
    * Caption row n sits 10 pixels plus one ascent plus n line heights below the top edge.
    */
   private void drawCaption(int line, String text)
   {
      drawText(text, 10.0F + sansMetrics.getAscent() + line * sansMetrics.getHeight());
   }

   /**
    * Footer row n sits 10 pixels plus one descent plus n line heights above the bottom edge, so
    * higher numbers go upwards.
    */
   private void drawFooter(int line, String text)
   {
      drawText(text, (float) viewOptions.height - 10 - sansMetrics.getDescent() - line * sansMetrics.getHeight());
   }

   /**
    * Draws white caption text 10 pixels from the left edge; y is given from the top edge and
    * converted here into centred coordinates.
    */
   private void drawText(String text, float y)
   {
      float x = (float) (10 - 0.5f * viewOptions.width);
      drawer.setColor(white);
      drawer.setFont(sansFont);
      drawer.drawString(x, y - 0.5f * viewOptions.height, text);
   }

   /**
    * Draws surface annotations for one body that is not behind the viewpoint and not under 50
    * pixels in apparent radius: axes, equatorial grid with pole and tilt footers, body axes,
    * tropics and polar circles, a dot grid, named locations, and the home site with its local
    * frame and vertical.
    */
   private void drawBodyAnnotations(CelestialBody body)
   {
      boolean showEquatorialFrame = this.showHorizonLabels;
      boolean showEquatorialGrid = this.showHorizonLabels;
      boolean showBodyFrame = this.showHorizonCurves;
      boolean showTropicLines = this.showTropics;
      boolean showLocationNames = this.showConstellationNames;
      boolean showHomeFrame = this.showMeridianLabels;
      boolean showHomeLabel = this.showMeridianLabels;
      boolean showHomeNormal = this.showMeridianLabels;
      boolean showSurfaceGrid = this.showTropics;
      Color aColor = Color.RED;
      Color pathColor = Color.PINK;
      Color eqColor = Color.YELLOW;
      Color locationColor = Color.RED;
      Color meridianColor = Color.ORANGE;
      Color lightColor = Color.ORANGE;
      Simulation sim = observer.bodySystem;
      RotatingBody rotation;

      // Bodies without a rotation model get a plain spherical one
      if((rotation = body.orbit) == null)
      {
         // A body without a rotation model gets a fresh one built from its radius with a fixed
         // rotation, set to the simulation time so the assertion below holds.
         GravityField2 model = new GravityField2(1.0d, new Projection(body.getRadius()), GravityField.ZERO, 0.0d);
         FixedRotation fixedRotation = new FixedRotation();
         SimpleOrbit siderealRotation = new SimpleOrbit();
         (rotation = new RotatingBody(model, fixedRotation, siderealRotation)).setTime(sim.time);
      }

      assert rotation.getEpoch() == sim.time;
      Projection shape;
      // The mean radius drives the size and horizon tests; the equatorial radius is used only in
      // the behind test.
      double radius = (shape = rotation.shape.shape).meanRadius();
      double radiusSquared = radius * radius;
      FrameSpec viewRotation = this.viewOptions.frame;
      ReadablePosition position;
      (position = projectPosition(body, scratchVectorA)).getX();
      position.getY();

      // Don't render anything if the body is behind the eye point
      if(position.getZ() < -shape.equatorialRadius)
         return;

      double magnification = this.viewOptions.scale;
      double horizonDistanceSquared = position.getNormSquared() - radiusSquared;
      // d^2 - r^2 is the squared distance from the viewpoint to the body's horizon, and the
      // apparent radius squared is mag^2 r^2 / (d^2 - r^2). Magnification 1000, radius 6000 and
      // distance 60000 give 1e6 * 3.6e7 / 3.564e9, about 10101, a radius near 100 pixels, so the
      // body is annotated. From inside the sphere the value is negative and the size check passes.
      double apparentRadiusSquared = magnification * magnification * radiusSquared / horizonDistanceSquared;

      // Skip bodies smaller than 50 pixels in radius
      if(0.0d < apparentRadiusSquared && apparentRadiusSquared < 2500.0d)
         return;

      // scratchVectorA is refilled with the light-time-corrected position before any view
      // rotation; it becomes offset, the origin of the body frame in scene coordinates.
      LightTimeSolver.retardPosition(this.viewOptions.viewpointPosition, this.viewOptions.viewpointVelocity, body,
            this.viewOptions.observationTime, this.viewOptions.lightTimeCorrection, scratchVectorA);
      Vector3 offset = new Vector3(scratchVectorA.x, scratchVectorA.y, scratchVectorA.z);
      AxisRotation bodyAxes = rotation.getAxisVector();
      FrameSpec bodyFrame = new FrameSpec(bodyAxes, offset);
      // Sending the view origin back through the inverse view and body frames gives the viewpoint
      // in body coordinates; if the shape contains it, the tropic colour changes to light grey.
      FrameSpec inverseView = new FrameSpec(viewRotation).invert();
      FrameSpec inverseBody = new FrameSpec(bodyFrame).invert();
      MutableVector3 eyePoint;
      (eyePoint = new MutableVector3()).transform(inverseView);
      eyePoint.transform(inverseBody);

      if(shape.contains(eyePoint))
         eqColor = Color.LIGHT_GRAY;

      if(showEquatorialFrame)
      {
         graphics.setStroke(hairlineStroke);
         graphics.setColor(aColor);
         graphics.setFont(Preferences2.getCoordinateAxisStyle().font.deriveFont(18.0F));
         AxisRotation equatorialAxes = rotation.getVelocityVector();
         pathDrawer.draw(new FrameSpec(equatorialAxes, offset));
      }

      // The equatorial grid is skipped only when the selection spec is positional and its location
      // belongs to another body.
      if(showEquatorialGrid && (!this.viewOptions.selectionSpec.isPositional() ||
                                      this.viewOptions.selectionSpec.location.findBody(sim) == body))
      {
         graphics.setStroke(hairlineStroke);
         graphics.setColor(aColor);
         graphics.setFont(Preferences2.getJNowEquatorialGridStyle().font);
         AxisRotation equatorialAxes = rotation.getVelocityVector();
         primaryGrid.setUnits(AngleUnit.DEGREES, AngleUnit.HOURS);
         primaryGrid.skipZeroLabel = this.viewOptions.jNowEquator;
         primaryGrid.drawGrid(equatorialAxes);
         // Footer rows 5 down to 0 stack upwards from the bottom edge; rows 1 and 0 need the
         // body's family.
         drawFooter(5, "Equatorial grid: J" + SkyUnits.JULIAN_EPOCH.format(sim.time, 10));
         drawFooter(4, "Pole right ascension = " + hoursCoordinateFormat.format(rotation.getPoleRightAscension()));
         drawFooter(3, "Pole declination = " + degreeCoordinateFormat.format(rotation.getPoleDeclination()));
         drawFooter(2, rotation.orientation.getName() + " axial tilt = " + angleFormat.format(rotation.orientation.getTilt()));
         Body family;

         if((family = sim.getFamilyById(body.number)) != null)
         {
            // The orbit normal is position cross velocity. The orbital tilt is its angle to the
            // scene's Z axis, and the axial tilt its angle to the body's pole, found by rotating Z
            // through the equatorial axes.
            Vector32 orbitNormal = new Vector32(family.state.position).crossWith(family.state.velocity);
            Vector32 pole = new Vector32(ReadableVector.UNIT_Z);
            drawFooter(1, "Orbital tilt = " + angleFormat.format(orbitNormal.angleTo((ReadableVector) pole)));
            pole.transform(equatorialAxes);
            drawFooter(0, "Axial tilt = " + angleFormat.format(orbitNormal.angleTo((ReadableVector) pole)));
         }
      }

      if(showBodyFrame)
      {
         graphics.setStroke(hairlineStroke);
         graphics.setColor(pathColor);
         graphics.setFont(Preferences2.getCoordinateAxisStyle().font.deriveFont(18.0F));
         pathDrawer.draw(bodyFrame);
      }

      if(showTropicLines)
      {
         graphics.setStroke(thinStroke);
         graphics.setColor(eqColor);
         graphics.setFont(Preferences2.getJNowEquatorialGridStyle().font);
         // The grids are given the body's shape before drawing in the body frame.
         tropicGrid.frame = shape;
         tropicGrid.drawGrid(bodyFrame);
         // Without a family there is no orbit, so only the equator and prime meridian are drawn.
         Body tropicFamily = sim.getFamilyById(body.number);
         StateVectors2 orbitState = tropicFamily == null ? null : tropicFamily.state;
         // Without a family, the tilt is zero.
         double tilt = orbitState == null ? 0.0d :
               new Vector32(orbitState.position).crossWith(orbitState.velocity).angleTo(rotation.getPoleAxis());
         double arcticLatitude;
         // For a tilt up to 90 degrees, the tropic lies at the tilt and the arctic circle at 90 -
         // tilt: 23.44 gives 23.44 and 66.56. Above 90 degrees the arctic value turns negative and
         // the tropic becomes tilt - 180, so 177 gives a tropic of -3 and an arctic circle of -87.
         double tropicLatitude = (arcticLatitude = 0.5d * Math.PI - tilt) >= 0.0d ? tilt : tilt - Math.PI;
         double antarcticLatitude = -arcticLatitude;
         double southernTropicLatitude = -tropicLatitude;
         String northernTropic = LabelResources.getLabel("Resources/Bundles/Label/Label",
               body.isEarth() ? "TropicOfCancer" : "NorthernTropic", new Object[0]);
         String southernTropic = LabelResources.getLabel("Resources/Bundles/Label/Label",
               body.isEarth() ? "TropicOfCapricorn" : "SouthernTropic", new Object[0]);
         String primeMeridian = LabelResources.getLabel("Resources/Bundles/Label/Label",
               body.isEarth() ? "GreenwichMeridian" : "PrimeMeridian", new Object[0]);
         graphics.setStroke(dottedStroke);
         detailGrid.frame = shape;
         detailGrid.drawParallel(0.0d,
               LabelResources.getLabel("Resources/Bundles/Label/Label", "Equator", new Object[0]), bodyFrame);

         // Tropics and polar circles are drawn only when there is a family and the body number is
         // not 10; the equator and prime meridian are drawn in every case.
         if(body.number != 10 && orbitState != null)
         {
            detailGrid.drawParallel(tropicLatitude, northernTropic, bodyFrame);
            detailGrid.drawParallel(southernTropicLatitude, southernTropic, bodyFrame);
            detailGrid.drawParallel(arcticLatitude,
                  LabelResources.getLabel("Resources/Bundles/Label/Label", "ArcticCircle", new Object[0]), bodyFrame);
            detailGrid.drawParallel(antarcticLatitude,
                  LabelResources.getLabel("Resources/Bundles/Label/Label", "AntarcticCircle", new Object[0]),
                  bodyFrame);
         }

         detailGrid.drawMeridian(primeMeridian, bodyFrame);
      }

      if(showSurfaceGrid)
      {
         graphics.setStroke(hairlineStroke);
         Location site = new Location();

         // 19 latitude rows from -90 to 90 and 36 longitudes from -170 to 180, all 10 degrees
         // apart.
         for(int latitude = -90; latitude <= 90; latitude += 10)
         {
            site.setLatitude(Math.toRadians(latitude));

            for(int longitude = -170; longitude <= 180; longitude += 10)
            {
               site.setLongitude(Math.toRadians(longitude));
               Color pointColor;

               // The prime meridian and the equator are red, northern points white and southern
               // points yellow.
               if(longitude != 0)
               {
                  if(latitude > 0)
                     pointColor = Color.WHITE;
                  else if(latitude < 0)
                     pointColor = Color.YELLOW;
                  else
                     pointColor = Color.RED;
               }
               else
                  pointColor = Color.RED;

               // Each point is found in the body frame, shifted by offset and rotated into the
               // view frame.
               rotation.positionAt(site, scratchVectorA);
               scratchVectorA.add(offset);
               scratchPointA.set(rotation.computeMatrixAt(site, scratchRotation).getZAxis());
               scratchVectorB.copyFrom(scratchVectorA);
               scratchVectorB.addScaled((ReadableVector) scratchPointA, 1200.0d);
               scratchVectorB.transform(viewRotation);
               scratchVectorA.transform(viewRotation);

               // On a sphere of the mean radius, a surface point closer than the horizon distance
               // lies on the near side, so only those dots are drawn.
               if(scratchVectorA.getNormSquared() < horizonDistanceSquared)
               {
                  double scale;
                  float x = (float) ((scale = magnification / scratchVectorA.z) * scratchVectorA.x);
                  float y = (float) (scale * scratchVectorA.y);
                  double normalScale = magnification / scratchVectorB.z;
                  double normalX = scratchVectorB.x;
                  double normalY = scratchVectorB.y;
                  this.drawer.setColor(pointColor);

                  if(showSurfaceGrid)
                     this.drawer.drawDot(x, y);
               }
            }
         }
      }

      if(showLocationNames)
      {
         // Locations from preferences are drawn in bold, but only those whose refNo matches this
         // body.
         this.drawer.setColor(locationColor);
         this.drawer.setFont(Preferences2.getJNowEquatorialGridStyle().font.deriveFont(10.0F));
         this.drawer.setBold(true);

         for(Location site : (Iterable<Location>) Preferences2.getLocationList())
         {
            Location location;

            if((location = site).refNo == body.number)
            {
               rotation.positionAt(location, scratchVectorA);
               scratchVectorA.add(offset);
               scratchVectorA.transform(viewRotation);

               // Unlike the dot grid, location names also require positive depth.
               if(scratchVectorA.getNormSquared() < horizonDistanceSquared && scratchVectorA.z > 0.0d)
               {
                  double scale;
                  float x = (float) ((scale = magnification / scratchVectorA.z) * scratchVectorA.x);
                  float y = (float) (scale * scratchVectorA.y);
                  this.drawer.drawCircle(x, y, 2.0F);
                  this.drawer.drawString(x + 6.0F, y + 4.0F, location.name);
               }
            }
         }

         this.drawer.setBold(false);
      }

      Location home;

      // The home site is drawn only on the body it belongs to.
      if((home = Preferences2.getHomeLocation()).refNo != body.number)
         return;

      rotation.positionAt(home, scratchVectorA);
      scratchVectorA.add(offset);
      MutableVector3 normalTip;
      (normalTip = new MutableVector3()).copyFrom(scratchVectorA);
      // normalTip lies 4800 units along the local vertical from home, in scene coordinates.
      normalTip.addScaled((ReadableVector) rotation.computeMatrixAt(home, scratchRotation).getZAxis(), 4800.0d);

      if(showHomeFrame)
      {
         graphics.setStroke(hairlineStroke);
         graphics.setColor(lightColor);
         graphics.setFont(Preferences2.getCoordinateAxisStyle().font);
         // The home frame is rebuilt from the local matrix, with home's scene position as its
         // origin, before scratchVectorA is rotated into the view frame below.
         rotation.computeMatrixAt(home, scratchRotation);
         FrameSpec homeFrame = new FrameSpec(scratchRotation,
               new Vector3(scratchVectorA.x, scratchVectorA.y, scratchVectorA.z));
         pathDrawer.draw(homeFrame);
      }

      if(showHomeLabel || showHomeNormal)
      {
         // Only now are home and the tip rotated into the view frame, because the frame above
         // needed scene coordinates.
         scratchVectorA.transform(viewRotation);
         normalTip.transform(viewRotation);

         // The circle, name and vertical are drawn only when home lies on the near side.
         if(scratchVectorA.getNormSquared() < horizonDistanceSquared)
         {
            double scale;
            float x = (float) ((scale = magnification / scratchVectorA.z) * scratchVectorA.x);
            float y = (float) (scale * scratchVectorA.y);
            double tipScale;
            float tipX = (float) ((tipScale = magnification / normalTip.z) * normalTip.x);
            float tipY = (float) (tipScale * normalTip.y);
            this.drawer.setColor(lightColor);
            this.drawer.setBold(true);

            if(showHomeLabel)
               this.drawer.drawCircle(x, y, 4.0F);

            if(showHomeLabel)
               this.drawer.drawString(x + 6.0F, y + 4.0F, home.name);

            if(showHomeNormal)
               this.drawer.drawLine(x, y, tipX, tipY);

            this.drawer.setBold(false);
         }
      }
   }
}
