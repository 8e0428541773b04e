/*
 * Shows one coordinate system's readouts as label and value rows in a two-column grid: longitude,
 * latitude, their motions, total motion and position angle. refreshValues reads the values from
 * its OrbitalState and formats each with its Unit and decimal count. Labels and tooltips come from
 * the Element bundle by key and name the current selection. Owners set keys, formats and flags
 * after construction, then call setSelection and refreshValues.
 */
package syvidor;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

public final class SystemPanel extends JPanel {
	// class members
	private static Unit defaultLonFormat = SkyUnits.DEGREE;
	private static Unit defaultLatFormat = SkyUnits.DEGREE;
	private static Unit defaultMotionFormat = SkyUnits.ARCSECOND_PER_YEAR;
	private static Unit defaultPosAngleFormat = SkyUnits.DEGREE;

	private Observation selection;

	// package properties
	OrbitalState coordinates;

	/**
	 * Read only by refresh, which runs once from the constructor, so all six rows are always
	 * added.
	 */
	private boolean showLongitude = true;
	private boolean showLatitude = true;
	private boolean showLongMotion = true;
	private boolean showLatMotion = true;
	private boolean showTotMotion = true;
	private boolean showPosAngle = true;

	private String longitudeKey = "?Longitude";
	private String latitudeKey = "?Latitude";
	private String longMotionKey = "?LongMotion";
	private String latMotionKey = "?LatMotion";
	private String totMotionKey = "?TotMotion";
	private String posAngleKey = "?PosAngle";

	Unit lonFormat = defaultLonFormat;
	Unit latFormat = defaultLatFormat;
	Unit motionFormat = defaultMotionFormat;
	Unit posAngleFormat = defaultPosAngleFormat;

	/**
	 * The position angle uses decimals, not motionDecimals.
	 */
	int decimals = 9;
	int motionDecimals = 6;
	/**
	 * When true, the longitude shows as 2π minus its value and its motion is negated.
	 */
	boolean flipped = false;

	// private fields
	private JLabel longitudeLabel = createLabel(longitudeKey);
	/**
	 * Field initializers run in order after the key fields, so each label resolves its default
	 * key; selection is still null, so tooltips use "?".
	 */
	private JLabel latitudeLabel = createLabel(latitudeKey);
	private JLabel longMotionLabel = createLabel(longMotionKey);
	private JLabel latMotionLabel = createLabel(latMotionKey);
	private JLabel totMotionLabel = createLabel(totMotionKey);
	private JLabel posAngleLabel = createLabel(posAngleKey);

	private ReadOnlyTextField longitudeValue = new ReadOnlyTextField();
	private ReadOnlyTextField latitudeValue = new ReadOnlyTextField();
	private ReadOnlyTextField longMotionValue = new ReadOnlyTextField();
	private ReadOnlyTextField latMotionValue = new ReadOnlyTextField();
	private ReadOnlyTextField totMotionValue = new ReadOnlyTextField();
	private ReadOnlyTextField posAngleValue = new ReadOnlyTextField();

	@Override
	protected final void finalize() throws Throwable {
		super.finalize();
	}

	/**
	 * Constructor without arguments
	 */
	public SystemPanel() {
		this(new OrbitalState());
	}

	private SystemPanel(final OrbitalState state) {
		super();
		// Each panel owns its state; CoordinateSystemsPanel writes into it and calls refreshValues
		// to redraw.
		coordinates = state;
		// Zero rows and two columns put each label left of its value, with 10-pixel horizontal
		// gaps.
		super.setLayout(new GridLayout(0, 2, 10, 0));
		refresh();
	}

	/**
	 * Set the current object of interest
	 * 
	 * @param a
	 *            Observation of interest
	 */
	public final void setSelection(final Observation a) {
		// Labels are resolved again because their tooltips embed the selection's description.
		if (selection != a) {

			// set the field
			selection = a;

			// Update the labels
			setLabelKey(longitudeLabel, longitudeKey);
			setLabelKey(latitudeLabel, latitudeKey);
			setLabelKey(longMotionLabel, longMotionKey);
			setLabelKey(latMotionLabel, latMotionKey);
			setLabelKey(totMotionLabel, totMotionKey);
			setLabelKey(posAngleLabel, posAngleKey);
		}
	}

	/**
	 * Storing the key as well keeps it for the relabel done by setSelection.
	 */
	public final void setLongitudeKey(final String key) {
		longitudeKey = key;
		setLabelKey(longitudeLabel, key);
	}

