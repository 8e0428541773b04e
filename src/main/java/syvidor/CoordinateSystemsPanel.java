/*
 * Stacks four SystemPanel readouts (ecliptic, equatorial, galactic and horizontal) in one column
 * and feeds each the same selected Observation. updateValues fills every panel's OrbitalState for
 * that selection, either propagating it through a rotation or resetting it when inputs are
 * missing, and then has the panel redraw. The galactic panel can be left out of the layout, yet it
 * is still built, given the selection and updated like the others.
 */
package syvidor;

import java.awt.GridLayout;

import javax.swing.JPanel;

public class CoordinateSystemsPanel extends JPanel {
	// private fields
	private static Unit defaultLonFormat = SkyUnits.DEGREE_MINUTE_SECOND;
	private static Unit defaultLatFormat = SkyUnits.DEGREE_MINUTE_SECOND;
	/**
	 * Only the equatorial longitude defaults to hours; every other default here is
	 * degree-minute-second.
	 */
	private static Unit equatorialDefaultLonFormat = SkyUnits.HOUR_MINUTE_SECOND;
	private static Unit equatorialDefaultLatFormat = SkyUnits.DEGREE_MINUTE_SECOND;
	private static Unit horizontalDefaultLonFormat = SkyUnits.DEGREE_MINUTE_SECOND;
	private static Unit horizontalDefaultLatFormat = SkyUnits.DEGREE_MINUTE_SECOND;
	private static Unit defaultMotionFormat = SkyUnits.DEGREE_MINUTE_SECOND;

	SystemPanel eclipticPanel;
	SystemPanel equatorialPanel;
	SystemPanel galacticPanel;
	private SystemPanel horizontalPanel;
	private Observation selection;

	private final ClipRegion scratch = new ClipRegion();

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

	/**
	 * Constructor without arguments
	 */
	public CoordinateSystemsPanel() {
		this(true); // default to show Galactic coordinates
	}

	/**
	 * Constructor with one argument that let user control whether the Galactic coordinates should be displayed
	 * 
	 * @param aFlag
	 *            true to show the Galactic system
	 */
	public CoordinateSystemsPanel(final boolean aFlag) {
		super();

		eclipticPanel = new SystemPanel();
		eclipticPanel.setTitle("Ecliptic");
		eclipticPanel.lonFormat = defaultLonFormat;
		eclipticPanel.latFormat = defaultLatFormat;
		eclipticPanel.motionFormat = SkyUnits.MILLIARCSECOND_PER_YEAR;
		eclipticPanel.posAngleFormat = defaultMotionFormat;
		eclipticPanel.decimals = 9;
		eclipticPanel.motionDecimals = 3;

		equatorialPanel = new SystemPanel();
		equatorialPanel.setTitle("Equatorial");
		equatorialPanel.setLongitudeKey("?RightAsc");
		equatorialPanel.setLatitudeKey("?Declination");
		equatorialPanel.setLongMotionKey("?RAMotion");
		equatorialPanel.setLatMotionKey("?DecMotion");
		equatorialPanel.lonFormat = equatorialDefaultLonFormat;
		equatorialPanel.latFormat = equatorialDefaultLatFormat;
		equatorialPanel.motionFormat = SkyUnits.MILLIARCSECOND_PER_YEAR;
		equatorialPanel.posAngleFormat = defaultMotionFormat;
		equatorialPanel.decimals = 9;
		equatorialPanel.motionDecimals = 3;

		galacticPanel = new SystemPanel();
		galacticPanel.setTitle("Galactic");
		galacticPanel.lonFormat = defaultLonFormat;
		galacticPanel.latFormat = defaultLatFormat;
		galacticPanel.motionFormat = SkyUnits.MILLIARCSECOND_PER_YEAR;
		galacticPanel.posAngleFormat = defaultMotionFormat;
		galacticPanel.decimals = 9;
		galacticPanel.motionDecimals = 3;

		// the azimuth is shown in reversed direction
		horizontalPanel = new SystemPanel();
		horizontalPanel.setTitle("Horizontal");
		horizontalPanel.setLongitudeKey("?Azimuth");
		horizontalPanel.setLatitudeKey("?Altitude");
		horizontalPanel.setLongMotionKey("?AzMotion");
		horizontalPanel.setLatMotionKey("?AltMotion");
		// Makes the panel display the azimuth as 2π minus the longitude, with the longitude motion
		// negated.
		horizontalPanel.flipped = true;
		horizontalPanel.lonFormat = horizontalDefaultLonFormat;
		horizontalPanel.latFormat = horizontalDefaultLatFormat;
		// Horizontal motion is shown per minute rather than per year as in the other three
		// systems.
		horizontalPanel.motionFormat = SkyUnits.ARCSECOND_PER_MINUTE;
		horizontalPanel.posAngleFormat = defaultMotionFormat;
		horizontalPanel.decimals = 9;
		horizontalPanel.motionDecimals = 3;

		// Zero rows with one column gives one row per added panel, with 10-pixel gaps.
		super.setLayout(new GridLayout(0, 1, 10, 10));

		super.add(eclipticPanel);
		super.add(equatorialPanel);
		// With the flag false the galactic panel is not added, but setSelection, refresh and
		// updateValues still touch it.
		if (aFlag)
			super.add(galacticPanel);
		super.add(horizontalPanel);
	}

