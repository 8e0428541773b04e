/*
 * Backs the application's settings with the per-user java.util.prefs tree. Most scalar settings
 * are cached in static fields by loadPreferences and written back key by key by their setters.
 * Directories, recent files, per-window layout flags, tool visibility and download addresses are
 * instead read from the tree on every call. Label styles are stored at a base font size but held
 * in memory enlarged by fontSizeAdjustment, so each style setter shrinks before saving and
 * setFontSizeAdjustment rebuilds every style from storage. The static block at the end loads
 * everything, then forces the Object window's status and tool bars off.
 */
package syvidor;

import java.awt.Color;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.prefs.Preferences;

import javax.swing.UIManager;

/**
 * Holds every user setting as static state, loaded from the per-user "SyviDor" preferences node
 * when the class initialises. Each setter updates the field and writes the same key that
 * loadPreferences reads, so a key renamed in one place but not the other silently falls back to
 * its default on the next run.
 */
public final class Preferences2 {

	/**
	 * Captured once when the class initialises, so the look and feel installed at that moment
	 * decides the font family of every default label style that uses it. loadPreferences, run from
	 * the static block at the end, depends on this field and on prefs below. Both are ready by
	 * then because static initialisers run in source order.
	 */
	private static final Font labelFont = UIManager.getFont("Label.font");
	/**
	 * Root of every setting here. Each other node used in this class is a child of it, and node()
	 * creates that child on first access if it does not yet exist.
	 */
	private static final Preferences prefs = Preferences.userRoot().node("SyviDor");

	private static LocationList locationList;
	private static Location homeLocation;
	private static boolean showMenuIcons;
	private static boolean showMenuTips;
	private static boolean helpOffline;
	private static String datePattern;
	private static int startup;
	private static boolean showDialogIcons;
	private static int significantDigits;
	private static double smallestNormal;
	private static double largestNormal;
	private static int smallBodyIndex;
	private static boolean appendSourcesToNames;
	private static boolean appendEpochsToNames;
	private static boolean sortDesignationsByTime;
	private static boolean jumpToHome;
	private static int fontSizeAdjustment;
	private static boolean useRightButtonForNavigation;
	private static boolean antialias;
	/**
	 * Each style field holds the stored style with its font enlarged by fontSizeAdjustment, not
	 * the stored size itself. The getters hand out that enlarged object directly.
	 */
	private static ColorFontSetting starStyle;
	private static ColorFontSetting luminousStyle;
	private static ColorFontSetting reflectiveStyle;
	private static ColorFontSetting closedOrbitStyle;
	private static ColorFontSetting openOrbitStyle;
	private static ColorFontSetting trackStyle;
	private static ColorFontSetting velocityStyle;
	private static ColorFontSetting accelerationStyle;
	private static ColorFontSetting coordinateAxisStyle;
	private static ColorFontSetting j2000EclipticGridStyle;
	private static ColorFontSetting j2000EquatorialGridStyle;
	private static ColorFontSetting jNowEclipticGridStyle;
	private static ColorFontSetting jNowEquatorialGridStyle;
	private static ColorFontSetting galacticGridStyle;
	private static ColorFontSetting horizontalGridStyle;
	private static ColorFontSetting angleStyle;
	private static ColorFontSetting constellationStyle;
	private static ColorFontSetting skeletonStyle;
	private static float rotationSensitivity;
	private static float translationSensitivity;
	private static float mouseWheelSensitivity;
	private static float keyboardSensitivity;
	private static float magnificationSensitivity;
	private static float brightnessSensitivity;
	private static float velocitySensitivity;
	private static float accelerationSensitivity;
	private static float anaglyphSensitivity;
	private static int anaglyphLeftMask;
	private static int anaglyphRightMask;
	private static float fisheyeThreshold;
	private static String tableFontName;
	private static boolean autoResizeColumns;
	private static boolean showCellDetailPopups;
	private static int openNodes;

	/**
	 * Reads each cached field from its key and falls back to the given default when the key is
	 * absent; Preferences also falls back when stored text cannot be parsed as the requested type.
	 * Defaults are evaluated eagerly, so the location lookup and chooseTableFontName run on every
	 * load even when a stored value exists. Calling this again re-reads storage and replaces every
	 * cached field and style.
	 */
	public static void loadPreferences() {
		// These node names must match the ones setLocationList and setHomeLocation save under, or
		// saved values are never read back.
		locationList = new LocationList(prefs.node("Location List"), new LocationList());
		// findDefaultLocation runs on every load, whether or not a home location is stored.
		homeLocation = new Location(prefs.node("Home Location"), LocationLookup.findDefaultLocation());
		showMenuIcons = prefs.getBoolean("Show Menu Icons", getShowMenuIconsDefault());
		showMenuTips = prefs.getBoolean("Show Menu Tips", getShowMenuTipsDefault());
		helpOffline = prefs.getBoolean("Help Offline", getHelpOfflineDefault());
		datePattern = prefs.get("Date Pattern", getDatePatternDefault());
		// Rewrites four-letter year and two-letter day runs to single letters before the check
		// below. For example "yyyy MMM dd" becomes "y MMM d". Only those exact runs change, so
		// "yy" stays "yy".
		datePattern = datePattern.replace("yyyy", "y").replace("dd", "d");
		// A pattern DateTimeFormatter rejects is swapped for the default here rather than failing
		// at format time. setDatePattern neither rewrites nor checks its argument, so a pattern
		// set during a session goes through this rewrite and check only on the next load.
		try {
			DateTimeFormatter.ofPattern(datePattern);
		} catch (IllegalArgumentException exception) {
			datePattern = getDatePatternDefault();
		}
		startup = prefs.getInt("Startup", getStartupDefault());
		// From here to jumpToHome, and again for the sensitivities and fisheye threshold, the
		// defaults are literals with no public *Default method. Their fallback therefore exists
		// only in this method.
		showDialogIcons = prefs.getBoolean("Show Dialog Icons", true);
		significantDigits = prefs.getInt("Significant Digits", -15);
		smallestNormal = prefs.getDouble("Smallest Normal", 0.001);
		largestNormal = prefs.getDouble("Largest Normal", 10000000.0);
		smallBodyIndex = prefs.getInt("Small Body Index", 0);
		appendSourcesToNames = prefs.getBoolean("Append Sources To Names", false);
		appendEpochsToNames = prefs.getBoolean("Append Epochs To Names", false);
		sortDesignationsByTime = prefs.getBoolean("Sort Designations By Time", false);
		jumpToHome = prefs.getBoolean("Jump To Home", true);
		fontSizeAdjustment = prefs.getInt("Font Size Adjustment", getFontSizeAdjustmentDefault());
		useRightButtonForNavigation = prefs.getBoolean("Use Right Button For Navigation", isUseRightButtonForNavigationDefault());
		antialias = prefs.getBoolean("Antialias", isAntialiasDefault());
		// Must run after fontSizeAdjustment is read above, because every init*Style method
		// enlarges by the current value. On the first load that field still holds zero until the
		// line above sets it, so moving this call earlier would leave styles at their base size.
		initStyles();
		rotationSensitivity = prefs.getFloat("Rotation Sensitivity", 1.0f);
		translationSensitivity = prefs.getFloat("Translation Sensitivity", 1.0f);
		mouseWheelSensitivity = prefs.getFloat("Mouse Wheel Sensitivity", 0.02f);
		keyboardSensitivity = prefs.getFloat("Keyboard Sensitivity", 10.0f);
		magnificationSensitivity = prefs.getFloat("Magnification Sensitivity", 1.1f);
		brightnessSensitivity = prefs.getFloat("Brightness Sensitivity", 1.25f);
		velocitySensitivity = prefs.getFloat("Velocity Sensitivity", 10.0f);
		accelerationSensitivity = prefs.getFloat("Acceleration Sensitivity", 10.0f);
		anaglyphSensitivity = prefs.getFloat("Anaglyph Sensitivity", 10.0f);
		anaglyphLeftMask = prefs.getInt("Anaglyph Left Mask", getAnaglyphLeftMaskDefault());
		anaglyphRightMask = prefs.getInt("Anaglyph Right Mask", getAnaglyphRightMaskDefault());
		fisheyeThreshold = prefs.getFloat("Fisheye Threshold", 150.0f);
		// chooseTableFontName is called even when a name is stored. The loaded name is only
		// cached; pushing it into UIManager happens in setTableFontName, not here.
		tableFontName = prefs.get("Table Font Name", chooseTableFontName());
		autoResizeColumns = prefs.getBoolean("Auto-Resize Columns", isAutoResizeColumnsDefault());
		showCellDetailPopups = prefs.getBoolean("Show Cell Detail Popups", isShowCellDetailPopupsDefault());
		openNodes = prefs.getInt("Open Nodes", getOpenNodesDefault());
	}

