/*
 * Turns mouse input on a sky view panel into view changes, selection edits, measurement lines and
 * HTML tooltips. A press, or a change of held modifiers during a drag, goes through startDrag. It
 * records the centered start point, the modifier mask and pressVector, and resets the running
 * rotation and translation. Each later drag event undoes the previous incremental transform before
 * applying a new one, so the view always reflects the total motion since that start. A shift plus
 * shortcut plus left drag keeps a single preview measurement line; on release it either removes an
 * existing line with matching ends or adds a new one. All screen coordinates are measured from the
 * panel center and, when refraction is applied, are mapped through pointMapper.
 */
package syvidor;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.Point2D;

/**
 * One instance serves as mouse, motion and wheel listener, so the drag state set on press is seen
 * by the drag, release and click handlers.
 */
final class SkyMouseHandler implements MouseListener, MouseMotionListener, MouseWheelListener {

    /**
     * The shortcut mask is read once here, and pointMapper is built from the model and viewState
     * objects the panel references at construction.
     */
    public SkyMouseHandler(ViewPanel panel) {
        this.view			= panel;
        // Zero means no button bit is set, so no drag mode matches until the first press or drag
        // records real modifiers.
        this.modifiers		= 0;
        this.pressVector	= new MutableVector3();

        this.shortcutMask	= this.view.getToolkit().getMenuShortcutKeyMaskEx();
        this.pointMapper	= new CoordinateTransformer(panel.model, panel.viewState);
        this.scratchPoint	= new Point();

        // A single ScaledBody is reused by applyBoxSelection; its fields are overwritten before
        // each getObservedPosition call.
        this.dragSession	= new ScaledBody();
    }

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public final void mousePressed(MouseEvent e) {
        // Focus is requested only when the panel lacks it and isTopFrameActive reports false; the
        // drag start is recorded in every case.
        if (!this.view.isFocusOwner() && !this.view.isTopFrameActive()) {
            this.view.requestFocusInWindow();
        }
        // mouseClicked and mouseReleased read the modifiers captured here, not the masks of their
        // own events.
        this.startDrag(e);
    }

    @Override
    public final void mouseEntered(MouseEvent e) {
        this.centeredX(e);
        this.centeredY(e);
    }

    @Override
    public final void mouseExited(MouseEvent e) {
        this.centeredX(e);
        this.centeredY(e);
    }

    @Override
    public final void mouseReleased(MouseEvent e) {
        // Release relies on the stored modifiers because getModifiersEx on a release event no
        // longer carries the button that was just released.
        final int x = this.centeredX(e);
        final int y = this.centeredY(e);

        // Line drag: add a line between two points, or remove a matching one.
        if (this.isSelectionDrag()) {
            // The preview left by the last drag event is dropped first, so the search below only
            // sees committed lines and previewActive is false afterwards.
            this.clearPreview();
            int dx = x - this.startX;
            int dy = y - this.startY;
            // 400 is 20 pixels squared; for example dx = 12 and dy = 16 give 144 + 256 = 400,
            // which just qualifies. Shorter drags neither add nor remove a line.
            if (dx * dx + dy * dy >= 400.0f) {
                // Remove an existing line whose projected endpoints match the drag.
                Simulation model = this.view.model.bodySystem;
                PairList selection = this.view.viewState.measurements;
                final int count = selection.size();
                // The walk runs from the newest entry backwards and returns on the first match, so
                // at most one line is removed per release.
                for (int i = count; --i >= 0;) {
                    float x1, y1, x2, y2;
                    Body cached;

                    // first endpoint
                    if (selection.isFirstNaN(i)) {
                        if ((cached = model.getFamilyById(selection.getFirstInt(i))) == null) {
                            continue;
                        }
                        // This writes the panel's pressVector, not the handler's field of the same
                        // name, and uses it as scratch space for the projection.
                        this.view.computePosition(cached.star, this.view.pressVector);
                    } else {
                        this.view.pressVector.copyFrom(selection.getFirst(i));
                    }

                    // After the frame transform, z <= 0 puts the point at or behind the viewer,
                    // where the perspective divide has no screen position, so the line cannot
                    // match.
                    this.view.pressVector.transform(this.view.viewState.frame);
                    if (this.view.pressVector.z <= 0.0) {
                        continue;
                    }

                    // Perspective projection into centered pixels. With scale 800 and a point at
                    // (1, 0.5, 4), x1 = 200 and y1 = 100, the same coordinate space as startX and
                    // startY.
                    x1 = (float) (this.view.viewState.scale / this.view.pressVector.z * this.view.pressVector.x);
                    y1 = (float) (this.view.viewState.scale / this.view.pressVector.z * this.view.pressVector.y);

                    // second endpoint
                    if (selection.isSecondNaN(i)) {
                        if ((cached = model.getFamilyById(selection.getSecondInt(i))) == null) {
                            continue;
                        }
                        this.view.computePosition(cached.star, this.view.pressVector);
                    } else {
                        this.view.pressVector.copyFrom(selection.getSecond(i));
                    }

                    this.view.pressVector.transform(this.view.viewState.frame);
                    if (this.view.pressVector.z <= 0.0) {
                        continue;
                    }

                    x2 = (float) (this.view.viewState.scale / this.view.pressVector.z * this.view.pressVector.x);
                    y2 = (float) (this.view.viewState.scale / this.view.pressVector.z * this.view.pressVector.y);

                    // match endpoints in either direction
                    if (Point2D.distanceSq(x1, y1, this.startX, this.startY) < 400.0d &&
                        Point2D.distanceSq(x2, y2, x, y) < 400.0d ||
                        Point2D.distanceSq(x1, y1, x, y) < 400.0d &&
                        Point2D.distanceSq(x2, y2, this.startX, this.startY) < 400.0d) {
                        selection.removeAt(i);
                        this.view.repaint();
                        return;
                    }
                }

                // No existing line matched, so a new one is committed. previewActive is already
                // false, so the next drag will not remove it.
                this.applyBoxSelection(this.startX, this.startY, x, y);
                this.view.repaint();
            }
            return;
        }
        // Any release outside a selection drag restores the selection cursors that the rotate, pan
        // and look modes replace.
        this.view.setCursorSet(ViewPanel.selectCursors);
    }

