package syvidor;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.GraphicsEnvironment;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

class SolarSystemTableImportTest {

    @Test
    void aTableWithTheSunMakesASolarSystemDocument() throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "a document opens a table window");
        Document[] result = new Document[1];
        SwingUtilities.invokeAndWait(() -> {
            try (BufferedReader reader = new BufferedReader(new FileReader("stubs/documents/SunEarth.txt"))) {
                Document document = new Document();
                document.file = new File("SunEarth.ast");
                Context context = new Context(document);
                new DataFileReader().readFile(reader, context);
                result[0] = document;
                context.firstFrame().dispose();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        assertNotNull(result[0].bodySystem.findFirstLeaf());
        assertNotNull(result[0].bodySystem.findFirstRoot());
        assertTrue(result[0].isFastMode());
    }
}