	/**
	 * Rebuilds all eighteen style fields from their stored nodes, each enlarged by the current
	 * fontSizeAdjustment. This replaces every style object callers may still hold references to
	 * from earlier getters.
	 */
	private static void initStyles() {
		initStarStyle();
		initLuminousStyle();
		initReflectiveStyle();
		initClosedOrbitStyle();
		initOpenOrbitStyle();
		initTrackStyle();
		initVelocityStyle();
		initAccelerationStyle();
		initCoordinateAxisStyle();
		initJ2000EclipticGridStyle();
		initJ2000EquatorialGridStyle();
		initJNowEclipticGridStyle();
		initJNowEquatorialGridStyle();
		initGalacticGridStyle();
		initHorizontalGridStyle();
		initAngleStyle();
		initConstellationStyle();
		initSkeletonStyle();
	}

	/**
	 * Returns the remembered folder for one kind of file dialog, keyed by the enum constant's name
	 * under the "Directory" node. Sample simulations and help default to folders inside the
	 * application directory, and every other kind defaults to the user's home. A stored path is
	 * returned as is, with no check that it still exists.
	 */
	public static File getDirectory(final FileKind dialog) {
		Preferences directoryPrefs = prefs.node("Directory");
		String name = dialog.name();
		String defaultValue;
		// Identity comparison is exact for enum constants. Any kind not listed here takes the
		// home-directory branch.
		if (dialog == FileKind.SAMPLE_SIMULATION) {
			defaultValue = Platform.appDirectory().getPath() + File.separator + "Sample Simulations";
		} else if (dialog == FileKind.HELP) {
			defaultValue = Platform.appDirectory().getPath() + File.separator + "Documents";
		} else {
			defaultValue = System.getProperty("user.home");
		}
		// The default passes through File before getPath, so it takes the same normalised form as
		// paths saved by setDirectory.
		return new File(directoryPrefs.get(name, new File(defaultValue).getPath()));
	}

	/**
	 * Stores the path under the constant's name. From then on getDirectory for that kind returns
	 * it instead of the default.
	 */
	public static void setDirectory(final FileKind dialog, final File file) {
		Preferences directoryPrefs = prefs.node("Directory");
		directoryPrefs.put(dialog.name(), file.getPath());
	}

	/**
	 * Builds the fixed path of the bundled home-location viewpoint under the application
	 * directory. The file is added only when it is present, so a missing sample folder leaves the
	 * list without that entry rather than holding a path to nothing.
	 */
	public static RecentFiles loadDefaultViewpoints() {
		RecentFiles defaultViewpoints = new RecentFiles();
		StringBuilder path = new StringBuilder();
		path.append(Platform.appDirectory().getPath());
		path.append(File.separator).append("Sample Simulations");
		path.append(File.separator).append("English");
		path.append(File.separator).append("Solar System");
		path.append(File.separator).append("Viewpoints");
		path.append(File.separator).append("Home Location.ast");
		File f = new File(path.toString());
		if (f.exists()) {
			defaultViewpoints.add(f);
		}
		return defaultViewpoints;
	}

	/**
	 * Builds a fresh RecentFiles from the "Recent Files" node on every call and passes along the
	 * bundled viewpoint list. Nothing is cached, so changes persist only when handed back through
	 * setRecentFiles.
	 */
	public static RecentFiles getRecentFiles() {
		return new RecentFiles(prefs.node("Recent Files"), loadDefaultViewpoints());
	}

	public static void setRecentFiles(final RecentFiles recentFiles) {
		recentFiles.save(prefs.node("Recent Files"));
	}

    public static LocationList getLocationList() {
		return locationList;
	}

	/**
	 * Keeps the caller's object as the cached list and saves it under the node loadPreferences
	 * reads. Later edits to that object show through getLocationList at once but reach storage
	 * only through another call here.
	 */
	public static void setLocationList(final LocationList locations) {
		locationList = locations;
		locationList.save(prefs.node("Location List"));
	}

