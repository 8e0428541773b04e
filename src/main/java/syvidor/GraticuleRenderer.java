/*
 * Draws a latitude and longitude grid for a projected ellipsoid into a Graphics2D, with lines and
 * labels whose spacing adapts to the view. Each public drawing call first rebuilds the camera and
 * view rotations from an AxisRotation or FrameSpec. updateGeometry then derives the viewer
 * position, step indices into the primary (latitude) and secondary (longitude) tick scales, label
 * precisions, ellipsoid radii, blended colours and the label font. drawGridLines estimates the
 * latitude and longitude range the viewport covers, and drawLayeredGrid draws minor lines, major
 * labels and minor labels in that order. All of this runs through two shared LinePainter objects
 * and scratch fields that are reused across calls. Both unit setters must run before any drawing
 * call.
 */
package syvidor;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.util.Arrays;

/**
 * Draws a graticule with configurable options.
 */
public class GraticuleRenderer 
{
// === Public Static Constants =====================================================================
	public static final int overlapStyle = TextAnchor.OVERLAPPING;
	/**
	 * Default values of innerAnchor, which places major labels, and outerAnchor, which places
	 * minor labels.
	 */
	public static final int outsideStyle = TextAnchor.OUTSIDE;
	
// === Private Static Constants =====================================================================

	private static final Projection projection = new Projection();
	/**
	 * Read only while an instance is being built, to initialise parallelOrientation and
	 * meridianOrientation.
	 */
	private static int lineOrientation = LineOrientation.PARALLEL;
	private static int outsideLineOrientation = LineOrientation.PARALLEL;
	
	// Samples taken along the equator when looking for the horizon line.
	private static final int drawingSteps = 5;
	
	// Spacing between two samples along the equator.
	private static final double vectorSampleAngle = 0.2;
	
	/**
	 * The first column ascends, and each entry divides the next. computeStepCount walks the scale
	 * by index until the divisions exceed the wanted count, and findStepSpacing asserts that finer
	 * division counts are multiples of coarser ones. The order and divisibility must therefore be
	 * kept when editing.
	 */
	private static final TickStep[] degreeSteps =
	{
		new TickStep( 1,  1, 0 ),
		new TickStep( 4,  1, 0 ),
		new TickStep( 12, 1, 0 ),
		new TickStep( 36, 1, 0 ),
		new TickStep( 72, 1, 0 ),
		new TickStep( 360, 1, 0 ),
		new TickStep( 720, 2, 0 ),
		new TickStep( 2160, 2, 0 ),
		new TickStep( 4320, 2, 0 ),
		new TickStep( 21600, 2, 0 ),
		new TickStep( 43200, 3, 0 ),
		new TickStep( 129600, 3, 0 ),
		new TickStep( 259200, 3, 0 ),
		new TickStep( 1296000, 3, 0 )
	};
	
	/**
	 * Scale used for both DEGREES and AZIMUTH units.
	 */
	private static final TickScale degreeScale = new TickScale( degreeSteps );

	/**
	 * Holds only the first ten degree steps. It serves both the LATITUDE and LONGITUDE units.
	 */
	static final TickScale latitudeScale = new TickScale(
		Arrays.copyOf( degreeSteps, 10 ) );

	static
	{
		new TickScale( Arrays.copyOf( degreeSteps, 6 ) );
	}

	/**
	 * Same layout rules as degreeSteps: ascending, and each entry divides the next, for example 8,
	 * 40 and 80.
	 */
	private static final TickStep[] gradSteps =
	{
		new TickStep( 1,  1, 0 ),
		new TickStep( 4,  1, 0 ),
		new TickStep( 8,  1, 0 ),
		new TickStep( 40, 1, 0 ),
		new TickStep( 80,  1, 0 ),
		new TickStep( 400, 1, 0 ),
		new TickStep( 800, 2, 0 ),
		new TickStep( 4000, 2, 0 ),
		new TickStep( 8000, 2, 0 ),
		new TickStep( 40000, 2, 0 ),
		new TickStep( 80000, 3, 0 ),
		new TickStep( 400000, 3, 0 ),
		new TickStep( 800000, 3, 0 ),
		new TickStep( 4000000, 3, 0 )
	};
	
	private static final TickScale gradScale = new TickScale( gradSteps );

	static
	{
		new TickScale( Arrays.copyOf( gradSteps, 10 ) );
		new TickScale( Arrays.copyOf( gradSteps, 6 ) );
	}
	
	/**
	 * Twelve entries, ascending, and each divides the next, for example 288, 1440 and 2880.
	 */
	private static final TickStep[] hourSteps =
	{
		new TickStep( 1,  1, 0 ),
		new TickStep( 4,  1, 0 ),
		new TickStep( 12, 1, 0 ),
		new TickStep( 24, 1, 0 ),
		new TickStep( 48, 2, 0 ),
		new TickStep( 144, 2, 0 ),
		new TickStep( 288, 2, 0 ),
		new TickStep( 1440, 2, 0 ),
		new TickStep( 2880, 3, 0 ),
		new TickStep( 8640, 3, 0 ),
		new TickStep( 17280, 3, 0 ),
		new TickStep( 86400, 3, 0 )
	};
	
	private static final TickScale hourScale = new TickScale( hourSteps );

	static
	{
		new TickScale( Arrays.copyOf( hourSteps, 8 ) );
		new TickScale( Arrays.copyOf( hourSteps, 4 ) );
	}

	/**
	 * Tested by isNearView in drawGridLines. When either pole projects near the view, the grid is
	 * drawn over all longitudes up to that pole.
	 */
	private static final Position northPole = new Position( Math.PI / 2, 0, 0 ), southPole =
		new Position( -Math.PI / 2, 0, 0 );

// === Private Static Methods =====================================================================
	
	private static Color blendColor( final Color color, final double factor, Color target )
	{
		// Scales the RGB channels of color by factor and returns an opaque colour. The previous
		// target object is reused when nothing changed, which avoids an allocation on every pass.
		assert( 0 <= factor && factor <= 1 ) : factor;
		
		// Convert the factor to a 16.16 fixed point representation:
		final int A = ( int )( factor * 0x10000 );
		
		// Example: factor 0.3 gives A = 19660, and red 255 gives 19660 * 255 = 5013300, shifted
		// right by 16 to 76. Factor 1 gives A = 65536, so 255 stays 255. The largest product,
		// 65536 * 255, still fits in an int.
		final int r = ( A * color.getRed() ) >>> 16;
		final int g = ( A * color.getGreen() ) >>> 16;
		final int b = ( A * color.getBlue() ) >>> 16;
		
		// Only create a new color when the components change.
		if ( target.getRed() != r || target.getGreen() != g || target.getBlue() != b )
		{
			target = new Color( r, g, b );
		}
		
		return target;
	}

	private static Font deriveLabelFont( final Font baseFont, Font target )
	{
		// The label font keeps the context font's name and style and is two points smaller. For
		// example, a 12-point font gives 10-point labels.
		final String fontName = baseFont.getName();
		final int style = baseFont.getStyle();
		final int size = baseFont.getSize() - 2;
		
		if ( !target.getName().equals( fontName ) || target.getStyle() != style ||
			target.getSize() !=  size
		)
		{	
			target = new Font( fontName, style, size );
		}
		
		return target;
	}

	static double fractionToLatitude( final double fraction )
	{
		// Maps fraction 0 to 1 onto latitude -pi/2 to pi/2. For example, 0.25 gives -pi/4.
		// latitudeToFraction is its inverse.
		return Math.PI * ( fraction - 0.5 );
	}

	private static double latitudeToFraction( final double latitude )
	{
		return 0.5 + latitude * ( 1 / Math.PI );
	}

	static double fractionToLongitude( final double fraction )
	{
		// Maps fraction 0 to 1 onto longitude -pi to pi. For example, 0.75 gives pi/2.
		// longitudeToFraction is its inverse.
		return 2 * Math.PI * ( fraction - 0.5 );
	}

	private static double longitudeToFraction( final double longitude )
	{
		return 0.5 + longitude * ( 1 / ( 2 * Math.PI ) );
	}

