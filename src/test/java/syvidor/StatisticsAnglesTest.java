package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.Timer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The statistics recording tool (alt shift ctrl T) writes each body's orbital angles under their headings. */
class StatisticsAnglesTest {

    @Test
    void theAnomalyColumnsHoldTheEccentricAndTheMeanAnomaly(@TempDir Path dir) throws Exception {
        Context document = new Context();
        AppFrame frame = document.frames.get(0);
        Simulation simulation = document.project.bodySystem;
        // A planet at 1e11 m moving 1.2 times the circular speed, on an eccentric orbit about the star.
        Body planet = new Body();
        planet.star.name = "Planet";
        planet.star.setSpectralType(BodyType.PLANET);
        planet.star.setMass(6e24);
        planet.star.setRadius(6e6);
        planet.star.getPosition().set(1e11, 0.0, 0.0);
        planet.star.getVelocity().set(0.0, 1.2 * Math.sqrt(6.6725985e-11 * simulation.getFamily(0).star.getMass() / 1e11), 0.0);
        simulation.addFamily(planet);
        File file = dir.resolve("Statistics.txt").toFile();

        JComponent keys = DialogAnswers.all(frame.getRootPane(), JComponent.class).stream()
                .filter(c -> c.getActionMap().get("Statistics") != null).findFirst().orElseThrow();
        DialogAnswers.click(new JMenuItem(keys.getActionMap().get("Statistics")),
                choices -> DialogAnswers.press(choices, "Stars"), file); // the planet alone, angles box left on
        // Added after the recorder, this hears the end of the run once the recorder has closed its file.
        CountDownLatch closed = new CountDownLatch(1);
        simulation.addListener(e -> {
            if (e.index == 4 && !simulation.locked)
                closed.countDown();
        });
        DialogAnswers.click(MenuTestSupport.item(frame, "Evolve", "Evolve+EvolveTo"),
                dialog -> document.getMenuHelper().timeField.setValue(simulation.time + 30 * 86400.0), null);
        Timer closer = ErrorDialogCloser.start(); // closes the message that recording has finished
        assertTrue(closed.await(30, TimeUnit.SECONDS), "the run ends");
        closer.stop();
        frame.dispose();

        List<String> lines = Files.readAllLines(file.toPath());
        List<String> header = Arrays.asList(lines.get(0).split("\t", -1));
        String[] row = lines.get(lines.size() - 1).split("\t", -1);
        Unit angle = document.settings.getUnit(ElementKey.T_ANGLE);
        assertEquals(angle.format(planet.orbit.getEccentricAnomaly()), row[header.indexOf("ECCEN_ANOM")], "ECCEN_ANOM");
        assertEquals(angle.format(planet.orbit.getMeanAnomaly()), row[header.indexOf("MEAN_ANOM")], "MEAN_ANOM");
    }
}
