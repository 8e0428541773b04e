package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * The File menu's jobs on a real document window: Close File with each answer to the save
 * prompt, Revert to Saved, Export, and the page a window prints.
 */
@Timeout(120)
class FileMenuIT {

    /**
     * Taken once before all tests and restored after them, so nothing these windows store in the
     * preferences outlasts the run.
     */
    private static SavedPreferences preferences;

    @BeforeAll
    static void savePreferences() throws Exception {
        preferences = new SavedPreferences();
    }

    @AfterAll
    static void restorePreferences() throws Exception {
        preferences.restore();
    }

    private static JMenuItem item(Context document, String key) {
        return MenuTestSupport.item(document.firstFrame(), "File", key);
    }

    /** A new document, opened as File > New opens it, that has its own file in the folder and an edit not yet saved. */
    private static Context editedDocument(Path dir, String name) {
        Context document = new Context();
        document.project.file = dir.resolve(name + ".ast").toFile();
        // With a file and neverSaved false, Save writes straight to that file. The pending edit
        // makes Close File ask whether to save.
        document.neverSaved = false;
        document.recordEdit("edit");
        AppMain.INSTANCE.addDocument(document);
        return document;
    }

    @Test
    void closeFileFollowsTheAnswerToTheSavePrompt(@TempDir Path dir) throws Exception {
        // The order matters: index 0 is Cancel, 1 is Don't Save and 2 is Save, and the checks
        // below rely on it.
        String[] answers = {UIManager.getString("OptionPane.cancelButtonText"),
            LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "DontSave"),
            LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Save2")};
        for (int i = 0; i < answers.length; i++) {
            // Each answer gets its own file, so a save in one pass cannot satisfy another pass's
            // length check.
            Context document = editedDocument(dir, "answer" + i);
            String answer = answers[i];
            DialogAnswers.click(item(document, "File+CloseFile"), d -> DialogAnswers.press(d, answer));
            // Cancel keeps the document open; only Save writes its file.
            assertEquals(i == 0, document.firstFrame() != null, answer);
            // The file is never created before this, so its length is 0 unless Save wrote it.
            assertEquals(i == 2, document.project.file.length() > 0, answer);
            // The cancelled document is still open; each pass closes its own before the next one
            // starts.
            document.closeDocument();
        }
    }

    @Test
    void revertToSavedReadsTheFileBack(@TempDir Path dir) throws Exception {
        Context document = editedDocument(dir, "revert");
        Simulation simulation = document.project.bodySystem;
        double mass = simulation.getFamily(0).star.getMass();
        // The file holds the original mass; the edit and the doubled mass after it exist only in
        // memory.
        document.save();
        document.recordEdit("edit");
        simulation.getFamily(0).star.setMass(2 * mass);

        DialogAnswers.click(item(document, "File+RevertToSaved"),
            d -> DialogAnswers.press(d, UIManager.getString("OptionPane.okButtonText")));

        // Revert must replace the in-memory system with the one read from the file.
        assertEquals(mass, document.project.bodySystem.getFamily(0).star.getMass());
        document.closeDocument();
    }

    @Test
    void exportWritesARowForEachObject(@TempDir Path dir) throws Exception {
        Context document = editedDocument(dir, "export");
        // A second object, so the export holds one row for the star and one for Vesta.
        Body rock = new Body();
        rock.star.name = "Vesta";
        document.project.bodySystem.addFamily(rock);
        File file = dir.resolve("export.txt").toFile();

        DialogAnswers.click(item(document, "File+Export"), d -> {
            JFileChooser chooser = DialogAnswers.find(d, JFileChooser.class);
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });

        // The time, a blank line, the column heads and units, then one row for each object.
        List<String> lines = Files.readAllLines(file.toPath());
        // Six lines: time, blank, heads, units and two object rows; index 4 is the star's row.
        assertEquals(6, lines.size());
        assertTrue(lines.get(4).startsWith("Star\t") && lines.get(5).startsWith("Vesta\t"), lines::toString);
        document.closeDocument();
    }

    @Test
    void aViewWindowPrintsItsViewOnThePage(@TempDir Path dir) throws Exception {
        Context document = editedDocument(dir, "print");
        // invokeAndWait makes sure the view frame exists before it is looked up.
        SwingUtilities.invokeAndWait(MenuTestSupport.item(document.firstFrame(), "Window", "Window+NewView")::doClick);
        AppFrame view = document.findFrame(AppFrame.GRAPH_FRAME);
        // The view draws once it is shown and sized.
        for (int i = 0; i < 100 && ((ViewPanel) view.content).backBuffer == null; i++)
            Thread.sleep(50);
        // A page of the default format's size, painted white so that only what print draws can
        // match the star's colour.
        PageFormat format = new PageFormat();
        BufferedImage page = new BufferedImage((int) format.getWidth(), (int) format.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = page.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, page.getWidth(), page.getHeight());
        g.setColor(Color.BLACK);

        // The print job calls the frame's Printable on its own thread, as here.
        assertEquals(Printable.PAGE_EXISTS, view.print(g, format, 0));
        // The star's colour is compared with the low 24 bits of getRGB, which drops the alpha
        // byte.
        int star = document.project.bodySystem.getFamily(0).star.color;
        int starPixels = 0;
        for (int y = 0; y < page.getHeight(); y++)
            for (int x = 0; x < page.getWidth(); x++)
                if ((page.getRGB(x, y) & 0xFFFFFF) == star)
                    starPixels++;
        // The page shows the view's star.
        assertTrue(starPixels > 1000, starPixels + " pixels of the star");
        // The frame prints a single page; page index 1 must be refused.
        assertEquals(Printable.NO_SUCH_PAGE, view.print(page.createGraphics(), format, 1));
        document.closeDocument();
    }
}
