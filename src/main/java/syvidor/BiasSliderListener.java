package syvidor;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** 
 * This class shows the current value of a bias {@linkplain JSlider} in its tool-tip.
 */
final class BiasSliderListener implements ChangeListener {
	
	private JSlider slider;
	private FamilyEditorPanel dialog;
	
	/**
	 * @param dialog the base {@linkplain FamilyEditorPanel}.
	 * @param slider the base {@linkplain JSlider}.
	 */
	BiasSliderListener(FamilyEditorPanel dialog, JSlider slider) {
		super();
		this.dialog = dialog;
		this.slider = slider;
	}

	/** {@inheritDoc} */
	public final void stateChanged(ChangeEvent event) {
		// Retrieve the label corresponding to "Bias":
		String bias = LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Bias", new Object[0]);
		// The label is fetched again on every change, so the tool-tip follows the current bundle;
		// for example, a value of 30 shows as "Bias=30" in an English bundle.
		slider.setToolTipText(bias + "=" + slider.getValue());
	}
	
}
