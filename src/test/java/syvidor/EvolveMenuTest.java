package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * Evolve > Evolve To... with a time entered in its dialog runs the document to that time.
 */
class EvolveMenuTest {

    @Test
    void evolveToRunsTheDocumentToTheTimeEntered() throws Exception {
        Context document = new Context();
        AppFrame frame = document.frames.get(0);
        Simulation simulation = document.project.bodySystem;
        double target = simulation.time + 30 * 86400.0;

        DialogAnswers.click(MenuTestSupport.item(frame, "Evolve", "Evolve+EvolveTo"),
                dialog -> document.getMenuHelper().timeField.setValue(target), null);
        for (int i = 0; i < 200 && document.project.isRunning(); i++) {
            Thread.sleep(50);
        }

        assertEquals(target, simulation.time, 1e-6);
        frame.dispose();
    }
}
