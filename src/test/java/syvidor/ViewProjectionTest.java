package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * A direction turned into a view's frame comes back through the inverse the view keeps with it.
 */
class ViewProjectionTest {

    @Test
    void aDirectionProjectedOntoTheViewComesBack() {
        ImageSize view = new ImageSize();
        view.frame.rotate(new ClipRegion(0.3, 1));
        view.frame.rotate(new ClipRegion(-0.2, 0));

        // The way back, as the mouse handler takes it: turned by the view's inverse.
        MutableVector3 direction = new MutableVector3(0.1, -0.05, 1.0);
        // Turning by the frame and then by center.rotation gives back the vector within 1e-12 only
        // if center.rotation is the frame's inverse.
        direction.transform(view.frame);
        direction.transform(view.center.rotation);
        assertEquals(0.1, direction.x, 1e-12);
        assertEquals(-0.05, direction.y, 1e-12);
        assertEquals(1.0, direction.z, 1e-12);
    }
}
