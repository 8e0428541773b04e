/*
 * Paints a star as a round glow that lightens pixels toward a color, shaped by an
 * IntensityProfile. A 128 × 128 table maps scaled horizontal and vertical offsets to the profile's
 * intensity index, so splat needs only lookups per pixel. splat sizes the spot from the magnitude,
 * clips its box to the raster and passes each value to lightenPixelScaled. It takes one, four or
 * sixteen samples per pixel depending on the radius.
 */
package syvidor;

import java.awt.image.WritableRaster;

public final class SpotRenderer extends ProfileRenderer {
    /**
     * Sample offsets spread evenly around the pixel centre, for 2 × 2 and 4 × 4 sampling.
     */
    private static final float[] SUBPIXEL_OFFSETS_2 = { -0.25F, 0.25F };

    private static final float[] SUBPIXEL_OFFSETS_4 = { -0.375F, -0.125F, 0.125F, 0.375F };

    private short[][] lookup;

    /**
     * Table column for each row of the current single-sample splat.
     */
    private int[] indexRow;

    public SpotRenderer(WritableRaster raster) {
        super(raster);
        lookup = new short[128][128];
        // buildLookup reads profile, which must already be set once super returns.
        buildLookup();
        indexRow = new int[height];
    }

    /**
     * Entry [i][j] holds the intensity index at √(i² + j²)/128 of the zero-intensity distance;
     * cells past radius 128 (t > 0x4000 = 128²) hold 0. Example: [64][0] uses half that distance.
     */
    private void buildLookup() {
        short l[][] = lookup;
        float scale = profile.getDistanceForIntensityZero();
        for (int i = 0; i < 128; i++) {
            short[] v = l[i];
            int s = i * i;
            for (int j = 0; j < 128; j++) {
                int t;
                if ((t = s + j * j) <= 0x4000) {
                    float d = (float) Math.sqrt(t) * 0.0078125F * scale;
                    v[j] = (short) getIntensityIndex(d);
                } else {
                    v[j] = 0;
                }
            }
        }
    }

    @Override
    public final void setProfile(IntensityProfile profile) {
        // Only a different profile instance rebuilds the table; changes made inside the same
        // instance are not picked up.
        if (super.profile != profile) {
            super.setProfile(profile);
            buildLookup();
        }
    }

    public final void splat(float centerX, float centerY, int color, double magnitude) {
        // Half-pixel shift so integer indices stand for pixel centres, as in drawSoftDisk.
        centerX -= 0.5F;
        centerY -= 0.5F;
        float r = (float) DistanceMath.combinedDistance(0.0D, magnitude) * profile.getDistanceForIntensityZero();
        float rr = r + 0.5F;
        int width = this.width;
        int x0;
        if ((x0 = (int) (centerX - rr + 1.0F)) >= width) {
            return;
        }
        if (x0 < 0) {
            x0 = 0;
        }
        int x1;
        if ((x1 = (int) (centerX + rr + 1.0F)) < 0) {
            return;
        }
        if (x1 > width) {
            x1 = width;
        }
        int height = this.height;
        int y0;
        if ((y0 = (int) (centerY - rr + 1.0F)) >= height) {
            return;
        }
        if (y0 < 0) {
            y0 = 0;
        }
        int y1;
        if ((y1 = (int) (centerY + rr + 1.0F)) < 0) {
            return;
        }
        if (y1 > height) {
            y1 = height;
        }
        float oneOverR = 1.0F / r;
        // Lowering 1/r by one ulp keeps d·s·128 below 128 for d < r, so indices stay within 0 to
        // 127.
        float s = oneOverR - Math.ulp(oneOverR);
        float subpixelOffsets[];
        int subpixels;
        if (r > 3.5D) {
            subpixelOffsets = null;
            subpixels = 1;
        } else if (r > 2.5D) {
            subpixelOffsets = SUBPIXEL_OFFSETS_2;
            subpixels = 2;
        } else {
            subpixelOffsets = SUBPIXEL_OFFSETS_4;
            subpixels = 4;
        }
        short l[][] = lookup;
        int[] v = indexRow;
        if (subpixelOffsets == null) {
            // Row columns are computed once, so each pixel costs a single lookup.
            for (int y = y1; --y >= y0;) {
                float d = (float) y - centerY;
                d = d >= 0.0F ? d : -d;
                if (d < r) {
                    v[y] = (int) (d * s * 128F);
                } else {
                    // Rows at or past r use the table's last column.
                    v[y] = 127;
                }
            }
            for (int x = x1; --x >= x0;) {
                float d = (float) x - centerX;
                d = d >= 0.0F ? d : -d;
                if (d < r) {
                    short l2[] = l[(int) (d * s * 128F)];
                    for (int y = y1; --y >= y0;) {
                        lightenPixelScaled(x, y, color, l2[v[y]]);
                    }
                }
            }
        } else {
            for (int x = x1; --x >= x0;) {
                for (int y = y1; --y >= y0;) {
                    int sum = 0;
                    for (int i = subpixels; --i >= 0;) {
                        float d = (float) x + subpixelOffsets[i] - centerX;
                        d = d >= 0.0F ? d : -d;
                        if (d < r) {
                            short l2[] = l[(int) (d * s * 128F)];
                            for (int j = subpixels; --j >= 0;) {
                                d = (float) y + subpixelOffsets[j] - centerY;
                                d = d >= 0.0F ? d : -d;
                                if (d < r) {
                                    sum += l2[(int) (d * s * 128F)];
                                }
                            }
                        }
                    }
                    // The shift divides by the sample count, because 2² = 2^2 and 4² = 2^4: 4
                    // samples shift by 2 and 16 samples by 4.
                    lightenPixelScaled(x, y, color, sum >>> subpixels);
                }
            }
        }
        boolean enabled = super.enabled;
    }
}
