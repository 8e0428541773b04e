/*
 * Draws, for the snapshot last given to setBody, a glow or halo, a star dot, a label of up to
 * three lines and a selection dot onto a GraphicsSink. setBody derives tint and intensity from an
 * Observation of the body, and getAlpha turns a size ratio into a label opacity. draw combines
 * these with the scene's switches (drawHalos, selection, visibility, name and detail levels, label
 * flags) to decide what appears and where the text sits.
 */
package syvidor;

/**
 * Draws one body's marker, halo and text label; setBody must be called before getAlpha or draw,
 * since both read the snapshot it stores.
 */
public final class LabelRenderer implements Drawable {

    ImageSize scene;
    private GraphicsSink canvas;
    private syvidor.MarkerRaster discPainter; private syvidor.Formatter units;
    private syvidor.BodySnapshot bodyState;
    private int tint;
    private double intensity;

    Observation body;
    /**
     * Reused for every label and cleared at the start of each draw.
     */
    private StringBuilder labelText = new StringBuilder(40);
    private final java.awt.Font normalFont, boldFont;
    private final java.awt.FontMetrics normalMetrics, boldMetrics;

    public LabelRenderer(ImageSize scene, GraphicsSink canvas, MarkerRaster discPainter, Formatter units) {
        this.scene = scene;
        this.canvas = canvas;
        this.discPainter = discPainter;
        this.units = units;
        this.body = new Observation();

        this.normalFont = Preferences2.getLuminousStyle().font;
        this.normalMetrics = Preferences2.getLuminousStyle().metrics;
        this.boldFont = this.normalFont.deriveFont(java.awt.Font.BOLD);
        this.boldMetrics = java.awt.Toolkit.getDefaultToolkit().getFontMetrics(this.boldFont);
    }

    @Override
    public final String toString()  { return getClass().getName(); }

    @Override
    public final int getAlpha(float lowerThreshold, float upperThreshold) {
        assert lowerThreshold    >= 0f;
        assert upperThreshold >= lowerThreshold;

        float f;
		// Bodies whose parent has no star are never faded.
		if (bodyState.state.parent.star == null) { f = 1f; }
		else {
			float t = (float) (scene.scale * scene.scale * bodyState.state.state.position.getNormSquared() / bodyState.position.getNormSquared());
			if (t < lowerThreshold * lowerThreshold) { f = 0; }
			else if (t < upperThreshold * upperThreshold) {
				// Fades between the thresholds by √t; e.g. thresholds 10 and 20 with √t = 15 give
				// t = 0.5 and f = 0.75.
				t = (upperThreshold - (float) Math.sqrt(t)) / (upperThreshold - lowerThreshold);
				f = 1f - t * t;
			}
			else                                                               { f = 1f; }
		}

        // Drawn halos or a selected body use the full 255, otherwise brightness × 125 capped at
        // 255, and the result is scaled by f; e.g. 255 × 0.75 truncates to 191.
        return (int) ((scene.drawHalos ? 255
                        : (scene.selection.contains(bodyState.state.star.number) ? 255 : Math.min(255, (int) (scene.intensity * intensity * 125d))))
                        * (double) f);
    }

