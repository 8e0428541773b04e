package syvidor;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;

/**
 * Lists the visible correction checkboxes with their On/Off state. It can only be read once:
 * next consumes every item.
 */
final class CorrectionSummary implements LineSource {
    // Fields

    private CorrectionOptionsPanel panel;        // the panel
    private int index;
    private List items;

    public CorrectionSummary(CorrectionOptionsPanel panel) {
        this.panel = panel;
        items = new ArrayList();
        index = 0;
        // Visibility is captured once, at construction; later show or hide changes are not
        // reflected.
        if (panel.aberrationBox.isVisible()) {
            this.items.add(panel.aberrationBox);
        }
        if (panel.lightTimeBox.isVisible()) {
            this.items.add(panel.lightTimeBox);
        }
        if (this.panel.refractionBox.isVisible()) {
            this.items.add(this.panel.refractionBox);
        }
        if (this.panel.jNowBox.isVisible()) {
            this.items.add(this.panel.jNowBox);
        }
    }

    // finalize

    protected final void finalize() throws Throwable {
        super.finalize();
    }

    // LineSource implementation

    @Override
    public final boolean hasNext() {
        if (this.index < this.items.size()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final String next() {
        String msg = "";

        while (this.index < this.items.size()) {
            // Every entry after the first is separated by six spaces.
            if (this.index > 0) {
                msg += "      ";
            }
            msg += ((JCheckBox) this.items.get(this.index)).getText();
            msg += ": ";
            // Localization
            msg += LabelResources.getLabelFromBundle(
                    "Resources/Bundles/Label/Label",
                    (((JCheckBox) this.items.get(this.index)).isSelected() ? "On" : "Off"),
                    new Object[0]
            );
            // The loop advances index to the end, so hasNext is false after one next call.
            this.index++;
        }
        return msg;
    }
}
