/*
 * Gives implementing preferences panels one help page path, chosen by a build flag.
 */
package syvidor;

public interface PreferencesHelp
{
	public static final String helpPath = ((BuildFlags.syviDor) ? "SyviDor-Help/Menus/SyviDor/Preferences.html" : "SyviDor-Help/Menus/Edit/Preferences.html");
}