	/**
	 * Convenience function. Casts a double value to long and 
	 * rounds up to ensure full coverage.
	 */
	private static long ceilToLong( final double f )
	{
		// Callers pass step counts times fractions that are at least zero. For 2.3, the cast gives
		// 2, which differs from f, so the result is 3. For 4.0, the result is 4.
		final long x = ( long )f;
		return x == f? x :
			x + 1;
	}

// === Fields ======================================================================================

// Display Options:
	// Viewport size and position.
	private ImageSize viewport;
	
	/**
	 * Each drawing pass reads the current colour and font from here, switches them while drawing,
	 * and restores them afterwards.
	 */
	private Graphics2D graphics;
	
	// Axes and other geometry of space being displayed.
	Projection frame = projection;
	
	// Brightness of the minor lines, major lines and labels:
	private double shadeFactor = 0.3;
	/**
	 * With 1.0, blendColor returns the context colour's RGB unchanged, so major lines and labels
	 * use the caller's colour.
	 */
	double highlightFactor = 1.0;
	double shadowFactor = 1.0;

	// Pixel spacing that selects the minor, major and finest subdivisions.
	int minLabelGap = 100;
	/**
	 * Pixel gaps handed to computeStepCount to choose the minor and major step indices. The larger
	 * gap yields the coarser step.
	 */
	int maxLabelGap = 300;
	/**
	 * Integer.MAX_VALUE is the value computeStepCount turns straight into step index 0, without
	 * looking at the view.
	 */
	int noLimit = Integer.MAX_VALUE;

	/**
	 * innerAnchor is used by drawMeridianLabel and drawParallelLabel. outerAnchor is used by the
	 * two secondary-label methods.
	 */
	int innerAnchor = overlapStyle, outerAnchor = outsideStyle;
	/**
	 * parallelOrientation applies to major labels and meridianOrientation to minor labels.
	 * drawMeridianLabel overrides both at the pole.
	 */
	int parallelOrientation = lineOrientation, meridianOrientation = outsideLineOrientation;
	/**
	 * Both formatters take the primary unit from setLatitudeUnit. updateGeometry sets
	 * labelsMajor's precision from the major step and labelsMinor's from the max step.
	 */
	private PlainAngleFormatter labelsMajor = new PlainAngleFormatter( this ), labelsMinor = new PlainAngleFormatter( this );

	/**
	 * Both formatters take the secondary unit from setLongitudeUnit. latitudeLabels formats the
	 * major longitude labels, and latitudeLabelsOuter is handed to drawLabelSpan by
	 * drawSecondaryLabel.
	 */
	private WrappedAngleFormatter latitudeLabels = new WrappedAngleFormatter( this )
		, latitudeLabelsOuter = new WrappedAngleFormatter( this );

	/**
	 * Checked only in drawMeridianLabel, where a latitude of exactly 0 gets no major label.
	 */
	boolean skipZeroLabel;

	// Graticule units and limits.
	private TickScale primaryScale, secondaryScale;
	
	/**
	 * Indices into primaryScale and secondaryScale, recomputed by updateGeometry before every
	 * pass. Minor steps come from minLabelGap, major steps from maxLabelGap and max steps from
	 * noLimit.
	 */
	private int primaryMinorStep, primaryMajorStep, primaryMaxStep,
		secondaryMinorStep, secondaryMajorStep, secondaryMaxStep;

	// Grid Display Rotation
	private FrameSpec viewRotation = new FrameSpec()
		, viewRotationInverse = new FrameSpec(), cameraRotation = new FrameSpec(),
		cameraRotationInverse = new FrameSpec();

	/**
	 * Set by updateGeometry from frame.contains(viewVector). When true, computeStepCount uses tanA
	 * = 1 and isWithinBounds treats every position as in view.
	 */
	boolean allVisible = false;
	/**
	 * centerDistance is the viewer's distance from the frame origin. centerOffset is the absolute
	 * height from frame.heightOf, or the mean radius when allVisible is set.
	 */
	private double centerDistance, centerOffset;
	
	// Projection Modes:
	OblateLatitudeCurve meridianProjector;
	/**
	 * Both projectors are built around the cameraRotation instance, and the rotation updaters
	 * modify that instance in place rather than replacing it.
	 */
	OblateLongitudeCurve parallelProjector;

	/**
	 * meridianDrawer follows meridianProjector, which is set to one latitude before each segment
	 * or label. parallelDrawer follows parallelProjector, which is set to one longitude. Both
	 * drawers serve the major and minor passes, so anchor, orientation and labelOffset are set
	 * before every label call.
	 */
	LinePainter meridianDrawer, parallelDrawer;
	
	// Drawing Styles:
	private Color minorColor = Color.GRAY, majorColor = Color.WHITE, labelColor = Color.WHITE;
	/**
	 * Replaced in updateGeometry by deriveLabelFont whenever its name, style or size differ from
	 * the context font's name, style and size minus two.
	 */
	private Font labelFont = new Font( ( String )null, Font.PLAIN, 12 );
	
// Data:
	// Scratch variables:
	final MutableVector3 viewVector = new MutableVector3();
	/**
	 * Shared scratch for projectPoint, findSurfacePoint and fillClippedArea. Each call overwrites
	 * what the previous one left here.
	 */
	private final MutableVector3 projectedPoint = new MutableVector3();
	/**
	 * tempMatrix holds the normalised direction from the viewer to the origin, in camera
	 * coordinates, inside drawGridLines.
	 */
	private final Vector32 tempMatrix = new Vector32(), spareMatrix = new Vector32();
	
	// Fringe Corner Scratch points:
	private final Position viewCenterAngles = new Position(), bottomLeftCorner = new Position(),
		topLeftCorner = new Position(), bottomRightCorner = new Position(),
		topRightCorner = new Position();
	
	/**
	 * Receives projected positions in isWithinBounds.
	 */
	private final Point2D scratchPoint = new Point2D.Double();
	
	/**
	 * Reset before each use in fillClippedArea.
	 */
	private final Path2D polygonPath = new Path2D.Float();

	/**
	 * Ray direction built by findSurfacePoint for each view offset.
	 */
	private Vector32 scratchRotation = new Vector32();
		
// === Public Methods ==============================================================================

	/**
	 * Constructs a new grid rendering context drawing into <code>graphics</code>.
	 */
	public GraticuleRenderer( final ImageSize viewport, final Graphics2D graphics )
	{
		// The Graphics2D is kept. Its colour and font are read at drawing time, not here.
		this.viewport = viewport;
		this.graphics = graphics;
		
		// Each projector receives cameraRotation. Each painter receives this renderer together
		// with the viewport and graphics.
		meridianProjector = new OblateLatitudeCurve( cameraRotation );
		meridianDrawer = new ProjectedLinePainter( this, viewport, graphics );
		// The transform field ties each painter to the curve it traces.
		meridianDrawer.transform = meridianProjector;
		
		parallelProjector = new OblateLongitudeCurve( cameraRotation );
		parallelDrawer = new ProjectedLinePainter( this, viewport, graphics );
		parallelDrawer.transform = parallelProjector;
	}

	@Override protected void finalize() throws Throwable
	{
		super.finalize();
	}
	
	@Override public String toString()
	{
		return getClass().getName();
	}
	
	/**
	 * @param factor How dark to make the smallest subdivisions in the grid. Zero
	 * is completely black and one is the color of the drawing brush.
	 */
	public final void setDensity( final double factor )
	{
		// Keeps the value inside the range that blendColor asserts when updateGeometry passes it
		// on as the minor-line factor.
		if ( factor < 0 || factor > 1 )
		{
			throw new IllegalArgumentException();
		}
		
		shadeFactor = factor;
	}

	/**
	 * Sets the angle unit of the latitude lines.
	 */
	public final void setLatitudeUnit( final AngleUnit code )
	{
		// Sets the primary formatters and primaryScale. primaryScale starts out null and
		// updateGeometry dereferences it, so this must run before any drawing call. A null code
		// makes the switch throw NullPointerException.
		labelsMajor.setUnit( code );
		labelsMinor.setUnit( code );
		
		// Select an appropriate scale.
		switch ( code )
		{
		case DEGREES:
			primaryScale = degreeScale;
			break;
		
		case GRADS:
			primaryScale = gradScale;
			break;
		
		case HOURS:
			primaryScale = hourScale;
			break;
		
		// LATITUDE and LONGITUDE both map to the ten-step latitudeScale.
		case LATITUDE:
			primaryScale = latitudeScale;
			break;
		
		case LONGITUDE:
			primaryScale = latitudeScale;
			break;
		
		case AZIMUTH:
			primaryScale = degreeScale;
		}
	}