	/**
	 * Runs the lookup on every call, unlike the home location, which is resolved once at load time
	 * and then cached.
	 */
	public static Location getDefaultHomeLocation() {
		return LocationLookup.findDefaultLocation();
	}

	public static Location getHomeLocation() {
		return homeLocation;
	}

	/**
	 * Same ownership as setLocationList: the passed object becomes the cached value and is saved
	 * to "Home Location" immediately.
	 */
	public static void setHomeLocation(final Location location) {
		homeLocation = location;
		homeLocation.save(prefs.node("Home Location"));
	}

	// ----- Generic ---------------------------------------------------------------------------------------------------

	public static boolean getShowMenuIconsDefault() {
		// Each public *Default method is also the fallback loadPreferences passes for the matching
		// key. Changing one changes what a user with no stored value gets.
		return false;
	}

	public static boolean isShowMenuIcons() {
		return showMenuIcons;
	}

	/**
	 * Scalar setters follow one order: update the cached field, then write it under the key
	 * loadPreferences reads. java.util.prefs may defer writing that change to its backing store.
	 */
	public static void setShowMenuIcons(final boolean showMenuIcons) {
		Preferences2.showMenuIcons = showMenuIcons;
		prefs.putBoolean("Show Menu Icons", Preferences2.showMenuIcons);
	}

	public static boolean getShowMenuTipsDefault() {
		return true;
	}

	public static boolean isShowMenuTips() {
		return showMenuTips;
	}

	public static void setShowMenuTips(final boolean showMenuTips) {
		Preferences2.showMenuTips = showMenuTips;
		prefs.putBoolean("Show Menu Tips", Preferences2.showMenuTips);
	}

	public static boolean getHelpOfflineDefault() {
		return false;
	}

	public static boolean isHelpOffline() {
		return helpOffline;
	}

	public static void setHelpOffline(final boolean helpOffline) {
		Preferences2.helpOffline = helpOffline;
		prefs.putBoolean("Help Offline", Preferences2.helpOffline);
	}

	/**
	 * In DateTimeFormatter 'u' is the year letter, so this default contains neither rewritten run
	 * and passes the check in loadPreferences unchanged.
	 */
	public static String getDatePatternDefault() {
		return "u MMM d";
	}

	public static String getDatePattern() {
		return datePattern;
	}

	public static void setDatePattern(String datePattern) {
		Preferences2.datePattern = datePattern;
		prefs.put("Date Pattern", Preferences2.datePattern);
	}

	public static int getStartupDefault() {
		return 2;
	}

	public static int getStartup() {
		return startup;
	}

	public static void setStartup(final int startup) {
		Preferences2.startup = startup;
		prefs.putInt("Startup", Preferences2.startup);
	}

	/**
	 * This setting has only a getter, as do significant digits, the normal range, jumpToHome, the
	 * sensitivities and the fisheye threshold. Nothing in this class writes their keys, so each
	 * keeps its loaded value for the whole session.
	 */
	public static boolean isShowDialogIcons() {
		return showDialogIcons;
	}

	// ----- Calculation -----------------------------------------------------------------------------------------------

	public static int getSignificantDigits() {
		// Loaded with a literal default of -15 and returned as read, with no range check or sign
		// change on load.
		return significantDigits;
	}

	public static double getSmallestNormal() {
		// The normal range defaults to 0.001 and 10000000.0. Each bound is read independently, and
		// nothing here relates the two.
		return smallestNormal;
	}

	public static double getLargestNormal() {
		return largestNormal;
	}

	// ----- Databases -------------------------------------------------------------------------------------------------

	public static int getSmallBodyIndex() {
		return smallBodyIndex;
	}

	public static void setSmallBodyIndex(final int smallBodyIndex) {
		// Stored as given, with no range check on the index.
		Preferences2.smallBodyIndex = smallBodyIndex;
		prefs.putInt("Small Body Index", Preferences2.smallBodyIndex);
	}

	public static boolean isAppendSourcesToNames() {
		return appendSourcesToNames;
	}

	public static void setAppendSourcesToNames(final boolean appendSourcesToNames) {
		Preferences2.appendSourcesToNames = appendSourcesToNames;
		prefs.putBoolean("Append Sources To Names", Preferences2.appendSourcesToNames);
	}

	public static boolean isAppendEpochsToNames() {
		return appendEpochsToNames;
	}

	public static void setAppendEpochsToNames(final boolean appendEpochsToNames) {
		Preferences2.appendEpochsToNames = appendEpochsToNames;
		prefs.putBoolean("Append Epochs To Names", Preferences2.appendEpochsToNames);
	}

	public static boolean isSortDesignationsByTime() {
		return sortDesignationsByTime;
	}

	public static void setSortDesignationsByTime(final boolean sortDesignationsByTime) {
		Preferences2.sortDesignationsByTime = sortDesignationsByTime;
		prefs.putBoolean("Sort Designations By Time", Preferences2.sortDesignationsByTime);
	}

	// ----- Layout ----------------------------------------------------------------------------------------------------

	public static boolean isStatusBarShown(final String windowType) {
		// Layout flags live in a child node named after the window type, so "Table" reads "Table
		// Windows". With no stored flag, the status bar shows only for View, Table, Structure and
		// Ephemeris windows. String.equals is case-sensitive, so "view" gets the hidden default.
		Preferences statusPrefs = prefs.node(windowType + " Windows");
		return statusPrefs.getBoolean("Show Status Bar",
				windowType.equals("View") || windowType.equals("Table") || windowType.equals("Structure") || windowType.equals("Ephemeris"));
	}

	/**
	 * Any window-type string creates or reuses its own node. A type spelt differently from the one
	 * used when reading therefore gets separate settings.
	 */
	public static void setStatusBarShown(final String windowType, final boolean showStatusBar) {
		Preferences statusPrefs = prefs.node(windowType + " Windows");
		statusPrefs.putBoolean("Show Status Bar", showStatusBar);
	}

	public static int getStatusBarPositionDefault() {
		return 2;
	}

	/**
	 * Position is a plain int per window type, falling back to getStatusBarPositionDefault, with
	 * no range check here.
	 */
	public static int getStatusBarPosition(final String windowType) {
		Preferences statusPrefs = prefs.node(windowType + " Windows");
		return statusPrefs.getInt("Status Bar Position", getStatusBarPositionDefault());
	}

