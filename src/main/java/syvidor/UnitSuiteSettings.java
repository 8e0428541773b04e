package syvidor;

import java.util.prefs.Preferences;

/**
 * A source of {@code UnitSettings} objects.
 */
public final class UnitSuiteSettings {
	
	/* CLASS VARIABLES */
	
	private final static Preferences prefs = Preferences.userRoot().node("SyviDor");
	
	/**
	 * The stored prefs take precedence, with the default suite as the fallback for missing keys.
	 */
	private static Formatter unitSuite = new Formatter(prefs.node("Unit Suite"), new Formatter());
	
	
	/* METHODS */
	
	/**
	 * Creates a unit suite that contains the default unit for every physical quantity.
	 * @return the default unit suite
	 */
	public static Formatter createDefaultUnitSuite() {
		return new Formatter();
	}
	
	/**
	 * Returns a copy of the current unit suite, as last set by {@link #saveUnitSuite}.
	 * @return a copy of the current unit suite
	 */
	public static Formatter copyUnitSuite() {
		// A copy is returned so callers can change their suite without changing the saved one
		// until it is saved again.
		return new Formatter(unitSuite);
	}
	
	public static void saveUnitSuite(final Formatter unitSuite) {
		// The given object is kept without copying, so changes the caller makes afterwards reach
		// the current suite but are not written to preferences.
		UnitSuiteSettings.unitSuite = unitSuite;
		Preferences unitSuitePrefs = prefs.node("Unit Suite");
		
		// store the key of each quantity's unit
		for (final ElementKey q : ElementKey.values())
			unitSuitePrefs.put(q.name(), unitSuite.getUnit(q).symbol);
	}
}