    @Override
    public final void mouseClicked(MouseEvent e) {
        final int x = this.centeredX(e);
        final int y = this.centeredY(e);
        // True for any click that is not an ALT rotate or ALT pan gesture, whatever button was
        // used.
        final boolean leftClick = !this.isModifiedRotate() && !this.isModifiedPan();

        if (leftClick) {
            CelestialBody body = this.view.projection.pickObjectAt(x, y);
            boolean modifiedRightClick, modifiedLeftClick, multiSelectClick;
            IntegerSelection selection = this.view.viewState.selection;

            modifiedRightClick	= ((this.modifiers & InputEvent.ALT_DOWN_MASK) == InputEvent.ALT_DOWN_MASK);
            modifiedLeftClick	= ((this.modifiers & InputEvent.SHIFT_DOWN_MASK) == InputEvent.SHIFT_DOWN_MASK);
            multiSelectClick	= ((this.modifiers & this.shortcutMask) == this.shortcutMask);

            if (modifiedLeftClick) {
                // lastPoint is set by every click and cleared by drags and wheel moves. A shift
                // click only spans a rectangle when the previous event of those kinds was a click;
                // otherwise it just stores its own point at the end.
                if (this.lastPoint != null) {
                    // toggle every object inside the rectangle spanned by the last and the current click
                    SkyChart projection = this.view.projection;
                    // The bounds are in centered coordinates. For example, a last point (-10, 30)
                    // and a current point (40, -5) give x in [-10, 40] and y in [-5, 30], edges
                    // included.
                    double minX = Math.min((double) this.lastPoint.x, (double) x);
                    double maxX = Math.max((double) this.lastPoint.x, (double) x);
                    double minY = Math.min((double) this.lastPoint.y, (double) y);
                    double maxY = Math.max((double) this.lastPoint.y, (double) y);
                    IntegerSelection selectedItems = new IntegerSelection();
                    // The screen positions in bodyList are compared directly with the centered
                    // bounds.
                    int index = projection.bodyList.size();
                    while (--index >= 0) {
                        BodySnapshot point = projection.bodyList.get(index);
                        float px = point.screenX;
                        float py = point.screenY;
                        if (minX <= px && px <= maxX && minY <= py && py <= maxY) {
                            selectedItems.add(point.state.star.number);
                        }
                    }
                    // The body under the earlier corner is left out of the toggle, so the state it
                    // got from that click is kept.
                    CelestialBody previousBody = this.view.projection.pickObjectAt(
                        this.lastPoint.x, this.lastPoint.y
                    );
                    int previousItem = previousBody == null ? -1 : previousBody.number;
                    IntegerSelection terminalItems = new IntegerSelection();
                    IntegerSelection initialItems = new IntegerSelection();
                    for (Integer item : (Iterable<Integer>) selectedItems) {
                        if (item.intValue() == previousItem) {
                            continue;
                        }
                        // Each body in the rectangle flips: selected ones go to terminalItems for
                        // removal and the rest go to initialItems for addition.
                        if (selection.contains(item)) {
                            terminalItems.add(item);
                        } else {
                            initialItems.add(item);
                        }
                    }
                    // removeAll works on the raw values, so the change event is fired by hand, and
                    // only when something was actually removed.
                    if (selection.values.removeAll(terminalItems.values)) {
                        selection.fireChanged(3);
                    }
                    selection.addAll(initialItems);
                    this.view.repaint();
                }
            } else if (body != null) { // select object near clicked point
                final int id = body.number;

                // With the shortcut key the body toggles in the selection; otherwise the selection
                // is replaced by this body alone.
                if (multiSelectClick) {
                    if (selection.contains(id)) {
                        selection.remove(id);
                    } else {
                        selection.add(id);
                    }
                } else {
                    selection.setValue(id);
                }

                // double-click: open object editor
                if (e.getClickCount() == 2 && !multiSelectClick && !this.view.isTopFrameActive()) {
                    // With ALT, ObjectEditor.editObject is called with a null first argument.
                    // Otherwise a new frame for the id is created and its panel's corrections and
                    // label toggles are copied from this view.
                    if (modifiedRightClick) {
                        ObjectEditor.editObject(
                            null,
                            ((AppFrame)UiUtils.getParentFrame((Component) this.view)).document,
                            id
                        );
                    } else {
                        ObjectEditorPanel pane = (ObjectEditorPanel)((AppFrame)UiUtils.getParentFrame(
                            (Component) this.view
                        )).document.createFrame(id).content;
                        pane.setViewpoint(this.view.getSelectedLocation());
                        pane.buttonPanel.setAberrationCorrection(this.view.viewState.aberrationCorrection);
                        pane.buttonPanel.setLightTimeCorrection(this.view.viewState.lightTimeCorrection);
                        pane.buttonPanel.setColorshift(this.view.viewState.applyRefraction);
                        pane.buttonPanel.setShowLabels(this.view.viewState.markersVisible);
                    }
                }
                this.view.repaint();
            }
            // double-click star field: open star info
            else if (this.view.viewState.searchEnabled && e.getClickCount() == 2 && !this.view.isTopFrameActive()) {
                Star star;
                if ((star = this.view.projection.projectAt(x, y)) != null) {
                    Context document = ((AppFrame)UiUtils.getParentFrame((Component) this.view)).document;
                    // The content is cast to StarInfoPanel, so the constructor argument must
                    // select that panel type.
                    AppFrame frame = new AppFrame(7, document);
                    frame.setName(star.name);
                    StarInfoPanel editor = (StarInfoPanel) frame.content;
                    editor.setSelectedStar(this.view.getSelectedLocation());
                    editor.navBar.setAberrationCorrection(this.view.viewState.aberrationCorrection);
                    editor.navBar.setLightTimeCorrection(this.view.viewState.lightTimeCorrection);
                    editor.navBar.setColorshift(this.view.viewState.applyRefraction);
                    editor.navBar.setShowLabels(this.view.viewState.markersVisible);
                    editor.setStar(star);
                    // The frame is centered before it is registered with the document.
                    SwingUtils.centerWindow(frame);
                    document.addFrame(frame);
                }
            }
        }
        // ALT with rotate gesture: focus on picked object
        else if (this.isModifiedRotate()) {
            Body4 focusTarget = this.view.projection.pickObjectAt(x, y);
            if (focusTarget == null && this.view.viewState.searchEnabled) {
                focusTarget = this.view.projection.projectPrimary(x, y);
            }
            this.view.focusTarget(focusTarget);
        }
        // ALT with pan gesture: center on picked object
        else if (this.isModifiedPan()) {
            Body4 centerTarget = this.view.projection.pickObjectAt(x, y);
            if (centerTarget == null && this.view.viewState.searchEnabled) {
                centerTarget = this.view.projection.projectPrimary(x, y);
            }
            this.view.centerOn(centerTarget);
        }

        // Stored for every click, including ALT gestures, as the anchor for the next shift click.
        this.lastPoint = new Point(x, y);
    }