	public static void setStatusBarPosition(final String windowType, final int position) {
		Preferences statusPrefs = prefs.node(windowType + " Windows");
		statusPrefs.putInt("Status Bar Position", position);
	}

	/**
	 * Uses the same default rule as isStatusBarShown but reads the "Show Tool Bar" key in the same
	 * per-window node, so the two flags are independent.
	 */
	public static boolean isToolBarShown(final String windowType) {
		Preferences statusPrefs = prefs.node(windowType + " Windows");
		return statusPrefs.getBoolean("Show Tool Bar",
				windowType.equals("View") || windowType.equals("Table") || windowType.equals("Structure") || windowType.equals("Ephemeris"));
	}

	public static void setToolBarShown(final String windowType, final boolean showToolBar) {
		Preferences statusPrefs = prefs.node(windowType + " Windows");
		statusPrefs.putBoolean("Show Tool Bar", showToolBar);
	}

	public static int getToolBarPositionDefault() {
		return 0;
	}

	public static int getToolBarPosition(final String windowType) {
		Preferences statusPrefs = prefs.node(windowType + " Windows");
		return statusPrefs.getInt("Tool Bar Position", getToolBarPositionDefault());
	}

	public static void setToolBarPosition(final String windowType, final int position) {
		Preferences statusPrefs = prefs.node(windowType + " Windows");
		statusPrefs.putInt("Tool Bar Position", position);
	}

	/**
	 * Only View windows show the palette when no flag is stored.
	 */
	public static boolean isToolPaletteShown(final String windowType) {
		Preferences statusPrefs = prefs.node(windowType + " Windows");
		return statusPrefs.getBoolean("Show Tool Palette", windowType.equals("View"));
	}

	public static void setToolPaletteShown(final String windowType, final boolean showToolPalette) {
		Preferences statusPrefs = prefs.node(windowType + " Windows");
		statusPrefs.putBoolean("Show Tool Palette", showToolPalette);
	}

	/**
	 * Expansion state lives in one shared "Tool Palette Expanded" node keyed by window type, not
	 * in "<type> Windows", and defaults to expanded.
	 */
	public static boolean isToolPaletteExpanded(final String windowType) {
		Preferences stripListPrefs = prefs.node("Tool Palette Expanded");
		return stripListPrefs.getBoolean(windowType, true);
	}

	public static void setToolPaletteExpanded(final String windowType, final boolean expanded) {
		Preferences stripListPrefs = prefs.node("Tool Palette Expanded");
		stripListPrefs.putBoolean(windowType, expanded);
	}

	/**
	 * Fetches the resource label on every call, even when a stored flag exists, because Java
	 * evaluates the default argument before getBoolean runs. For example, a label "XS" gives a
	 * default of shown, while "XSS" or "SX" gives hidden.
	 */
	public static boolean isToolShown(final String tool) {
		Preferences toolPrefs = prefs.node("Show Tool");
		// shown by default when the two-character tool type ends in 'S'
		String label = LabelResources.getLabelFromBundle("Resources/Bundles/Control/Control", tool + "+ToolType", new Object[0]);
		return toolPrefs.getBoolean(tool, label.length() == 2 && label.charAt(1) == 'S');
	}

	public static void setToolShown(final String tool, final boolean showTool) {
		Preferences toolPrefs = prefs.node("Show Tool");
		toolPrefs.putBoolean(tool, showTool);
	}

	public static boolean isJumpToHome() {
		return jumpToHome;
	}

	// ----- View ------------------------------------------------------------------------------------------------------

	public static int getFontSizeAdjustmentDefault() {
		return 2;
	}

	public static int getFontSizeAdjustment() {
		return fontSizeAdjustment;
	}

	/**
	 * Assigns the field before initStyles so the rebuilt styles use the new amount. Style setters
	 * save the base size, so rebuilding from storage does not compound the change. For example, a
	 * stored 11-point star label becomes 11 + 3 = 14 points after a change to 3, rather than 13 +
	 * 3.
	 */
	public static void setFontSizeAdjustment(int fontSizeAdjustment) {
		Preferences2.fontSizeAdjustment = fontSizeAdjustment;
		prefs.putInt("Font Size Adjustment", Preferences2.fontSizeAdjustment);
		initStyles();
	}

	/**
	 * Adds fontSizeAdjustment to the integer point size and keeps name, style bits and colour.
	 * With the default adjustment of 2, an 11-point base becomes 13 points.
	 */
	private static ColorFontSetting enlargeStyleFont(final ColorFontSetting style) {
		Color color = style.color;
		Font font = style.font;
		return new ColorFontSetting(color, new Font(font.getName(), font.getStyle(), font.getSize() + fontSizeAdjustment));
	}

	/**
	 * Inverse of enlargeStyleFont, used before saving: with adjustment 2, a 13-point in-memory
	 * style is stored as 11. The pair cancels out only while the adjustment stays the same between
	 * the two calls.
	 */
	private static ColorFontSetting shrinkStyleFont(final ColorFontSetting style) {
		Color color = style.color;
		Font font = style.font;
		return new ColorFontSetting(color, new Font(font.getName(), font.getStyle(), font.getSize() - fontSizeAdjustment));
	}

	// ----- Navigate --------------------------------------------------------------------------------------------------

	public static boolean isUseRightButtonForNavigationDefault() {
		return false;
	}

	public static boolean isUseRightButtonForNavigation() {
		return useRightButtonForNavigation;
	}

	public static void setUseRightButtonForNavigation(final boolean useRightButtonForNavigation) {
		Preferences2.useRightButtonForNavigation = useRightButtonForNavigation;
		prefs.putBoolean("Use Right Button For Navigation", Preferences2.useRightButtonForNavigation);
	}

	// ----- Object ----------------------------------------------------------------------------------------------------

	public static boolean isAntialiasDefault() {
		return true;
	}

	public static boolean isAntialias() {
		return antialias;
	}

	public static void setAntialias(final boolean antialias) {
		Preferences2.antialias = antialias;
		prefs.putBoolean("Antialias", Preferences2.antialias);
	}

	// star
	private static void initStarStyle() {
		// Reads the base style from the "Star Style" node, giving ColorFontSetting the default
		// built below, then enlarges it. The default's 11 points appear as 13 with the default
		// adjustment.
		ColorFontSetting tempStarStyle = new ColorFontSetting(prefs.node("Star Style"), createDefaultStarStyle());
		starStyle = enlargeStyleFont(tempStarStyle);
	}