	public final void setLatitudeKey(final String key) {
		latitudeKey = key;
		setLabelKey(latitudeLabel, key);
	}

	public final void setLongMotionKey(final String key) {
		longMotionKey = key;
		setLabelKey(longMotionLabel, key);
	}

	public final void setLatMotionKey(final String key) {
		latMotionKey = key;
		setLabelKey(latMotionLabel, key);
	}

	private void refresh() {
		super.removeAll();
		if (showLongitude) {
			super.add(longitudeLabel);
			super.add(longitudeValue);
		}
		if (showLatitude) {
			super.add(latitudeLabel);
			super.add(latitudeValue);
		}
		if (showLongMotion) {
			super.add(longMotionLabel);
			super.add(longMotionValue);
		}
		if (showLatMotion) {
			super.add(latMotionLabel);
			super.add(latMotionValue);
		}
		if (showTotMotion) {
			super.add(totMotionLabel);
			super.add(totMotionValue);
		}
		if (showPosAngle) {
			super.add(posAngleLabel);
			super.add(posAngleValue);
		}
		// Gives a blank titled border; owners call setTitle again with a real key.
		setTitle("");
		refreshValues();
	}

	public final void setTitle(final String key) {
		// An empty key leaves the tooltip as it was.
		if (key.length() == 0)
			setBorder(SwingUtils.createTitledPaddingBorder("", 5, 5));
		else {
			setBorder(SwingUtils.createTitledPaddingBorder(LabelResources.getLabelFromBundle(
					"Resources/Bundles/Element/Element", key + "+Name"), 5, 5));
			this.setToolTipText(LabelResources.getLabelFromBundle("Resources/Bundles/Element/Element", key
					+ "+Description"));
		}
	}

	public final void refreshValues() {
		double longitude = coordinates.longitude;
		double latitude = coordinates.latitude;
		double longMotion = coordinates.longitudeMotion;
		double latMotion = coordinates.latitudeMotion;
		// Total motion and position angle come from OrbitalState and are not affected by flipped.
		final double totMotion = coordinates.speed();
		final double posAngle = coordinates.heading();
		if (flipped) {
			// Example: 0.5 rad shows as about 5.783, and a longitude of 0 shows as 2π.
			longitude = 6.283185307179586 - longitude;
			longMotion = -longMotion;
		}
		setValue(longitudeValue, longitude, lonFormat, decimals);
		setValue(latitudeValue, latitude, latFormat, decimals);
		setValue(longMotionValue, longMotion, motionFormat, motionDecimals);
		setValue(latMotionValue, latMotion, motionFormat, motionDecimals);
		setValue(totMotionValue, totMotion, motionFormat, motionDecimals);
		setValue(posAngleValue, posAngle, posAngleFormat, decimals);
	}

	private JLabel createLabel(final String key) {
		final JLabel label = new JLabel();
		setLabelKey(label, key);
		return label;
	}

	private void setLabelKey(final JLabel label, final String key) {
		if (key == null) {
			label.setText("");
			label.setToolTipText("");
		} else {
			// The short label uses suffix +20 and the tooltip +50, filled with the selection's
			// description or "?".
			label.setText(LabelResources.getLabelFromBundle("Resources/Bundles/Element/Element", key + "+20"));
			label.setToolTipText(LabelResources.getLabelFromBundle("Resources/Bundles/Element/Element", key + "+50",
					selection == null ? "?" : selection.particle.describe()));
		}
	}

	private static void setValue(final ReadOnlyTextField field, final double value, final Unit unit, final int decimals) {
		String text;
		String tip;

		// NaN shows as "-" in both the text and the tooltip.
		if (Double.isNaN(value)) {
			clearValue(field);
			return;
		}
		// Angle units get their symbol only when minorDigits is 0; other units always get it.
		if (unit instanceof AngleUnit2) {
			text = unit.format(value, decimals);
			// append the suffix only for style 0
			if (((AngleUnit2) unit).minorDigits == 0)
				text += " " + unit.getSymbol();
		} else
			text = unit.format(value, decimals) + " " + unit.getSymbol();
		field.setText(text);

		// The tooltip holds the value formatted by UiUtils, without the decimal count.
		tip = UiUtils.formatValue(value, unit);
		field.setToolTipText(tip);
	}

	private static void clearValue(final ReadOnlyTextField field) {
		field.setText("-");
		field.setToolTipText("-");
	}
}
