/*
 * Presents a latitude/longitude pair as one Swing component built from two CoordinateField text
 * fields separated by a "/" label. Focus, enabled state, UI and accessibility calls are forwarded
 * to the text fields, and calls that return one result go to whichever field is placed first. Both
 * text fields share one CoordinateInputVerifier, which reads the fields back through this panel
 * and checks them only while isEnabled is true.
 */
package syvidor;

import java.awt.BorderLayout;
import java.awt.event.FocusListener;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.plaf.ComponentUI;

public final class CoordinatePanel extends JComponent implements Accessible {

	@Override
	protected final void finalize() throws Throwable {
		super.finalize();
	}

	@Override
	public final String toString() {
		return getClass().getName();
	}

	CoordinateField latitude;
	CoordinateField longitude;

	/**
	 * Stays true, so longitude sits on the west side and latitude on the east; firstField and
	 * secondField read it to pick the order.
	 */
	private boolean swapped = true;

	/**
	 * Initialized before the constructor body runs, so createField can already attach it.
	 */
	private CoordinateInputVerifier verifier = new CoordinateInputVerifier(this);

	public CoordinatePanel(final AngleUnit2 latUnit, final AngleUnit2 lonUnit) {
		latitude = createField("Latitude", new NumericValue(latUnit));
		longitude = createField("Longitude", new NumericValue(lonUnit));
		super.setLayout(new BorderLayout());
		super.add(firstField(), BorderLayout.WEST);
		super.add(new JLabel("/"), BorderLayout.CENTER);
		super.add(secondField(), BorderLayout.EAST);
	}

	// delegators for text components

	@Override
	public final void requestFocus() {
		firstField().requestFocus();
	}

	@Override
	public final boolean requestFocus(final boolean temporary) {
		return firstField().requestFocus(temporary);
	}

	@Override
	public final boolean requestFocusInWindow() {
		return firstField().requestFocusInWindow();
	}

	/**
	 * Registering on both fields means a listener hears focus changes of either one.
	 */
	@Override
	public final void addFocusListener(final FocusListener listener) {
		firstField().addFocusListener(listener);
		secondField().addFocusListener(listener);
	}

	@Override
	public final void removeFocusListener(final FocusListener listener) {
		firstField().removeFocusListener(listener);
		secondField().removeFocusListener(listener);
	}

	@Override
	public final AccessibleContext getAccessibleContext() {
		return firstField().getAccessibleContext();
	}

	@Override
	public final ComponentUI getUI() {
		return firstField().getUI();
	}

	@Override
	public final void updateUI() {
		firstField().updateUI();
		secondField().updateUI();
	}

	@Override
	public final String getUIClassID() {
		return firstField().getUIClassID();
	}

	@Override
	public final boolean isEnabled() {
		// Reports only the first field, and this is the state the verifier checks before
		// validating.
		return firstField().isEnabled();
    }

	@Override
	public final void setEnabled(final boolean enable) {
		firstField().setEnabled(enable);
		secondField().setEnabled(enable);
    }

	// public methods

	public final void resetLatitude() {
		latitude.setValue(0.0);
	}

	public final void resetLongitude() {
		longitude.setValue(0.0);
	}

	// private methods

	private CoordinateField createField(final String name, final NumericValue quantity) {
		final CoordinateField field = new CoordinateField(name, quantity);
		// Only the text field receives the verifier here, so focus leaving it triggers the
		// latitude or longitude check.
		field.textField.setInputVerifier(verifier);
		return field;
	}

	private JTextField firstField() {
		if (swapped)
			return longitude.textField;
		else
			return latitude.textField;
	}

	private JTextField secondField() {
		if (swapped)
			return latitude.textField;
		else
			return longitude.textField;
	}
}
