/*
 * Paints a glowing disc into the raster given to ProfileRenderer: a solid core in tint and, when
 * exposure exceeds the core's area, a fringe out to a radius derived from the surplus, with its
 * falloff taken from the profile. Otherwise the tint is dimmed in proportion and the core gets a
 * one-pixel anti-aliased edge. The bounding box is clipped to width and height, and the method
 * returns at once if the box misses the raster.
 */
package syvidor;

public final class SphereRenderer extends ProfileRenderer {

    /**
     * Squared row distances for one call, indexed by raster row, so sized to height.
     */
    private float[] rowDistSq = new float[height];

    public SphereRenderer(java.awt.image.WritableRaster raster) {
        super(raster);
    }

    public final void paintSphere(float centre_x, float centre_y, float core_radius, int tint, double exposure) {
        final float c_x = centre_x - 0.5f, c_y = centre_y - 0.5f;              // the centre, plus an internal displacement for it to lie at the centre of zero and mid-coloured edge pixels

        final float core_radius_2 = core_radius * core_radius;
        final double core_area = Math.PI * core_radius_2;

        final float outer_radius;
        if (exposure > core_area) outer_radius = (float) syvidor.DistanceMath.combinedDistance(core_radius, (exposure - core_area));
        else {
            outer_radius = core_radius;
            final double intensity = exposure / core_area;
            // Each channel is scaled on its own; e.g. 0xFF8000 at intensity 0.5 becomes 0x7F4000.
            tint = ((int) (intensity * (tint & 0xFF0000)) & 0xFF0000) | ((int) (intensity * (tint & 0xFF00)) & 0xFF00) | ((int) (intensity * (tint & 0xFF)) & 0xFF);     // make sure it still fits into its RGB components
        }
        // The fringe ends where the profile's intensity reaches zero, a fraction of the way from
        // core_radius to outer_radius.
        final float lower_radius = core_radius + (outer_radius - core_radius) * profile.getDistanceForIntensityZero();
        final float lower_radius_1_edge = lower_radius + 0.5f;
        final float thickness = outer_radius - core_radius;

        // right and bottom are exclusive bounds, since the loops start one below them.
        int left  = (int) (c_x - lower_radius_1_edge + 1f);
        if (left     >= width) return;
        if (left         < 0    ) left    = 0;
        int right = (int) (c_x + lower_radius_1_edge + 1f);
        if (right    < 0     ) return;
        if (right    > width) right = width;
        int top    = (int) (c_y - lower_radius_1_edge + 1f);
        if (top      >= height) return;
        if (top          < 0    ) top     = 0;
        int bottom   = (int) (c_y + lower_radius_1_edge + 1f);
        if (bottom   < 0     ) return;
        if (bottom   > height) bottom = height;

        final float lower_radius_2 = lower_radius * lower_radius;
        final float lower_scaledown = 1f / lower_radius;
        final float lower_scaledown_2 = lower_scaledown * lower_scaledown;
        final float inner_scaledown = core_radius * lower_scaledown;
        final float alpha_scale = lower_radius / thickness;

        float dx, dy, dx_2;
        // cache the squared vertical distance of each row from c_y
        final float[] row_distance_2 = rowDistSq;
        for (int j = bottom; --j   >= top;) {
        	dy = j - c_y;
        	row_distance_2[j] = dy * dy;
        }

        // values reused in the loops
        final float inner_radius_1_edge = core_radius + 0.5f;
        final float inner_radius_1_edge_2 = inner_radius_1_edge * inner_radius_1_edge;
        final float inner_radius_0_edge = Math.max(core_radius - 0.5f, 0f);
        final float inner_radius_0_edge_2 = inner_radius_0_edge * inner_radius_0_edge;

        // With little or no fringe this test fails and the else branch runs, so alpha_scale,
        // infinite when thickness is 0, is never used.
        if (lower_radius >= inner_radius_1_edge) {
            for (int i = right; --i  >= left;) {
            	dx = i - c_x;
            	dx_2 = dx * dx;
                for (int j = bottom; --j >= top;) {
                    final float dist_2 = dx_2 + row_distance_2[j];

                    if (!(dist_2 <= lower_radius_2)) continue;
                    if (dist_2 <= core_radius_2) {          // inside the core: solid colour
                        setPixel(i, j, tint);
                        continue;
                    }

                    // Normalised by lower_radius, (distance − inner_scaledown) · alpha_scale
                    // equals (d − core_radius) / thickness; e.g. core 2, thickness 4 and d 4 give
                    // 0.5.
                    final float distance = fastSqrt(dist_2 * lower_scaledown_2);
                    lightenPixelScaled(i, j, tint, distance > inner_scaledown ? getIntensityIndex((distance - inner_scaledown) * alpha_scale) : 255);
                }
            }
        }
        else {
            for (int i = right; --i  >= left;) {
            	dx = i - c_x;
            	dx_2 = dx * dx;
                for (int j = bottom; --j >= top;) {
                    final float dist_2 = dx_2 + row_distance_2[j];

                    if (!(dist_2 <= inner_radius_1_edge_2)) continue;                  // outside of the anti-aliasing range entirely
                    if (dist_2 <= inner_radius_0_edge_2) { setPixel(i, j, tint); continue; }             // inside radius of pure colour
                    // The blend weight falls from 1 at core_radius − 0.5 to 0 at core_radius +
                    // 0.5; e.g. core 3 and distance 3.2 give 0.3.
                    blendPixel(i, j, tint, inner_radius_1_edge - (float) Math.sqrt(dist_2));        // inside the anti-aliased edge
                }
            }
        }
    }

}