	/**
	 * Sets the angle unit of the longitude lines.
	 */
	public final void setLongitudeUnit( final AngleUnit code )
	{
		// Mirror of setLatitudeUnit for the secondary formatters and secondaryScale, which also
		// starts out null.
		latitudeLabels.setUnit( code );
		latitudeLabelsOuter.setUnit( code );
		
		// Select an appropriate scale.
		switch ( code )
		{
		case DEGREES:
			secondaryScale = degreeScale;
			break;
		
		case GRADS:
			secondaryScale = gradScale;
			break;
		
		case HOURS:
			secondaryScale = hourScale;
			break;
		
		case LATITUDE:
			secondaryScale = latitudeScale;
			break;
		
		case LONGITUDE:
			secondaryScale = latitudeScale;
			break;
		
		case AZIMUTH:
			secondaryScale = degreeScale;
		}
	}

	public final void setUnits( AngleUnit primary, AngleUnit secondary )
	{
		// The two setters touch disjoint fields, so their order does not matter, but both must run
		// before drawing.
		setLatitudeUnit( primary );
		setLongitudeUnit( secondary );
	}

	/**
	 * Suppresses the label of the zero latitude line.
	 */
	public final void setSkipEquator( boolean f )
	{
		skipZeroLabel = f;
	}

	/**
	 * Draws a single latitude line with its labels.
	 * @param phi Latitude of the line.
	 * @param text Label of the line.
	 * @param orientation Orientation of the grid.
	 */
	public final void drawParallel( final double phi, final String text,
		AxisRotation orientation
	)
	{
		// Builds the rotation from an axis rotation, then draws one latitude line and its labels.
		// The geometry is refreshed inside drawTickLabels.
		updateRotation( orientation );
		drawTickLabels( phi, text );
	}

	public final void drawParallel( final double latitude, final String text,
		final FrameSpec displayOrientation
	)
	{
		// Same as the AxisRotation overload, but takes the rotation from a display frame.
		updateRotationFrom( displayOrientation );
		drawTickLabels( latitude, text );
	}

	public final void drawMeridian( final String labelText,
		final FrameSpec displayOrientation
	)
	{
		// Draws the longitude-zero line, its major label labelText, and its minor labels, each
		// gated by the current step indices.
		updateRotationFrom( displayOrientation );
		
		updateGeometry();
		
		// updateGeometry has already blended the styles from this colour, so it is read after that
		// call and restored at the end.
		final Color savedContextColor = graphics.getColor();
		
		// The line of longitude zero.
		if ( secondaryScale.getDivisions( secondaryMinorStep ) > 1 )
		{
			graphics.setColor( minorColor );
			
			parallelProjector.setLongitude( 0 );
			// Fractions 0 to 1 trace the whole curve, from pole to pole.
			parallelDrawer.drawSegment( 0, 1 );
			
			// Flushed before setColor changes the colour, so the line is emitted in minorColor.
			parallelDrawer.flush();
		}
		
		// Major label.
		if ( primaryScale.getSubdivisions( primaryMajorStep ) >= 1 )
		{
			graphics.setColor( majorColor );
			
			// Index 0 stands for the longitude-zero line in findStepSpacing.
			drawParallelLabel( 0, 0, labelText );
		}
		
		// Minor labels.
		if ( primaryScale.getSubdivisions( primaryMaxStep ) >= 2 )
		{
			graphics.setColor( labelColor );
			drawSecondaryParallelLabel( 0, 0 );
			
			// Flushed while labelColor is still set.
			parallelDrawer.flushLabels();
		}
		
		graphics.setColor( savedContextColor );
	}

	/**
	 * Draws a grid for the given orientation.
	 */
	public final void drawGrid( final AxisRotation displayRotation )
	{
		// Rebuilds the rotation, then draws whatever part of the grid lies in view.
		updateRotation( displayRotation );
		drawGridLines();
	}

	/**
	 * Draws a grid according to the <code>displayOrientation</code> environment.
	 */
	public final void drawGrid( final FrameSpec displayOrientation )
	{
		updateRotationFrom( displayOrientation );
		drawGridLines();
	}

	/**
	 * Fills the part of the view that lies beyond the equator of the grid.
	 * \param visibleRegion Orientation of the grid.
	 */
	public final void fillClippedArea( final ClipRegion visibleRegion )
	{
		// viewVector becomes the camera origin expressed in frame coordinates, which
		// findSurfacePoint uses as the ray start.
		updateRotation( visibleRegion );
		viewVector.set( 0, 0, 0 );
		viewVector.transform( cameraRotationInverse );
		
		final int width = viewport.width, height = viewport.height;
		
		// Latitudes seen behind the four corners of the view.
		final double x00 = findSurfaceLatitude( -0.5 * height, -0.5 * width, bottomLeftCorner );
		// Each call returns NaN when the ray through that corner misses the surface. Because NaN
		// fails both of the all-corners tests below, such views fall through to the polygon fill.
		final double x01 = findSurfaceLatitude( 0.5 * height, -0.5 * width, bottomRightCorner );
		final double x10 = findSurfaceLatitude( -0.5 * height, 0.5 * width, topLeftCorner );
		final double x11 = findSurfaceLatitude( 0.5 * height, 0.5 * width, topRightCorner );
		
		// Nothing of the view lies below the equator.
		if ( x00 >= 0 && x01 >= 0 && x10 >= 0 && x11 >= 0 )
		{
			return;
		}
		
		// All of the view lies below the equator.
		if ( x00 <= 0 && x01 <= 0 && x10 <= 0 && x11 <= 0 )
		{
			// Offsets are measured from the view centre, so the fill spans from minus to plus half
			// the size on each axis.
			graphics.fillRect( -width / 2, -height / 2, width, height );
			return;
		}
		
		// Find two points of the equator in front of the viewer.
		meridianProjector.setLatitude( 0 );

		double y0 = Double.NaN, z0 = Double.NaN, y1 = Double.NaN, z1 = Double.NaN;
		int hits = 0;
		for ( int i = 0; i < drawingSteps; ++i )
		{
			// Samples the equator at parameters 0, 0.2, 0.4, 0.6 and 0.8, and keeps the first two
			// whose perspective factor passes the test below.
			meridianProjector.positionAt( i * vectorSampleAngle, projectedPoint );
			
			// Skip points behind the viewer.
			final double s = viewport.scale / projectedPoint.z;
			// Skips samples whose factor is zero, negative or NaN. If fewer than two samples pass,
			// the NaN start values stay in place.
			if ( !( s > 0 ) )
			{
				continue;
			}
			
			final double yi = s * projectedPoint.x;
			final double zi = s * projectedPoint.y;
			hits++;
			if ( hits == 1 )
			{
				y0 = yi;
				z0 = zi;
			}
			else if ( hits == 2 )
			{
				y1 = yi;
				z1 = zi;
				break;
			}
		}
		
		// Extend the line through both points well beyond the viewport.
		double u0, v0, u1, v1;
		// Extrapolates along the axis with the larger spread, so the division is by the larger
		// difference. The half-length (w + h) / 2 is always at least half the diagonal, because (w
		// + h)^2 >= w^2 + h^2. For an 800 by 600 view, 700 is greater than 500, so both endpoints
		// lie outside the view.
		if ( Math.abs( y0 - y1 ) > Math.abs( z0 - z1 ) )
		{
			u1 = -( u0 = .5 * ( viewport.width + viewport.height ) );
			v0 = z0 + ( u0 - y0 ) * ( z1 - z0 ) / ( y1 - y0 );
			v1 = z1 + ( u1 - y1 ) * ( z1 - z0 ) / ( y1 - y0 );
		}
		else
		{
			v1 = -( v0 = .5 * ( viewport.width + viewport.height ) );
			u0 = y0 + ( v0 - z0 ) * ( y1 - y0 ) / ( z1 - z0 );
			u1 = y1 + ( v1 - z1 ) * ( y1 - y0 ) / ( z1 - z0 );
		}
		
		// Square on one side of that line.
		double u2 = u1 + ( v1 - v0 );
		double v2 = v1 - ( u1 - u0 );
		double u3 = u0 + ( v1 - v0 );
		double v3 = v0 - ( u1 - u0 );
		// Probes the far corner. If it does not show a strictly negative latitude, including NaN
		// for a miss, the square is mirrored to the other side of the line.
		if ( !( findSurfaceLatitude( v2, u2, viewCenterAngles ) < 0 ) )
		{
			// That side is not below the equator; use the other one.
			u2 = u1 - ( v1 - v0 );
			v2 = v1 + ( u1 - u0 );
			u3 = u0 - ( v1 - v0 );
			v3 = v0 + ( u1 - u0 );
		}
		
		polygonPath.reset();
		polygonPath.moveTo( u0, v0 );
		polygonPath.lineTo( u1, v1 );
		polygonPath.lineTo( u2, v2 );
		polygonPath.lineTo( u3, v3 );
		polygonPath.closePath();
		// Filled with the caller's current colour; this method sets no colour of its own.
		graphics.fill( polygonPath );
	}