	private static ColorFontSetting createDefaultStarStyle() {
		Color color = Color.LIGHT_GRAY;
		Font font = new Font(labelFont.getName(), Font.PLAIN, 11);
		return new ColorFontSetting(color, font);
	}

	/**
	 * Star, constellation and skeleton styles have no setter here, so their nodes are only ever
	 * read.
	 */
	public static ColorFontSetting getStarStyle() {
		return starStyle;
	}

	// luminous reflective
	private static void initLuminousStyle() {
		ColorFontSetting tempLuminousStyle = new ColorFontSetting(prefs.node("Luminous Style"), createDefaultLuminousStyle());
		luminousStyle = enlargeStyleFont(tempLuminousStyle);
	}

	public static ColorFontSetting createDefaultLuminousStyle() {
		Color color = new Color(57, 255, 57);	// 0x39ff39
		Font font = new Font(labelFont.getName(), Font.PLAIN, 11);
		return new ColorFontSetting(color, font);
	}

	public static ColorFontSetting getLuminousStyle() {
		return luminousStyle;
	}

	/**
	 * Keeps the caller's enlarged object in memory but saves a shrunk copy. The stored size
	 * therefore stays the base size that initLuminousStyle enlarges again on the next load.
	 */
	public static void setLuminousStyle(final ColorFontSetting luminousStyle) {
		Preferences2.luminousStyle = luminousStyle;
		ColorFontSetting tempLuminousStyle = shrinkStyleFont(luminousStyle);
		tempLuminousStyle.savePreferences(prefs.node("Luminous Style"));
	}

	private static void initReflectiveStyle() {
		ColorFontSetting tempReflectiveStyle = new ColorFontSetting(prefs.node("Reflective Style"), createDefaultReflectiveStyle());
		reflectiveStyle = enlargeStyleFont(tempReflectiveStyle);
	}

	private static ColorFontSetting createDefaultReflectiveStyle() {
		Color color = new Color(57, 255, 57);	// 0x39ff39
		// Same colour as the luminous default but one point smaller, 10 against 11, so the two
		// differ only in size until customised.
		Font font = new Font(labelFont.getName(), Font.PLAIN, 10);
		return new ColorFontSetting(color, font);
	}

	public static ColorFontSetting getReflectiveStyle() {
		return reflectiveStyle;
	}

	public static void setReflectiveStyle(final ColorFontSetting reflectiveStyle) {
		Preferences2.reflectiveStyle = reflectiveStyle;
		ColorFontSetting tempReflectiveStyle = shrinkStyleFont(reflectiveStyle);
		tempReflectiveStyle.savePreferences(prefs.node("Reflective Style"));
	}

	// orbit
	private static void initClosedOrbitStyle() {
		ColorFontSetting tempClosedOrbitStyle = new ColorFontSetting(prefs.node("Closed Orbit Style"), createDefaultClosedOrbitStyle());
		closedOrbitStyle = enlargeStyleFont(tempClosedOrbitStyle);
	}

	public static ColorFontSetting createDefaultClosedOrbitStyle() {
		Color color = new Color(85, 85, 255);	// 0x5555ff
		Font font = new Font(labelFont.getName(), Font.PLAIN, 12);
		return new ColorFontSetting(color, font);
	}

	public static ColorFontSetting getClosedOrbitStyle() {
		return closedOrbitStyle;
	}

	/**
	 * Uses the same enlarge-in-memory, shrink-on-save pattern as setLuminousStyle. The node name
	 * must match the one in initClosedOrbitStyle, or the saved style is never read back.
	 */
	public static void setClosedOrbitStyle(final ColorFontSetting style) {
		Preferences2.closedOrbitStyle = style;
		ColorFontSetting tempClosedOrbitStyle = shrinkStyleFont(style);
		tempClosedOrbitStyle.savePreferences(prefs.node("Closed Orbit Style"));
	}

	private static void initOpenOrbitStyle() {
		ColorFontSetting tempOpenOrbitStyle = new ColorFontSetting(prefs.node("Open Orbit Style"), createDefaultOpenOrbitStyle());
		openOrbitStyle = enlargeStyleFont(tempOpenOrbitStyle);
	}

	public static ColorFontSetting createDefaultOpenOrbitStyle() {
		Color color = new Color(255, 57, 57);	// 0xff3939
		Font font = new Font(labelFont.getName(), Font.PLAIN, 12);
		return new ColorFontSetting(color, font);
	}

	public static ColorFontSetting getOpenOrbitStyle() {
		return openOrbitStyle;
	}

	public static void setOpenOrbitStyle(final ColorFontSetting style) {
		Preferences2.openOrbitStyle = style;
		ColorFontSetting tempOpenOrbitStyle = shrinkStyleFont(style);
		tempOpenOrbitStyle.savePreferences(prefs.node("Open Orbit Style"));
	}

	// track and vectors
	private static void initTrackStyle() {
		ColorFontSetting tempTrackStyle = new ColorFontSetting(prefs.node("Track Style"), createDefaultTrackStyle());
		trackStyle = enlargeStyleFont(tempTrackStyle);
	}

	public static ColorFontSetting createDefaultTrackStyle() {
		Color color = new Color(255, 57, 255);
		Font font = new Font(labelFont.getName(), Font.PLAIN, 11);
		return new ColorFontSetting(color, font);
	}

	public static ColorFontSetting getTrackStyle() {
		return trackStyle;
	}

	/**
	 * Saves a shrunk copy under "Track Style". If the caller's style was not enlarged by the
	 * current adjustment, the stored base size ends up smaller than intended by that amount.
	 */
	public static void setTrackStyle(final ColorFontSetting style) {
		Preferences2.trackStyle = style;
		ColorFontSetting tempTrackStyle = shrinkStyleFont(style);
		tempTrackStyle.savePreferences(prefs.node("Track Style"));
	}

	private static void initVelocityStyle() {
		ColorFontSetting tempVelocityStyle = new ColorFontSetting(prefs.node("Velocity Style"), createDefaultVelocityStyle());
		velocityStyle = enlargeStyleFont(tempVelocityStyle);
	}

	public static ColorFontSetting createDefaultVelocityStyle() {
		Color color = new Color(255, 255, 57);
		Font font = new Font(labelFont.getName(), Font.PLAIN, 11);
		return new ColorFontSetting(color, font);
	}

	public static ColorFontSetting getVelocityStyle() {
		return velocityStyle;
	}