    @Override
    public final void mouseDragged(MouseEvent e) {
        // A button or key change during a drag restarts it from the current point. Motion applied
        // so far stays, and the new mode starts with a fresh rotation and translation.
        if (this.modifiers != e.getModifiersEx()) {
            this.startDrag(e);
        }

        // compute deltas
        final int x = this.centeredX(e);
        final int y = this.centeredY(e);
        final int dx = x - this.startX;
        final int dy = y - this.startY;
        // Computed in int and widened; for example dx = 6 and dy = 8 give 100, the 10 pixel
        // threshold used by the rotate and pan modes.
        final double distSq = dx * dx + dy * dy;

        if (this.isSelectionDrag()) {
            // The preview is cleared on every event, so at most one preview line exists at a time.
            this.clearPreview();
            if (distSq >= 400.0d) {
                // add a preview line that is removed again on the next drag or release
                if (!assertionsDisabled && this.previewActive) {
                    throw new AssertionError();
                }
                this.applyBoxSelection(this.startX, this.startY, x, y);
                // The line just appended is marked as the preview, so the next drag event or the
                // release removes it.
                this.previewActive = true;
            }
            this.view.repaint();
        }

        // compute actions: look or spin
        else if ((this.modifiers & (InputEvent.BUTTON1_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK | this.shortcutMask | InputEvent.BUTTON3_DOWN_MASK)) == InputEvent.BUTTON1_DOWN_MASK) {
            ClipRegion newRotation;

            // plain drag: look around
            if ((this.modifiers & InputEvent.ALT_DOWN_MASK) == 0) {
                this.view.setCursorSet(ViewPanel.lookAroundCursors);

                // The rotation is built from three angles (a, b, -a). It turns to the drag
                // direction, tilts by the sensitivity-scaled and negated angle from computeAngle,
                // then turns back.
                float sens = Preferences2.getRotationSensitivity();
                double theta = this.view.projection.computeAngle(
                    (double) this.startX, (double) this.startY, (double) x, (double) y
                );
                double startAngle = MathUtil.angle(dx, -dy);

                newRotation = new ClipRegion(
                    startAngle,
                    -sens * theta,
                    -startAngle
                );
            }

            else { // ALT-drag: rotate picture
                // The picture rotates by the change in the polar angle of the cursor about the
                // panel center between the start point and the current point.
                this.view.setCursorSet(ViewPanel.rotateViewCursors);
                double rotDiff = MathUtil.angle(this.startX, this.startY);
                newRotation = new ClipRegion(
                    rotDiff - MathUtil.angle(x, y),
                    2
                );
            }

            // The inverse of the last applied rotation is applied first, then the new total. This
            // keeps the view equal to the press orientation plus one rotation rather than a sum of
            // all events. startDrag supplies a default-constructed rotation for the first undo.
            this.view.applyTransform(new ClipRegion(this.rotation).invert());
            this.view.applyTransform(newRotation);
            this.rotation = newRotation;
            this.view.applyRotation(this.view.upVector);
            this.view.repaint();
        }

        else if (this.isRotateMode()) {
            // Short-circuiting means handleCommand is called only when a body is selected and the
            // drag exceeds 10 pixels. With no selected body the rotation always runs.
            if (this.view.getSelectedBody() == null || distSq > 100.0d && this.view.handleCommand("?RotateSystem")) {
                this.view.setCursorSet(ViewPanel.rotateSystemCursors);

                float sens = Preferences2.getRotationSensitivity();
                // A drag across the full diagonal gives pi before sensitivity; for example a 250
                // pixel drag on a 1000 pixel diagonal gives pi/4.
                double theta = Math.sqrt(distSq) * Math.PI / this.view.getDiagonal();
                double startAngle = MathUtil.angle(dx, -dy);

                ClipRegion newRotation = new ClipRegion(
                    startAngle,
                    sens * theta,
                    -startAngle
                );
                // The steps run in a fixed order. The view is shifted by minus pressVector, the
                // old rotation is undone, the new one is applied, and the negated offset shifts
                // back. This rotates about the point captured at the press.
                Vector3 positionOffset = new Vector3(
                    -this.pressVector.x,
                    -this.pressVector.y,
                    -this.pressVector.z
                );

                this.view.applyTranslation(positionOffset);
                this.view.applyTransform(new ClipRegion(this.rotation).invert());
                this.view.applyTransform(newRotation);
                this.view.applyTranslation(positionOffset.negate());

                this.rotation = newRotation;
                this.view.applyRotation(this.view.upVector);

                this.view.repaint();
                this.view.updateCamera();
            }
        }

        else if (this.isPanMode()) {
            if (this.view.getSelectedBody() == null || distSq > 100.0d && this.view.handleCommand("?MoveToFrom")) {
                this.view.setCursorSet(ViewPanel.moveToFromCursors);

                float sens = Preferences2.getTranslationSensitivity();
                // Moving right and moving up both add; for example 30 pixels right and 20 up give
                // 50 before scaling.
                double delta = x - this.startX;
                delta += this.startY - y;
                delta *= -ViewPanel.panScale;
                delta /= 0.5d * this.view.getDiagonal(); // half the screen diagonal
                delta *= sens;
                // exp(delta) - 1 is zero for no motion and always above -1. The offset along
                // pressVector therefore never reaches its full length in the opposite direction,
                // and delta = ln 2 gives a factor of 1.
                delta = MathUtil.exp(delta) - 1.0d;

                Vector3 newPosition = new Vector3(
                    delta * this.pressVector.x,
                    delta * this.pressVector.y,
                    delta * this.pressVector.z
                );
                // The previous translation is undone before the new total is applied, as with
                // rotation; startDrag sets a fresh Vector3 for the first undo.
                this.view.applyTranslation(this.translation.negate());
                this.view.applyTranslation(newPosition);

                this.translation = newPosition;
                this.view.applyRotation(this.view.upVector);
                this.view.repaint();
                this.view.updateCamera();
            }
        }

        // Any drag cancels the shift-click rectangle anchor.
        this.lastPoint = null;
    }