	// === Protected Methods ===========================================================================

	private void updateRotation( final AxisRotation orientation )
	{
		// Camera rotation is the orientation followed by the viewport frame's rotation.
		// viewport.frame must be a FrameSpec and pairData a PositionVelocityPair, otherwise the
		// casts throw.
		cameraRotation.reset();
		cameraRotation.rotate( orientation );
		cameraRotation.rotate( ( ( FrameSpec )viewport.frame ).rotation );
		cameraRotationInverse.copyFrom( cameraRotation );
		cameraRotationInverse.invert();

		// The view rotation repeats the camera rotation and also applies viewport.pairData.
		viewRotation.reset();
		viewRotation.rotate( orientation );
		viewRotation.rotate( ( ( FrameSpec )viewport.frame ).rotation );
		viewRotation.applyPair( ( PositionVelocityPair )viewport.pairData );
		viewRotationInverse.copyFrom( viewRotation );
		viewRotationInverse.invert();
	}

	private void updateRotationFrom( final FrameSpec displayOrientation )
	{
		// The view rotation copies the display frame directly. The camera rotation applies the
		// display frame and the viewport frame, both of which are cast to PositionVelocityPair.
		viewRotation.copyFrom( displayOrientation );
		viewRotationInverse.copyFrom( displayOrientation );
		viewRotationInverse.invert();

		cameraRotation.reset();
		cameraRotation.applyPair( ( PositionVelocityPair )displayOrientation );
		cameraRotation.applyPair( ( PositionVelocityPair )viewport.frame );
		cameraRotationInverse.copyFrom( cameraRotation );
		cameraRotationInverse.invert();
	}

	/**
	 * Converts a pixel gap into a fractional index on the scale, then rounds it half up. aSteps =
	 * 2 * pi * scale * tanA / targetCount. Suppose getDivisions returned 1, 4, 12, 36 and 72 for
	 * steps 0 to 4, with scale 1000, tanA 1 and a gap of 100. Then aSteps is about 62.83, the loop
	 * stops at step 4, step becomes 3, the ratio is (62.83 - 36) / 36, about 0.745, and the result
	 * is 4.
	 */
	private int computeStepCount( final TickScale applicableSteps, final int targetCount )
	{
		final double limit;
		if ( targetCount == Integer.MAX_VALUE )
		{
			limit = 0;
		}
		else
		{
			final double aSteps;
			if ( targetCount == Integer.MAX_VALUE )
			{
				aSteps = 0;
			}
			else
			{
				final double tanA;
				if ( allVisible )
				{
					tanA = 1;
				}
				else
				{
					final double ca = centerDistance;
					final double sa = ca - centerOffset;
					// sa and cb are the legs of a right triangle whose hypotenuse is
					// centerDistance. For example, distance 2 and offset 1 give sa = 1, cb =
					// sqrt(3), and tanA about 0.577.
					final double cb = Math.sqrt( ca * ca - sa * sa );
					final double sb = sa;
					
					tanA = sb / cb;
				}
				
				aSteps = 2.0 * Math.PI * viewport.scale * tanA / targetCount;
				assert( aSteps >= 0 ) : aSteps;
			}
			
			int step;
			double ratio;
			for ( step = 0; aSteps >= applicableSteps.getDivisions( step ); ++step )
			{
				continue;
			}
			
			// When aSteps is below even step 0's divisions, the loop exits at step 0, the
			// decrement makes it -1, and the result is clamped to step 0 with ratio 0.
			if ( --step < 0 )
			{
				step = 0;
				ratio = 0;
			}
			else
			{
				ratio = ( aSteps - applicableSteps.getDivisions( step ) ) / ( applicableSteps.getDivisions( step + 1 ) - applicableSteps.getDivisions( step ) )
					;
			}
			
			double logStepCount = step + ratio;
			if ( logStepCount < 3 )
			{
				// Map [0, 3) onto [0.4, 3).
				logStepCount = 0.4 + logStepCount * 0.8666666666666667;
			}
			assert( logStepCount >= 0 ) : logStepCount;
			
			// The result is capped at 30, then the +0.5 cast rounds half up.
			limit = Math.min( logStepCount, 30 );
		}
		
		return ( int )( limit + 0.5 );
	}

	private void updateGeometry()
	{
		// Must run after a rotation update, because the viewer position is derived from
		// cameraRotationInverse.
		viewVector.set( 0, 0, 0 );
		viewVector.transform( cameraRotationInverse );
		allVisible = frame.contains( viewVector );

		centerDistance = Math.sqrt( viewVector.getNormSquared() );
		centerOffset = Math.abs( frame.heightOf( viewVector ) );
		// When allVisible is set, the heightOf result is discarded and the mean radius is used
		// instead.
		centerOffset = allVisible ?
			frame.meanRadius() :
			centerOffset;
		
	// Find steps suitable for minimum and maximum major subdivisions.
		primaryMinorStep = computeStepCount( primaryScale, minLabelGap );
		primaryMajorStep = computeStepCount( primaryScale, maxLabelGap );
		primaryMaxStep = computeStepCount( primaryScale, noLimit );
		
		secondaryMinorStep = computeStepCount( secondaryScale, minLabelGap );
		secondaryMajorStep = computeStepCount( secondaryScale, maxLabelGap );
		secondaryMaxStep = computeStepCount( secondaryScale, noLimit );

	// Adjust number format to match emphasis.
		TickStep tickStep;
		// Label precision follows the step each formatter labels: major formatters use the major
		// step, and minor formatters use the max step.
		tickStep = primaryScale.getDivision( primaryMajorStep );
		labelsMajor.setPrecision( tickStep.groups, tickStep.decimals );
		
		tickStep = primaryScale.getDivision( primaryMaxStep );
		labelsMinor.setPrecision( tickStep.groups, tickStep.decimals );
		
		tickStep = secondaryScale.getDivision( secondaryMajorStep );
		latitudeLabels.setPrecision( tickStep.groups, tickStep.decimals );
		
		tickStep = secondaryScale.getDivision( secondaryMaxStep );
		latitudeLabelsOuter.setPrecision( tickStep.groups, tickStep.decimals );
		
	// Set the ellipsoid geometry.
		meridianProjector.setRadii( frame.equatorialRadius, frame.polarRadius );
		parallelProjector.setRadii( frame.equatorialRadius, frame.polarRadius );

	// Derive drawing styles from the current color and font.
		final Color savedContextColor = graphics.getColor();
		// Reads the caller's colour before any pass changes it. Callers keep this order by saving
		// the colour only after this method returns.
		minorColor = blendColor( savedContextColor, shadeFactor, minorColor );
		majorColor = blendColor( savedContextColor, highlightFactor, majorColor );
		labelColor = blendColor( savedContextColor, shadowFactor, labelColor );

		labelFont = deriveLabelFont( graphics.getFont(), labelFont );
	}

