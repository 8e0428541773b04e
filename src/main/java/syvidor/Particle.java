/*
 * Keeps a particle's centre and radius and draws it with the inherited drawSoftDisk.
 */
package syvidor;

import java.awt.image.WritableRaster;

public final class Particle extends ProfileRenderer {
    float centerX;

    float centerY;

    float radius;

    float[] rowWeights;

    float[] colWeights;

    public Particle(WritableRaster raster) {
        super(raster);
        rowWeights = new float[height];
        colWeights = new float[height];
    }

    public final void setPosition(float x, float y, float r) {
        centerX = x;
        centerY = y;
        radius = r;
        // Only radii above 0.9 draw, with 0.9 taken off: r = 2 draws radius 1.1. The stored centre
        // is then shifted half a pixel.
        if (r > 0.9F) {
            drawSoftDisk(x, y, r - 0.9F);
        }
        centerX -= 0.5F;
        centerY -= 0.5F;
    }
}
