package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/**
 * Evolve > Settings applies the time step as the dialog shows it when OK is pressed: the number
 * in the unit chosen last.
 */
class EvolveSettingsUnitTest {

    /** The first component of the given class in the tree, depth first. */
    private static <T> T first(Component c, Class<T> type) {
        // Returns null when nothing in the tree matches, so a caller that uses the result at once
        // fails with a NullPointerException.
        if (type.isInstance(c))
            return type.cast(c);
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents()) {
                T found = first(child, type);
                if (found != null)
                    return found;
            }
        return null;
    }

    @Test
    void aNumberTypedBeforeTheUnitIsChosenIsTakenInThatUnit() throws Exception {
        Context document = new Context();
        AppFrame frame = document.frames.get(0);

        // The time step is the first number of the dialog.
        DialogAnswers.fill(MenuTestSupport.item(frame, "Evolve", "Evolve+Settings"), dialog -> {
            // The number is typed while the old unit is still chosen; picking the unit afterwards
            // must not convert it.
            first(dialog, JTextField.class).setText("1.5");
            first(dialog, UnitComboBox.class).setSelectedItem(SkyUnits.HOUR);
        });

        // 1.5 hours is 5400 seconds. The stored step is in seconds, and the dialog keeps the unit
        // for the next time it opens.
        assertEquals(1.5 * 3600.0, document.project.simulation.timeStep, 1.E-9);
        assertSame(SkyUnits.HOUR, document.settings.getUnit(ElementKey.E_TIME_STEP));
        frame.dispose();
    }
}
