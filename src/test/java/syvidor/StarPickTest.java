package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.jupiter.api.Test;

class StarPickTest {

    /** One band holding one leaf with a sun-like star at (x, y, z) metres. */
    static MagnitudeBandSet oneStar(String name, double x, double y, double z) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(1);                     // bands
        // A side of 1e18 m around the origin encloses both the viewer and a star ten parsecs away.
        writeBand(out, new MutableVector3(0, 0, 0), 1e18, name, x, y, z);   // side enclosing the viewer
        // Read back in the order written, so writeBand must follow the reader's field order
        // exactly.
        return new MagnitudeBandSet(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
    }

    /** A band of one leaf, centred at center with the given side, holding a sun-like star at (x, y, z). */
    private static void writeBand(DataOutputStream out, MutableVector3 center, double side,
            String name, double x, double y, double z) throws IOException {
        out.writeFloat(0.0F);                // minimum magnitude
        out.writeByte(1);                    // an ObjectLeafNode
        center.writeTo(out);
        out.writeDouble(side);
        out.writeInt(1);                     // stars
        out.writeUTF(name);
        out.writeByte(0);
        out.writeInt(0xFFFFE0F0);
        out.writeFloat(3.828e26F);           // luminosity
        out.writeFloat(1.989e30F);           // mass
        out.writeFloat(6.96e8F);             // radius
        out.writeFloat((float) x);
        out.writeFloat((float) y);
        out.writeFloat((float) z);
        out.writeFloat(0F);
        out.writeFloat(0F);
        out.writeFloat(0F);
        new DefaultStarAttributes().writeTo(out);
    }

    /** An 800 by 600 view that draws every star. */
    private static ImageSize view() {
        ImageSize view = new ImageSize();
        view.width = 800;
        view.height = 600;
        // With this scale, a star 0.04 d to the side and d ahead lies 0.04 × 1000 = 40 pixels from
        // the centre.
        view.scale = 1000.0;
        view.drawAll = true;
        return view;
    }

    @Test
    void theStarUnderTheScreenPointIsPicked() throws IOException {
        ImageSize view = view();
        // Ten parsecs ahead, 40 pixels right and 20 pixels down of the centre.
        double d = 3.0857e17;
        MagnitudeBandSet stars = oneStar("Test", 0.04 * d, 0.02 * d, d);

        NearestHitFinder finder = new NearestHitFinder(view);
        // The point (41, 19) is one pixel off the star's (40, 20) each way, so the pick must allow
        // a small distance.
        assertEquals("Test", finder.findStar(stars, 0.0, 41, 19).name);
        // A point far from the star picks nothing.
        assertNull(finder.findStar(stars, 0.0, 200, -100));
    }

    @Test
    void theStarIsPickedAfterTheSearchPassedAnotherNode() throws IOException {
        double d = 3.0857e17;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Two bands, each written by writeBand.
        out.writeInt(2);
        // Ten parsecs ahead, 40 pixels right and 20 pixels down of the centre, in a small node.
        writeBand(out, new MutableVector3(0.04 * d, 0.02 * d, d), 0.01 * d, "Test", 0.04 * d, 0.02 * d, d);
        // Searched first: a small node far off to the left.
        writeBand(out, new MutableVector3(-100 * d, 0, 0), 0.01 * d, "Far", -100 * d, 0, 0);
        MagnitudeBandSet stars = new MagnitudeBandSet(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));

        // The search passes the far node first and must still find the star in the second band.
        assertEquals("Test", new NearestHitFinder(view()).findStar(stars, 0.0, 41, 19).name);
    }
}
