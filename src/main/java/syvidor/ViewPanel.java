/*
 * Renders a sky view of the model's body system into a back buffer and lets the user steer the
 * camera with mouse, keyboard and dialogs. The constructor places the camera from the system's
 * focus body, estimates an initial display intensity from the luminous stars, sets the display
 * flags, registers listeners and binds key chords to actions. Nearly all state lives in viewState:
 * the camera frame, scale, intensity, flags, and the focus and selection specifications; most
 * setters write one field there and then call repaint. paintComponent recomputes upVector, renders
 * one or two passes into backBuffer and copies the image out. Camera moves go through updateCamera
 * (translation, then rotation onto upVector) and, for horizon focus, alignView; read and write
 * stream viewState behind a leading tag byte of 6.
 */
package syvidor;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.geom.Point2D;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import javax.swing.ActionMap;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.InputMap;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.Timer;
import javax.swing.UIManager;

/**
 * Panel displaying an interactive 2D sky view of system.
 */
public class ViewPanel extends JPanel implements SelectionHolder, BinaryStreamable {

	/**
	 * The menu shortcut key mask.
	 * This is either Ctrl or Meta, depending on the system.
	 */
	private static final int menuShortcutMask =
		Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx();

	// Cursor pairs (light and dark).

	static final Cursor[] selectCursors =
		loadCursors("Select", new Point(1, 1));

	/**
	 * Each cursor pair holds the light image ("_W.gif") at index 0 and the dark image ("_B.gif")
	 * at index 1; setCursorSet picks index 1 while markersVisible is true.
	 */
	static final Cursor[] fixCursors =
		loadCursors("Fix", new Point(1, 1));

	static final Cursor[] viewFromCursors =
		loadCursors("ViewFrom", new Point(1, 1));

	/**
	 * Unlike the other pairs, this one puts the hotspot at (4, 4) instead of (1, 1).
	 */
	static final Cursor[] angleCursors =
		loadCursors("Angle", new Point(4, 4));

	static final Cursor[] lookAroundCursors =
		loadCursors("LookAround", new Point(1, 1));

	static final Cursor[] rotateViewCursors =
		loadCursors("RotateView", new Point(1, 1));

	static final Cursor[] rotateSystemCursors =
		loadCursors("RotateSystem", new Point(1, 1));

	static final Cursor[] moveToFromCursors =
		loadCursors("MoveToFrom", new Point(1, 1));

	static final double SQRT_HALF = Math.sqrt(0.5);

	/** A drag over half the diagonal scales the distance by e to the power of the sensitivity. */
	static final double panScale = 1.0;

	/**
	 * Transform negating the x axis; used to correct
	 * reflections in the re-orientation transform.
	 */
	public static final ClipRegion flipX =
		new ClipRegion(-1, 0, 0, 0, 1, 0, 0, 0, 1);

	/**
	 * Transform negating the y axis.
	 */
	public static final ClipRegion flipY =
		new ClipRegion(1, 0, 0, 0, -1, 0, 0, 0, 1);

	/**
	 * The model associated with this view.
	 */
	public Document model;

	/**
	 * Configurable set of units to use for display in the editors.
	 */
	public Formatter locationSet;

	/**
	 * The view settings and state.
	 */
	public ImageSize viewState = new ImageSize();

	/**
	 * The objects visible to the camera.
	 * Updated on repaint.
	 */
	BodyList renderer = new BodyList();

	/**
	 * Projection helper for view rotations and angles.
	 */
	public SkyChart projection;

	/**
	 * Buffer for rendering.
	 */
	SkyImageRenderer backBuffer;

	AnimatedTextPanel settings;

	/**
	 * Receives the display center in view coordinates whenever applyRotation(upVector) runs: in
	 * the constructor, at the start of each render in paintComponent, and after read. updateCamera
	 * rotates its freshly computed center onto this vector, so the view direction carries over
	 * when the origin changes.
	 */
	MutableVector3 upVector = new MutableVector3();

	/** Scratch vector of the mouse handler. */
	final MutableVector3 pressVector = new MutableVector3();

	/**
	 * Listener that refreshes this panel on model changes.
	 */
	private ModelView stateListener;

	private long[] frameTimes = new long[10];

	/**
	 * Scratch vector used in matrix computations.
	 */
	final MutableVector3 scratchVector = new MutableVector3();

	/**
	 * Receives surface velocities from orbit.velocityAt in updateCamera and orientToSurface; its
	 * contents hold only until the next such call.
	 */
	private final Vector32 scratchMatrix = new Vector32();

	/**
	 * Output buffer for computeMatrixAt in alignView, so the matrix alignView works on is this
	 * same object on every call.
	 */
	private final ClipRegion scratchTransform = new ClipRegion();

	/**
	 * orientToSurface only changes this location's longitude before asking for a surface velocity;
	 * every other field keeps the value given here.
	 */
	private final Location zeroLocation =
		new Location(1, "", "", "Zero", 0, 0, 0);