	/**
	 * Set the current object of interest
	 * 
	 * @param a
	 *            Observation of interest
	 */
	public final void setSelection(final Observation a) {
		// Identity check: passing the same observation again skips relabeling all four panels.
		if (selection != a) {

			// set the field
			selection = a;

			eclipticPanel.setSelection(a);
			equatorialPanel.setSelection(a);
			galacticPanel.setSelection(a);
			horizontalPanel.setSelection(a);
		}
	}

	/**
	 * Resets every panel's state and redraws it, without recomputing anything from the selection.
	 */
	public final void refresh() {
		eclipticPanel.coordinates.reset();
		eclipticPanel.refreshValues();

		equatorialPanel.coordinates.reset();
		equatorialPanel.refreshValues();

		galacticPanel.coordinates.reset();
		galacticPanel.refreshValues();

		horizontalPanel.coordinates.reset();
		horizontalPanel.refreshValues();
	}

	/**
	 * Recomputes and displays the coordinates in all systems.
	 */
	public final void updateValues(final boolean coordinatePrecision, final Body body, final Location location, final double t, final boolean terraform) {
		// The assert allows no body, no orbit, or an orbit whose epoch equals t. The epoch is only
		// read with assertions enabled.
		assert (body == null) || (body.star.orbit == null) || (body.star.orbit.getEpoch() == t);

		//---- ecliptic coordinates
		final OrbitalState eclipticState = eclipticPanel.coordinates;
		// Case order matters: no selection resets; without coordinatePrecision the identity
		// rotation is used; with it, a body whose parent has a star is needed to build the
		// transform, otherwise the state is reset.
		if (selection == null)
			eclipticState.reset();
		else if (!coordinatePrecision)
			eclipticState.propagate(selection, AxisRotation.IDENTITY);
		else if (body == null || body.parent.star == null)
			eclipticState.reset();
		else
			eclipticState.propagate(selection, body.computeTransformTo(false, scratch));
		eclipticPanel.refreshValues();

		//---- equatorial coordinates
		final OrbitalState equatorialState = equatorialPanel.coordinates;
		// Same chain as above, with the fixed eclipticRotation on the low-precision path and true
		// passed to computeTransformTo.
		if (selection == null)
			equatorialState.reset();
		else if (!coordinatePrecision)
			equatorialState.propagate(selection, EclipticFrames.eclipticRotation);
		else if (body == null || body.parent.star == null)
			equatorialState.reset();
		else
			equatorialState.propagate(selection, body.computeTransformTo(true, scratch));
		equatorialPanel.refreshValues();

		//---- galactic coordinates
		final OrbitalState galacticState = galacticPanel.coordinates;
		// Ignores coordinatePrecision, body and location; only a missing selection resets it.
		if (selection == null)
			galacticState.reset();
		else
			galacticState.propagate(selection, EclipticFrames.equatorialRotation);
		galacticPanel.refreshValues();

		//---- horizontal coordinates
		final OrbitalState horizontalState = horizontalPanel.coordinates;
		// Needs the selection, a body and a location; computeState also takes the time t.
		if (selection == null || body == null || location == null)
			horizontalState.reset();
		else {
			// The body's star is both the reference for computeState and the test for whether the
			// Earth correction applies.
			final CelestialBody star = body.star;

			// compute horizontal coordinates of the selection
			horizontalState.computeState(selection, star, location, t);

			// The refraction correction applies only with terraform on and the body being Earth. It
			// shifts the latitude and scales its motion by (factor + 1).
			if (terraform && star.isEarth()) {
				// Worked case: with a factor of 0.1 the latitude motion is scaled by 1.1, while
				// deltaHeight is added to the latitude just computed.
				final double latitude = horizontalState.latitude;
				final double elevation = location.getElevation();
				final double deltaHeight = ForceLaw.elevationCorrection.deviation(latitude, elevation);
				final double factor = ForceLaw.elevationCorrection.rateFactor(latitude, elevation);
				horizontalState.latitude += deltaHeight;
				horizontalState.latitudeMotion *= (factor + 1);
			}
		}
		// Redraws after the correction so the displayed latitude includes it.
		horizontalPanel.refreshValues();
	}
}
