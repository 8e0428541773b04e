/*
 * Opens a view window, uses Edit > Find to aim it at the first family's star or at the
 * constellation Ori, then projects the target through the view and expects it at the screen centre
 * in front of the viewer. screen applies the view's frame and a perspective divide by depth.
 */
package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;

/**
 * Edit > Find in a view window turns the view to the object or the constellation chosen in its
 * dialog.
 */
class FindActionTest {

    /** Where a direction or point lies in the view: x and y on the screen, and the depth. */
    private static double[] screen(ViewPanel view, MutableVector3 p) {
        p.transform(view.viewState.frame);
        // Perspective projection: x and y are scaled by scale / z, so a point on the view axis
        // lands at (0, 0), and a positive z means it lies in front.
        return new double[] { view.viewState.scale * p.x / p.z, view.viewState.scale * p.y / p.z, p.z };
    }

    @Test
    void findingAnObjectByNameCentresIt() throws Exception {
        AppFrame frame = new AppFrame(AppFrame.GRAPH_FRAME, new Context());
        ViewPanel view = (ViewPanel) frame.content;
        CelestialBody star = frame.document.project.bodySystem.getFamily(0).star;
        view.applyTransform(new ClipRegion(0.1, 1));
        // Requiring the star to start more than 50 screen units off centre shows that the Find
        // really moved the view.
        assertTrue(Math.abs(screen(view, new MutableVector3(star.getPosition()))[0]) > 50, "the star starts off the centre");

        DialogAnswers.fill(MenuTestSupport.item(frame, "Edit", "Edit+Find"), dialog -> {
            frame.document.toolState.objectButton.setSelected(true);
            frame.document.toolState.objectPanel.setText(star.name);
        });

        double[] s = screen(view, new MutableVector3(star.getPosition()));
        // A positive depth rules out a target that is centred but behind the viewer.
        assertTrue(s[2] > 0);
        assertEquals(0.0, s[0], 1e-6);
        assertEquals(0.0, s[1], 1e-6);
        frame.dispose();
    }

    @Test
    void findingAConstellationByItsAbbreviationTurnsTheViewToIt() throws Exception {
        // The program loads the constellations at its start.
        if (ConstellationCatalog.instance.size() == 0)
            ConstellationCatalog.instance.load("Resources/Stars/");
        AppFrame frame = new AppFrame(AppFrame.GRAPH_FRAME, new Context());
        ViewPanel view = (ViewPanel) frame.content;

        // The combo lists the abbreviations, such as Ori for Orion.
        DialogAnswers.fill(MenuTestSupport.item(frame, "Edit", "Edit+Find"), dialog -> {
            frame.document.toolState.constellationButton.setSelected(true);
            ((JComboBox) frame.document.toolState.constellationField.getComponent(0)).setSelectedItem("Ori");
        });

        BoundaryModel orion = null;
        for (int i = 0; i < ConstellationCatalog.instance.size(); i++)
            if (ConstellationCatalog.instance.get(i).name.equals("Ori"))
                orion = ConstellationCatalog.instance.get(i);
        SphericalCoordinates centre = new SphericalCoordinates(orion.origin);
        // The huge radius turns the constellation's centre into a point at effectively infinite
        // distance, so only its direction counts in the projection.
        centre.r = 1.E100;
        MutableVector3 direction = centre.toCartesian(new MutableVector3());
        direction.transform(ConstellationTable.rotation);
        direction.transform(Frame3.STANDARD);
        double[] s = screen(view, direction);
        assertTrue(s[2] > 0);
        assertEquals(0.0, s[0], 1e-6);
        assertEquals(0.0, s[1], 1e-6);
        frame.dispose();
    }
}