    @Override
    public final void mouseMoved(MouseEvent e) {
        final int x = this.centeredX(e);
        final int y = this.centeredY(e);

        // determine whether to show coordinates or hints
        final boolean zoomedIn = ((e.getModifiersEx() & InputEvent.ALT_DOWN_MASK) == InputEvent.ALT_DOWN_MASK);

        SkyChart projection = this.view.projection;
        HtmlTableBuilder table = new HtmlTableBuilder(zoomedIn ? 1024 : 512);
        SphericalCoordinates coords = new SphericalCoordinates();
        // When isFastMode is false, the star and empty-sky tooltips are skipped and the body
        // tooltip omits coordinates.
        boolean valid = projection.document.isFastMode();
        Simulation simulation = projection.document.bodySystem;
        double time = simulation.time;
        LocationHolder observer = projection.viewState.selectionSpec;
        // site is set only for a positional observer. Horizontal coordinates and rise, transit and
        // set need it.
        Location site = observer.isPositional() ? observer.location : null;
        Body picked;
        String text;

        // tooltip for a solar system body under the cursor
        if ((projection.viewState.showAllBodyInfo || projection.viewState.showPlanetInfo || projection.viewState.showMoonInfo)
                && (picked = projection.findNearestObject(x, y)) != null) {
            CelestialBody body = picked.star;
            // Luminous bodies use Observation directly; the others use Probe so that illumination
            // from other bodies can be summed below.
            Observation apparent = body.luminosity > 0.0 ? new Observation(body) : new Probe(body);
            apparent.viewpointPosition = projection.viewState.viewpointPosition;
            apparent.viewpointVelocity = projection.viewState.viewpointVelocity;
            apparent.aberrationCorrection = projection.viewState.aberrationCorrection;
            apparent.lightTimeCorrection = projection.viewState.lightTimeCorrection;
            apparent.colorshift = projection.viewState.deflectionCorrection;
            double magnitude;
            double phase;
            double phaseAngle;
            double brightness;
            if (body.luminosity > 0.0) {
                magnitude = apparent.getMagnitude();
                phase = 1.0;
                phaseAngle = 0.0;
                brightness = projection.viewState.intensity * apparent.getIntensity();
            } else {
                // sum the light reflected from every luminous body; phase follows the brightest one
                Probe reflecting = (Probe) apparent;
                reflecting.illuminationEnabled = true;
                double illumination = 0.0;
                double totalBrightness = 0.0;
                double maxBrightness = 0.0;
                phase = 0.0;
                phaseAngle = Math.PI;
                int index = simulation.families.size();
                while (--index >= 0) {
                    CelestialBody source;
                    if ((source = simulation.getFamily(index).star).luminosity > 0.0) {
                        reflecting.illuminator = source;
                        double sourceBrightness = reflecting.getIntensity();
                        totalBrightness += sourceBrightness;
                        if (maxBrightness < sourceBrightness) {
                            maxBrightness = sourceBrightness;
                            phase = reflecting.getPhase();
                            phaseAngle = MathUtil2.normalizeAngle(reflecting.getPhaseAngle());
                        }
                        BodyType type = BodyType.of(body.spectralType);
                        if (BodyType.REFLECTIVE.matches(type)) {
                            // Incident flux from each source is its luminosity over 4*pi*d^2,
                            // where d is the source-to-body distance; for example luminosity L at
                            // distance 2 gives L / (16*pi).
                            illumination += source.luminosity / (4.0 * Math.PI * reflecting.getIlluminatorDistanceSquared());
                        }
                    }
                }
                BodyType type = BodyType.of(body.spectralType);
                if (BodyType.REFLECTIVE.matches(type)) {
                    // The summed flux reflected from the body's radius is spread over 4*pi times
                    // the squared body-to-observer distance, giving the flux at the observer.
                    totalBrightness += Astrophysics.reflected(body.radius, illumination) / (4.0 * Math.PI * reflecting.getDistanceSquared());
                }
                magnitude = Astrophysics.absoluteMagnitude(totalBrightness);
                brightness = projection.viewState.intensity * totalBrightness;
            }
            // The body is shown when showAllBodyInfo is set or the intensity-scaled brightness
            // exceeds 1; otherwise the code falls through to the star tooltip.
            if (projection.viewState.showAllBodyInfo || brightness > 1.0) {
                // The position is converted once into equatorial right ascension and declination,
                // then into the constellation frame.
                MutableVector3 position = apparent.getPositionInto((MutableVector3) null);
                coords.setFromCartesian(position);
                coords.transform(ReferenceFrames.equatorial);
                double rightAscension = coords.longitude;
                double declination = coords.latitude;
                coords.transform(Constellations.frame);
                double constellationLon = coords.longitude;
                double constellationLat = coords.latitude;
                // The two-column table with horizontal coordinates needs ALT, fast mode and a
                // positional site.
                if (zoomedIn && valid && site != null) {
                    CelestialBody home;
                    // If the site's body is not found, the tooltip is cleared and the method
                    // returns without trying the star tooltip.
                    if ((home = site.findBody(simulation)) == null) {
                        text = null;
                        this.view.setToolTipText(text);
                        return;
                    }
                    assert home.state.getTime() == time;
                    coords.setFromCartesian(position);
                    // The inverse of the site's orientation matrix takes the position into the
                    // local horizontal frame. Azimuth reverses the longitude direction; for
                    // example a longitude of pi/2 gives 3*pi/2.
                    coords.transform((AxisRotation) home.orbit.computeMatrixAt(site, new ClipRegion()).invert());
                    double azimuth = 2.0 * Math.PI - coords.longitude;
                    double altitude = coords.latitude;
                    if (projection.viewState.applyRefraction) {
                        // The refraction correction is added only when applyRefraction is set and
                        // is evaluated at the uncorrected altitude.
                        altitude += Refraction.standard.correction(altitude);
                    }
                    Vector32 motion = apparent.getVelocityInto((Vector32) null);
                    // The blank cells added for luminous bodies keep the same number of cells
                    // before Transit and Set as for reflecting bodies.
                    table.columns = 2;
                    table.add("?Name", body.name);
                    table.add("?RightAsc", projection.units.getUnit(ElementKey.EQU_LONGITUDE).format(rightAscension, 6));
                    table.addQuantity("?Distance", projection.units.getUnit(ElementKey.T_DISTANCE), Math.sqrt(apparent.getDistanceSquared()), 4);
                    table.add("?Declination", projection.units.getUnit(ElementKey.EQU_LATITUDE).format(declination, 6));
                    table.addQuantity("?Velocity", projection.units.getUnit(ElementKey.T_VELOCITY), apparent.getRelativeSpeed(), 4);
                    table.add("?Azimuth", projection.units.getUnit(ElementKey.HOR_LONGITUDE).format(azimuth, 6));
                    table.add("?AngDiam", SkyChart.formatAngle(apparent.getAngularDiameter()));
                    table.add("?Altitude", projection.units.getUnit(ElementKey.HOR_LATITUDE).format(altitude, 6));
                    table.add("?Magnitude", String.format("%1$.3f", magnitude));
                    // The third argument of findEvent selects the event: 0 for Rise, 1 for Transit
                    // and 2 for Set, matching the labels.
                    table.add("Rise", projection.formatEventTime(projection.findEvent(position, motion, 0)));
                    if (body.luminosity == 0.0) {
                        table.addQuantity("?Phase", projection.units.getUnit(ElementKey.T_PHASE), phase, 4);
                    } else {
                        table.addCell("", null, null);
                    }
                    table.add("Transit", projection.formatEventTime(projection.findEvent(position, motion, 1)));
                    if (body.luminosity == 0.0) {
                        table.addQuantity("?PhaseAngle", projection.units.getUnit(ElementKey.T_ANGLE), phaseAngle, 4);
                    } else {
                        table.addCell("", null, null);
                    }
                    table.add("Set", projection.formatEventTime(projection.findEvent(position, motion, 2)));
                } else {
                    table.add("?Name", body.name);
                    table.addQuantity("?Distance", projection.units.getUnit(ElementKey.T_DISTANCE), Math.sqrt(apparent.getDistanceSquared()), 4);
                    table.addQuantity("?Velocity", projection.units.getUnit(ElementKey.T_VELOCITY), apparent.getRelativeSpeed(), 4);
                    table.add("?AngDiam", SkyChart.formatAngle(apparent.getAngularDiameter()));
                    table.add("?Magnitude", String.format("%1$.3f", magnitude));
                    if (body.luminosity == 0.0) {
                        table.addQuantity("?Phase", projection.units.getUnit(ElementKey.T_PHASE), phase, 4);
                        table.addQuantity("?PhaseAngle", projection.units.getUnit(ElementKey.T_ANGLE), phaseAngle, 4);
                    }
                    if (zoomedIn && valid) {
                        table.add("?RightAsc", projection.units.getUnit(ElementKey.EQU_LONGITUDE).format(rightAscension, 6));
                        table.add("?Declination", projection.units.getUnit(ElementKey.EQU_LATITUDE).format(declination, 6));
                    }
                }
                // Returning here keeps a shown body from being replaced by a star tooltip.
                text = table.toString();
                this.view.setToolTipText(text);
                return;
            }
        }

        if (!valid) {
            text = null;
        } else {
            // tooltip for a star under the cursor
            if (projection.viewState.searchEnabled || projection.viewState.showStarInfo || projection.viewState.showAllStarInfo) {
                boolean named = true;
                Star star;
                // Primary stars are tried first. A hit only from projectSecondary sets named to
                // false and is shown as "?".
                if ((star = projection.projectPrimary(x, y)) == null) {
                    named = false;
                    star = projection.projectSecondary(x, y);
                }
                if (star != null) {
                    // The star is evaluated at the simulation time read at the start of this
                    // method.
                    Observation apparent = new ScaledBody(star, time);
                    apparent.viewpointPosition = projection.viewState.viewpointPosition;
                    apparent.viewpointVelocity = projection.viewState.viewpointVelocity;
                    apparent.aberrationCorrection = projection.viewState.aberrationCorrection;
                    apparent.lightTimeCorrection = projection.viewState.lightTimeCorrection;
                    apparent.colorshift = projection.viewState.deflectionCorrection;
                    double brightness = projection.viewState.intensity * apparent.getIntensity();
                    if (projection.viewState.showAllStarInfo || brightness > 1.0) {
                        if (!zoomedIn) {
                            table.add("?Name", named ? star.name : "?");
                            // Star distances are shown in light years with 3 digits, not in the
                            // unit set used for bodies.
                            table.addQuantity("?Distance", SkyUnits.LIGHT_YEAR, Math.sqrt(apparent.getDistanceSquared()), 3);
                            table.addQuantity("?Velocity", projection.units.getUnit(ElementKey.T_VELOCITY), apparent.getRelativeSpeed(), 3);
                            table.add("?Magnitude", String.format("%1$.3f", apparent.getMagnitude()));
                        } else {
                            MutableVector3 position = apparent.getPositionInto((MutableVector3) null);
                            coords.setFromCartesian(position);
                            coords.transform(ReferenceFrames.equatorial);
                            double rightAscension = coords.longitude;
                            double declination = coords.latitude;
                            coords.transform(Constellations.frame);
                            double constellationLon = coords.longitude;
                            double constellationLat = coords.latitude;
                            // Without a site only equatorial coordinates are added. With a site
                            // the table below has 12 cells in three columns.
                            if (site == null) {
                                table.add("?Name", named ? star.name : "?");
                                table.addQuantity("?Distance", SkyUnits.LIGHT_YEAR, Math.sqrt(apparent.getDistanceSquared()), 3);
                                table.addQuantity("?Velocity", projection.units.getUnit(ElementKey.T_VELOCITY), apparent.getRelativeSpeed(), 3);
                                table.add("?Magnitude", String.format("%1$.3f", apparent.getMagnitude()));
                                table.add("?RightAsc", projection.units.getUnit(ElementKey.EQU_LONGITUDE).format(rightAscension, 6));
                                table.add("?Declination", projection.units.getUnit(ElementKey.EQU_LATITUDE).format(declination, 6));
                            } else {
                                CelestialBody home;
                                if ((home = site.findBody(simulation)) == null) {
                                    text = null;
                                    this.view.setToolTipText(text);
                                    return;
                                }
                                assert home.state.getTime() == time;
                                coords.setFromCartesian(position);
                                coords.transform((AxisRotation) home.orbit.computeMatrixAt(site, new ClipRegion()).invert());
                                double azimuth = 2.0 * Math.PI - coords.longitude;
                                double altitude = coords.latitude;
                                if (projection.viewState.applyRefraction) {
                                    altitude += Refraction.standard.correction(altitude);
                                }
                                table.columns = 3;
                                table.add("?Name", named ? star.name : "?");
                                table.add("?RightAsc", projection.units.getUnit(ElementKey.EQU_LONGITUDE).format(rightAscension, 6));
                                // Stars get zero motion for the event search, unlike bodies, which
                                // pass their apparent velocity.
                                table.add("Rise", projection.formatEventTime(projection.findEvent(position, ReadableVector.ZERO, 0)));
                                table.addQuantity("?Distance", SkyUnits.LIGHT_YEAR, Math.sqrt(apparent.getDistanceSquared()), 3);
                                table.add("?Declination", projection.units.getUnit(ElementKey.EQU_LATITUDE).format(declination, 6));
                                table.add("Transit", projection.formatEventTime(projection.findEvent(position, ReadableVector.ZERO, 1)));
                                table.addQuantity("?Velocity", projection.units.getUnit(ElementKey.T_VELOCITY), apparent.getRelativeSpeed(), 3);
                                table.add("?Azimuth", projection.units.getUnit(ElementKey.HOR_LONGITUDE).format(azimuth, 6));
                                table.add("Set", projection.formatEventTime(projection.findEvent(position, ReadableVector.ZERO, 2)));
                                table.add("?Magnitude", String.format("%1$.3f", apparent.getMagnitude()));
                                table.add("?Altitude", projection.units.getUnit(ElementKey.HOR_LATITUDE).format(altitude, 6));
                                // The constellation is looked up from the coordinates computed in
                                // the constellation frame.
                                table.add("Constellation", Constellations.find(constellationLon, constellationLat).name);
                            }
                        }
                        text = table.toString();
                        this.view.setToolTipText(text);
                        return;
                    }
                }
            }

            // coordinates of the empty sky under the cursor
            if (!zoomedIn) {
                text = null;
            } else {
                MutableVector3 position;
                (position = new MutableVector3(x, y, projection.viewState.scale)).transform(((ViewTransform) projection.viewState.center).rotation);
                coords.setFromCartesian(position);
                double viewLon = coords.longitude;
                double viewLat = coords.latitude;
                coords.setFromCartesian(position);
                coords.transform(ReferenceFrames.equatorial);
                double rightAscension = coords.longitude;
                double declination = coords.latitude;
                coords.transform(Constellations.frame);
                double constellationLon = coords.longitude;
                double constellationLat = coords.latitude;
                if (site == null) {
                    table.add("?RightAsc", projection.units.getUnit(ElementKey.EQU_LONGITUDE).format(rightAscension, 6));
                    table.add("?Declination", projection.units.getUnit(ElementKey.EQU_LATITUDE).format(declination, 6));
                    text = table.toString();
                } else {
                    CelestialBody home;
                    if ((home = site.findBody(simulation)) == null) {
                        text = null;
                    } else {
                        assert home.state.getTime() == time;
                        coords.setFromCartesian(position);
                        coords.transform((AxisRotation) home.orbit.computeMatrixAt(site, new ClipRegion()).invert());
                        double azimuth = 2.0 * Math.PI - coords.longitude;
                        double altitude = coords.latitude;
                        if (projection.viewState.applyRefraction) {
                            altitude += Refraction.standard.correction(altitude);
                        }
                        // Two columns, with 8 cells when the site's body is found.
                        table.columns = 2;
                        table.add("?RightAsc", projection.units.getUnit(ElementKey.EQU_LONGITUDE).format(rightAscension, 6));
                        table.add("Rise", projection.formatEventTime(projection.findEvent(position, ReadableVector.ZERO, 0)));
                        table.add("?Declination", projection.units.getUnit(ElementKey.EQU_LATITUDE).format(declination, 6));
                        table.add("Transit", projection.formatEventTime(projection.findEvent(position, ReadableVector.ZERO, 1)));
                        table.add("?Azimuth", projection.units.getUnit(ElementKey.HOR_LONGITUDE).format(azimuth, 6));
                        table.add("Set", projection.formatEventTime(projection.findEvent(position, ReadableVector.ZERO, 2)));
                        table.add("?Altitude", projection.units.getUnit(ElementKey.HOR_LATITUDE).format(altitude, 6));
                        table.add("Constellation", Constellations.find(constellationLon, constellationLat).name);
                        text = table.toString();
                    }
                }
            }
        }
        // A null text clears the tooltip.
        this.view.setToolTipText(text);
    }