    @Override
    public final void draw() {
        // Bodies behind the viewer, and those whose apparentSize is infinite because the viewpoint
        // is inside them, draw nothing at all, not even the selection dot.
        if (bodyState.position.getZ() < 0) return;
        final float r1 = bodyState.apparentSize(scene);
        if (r1 == Float.POSITIVE_INFINITY) return;

        final double brightness = scene.intensity * intensity;
        final CelestialBody body = bodyState.state.star;
        final float x = bodyState.screenX;
        final float y = bodyState.screenY;
		final float r = (float) Math.sqrt(r1);

        final int numOccluders;
        // A glow or halo appears only when getVisibility reports a count above zero and brightness
        // exceeds 0.008. Discs under 0.2 in radius get a point glow instead of a halo of radius r.
        if ((numOccluders = scene.getVisibility(body.number)) > 0 && brightness > 0.008) {
            if (r < 0.2F) discPainter.drawGlow(x, y, tint, brightness);
            else                 discPainter.drawHalo(x, y, r, tint, brightness);
        }

        if (scene.drawHalos) {
            // With halos on, the star dot is drawn when the body is dim or getVisibility reports
            // zero.
            if (brightness < 1d || numOccluders == 0) discPainter.drawStar(x, y, tint);
        }

        final boolean selected = scene.selection.contains(body.number);

        final int labelAlpha;
        // Labels fade with getAlpha at thresholds 10 and 20 and need brightness above
        // scene.labelThreshold.
        if ((labelAlpha = getAlpha(10, 20)) > 0 && brightness > scene.labelThreshold) {
            final int nameLines = scene.getNameLevel(body.number);
            final int detailLines = scene.getDetailLevel(body.number);

            if (nameLines > 0 || detailLines > 0) {
                final java.awt.Color color = Preferences2.getLuminousStyle().withAlpha(labelAlpha);

                // Either level above 1 switches to the bold font and its matching metrics.
                final java.awt.Font font = nameLines > 1 || detailLines > 1 ? boldFont : normalFont;
                final java.awt.FontMetrics font_metrics = nameLines > 1 || detailLines > 1 ? boldMetrics : normalMetrics;

                labelText.setLength(0);
                if (nameLines > 0) labelText.append(body.name);
                // Each detail is preceded by " : " or a newline, as useInlineSeparator decides for
                // its row index.
                if (detailLines > 0 && !scene.hideDetails) {
                    int detailRow = 0;
                    final LabelFlags flags = scene.labelFlags;

                    if (flags.distance) {
                        labelText.append(syvidor.MathUtil2.useInlineSeparator(detailRow++) ? " : " : "\n");
                        final Unit unit = units.getUnit(ElementKey.T_DISTANCE);
                        labelText.append(unit.format(Math.sqrt(this.body.getDistanceSquared()), 4)).append(" ").append(unit.getSymbol());
                    }

                    if (flags.velocity) {
                        labelText.append(syvidor.MathUtil2.useInlineSeparator(detailRow++) ? " : " : "\n");
                        final Unit unit = units.getUnit(ElementKey.T_VELOCITY);
                        labelText.append(unit.format(this.body.getRelativeSpeed(), 4)).append(" ").append(unit.getSymbol());
                    }

                    if (flags.angularDiameter) {
                        labelText.append(syvidor.MathUtil2.useInlineSeparator(detailRow++) ? " : " : "\n")
                                .append(syvidor.LabelResources.getLabelFromBundle("Resources/Bundles/Element/Element", "?AngDiam+2", new Object[0]))
                                .append("=")
                                .append(syvidor.UiUtils.formatAngle(this.body.getAngularDiameter()));
                    }

                    if (flags.magnitude) {
                        labelText.append(syvidor.MathUtil2.useInlineSeparator(detailRow) ? " : " : "\n")
                                .append(syvidor.LabelResources.getLabelFromBundle("Resources/Bundles/Element/Element", "?Magnitude+2", new Object[0]))
                                .append("=")
                                .append(String.format("%1$.3f", syvidor.Astrophysics.absoluteMagnitude(intensity)));
                    }
                }
                // The trailing newline ends the last line, so the split below finds it like the
                // others.
                labelText.append("\n");

                String line1 = null, line2 = null, line3 = null;
                // Up to three non-empty lines are cut out after skipping one leading newline, and
                // an empty line or a fourth line ends the split; e.g. a name followed by one
                // detail on its own line yields two lines.
                int start = labelText.indexOf("\n") == 0 ? 1 : 0;
                int comma;
                if ((comma = labelText.indexOf("\n", start)) > start) {
                    line1 = labelText.substring(start, comma);
                    start = comma + 1;
                    if ((comma = labelText.indexOf("\n", start)) > start) {
                        line2 = labelText.substring(start, comma);
                        start = comma + 1;
                        if ((comma = labelText.indexOf("\n", start)) > start) {
                            line3 = labelText.substring(start, comma);
                        }
                    }

                }

                int numLines = 0;
                int width = 0;
                if (line1 != null) { numLines++; width = Math.max(width, font_metrics.stringWidth(line1)); }
                if (line2 != null) { numLines++; width = Math.max(width, font_metrics.stringWidth(line2)); }
                if (line3 != null) { numLines++; width = Math.max(width, font_metrics.stringWidth(line3)); }

                canvas.setColor(color);
                canvas.setFont(font);

                float label_x, label_y;
                float l = 0.5f * font.getSize();
                if (selected) l = Math.max(l, 10f);
                // When a disc is shown and the text plus 4 pixels does not fit inside its diameter
                // 2r, the label goes right of the disc at x + r + l; otherwise it is centred on x.
                if (numOccluders > 0) {
					if (!(width + 4 < r + r)) label_x = (float) (x + r + l);
                    else                          label_x = x - (width >> 1);                         // centre it
                }
                else if (scene.drawHalos || selected) label_x = x + l;
                else                                         label_x = x - (width >> 1);             // centre it

                // With n lines of height H, label_y = y + ascent − (1 + n/2)·H puts the baselines
                // at label_y + kH, so the block spans y − nH/2 to y + nH/2, centred on y; e.g. n =
                // 2, H = 12, ascent 10 and y = 100 give baselines 98 and 110.
                label_y = 0.5f * (2f + numLines) * font_metrics.getHeight();

                label_y = (float) (y + font_metrics.getMaxAscent() - label_y);

                final int j = font_metrics.getHeight();
                if (line1 != null) canvas.drawString(label_x, label_y + 1 * j, line1);
                if (line2 != null) canvas.drawString(label_x, label_y + 2 * j, line2);
                if (line3 != null) canvas.drawString(label_x, label_y + 3 * j, line3);
            }
        }

        if (selected) {
            // The selection dot is drawn last, without anti-aliasing, in the luminous style
            // colour.
            canvas.setAntialias(false);
            canvas.setColor(Preferences2.getLuminousStyle().color);
            canvas.drawDot(x, y);
        }
    }

    public final void setBody(BodySnapshot o) {
        bodyState = o;
        final CelestialBody body = o.state.star;
        this.body.particle = body;
        assert (body.luminosity > 0d);
		// The same condition makes apparentSize return infinity, so draw returns before using
		// these values. A zero intensity still gives getAlpha a zero alpha unless halos are drawn
		// or the body is selected.
		if (o.position.getNormSquared() <= body.radius * body.radius) {
			tint = 0xFFFFFF;
            intensity = 0d;
		}
		else {
            tint = this.body.getObservedColor();
            intensity = this.body.getIntensity();
        }
    }

}
