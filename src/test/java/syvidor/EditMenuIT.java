package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Dialog;

import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.UIManager;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The Edit menu's jobs on real document windows: Cut, Copy and Paste into another document,
 * Select All and Deselect All, Add Family from a shipped preset, Split and Reverse objects, Date and
 * Time, and Preferences.
 */
@Timeout(120)
class EditMenuIT {

    /**
     * The look-and-feel's own OK text, so the button is found in any locale.
     */
    private static final String OK = UIManager.getString("OptionPane.okButtonText");
    /**
     * A new document names its star with this label, so tests find it, or leave it out, by this
     * name.
     */
    private static final String STAR = LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Star");

    private static SavedPreferences preferences;

    @BeforeAll
    static void savePreferences() throws Exception {
        // Taken once before any test, since Preferences writes the stored values.
        preferences = new SavedPreferences();
    }

    @AfterAll
    static void restorePreferences() throws Exception {
        preferences.restore();
        // Reloaded so the values in memory match the restored ones.
        Preferences2.loadPreferences();
    }

    /** Opens the document as File > New opens it. */
    private static Context open(Context document) {
        AppMain.INSTANCE.addDocument(document);
        return document;
    }

    /** A new document with an object of the given name in orbit about its star, and an edit not saved. */
    private static Context document(String name) {
        Context document = new Context();
        Body body = new Body();
        body.star.name = name;
        body.star.setMass(1.0e20);
        body.star.setRadius(2.0e5);
        body.star.getPosition().set(1.0e11, 0.0, 0.0);
        body.star.getVelocity().set(0.0, 3.0e4, 0.0);
        document.project.bodySystem.addFamily(body);
        document.project.bodySystem.reset();
        document.recordEdit("edit");
        return open(document);
    }

    private static JMenuItem item(Context document, String key) {
        // Items are always taken from the document's first window.
        return MenuTestSupport.item(document.firstFrame(), "Edit", key);
    }

    /**
     * Returns the family whose star has the name, or null when none has it.
     */
    private static Body find(Context document, String name) {
        Simulation simulation = document.project.bodySystem;
        for (int i = 0; i < simulation.families.size(); i++)
            if (name.equals(simulation.getFamily(i).star.name))
                return simulation.getFamily(i);
        return null;
    }

    /** Selects the object of the given name in the document's table window, as a click on its row does. */
    private static Body select(Context document, String name) {
        Body body = find(document, name);
        IntegerSelection selection = new IntegerSelection();
        // Selection goes by star number, not by name.
        selection.add(body.star.number);
        document.firstFrame().setSelection(selection);
        return body;
    }

    @Test
    void copyLeavesTheObjectAndPasteReplacesTheSelectionOfAnotherDocument() throws Exception {
        Context source = document("Vesta");
        select(source, "Vesta");
        // A dialog these items open, such as a paste error, is closed, so a broken job fails rather than waits.
        DialogAnswers.click(item(source, "Edit+Copy"), Dialog::dispose);
        // A new document opens with its star selected.
        Context target = open(new Context());
        DialogAnswers.click(item(target, "Edit+Paste"), Dialog::dispose);

        assertNotNull(find(source, "Vesta"));
        // The target's star was selected, so the paste replaced it.
        assertNull(find(target, STAR));
        // The tolerance of 1.0e8 is 1e-12 of the mass.
        assertEquals(1.0e20, find(target, "Vesta").star.getMass(), 1.0e8);
        source.closeDocument();
        target.closeDocument();
    }

    @Test
    void cutTakesTheObjectToPasteInAnotherDocument() throws Exception {
        Context source = document("Ceres");
        select(source, "Ceres");
        DialogAnswers.click(item(source, "Edit+Cut"), Dialog::dispose);
        Context target = open(new Context());
        DialogAnswers.click(item(target, "Edit+Paste"), Dialog::dispose);

        assertNull(find(source, "Ceres"));
        assertNotNull(find(target, "Ceres"));
        source.closeDocument();
        target.closeDocument();
    }

