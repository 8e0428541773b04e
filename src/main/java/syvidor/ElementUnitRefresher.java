/*
 * Keeps the editor's numeric fields in step with the unit settings. The panel registers this
 * refresher on its Formatter, and on every change it looks up the current unit for each numeric
 * field and hands that unit to the field. Text inputs, the type box and the color button are left
 * alone, and the event itself is not read. Each field's ElementKey must match the one
 * ElementEditorPanel used when it created that field, or the field would switch to a different
 * kind of unit.
 */
package syvidor;

final class ElementUnitRefresher implements UnitSettingsListener {

	private ElementEditorPanel panel;

	ElementUnitRefresher(ElementEditorPanel panel1) {
		this.panel = panel1;
	}

	@Override
	public final void changed(UnitSettingsEvent event) {
		this.refreshField(this.panel.luminosityField, ElementKey.S_LUMINOSITY);
		this.refreshField(this.panel.massField, ElementKey.S_MASS);
		this.refreshField(this.panel.radiusField, ElementKey.S_RADIUS);
		this.refreshField(this.panel.absPosXField, ElementKey.S_DISTANCE);
		this.refreshField(this.panel.absPosYField, ElementKey.S_DISTANCE);
		this.refreshField(this.panel.absPosZField, ElementKey.S_DISTANCE);
		this.refreshField(this.panel.absVelXField, ElementKey.S_VELOCITY);
		this.refreshField(this.panel.absVelYField, ElementKey.S_VELOCITY);
		this.refreshField(this.panel.absVelZField, ElementKey.S_VELOCITY);
		this.refreshField(this.panel.orbPosXField, ElementKey.S_DISTANCE);
		this.refreshField(this.panel.orbPosYField, ElementKey.S_DISTANCE);
		this.refreshField(this.panel.orbPosZField, ElementKey.S_DISTANCE);
		this.refreshField(this.panel.orbVelXField, ElementKey.S_VELOCITY);
		this.refreshField(this.panel.orbVelYField, ElementKey.S_VELOCITY);
		this.refreshField(this.panel.orbVelZField, ElementKey.S_VELOCITY);
		this.refreshField(this.panel.semiMajorField, ElementKey.S_DISTANCE);
		this.refreshField(this.panel.periDistField, ElementKey.S_DISTANCE);
		this.refreshField(this.panel.meanMotionField, ElementKey.S_ANG_VELOCITY);
		this.refreshField(this.panel.periodField, ElementKey.S_PERIOD);
		this.refreshField(this.panel.eccentricityField, ElementKey.S_ECCENTRICITY);
		this.refreshField(this.panel.inclinationField, ElementKey.S_ANGLE);
		this.refreshField(this.panel.ascNodeField, ElementKey.S_ANGLE);
		this.refreshField(this.panel.descNodeField, ElementKey.S_ANGLE);
		this.refreshField(this.panel.periLongField, ElementKey.S_ANGLE);
		this.refreshField(this.panel.periArgField, ElementKey.S_ANGLE);
		this.refreshField(this.panel.trueLongField, ElementKey.S_ANGLE);
		this.refreshField(this.panel.eccenLongField, ElementKey.S_ANGLE);
		this.refreshField(this.panel.meanLongField, ElementKey.S_ANGLE);
		this.refreshField(this.panel.trueAnomField, ElementKey.S_ANGLE);
		this.refreshField(this.panel.eccenAnomField, ElementKey.S_ANGLE);
		this.refreshField(this.panel.meanAnomField, ElementKey.S_ANGLE);
		// Makes the same date-or-time choice as the constructor, with hasSimulation evaluated
		// again on every change.
		this.refreshField(this.panel.periTimeField, this.panel.hasSimulation() ? ElementKey.G_DATE : ElementKey.G_TIME);
	}

	/**
	 * Asks the panel's Formatter at call time, so the field gets the unit from the latest
	 * settings.
	 */
	private void refreshField(CoordinateField field, ElementKey elementKey) {
		field.setUnit(this.panel.unitSystem.getUnit(elementKey));
	}
}
