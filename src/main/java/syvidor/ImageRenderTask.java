/*
 * Resamples the source pixel array through a per-thread CoordinateTransformer and writes the
 * result to a PixelSink. refresh updates every sampler before running the threads, and each thread
 * renders one strip of columns through process. Each output pixel centre is mapped back into the
 * source, then blended from its four nearest source pixels with 8-bit fixed-point bilinear
 * weights. Pixels that land outside the source are written black.
 */
package syvidor;

import java.awt.geom.Point2D;

final class ImageRenderTask extends MultiThreader {

    public ImageRenderTask(final Document document, final ImageSize config, final PixelSink sink, final int[] canvas) {
        this.config = config;
        this.sink = sink;

        this.pixels = canvas;

        final int threads;
        {
            /* About one thread per 100000 pixels, limited by the available processors. */

            final int scale;
            scale = 100 * 1000;

            // The pixel count is divided by 100000 with integer division; for example, 1920 × 1080
            // gives 20, which is then bounded below by 1 and above by the processor count.
            threads = MathUtil2.clamp(1, config.width * config.height / scale, Runtime.getRuntime().availableProcessors());
        }

        this.setThreads(threads);

        // Each thread gets its own sampler and Point2D, indexed by thread number, so that threads
        // share no scratch state.
        this.samplers = new CoordinateTransformer[threads];
        for (int index = this.samplers.length;
            --index >= 0;) {
            this.samplers[index] = new CoordinateTransformer(document, config);
        }

        this.points = new Point2D.Float[threads];
        for (int index = this.points.length;
            --index >= 0;) {
            this.points[index] = new Point2D.Float();
        }
    }

    @Override
    public final String toString() {
        return super.toString();
    }

    /**
     * Updates all samplers, then executes all threads.
     */
    @Override
    public final void
    refresh() {
        for (int index = this.samplers.length;
            --index >= 0;) {
            this.samplers[index].update();
        }

        super.refresh();
    }

