/*
 * Turns the compression slider on only while the first image format entry, JPEG, is selected, and
 * checks again on each combo action.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CompressionToggleListener implements ActionListener
{
    private ExportOptionsPanel panel;

    CompressionToggleListener(ExportOptionsPanel optionsPanel)
    { this.panel = optionsPanel; }

    public final void actionPerformed(ActionEvent ae)
    { this.panel.compressionSlider.setEnabled(this.panel.imageFormatCombo.getSelectedIndex() == 0); }
}
