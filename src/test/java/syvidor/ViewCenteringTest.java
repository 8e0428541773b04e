/*
 * Builds a one-star document and a ViewPanel on the event thread and checks where bodies land on
 * screen. screen projects a position into the view frame and divides x and y by depth, scaled by
 * the view's scale, so a centred body gives (0, 0) and a positive depth means it is in front. The
 * later tests first turn the view off the body with applyTransform, then centre it by a method or
 * a key action, and check the projected point.
 */
package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Centring the view brings a body to the centre of the view.
 */
class ViewCenteringTest {

    /**
     * The star goes out through the one-element array; reset runs after the star is added and
     * before the view is built from the document.
     */
    private static ViewPanel newView(CelestialBody[] starOut) {
        Document document = new Document();
        Body body = new Body();
        CelestialBody star = body.star;
        star.setSpectralType(BodyType.STAR);
        star.luminosity = BodyType.STAR.luminosity;
        star.setMass(BodyType.STAR.mass);
        star.setRadius(BodyType.STAR.radius);
        document.bodySystem.addFamily(body);
        document.bodySystem.reset();
        starOut[0] = star;
        return new ViewPanel(document, UnitSuiteSettings.copyUnitSuite());
    }

    /**
     * Returns screen x, screen y and depth as a pinhole projection: with scale 1000 and p = (2, 1,
     * 10) the result is (200, 100, 10). Dividing by z only makes sense for z > 0, which every
     * caller asserts.
     */
    private static double[] screen(ViewPanel view, CelestialBody star) {
        MutableVector3 p = new MutableVector3(star.getPosition());
        p.transform(view.viewState.frame);
        return new double[] { view.viewState.scale * p.x / p.z, view.viewState.scale * p.y / p.z, p.z };
    }

    @Test
    void aNewViewHasItsStarInFrontAtTheCentre() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            CelestialBody[] star = new CelestialBody[1];
            ViewPanel view = newView(star);
            double[] s = screen(view, star[0]);
            assertTrue(s[2] > 0, "the star is in front of the camera");
            assertEquals(0.0, s[0], 1e-6);
            assertEquals(0.0, s[1], 1e-6);
            // The viewpoint is where the camera stands, so the star lies the camera distance away.
            assertEquals(s[2], view.viewState.viewpointPosition.distanceTo(star[0].getPosition()), 1e-6 * s[2]);
        });
    }

    @Test
    void centeringBringsAnOffCentreBodyToTheCentre() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            CelestialBody[] star = new CelestialBody[1];
            ViewPanel view = newView(star);
            // The two turns move the star off centre; the check below confirms it ends at least 50
            // screen units off in x and 10 in y.
            view.applyTransform(new ClipRegion(0.1, 1));
            view.applyTransform(new ClipRegion(-0.03, 0));
            double[] before = screen(view, star[0]);
            assertTrue(Math.abs(before[0]) > 50 && Math.abs(before[1]) > 10, "the star starts off the centre");

            view.centerOn(star[0]);

            double[] after = screen(view, star[0]);
            assertTrue(after[2] > 0);
            assertEquals(0.0, after[0], 1e-6);
            assertEquals(0.0, after[1], 1e-6);
        });
    }

    @Test
    void theCentringKeysBringTheSelectedAndTheFixedBodyToTheCentre() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ViewPanel view = newView(new CelestialBody[1]);
            Body planet = new Body();
            planet.star.getPosition().set(3e11, -2e11, 1e11);
            view.model.bodySystem.addFamily(planet);
            // Both the selection and the fixed focus refer to the planet, so each key has the same
            // body to centre.
            view.viewState.selection.add(planet.star.number);
            view.viewState.focusSpec.kind = 4;
            view.viewState.focusSpec.refNo = planet.star.number;

            for (String key : new String[] {"Center Selected", "Center Fixed"}) {
                // Turned again before each key, so the second key starts off centre and cannot
                // pass on what the first key already did.
                view.applyTransform(new ClipRegion(0.1, 1));
                view.getActionMap().get(key).actionPerformed(null);

                double[] s = screen(view, planet.star);
                assertTrue(s[2] > 0, key);
                assertEquals(0.0, s[0], 1e-6, key);
                assertEquals(0.0, s[1], 1e-6, key);
            }
        });
    }

    @Test
    void theCentringKeyBringsAFocusedSiteToTheCentre() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ViewPanel view = newView(new CelestialBody[1]);
            Body planet = new Body();
            planet.star.getPosition().set(3e11, -2e11, 1e11);
            // A rotating body model makes a site's position depend on the planet's rotation at a
            // time; setTime puts that model at the system's time before the view reads it.
            planet.star.orbit = new RotatingBody(new GravityField2(1.0, new Projection(6.4e6), GravityField.ZERO, 0.0),
                new FixedRotation(), new SimpleOrbit());
            planet.star.orbit.setTime(view.model.bodySystem.time);
            view.model.bodySystem.addFamily(planet);
            // The focus is a site on the planet; the selection stays what a new view has.
            view.viewState.focusSpec.kind = 5;
            // The site is named only by the planet's number and a site name.
            view.viewState.focusSpec.location = new Location(planet.star.number, "", "", "Site");

            view.applyTransform(new ClipRegion(0.1, 1));
            view.getActionMap().get("Center Fixed").actionPerformed(null);

            // The expected point is the site's offset from positionAt plus the planet's position,
            // projected the same way screen projects a body.
            MutableVector3 site = planet.star.orbit.positionAt(view.viewState.focusSpec.location, new MutableVector3());
            site.add(planet.star.getPosition());
            site.transform(view.viewState.frame);
            assertTrue(site.z > 0);
            assertEquals(0.0, view.viewState.scale * site.x / site.z, 1e-6);
            assertEquals(0.0, view.viewState.scale * site.y / site.z, 1e-6);
        });
    }
}
