package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class uses the index of the selected preset in a combo-box to load
 * an element pattern, and applies it to the {@link FamilyEditorPanel}.
 */
final class PresetChooserListener implements ActionListener {
	
	private FamilyEditorPanel dialog;
	
	/** @param dialog the dialog containing the <code>JComboBox</code> for preset-management. */
	public PresetChooserListener(FamilyEditorPanel dialog) {
		super();
		this.dialog = dialog;
	}

	/** {@inheritDoc} */
	@SuppressWarnings("deprecation")
	protected final void finalize() throws Throwable {
		super.finalize();
	}
	
	/** {@inheritDoc}
	 * 
	 * The first entry of the preset combo-box applies no pattern.
	 */
	public final void actionPerformed(ActionEvent event) {

		int presetId = dialog.presetBox.getSelectedIndex();
		// Index 0 applies no pattern, and -1 means nothing is selected, so both are skipped.
		if (presetId > 0) {
			ElementConfig selected = FamilyEditorPanel.loadPattern(presetId);
			dialog.applyPattern(selected);
		}
		
	} // PresetChooserListener.actionPerformed(ActionEvent)
	
}
