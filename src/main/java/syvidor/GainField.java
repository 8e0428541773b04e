package syvidor;

import java.awt.BorderLayout;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * A spinner for one of the gains of the track settings, a whole number from 0 to 100.
 */
public final class GainField extends JPanel {

    private final JSpinner spinner;

    public GainField(ViewPanel owner, double value) {
        super(new BorderLayout());
        // SpinnerNumberModel throws IllegalArgumentException unless the rounded value lies in
        // 0..100; for example, 100.4 rounds to 100, but 100.5 fails.
        spinner = new JSpinner(new SpinnerNumberModel((int) Math.round(value), 0, 100, 1));
        spinner.setFont(owner.getFont());
        add(spinner, BorderLayout.CENTER);
    }

    public final byte getValue() {
        // The model limits values to 0..100, so the byte never overflows.
        return ((Number) spinner.getValue()).byteValue();
    }
}