    @Override
    public final void mouseWheelMoved(MouseWheelEvent e) {
        // This uses the same gating as the drag modes. With a body selected, a single notch gives
        // 1 unit and does nothing; larger scrolls also need handleCommand to return true.
        if (this.view.getSelectedBody() == null || Math.abs(e.getUnitsToScroll()) > 1 && this.view.handleCommand("?MoveToFrom")) {
            this.view.setCursorSet(ViewPanel.moveToFromCursors);

            // The sign follows the scroll direction, so the two directions move opposite ways
            // along upVector.
            double amount = Preferences2.getMouseWheelSensitivity() * e.getUnitsToScroll();

            this.view.applyTranslation(new Vector3(
                amount * this.view.upVector.x,
                amount * this.view.upVector.y,
                amount * this.view.upVector.z
            ));
            this.view.repaint();
            this.view.updateCamera();
        }

        // Wheel motion also cancels the shift-click anchor.
        this.lastPoint = null;
    }

    /**
     * The panel writes into pressVector here. Rotate mode uses it as the pivot and pan mode as the
     * direction and scale of motion.
     */
    private void startDrag(MouseEvent e) {
        this.modifiers = e.getModifiersEx();
        final int x = this.centeredX(e);
        final int y = this.centeredY(e);

        this.startX = x;
        this.startY = y;
        this.view.applyRotation(this.pressVector);

        // The reset values are the starting points for the first undo step in mouseDragged.
        this.rotation = new ClipRegion();
        this.translation = new Vector3();
    }