	public static void setVelocityStyle(final ColorFontSetting style) {
		Preferences2.velocityStyle = style;
		ColorFontSetting tempVelocityStyle = shrinkStyleFont(style);
		tempVelocityStyle.savePreferences(prefs.node("Velocity Style"));
	}

	private static void initAccelerationStyle() {
		ColorFontSetting tempAccelerationStyle = new ColorFontSetting(prefs.node("Acceleration Style"), createDefaultAccelerationStyle());
		accelerationStyle = enlargeStyleFont(tempAccelerationStyle);
	}

	public static ColorFontSetting createDefaultAccelerationStyle() {
		Color color = new Color(57, 255, 255);
		Font font = new Font(labelFont.getName(), Font.PLAIN, 11);
		return new ColorFontSetting(color, font);
	}

	public static ColorFontSetting getAccelerationStyle() {
		return accelerationStyle;
	}

	public static void setAccelerationStyle(final ColorFontSetting style) {
		Preferences2.accelerationStyle = style;
		ColorFontSetting tempAccelerationStyle = shrinkStyleFont(style);
		tempAccelerationStyle.savePreferences(prefs.node("Acceleration Style"));
	}

	// grid and angle
	private static void initCoordinateAxisStyle() {
		ColorFontSetting tempCoordinateAxisStyle = new ColorFontSetting(prefs.node("Coordinate Axis Style"), createDefaultCoordinateAxisStyle());
		coordinateAxisStyle = enlargeStyleFont(tempCoordinateAxisStyle);
	}

	public static ColorFontSetting createDefaultCoordinateAxisStyle() {
		Color color = new Color(255, 142, 57);
		// Unlike the other defaults, this uses the logical serif family at 15 points rather than
		// the captured label font, so it does not follow the look and feel.
		Font font = new Font(Font.SERIF, Font.PLAIN, 15);
		return new ColorFontSetting(color, font);
	}

	public static ColorFontSetting getCoordinateAxisStyle() {
		return coordinateAxisStyle;
	}

	public static void setCoordinateAxisStyle(final ColorFontSetting style) {
		Preferences2.coordinateAxisStyle = style;
		ColorFontSetting tempCoordinateAxisStyle = shrinkStyleFont(style);
		tempCoordinateAxisStyle.savePreferences(prefs.node("Coordinate Axis Style"));
	}

	private static void initJ2000EclipticGridStyle() {
		ColorFontSetting tempJ2000EclipticGridStyle = new ColorFontSetting(prefs.node("J2000 Ecliptic Grid Style"), createDefaultJ2000EclipticGridStyle());
		j2000EclipticGridStyle = enlargeStyleFont(tempJ2000EclipticGridStyle);
	}

	public static ColorFontSetting createDefaultJ2000EclipticGridStyle() {
		Color color = new Color(192, 255, 57);
		Font font = new Font(labelFont.getName(), Font.PLAIN, 12);
		return new ColorFontSetting(color, font);
	}

	public static ColorFontSetting getJ2000EclipticGridStyle() {
		return j2000EclipticGridStyle;
	}

	public static void setJ2000EclipticGridStyle(final ColorFontSetting style) {
		Preferences2.j2000EclipticGridStyle = style;
		ColorFontSetting tempJ2000EclipticGridStyle = shrinkStyleFont(style);
		tempJ2000EclipticGridStyle.savePreferences(prefs.node("J2000 Ecliptic Grid Style"));
	}

	private static void initJ2000EquatorialGridStyle() {
		ColorFontSetting tempJ2000EquatorialGridStyle = new ColorFontSetting(prefs.node("J2000 Equatorial Grid Style"), createDefaultJ2000EquatorialGridStyle());
		j2000EquatorialGridStyle = enlargeStyleFont(tempJ2000EquatorialGridStyle);
	}

	public static ColorFontSetting createDefaultJ2000EquatorialGridStyle() {
		Color color = new Color(255, 255, 192);
		Font font = new Font(labelFont.getName(), Font.PLAIN, 12);
		return new ColorFontSetting(color, font);
	}

	public static ColorFontSetting getJ2000EquatorialGridStyle() {
		return j2000EquatorialGridStyle;
	}

	public static void setJ2000EquatorialGridStyle(final ColorFontSetting style) {
		Preferences2.j2000EquatorialGridStyle = style;
		ColorFontSetting tempJ2000EquatorialGridStyle = shrinkStyleFont(style);
		tempJ2000EquatorialGridStyle.savePreferences(prefs.node("J2000 Equatorial Grid Style"));
	}

	private static void initJNowEclipticGridStyle() {
		ColorFontSetting tempJNowEclipticGridStyle = new ColorFontSetting(prefs.node("JNow Ecliptic Grid Style"), createDefaultJNowEclipticGridStyle());
		jNowEclipticGridStyle = enlargeStyleFont(tempJNowEclipticGridStyle);
	}

	public static ColorFontSetting createDefaultJNowEclipticGridStyle() {
		Color color = new Color(255, 192, 57);
		Font font = new Font(labelFont.getName(), Font.PLAIN, 12);
		return new ColorFontSetting(color, font);
	}

	public static ColorFontSetting getJNowEclipticGridStyle() {
		return jNowEclipticGridStyle;
	}

	public static void setJNowEclipticGridStyle(final ColorFontSetting style) {
		Preferences2.jNowEclipticGridStyle = style;
		ColorFontSetting tempJNowEclipticGridStyle = shrinkStyleFont(style);
		tempJNowEclipticGridStyle.savePreferences(prefs.node("JNow Ecliptic Grid Style"));
	}

	private static void initJNowEquatorialGridStyle() {
		ColorFontSetting tempJNowEquatorialGridStyle = new ColorFontSetting(prefs.node("JNow Equatorial Grid Style"), createDefaultJNowEquatorialGridStyle());
		jNowEquatorialGridStyle = enlargeStyleFont(tempJNowEquatorialGridStyle);
	}

	public static ColorFontSetting createDefaultJNowEquatorialGridStyle() {
		Color color = new Color(255, 192, 255);
		Font font = new Font(labelFont.getName(), Font.PLAIN, 12);
		return new ColorFontSetting(color, font);
	}

	public static ColorFontSetting getJNowEquatorialGridStyle() {
		return jNowEquatorialGridStyle;
	}

