package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.prefs.Preferences;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The Window menu of a new document's table window: Rename names the window, Export writes the
 * table as text, and Units changes the units the table shows its values in.
 */
class WindowMenuTest {

    @Test
    void renameGivesTheWindowTheNameEntered() throws Exception {
        AppFrame frame = new Context().frames.get(0);

        DialogAnswers.click(MenuTestSupport.item(frame, "Window", "Window+Rename"),
                dialog -> DialogAnswers.all(dialog, JTextField.class).get(0).setText("Inner planets"), null);

        assertEquals("Inner planets", frame.getName());
        frame.dispose();
    }

    @Test
    void exportWritesTheTableAsText(@TempDir Path dir) throws Exception {
        AppFrame frame = new Context().frames.get(0);
        File file = dir.resolve("table.txt").toFile();

        DialogAnswers.click(MenuTestSupport.item(frame, "Window", "Window+Export"), dialog -> { }, file);

        // The table's first row shows the new document's star.
        String text = Files.readString(file.toPath(), StandardCharsets.ISO_8859_1);
        assertTrue(text.contains("| Mass ") && text.contains(" Star "), text);
        frame.dispose();
    }

    @Test
    void unitsChangeWhatTheTableShows() throws Exception {
        // Opening a units window reads its place from the user's preferences, which makes their node.
        boolean unitsNode = Preferences.userRoot().nodeExists("SyviDor/Units Windows");
        try {
            Context document = new Context();
            AppFrame frame = document.frames.get(0);

            SwingUtilities.invokeAndWait(MenuTestSupport.item(frame, "Window", "Window+Units")::doClick);
            AppFrame units = document.findFrame(AppFrame.UNITS_FRAME);
            // The combo box showing mass units is set to solar masses; get() throws if the window
            // has no such box.
            SwingUtilities.invokeAndWait(() -> DialogAnswers.all(units, UnitComboBox.class).stream()
                    .filter(box -> box.units == ElementKey.S_MASS).findFirst().get().setSelectedItem(SkyUnits.SOLAR_MASS));

            // The star's row, the table's last line, shows its mass of one solar mass.
            String row = null;
            // The whole source is walked so that row ends up holding the last line.
            for (LineSource lines = ((Options) frame.content).getLineSource(); lines.hasNext(); ) {
                row = lines.next();
            }
            // The bar is escaped because split takes a regular expression.
            assertEquals("1.0", row.split("\\|")[4].trim(), row);
            units.dispose();
            frame.dispose();
        } finally {
            // In finally, so the node is removed even when an assertion fails.
            if (!unitsNode) {
                Preferences.userRoot().node("SyviDor/Units Windows").removeNode();
            }
        }
    }
}