    private int centeredX(MouseEvent e) {
        // The shift floors half the width; for example a width of 801 gives 400, so x runs from
        // -400 to 400.
        int x = e.getX() - (this.view.getWidth() >> 1);

        // When refraction is applied, the centred point goes through pointMapper. Both centred
        // axes are written into the shared scratchPoint before it is transformed.
        if (this.view.viewState.applyRefraction) {
            this.scratchPoint.x = x;
            this.scratchPoint.y = e.getY() - (this.view.getHeight() >> 1);
            this.pointMapper.transformAwtPoint(this.scratchPoint);
            x = this.scratchPoint.x;
        }
        return x;
    }

    private int centeredY(MouseEvent e) {
        int y = e.getY() - (this.view.getHeight() >> 1);

        if (this.view.viewState.applyRefraction) {
            this.scratchPoint.x = e.getX() - (this.view.getWidth() >> 1);
            this.scratchPoint.y = y;
            this.pointMapper.transformAwtPoint(this.scratchPoint);
            y = this.scratchPoint.y;
        }
        return y;
    }

    /**
     * All three of shortcut, left button and shift must be held; other bits such as ALT may be set
     * too.
     */
    private boolean isSelectionDrag() {
        int mask = this.shortcutMask | InputEvent.BUTTON1_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK;
        return ((this.modifiers & mask) == mask);
    }