	private void drawTickLabels( final double phi, final String verticalLabel )
	{
		// Draws the single latitude line phi at full length, then its major label, then its minor
		// labels, each gated by the current step indices.
		updateGeometry();
		
		final Color savedContextColor = graphics.getColor();
		
		if ( primaryScale.getSubdivisions( primaryMinorStep ) > 0 )
		{
			graphics.setColor( minorColor );
			
			meridianProjector.setLatitude( phi );
			meridianDrawer.drawSegment( 0, 1 );
			
			meridianDrawer.flush();
		}

		if ( secondaryScale.getDivisions( secondaryMajorStep ) > 1 )
		{
			graphics.setColor( majorColor );
		
			drawMeridianLabel( phi, verticalLabel );
		}
		
		// Draw lower level labels.
		if ( secondaryScale.getDivisions( secondaryMaxStep ) > 1 )
		{
			graphics.setColor( labelColor );
			
			// Minor labels take the smaller label font inside drawSecondaryLabel.
			drawSecondaryLabel( phi );
			meridianDrawer.flushLabels();
		}

		// Restore the graphical context to its former setting.
		graphics.setColor( savedContextColor );
	}

	/**
	 * Draws grid lines arranged according to current display rotation parameters,
	 * limited to the region that can be seen.
	 */
	private void drawGridLines()
	{
		// Three regimes apply. A viewer at the centre of a sphere gets a range around the view
		// direction. A coarse grid gets the whole globe. Otherwise, the corners of the view are
		// mapped onto the surface to bound the range.
		updateGeometry();
		
		// Viewer at the center: draw the area around the view direction.
		if ( frame.isSphere() && centerDistance == 0 )
		{
			// The field of view is twice the half-diagonal angle. For an 800 by 600 view with
			// scale 1000, that is 2 * atan(0.5), about 0.93, which is at least 0.1, so the whole
			// grid is drawn.
			final double fieldOfView = 2 * computeHorizonOffset();
			if ( fieldOfView >= 0.1 )
			{
				drawLayeredGrid( -Math.PI / 2, Math.PI, -Math.PI, 2 * Math.PI );
				return;
			}
			
			findSurfacePoint( 0, 0, viewCenterAngles );
			// The latitude window is centred on the surface point at the view centre and clipped
			// to the poles.
			double startLatitude = viewCenterAngles.getLatitude() - fieldOfView * 0.5;
			double endLatitude = startLatitude + fieldOfView;
			if ( startLatitude < -Math.PI / 2 )
			{
				startLatitude = -Math.PI / 2;
			}
			if ( endLatitude > Math.PI / 2 )
			{
				endLatitude = Math.PI / 2;
			}
			final double spanLatitude = endLatitude - startLatitude;
			
			// Longitudes widen towards the poles.
			double spanLongitude = fieldOfView / MathUtil.cos( Math.max( Math.abs( startLatitude ),
				Math.abs( endLatitude ) ) );
			if ( spanLongitude > 2 * Math.PI )
			{
				spanLongitude = 2 * Math.PI;
			}
			double startLongitude = viewCenterAngles.getLongitude() - spanLongitude * 0.5;
			if ( startLongitude < -Math.PI )
			{
				// Wraps the start back into [-pi, pi]. The end may exceed pi; the parallel loops
				// handle that by wrapping their indices.
				startLongitude += 2 * Math.PI;
			}
			
			drawLayeredGrid( startLatitude, spanLatitude, startLongitude, spanLongitude );
			return;
		}
		
		// Unit vector from the viewer to the frame origin, in camera coordinates. incidenceAngle
		// is the arcsine of its z component.
		tempMatrix.copyFrom( viewVector );
		tempMatrix.negate();
		tempMatrix.transform( cameraRotation );
		tempMatrix.normalize();
		final double incidenceAngle = MathUtil.asin( tempMatrix.z );
		
		// Widest arc of visible globe.
		final double equatorialHorizon = frame.equatorialRadius / centerDistance;
		// acos(R / d) for an equatorial radius R smaller than the distance d. For example, R = 1
		// and d = 2 give pi / 3. A viewer at or inside radius R gets pi / 2.
		final double maxLon = equatorialHorizon >= 1 ?
			Math.PI / 2 :
			MathUtil.acos( equatorialHorizon );
		
		final double polarHorizon = frame.polarRadius / centerDistance;
		if ( !( polarHorizon >= 1 ) )
		{
			MathUtil.acos( polarHorizon );
		}

		final double psi = computeHorizonOffset();

		// Nothing of the globe can be in view.
		if ( !allVisible && incidenceAngle > maxLon + psi )
		{
			return;
		}

		// Coarse grids are drawn completely.
		if ( primaryMinorStep < 10 && primaryMajorStep < 10 && primaryMaxStep < 10 &&
			secondaryMinorStep < 10 && secondaryMajorStep < 10 && secondaryMaxStep < 10
		)
		{
			drawLayeredGrid( -Math.PI / 2, Math.PI, -Math.PI, 2 * Math.PI );
			return;
		}

		final double left = -0.5 * viewport.width;
		final double bottom = -0.5 * viewport.height;
		final double right = 0.5 * viewport.width;
		final double top = 0.5 * viewport.height;
		
		// Find which corners of the view show the surface.
		final boolean isNE = findSurfacePoint( bottom, left, bottomLeftCorner ) != null;
		final boolean isSE = findSurfacePoint( bottom, right, topLeftCorner ) != null;
		final boolean isNW = findSurfacePoint( top, left, bottomRightCorner ) != null;
		final boolean isSW = findSurfacePoint( top, right, topRightCorner ) != null;
		
		final int northEasts =
			( ( isNE ?
				1 :
				0 ) + ( isSE ?
				1 :
				0 ) + ( isNW ?
				1 :
				0 ) + ( isSW ?
				1 :
				0
				)
			);
		
		if ( northEasts == 0 )
		{
			return;
		}
		
		// Move the missing corners onto the edge of the globe.
		if ( northEasts == 1 )
		{
			if ( isNE )
			{
				bisectBoundary( bottom, left, bottom, right, topLeftCorner );
				
				bisectBoundary( bottom, left, top, left, bottomRightCorner );
				
				bisectBoundary( bottom, left, top, right, topRightCorner );
			}
			else if ( isSE )
			{
				bisectBoundary( bottom, right, bottom, left, bottomLeftCorner );
				
				bisectBoundary( bottom, right, top, left, bottomRightCorner );
				
				bisectBoundary( bottom, right, top, right, topRightCorner );
			}
			else if ( isNW )
			{
				bisectBoundary( top, left, bottom, left, bottomLeftCorner );
				
				bisectBoundary( top, left, bottom, right, topLeftCorner );
				
				bisectBoundary( top, left, top, right, topRightCorner );
			}
			else
			{
				assert( isSW );

				bisectBoundary( top, right, bottom, left, bottomLeftCorner );
				
				bisectBoundary( top, right, bottom, right, topLeftCorner );
				
				bisectBoundary( top, right, top, left, bottomRightCorner );
			}
		}
		else if ( northEasts == 2 )
		{
			// With two corners on the surface, each missing corner is bisected from its neighbour
			// along the shared edge.
			if ( isNE && isSE )
			{
				bisectBoundary( bottom, left, top, left, bottomRightCorner );
				bisectBoundary( bottom, right, top, right, topRightCorner );
			}
			else if ( isSE && isSW )
			{
				bisectBoundary( bottom, right, bottom, left, bottomLeftCorner );
				bisectBoundary( top, right, top, left, bottomRightCorner );
			}
			else if ( isSW && isNW )
			{
				bisectBoundary( top, right, bottom, right, topLeftCorner );
				bisectBoundary( top, left, bottom, left, bottomLeftCorner );
			}
			else
			{
				assert( isNW );
				assert( isNE );

				bisectBoundary( top, left, top, right, topRightCorner );
				bisectBoundary( bottom, left, bottom, right, topLeftCorner );
			}
		}
		else if ( northEasts == 3 )
		{
			// With three corners on the surface, the missing corner is bisected from the
			// diagonally opposite corner.
			if ( !isNE )
			{
				bisectBoundary( top, right, bottom, left, bottomLeftCorner );
			}
			else if ( !isSE )
			{
				bisectBoundary( top, left, bottom, right, topLeftCorner );
			}
			else if ( !isNW )
			{
				bisectBoundary( bottom, right, top, left, bottomRightCorner );
			}
			else
			{
				assert( !isSW );
				bisectBoundary( bottom, left, top, right, topRightCorner );
			}
		}
		else
		{
			assert( northEasts == 4 );
		}
		
		final double neLat = bottomLeftCorner.getLatitude();
		double neLon = bottomLeftCorner.getLongitude();
		final double nwLat = topLeftCorner.getLatitude();
		double nwLon = topLeftCorner.getLongitude();

		final double seLat = bottomRightCorner.getLatitude();
		double seLon = bottomRightCorner.getLongitude();
		final double swLat = topRightCorner.getLatitude();
		double swLon = topRightCorner.getLongitude();

		// The bounding box of the four surface points becomes the drawing range.
		final double lowLat = MathUtil2.min( neLat, nwLat, seLat, swLat );
		final double highLat = MathUtil2.max( neLat, nwLat, seLat, swLat );
		double lowLon = MathUtil2.min( neLon, nwLon, seLon, swLon );
		final double highLon = MathUtil2.max( neLon, nwLon, seLon, swLon );
		
		// A pole near the view needs all longitudes.
		if ( isNearView( northPole ) )
		{
			// The span pi/2 - lowLat reaches the pole exactly, which matches the precondition
			// asserted by the drawing helpers.
			drawLayeredGrid( lowLat, Math.PI / 2 - lowLat, -Math.PI, 2 * Math.PI );
			return;
		}
		
		if ( isNearView( southPole ) )
		{
			drawLayeredGrid( -Math.PI / 2, highLat + Math.PI / 2, -Math.PI, 2 * Math.PI );
			return;
		}
		
		final double spanLat = highLat - lowLat;
		double spanLon = highLon - lowLon;
		// A span over pi means the corners lie on both sides of plus or minus pi, so negative
		// longitudes are shifted up by 2 * pi. For example, 170 degrees and -170 degrees become
		// 170 and 190, a span of 20. lowLon then stays in [0, pi], because at least one corner was
		// non-negative and was not shifted.
		if ( spanLon > Math.PI )
		{
			// The corners straddle the date line; measure longitudes from 0 to 2 pi.
			if ( neLon < 0 )
			{
				neLon += 2 * Math.PI;
			}
			if ( nwLon < 0 )
			{
				nwLon += 2 * Math.PI;
			}
			if ( seLon < 0 )
			{
				seLon += 2 * Math.PI;
			}
			if ( swLon < 0 )
			{
				swLon += 2 * Math.PI;
			}
			
			lowLon = MathUtil2.min( neLon, nwLon, seLon, swLon );
			spanLon = MathUtil2.max( neLon, nwLon, seLon, swLon ) - lowLon;
		}
		
		drawLayeredGrid( lowLat, spanLat, lowLon, spanLon );
	}