	public static void setJNowEquatorialGridStyle(final ColorFontSetting style) {
		Preferences2.jNowEquatorialGridStyle = style;
		ColorFontSetting tempJNowEquatorialGridStyle = shrinkStyleFont(style);
		tempJNowEquatorialGridStyle.savePreferences(prefs.node("JNow Equatorial Grid Style"));
	}

	private static void initGalacticGridStyle() {
		ColorFontSetting tempGalacticGridStyle = new ColorFontSetting(prefs.node("Galactic Grid Style"), createDefaultGalacticGridStyle());
		galacticGridStyle = enlargeStyleFont(tempGalacticGridStyle);
	}

	public static ColorFontSetting createDefaultGalacticGridStyle() {
		Color color = new Color(192, 255, 255);
		Font font = new Font(labelFont.getName(), Font.PLAIN, 12);
		return new ColorFontSetting(color, font);
	}

	public static ColorFontSetting getGalacticGridStyle() {
		return galacticGridStyle;
	}

	public static void setGalacticGridStyle(final ColorFontSetting style) {
		Preferences2.galacticGridStyle = style;
		ColorFontSetting tempGalacticGridStyle = shrinkStyleFont(style);
		tempGalacticGridStyle.savePreferences(prefs.node("Galactic Grid Style"));
	}

	private static void initHorizontalGridStyle() {
		ColorFontSetting tempHorizontalGridStyle = new ColorFontSetting(prefs.node("Horizontal Grid Style"), createDefaultHorizontalGridStyle());
		horizontalGridStyle = enlargeStyleFont(tempHorizontalGridStyle);
	}

	public static ColorFontSetting createDefaultHorizontalGridStyle() {
		Color color = new Color(203, 203, 255);
		Font font = new Font(labelFont.getName(), Font.PLAIN, 12);
		return new ColorFontSetting(color, font);
	}

	public static ColorFontSetting getHorizontalGridStyle() {
		return horizontalGridStyle;
	}

	public static void setHorizontalGridStyle(final ColorFontSetting style) {
		Preferences2.horizontalGridStyle = style;
		ColorFontSetting tempHorizontalGridStyle = shrinkStyleFont(style);
		tempHorizontalGridStyle.savePreferences(prefs.node("Horizontal Grid Style"));
	}

	private static void initAngleStyle() {
		ColorFontSetting tempAngleStyle = new ColorFontSetting(prefs.node("Angle Style"), createDefaultAngleStyle());
		angleStyle = enlargeStyleFont(tempAngleStyle);
	}

	public static ColorFontSetting createDefaultAngleStyle() {
		Color color = new Color(255, 192, 57);
		Font font = new Font(labelFont.getName(), Font.PLAIN, 12);
		return new ColorFontSetting(color, font);
	}

	public static ColorFontSetting getAngleStyle() {
		return angleStyle;
	}

	public static void setAngleStyle(final ColorFontSetting style) {
		Preferences2.angleStyle = style;
		ColorFontSetting tempAngleStyle = shrinkStyleFont(style);
		tempAngleStyle.savePreferences(prefs.node("Angle Style"));
	}

	// constellation and skeleton
	private static void initConstellationStyle() {
		ColorFontSetting tempConstellationStyle = new ColorFontSetting(prefs.node("Constellation Style"), createDefaultConstellationStyle());
		constellationStyle = enlargeStyleFont(tempConstellationStyle);
	}

	private static ColorFontSetting createDefaultConstellationStyle() {
		Color color = new Color(142, 57, 57);	// 0x8e3939
		// The only bold default. enlargeStyleFont copies the style bits, so the bold survives
		// resizing.
		Font font = new Font(labelFont.getName(), Font.BOLD, 13);
		return new ColorFontSetting(color, font);
	}

	public static ColorFontSetting getConstellationStyle() {
		return constellationStyle;
	}

	private static void initSkeletonStyle() {
		ColorFontSetting tempSkeletonStyle = new ColorFontSetting(prefs.node("Skeleton Style"), createDefaultSkeletonStyle());
		skeletonStyle = enlargeStyleFont(tempSkeletonStyle);
	}

	private static ColorFontSetting createDefaultSkeletonStyle() {
		Color color = new Color(200, 200, 57);	// 0xc8c839
		Font font = new Font(labelFont.getName(), Font.PLAIN, 13);
		return new ColorFontSetting(color, font);
	}

	public static ColorFontSetting getSkeletonStyle() {
		return skeletonStyle;
	}

	// ----- Sensitivity -----------------------------------------------------------------------------------------------

	public static float getRotationSensitivity() {
		return rotationSensitivity;
	}

	public static float getTranslationSensitivity() {
		return translationSensitivity;
	}

	public static float getMouseWheelSensitivity() {
		return mouseWheelSensitivity;
	}

	public static float getKeyboardSensitivity() {
		return keyboardSensitivity;
	}

	public static float getMagnificationSensitivity() {
		return magnificationSensitivity;
	}

	public static float getBrightnessSensitivity() {
		return brightnessSensitivity;
	}

	public static float getVelocitySensitivity() {
		return velocitySensitivity;
	}

	public static float getAccelerationSensitivity() {
		return accelerationSensitivity;
	}

	public static float getAnaglyphSensitivity() {
		return anaglyphSensitivity;
	}

	public static int getAnaglyphLeftMaskDefault() {
		return 0xff0000;	// red filter
	}

	public static int getAnaglyphLeftMask() {
		return anaglyphLeftMask;
	}

	public static void setAnaglyphLeftMask(final int anaglyphLeftMask) {
		Preferences2.anaglyphLeftMask = anaglyphLeftMask;
		prefs.putInt("Anaglyph Left Mask", Preferences2.anaglyphLeftMask);
	}

	public static int getAnaglyphRightMaskDefault() {
		return 0xffff;
	}

	public static int getAnaglyphRightMask() {
		return anaglyphRightMask;
	}

	public static void setAnaglyphRightMask(final int anaglyphRightMask) {
		Preferences2.anaglyphRightMask = anaglyphRightMask;
		prefs.putInt("Anaglyph Right Mask", Preferences2.anaglyphRightMask);
	}

	public static float getFisheyeThreshold() {
		return fisheyeThreshold;
	}

	// ----- Table -----------------------------------------------------------------------------------------------------

