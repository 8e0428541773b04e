package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.geom.Point2D;
import java.io.File;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * With refraction on, the view from a place on the Earth draws a body at the horizon higher by the
 * refraction there: the lift is taken in the frame of the body the observer stands on.
 */
class RefractionLiftIT {

    private static final File VIEWPOINT =
        new File("src/main/dist/Sample Simulations/English/Solar System/Viewpoints/Home Location.ast");

    /** The view coordinates of a direction given by azimuth and altitude at the site. */
    private static MutableVector3 toView(ImageSize view, ClipRegion horizon, double azimuth, double altitude) {
        MutableVector3 local = new MutableVector3();
        // Unit direction in horizon axes with z up, from azimuth and altitude in radians.
        local.set(Math.cos(altitude) * Math.cos(azimuth), Math.cos(altitude) * Math.sin(azimuth), Math.sin(altitude));
        // Rotated into simulation axes by the site's horizon matrix.
        local.transform(horizon);
        MutableVector3 far = new MutableVector3();
        // A point 1e15 metres out makes the viewpoint's own offset negligible to the direction.
        far.set(view.viewpointPosition.x + 1e15 * local.x, view.viewpointPosition.y + 1e15 * local.y,
            view.viewpointPosition.z + 1e15 * local.z);
        // Then into view axes, where z is depth along the line of sight.
        far.transform(view.frame);
        return far;
    }

    @Test
    void aBodyAtTheHorizonIsDrawnHigherByTheRefraction() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            try {
                Context document = new Context(VIEWPOINT);
                ViewPanel view = null;
                // The view window is found by its content, whatever its place in the window list.
                for (int i = 0; i < document.frames.windows.size(); i++) {
                    if (document.frames.get(i).content instanceof ViewPanel) view = (ViewPanel) document.frames.get(i).content;
                }
                ImageSize state = view.viewState;
                Location site = state.selectionSpec.location;
                CelestialBody earth = site.findBody(document.project.bodySystem);
                ClipRegion horizon = earth.orbit.computeMatrixAt(site, new ClipRegion());

                // the azimuth whose horizon point lies nearest the centre of the view
                double azimuth = 0.0, best = -2.0;
                for (int a = 0; a < 360; a++) {
                    MutableVector3 v = toView(state, horizon, Math.toRadians(a), 0.0);
                    // c is the cosine of the angle from the view axis; the largest c lies nearest
                    // the centre.
                    double c = v.z / Math.sqrt(v.x * v.x + v.y * v.y + v.z * v.z);
                    if (c > best) { best = c; azimuth = Math.toRadians(a); }
                }
                MutableVector3 v = toView(state, horizon, azimuth, 0.0);
                // Projection: x and y over depth, times scale, give pixel offsets from the centre.
                Point2D.Float drawn = new Point2D.Float((float) (state.scale * v.x / v.z), (float) (state.scale * v.y / v.z));
                CoordinateTransformer mapper = new CoordinateTransformer(document.project, state);
                // transformPoint rewrites drawn in place to where the view puts it.
                mapper.transformPoint(drawn);

                // Saemundsson's refraction at the horizon, 0.48 degrees
                MutableVector3 apparent = toView(state, horizon, azimuth, Refraction.model.correction(0.0));
                MutableVector3 drawnDirection = new MutableVector3();
                // Placing the drawn pixel at depth scale undoes the projection, giving the drawn
                // direction.
                drawnDirection.set(drawn.x, drawn.y, state.scale);
                double miss = Math.acos((apparent.x * drawnDirection.x + apparent.y * drawnDirection.y
                    + apparent.z * drawnDirection.z) / (apparent.getNorm() * drawnDirection.getNorm()));
                // The drawn direction must lie within 0.12 degrees of the refracted one.
                assertEquals(0.0, Math.toDegrees(miss), 0.12);
                document.closeDocument();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }
}
