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
        out.writeFloat(0.0F);                // minimum magnitude
        out.writeByte(1);                    // an ObjectLeafNode
        new MutableVector3(0, 0, 0).writeTo(out);
        out.writeDouble(1e18);               // side, enclosing the viewer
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
        return new MagnitudeBandSet(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
    }

    @Test
    void theStarUnderTheScreenPointIsPicked() throws IOException {
        ImageSize view = new ImageSize();
        view.width = 800;
        view.height = 600;
        view.scale = 1000.0;
        view.drawAll = true;
        // Ten parsecs ahead, 40 pixels right and 20 pixels down of the centre.
        double d = 3.0857e17;
        MagnitudeBandSet stars = oneStar("Test", 0.04 * d, 0.02 * d, d);

        NearestHitFinder finder = new NearestHitFinder(view);
        assertEquals("Test", finder.findStar(stars, 0.0, 41, 19).name);
        assertNull(finder.findStar(stars, 0.0, 200, -100));
    }
}
