/*
 * Draws into a WritableRaster by writing directly into its backing int array, one packed 0xRRGGBB
 * value per pixel at index y·width + x. The per-pixel methods overwrite, alpha-blend, screen-blend
 * or take the per-channel maximum with the existing value. They do no bounds checks, so
 * coordinates must lie inside the raster. Whole-image passes invert the picture or merge it with a
 * second view's array of the same size into a stereo image. The line routines clip along their
 * length, and drawSoftDisk clips its bounding box.
 */
package syvidor;

import java.awt.image.DataBuffer;
import java.awt.image.DataBufferInt;
import java.awt.image.WritableRaster;

public class RasterCanvas implements PixelSink {
    private WritableRaster raster;

    int width;

    int height;

    private int[] pixels;

    /**
     * Optional scratch array for drawSoftDisk; while it is null, each call makes a new one sized
     * to the height.
     */
    private float[] coverage;

    public RasterCanvas(WritableRaster raster) {
        // Only single-element int rasters pass; the DataBufferInt cast and the direct array writes
        // depend on this.
        if (raster.getTransferType() != DataBuffer.TYPE_INT || raster.getNumDataElements() != 1) {
            throw new IllegalArgumentException();
        }
        this.raster = raster;
        width = raster.getWidth();
        height = raster.getHeight();
        // getData hands back the buffer's own array, so every write to pixels shows in the raster
        // without copying.
        pixels = ((DataBufferInt) raster.getDataBuffer()).getData();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public String toString() {
        return getClass().getName();
    }

    @Override
    public final void setPixel(int x, int y, int color) {
        pixels[y * width + x] = color;
    }

    public final void blendPixel(int x, int y, int color, float factor) {
        // Below 1/256, factor1 = (int)(factor·256) would be 0, so the pixel is left alone.
        if (factor < 0.00390625F) {
            // factor ~ 0
            return;
        }
        if (factor >= 1.0F) {
            // factor ~ 1
            pixels[y * width + x] = color;
            return;
        }
        int index;
        int dest = pixels[index = y * width + x];
        // Each channel is f1·src + f2·dst with f1 + f2 = 256, computed in place and shifted down.
        // The unsigned shift matters because red scaled by 256 reaches the sign bit. Example:
        // factor 0.5, source red 200, dest red 100 gives (128·200 + 128·100)/256 = 150.
        int factor1 = (int) (factor * 256F);
        int factor2 = 256 - factor1;
        pixels[index] = factor1 * (color & 0xff0000) + factor2 * (dest & 0xff0000) >>> 24 << 16
                | factor1 * (color & 0xff00) + factor2 * (dest & 0xff00) >>> 16 << 8
                | factor1 * (color & 0xff) + factor2 * (dest & 0xff) >>> 8;
    }

    // screen blend of the color, scaled by factor, over the existing pixel
    public final void blendPixelAlpha(int x, int y, int color, float factor) {
        if (factor < 0.00390625F) {
            return;
        }
        // Factors above 1 are clamped, so the source enters at full strength with factor1 = 256.
        if (factor > 1.0F) {
            factor = 1.0F;
        }
        int index;
        int dest = pixels[index = y * width + x];
        int factor1 = (int) (256F * factor);
        // Screen per channel: s + (255 − s)·d/256, where s is the source channel scaled by
        // factor1/256. Example: source 255, factor 0.5, dest 100 gives s = 127 and a result of 127
        // + 50 = 177.
        int r = factor1 * (color & 0xff0000) >>> 24;
        int red = r + ((255 - r) * (dest & 0xff0000) >>> 24) << 16;
        int g = factor1 * (color & 0xff00) >>> 16;
        int green = g + ((255 - g) * (dest & 0xff00) >>> 16) << 8;
        int b = factor1 * (color & 0xff) >>> 8;
        pixels[index] = red | green | b + ((255 - b) * (dest & 0xff) >>> 8);
    }

    /**
     * Same screen blend, but the source is scaled by 255/256, so a full channel enters as 255·255
     * >> 8 = 254.
     */
    public final void screenPixel(int x, int y, int color) {
        int index;
        int dest = pixels[index = y * width + x];
        int r = 255 * (color & 0xff0000) >>> 24;
        int red = r + ((255 - r) * (dest & 0xff0000) >>> 24) << 16;
        int g = 255 * (color & 0xff00) >>> 16;
        int green = g + ((255 - g) * (dest & 0xff00) >>> 16) << 8;
        int b = 255 * (color & 0xff) >>> 8;
        pixels[index] = red | green | b + ((255 - b) * (dest & 0xff) >>> 8);
    }

    /**
     * Screen blend with the source channels taken unscaled, so 255 stays 255.
     */
    public final void screenPixelPlain(int x, int y, int color) {
        int index;
        int dest = pixels[index = y * width + x];
        int r = color >>> 16 & 0xff;
        int red = r + ((255 - r) * (dest & 0xff0000) >>> 24) << 16;
        int g = color >>> 8 & 0xff;
        int green = g + ((255 - g) * (dest & 0xff00) >>> 16) << 8;
        int b = color & 0xff;
        pixels[index] = red | green | b + ((255 - b) * (dest & 0xff) >>> 8);
    }

    /**
     * Per-channel maximum of the pixel and the color scaled by factor/256. factor is clamped to
     * 256, and a non-positive factor draws nothing. Example: factor 128 turns source red 200 into
     * 100, so a dest red of 120 is kept.
     */
    public final void lightenPixelScaled(int x, int y, int color, int factor) {
        if (factor <= 0) {
            return;
        }
        if (factor > 256) {
            factor = 256;
        }
        int index = y * width + x;
        int dest = pixels[index];
        int red;
        if ((red = factor * (color & 0xff0000) >>> 24 << 16) < (dest & 0xff0000)) {
            red = dest & 0xff0000;
        }
        int green;
        if ((green = factor * (color & 0xff00) >>> 16 << 8) < (dest & 0xff00)) {
            green = dest & 0xff00;
        }
        int blue;
        if ((blue = factor * (color & 0xff) >>> 8) < (dest & 0xff)) {
            blue = dest & 0xff;
        }
        pixels[index] = red | green | blue;
    }

    /**
     * Channels are compared while still masked in place, which orders them correctly because each
     * sits at the same bits in both values.
     */
    @Override
    public final void lightenPixel(int x, int y, int color) {
        int index = y * width + x;
        int dest = pixels[index];
        int red;
        if ((red = color & 0xff0000) < (dest & 0xff0000)) {
            red = dest & 0xff0000;
        }
        int green;
        if ((green = color & 0xff00) < (dest & 0xff00)) {
            green = dest & 0xff00;
        }
        int blue;
        if ((blue = color & 0xff) < (dest & 0xff)) {
            blue = dest & 0xff;
        }
        pixels[index] = red | green | blue;
    }

    /**
     * XOR with 0xffffff flips the three color bytes and leaves the top byte as it was.
     */
    @Override
    public final void invert() {
        int[] pixels;
        for (int i = (pixels = this.pixels).length; --i >= 0;) {
            pixels[i] ^= 0xffffff;
        }
    }

    /**
     * canvas is the other view and must be at least as long as pixels. Both views are turned gray;
     * channels in the left mask come from canvas and the rest from this canvas.
     */
    @Override
    public final void toGrayscale(int[] canvas) {
        int mask = Preferences2.getAnaglyphLeftMask();
        int antimask = mask ^ 0xffffff;
        int[] pixels;
        for (int i = (pixels = this.pixels).length; --i >= 0;) {
            int v = canvas[i];
            // The three weights add to 65536, so >>> 16 gives a weighted average that keeps white
            // at 255. The gray value is then copied into all three channels.
            v = (v = 0x4c8b * (v >>> 16 & 0xff) + 0x9646 * (v >>> 8 & 0xff) + 0x1d2f * (v & 0xff) >>> 16) << 16 | v << 8
                    | v;
            int w = pixels[i];
            w = (w = 0x4c8b * (w >>> 16 & 0xff) + 0x9646 * (w >>> 8 & 0xff) + 0x1d2f * (w & 0xff) >>> 16) << 16 | w << 8
                    | w;
            pixels[i] = v & mask | w & antimask;
        }
    }

    @Override
    public final void convertColor(int[] canvas) {
        int leftmask = Preferences2.getAnaglyphLeftMask();
        int rightmask = leftmask ^ 0xffffff;
        int[] pixels;
        // With a left mask of exactly red, canvas is the left view; with exactly green plus blue,
        // the roles swap. Any other mask only takes masked channels from canvas and the rest from
        // this canvas, with no mixing.
        if (leftmask == 0xff0000 && rightmask == 65535) {
            pixels = this.pixels;
        } else if (leftmask == 65535 && rightmask == 0xff0000) {
            pixels = canvas;
            // Output still goes to this.pixels, and each index is read before it is written, so
            // the in-place pass sees the original values.
            canvas = this.pixels;
        } else {
            RasterCanvas target = this;
            int[] canvas1 = canvas;
            int mask = Preferences2.getAnaglyphLeftMask();
            int antimask = mask ^ 0xffffff;
            int[] pixels1;
            for (int i = (pixels1 = target.pixels).length; --i >= 0;) {
                pixels1[i] = canvas1[i] & mask | pixels1[i] & antimask;
            }
            return;
        }
        // mixes the two views into a red/cyan anaglyph with fixed channel weights
        for (int i = pixels.length; --i >= 0;) {
            int v = canvas[i];
            int r1 = v >>> 16 & 0xff;
            int g1 = v >>> 8 & 0xff;
            int b1 = v & 0xff;
            int w = pixels[i];
            int r2 = w >>> 16 & 0xff;
            int g2 = w >>> 8 & 0xff;
            int b2 = w & 0xff;
            int red = r1 * 29891 + g1 * 32800 + b1 * 11559 - r2 * 2849 - g2 * 5763 - b2 * 102;
            // Sums are fixed point with 16 fraction bits. The negative check comes before the
            // unsigned shift because >>> on a negative sum would give a huge positive value
            // instead of 0.
            if (red < 0) {
                red = 0;
            } else if ((red >>>= 16) > 255) {
                red = 255;
            }
            int green = r1 * -2627 - g1 * 2479 - b1 * 1033 + r2 * 24804 + g2 * 48080 - b2 * 1209;
            if (green < 0) {
                green = 0;
            } else if ((green >>>= 16) > 255) {
                green = 255;
            }
            int blue = r1 * -997 - g1 * 1350 - b1 * 358 - r2 * 4729 - g2 * 7403 + b2 * 80373;
            if (blue < 0) {
                blue = 0;
            } else if ((blue >>>= 16) > 255) {
                blue = 255;
            }
            this.pixels[i] = red << 16 | green << 8 | blue;
        }
    }

    /**
     * The third argument is a length: x0 through x0 + length inclusive are set, clipped to the
     * width. For example, x0 = 2 and length 3 set x = 2 to 5. y is not checked.
     */
    @Override
    public final void drawHorizontalLine(int x0, int y0, int x1, int color) {
        int x2 = Math.max(x0, 0);
        x0 = Math.min(x0 + x1 + 1, width);
        while (--x0 >= x2) {
            setPixel(x0, y0, color);
        }
    }

    /**
     * Vertical counterpart: y0 through y0 + length inclusive, clipped to the height; x is not
     * checked.
     */
    @Override
    public final void drawVerticalLine(int x0, int y0, int y1, int color) {
        int y2 = Math.max(y0, 0);
        y0 = Math.min(y0 + y1 + 1, height);
        while (--y0 >= y2) {
            setPixel(x0, y0, color);
        }
    }

    /**
     * Draws a black disk at (x0, y0). Pixels nearer than r0 − 0.5 are set to 0; pixels out to r0 +
     * 0.5 blend toward black, with alpha falling linearly in squared distance.
     */
    public final void drawSoftDisk(float x0, float y0, float r0) {
        // The half-pixel shift lets integer indices stand for pixel centres.
        float x1 = x0 - 0.5F;
        float y1 = y0 - 0.5F;
        float r0s = r0 * r0;
        float r1 = r0 + 0.5F;
        float r1s = r1 * r1;
        float r2 = Math.max(r0 - 0.5F, 0.0F);
        float r2s = r2 * r2;
        // r1 is above r2 for any r0 ≥ 0, so denom is finite.
        float denom = 1.0F / (r1s - r2s);
        int width = this.width;
        int i1;
        // The box runs from i1 to i2 and from i3 to i4, upper ends exclusive, clipped to the
        // raster; a box wholly outside returns at once.
        if ((i1 = (int) (x1 - r1 + 1.0F)) >= width) {
            return;
        }
        if (i1 < 0) {
            i1 = 0;
        }
        int i2;
        if ((i2 = (int) (x1 + r1 + 1.0F)) < 0) {
            return;
        }
        if (i2 > width) {
            i2 = width;
        }
        int height = this.height;
        int i3;
        if ((i3 = (int) (y1 - r1 + 1.0F)) >= height) {
            return;
        }
        if (i3 < 0) {
            i3 = 0;
        }
        int i4;
        if ((i4 = (int) (y1 + r1 + 1.0F)) < 0) {
            return;
        }
        if (i4 > height) {
            i4 = height;
        }
        float v[];
        if ((v = coverage) == null) {
            v = new float[height];
        }
        // Row terms dy² are worked out once, so the inner loop only adds.
        for (int y = i4; --y >= i3;) {
            float dy = (float) y - y1;
            v[y] = dy * dy;
        }
        for (int x = i2; --x >= i1;) {
            float dx = (float) x - x1;
            dx *= dx;
            for (int y = i4; --y >= i3;) {
                float d = dx + v[y];
                if (d < r2s) {
                    setPixel(x, y, 0);
                } else if (d < r1s) {
                    float alpha = (r1s - d) * denom;
                    // The cap π·r0² is below 1 exactly under this threshold, so a disk smaller
                    // than a pixel never darkens a pixel by more than its area. Example: r0 = 0.4
                    // gives alpha 1 at the centre, capped to about 0.50.
                    if (r0s < 0.3183098861837907) {
                        alpha = Math.min(alpha, (float) (Math.PI * r0s));
                    }
                    blendPixel(x, y, 0, alpha);
                }
            }
        }
    }
}
