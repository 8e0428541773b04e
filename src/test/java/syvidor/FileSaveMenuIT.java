package syvidor;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * File > Save of a document that has a file writes to that file without asking for a name.
 */
class FileSaveMenuIT {

    @Test
    void saveWritesTheCurrentFile(@TempDir Path dir) {
        Context document = new Context();
        AppFrame frame = document.frames.get(0);
        File file = dir.resolve("saved.ast").toFile();
        // A document that was saved once keeps its file.
        document.project.file = file;
        document.neverSaved = false;
        document.recordEdit("edit");
        // The edit is pending before the click. The cleared undo afterwards shows that the save
        // took.
        assertTrue(document.hasUndo());

        MenuTestSupport.item(frame, "File", "File+Save").doClick();

        // The document had a file, so no chooser opened; a non-empty file means Save wrote to that
        // file.
        assertTrue(file.length() > 0);
        assertFalse(document.hasUndo());
        frame.dispose();
    }
}