    @Test
    void selectAllThenDeselectAll() throws Exception {
        Context document = document("Hebe");

        DialogAnswers.click(item(document, "Edit+SelectAll"), Dialog::dispose);
        // Two: the star and the object in orbit about it.
        assertEquals(2, document.firstFrame().countSelected());
        DialogAnswers.click(item(document, "Edit+DeselectAll"), Dialog::dispose);
        assertEquals(0, document.firstFrame().countSelected());
        document.closeDocument();
    }

    @Test
    void addFamilyFromAPresetAddsItsMembers() throws Exception {
        Context document = document("Iris");
        select(document, STAR);

        DialogAnswers.click(item(document, "Edit+AddFamily"), d -> {
            FamilyEditorPanel panel = DialogAnswers.find(d, FamilyEditorPanel.class);
            panel.presetBox.setSelectedItem(LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "2DConfocalEllipses"));
            DialogAnswers.press(d, OK);
        });

        // The preset's twenty members about the star, of eccentricities 0 to 0.9.
        Simulation simulation = document.project.bodySystem;
        // The star and Iris, plus the preset's twenty members.
        assertEquals(2 + 20, simulation.families.size());
        double widest = 0;
        for (int i = 0; i < simulation.families.size(); i++)
            if (simulation.getFamily(i).orbit.eccentricity > widest)
                widest = simulation.getFamily(i).orbit.eccentricity;
        assertEquals(0.9, widest, 1e-9);
        document.closeDocument();
    }

    @Test
    void splitObjectMakesTheGivenNumberOfPiecesOfTheSameMass() throws Exception {
        Context document = document("Flora");
        int number = select(document, "Flora").star.number;

        DialogAnswers.click(item(document, "Edit+SplitObject"), d -> {
            DialogAnswers.find(d, ObjectPanel.class).componentsField.textField.setText("5");
            DialogAnswers.press(d, OK);
        });

        Simulation simulation = document.project.bodySystem;
        // The star plus five pieces; the object itself is not kept beside them.
        assertEquals(1 + 5, simulation.families.size());
        double mass = 0;
        for (int i = 0; i < simulation.families.size(); i++)
            if (!STAR.equals(simulation.getFamily(i).star.name))
                mass += simulation.getFamily(i).star.getMass();
        // The pieces' masses must add up to the original mass, to 1e-12 of it.
        assertEquals(1.0e20, mass, 1.0e8);
        // One piece keeps the object's number.
        assertNotNull(simulation.getFamilyById(number));
        document.closeDocument();
    }

    @Test
    void reverseObjectsTurnsTheVelocityAround() throws Exception {
        Context document = document("Metis");
        // 3.0e4, as document() sets it.
        double speed = select(document, "Metis").getVelocity().y;

        DialogAnswers.click(item(document, "Edit+ReverseObjects"), Dialog::dispose);

        // Exact: reversing only flips the sign.
        assertEquals(-speed, find(document, "Metis").getVelocity().y);
        document.closeDocument();
    }

    @Test
    void dateAndTimeSetsTheTimeOfANewDocument() throws Exception {
        Context document = open(new Context());
        // The text is typed in this unit so the dialog reads two days, 172800 s, whatever the
        // unit.
        Unit unit = document.settings.getUnit(ElementKey.G_TIME);

        DialogAnswers.click(item(document, "Edit+DateTime"), d -> {
            // The dialog opens on the time in the document's time unit; two days are typed.
            DialogAnswers.find(d, JTextField.class).setText(unit.format(2 * 86400.0));
            DialogAnswers.press(d, OK);
        });

        // The document's time is held in seconds.
        assertEquals(2 * 86400.0, document.project.bodySystem.time, 1e-6);
        document.closeDocument();
    }

    @Test
    void preferencesAreSavedAndReadBack() throws Exception {
        Context document = open(new Context());
        // The value other than the stored one, so saving it is seen as a change.
        int startup = Preferences2.getStartup() == 2 ? 1 : 2;

        DialogAnswers.click(item(document, "Edit+Preferences"), d -> {
            StartupPanel panel = DialogAnswers.find(d, StartupPanel.class);
            (startup == 2 ? panel.latestFileButton : panel.newFileButton).setSelected(true);
            DialogAnswers.press(d, OK);
        });

        // The start-up choice is read back from the stored preferences.
        Preferences2.loadPreferences();
        assertEquals(startup, Preferences2.getStartup());
        document.closeDocument();
    }
}
