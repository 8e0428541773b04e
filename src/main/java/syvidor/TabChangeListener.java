/*
 * Updates the panel's buttons when the selected tab changes. The main button shows only while the
 * main table is selected, and the clear and remove buttons show exactly when it does not.
 */
package syvidor;

import javax.swing.JButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class TabChangeListener implements ChangeListener {
    TabChangeListener(EphemerisPanel panel, JButton mainButton, JButton clearButton, JButton removeButton) {
        this.panel = panel;
        this.mainButton = mainButton;
        this.clearButton = clearButton;
        this.removeButton = removeButton;
    }

    @Override
	public final void stateChanged(ChangeEvent e) {
        int index = panel.tabs.getSelectedIndex();
        // An index of -1 means no tab is selected, so the buttons keep their current state.
        if (index < 0) {
            return;
        }

        mainButton.setVisible(panel.getSelectedTable() == panel.table);
        clearButton.setVisible(!mainButton.isVisible());
        removeButton.setVisible(!mainButton.isVisible());

        // Tooltips naming the tab's title are refreshed only for tabs after index 0; the first
        // tab's title is never used.
        if (index > 0) {
            String nameOfBody = panel.tabs.getTitleAt(index);
            clearButton.setToolTipText(LabelResources.getLabelFromBundle("Resources/Bundles/Message/Message", "?ClearEphemeris", new Object[] { nameOfBody }));
            removeButton.setToolTipText(LabelResources.getLabelFromBundle("Resources/Bundles/Message/Message", "?RemoveEphemeris", new Object[] { nameOfBody }));
        }
    }

    private JButton mainButton;
    private JButton clearButton;
    private JButton removeButton;
    private EphemerisPanel panel;
}
