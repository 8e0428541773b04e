package syvidor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

/**
 * This class copies the value of the target component into the source component when
 * the user clicks.
 */
final class CopyOnClickListener extends MouseAdapter {

	private JComponent source;
	private JComponent target;
	private FamilyEditorPanel dialog;

	CopyOnClickListener(FamilyEditorPanel dialog, JComponent source, JComponent target) {
		super();
		this.dialog = dialog;
		this.source = source;
		this.target = target;
	}

	/** {@inheritDoc} */
	public final void mouseClicked(MouseEvent event) {
		// The source and target must be the same kind of component; a text source with a non-text
		// target throws a ClassCastException.
		if (source instanceof JTextComponent) {
			((JTextComponent) source).setText(((JTextComponent) target).getText());
		} else if (source instanceof ColorButton) {
			((ColorButton) source).setColor(((ColorButton) target).color);
		}

		// The random fields depend on the 'Luminosity' to-field:
		if (source == dialog.luminosityToField.textField) {
			dialog.updateRandomFields();
		}
		
	} // mouseClicked(MouseEvent)
	
}
