package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ViewProjectionTest {

    @Test
    void aDirectionProjectedOntoTheViewComesBack() {
        ImageSize view = new ImageSize();
        view.width = 800;
        view.height = 600;
        view.scale = 1000.0;
        view.frame.rotate(new ClipRegion(0.3, 1));
        view.frame.rotate(new ClipRegion(-0.2, 0));

        MutableVector3 direction = new MutableVector3(0.1, -0.05, 1.0);
        MutableVector3 inView = new MutableVector3(direction);
        inView.transform(view.frame);
        double x = view.scale * inView.x / inView.z;
        double y = view.scale * inView.y / inView.z;

        // The way back, as the mouse handler takes it: the screen point at depth scale, turned by
        // the view's inverse.
        MutableVector3 back = new MutableVector3(x, y, view.scale);
        back.transform(view.center.rotation);
        double k = direction.getNorm() / back.getNorm();
        assertEquals(direction.x, k * back.x, 1e-9);
        assertEquals(direction.y, k * back.y, 1e-9);
        assertEquals(direction.z, k * back.z, 1e-9);
    }
}
