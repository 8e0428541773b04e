package syvidor;

import java.util.Locale;

/**
 * Static platform and build switches. The platform flags are read once from the "os.name"
 * property; the others are fixed when the program is built.
 */
public final class BuildFlags
{
	/**
	 * A missing property gives "", which leaves every platform flag false. Locale.ENGLISH keeps
	 * the lowercasing independent of the user's locale.
	 */
	private static final String osName = System.getProperty("os.name", "").toLowerCase(Locale.ENGLISH);

	/** True on Mac OS. */
	public static final boolean isMac = osName.startsWith("mac");

	/** True on Windows. */
	public static final boolean isWindows = osName.startsWith("windows");

	/** True on Linux. */
	public static final boolean isLinux = osName.startsWith("linux");

	/** Frames follow the Mac style: no icon images on frames, no title on the tool palette. */
	public static final boolean macStyle = isMac;

	/** The Preferences item sits in the application menu, which is named after the program. */
	public static final boolean syviDor = isMac;

	/** Search fields ask the look and feel for its search variant. */
	public static final boolean useSearchVariant = isMac;

	/** Tool bar buttons use the icon button type of the look and feel. */
	public static final boolean iconButtons = isMac;

	/** Tool palette buttons are made square. */
	public static final boolean sizedButtons = false;

	/** Mac layout adjustments: small size variants and the Mac order of dialog buttons. */
	public static final boolean enabled = isMac;

	/** Floating dialogs report the focus of their owner, and column cells are at most 24 pixels high. */
	public static final boolean legacyMode = false;

	/** Write errors tell a file that cannot be overwritten from other write errors. */
	public static final boolean isLegacyDialog = false;

	/** The fault report leaves out the file separator. */
	public static final boolean hideSeparator = false;

	/** Debugging output. */
	public static final boolean debug = false;

	/** Portable installation: the program works in its own folder and always opens as the startup preference says. */
	public static final boolean portable = false;

	/**
	 * Holds constants only and is never instantiated.
	 */
	private BuildFlags()
	{
	}
}