	private void drawLayeredGrid( final double startLatitude, final double spanLatitude,
		final double startLongitude, final double spanLongitude
	)
	{
		// Minor lines are drawn first, then major labels, then minor labels, so each layer paints
		// over the one before it. The caller's colour is restored at the end.
		final Color savedContextColor = graphics.getColor();
		
		graphics.setColor( minorColor );
		
		drawPrimaryMeridians( startLatitude, spanLatitude );
		drawPrimaryParallels( startLongitude, spanLongitude );

		graphics.setColor( majorColor );
		drawMeridianLabels( startLatitude, spanLatitude );
		drawParallelLabels( startLongitude, spanLongitude );

		graphics.setColor( labelColor );
		drawSecondaryMeridians( startLatitude, spanLatitude );
		drawSecondaryParallels( startLongitude, spanLongitude );

		graphics.setColor( savedContextColor );
	}

	private void drawPrimaryMeridians( final double startLatitude, final double spanLatitude )
	{
	// Check preconditions.
		assert( -Math.PI / 2 <= startLatitude && startLatitude <= Math.PI / 2 ) :
			Math.toDegrees( startLatitude );
		assert( 0 <= spanLatitude && spanLatitude <= Math.PI / 2 - startLatitude ) :
			Math.toDegrees( spanLatitude );
		
		if ( primaryScale.getSubdivisions( primaryMinorStep ) == 0 )
		{
			return;
		}
		
		final long MAXMINORLATITUDES = primaryScale.getSubdivisions( primaryMinorStep );
		final double latitudeStep = primaryScale.getAngularStep( primaryMinorStep );
		// Indices run from floor(N * fraction(start)) to ceil(N * fraction(end)), covering the
		// range plus at most one line on each side. The product j * latitudeStep is treated as a
		// fraction of the pole-to-pole range.
		final long m_di = ( long )( MAXMINORLATITUDES *
			latitudeToFraction( startLatitude ) ), endIndex = ceilToLong( MAXMINORLATITUDES *
			latitudeToFraction( startLatitude + spanLatitude ) );
		for ( long _j = m_di; _j <= endIndex; ++_j )
		{
			meridianProjector.setLatitude( fractionToLatitude( _j * latitudeStep ) );
			meridianDrawer.drawSegment( 0, 1 );
		}
		
		// Flushed while minorColor is still set.
		meridianDrawer.flush();
	}

	private void drawMeridianLabels( final double startLatitude, final double spanLatitude )
	{
	// Check preconditions.
		assert( -Math.PI / 2 <= startLatitude && startLatitude <= Math.PI / 2 ) :
			Math.toDegrees( startLatitude );
		assert( 0 <= spanLatitude && spanLatitude <= Math.PI / 2 - startLatitude ) :
			Math.toDegrees( spanLatitude );
		
		// No major labels are drawn when the longitude scale has a single division at the major
		// step.
		if ( secondaryScale.getDivisions( secondaryMajorStep ) <= 1 )
		{
			return;
		}

		if ( primaryScale.getSubdivisions( primaryMajorStep ) == 0 )
		{
			return;
		}

		final long majorSpan = primaryScale.getSubdivisions( primaryMajorStep );
		final double latitudeStep = primaryScale.getAngularStep( primaryMajorStep );
		final long _ia0 = ( long )( majorSpan *
			latitudeToFraction( startLatitude ) );
		long _ia, endIndex = ceilToLong( majorSpan * latitudeToFraction( startLatitude +
			spanLatitude ) );
		for ( _ia = _ia0; _ia <= endIndex; ++_ia )
		{
			final double phi = _ia * latitudeStep;
			
			// The formatter receives the fraction phi, not radians.
			final String s = labelsMajor.format( phi );
			
			drawMeridianLabel( fractionToLatitude( phi ), s );
		}
	}

	private void drawMeridianLabel( final double latitude, final String s )
	{
		// Check preconditions.
		assert( -Math.PI / 2 <= latitude && latitude <= Math.PI / 2 ) : Math.toDegrees( latitude );
		assert( s != null );
		
		if ( latitude == 0 && skipZeroLabel )
		{
			return;
		}

		// Label spacing along this latitude.
		final int downScale = projectedStepCount( maxLabelGap, latitude );
		final int minorSteps = computeStepCount( secondaryScale,
			downScale );
		final long longitudinalSpan = secondaryScale.getDivisions( minorSteps );
		final double longitudinalStep = secondaryScale.getFraction( minorSteps );
		
		meridianProjector.setLatitude( latitude );
		
		meridianDrawer.labelOffset = 0;
		
		// Labels at the poles get a single horizontal label.
		if ( Math.abs( latitude ) > 1.5707963267938965 )
		{
			meridianDrawer.anchor = TextAnchor.OVERLAPPING;
			meridianDrawer.orientation = LineOrientation.HORIZONTAL;

			meridianDrawer.drawLabel( 0, s );
			
			return;
		}

		meridianDrawer.anchor = innerAnchor;
		meridianDrawer.orientation = parallelOrientation;
		
		// Labels span from half a step to one minus half a step. For example, with a step of 1/8
		// that is 0.0625 to 0.9375, so the label centres sit between longitude lines.
		meridianDrawer.drawLabelSpan( longitudinalStep * 0.5,
			1 - longitudinalStep * 0.5, longitudinalSpan - 1, s );
	}

