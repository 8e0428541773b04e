/*
 * Walks every component of an ElementPanel built from default settings and fails on any label,
 * button text or tooltip that ends in a plus sign followed by digits.
 */
package syvidor;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Component;
import java.awt.Container;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

class EvolveSettingsLabelsTest {

    @Test
    void everyLabelOfTheEvolveSettingsComesFromTheBundles() {
        checkTexts(new ElementPanel(1, new SimulationSettings(), new Formatter()));
    }

    private static void checkTexts(Component component) {
        // Only JLabel and AbstractButton texts are read; any other component gives null, which
        // passes.
        String text = component instanceof JLabel ? ((JLabel) component).getText()
            : component instanceof AbstractButton ? ((AbstractButton) component).getText() : null;
        String tip = component instanceof JComponent ? ((JComponent) component).getToolTipText() : null;
        // Each failing text is passed as the assertion's message.
        for (String shown : new String[] { text, tip })
            assertFalse(shown != null && shown.matches(".*\\+\\d+"), shown);
        // The recursion reaches nested panels depth first.
        if (component instanceof Container)
            for (Component child : ((Container) component).getComponents())
                checkTexts(child);
    }
}
