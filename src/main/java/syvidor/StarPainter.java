package syvidor;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;

/** Draws a single projected star: its glow or halo, its plus marker and its label.
 * {@link #setPoint(ProjectedPoint)} selects the star that {@link #draw()} paints. */
public final class StarPainter implements Drawable
{

    /** Creates the {@code StarPainter}.
     * @param  visibleSize   the image size
     * @param  image        the screen image
     * @param  sink         the screen image overlay */
    public StarPainter(
        final ImageSize visibleSize,
        final GraphicsSink image,
        final MarkerRaster sink)
    {
        view = visibleSize;
        canvas = image;
        this.sink = sink;
    }


    //------------------------------------------------------------------------------
    //------------------------------------------------------------------------------


    protected final void finalize()
        throws Throwable
    {
        super.finalize();
    }


    //------------------------------------------------------------------------------
    //------------------------------------------------------------------------------


    /** Returns the {@code StarPainter} name. */
    public final String toString()
    {
        return getClass().getName();
    }


    //------------------------------------------------------------------------------
    //------------------------------------------------------------------------------


    /** Returns 255 when all stars are drawn, otherwise an alpha that grows with the
     * brightness of the current star, capped at 255. */
    @Override
    public final int getAlpha(
        final float xMaybe,
        final float yMaybe)
    {
        final StarPainter that = this;
        if (that.view.drawAll) {
            final int color = 0xFF;
            return color;
        }
        // Example: a density of 1 and brightness 1 give 125. The cap of 255 is reached from
        // brightness 2.04 upward.
        return Math.min(0xFF, (int)(that.view.intensity * that.brightness * 125.0));
    }


    //------------------------------------------------------------------------------
    //------------------------------------------------------------------------------


    /** Draws the current star as set by {@link #setPoint(ProjectedPoint)}. */
    @Override
    public final void draw()
    {
        // Only a negative depth returns here. Zero depth is drawn.
        if (point.relative.z < 0.0) {
            return;  // particle (center) is behind the camera
        }

        final float symbolSize = point.projectedSize(view);
        // The viewer is inside the star.
        if (symbolSize == Float.POSITIVE_INFINITY) {
            return;
        }

        final double intensity = view.intensity * brightness;
        final Star body = point.body;
        final float splatX = point.screenX;
        final float splatY = point.screenY;
        // symbolSize is the squared radius, so this is the radius in pixels.
        final float splatRadius = (float)Math.sqrt(symbolSize);

        // Glow and halo are drawn only in dot mode.
        if (view.drawAsDots  &&  intensity > 0.008) {
            // small stars get a glow, larger ones a halo
            if (splatRadius < 0.2f) {
                // Same 0.2 pixel limit as OctreeRenderer.renderStrip.
                sink.drawGlow(splatX, splatY, color, intensity);
            }
            else {
                sink.drawHalo(splatX, splatY, splatRadius, color, intensity);
            }
        }

        // The plus marker is drawn in draw-all mode for faint stars, or for any star outside dot
        // mode.
        if (view.drawAll
            && (intensity < 1.0  ||  !view.drawAsDots)) {
            sink.drawPlus(splatX, splatY, color);
        }

        // label stars that are brighter than the label threshold
        if (view.starNames  &&  intensity > view.labelThreshold) {
            // Labels need intensity above labelThreshold, so a star set up with the viewer inside
            // it is never labelled.
            final ColorFontSetting labelColor = Preferences2.getStarStyle();
            final Color color = labelColor.color;
            final Font font = labelColor.font;
            final FontMetrics metrics = labelColor.metrics;

            final String label = body.name;
            final int labelWidth = metrics.stringWidth(label);

            final float fontSize = 0.5f * font.getSize();

            float labelX;
            if (view.drawAsDots) {
                // The label is centred only if it fits inside the disc diameter with 2 pixels to
                // spare on each side. Example: radius 30 gives a diameter of 60, which fits a
                // label 55 wide but not 56.
                if (labelWidth + 4 < splatRadius + splatRadius  &&  intensity > 1.0) {
                    // the label fits on the star: center it
                    labelX = splatX - (labelWidth >> 1);  // halve it
                }
                else {
                    // otherwise put it to the right of the star
                    labelX = splatX + splatRadius + fontSize;
                }
            }
            else if (view.drawAll) {
                labelX = splatX + fontSize;
            }
            else {
                labelX = splatX - (labelWidth >> 1);
            }

            // Places the label so that its text is vertically centred on splatY.
            final float labelY = splatY + metrics.getMaxAscent() - 0.5f * metrics.getHeight();

            canvas.setColor(color);
            canvas.setFont(font);
            canvas.drawString(labelX, labelY, label);
        }
    }


    //------------------------------------------------------------------------------
    //------------------------------------------------------------------------------


    public final void setPoint(final ProjectedPoint projPos)
    {
        // Keeps the reference, so the ProjectedPoint must stay unchanged until draw is called.
        point = projPos;
        final Star body = projPos.body;

        colorModel.particle = body;
        // The colour model's scale receives the projection time.
        colorModel.scale = projPos.time;
        // Checked only when assertions are enabled.
        assert body.luminosity > 0.0;

        // Same inside test as ProjectedPoint.projectedSize, so draw returns early for such a star.
        if (projPos.relative.getNormSquared() <= body.radius * body.radius) {
            // White in the low 24 bits, with a zero top byte.
            color = 0x00FFFFFF;  // the viewer is inside the star: white
            brightness = 0.0;
            return;
        }

        // observed color and intensity of the star
        color = colorModel.getObservedColor();
        // Observed colour and intensity come from the colour model for the star and time set
        // above.
        brightness = colorModel.getIntensity();
    }


    //------------------------------------------------------------------------------
    //------------------------------------------------------------------------------


    ImageSize view;
    ScaledBody colorModel = new ScaledBody();

    // output
    private GraphicsSink canvas;
    private MarkerRaster sink;

    // current star
    private ProjectedPoint point;
    private int color;
    private double brightness;
}