    /**
     * Selection drag is tested before this in mouseDragged, so shift plus shortcut plus left never
     * reaches rotate there.
     */
    private boolean isRotateMode() {
        // check for shift-left-drag without the shortcut key
        if ((this.modifiers & (InputEvent.BUTTON1_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK | this.shortcutMask)) == (InputEvent.BUTTON1_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK)) {
            return true;
        }
        // check overload with right-drag
        if (!Preferences2.isUseRightButtonForNavigation()) {
            return false;
        }
        // The right button alone, without meta or left, counts as rotate only when the preference
        // enables right-button navigation.
        if ((this.modifiers & (InputEvent.BUTTON3_DOWN_MASK | InputEvent.META_DOWN_MASK | InputEvent.BUTTON1_DOWN_MASK)) == InputEvent.BUTTON3_DOWN_MASK) {
            return true;
        }
        return false;
    }

    private boolean isPanMode() {
        // check for shortcut-left-drag without shift
        int mask = InputEvent.BUTTON1_DOWN_MASK | this.shortcutMask;
        // Shortcut plus left without shift; adding shift would make it a selection drag instead.
        if ((this.modifiers & (mask | InputEvent.SHIFT_DOWN_MASK)) == mask) {
            return true;
        }
        // check for middle-drag
        if ((this.modifiers & (InputEvent.BUTTON2_DOWN_MASK | InputEvent.META_DOWN_MASK)) == InputEvent.BUTTON2_DOWN_MASK) {
            return true;
        }
        // check for left-and-right-drag
        if ((this.modifiers & (InputEvent.BUTTON3_DOWN_MASK | InputEvent.META_DOWN_MASK | InputEvent.BUTTON1_DOWN_MASK)) == (InputEvent.BUTTON3_DOWN_MASK | InputEvent.BUTTON1_DOWN_MASK)) {
            return true;
        }
        return false;
    }