    /**
     * Renders the column strip belonging to one thread.
     *
     * @param argument the index of the thread
     */
    @Override
    public final void
    process(final int argument) {
        final int stride;
        final int umin;
        final int umax;

        // Adding 1 to the stride makes the strips cover every column; for example, width 1000 with
        // 3 threads gives stride 334 and strips 0–333, 334–667 and 668–999.
        stride = this.config.width / getThreads() + 1;
        umax = Math.min((argument + 1) * stride, this.config.width);

        final PixelSink target;
        final CoordinateTransformer sampler;
        final Point2D.Float point;

        target = this.sink;
        sampler = this.samplers[argument];
        point = this.points[argument];

        final int w;
        final int h;

        w = this.config.width;
        h = this.config.height;

        final float halfW;
        final float halfH;
        final float a;
        final float b;

        halfW = 0.5f * w;
        // a and b shift indices so that the point is measured from the image centre to the pixel
        // centre; for example, with w = 100, column 0 maps to −49.5.
        a = halfW - 0.5f;
        halfH = 0.5f * h;
        b = halfH - 0.5f;

        umin = argument * stride;
        for (int i = umin; i < umax; i += 1) {

            for (int j = 0; j < h; j += 1) {
                float x;
                float y;

                point.setLocation(i - a, j - b);
                sampler.transformPoint2D((Point2D) point);

                x = (float) point.getX() + halfW;
                y = (float) point.getY() + halfH;

                // Only points strictly between 0.5 and size − 0.5 on both axes are sampled, so
                // that at least one neighbour pair can lie inside.
                if (!(0.5 >= x) && !(x >= w - 0.5) && !(0.5 >= y) && !(y >= h - 0.5)) {
                    int ii;
                    int jj;

                    ii = x >= 0.0f ? (int) x : (int) (x + w) - w;
                    jj = y >= 0.0f ? (int) y : (int) (y + h) - h;

                    int iif;
                    // iif is the fractional part of x in 1/256 units; for example, x = 10.25 gives
                    // ii = 10 and iif = 64.
                    iif = (int) (256.0f * (x - ii));

                    assert iif >= 0 && iif < 256
                        : "width = " + w + ", x = " + x + ", ii = " + ii + ", iif = " + iif;

                    int jjf;
                    jjf = (int) (256.0f * (y - jj));

                    assert jjf >= 0 && jjf < 256
                        : "height = " + h + ", y = " + y + ", jj = " + jj + ", jjf = " + jjf;

                    /* Bilinear weights of the two nearest columns and rows. */
                    int left;
                    int right;
                    int fLeft;
                    int fRight;
                    // Pixel centres sit at ii + 0.5, so a fraction below 128 pairs column ii with
                    // the one to its left; for example, iif = 64 gives weight 64 to column 9 and
                    // 192 to column 10, while iif = 192 gives 191 to column 10 and 64 to column
                    // 11.
                    if (iif < 128) {
                        left = ii - 1;
                        right = ii;
                        fLeft = 128 - iif;
                        fRight = iif + 128;
                    } else {
                        left = ii;
                        right = ii + 1;
                        fLeft = 383 - iif;
                        fRight = iif - 128;
                    }

                    int top;
                    int bottom;
                    int fTop;
                    int fBottom;
                    if (jjf < 128) {
                        top = jj - 1;
                        bottom = jj;
                        fTop = 128 - jjf;
                        fBottom = jjf + 128;
                    } else {
                        top = jj;
                        bottom = jj + 1;
                        fTop = 383 - jjf;
                        fBottom = jjf - 128;
                    }

                    assert fLeft >= 0 && fLeft < 256 : "fLeft = " + fLeft;
                    assert fRight >= 0 && fRight < 256 : "fRight = " + fRight;
                    assert fTop >= 0 && fTop < 256 : "fTop = " + fTop;
                    assert fBottom >= 0 && fBottom < 256 : "fBottom = " + fBottom;

                    // When a neighbour falls outside the source, the sink pixel is not written.
                    if ((left >= 0 && right < w)
                        && top >= 0 && bottom < h) {
                        int t00 = this.pixels[left + w * top];
                        int t10 = this.pixels[right + w * top];
                        int t01 = this.pixels[left + w * bottom];
                        int t11 = this.pixels[right + w * bottom];

                        int r;
                        int g;
                        int b2;
                        {
                            // Each product of two weights is shifted down by 8, so the four
                            // weights sum to about 256.
                            int weight = fTop * fLeft >>> 8;
                            // Masked channels keep their bit positions, and a weight of up to 256
                            // can carry red into bit 31, so the unsigned shifts below extract each
                            // channel.
                            r = weight * (t00 & 0xff0000);
                            g = weight * (t00 & 0xff00);
                            b2 = weight * (t00 & 0xff);
                        }
                        {
                            int weight = fTop * fRight >>> 8;
                            r += weight * (t10 & 0xff0000);
                            g += weight * (t10 & 0xff00);
                            b2 += weight * (t10 & 0xff);
                        }
                        {
                            int weight = fBottom * fLeft >>> 8;
                            r += weight * (t01 & 0xff0000);
                            g += weight * (t01 & 0xff00);
                            b2 += weight * (t01 & 0xff);
                        }
                        {
                            int weight = fBottom * fRight >>> 8;
                            r += weight * (t11 & 0xff0000);
                            g += weight * (t11 & 0xff00);
                            b2 += weight * (t11 & 0xff);
                        }

                        // Red, masked at bits 16–23 and scaled by up to 2^8, lands at bits 24–31;
                        // green and blue are shifted by 16 and 8 for the same reason.
                        r >>>= 24;
                        assert r >= 0 && r < 256 : "r = " + r;

                        g >>>= 16;
                        assert g >= 0 && g < 256 : "g = " + g;

                        b2 >>>= 8;
                        assert b2 >= 0 && b2 < 256 : "b = " + b2;

                        target.setPixel(i, j, (r << 16)
                            | (g << 8)
                            | b2);
                    }
                } else {
                    target.setPixel(i, j, 0);
                }
            }
        }
    }

    private ImageSize config;

    private int[] pixels;
    private PixelSink sink;

    private CoordinateTransformer[] samplers;
    private final Point2D.Float[] points;
}