	private void drawSecondaryMeridians( final double startLatitude, final double spanLatitude )
	{
	// Check preconditions.
		assert( -Math.PI / 2 <= startLatitude && startLatitude <= Math.PI / 2 ) :
			Math.toDegrees( startLatitude );
		assert( 0 <= spanLatitude && spanLatitude <= Math.PI / 2 - startLatitude ) :
			Math.toDegrees( spanLatitude );

		if ( secondaryScale.getDivisions( secondaryMaxStep ) <= 1 )
		{
			return;
		}

		if ( primaryScale.getSubdivisions( primaryMaxStep ) == 0 )
		{
			return;
		}

		final long N_EPHEMERIS = primaryScale.getSubdivisions( primaryMaxStep );
		final double phiIncrement = primaryScale.getAngularStep( primaryMaxStep );
		final long _ia0 = ( long )( N_EPHEMERIS *
			latitudeToFraction( startLatitude ) ), endIndex = ceilToLong( N_EPHEMERIS *
			latitudeToFraction( startLatitude + spanLatitude ) );
		for ( long _ia = _ia0; _ia <= endIndex; ++_ia )
		{
			drawSecondaryLabel( fractionToLatitude( _ia * phiIncrement ) );
		}
		
		meridianDrawer.flushLabels();
	}

	private void drawSecondaryLabel( final double latitude )
	{
	// Check preconditions.
		assert( -Math.PI / 2 <= latitude && latitude <= Math.PI / 2 ) : Math.toDegrees( latitude );
		
		// No minor labels at the poles.
		if ( Math.abs( latitude ) > 1.5707963267938965 )
		{
			return;
		}
		
		// Label spacing along this latitude.
		final int downScale = projectedStepCount( noLimit, latitude );
		
		final int minorSteps = computeStepCount( secondaryScale,
			downScale );
		
		final long longitudinalSpan = secondaryScale.getDivisions( minorSteps );
		final double longitudinalStep = secondaryScale.getFraction( minorSteps );
		
		final Font savedContextFont = graphics.getFont();
		graphics.setFont( labelFont );
				
		meridianProjector.setLatitude( latitude );
		
		// The 2.5 offset and the outer anchor set minor labels apart from the major ones.
		meridianDrawer.labelOffset = 2.5F;
		meridianDrawer.anchor = outerAnchor;
		meridianDrawer.orientation = meridianOrientation;
	
		meridianDrawer.drawLabelSpan( 0,
			1 - longitudinalStep, longitudinalSpan - 1, latitudeLabelsOuter );
			
		// The caller's font is restored so the next pass starts from it.
		graphics.setFont( savedContextFont );
	}

	private static int projectedStepCount( final int pixelsPerStep, final double latitude )
	{
		assert( -Math.PI / 2 <= latitude && latitude <= Math.PI / 2 ) : Math.toDegrees( latitude );
		// The scale is 1 at the equator, 0.5 at 45 degrees and 0 at a pole, so a 300-pixel gap
		// becomes 600 at 45 degrees. At a pole, the division gives infinity, which the int cast
		// turns into Integer.MAX_VALUE.
		final double scale = 1 - 2 / Math.PI * Math.abs( latitude );
		
		assert( 0 <= scale && scale <= 1 ) : scale;
		final double downScale = pixelsPerStep / scale;
		
		return ( int )downScale;
	}

	private void drawPrimaryParallels( final double startLongitude, final double spanLongitude
	)
	{
	// Check preconditions.
		assert( -Math.PI <= startLongitude && startLongitude <= Math.PI ) : Math.toDegrees( startLongitude );
		assert( 0 <= spanLongitude && spanLongitude <= 2 * Math.PI ) : Math.toDegrees( spanLongitude );
		
		// A single division means no longitude lines beyond the base.
		if ( secondaryScale.getDivisions( secondaryMinorStep ) == 1 )
		{
			return;
		}

		final long spatialSteps = secondaryScale.getDivisions( secondaryMinorStep );
		final double primarySteps = secondaryScale.getFraction( secondaryMinorStep );
		
		// Uses the same floor/ceil index range as the latitude loops.
		final long startIndex = ( long )( spatialSteps *
			longitudeToFraction( startLongitude ) );
		final long endIndex = ceilToLong( spatialSteps *
			longitudeToFraction( startLongitude + spanLongitude ) );
		// Avoid drawing the final longitudinal line twice.
		long i0 = endIndex - startIndex == spatialSteps ?
			endIndex - 1 :
			endIndex;

		for ( long j = startIndex; j <= i0; ++j )
		{
			// Indices past N come from ranges extending beyond pi and wrap around. For example, N
			// = 36 from 175 to 195 degrees gives j = 35 to 38, or dj = 35, 0, 1 and 2.
			final long dj = j >= spatialSteps ?
				j - spatialSteps :
				j;

			parallelProjector.setLongitude( fractionToLongitude( dj * primarySteps ) );
			
			// Leave room at the poles where coarser lines end.
			final double a = computeTickPosition( secondaryMinorStep, dj );
			// Trims the line symmetrically at both poles by the fraction a.
			parallelDrawer.drawSegment( a, 1 - a );
		}

		parallelDrawer.flush();	
	}

	private void drawParallelLabels( final double startLongitude, final double spanLongitude )
	{
	// Check preconditions.
		assert( -Math.PI <= startLongitude && startLongitude <= Math.PI ) : Math.toDegrees( startLongitude );
		assert( 0 <= spanLongitude && spanLongitude <= 2 * Math.PI ) : Math.toDegrees( spanLongitude );
		
		if ( primaryScale.getSubdivisions( primaryMajorStep ) == 0 )
		{
			return;
		}

		if ( secondaryScale.getDivisions( secondaryMajorStep ) == 1 )
		{
			return;
		}

		// Same index range and whole-turn trimming as drawPrimaryParallels, using the major step.
		final long spatialSteps = secondaryScale.getDivisions( secondaryMajorStep );
		final double primarySteps = secondaryScale.getFraction( secondaryMajorStep );
		
		long i = ( long )( spatialSteps * longitudeToFraction( startLongitude )
			);
		final long endIndex = ceilToLong( spatialSteps *
			longitudeToFraction( startLongitude + spanLongitude ) );
		// Avoid drawing the final longitudinal line twice.
		long i0 = endIndex - i == spatialSteps ?
			endIndex - 1 :
			endIndex;

		for ( ; i <= i0; ++i )
		{
			final long di = i >= spatialSteps ?
				i - spatialSteps :
				i;

			final double phi = di * primarySteps;
			final String ucAngle = latitudeLabels.format( phi );
			
			drawParallelLabel( di, fractionToLongitude( phi ), ucAngle );
		}
	}

	private void drawParallelLabel( final long index, final double longitude,
		final String ucAngle
	)
	{
		assert( -Math.PI <= longitude && longitude <= Math.PI ) : Math.toDegrees( longitude );
		assert( ucAngle != null );
		
		final double offsetRC = primaryScale.getAngularStep( primaryMajorStep );

		final long downScale = computeOffset( secondaryMajorStep, index );
		
		parallelProjector.setLongitude( longitude );

		parallelDrawer.labelOffset = 0;
		parallelDrawer.anchor = innerAnchor;
		parallelDrawer.orientation = parallelOrientation;
		
		// Labels start half a major latitude step past the line's trimmed end, so they fall
		// between latitude lines.
		final double a = computeTickPosition( secondaryMajorStep, index ) + offsetRC * 0.5;
		// computeOffset minus 1 is passed as the label count.
		parallelDrawer.drawLabelSpan( a, 1 - a, downScale - 1, ucAngle );
	}

