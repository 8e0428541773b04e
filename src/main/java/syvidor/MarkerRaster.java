package syvidor;

import java.awt.image.WritableRaster;

/**
 * Raster renderer that draws markers, glows, halos, and discs shifted by a fixed offset.
 */
public final class MarkerRaster extends RasterCanvas {

    /**
     * Renderers are all built on the same raster as the canvas, so they draw into the same pixels.
     */
    SphereRenderer haloPainter;

    /**
     * Constructs a MarkerRaster with the given raster and coordinate offset.
     *
     * @param writable the underlying WritableRaster
     * @param offsetX  the X coordinate offset
     * @param offsetY  the Y coordinate offset
     */
    public MarkerRaster(WritableRaster writable, float offsetX, float offsetY) {
        super(writable);
        circlePainter = new SpotRenderer(writable);
        haloPainter = new SphereRenderer(writable);
        diskPainter = new Particle(writable);
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    private float offsetX;

    private float offsetY;
    SpotRenderer circlePainter;

    Particle diskPainter;

    @Override
    public final String toString() {
        return this.getClass().getName();
    }

    /**
     * Draws a plus-shape marker centered at the given coordinates.
     *
     * @param ctrX  the center X coordinate
     * @param ctrY  the center Y coordinate
     * @param color the RGB color to use for drawing
     */
    public final void drawPlus(float ctrX, float ctrY, int color) {

        // apply offsets and truncate to pixel coordinates
        int x = (int) (ctrX + this.offsetX);
        int y = (int) (ctrY + this.offsetY);

        // Draws a 5-pixel plus: two pixels each side of the centre in both directions.
        this.plotPixel(x - 2, y, color);
        this.plotPixel(x - 1, y, color);
        this.plotPixel(x, y - 2, color);
        this.plotPixel(x, y - 1, color);
        this.plotPixel(x, y, color);
        this.plotPixel(x, y + 1, color);
        this.plotPixel(x, y + 2, color);
        this.plotPixel(x + 1, y, color);
        this.plotPixel(x + 2, y, color);
    }

    /**
     * Draws a star-shaped marker with dimmer edge pixels centered at the given coordinates.
     *
     * @param ctrX  the center X coordinate
     * @param ctrY  the center Y coordinate
     * @param color the RGB color to use for the bright points
     */
    public final void drawStar(float ctrX, float ctrY, int color) {

        // apply offsets and round to pixel coordinates
        int x = (int) (ctrX + this.offsetX + 0.5d);
        int y = (int) (ctrY + this.offsetY + 0.5d);

        // creates a quarter-brightness color
        int dim = (color & 0xff0000) >>> 18 << 16 | (color & 0xff00) >>> 10 << 8 | (color & 0x000000ff) >>> 2;

        // The pattern spans columns x-3 to x+2 and rows y-3 to y+2, so it is off-centre by one
        // pixel to the upper left.
        this.plotPixel(x - 3, y - 3, color);
        this.plotPixel(x - 3, y - 2, dim);
        this.plotPixel(x - 3, y + 1, dim);
        this.plotPixel(x - 3, y + 2, color);

        this.plotPixel(x - 2, y - 3, dim);
        this.plotPixel(x - 2, y - 2, color);
        this.plotPixel(x - 2, y + 1, color);
        this.plotPixel(x - 2, y + 2, dim);

        this.plotPixel(x - 1, y - 2, dim);
        this.plotPixel(x - 1, y - 1, color);
        this.plotPixel(x - 1, y, color);
        this.plotPixel(x - 1, y + 1, dim);

        this.plotPixel(x, y - 2, dim);
        this.plotPixel(x, y - 1, color);
        this.plotPixel(x, y, color);
        this.plotPixel(x, y + 1, dim);

        this.plotPixel(x + 1, y - 3, dim);
        this.plotPixel(x + 1, y - 2, color);
        this.plotPixel(x + 1, y + 1, color);
        this.plotPixel(x + 1, y + 2, dim);

        this.plotPixel(x + 2, y - 3, color);
        this.plotPixel(x + 2, y - 2, dim);
        this.plotPixel(x + 2, y + 1, dim);
        this.plotPixel(x + 2, y + 2, color);
    }

    /**
     * Paints a soft glow around a point.
     *
     * @param cx          the center X coordinate
     * @param cy          the center Y coordinate
     * @param rgba        the RGBA color to composite
     * @param scaledValue a composite scale multiplier
     */
    public final void drawGlow(float cx, float cy, int rgba, double scaledValue) {

        float x = cx + this.offsetX;
        float y = cy + this.offsetY;

        // The 0.37 factor scales intensity for glows and halos alike; changing it in one place
        // alone makes them unequal.
        this.circlePainter.splat(x, y, rgba, scaledValue * 0.37d);
    }

    /**
     * Renders the halo effect around a point.
     *
     * @param cx          the center X coordinate
     * @param cy          the center Y coordinate
     * @param innerRadius the halo radius
     * @param rgba        the RGBA color to composite
     * @param scaledValue a composite scale multiplier
     */
    public final void drawHalo(float cx, float cy, float innerRadius, int rgba, double scaledValue) {

        float x = cx + this.offsetX;
        float y = cy + this.offsetY;

        this.haloPainter.paintSphere(x, y, innerRadius, rgba, scaledValue * 0.37d);
    }

    /**
     * Renders a disc at the given coordinates with the specified radius.
     *
     * @param cx     the center X coordinate
     * @param cy     the center Y coordinate
     * @param radius the disc radius
     */
    public final void drawDisc(float cx, float cy, float radius) {

        float x = cx + this.offsetX;
        float y = cy + this.offsetY;
        // Only sets the disc position and radius; no pixels are drawn by this call.
        this.diskPainter.setPosition(x, y, radius);
    }

    /**
     * Lights the disc of the last drawDisc call as a Lambertian sphere lit from the screen
     * direction (dx, dy). The phase is the lit fraction (1 + cos alpha) / 2 of the disc seen from
     * the viewer, alpha being the phase angle. The light is screened over the pixels so that
     * together they carry the given intensity, which already includes the phase law.
     *
     * @param rgb       the colour of the light
     * @param intensity the scaled brightness of the light the disc sends to the viewer
     * @param phase     the lit fraction of the disc
     * @param dx        the screen X offset of the light source from the disc
     * @param dy        the screen Y offset of the light source from the disc
     */
    public final void drawRegionPlain(int rgb, double intensity, float phase, float dx, float dy) {

        Particle disc = this.diskPainter;
        float r = disc.radius;
        double cosAlpha = 2.0 * phase - 1.0;
        double sinAlpha = Math.sqrt(Math.max(0.0, 1.0 - cosAlpha * cosAlpha));
        double alpha = Math.acos(cosAlpha);
        double phaseLaw = (sinAlpha + (Math.PI - alpha) * cosAlpha) / Math.PI;
        if (!(phaseLaw > 0.0)) {
            return;
        }
        // Over the disc the Lambert factor sums to 2/3 pi r^2 times the phase law.
        double scale = intensity / (phaseLaw * (2.0 / 3.0) * Math.PI * r * r);
        // A light straight behind the viewer or the disc leaves no screen direction; then
        // sinAlpha is zero as well.
        double length = Math.sqrt(dx * dx + dy * dy);
        double ux = length > 0.0 ? sinAlpha * dx / (length * r) : 0.0;
        double uy = length > 0.0 ? sinAlpha * dy / (length * r) : 0.0;
        float cx = disc.centerX;
        float cy = disc.centerY;
        float rs = r * r;
        int x0 = Math.max((int) Math.ceil(cx - r), 0);
        int x1 = Math.min((int) Math.floor(cx + r), this.width - 1);
        int y0 = Math.max((int) Math.ceil(cy - r), 0);
        int y1 = Math.min((int) Math.floor(cy + r), this.height - 1);
        for (int y = y0; y <= y1; y++) {
            float py = y - cy;
            for (int x = x0; x <= x1; x++) {
                float px = x - cx;
                float d = px * px + py * py;
                if (d < rs) {
                    // The surface normal is (px, py, sqrt(r^2 - d)) / r, the light direction
                    // (sinAlpha * screen direction, cosAlpha) toward the viewer.
                    double lambert = ux * px + uy * py + cosAlpha * Math.sqrt(1.0 - d / rs);
                    if (lambert > 0.0) {
                        this.blendPixelAlpha(x, y, rgb, (float) (scale * lambert));
                    }
                }
            }
        }
    }

    /**
     * Plots a pixel at the given coordinates if it lies inside the raster.
     *
     * @param col    pixel column
     * @param row    pixel row
     * @param packed packed color to plot
     */
    private void plotPixel(int col, int row, int packed) {

        // Clipping here lets markers near the edge be drawn partially instead of writing outside
        // the raster.
        if (col >= 0 && col < this.width && row >= 0 && row < this.height) {
            // Pixels are lightened rather than replaced, so overlapping markers add up instead of
            // overwriting.
            this.lightenPixel(col, row, packed);
        }
    }
}