	/**
	 * Creates the panel.
	 * @param model the model for this project
	 * @param locationSet the display settings for this project
	 */
	public ViewPanel(Document model, Formatter locationSet) {
		this.model = model;
		this.locationSet = locationSet;
		// SkyChart receives the same model, formatter, view state and body list that this panel
		// uses.
		projection =
			new SkyChart(model, locationSet, viewState, renderer);

		Simulation sys = model.bodySystem;
		BodySystem body = sys.getFocus();

		// Place the camera so that the focus fills the image.
		FrameSpec frame = viewState.frame;
		// The first translation moves the focus body's position to the origin of the camera frame.
		ReadablePosition coms = body.getPosition();
		Vector3 move =
			new Vector3(-coms.getX(), -coms.getY(), -coms.getZ());
		frame.setTranslation(move);

		// The focus body's accumulated moment gives the viewing axis; a zero moment falls back to
		// the z axis, otherwise the axis is normalized to unit length.
		Vector32 z = body.accumulateMoment(new Vector32());
		if (z.isZero()) z.set(0, 0, 1);
		else z.normalize();
		// Backs the camera off until the focus extent spans half the shorter image side, plus a 5%
		// margin. Example: scale 1000, extent 2, image 800 by 600 gives 1000 * 2 / 300 * 1.05 =
		// 7.0.
		double newScale =
			(viewState.scale * body.getExtent()
				/ (0.5 * Math.min(viewState.width, viewState.height))) * 1.05;
		// Scaling and then negating the axis places the camera at that distance on the far side of
		// the axis direction.
		z.scale(newScale);
		z.negate();
		move = new Vector3(z.x, z.y, z.z);
		frame.setTranslation(move);
		// The frame is rotated by the rotation that SkyChart computes for the camera's offset
		// vector.
		frame.rotate(
			projection.computeRotation(new MutableVector3(z.x, z.y, z.z), null));

		// Estimate an initial distance from the luminous bodies.
		if (!model.isFastMode()) {
			// Runs only outside fast mode; in fast mode intensity keeps the default from
			// ImageSize.
			double reciprocalSurfaceAreaSum = 0;
			int starCount = 0;
			int size = sys.families.size();
			double viewScaleSquared = viewState.scale * viewState.scale;
			Observation obs = new Observation();
			obs.viewpointPosition = viewState.viewpointPosition;
			obs.viewpointVelocity = viewState.viewpointVelocity;
			// Walks the families from the last index down to zero and reads each family's star.
			while (--size >= 0) {
				CelestialBody star = sys.getFamily(size).star;
				// Only stars with positive luminosity count toward starCount and the sum.
				if (star.luminosity > 0) {
					++starCount;

					obs.particle = star;
					double radiusSquared = star.radius * star.radius;
					double distSquared = obs.getDistanceSquared();
					// Stars whose radius reaches the viewpoint are skipped, because for them the
					// apparent area formula would divide by a distance no larger than the radius.
					if (distSquared > radiusSquared) {
						// Avoid brightness singularity for overlapping camera.
						double surfaceArea =
							Math.max(viewScaleSquared * radiusSquared / distSquared, 100)
								* Math.PI;
						// The apparent disk area is the projected area scale² r² / d², floored at
						// 100 before being multiplied by π. Example: scale 1000, r = 1, d = 100
						// gives 100, so the area is 100π.
						double brightness = obs.getIntensity();
						// Sums brightness per unit of apparent area over the counted stars.
						reciprocalSurfaceAreaSum += brightness / surfaceArea;
					}
				}
			}

			if (reciprocalSurfaceAreaSum > 0) {
				// Intensity is five times the inverse of the mean brightness per area. Example: 2
				// counted stars with a sum of 0.4 give 5 * 2 / 0.4 = 25. If no star passes the
				// distance test, the sum stays 0 and intensity is left unchanged.
				viewState.intensity =
					(5 * (starCount / reciprocalSurfaceAreaSum));
				repaint();
			}
		}

		// Set initial visibility settings.
		setAberrationCorrection(model.isFastMode());
		// Both this call and the one above take their value from fast mode, so those two flags are
		// on only in fast mode.
		setLabelsVisible(model.isFastMode());

		setGridVisible(true);
		setOrbitsVisible(true);

		// If count is low enough, turn on the lot.
		if (sys.families.size() <= 200) {
			// Systems with at most 200 families get bodies and names; larger ones get highlighting
			// and latitude lines instead.
			setBodiesVisible(true);
			setNamesVisible(true);
		} else {
			setHighlighted(true);
			setLatitudesVisible(true);
		}

		setTrailsVisible(true);
		setMeridiansVisible(true);
		viewState.timeOffset = 0;
		repaint();
		setSunVisible(true);

		// kind 2 for the focus is also the value that computeVector resolves to the system focus
		// position, and the value that handleCommand and focusTarget restore.
		viewState.focusSpec.kind = 2;
		viewState.selectionSpec.kind = 0;
		viewState.trackSettings.primary.kind = 1;

		// A single PanelRefresher listens to the system, the formatter and the selection;
		// setSelection moves this same instance onto each replacement selection.
		stateListener = new PanelRefresher(this);
		sys.addListener(stateListener);
		locationSet.addListener(stateListener);
		viewState.selection.addListener(stateListener);

		addMouseListener(new ContextMenu(this));
		// One SkyMouseHandler instance receives button, motion and wheel events, so it can carry
		// state from a press through the drag that follows.
		SkyMouseHandler mouseHandler = new SkyMouseHandler(this);
		addMouseListener(mouseHandler);
		addMouseMotionListener(mouseHandler);
		addMouseWheelListener(mouseHandler);
		addKeyListener(new ModifierKeyListener(this));

		// Initialize keyboard handlers.
		InputMap inpMap = getInputMap(WHEN_IN_FOCUSED_WINDOW);
		// The input map is the WHEN_IN_FOCUSED_WINDOW map, so these keys fire while the panel's
		// window has focus even if another component there holds it.
		ActionMap actMap = getActionMap();

		// The preference value becomes the step size; its sign sets the direction, and the last
		// RotateAction argument picks axis index 0, 1 or 2.
		float keyScale = Preferences2.getKeyboardSensitivity();

		final String leftRotT = "OrientateLeft";
		final String rightRotT = "OrientateRight";
		final String upRotT = "OrientateUp";
		final String downRotT = "OrientateDown";
		final String rotRotT = "OrientateAnticlockwise";
		final String rotRotT2 = "OrientateClockwise";
		final int noMod = 0;
		final int altDown = InputEvent.ALT_DOWN_MASK;

		// Arrows and Alt-arrows orientation.
		// View - orientate
		inpMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, noMod), leftRotT);
		inpMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, noMod), rightRotT);
		inpMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, noMod), upRotT);
		inpMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, noMod), downRotT);
		// With Alt, Right and Up both map to the clockwise action and Left and Down to the
		// anticlockwise one.
		inpMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, altDown), rotRotT);
		inpMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, altDown), rotRotT2);
		inpMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, altDown), rotRotT2);
		inpMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, altDown), rotRotT);

		// Left and right use axis 1 with opposite signs, up and down use axis 0, and the Alt pair
		// uses axis 2.
		actMap.put(leftRotT, new RotateAction(this, keyScale, 1));
		actMap.put(rightRotT, new RotateAction(this, -keyScale, 1));
		actMap.put(upRotT, new RotateAction(this, -keyScale, 0));
		actMap.put(downRotT, new RotateAction(this, keyScale, 0));
		actMap.put(rotRotT, new RotateAction(this, keyScale, 2));
		actMap.put(rotRotT2, new RotateAction(this, -keyScale, 2));

		// Shift-arrows rotation.
		final String leftRotT2 = "RotateLeft";
		final String rightRotT2 = "RotateRight";
		final String upRotT2 = "RotateUp";
		final String downRotT2 = "RotateDown";
		final int shiftDown = InputEvent.SHIFT_DOWN_MASK;

		inpMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, shiftDown), leftRotT2);
		inpMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, shiftDown), rightRotT2);
		inpMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, shiftDown), upRotT2);
		inpMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, shiftDown), downRotT2);

		// Shift with an arrow uses RotateFrameAction, and each key's sign is the opposite of the
		// plain-arrow binding on the same axis.
		actMap.put(leftRotT2, new RotateFrameAction(this, -keyScale, 1));
		actMap.put(rightRotT2, new RotateFrameAction(this, keyScale, 1));
		actMap.put(upRotT2, new RotateFrameAction(this, keyScale, 0));
		actMap.put(downRotT2, new RotateFrameAction(this, -keyScale, 0));

		// Menu-shortcut-arrows movement.
		final String upTransT = "TranslateTo";
		// Left and down share the name "TranslateFrom" and right and up share "TranslateTo", so
		// the two MoveAction entries below serve all four keys.
		final String downTransT = "TranslateFrom";
		final String leftTransT = "TranslateFrom";
		final String rightTransT = "TranslateTo";

		// View - move
		inpMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, menuShortcutMask), leftTransT);
		inpMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, menuShortcutMask), rightTransT);
		inpMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, menuShortcutMask), upTransT);
		inpMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, menuShortcutMask), downTransT);

		// "TranslateTo" steps by -keyScale and "TranslateFrom" by +keyScale.
		actMap.put(upTransT, new MoveAction(this, -keyScale));
		actMap.put(downTransT, new MoveAction(this, keyScale));

		// Each of the following chords is Alt+Shift+Ctrl plus a letter, built through
		// SwingUtils.createSwappedKeyStroke and mapped to its own named action.
		final String cenSelT = "Center Selected";
		inpMap.put(SwingUtils.createSwappedKeyStroke(
			"alt shift ctrl C"), cenSelT);
		actMap.put(cenSelT, new CenterOnSelectionAction(this));

		final String cenFixed = "Center Fixed";
		inpMap.put(SwingUtils.createSwappedKeyStroke(
			"alt shift ctrl F"), cenFixed);
		actMap.put(cenFixed, new ResetViewAction(this));

		final String cenOriginT = "Center Origin";
		inpMap.put(SwingUtils.createSwappedKeyStroke(
			"alt shift ctrl O"), cenOriginT);
		actMap.put(cenOriginT, new ResetCenterAction(this));

		final String rotSysT = "Z-Axis";
		inpMap.put(SwingUtils.createSwappedKeyStroke(
			"alt shift ctrl Z"), rotSysT);
		actMap.put(rotSysT, new RotateSystemAction(this));

		// View - show information
		final String helpT = "Show Information";
		inpMap.put(SwingUtils.createSwappedKeyStroke(
			"alt shift ctrl H"), helpT); //$NON-NLS-1$//$NON-NLS-2$
		actMap.put(helpT, new ToggleOptionAction(this));

		// View - SyviDor logo
		final String astroimgT = "SyviDor Logo";
		inpMap.put(SwingUtils.createSwappedKeyStroke(
			"alt shift ctrl A"), astroimgT); //$NON-NLS-1$
		actMap.put(astroimgT, new ToggleOptionAction2(this));

		// View - Image Test
		final String imstT = "Image Test";
		inpMap.put(SwingUtils.createSwappedKeyStroke(
			"alt shift ctrl I"), imstT);
		actMap.put(imstT, new ScreenInfoAction(this));

		// View - display precession
		final String preT = "Precession";
		inpMap.put(SwingUtils.createSwappedKeyStroke(
			"alt shift ctrl P"), preT);
		actMap.put(preT, new PrecessionToggleAction(this));

		// View - object axes
		final String axT = "Object Axes";
		inpMap.put(SwingUtils.createSwappedKeyStroke(
			"alt shift ctrl X"), axT);
		actMap.put(axT, new ObjectAxesToggleAction(this));

		// View - surface grid
		final String sgT = "Surface Grid";
		inpMap.put(SwingUtils.createSwappedKeyStroke(
			"alt shift ctrl G"), sgT);
		actMap.put(sgT, new SurfaceGridToggleAction(this));

		// View - surface locations
		final String slT = "Surface Locations";
		inpMap.put(SwingUtils.createSwappedKeyStroke(
			"alt shift ctrl L"), slT);
		actMap.put(slT, new SurfaceLocationToggleAction(this));

		// Type-ahead key handling and the glass pane installer are added only in fast mode.
		if (model.isFastMode()) {
			addKeyListener(new TypeAheadKeyListener(this));
			addAncestorListener(new GlassPaneInstaller(this));
		}
		// Handle resizing
		addComponentListener(new ResizeListener(this, model, locationSet));

		// Swing's own double buffering is turned off; paintComponent copies a finished image from
		// backBuffer in one drawImage call.
		setDoubleBuffered(false);

		// Fills upVector with the initial display center once all flags and specs are set.
		applyRotation(upVector);

		setName("View"); //$NON-NLS-1$
	}

	@Override
	protected void finalize()
		throws Throwable {
		super.finalize();
	}

	/**
	 * Specifies that this component fills its assigned rectangle.
	 */
	@Override
	public boolean isOpaque() {
		return true;
	}

	/**
	 * Draws nothing while backBuffer is null. Otherwise it refreshes upVector, renders into
	 * backBuffer and copies backBuffer.image to the top-left corner. When needsRender is set, it
	 * makes two passes with the frame shifted by a small eye offset, using layer masks 1 and 2.
	 * Otherwise it makes one pass with mask 0.
	 */
	@Override
	protected void paintComponent(Graphics g) {
		if (backBuffer != null) {
			applyRotation(upVector);
			if (viewState.needsRender) {
				Simulation sys = model.bodySystem;
				double distance;
				// When the selection kind is 7, a fixed distance constant is used instead of
				// measuring one.
				if (viewState.selectionSpec.kind == 7)
					distance = 9.4607304725808E15;
				else {
					Simulation sys2 = model.bodySystem;
					Body4 referenceBody = null;
					LocationHolder spec = viewState.focusSpec;
					// The reference body follows the focus kind: a family, an object, or the body
					// carrying a positional location. If that lookup yields null, the system focus
					// is used.
					if (spec.isFamily())
						referenceBody = getBody(spec.refNo);
					else if (spec.isObject())
						referenceBody = getTrack(spec.refNo);
					else if (spec.isPositional())
						referenceBody = getTrack(spec.location.refNo);
					if (referenceBody == null)
						referenceBody = sys2.getFocus();
					assert referenceBody != null;

					// The distance is the length of the reference body's position after it is
					// mapped into the camera frame.
					MutableVector3 pos = new MutableVector3(referenceBody.getPosition());
					pos.transform(viewState.frame);
					distance = Math.sqrt(pos.getNormSquared());
				}

				// The eye offset narrows as the scale grows. Example: a sensitivity of 0.02 at
				// scale 1000 gives 2e-5, and a shift of 2e-5 times the distance.
				double parallaxAngle =
					Preferences2.getAnaglyphSensitivity() / viewState.scale;

				// The eye transform pairs a ClipRegion built from parallaxAngle with a translation
				// of parallaxAngle * distance.
				FrameSpec eyeBasis = new FrameSpec(
					new ClipRegion(parallaxAngle, 1),
					new Vector3(parallaxAngle * distance, 0));

				// First pass
				{
					// Each pass applies eyeBasis, renders, then applies its inverse, so
					// viewState.frame ends each pass where it started.
					viewState.frame.applyPair(eyeBasis);
					renderPass(1);
					viewState.frame.applyPair(eyeBasis.invert());
				}

				// Second pass
				{
					viewState.frame.applyPair(eyeBasis);
					renderPass(2);
					viewState.frame.applyPair(eyeBasis.invert());
				}

				// Refresh the body list for the unshifted frame.
				renderer.refresh(sys, viewState);
			} else {
				// Without needsRender, a single pass with layer mask 0 is rendered.
				renderPass(0);
			}
		}

		if (backBuffer != null) {
			// Re-checked after rendering; only a non-null buffer is copied to the screen.
			g.drawImage(backBuffer.image, 0, 0, this);
		}
	}

	/**
	 * Rebuilds the visible body list from the current frame, sorts it by distance, and then
	 * renders the given layer mask. Refreshing must come first, because the list depends on
	 * viewState.frame, which paintComponent has just shifted.
	 */
	private void renderPass(int layerMask) {
		Simulation sys = model.bodySystem;

		// Render main set of objects.
		renderer.refresh(sys, viewState);
		renderer.sortByDistance();
		if (backBuffer != null) {
			backBuffer.renderFrame(layerMask);
		}
	}

	@Override
	public void setSize(Dimension newSize) {
		super.setSize(newSize);
	}

	@Override
	public void setSize(int x, int y) {
		super.setSize(x, y);
	}

	/**
	 * Assures that the display updates correctly when horizon view is in effect.
	 */
	@Override
	public void repaint() {
		// repaint can be reached while the JPanel superclass is still being constructed, before
		// viewState is assigned. In horizon focus, every repaint first re-aligns the view without
		// the terrestrial tilt.
		if (viewState != null
			&& viewState.focusSpec.isHorizon()) {
			alignView(false);
		}
		super.repaint();
	}

	// BinaryStreamable

	/**
	 * Reads this panel from an input stream, updating the display.
	 */
	@Override
	public final void read(DataInput s)
		throws IOException {
		// The stream must start with tag byte 6; any other byte raises ByteIOException before
		// viewState is read.
		byte T = s.readByte();
		if (T != 6) {
			throw new ByteIOException(T);
		}

		viewState.read(s);

		Simulation sys = model.bodySystem;
		// The system accuracy is raised to at least this view's track step count but never lowered
		// here. Example: accuracy 100 with maxSteps 400 becomes 400.
		int minimumSamples = viewState.trackSettings.maxSteps;
		if (sys.accuracy < minimumSamples)
			sys.setAccuracy(minimumSamples);

		// The home location replaces the loaded selection only when the preference asks for it,
		// the model is adaptive, and the loaded selection is positional.
		if (Preferences2.isJumpToHome()
			&& model.isAdaptive()
			&& viewState.selectionSpec.isPositional()) {
			// Select home location.
			viewState.selectionSpec.kind = 8;
			viewState.selectionSpec.setLocation(Preferences2.getHomeLocation());
			// updateCamera must run before alignView so that the alignment starts from the new
			// home translation.
			updateCamera();
			if (viewState.focusSpec.isHorizon())
				alignView(true);
			repaint();
			refreshUi();
		}

		// Recomputes upVector from the state just read, so later camera moves keep this
		// orientation.
		applyRotation(upVector);
	}

	/**
	 * Writes this panel to an output stream.
	 */
	@Override
	public final void write(DataOutput s)
		throws IOException {
		s.writeByte(6);

		// The selection is passed through retainIf with the current body system before viewState,
		// which holds it, is written.
		viewState.selection.retainIf(model.bodySystem);
		viewState.write(s);
	}

	/**
	 * Gets the selected set of points.
	 */
	@Override
	public final IntegerSelection getSelection() {
		return viewState.selection;
	}

	/**
	 * Selects a set of points in this view.
	 */
	@Override
	public final void setSelection(IntegerSelection newSelection) {
		// The listener is detached from the old selection first, so changes to that selection stop
		// triggering refreshes of this panel.
		viewState.selection.removeListener(stateListener);
		viewState.selection = newSelection;
		viewState.selection.addListener(stateListener);
		repaint();
	}

	/**
	 * Selects all bodies in this view.
	 */
	@Override
	public void selectAll() {
		// Collects every family's star number, walking the families from the last index down.
		IntegerSelection newSelection = new IntegerSelection();

		Simulation sys = model.bodySystem;
		int N = sys.families.size();
		while (--N >= 0) {
			newSelection.add(sys.getFamily(N).star.number);
		}

		// The collected numbers go into the existing selection object through addAll, so
		// stateListener stays attached to it.
		viewState.selection.addAll(newSelection);

		repaint();
	}

	/**
	 * Clears the selection.
	 */
	@Override
	public final void clear() {
		deselectAll();
	}

	/**
	 * Selects and centers on a body.
	 */
	public final void attach(CelestialBody body) {
		if (body == null) return;
		// Attaching the body that is already selected only gives the look and feel's error
		// feedback.
		if (body == getSelectedBody()) {
			UIManager.getLookAndFeel().provideErrorFeedback(this);
			return;
		}

		int id = body.number;
		// An id with no family clears the selection instead of selecting anything.
		if (getTrack(id) == null) {
			deselectAll();
			return;
		}

		// Update selection if needed.
		IntegerSelection selection = viewState.selection;
		// An empty selection gets the id added; otherwise setValue is called only when
		// getSingleValue differs from the id. A repaint happens only when the selection changed.
		if (selection.values.isEmpty()) {
			selection.add(id);
			repaint();
		} else if (selection.getSingleValue() != id) {
			selection.setValue(id);
			repaint();
		}

		centerOn(body);
	}

	/**
	 * Sets the brightness a star must exceed to get a name label.
	 *
	 * @param labelThreshold the new threshold
	 */
	public final void setLabelThreshold(double labelThreshold) {
		viewState.labelThreshold = labelThreshold;
		repaint();
	}

	/**
	 * Switches color display modes.
	 */
	public final void setProfile(IntensityProfile sequence) {
		viewState.colorScheme = sequence;
		repaint();
	}

	/**
	 * Switches grid overlay visibility.
	 */
	public final void setGridVisible(boolean newValue) {
		viewState.gridVisible = newValue;
		repaint();
	}

	/**
	 * Switches frame axes visibility.
	 */
	public final void setAberrationCorrection(boolean newValue) {
		viewState.aberrationCorrection = newValue;
		repaint();
	}

	/**
	 * Switches label visibility.
	 */
	public final void setLabelsVisible(boolean newValue) {
		// setLabelsVisible stores its flag in viewState.lightTimeCorrection, which computePosition
		// passes on for bodies other than stars.
		viewState.lightTimeCorrection = newValue;
		repaint();
	}

	/**
	 * Switches point display mode.
	 */
	public final void setMarkersVisible(boolean newValue) {
		viewState.markersVisible = newValue;
		repaint();
	}

	public final void setOrbitsVisible(boolean newValue) {
		viewState.orbitsVisible = newValue;
		repaint();
	}

	public final void setBodiesVisible(boolean newValue) {
		viewState.bodiesVisible = newValue;
		repaint();
	}

	public final void setNamesVisible(boolean newValue) {
		viewState.namesVisible = newValue;
		repaint();
	}

	public final void setHighlighted(boolean newValue) {
		viewState.highlighted = newValue;
		repaint();
	}

	public final void setTrailsVisible(boolean newValue) {
		viewState.trailsVisible = newValue;
		repaint();
	}

	public final void setLatitudesVisible(boolean newValue) {
		viewState.latitudesVisible = newValue;
		repaint();
	}

	public final void setMeridiansVisible(boolean newValue) {
		viewState.meridiansVisible = newValue;
		repaint();
	}

	public final void setSunVisible(boolean newValue) {
		// setSunVisible stores its flag in viewState.horizon.
		viewState.horizon = newValue;
		repaint();
	}

	public final double getMinLabelThreshold() {
		// Both label thresholds scale linearly with intensity. The lower bound uses magnitude 14.1
		// and the upper bound -1.5; a smaller magnitude is brighter, so it maps to the larger
		// luminosity.
		return viewState.intensity * Astrophysics.luminosityFromMagnitude(14.1);
	}

	public final double getMaxLabelThreshold() {
		return viewState.intensity * Astrophysics.luminosityFromMagnitude(-1.5);
	}

	/**
	 * Increases magnification level.
	 */
	public final void zoomIn(int zoomSteps) {
		// The ratio is the sensitivity raised to the step count; negative steps give a ratio below
		// 1. Example: sensitivity 1.25 and 2 steps give 1.5625.
		double zoomRatio = MathUtil.pow(
			Preferences2.getMagnificationSensitivity(), zoomSteps);

		double newMagnification = viewState.scale * zoomRatio;

		// Since newMagnification / zoomRatio is the old scale, the warning appears only on a step
		// that crosses the fisheye threshold from above to below.
		if (newMagnification < Preferences2.getFisheyeThreshold()
			&& Preferences2.getFisheyeThreshold() <
				newMagnification / zoomRatio) {
			Dialogs.showWarning(null,
				"FisheyeWarning"); //$NON-NLS-1$
		}

		viewState.scale = newMagnification;
		// Intensity follows the square of the zoom ratio, so doubling the scale multiplies
		// intensity by 4.
		viewState.intensity = viewState.intensity * zoomRatio * zoomRatio;
		repaint();
		refreshUi();
	}

	/**
	 * Scales the distance and the speed together.
	 */
	public final void zoomOut(int zoomSteps) {
		// Uses the brightness sensitivity rather than the magnification sensitivity, and the scale
		// is left unchanged.
		double zoomRatio = MathUtil.pow(
			Preferences2.getBrightnessSensitivity(), zoomSteps);

		// Intensity and label threshold get the same factor, so their ratio is kept. Example:
		// sensitivity 2 and -1 step halve both.
		viewState.intensity *= zoomRatio;
		viewState.labelThreshold *= zoomRatio;
		repaint();
	}

	/**
	 * Adjusts the label threshold to a multiple of its current value.
	 */
	public final void adjustLabelThreshold(int zoomSteps) {
		// Only the label threshold changes here, so more or fewer labels pass without any change
		// to brightness.
		double zoomRatio = MathUtil.pow(
			Preferences2.getBrightnessSensitivity(), zoomSteps);

		viewState.labelThreshold *= zoomRatio;
		repaint();
	}

	/**
	 * Turns the view to follow the tracking target: an object (mode 4) or a star (mode 7).
	 */
	public final void applyTracking() {
		// Copies the tracking mode and target into the focus spec; the next repaint then aims the
		// view through computeVector.
		viewState.focusSpec.kind = viewState.tracking.mode;
		viewState.focusSpec.refNo = viewState.tracking.target;
		repaint();
		refreshUi();
	}

	/**
	 * Resets the focus specification.
	 */
	public final void resetView() {
		// Only the focus kind is reset; refNo and location keep their old values.
		viewState.focusSpec.kind = 1;
		repaint();
		refreshUi();
	}

	/**
	 * Resets view so that object appears at front and center.
	 */
	public final void centerOn(Body4 object) {
		// Uses the apparent (light-time corrected) position from computePosition and lets
		// applyCenter apply the screen-space mapping.
		if (object != null) {
			lookAt(
				computePosition(
					object,
					new MutableVector3()),
				true);
		}
	}

	/**
	 * Resets view so that vector appears at front and center.
	 */
	public final void lookAt(MutableVector3 in, boolean scalable) {
		// Works on a copy, so the caller's vector is left unchanged when it is mapped into the
		// camera frame.
		MutableVector3 target = new MutableVector3(in);
		target.transform(viewState.frame);
		applyCenter(target, scalable);
	}

	/**
	 * Turns the frame so that a camera-space point lands at the image center. It projects the
	 * point with x = scale * X / Z and y = scale * Y / Z, takes a latitude and longitude from that
	 * image point, and applies a three-angle rotation. Points behind the camera (Z < 0) get a
	 * mirrored longitude and an extra latitude term. A point with Z exactly zero gets only a tiny
	 * nudge rotation of 1e-3 / scale and no centering.
	 */
	private void applyCenter(MutableVector3 in, boolean scalable) {
		if (in.getZ() == 0) {
			// Add safety in case of overflow or divide-by-zero error.
			double delta = 1.0E-3 / viewState.scale;
			applyTransform(new ClipRegion(delta, delta, delta));
			if (in.getZ() == 0) {
				return;
			}
		}

		// Example: scale 1000 and the point (1, 2, 10) project to x = 100, y = 200.
		double scale = viewState.scale / in.getZ();
		double x = scale * in.getX();
		double y = scale * in.getY();

		// Only scalable calls in screen-space mode pass the point through CoordinateTransformer
		// before the angles are taken.
		if (scalable && viewState.screenSpace) {
			Point2D.Float point = new Point2D.Float();
			point.setLocation(x, y);
			new CoordinateTransformer(model, viewState)
				.transformPoint2D(point);
			x = point.getX();
			y = point.getY();
		}

		// The latitude is SkyChart's angle between the image point and the center; the longitude
		// is the angle of (x, -y).
		double newLatitude = projection.computeAngle(x, y, 0, 0);
		double newLongitude = MathUtil.angle(x, -y);

		// For a point behind the camera, the deviance is measured toward a point 1e10 times
		// farther out along the same image direction and added twice to the latitude, while the
		// longitude flips to the angle of (-x, y).
		if (in.getZ() < 0) {
			double fetchDeviance =
				projection.computeAngle(x, y, x * 1.0e10, y * 1.0e10);
			newLongitude = MathUtil.angle(-x, y);
			newLatitude += 2 * fetchDeviance;
		}

		// The same longitude is used at both ends of the ClipRegion, negated at the end.
		applyTransform(new ClipRegion(
			newLongitude, newLatitude, -newLongitude));
		repaint();
	}

	/**
	 * Starts a one-shot delayed action.
	 */
	public final void scheduleRepaint() {
		// Each call creates a new Swing Timer that runs CursorDrawer once, after 500 ms, on the
		// event dispatch thread.
		Timer animationTimer = new Timer(500, new CursorDrawer(this));
		animationTimer.setRepeats(false);
		animationTimer.start();
	}

	/**
	 * Indicates whether or not top frame is active.
	 *
	 * @return <code>true</code> iff top frame is active.
	 */
	final boolean isTopFrameActive() {
		// Returns true only when the parent frame exists and is in full-screen mode; several
		// dialogs below are skipped in that case.
		AppFrame mf = (AppFrame) UiUtils.getParentFrame(this);
		if ((mf != null) && mf.fullScreen) {
			return true;
		}
		return false;
	}

	/**
	 * Loads the light and dark cursors for the icon and hotspot specified.
	 */
	private static Cursor[] loadCursors(String stem, Point hs) {
		// Builds a two-element array: index 0 from the "_W.gif" image and index 1 from the
		// "_B.gif" image. Both cursors share the hotspot and are named with the bundle label for
		// the stem.
		Cursor[] results = new Cursor[2];
		Image light = UiUtils.loadImage("Cursors/" + stem + "_W.gif");
		results[0] = Toolkit.getDefaultToolkit().createCustomCursor(
			light, hs, LabelResources.getLabelFromBundle(
			"Resources/Bundles/Label/Label", stem));
		Image dark = UiUtils.loadImage("Cursors/" + stem + "_B.gif");
		results[1] = Toolkit.getDefaultToolkit().createCustomCursor(
			dark, hs, LabelResources.getLabelFromBundle(
			"Resources/Bundles/Label/Label", stem));
		return results;
	}

	/**
	 * Sets the cursor for this view from the given pair.
	 */
	final void setCursorSet(Cursor[] set) {
		// Chooses the dark cursor while markers are visible and the light one otherwise.
		setCursor(
			(viewState.markersVisible) ?
				set[1] : set[0]);
	}

	/**
	 * Sets the rotation to the value given.
	 */
	public final void applyTransform(ClipRegion newTransform) {
		// Composes the given rotation into the camera frame through FrameSpec.rotate.
		viewState.frame.rotate(newTransform);
	}

	/**
	 * Sets the translation to the value given.
	 */
	final void applyTranslation(Vector3 newTranslation) {
		// Sets the camera frame's translation through FrameSpec.setTranslation.
		viewState.frame.setTranslation(newTranslation);
	}

	/**
	 * Aligns the view to the local horizon of the selected surface location. It builds that
	 * location's surface matrix, combines it with the current frame rotation, and derives an
	 * azimuth from the orientation vector, adjusted by the reverseAzimuth and flipElevation
	 * settings. It then rotates about axis 2 and applies the result. With terrestrial set, it also
	 * tilts about axis 0 by the elevation and applies the matrix again. The selected location's
	 * body must exist, and its orbit epoch must match the system time.
	 */
	private void alignView(boolean terrestrial) {
		Location loc = viewState.selectionSpec.location;
		CelestialBody origin = getTrack(loc.refNo);
		double time = model.bodySystem.time;
		assert (origin.orbit.getEpoch() == time) :
			(origin.orbit.getEpoch() + " != " + time); //$NON-NLS-1$
		// cr is scratchTransform itself, so the matrix changes below also overwrite that field's
		// contents.
		ClipRegion cr =
			origin.orbit.computeMatrixAt(loc, scratchTransform);

		// Concatenate with current vantage point.
		cr.multiply(viewState.frame.rotation);

		// Correct reflections.
		boolean reflection = cr.isReflection();
		// Multiplying by flipX before toOrientation and again afterwards leaves cr as it was,
		// because negating x twice cancels.
		if (reflection) cr.multiply(flipX);

		// Extract azimuth.
		Interval vector = cr.toOrientation();

		// Correct for reflections.
		if (reflection) cr.multiply(flipX);

		// Extract azimuth from orientation vector.
		double reqAzimuth = Math.PI - vector.argument;

		// Add in additional settings.
		if (viewState.reverseAzimuth) reqAzimuth = -reqAzimuth;
		// Example: an orientation argument of 0.5 gives π - 0.5 ≈ 2.64; reverseAzimuth turns that
		// into -2.64, and flipElevation then gives π + 2.64.
		if (viewState.flipElevation) reqAzimuth = Math.PI - reqAzimuth;

		// Note that 1.0e-6 radians is about 0.2 arc seconds.
		cr.rotate(reqAzimuth + 1.0e-6, 2);
		applyTransform(cr);

		// Example for the tilt: an inclination of π/2 and a view angle of 1.0 give 0 + 0.4 = 0.4
		// radians, negated when flipElevation is set.
		if (terrestrial) {
			// Tilt by 40% of the view angle.
			double elevation = vector.inclination - Math.PI / 2
				+ 0.4 * projection.computeViewAngle();
			if (viewState.flipElevation) elevation = -elevation;

			cr.rotate(elevation, 0);
			applyTransform(cr);
		}
	}

	/**
	 * Resolves the selection spec against the body system; this may be null, which updateCamera
	 * and handleCommand both check.
	 */
	final Body4 getSelectedBody() {
		return viewState.selectionSpec.resolve(model.bodySystem);
	}

	/**
	 * Gets the selected Location, or null if something other
	 * than a Location is selected.
	 */
	final Location getSelectedLocation() {
		LocationHolder spec = viewState.selectionSpec;
		if (spec.isPositional())
			return spec.location;
		return null;
	}

	/**
	 * Updates orientation to reflect the currently selected center and focus.
	 */
	final void updateCamera() {
		// Without a resolvable selected body the camera is left as it is.
		Body4 newOrigin = getSelectedBody();
		if (newOrigin == null) return;

		boolean positional = false;
		CelestialBody newTarget = null;
		// A selection counts as positional only if its location's body exists and has an orbit;
		// otherwise newTarget is dropped and the body's own position is used.
		if (viewState.selectionSpec.isPositional()) {
			newTarget = getTrack(viewState.selectionSpec.location.refNo);
			if ((newTarget != null) && (newTarget.orbit != null)) {
				positional = true;
			} else newTarget = null;
		}

		double time = model.bodySystem.time;

		// Set origin position.
		MutableVector3 originPos = new MutableVector3(newOrigin.getPosition());
		// For a surface location the location's offset from its body is added. For a Star, the
		// position is extrapolated by velocity times the system time.
		if (positional) {
			assert (newTarget.orbit.getEpoch() == time) :
				(newTarget.orbit.getEpoch() + " != " + time); //$NON-NLS-1$
			originPos.add(newTarget.orbit
				.positionAt(getSelectedLocation(), scratchVector));
		} else if (newOrigin instanceof Star) {
			originPos.addScaled(newOrigin.getVelocity(), time);
		}
		// The translation is the negated camera-space origin, so the chosen viewpoint sits at the
		// frame origin.
		originPos.transform(viewState.frame);
		applyTranslation(new Vector3(
			-originPos.x, -originPos.y, -originPos.z));

		// The viewpoint velocity is the surface velocity at the location, or zero, plus the origin
		// body's velocity.
		if (positional) {
			assert (newTarget.orbit.getEpoch() == time) :
				(newTarget.orbit.getEpoch() + " != " + time); //$NON-NLS-1$
			Vector32 velocity =
				newTarget.orbit.velocityAt(getSelectedLocation(), scratchMatrix);
			viewState.viewpointVelocity.copyFrom(velocity);
		} else viewState.viewpointVelocity.setZero();
		viewState.viewpointVelocity.add(newOrigin.getVelocity());

		// newCenter is the display center recomputed under the new translation, ready to be
		// rotated onto upVector.
		MutableVector3 newCenter = applyRotation(new MutableVector3());
		// With horizon focus, a negative dot product means the new center points more than 90
		// degrees away from upVector. Then the center is recomputed with the surface orbit set
		// back a quarter of a spin period, and the orbit time is restored afterwards. Example: a
		// spin rate of 2π/86400 gives 86400 s per turn and a 21600 s step back.
		if (viewState.focusSpec.isHorizon()) {
			// Ensure camera is always right-way-up.
			double dot = (newCenter.x * upVector.x)
				+ (newCenter.y * upVector.y)
				+ (newCenter.z * upVector.z);
			if (dot < 0) {
				assert (newTarget.orbit.getEpoch() == time);

				double quarterRotation =
					(2 * Math.PI / newTarget.orbit.getSpinRate()) * 0.25;
				double rewindTime = -quarterRotation;
				newTarget.orbit.setTime(time + rewindTime);

				orientToSurface(newCenter);

				newTarget.orbit.setTime(time);
				newCenter.transform(viewState.frame);
				applyTransform(projection.computeRotationBetween(
					newCenter, upVector, null));
				applyRotation(newCenter);
			}
		}
		// The final rotation carries the new center onto upVector, so the view direction stays the
		// same across the move.
		applyTransform(projection.computeRotationBetween(newCenter, upVector, null));
	}

	private Body getBody(int id) {
		return model.bodySystem.getFamilyById(id);
	}

	/**
	 * Returns null when no family has the id, otherwise that family's star.
	 */
	final CelestialBody getTrack(int id) {
		Body family = getBody(id);
		if (family == null) return null;
		return family.star;
	}

	/*
	 * Computes the position of the current focus.
	 */
	final MutableVector3 computeVector(MutableVector3 centerPosition) {
		// Resolves the focus spec to a position. If the focus or its apparent position cannot be
		// resolved, kind 2 falls back to the system focus, horizon focus falls back to
		// orientToSurface, and any other kind to a point offset from the viewpoint. A resolved
		// positional focus gets its location's surface offset added.
		LocationHolder focusSpec = viewState.focusSpec;

		Body4 newCenter = focusSpec
			.resolve(model.bodySystem);
		if (newCenter == null
			|| computePosition(newCenter, centerPosition) == null) {
			if (focusSpec.kind == 2) {
				centerPosition.copyFrom(model.bodySystem.getFocus().getPosition());
			} else if (focusSpec.isHorizon()) {
				orientToSurface(centerPosition);
			} else {
				// Example of the fallback point: a viewpoint at (3, 4, 0) has norm 5 and yields
				// (8, 9, 5); at the origin the norm is taken as 1, giving (1, 1, 1).
				centerPosition.copyFrom(viewState.viewpointPosition);
				double norm =
					Math.sqrt(centerPosition.getNormSquared());
				if (norm == 0) norm = 1;
				centerPosition.add(norm, norm, norm);
			}
		} else if (focusSpec.isPositional()) {
			CelestialBody track =
				getTrack(focusSpec.location.refNo);
			assert track.orbit.getEpoch()
				== model.bodySystem.time;
			centerPosition.add(
				track.orbit.positionAt(
					focusSpec.location, scratchVector));
		}
		return centerPosition;
	}

	/**
	 * Builds the point of view above a surface location: the location's surface offset plus its
	 * body's position, moved along the surface velocity for 3600 time units. Only the longitude of
	 * zeroLocation is set, so the velocity is taken at that longitude with the other coordinates
	 * left as constructed. Requires horizon focus and a selected location whose body exists.
	 */
	private MutableVector3 orientToSurface(MutableVector3 position) {
		assert viewState.focusSpec.isHorizon();
		Location location = viewState.selectionSpec.location;
		CelestialBody surface = getTrack(location.refNo);
		assert surface != null;

		position.copyFrom(
			surface.orbit.positionAt(location, scratchVector));

		position.add(surface.getPosition());

		zeroLocation.setLongitude(location.getLongitude());
		surface.orbit.velocityAt(zeroLocation, scratchMatrix);
		// Always see an hour ahead.
		double timeStep = 3600;
		position.addScaled(scratchMatrix, timeStep);

		return position;
	}

	/**
	 * Gets the current display center as a position vector.
	 */
	final MutableVector3 applyRotation(MutableVector3 centerPosition) {
		// Writes into and returns the same vector passed in, so applyRotation(upVector) refreshes
		// upVector in place.
		computeVector(centerPosition);
		// Transform object position.
		centerPosition.transform(viewState.frame);
		return centerPosition;
	}

	/**
	 * Computes the apparent position of the given object as seen from the viewpoint.
	 */
	final MutableVector3 computePosition(Body4 in, MutableVector3 position) {
		// Stars use retardPosition with the system time; any other body is cast to Component2 and
		// also receives the lightTimeCorrection flag. Both write the apparent position into the
		// given vector and return it.
		if (in instanceof Star) {
			Simulation system = model.bodySystem;
			double time = system.time;

			LightTimeSolver.INSTANCE.retardPosition(
				viewState.viewpointPosition,
				viewState.viewpointVelocity,
				(Star) in,
				time,
				viewState.aberrationCorrection,
				position);
		} else {
			LightTimeSolver.INSTANCE.retardPositionOf(
				viewState.viewpointPosition,
				viewState.viewpointVelocity,
				(Component2) in,
				viewState.aberrationCorrection,
				viewState.lightTimeCorrection,
				position);
		}
		return position;
	}

	/**
	 * Determines the length of the view diagonal.
	 */
	final double getDiagonal() {
		int w = getWidth();
		int h = getHeight();
		// Example: an 800 by 600 panel gives sqrt(640000 + 360000) = 1000.
		return Math.sqrt(w * w + h * h);
	}

	/**
	 * Returns true only when nothing is selected; with a selection it returns false, whether or
	 * not a dialog was shown or confirmed.
	 */
	final boolean handleCommand(String T) {
		Body4 body = getSelectedBody();

		if (body != null) {
			if (!isTopFrameActive()) {
				String name;
				// A family is named by its star's name followed by the bundle's "Family" label;
				// any other body uses describe().
				if (body instanceof Body) {
					Body item = (Body) body;
					name = item.star.name
						+ " " + LabelResources.getLabelFromBundle(
						"Resources/Bundles/Label/Label", "Family"); //$NON-NLS-1$
				} else {
					name = body.describe();
				}
				if (Dialogs.confirm(this, T, name)) {
					// On confirmation, horizon focus returns to kind 2, the selection to kind 0,
					// and a horizon track primary to kind 1, since none of these can stay without
					// a positional selection.
					if (viewState.focusSpec.isHorizon()) {
						viewState.focusSpec.kind = 2;
					}
					viewState.selectionSpec.kind = 0;
					if (viewState.trackSettings.primary.isHorizon())
						viewState.trackSettings.primary.kind = 1;

					((AppFrame) UiUtils.getParentFrame(this)).refresh();
					repaint();
					refreshUi();
				}
			}

		} else return true;

		return false;
	}

	/**
	 * Clears the current selection set.
	 */
	private void deselectAll() {
		// Repaints only when the selection had values, so clearing an empty selection costs
		// nothing.
		IntegerSelection selection = viewState.selection;
		if (!selection.values.isEmpty()) {
			selection.clear();
			repaint();
		}
	}

	/**
	 * Sets what the view looks at. A null body in full screen resets the focus kind to 2; a null
	 * body otherwise opens a chooser dialog. A CelestialBody sets kind 4, or kind 3 when the same
	 * object is already the object focus. A Star sets kind 7 with its rank. Any other type throws
	 * AssertionError.
	 */
	public final void selectTarget(Body4 body) {
		LocationHolder focusSpec = viewState.focusSpec;
		if (body == null && isTopFrameActive()) {
			focusSpec.kind = 2;
		} else if (body == null) {
			LabelChooserPanel optionPanel =
				new LabelChooserPanel(
					model.bodySystem,
					locationSet,
					focusSpec);
			// Option indices shown here: 1 through 4 always, 6 and 7 only in fast mode; 0, 5, 8
			// and 9 are hidden. Horizon is enabled only when the selection is positional.
			optionPanel.setOptionVisible(9, false);
			optionPanel.setOptionVisible(0, false);
			optionPanel.setOptionVisible(1, true);
			optionPanel.setOptionVisible(2, true);
			optionPanel.setOptionVisible(7, model.isFastMode());
			optionPanel.setOptionVisible(3, true);
			optionPanel.setOptionVisible(4, true);
			optionPanel.setOptionVisible(5, false);
			optionPanel.setOptionVisible(8, false);
			optionPanel.setOptionVisible(6, model.isFastMode());
			optionPanel.setHorizonEnabled(
				viewState.selectionSpec.isPositional());

			String label = LabelResources.getLabelFromBundle(
				"Resources/Bundles/Label/Label",
				"Fix");
			String helpFile = "SyviDor-Help/Menus/View/Fix.html"; //$NON-NLS-1$
			Box optionBox = Box.createVerticalBox();
			optionBox.add(new MultiLineLabel(label.concat(":")));
			optionBox.add(SwingUtils.createRigidArea(10, 10));
			optionBox.add(optionPanel.createPanel(0, 0));

			OptionDialog dialog = new OptionDialog(
				(AppFrame) UiUtils.getParentFrame(this),
				label,
				optionBox,
				helpFile);
			dialog.setVisible(true);
			// Cancelling returns before commit, so the focus spec, view and status bar stay
			// untouched.
			if (!dialog.accepted) return;

			optionPanel.commit();
			// A newly chosen horizon focus is aligned immediately, including the terrestrial tilt.
			if (focusSpec.isHorizon())
				alignView(true);
		} else if (body instanceof CelestialBody) {
			int value = ((CelestialBody) body).number;
			// Choosing the same object that is already the object focus moves it to kind 3 instead
			// of 4.
			if (focusSpec.isObject()
				&& focusSpec.refNo == value) {
				focusSpec.kind = 3;
			} else {
				focusSpec.kind = 4;
			}
			focusSpec.refNo = value;
		} else {
			if (!(body instanceof Star)) {
				throw new AssertionError();
			}
			int family = ((Star) body).getRank();
			focusSpec.kind = 7;
			focusSpec.refNo = family;
		}

		repaint();
		refreshUi();
	}

	/**
	 * Sets where the view is seen from, then reconciles the focus with that choice, recomputes the
	 * camera and redraws. A CelestialBody with an orbit, outside full screen, goes through a
	 * location dialog; without an orbit, or in full screen, it becomes kind 4. A Star sets kind 7
	 * with its rank, and any other non-null type throws AssertionError. Cancelling any dialog
	 * returns with nothing changed.
	 */
	public final void focusTarget(Body4 source) {
		LocationHolder selectionSpec = viewState.selectionSpec;
		if (source == null && isTopFrameActive()) {
			selectionSpec.kind = 0;
		} else if (source == null) {
			LabelChooserPanel optionPanel =
				new LabelChooserPanel(
					model.bodySystem,
					locationSet,
					selectionSpec);
			// The viewpoint chooser always shows options 0 and 4, and 5, 7 and 8 only in fast
			// mode; options 1, 2, 3, 6 and 9 are hidden.
			optionPanel.setOptionVisible(9, false);
			optionPanel.setOptionVisible(0, true);
			optionPanel.setOptionVisible(1, false);
			optionPanel.setOptionVisible(2, false);
			optionPanel.setOptionVisible(7, model.isFastMode());
			optionPanel.setOptionVisible(3, false);
			optionPanel.setOptionVisible(4, true);
			optionPanel.setOptionVisible(5, model.isFastMode());
			optionPanel.setOptionVisible(8, model.isFastMode());
			optionPanel.setOptionVisible(6, false);

			String label = LabelResources.getLabelFromBundle(
				"Resources/Bundles/Label/Label",
				"ViewFrom");
			String helpFile = "SyviDor-Help/Menus/View/ViewFrom.html"; //$NON-NLS-1$
			Box optionBox = Box.createVerticalBox();
			optionBox.add(new MultiLineLabel(label.concat(":")));
			optionBox.add(SwingUtils.createRigidArea(10, 10));
			optionBox.add(optionPanel.createPanel(0, 0));

			OptionDialog dialog = new OptionDialog(
				(AppFrame) UiUtils.getParentFrame(this),
				label,
				optionBox,
				helpFile);
			dialog.setVisible(true);
			if (!dialog.accepted) return;

			optionPanel.commit();
		} else if (source instanceof CelestialBody) {
			int id = ((CelestialBody) source).number;
			if (!isTopFrameActive() && getTrack(id).orbit != null) {
				// Limit to positions of this object.
				LocationList constrainedSet = new LocationList();
				// The dialog lists only the stored preference locations whose refNo matches this
				// body.
				for (Location location : (Iterable<Location>) Preferences2.getLocationList()) {
					if (location.refNo == id)
						constrainedSet.add(location);
				}

				// Show selection dialog.
				Formatter initialLocationSet = new Formatter(locationSet);
				// The panel edits a copy of the formatter, which is copied back only if the dialog
				// is accepted.
				LocationPanel panel = new LocationPanel(
					constrainedSet, initialLocationSet);

				OptionDialog dialog = new OptionDialog((AppFrame) UiUtils.getParentFrame(this),
					LabelResources.getLabelFromBundle(
						"Resources/Bundles/Label/Label", "ViewFrom"),
					panel, "SyviDor-Help/Menus/Tools/EditLocations.html");
				dialog.setVisible(true);

				if (!dialog.accepted) return;

				// Process dialog.
				locationSet.copyFrom(initialLocationSet);

				// Configure selection spec.
				selectionSpec.kind = 5;
				// The selection gets a copy of the chosen location with refNo forced to this body.
				Location location = new Location(panel.getSelected());
				location.refNo = id;
				selectionSpec.setLocation(location);

				// With the home box ticked, the chosen location is also stored as the home
				// preference.
				if (panel.homeCheckBox.isSelected()) {
					Preferences2.setHomeLocation(panel.getSelected());
				}
			} else {
				selectionSpec.kind = 4;
				selectionSpec.refNo = id;
			}
		} else {
			if (!(source instanceof Star)) {
				throw new AssertionError();
			}
			int family = ((Star) source).getRank();
			selectionSpec.kind = 7;
			selectionSpec.refNo = family;
		}

		LocationHolder focusSpec = viewState.focusSpec;
		// Horizon focus needs a positional selection, so without one the focus falls back to kind
		// 2.
		if (focusSpec.isHorizon()
			&& !selectionSpec.isPositional()) {
			focusSpec.kind = 2;
		}

		// If focus and selection now name the same location, or the same kind and refNo, the focus
		// falls back to kind 2, so the view never looks at its own viewpoint.
		if (focusSpec.isPositional()
			&& selectionSpec.isPositional()
			&& focusSpec.location.equals(selectionSpec.location)) {
			focusSpec.kind = 2;
		} else if (focusSpec.kind == selectionSpec.kind
			&& focusSpec.refNo == selectionSpec.refNo) {
			focusSpec.kind = 2;
		}

		((AppFrame) UiUtils.getParentFrame(this)).refresh();

		// updateCamera runs after the specs are settled; alignView then needs the new translation
		// it sets.
		updateCamera();

		// Redraw to compensate for change.
		if (focusSpec.isHorizon())
			alignView(true);
		repaint();
		refreshUi();
	}

	/**
	 * Defines the tracks to be shown in this view.
	 */
	public final void configureTracks() {
		// Lets the user edit the track settings of this view. In full screen no dialog is shown
		// and only a repaint happens. After an accepted dialog, the system accuracy becomes the
		// largest maxSteps among all open view panels.
		ViewSettings settings = viewState.trackSettings;
		LocationHolder colorSpec = settings.primary;

		if (!isTopFrameActive()) {
			// Configure option panel.
			final int logoVisible = 9;
			final int noneVisible = 0;
			final int objectVisible = 1;
			final int focusVisible = 2;
			final int fixVisible = 7;
			final int defsVisible = 3;
			final int fromVisible = 4;
			final int spreadVisible = 5;
			final int movesVisible = 8;
			final int directionVisible = 6;
			LabelChooserPanel optionPanel =
				new LabelChooserPanel(
					model.bodySystem,
					locationSet,
					colorSpec);
			optionPanel.setOptionVisible(
				logoVisible,
				true);
			optionPanel.setOptionVisible(
				noneVisible,
				false);
			optionPanel.setOptionVisible(
				objectVisible,
				true);
			optionPanel.setOptionVisible(
				focusVisible,
				true);
			optionPanel
				.setOptionVisible(
					fixVisible,
					model.isFastMode());
			optionPanel
				.setOptionVisible(
					defsVisible,
					false);
			optionPanel
				.setOptionVisible(
					fromVisible,
					true);
			optionPanel
				.setOptionVisible(
					spreadVisible,
					false);
			optionPanel
				.setOptionVisible(
					movesVisible,
					false);
			optionPanel
				.setOptionVisible(
					directionVisible,
					model.isFastMode());
			optionPanel.setHorizonEnabled(
				viewState.selectionSpec.isPositional());

			byte pos = settings.mode;
			// The radio buttons start from the stored mode: 1 is lines only, 2 labels only, 0
			// both.
			JRadioButton marks = new JRadioButton(
				LabelResources.getLabelFromBundle(
					"Resources/Bundles/Label/Label",
					"LinesOnly"), pos == 1);
			JRadioButton labels = new JRadioButton(
				LabelResources.getLabelFromBundle(
					"Resources/Bundles/Label/Label",
					"LabelsOnly"), pos == 2);
			JRadioButton both = new JRadioButton(
				LabelResources.getLabelFromBundle(
					"Resources/Bundles/Label/Label",
					"LinesAndLabels"), pos == 0);

			ButtonGroup markersLabelingGroup = new ButtonGroup();
			markersLabelingGroup.add(marks);
			markersLabelingGroup.add(labels);
			markersLabelingGroup.add(both);
			JPanel markersLabelingPanel = new JPanel(new GridLayout(0, 1));
			markersLabelingPanel.add(marks);
			markersLabelingPanel.add(labels);
			markersLabelingPanel.add(both);
			// The gain fields are built from the stored values in every case, but the dialog shows
			// them only when the model uses legacy scaling; unshown fields still write their
			// values back.
			double value1 = settings.gainHigh;
			double value2 = settings.gainLow;
			GainField spinner1 = new GainField(this, value1);
			GainField spinner2 = new GainField(this, value2);
			Box realisticScalingLine1 = Box.createHorizontalBox();
			realisticScalingLine1.add(spinner1);
			realisticScalingLine1.add(new JLabel(
				LabelResources.getLabelFromBundle(
					"Resources/Bundles/Label/Label", "??And", "", "")));
			realisticScalingLine1.add(spinner2);
			realisticScalingLine1.add(Box.createHorizontalGlue());

			int sampleCount = settings.maxSteps;
			// The step-count field is four characters wide; its verifier is given countLabel,
			// which starts out from formatTimeStep.
			NumberField field = new NumberField("TimeStep", sampleCount, 4, 4);
			JLabel countLabel = new JLabel(formatTimeStep(field));
			field.textField.setInputVerifier(
				new RangeInputVerifier(this, field, countLabel));
			Box realisticScalingLine2 = Box.createHorizontalBox();
			realisticScalingLine2.add(field.textField);
			realisticScalingLine2.add(countLabel);

			String label = TextUtil2.stripTrailingDots(
				LabelResources.getLabelFromBundle(
					"Resources/Bundles/Control/Control",
					"View+ConfigureTracks+Text"));

			String path = "SyviDor-Help/Menus/View/Tracks.html"; //$NON-NLS-1$

			Box realisticScalingVerticalBox =
				Box.createVerticalBox();
			realisticScalingVerticalBox.add(
				new MultiLineLabel(
					LabelResources.getLabelFromBundle(
						"Resources/Bundles/Label/Label",
						"Tracks1") + ":"));
			realisticScalingVerticalBox.add(SwingUtils.createRigidArea(10, 10));
			realisticScalingVerticalBox.add(markersLabelingPanel);
			realisticScalingVerticalBox.add(SwingUtils.createRigidArea(10, 10));
			realisticScalingVerticalBox.add(new JSeparator());
			realisticScalingVerticalBox.add(SwingUtils.createRigidArea(10, 10));
			if (model.legacyScaling) {
				realisticScalingVerticalBox.add(
					new MultiLineLabel(
						LabelResources.getLabelFromBundle(
							"Resources/Bundles/Label/Label",
							"Tracks2") + ":"));
				realisticScalingVerticalBox.add(SwingUtils.createRigidArea(10, 10));
				realisticScalingVerticalBox.add(realisticScalingLine1);
				realisticScalingVerticalBox.add(SwingUtils.createRigidArea(10, 10));
				realisticScalingVerticalBox.add(new JSeparator());
				realisticScalingVerticalBox.add(SwingUtils.createRigidArea(10, 10));
			}
			realisticScalingVerticalBox.add(new MultiLineLabel(
				LabelResources.getLabelFromBundle(
					"Resources/Bundles/Label/Label",
					"Tracks3")
					+ ":"));
			realisticScalingVerticalBox.add(SwingUtils.createRigidArea(10, 10));
			realisticScalingVerticalBox.add(realisticScalingLine2);
			realisticScalingVerticalBox.add(SwingUtils.createRigidArea(10, 10));
			realisticScalingVerticalBox.add(new JSeparator());
			realisticScalingVerticalBox.add(SwingUtils.createRigidArea(10, 10));
			realisticScalingVerticalBox.add(
				new MultiLineLabel(
					LabelResources.getLabelFromBundle(
						"Resources/Bundles/Label/Label",
						"Tracks4")
						+ ":"));
			realisticScalingVerticalBox.add(SwingUtils.createRigidArea(10, 10));
			realisticScalingVerticalBox.add(
				optionPanel.createPanel(0, 0));

			OptionDialog dialog = new OptionDialog(
				(AppFrame) UiUtils.getParentFrame(this),
				label,
				realisticScalingVerticalBox,
				path);
			dialog.setVisible(true);
			// Cancelling returns before anything is stored and before the repaint at the end.
			if (!dialog.accepted) return;

			optionPanel.commit();

			// Save settings.
			if (marks.isSelected()) pos = 1;
			else if (labels.isSelected()) pos = 2;
			else pos = 0;
			// Any state with neither of the first two buttons selected is stored as mode 0.
			settings.mode = pos;
			settings.gainHigh = spinner1.getValue();
			settings.gainLow = spinner2.getValue();
			settings.maxSteps = (int) field.getValue();

			// Adjust time sampling to the largest sample count of all views.
			Simulation sys = model.bodySystem;
			// Unlike read, which only raises accuracy, this can lower it. Example: views with 100
			// and 400 steps set the accuracy to 400; once the 400 view is changed to 50, it drops
			// to 100.
			sampleCount = 0;
			FrameList frames =
				((AppFrame) UiUtils.getParentFrame(this)).document.frames;
			int size = frames.windows.size();
			while (--size >= 0) {
				JPanel panel = frames.get(size).content;
				if (panel instanceof ViewPanel) {
					ViewPanel p = (ViewPanel) panel;
					if (sampleCount < p.viewState.trackSettings.maxSteps)
						sampleCount = p.viewState.trackSettings.maxSteps;
				}
			}
			sys.setAccuracy(sampleCount);
		}

		// Just always redraw.
		repaint();
	}

	/**
	 * Builds text of the form " x <step> <unit> (<label>) = <count × step> <unit>", both values
	 * formatted in the formatter's time-step unit. Example: a step of 60 and a count of 10 give "
	 * x 60 … = 600 …", with the unit's formatting and symbol applied.
	 */
	final String formatTimeStep(NumberField field) {
		long value = field.getValue();
		// The step length comes from model.simulation, while the rest of this panel reads
		// model.bodySystem.
		double time = model.simulation.timeStep;
		Unit timeUnit = locationSet.getUnit(ElementKey.E_TIME_STEP);
		StringBuilder sb = new StringBuilder();
		sb.append(' ').append('x').append(' ');
		sb.append(timeUnit.format(time))
			.append(' ')
			.append(timeUnit.getSymbol());
		sb.append(" (") //$NON-NLS-1$
		.append(LabelResources.getLabelFromBundle(
			"Resources/Bundles/Element/Element",
			"TimeStep+20"))
			.append(") = ") //$NON-NLS-1$
			.append(timeUnit.format(value * time)).append(' ').append(
			timeUnit.getSymbol());
		return sb.toString();
	}

	/**
	 * Updates the (potentially visible) status bar.
	 */
	public final void refreshUi() {
		// Does nothing when the panel has no parent frame.
		AppFrame parent = (AppFrame) UiUtils.getParentFrame(this);
		if (parent != null) parent.statusBar.updateValueLabels();
	}
}