    /**
     * Used by mouseClicked to turn an ALT rotate click into focusing on the picked object.
     */
    private boolean isModifiedRotate() {
        return ((this.modifiers & InputEvent.ALT_DOWN_MASK) == InputEvent.ALT_DOWN_MASK && this.isRotateMode());
    }

    private boolean isModifiedPan() {
        return ((this.modifiers & InputEvent.ALT_DOWN_MASK) == InputEvent.ALT_DOWN_MASK && this.isPanMode());
    }

    /**
     * Appends one measurement line. Each end starts as a far point at z = 1e100, with x and y
     * scaled by z / scale so that it projects back to its pixel. For example, scale 500 and start
     * (50, 0) give x = 1e99, and 500 / 1e100 * 1e99 = 50.
     */
    private void applyBoxSelection(int startX, int startY, int endX, int endY) {
        final double z = 1.0E100 / this.view.viewState.scale;
        MutableVector3 start  = new MutableVector3(z * startX, z * startY, 1.0E100);
        MutableVector3 end    = new MutableVector3(z * endX, z * endY, 1.0E100);

        // The view-space points are turned into world directions with the center transform.
        start.transform(this.view.viewState.center);
        end.transform(this.view.viewState.center);

        Star star;
        // An end on a star is replaced by that star's observed position at the current simulation
        // time, using the view's viewpoint and corrections.
        if ((star = this.view.projection.projectAt(startX, startY)) != null) {
            ((Observation) this.dragSession).particle	= star;
            this.dragSession.scale					= this.view.model.bodySystem.time;
            this.dragSession.viewpointPosition		= this.view.viewState.viewpointPosition;
            this.dragSession.viewpointVelocity		= this.view.viewState.viewpointVelocity;
            this.dragSession.aberrationCorrection	= this.view.viewState.aberrationCorrection;
            this.dragSession.lightTimeCorrection	= this.view.viewState.lightTimeCorrection;
            start.copyFrom(this.dragSession.getObservedPosition());
        }

        if ((star = this.view.projection.projectAt(endX, endY)) != null) {
            ((Observation) this.dragSession).particle	= star;
            this.dragSession.scale					= this.view.model.bodySystem.time;
            this.dragSession.viewpointPosition		= this.view.viewState.viewpointPosition;
            this.dragSession.viewpointVelocity		= this.view.viewState.viewpointVelocity;
            this.dragSession.aberrationCorrection	= this.view.viewState.aberrationCorrection;
            this.dragSession.lightTimeCorrection	= this.view.viewState.lightTimeCorrection;
            end.copyFrom(this.dragSession.getObservedPosition());
        }

        // An end on a body is stored as the body's number, so the release search places it at the
        // body's current position; each of the four combinations picks its own add method.
        final CelestialBody startBody = this.view.projection.pickObjectAt(startX, startY);
        final CelestialBody endBody   = this.view.projection.pickObjectAt(endX, endY);

        if (startBody == null && endBody == null) {
            this.view.viewState.measurements.addPair(start, end);
        } else if (startBody == null && endBody != null) {
            this.view.viewState.measurements.addPairWithIndex(start, endBody.number);
        } else if (startBody != null && endBody == null) {
            this.view.viewState.measurements.addIndexPair(startBody.number, end);
        } else {
            this.view.viewState.measurements.addIndexPairs(startBody.number, endBody.number);
        }
    }

    /**
     * The preview is assumed to be the last entry, so nothing may append to the measurements
     * between a drag event and the next clearPreview.
     */
    private void clearPreview() {
        // remove preview line
        if (this.previewActive) {
            this.view.viewState.measurements.removeAt(this.view.viewState.measurements.size() - 1);
            this.previewActive = false;
        }
    }

    /**
     * modifiers is the extended mask captured at the press or at a mid-drag restart; shortcutMask
     * is the platform menu shortcut mask.
     */
    private int modifiers, shortcutMask;
    private int startX, startY;
    /**
     * Anchor for the shift-click rectangle; null after any drag or wheel event.
     */
    private Point lastPoint;
    private MutableVector3 pressVector;
    /**
     * The rotation and translation applied since the drag started, each undone before the next one
     * is applied.
     */
    private ClipRegion rotation;
    private Vector3 translation;
    /**
     * True while the last measurement entry is the drag preview.
     */
    private boolean previewActive;
    private CoordinateTransformer pointMapper;
    /**
     * Shared scratch point written by centeredX and centeredY before each pointMapper call.
     */
    private Point scratchPoint;
    private ViewPanel view;
    private ScaledBody dragSession;

    /**
     * True when assertions are disabled for ViewPanel's class; the preview check in mouseDragged
     * runs only when it is false.
     */
    static private boolean         assertionsDisabled = !ViewPanel.class.desiredAssertionStatus();

}
