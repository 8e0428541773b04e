package syvidor;

import java.util.Locale;
import java.util.prefs.Preferences;

/**
 * Holds the system's default {@link Locale} and the application locale.
 */
public final class LocaleSettings {
	
	/* CLASS VARIABLES */
	
	private static Preferences prefs = Preferences.userRoot().node("SyviDor");
	
	/**
	 * Captured at class load, so later changes to the JVM default locale are not seen here.
	 */
	private static Locale defaultLocale = Locale.getDefault();
	/** The application locale, kept in the preferences. */
	private static Locale locale;
	
	
	/* STATIC CONSTRUCTORS */
	
	static {
		// retrieve locale settings, falling back to the system locale
		String currentLanguage = defaultLocale.getLanguage();
	    String currentCountry = defaultLocale.getCountry();
	    String variant = defaultLocale.getVariant();
	    
	    // Each part falls back on its own, so a stored language can be combined with the system's
	    // country.
	    currentLanguage = prefs.get("Locale: Language", currentLanguage);
	    currentCountry = prefs.get("Locale: Country", currentCountry);
	    variant = prefs.get("Locale: Variant", variant);
	    
	    locale = new Locale(currentLanguage, currentCountry, variant);
	}
	
	
	/* METHODS */
	
	// ACCESSORS
	
	public static Locale getDefaultLocale() {
		return defaultLocale;
	}
	
	/** @return the current {@code Locale} */
	public static Locale getLocale() {
		return locale;
	}
	
	// MUTATORS
	
	public static void setLocale(final Locale locale) {
		// The new locale is saved to preferences but not pushed to Locale.setDefault; code that
		// reads getLocale() sees the change.
		LocaleSettings.locale = locale;
		
		// store locale settings
		Locale currentLocale = LocaleSettings.locale;
		
		prefs.put("Locale: Language", currentLocale.getLanguage());
	    prefs.put("Locale: Country", currentLocale.getCountry());
	    prefs.put("Locale: Variant", currentLocale.getVariant());
	}
}
