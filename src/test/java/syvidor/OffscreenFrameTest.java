package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;

import org.junit.jupiter.api.Test;

class OffscreenFrameTest {

    @Test
    void theStarIsDrawnWhereTheProjectionPutsIt() throws IOException {
        ImageSize view = new ImageSize();
        view.width = 200;
        view.height = 100;
        view.scale = 500.0;
        view.drawAll = true;
        view.drawAsDots = false;
        // At depth d the offsets are 0.06 d and -0.04 d, so at scale 500 the star lands 500 x 0.06
        // = 30 pixels right and 500 x 0.04 = 20 pixels up.
        double d = 3.0857e17;
        MagnitudeBandSet stars = StarPickTest.oneStar("Test", 0.06 * d, -0.04 * d, d);

        BufferedImage image = new BufferedImage(view.width, view.height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        // Translating puts the view centre at pixel (100, 50); the raster is given the same
        // offsets.
        g.translate(view.width / 2, view.height / 2);
        MarkerRaster raster = new MarkerRaster(image.getRaster(), view.width / 2, view.height / 2);
        new OctreeRenderer(view, new GraphicsPainter(g), raster).render(stars, 0.0);

        // The projection puts the star 30 pixels right of and 20 pixels above the centre.
        assertNotEquals(0, image.getRGB(100 + 30, 50 - 20) & 0xFFFFFF);
        // A pixel away from the star stays black, so a filled image cannot pass the check above.
        assertEquals(0, image.getRGB(20, 80) & 0xFFFFFF);
    }

    @Test
    void theAxesOfABodyFrameAreDrawnAtTheBodyAsTheViewSeesIt() {
        ImageSize view = new ImageSize();
        view.width = 200;
        view.height = 200;
        view.scale = 100.0;
        // The model origin lies 10 units ahead of the camera.
        view.frame.applyPair(new FrameSpec(new ClipRegion(), new Vector3(0, 0, 10)));

        BufferedImage image = new BufferedImage(view.width, view.height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.translate(view.width / 2, view.height / 2);
        g.setColor(Color.WHITE);
        // A body frame 2 units right of the model origin: its origin is seen 20 pixels right of
        // the centre, so its y axis is the column 20 pixels right of the centre.
        new AxisRenderer(view, g).draw(new FrameSpec(new ClipRegion(), new Vector3(2, 0, 0)));

        // At scale 100 and depth 10 the 2-unit offset is 100 x 2 / 10 = 20 pixels; 50 pixels above
        // the centre only that column is lit.
        assertNotEquals(0, image.getRGB(100 + 20, 100 - 50) & 0xFFFFFF);
        assertEquals(0, image.getRGB(100, 100 - 50) & 0xFFFFFF);
    }
}