	public static String chooseTableFontName() {
		// choose a monospaced font that is likely to be present
		String[] preferredFonts;

		// BuildFlags picks one candidate list. Each list is in preference order, and the loop
		// below returns the first name that is installed.
		if (BuildFlags.isMac) {
			preferredFonts = new String[]{
				"Lucida Sans Typewriter",
				"Lucida Console",
				"Menlo",
				"Monaco",
			};
		} else if (BuildFlags.isWindows) {
			preferredFonts = new String[]{
				"Consolas",
				"Courier New",
			};
		} else {
			preferredFonts = new String[]{
				"Lucida Console",
			};
		}

		// Sorted because binarySearch needs ascending order. The match is exact and
		// case-sensitive, so a family reported with other capitalisation is not found.
		String[] availableFonts = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
		Arrays.sort(availableFonts);

		for (int i = 0; i < preferredFonts.length; ++i) {
			if (Arrays.binarySearch(availableFonts, preferredFonts[i]) >= 0) {
				return preferredFonts[i];
			}
		}

		// The logical monospaced family, which Java maps to an installed face, is used when no
		// candidate is present.
		return Font.MONOSPACED;
	}

	public static String getTableFontName() {
		return tableFontName;
	}

	/**
	 * Besides persisting the name, this replaces the Swing defaults for table cells and headers.
	 * Only components whose UI is installed or updated afterwards pick up the change. The size is
	 * fixed at 12 points and is not scaled by fontSizeAdjustment.
	 */
	public static void setTableFontName(final String tableFontName) {
		Preferences2.tableFontName = tableFontName;
		prefs.put("Table Font Name", Preferences2.tableFontName);
		// A name that is not installed still yields a Font, which Java renders with its default
		// family.
		Font font = new Font(Preferences2.tableFontName, Font.PLAIN, 12);
		UIManager.put("Table.font", font);
		UIManager.put("TableHeader.font", font);
	}

	public static boolean isAutoResizeColumnsDefault() {
		return false;
	}

	public static boolean isAutoResizeColumns() {
		return autoResizeColumns;
	}

	public static void setAutoResizeColumns(final boolean autoResizeColumns) {
		Preferences2.autoResizeColumns = autoResizeColumns;
		prefs.putBoolean("Auto-Resize Columns", Preferences2.autoResizeColumns);
	}

	public static boolean isShowCellDetailPopupsDefault() {
		return true;
	}

	public static boolean isShowCellDetailPopups() {
		return showCellDetailPopups;
	}

	public static void setShowCellDetailPopups(final boolean showCellDetailPopups) {
		Preferences2.showCellDetailPopups = showCellDetailPopups;
		prefs.putBoolean("Show Cell Detail Popups", Preferences2.showCellDetailPopups);
	}

	// ----- Tree ------------------------------------------------------------------------------------------------------

	public static int getOpenNodesDefault() {
		// The default count of open nodes is 1. Like other ints here, the value is stored without
		// a range check.
		return 1;
	}

	public static int getOpenNodes() {
		return openNodes;
	}

	public static void setOpenNodes(final int openNodes) {
		Preferences2.openNodes = openNodes;
		prefs.putInt("Open Nodes", Preferences2.openNodes);
	}

	// ----- Databases -------------------------------------------------------------------------------------------------

	public static String getJplCometUrlDefault() {
		// Download addresses are not cached: each getter reads storage, so the next call after a
		// setter sees the new value, and the *Default value applies whenever the key is absent.
		return "https://ssd.jpl.nasa.gov/dat/ELEMENTS.COMET";
	}

	public static String getJplCometUrl() {
		return prefs.get("JPL Comets", getJplCometUrlDefault());
	}

	/**
	 * Stores the text exactly as given, with no check that it parses as an address.
	 */
	public static void setJplCometUrl(final String location) {
		prefs.put("JPL Comets", location);
	}

	public static String getJplNumberedUrlDefault() {
		return "https://ssd.jpl.nasa.gov/dat/ELEMENTS.NUMBR";
	}

	public static String getJplNumberedUrl() {
		return prefs.get("JPL Numbered Asteroids", getJplNumberedUrlDefault());
	}

	public static void setJplNumberedUrl(final String location) {
		prefs.put("JPL Numbered Asteroids", location);
	}

	public static String getJplUnnumberedUrlDefault() {
		return "https://ssd.jpl.nasa.gov/dat/ELEMENTS.UNNUM";
	}

	public static String getJplUnnumberedUrl() {
		return prefs.get("JPL Unnumbered Asteroids", getJplUnnumberedUrlDefault());
	}

	public static void setJplUnnumberedUrl(final String location) {
		prefs.put("JPL Unnumbered Asteroids", location);
	}

	public static String getMpcCometUrlDefault() {
		return "https://www.minorplanetcenter.net/iau/Ephemerides/Comets/Soft00Cmt.txt";
	}

	public static String getMpcCometUrl() {
		return prefs.get("MPC Comets", getMpcCometUrlDefault());
	}

	public static void setMpcCometUrl(final String location) {
		prefs.put("MPC Comets", location);
	}

	public static String getMpcAsteroidUrlDefault() {
		return "https://www.minorplanetcenter.net/iau/MPCORB/MPCORB.DAT.gz";
	}

	public static String getMpcAsteroidUrl() {
		return prefs.get("MPC Asteroids", getMpcAsteroidUrlDefault());
	}

	public static void setMpcAsteroidUrl(final String location) {
		prefs.put("MPC Asteroids", location);
	}

	public static String getMpcDailyUrlDefault() {
		return "https://www.minorplanetcenter.net/iau/MPCORB/DAILY.DAT";
	}

	public static String getMpcDailyUrl() {
		return prefs.get("MPC Asteroids Daily", getMpcDailyUrlDefault());
	}

	public static void setMpcDailyUrl(final String location) {
		prefs.put("MPC Asteroids Daily", location);
	}

	public static String getLowellUrlDefault() {
		return "https://ftp.lowell.edu/pub/elgb/astorb.dat.gz";
	}

	public static String getLowellUrl() {
		return prefs.get("Lowell Asteroids", getLowellUrlDefault());
	}

	public static void setLowellUrl(final String location) {
		prefs.put("Lowell Asteroids", location);
	}

	// ----- Initialization --------------------------------------------------------------------------------------------

	static {
		// Runs after the static fields above are initialised, so prefs and labelFont exist when
		// loadPreferences uses them. The two writes that follow reset the Object window bars to
		// hidden on every class load, replacing whatever was stored for them during the previous
		// session.
		loadPreferences();
		setStatusBarShown("Object", false);
		setToolBarShown("Object", false);
	}

}
