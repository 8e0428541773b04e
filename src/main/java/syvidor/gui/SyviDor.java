package syvidor.gui;

import syvidor.AppLauncher;
import syvidor.AppMain;
import syvidor.BuildFlags;
import syvidor.Dialogs;
import syvidor.Context;
import syvidor.ExitOnOomPrintStream;
import syvidor.ExtensionFileFilter;
import syvidor.FileKind;
import syvidor.JvmVersionCheck;
import syvidor.LabelResources;
import syvidor.LocaleSettings;
import syvidor.Platform;
import syvidor.Preferences2;
import syvidor.RecentFiles;
import syvidor.StarCatalogLoader;
import syvidor.SwingUtils;
import syvidor.WelcomeDialog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.Locale;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public final class SyviDor {
	// Mac system property that puts the menus at the top of the screen rather than the window.
	// It has to be set before any window or menu is created.
	static {
		System.setProperty("apple.laf.useScreenMenuBar", "true"); //$NON-NLS-1$ //$NON-NLS-2$
		// Set before any class reads the default locale, so the labels and the localized date in
		// the log header both follow the app's locale setting.
		Locale.setDefault(LocaleSettings.getLocale());
	}
	
	/**
	* SyviDor entry point.
	* 
	* @param args Optional paths of files to load upon startup.
	*/
	public static void main(String[] args) {
		// Exit if the JVM version is not supported
		if (!JvmVersionCheck.checkJvmVersion()) return;
		
		// Redirect standard output and standard error to log files.
		try {
			File logFile = Platform.logFile();
			logFile.getParentFile().mkdirs();
			// Autoflush is on, so each println reaches the log file even if the process ends
			// abruptly.
			final PrintStream out = new PrintStream(new BufferedOutputStream(new FileOutputStream(logFile)), true);
			System.setOut(out);
			File errorFile = Platform.errorFile();
			errorFile.getParentFile().mkdirs();
			final PrintStream err = new PrintStream(new BufferedOutputStream(new FileOutputStream(errorFile)), true);
			System.setErr(err);
		} catch (Exception e) {
			// If the redirect fails, output stays on the console streams and startup carries on.
			Dialogs.showError(null, e.toString());
			e.printStackTrace();
		}
		
		// Create log header: time-stamp, OS, version and system info.
		String logHeader = "";
		// Add date and time
		FormatStyle dateFormat = FormatStyle.LONG;
		FormatStyle timeFormat = FormatStyle.LONG;
		String dateTimeStr = DateTimeFormatter.ofLocalizedDateTime(dateFormat, timeFormat)
			.format(ZonedDateTime.now()) + System.lineSeparator();
		logHeader += dateTimeStr;
		// Add OS and architecture info
		String osArchStr = System.getProperty("os.name") + //$NON-NLS-1$
			" : " + System.getProperty("os.version") + //$NON-NLS-1$ //$NON-NLS-2$
			" (" + System.getProperty("os.arch") + //$NON-NLS-1$ //$NON-NLS-2$
			")" + System.lineSeparator();
		logHeader += osArchStr;		
		// Add application version
		String appVersionStr = "SyviDor version 5.4.2" + System.lineSeparator();
		logHeader += appVersionStr;
		// Add Java version
		String javaVersionStr = "Actual JVM = " + JvmVersionCheck.javaVersion +
			", Minimum JVM = 11.0.0" + System.lineSeparator();
		logHeader += javaVersionStr;
		// Add processor and memory info
		logHeader += Platform.systemInfo();
		// Write header out to the standard output PrintStream.
		System.out.println(logHeader);
		// Also write header out to the error PrintStream.
		System.err.println(logHeader);
		
		// Set platform-specific look and feel of application.
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
			System.out.println(e);
		}
		
		// Wrap the error stream so that an out of memory error exits the Java VM.
		System.setErr(new ExitOnOomPrintStream(System.err));
		
		// For portable installations, set the working directory to the app's folder.
		if (BuildFlags.portable) {
			// Must follow the look-and-feel setup and precede any relative file access, which
			// resolves against this folder.
			System.setProperty("user.dir", Platform.appDirectory().getPath()); //$NON-NLS-1$
		}
		
		// Load stars in a low-priority background thread while the GUI starts.
		Thread starLoading = new StarCatalogLoader("Star Loader"); //$NON-NLS-1$
		// Minimum priority keeps catalog loading from slowing down the event dispatch thread while
		// the GUI builds.
		starLoading.setPriority(Thread.MIN_PRIORITY);
		starLoading.start();
		
		// Schedule creation of GUI for later execution by event dispatch thread
		SwingUtilities.invokeLater(new AppLauncher(args));
	}
	
	// Open files or templates according to startup preference.
	public static void openOnStartup(String[] args) {
		// Show Welcome dialog
		if (!(new File(Platform.appDirectory(),"I've Donated.txt")).exists()) {
			WelcomeDialog welcomeDialog = new WelcomeDialog();
			welcomeDialog.setVisible(true);
		}
		
		// Determine simulations on which to open
		if (BuildFlags.portable || args.length == 0) {
			// Open according to startup preference
			AppMain app = AppMain.INSTANCE;
			switch (Preferences2.getStartup()) {
			case 0: break;
			case 1: app.addDocument(new Context()); break;
			case 2: {
				// Uses the in-memory recent-file list when it has entries, otherwise the saved
				// default list, so a fresh session still reopens the last simulation.
				RecentFiles dispatcher = app.dispatcher.size()>0 ? app.dispatcher : Preferences2.loadDefaultViewpoints();
				// If there is no recent file, fall through to the open dialog.
				if (!dispatcher.files.isEmpty()) {
					File file = dispatcher.getFile(0);
					if (SwingUtils.checkReadable(file)) {
						try {
							app.addDocument(new Context(file));
						} catch (IOException e) {
							SwingUtils.reportReadError(file, e);
						}
					}
					// Breaks only when a recent file exists, even if it could not be read; an
					// empty list falls through to the open dialog.
					break;
				}
			}
			// Reached directly with startup preference 3, or by fall-through from case 2 when
			// there is no recent file to reopen.
			case 3: {
				File file = SwingUtils.showFileDialog(app.settings,
					LabelResources.getLabel("Resources/Bundles/Label/Label", "Open", new Object[0]),
					0, FileKind.SAMPLE_SIMULATION, null,
					new ExtensionFileFilter(".ast"),
					LabelResources.getLabel("Resources/Bundles/Label/Label", "Simulations", new Object[0]));
				if (file != null && SwingUtils.checkReadable(file)) {
					try {
						app.addDocument(new Context(file));
					} catch (IOException e) {
						SwingUtils.reportReadError(file, e);
					}
				}
				break;
			}
			// Any stored startup value other than 0 to 3 stops startup here rather than opening
			// nothing silently.
			default: throw new AssertionError(Preferences2.getStartup());
			}
			// If no document is open and the screen menu bar is disabled, open a new document
			// so that the application is not left without windows.
			if (!SwingUtils.isScreenMenuBarEnabled() && app.getDocumentCount() == 0) {
				app.addDocument(new Context());
			}
		} else {
			// Open simulations specified on the command line
			for (int i=0; i<args.length; i++) {
				System.out.println("args["+i+"]="+args[i]); //$NON-NLS-1$ //$NON-NLS-2$
				File file = new File(args[i]);
				// A file that is already open is brought to the front instead of being loaded a
				// second time.
				Context document = AppMain.INSTANCE.findDocumentByFile(file);
				if (document == null) {
					if (SwingUtils.checkReadable(file)) {
						try {
							document = new Context(file);
							AppMain.INSTANCE.addDocument(document);
						} catch (IOException e) {
							SwingUtils.reportReadError(file, e);
						}
					}
				} else {
					document.frames.bringAllToFront();
				}
			}
		}
	}
	
	private SyviDor() {} // prevents instantiation
}