	private void drawSecondaryParallels( final double startLongitude, final double spanLongitude )
	{
	// Check preconditions.
		assert( -Math.PI <= startLongitude && startLongitude <= Math.PI ) : Math.toDegrees( startLongitude );
		assert( 0 <= spanLongitude && spanLongitude <= 2 * Math.PI ) : Math.toDegrees( spanLongitude );
		
		if ( primaryScale.getSubdivisions( primaryMaxStep ) == 0 )
		{
			return;
		}

		if ( secondaryScale.getDivisions( secondaryMaxStep ) == 1 )
		{
			return;
		}

		// Same index scheme as drawPrimaryParallels, using the max step.
		final long spatialSteps = secondaryScale.getDivisions( secondaryMaxStep );
		final double primarySteps = secondaryScale.getFraction( secondaryMaxStep );
		
		final long startIndex = ( long )( spatialSteps *
			longitudeToFraction( startLongitude ) );
		
		final long endIndex = ceilToLong( spatialSteps *
			longitudeToFraction( startLongitude + spanLongitude ) );

		// Avoid drawing the final longitudinal line twice.
		long i0 = endIndex - startIndex == spatialSteps ?
			endIndex - 1 :
			endIndex;

		for ( long i = startIndex; i <= i0; ++i )
		{
			final long di = i >= spatialSteps ?
				i - spatialSteps :
				i;
			
			final double phi = di * primarySteps;
			
			drawSecondaryParallelLabel( di, fractionToLongitude( phi ) );
		}
		
		parallelDrawer.flushLabels();
	}

	private void drawSecondaryParallelLabel( final long index, final double longitude )
	{
	// Check preconditions.
		assert( -Math.PI <= longitude && longitude <= Math.PI ) : Math.toDegrees( longitude );

		final long downScale = computeOffset( secondaryMaxStep, index );
		
		final Font savedContextFont = graphics.getFont();
		graphics.setFont( labelFont );

		parallelProjector.setLongitude( longitude );
		parallelDrawer.labelOffset = 2.5F;
		parallelDrawer.anchor = outerAnchor;
		parallelDrawer.orientation = meridianOrientation;
		
		final double a = computeTickPosition( secondaryMaxStep, index );
		// Passes the labelsMinor formatter itself rather than a preformatted string, with
		// computeOffset as the count.
		parallelDrawer.drawLabelSpan( a, 1 - a, downScale, labelsMinor );

		graphics.setFont( savedContextFont );
	}

	/**
	 * Returns the number of latitude subdivisions over which the longitude line
	 * <code>x</code> of the given step is not already drawn by a coarser step.
	 */
	private long findStepSpacing( final int downScale, final long x )
	{
		int i = downScale;
		final long s0 = secondaryScale.getDivisions( i );
		final int next;
		for ( ; ; )
		{
			// Walks from the given step toward coarser steps and stops at the first step i where
			// line x is absent from the coarser grid. Step 0 is never tested. For example, with
			// divisions 1, 4 and 12 at steps 0 to 2 and starting at step 2, x = 4 gives 4 % 3 = 1
			// at i = 1, so next = 1. x = 3 divides evenly and falls through to next = 0.
			if ( --i <= 0 )
			{
				next = 0;
				break;
			}
			
			assert( s0 % secondaryScale.getDivisions( i ) == 0 );
			// Does the coarser step miss this line?
			if ( x % ( s0 / secondaryScale.getDivisions( i ) ) != 0 )
			{
				next = i;
				break;
			}
		}
		
		return primaryScale.getSubdivisions( next );
	}

	private long computeOffset( final int downScale, final long x )
	{
		// The primary subdivision count at this step, minus the count from the coarser step where
		// the line first appears.
		return primaryScale.getSubdivisions( downScale ) - findStepSpacing( downScale, x );
	}

	private double computeTickPosition( final int downScale, final long x )
	{
		// The unsigned shift halves the spacing and rounds odd counts down, so 5 becomes 2. The
		// result, times the primary angular step, is used as a fraction along the curve.
		return ( findStepSpacing( downScale, x ) >>> 1 ) * primaryScale.getAngularStep( downScale );
	}

	/**
	 * Projects a surface position to view coordinates.
	 */
	private Point2D projectPoint( final Position position, final Point2D target )
	{
		frame.toCartesian( position, projectedPoint );
		projectedPoint.transform( cameraRotation );
		// Perspective divide by depth: x maps to horizontal view offset and y to vertical.
		final double s = viewport.scale / projectedPoint.z;
		target.setLocation( s * projectedPoint.x, s * projectedPoint.y );
		return target;
	}

	/**
	 * Finds the surface position seen at the given view offset, or null if the
	 * surface is missed.
	 */
	private Position findSurfacePoint( final double y, final double z, final Position target
	)
	{
		// The ray direction puts the horizontal offset z first and uses the scale as the forward
		// component. The ray starts at viewVector, which must already be set by updateGeometry or
		// fillClippedArea.
		scratchRotation.set( z, y, viewport.scale );
		scratchRotation.transform( cameraRotationInverse );
		frame.intersect( viewVector, scratchRotation, projectedPoint );

		// The intersection signals a miss with NaN, and in that case target is left untouched.
		if ( Double.isNaN( projectedPoint.x ) )
		{
			return null;
		}

		return frame.fromCartesian( projectedPoint, target );
	}

	/**
	 * Latitude of the surface seen at the given view offset, or NaN if the surface is missed.
	 */
	private double findSurfaceLatitude( final double y, final double z, final Position target )
	{
		final Position p = findSurfacePoint( y, z, target );
		// NaN makes both of fillClippedArea's all-corners comparisons false.
		return p == null ? Double.NaN : p.getLatitude();
	}

	private boolean isNearView( final Position position )
	{
		// The bounds reach 0.75 of the view size on each side, 1.5 times the view. For an
		// 800-pixel width that is plus or minus 600, so a pole just beyond the edge still counts
		// as near.
		final double ySouth = -0.75 * viewport.width, yNorth = 0.75 * viewport.width;
		final double zWest = -0.75 * viewport.height, zEast = 0.75 * viewport.height;
		
		return isWithinBounds( position, ySouth, yNorth, zWest, zEast );
	}

	private boolean isWithinBounds( final Position position, final double ySouth,
		final double yNorth, final double zWest, final double zEast
	)
	{
		// When the viewer position is inside the frame, every position counts as in view.
		if ( allVisible )
		{
			return true;
		}
		
		// Hidden positions are out of view.
		if ( !frame.isVisibleFrom( position, viewVector ) )
		{
			return false;
		}
		
		projectPoint( position, scratchPoint );
		if ( scratchPoint.getX() < ySouth || scratchPoint.getX() > yNorth ||
			scratchPoint.getY() < zWest || scratchPoint.getY() > zEast )
		{
			return false;
		}
		
		return true;
	}

	/**
	 * Half of the angle spanned by the view diagonal.
	 */
	private double computeHorizonOffset()
	{
		final double pixels = viewport.scale;
		final double w = viewport.width;
		final double h = viewport.height;

		// The pixel factors cancel to atan(0.5 * diagonal / scale). For example, an 800 by 600
		// view with scale 1000 gives atan(0.5), about 0.464.
		double theta = MathUtil.atan( pixels * 0.5 * Math.sqrt( w * w + h * h ) / ( pixels *
			pixels ) );
		if ( theta < 0 )
		{
			theta += Math.PI;
		}
		
		return theta;
	}

	/**
	 * Bisects the segment between a point on the surface and a point off it
	 * until it is shorter than two pixels, leaving the last surface position
	 * found in <code>result</code>.
	 */
	private Position bisectBoundary( double y0, double z0, double y1, double z1, Position result )
	{
		for ( ;; )
		{
			// Stops when the taxicab distance drops below 2. Each pass halves it, so a 1400-pixel
			// start needs ten passes, because 1400 / 2^10 is about 1.37.
			if ( Math.abs( z0 - z1 ) + Math.abs( y0 - y1 ) < 2 )
			{
				break;
			}

			final double z = 0.5 * ( z0 + z1 );
			final double y = 0.5 * ( y0 + y1 );
			// Keeps (y0, z0) on the surface and (y1, z1) off it, so the boundary always lies
			// between the two points. A hit also writes the midpoint's position into result.
			if ( findSurfacePoint( y, z, result ) == null )
			{
				y1 = y;
				z1 = z;
			}
			else
			{
				y0 = y;
				z0 = z;
			}
		}
		
		return result;
	}
}
