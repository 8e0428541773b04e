/*
 * Shows the preferences panel in a modal option dialog and, only when the user confirms with OK,
 * writes each tab's values to the stored preferences. General settings go through Preferences2 and
 * the unit and locale helpers, while the view, table and structure tabs save themselves.
 * Afterwards the open user interface is rebuilt so the new settings take effect: cached formatters
 * and per-document state are cleared, open about and tools dialogs are recreated at their old
 * positions, and the main frame and document frames are replaced.
 */
package syvidor;

import java.awt.Frame;
import java.awt.Point;
import java.util.Locale;

import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * Changes the program's user settings.
 */
public class PreferencesAction extends Action
{
	/**
	 * Changes the program's settings as specified by the user.
	 */
	@Override
	public final void perform(AppFrame p)
	{
		// Show the preferences dialog
		PreferencesPanel panel = new PreferencesPanel(true);
		panel.refresh();
		String product = TextUtil2.stripTrailingDots
		(LabelResources.getLabel
		 ("Resources/Bundles/Control/Control", "Edit+Preferences+Text", new Object[0]));
		String title = "SyviDor " + product;
		JOptionPane pane = new JOptionPane(panel, JOptionPane.PLAIN_MESSAGE,
		JOptionPane.OK_CANCEL_OPTION);
		// createDialog returns a modal dialog, so setVisible blocks until the user closes it and
		// getValue is read only afterwards.
		pane.createDialog(null, title).setVisible(true);
		// Check what option the user selected
		Object value = pane.getValue();
		// OK yields Integer 0, the value of JOptionPane.OK_OPTION; Cancel yields 2 and closing the
		// window leaves null, so both skip the whole save.
		if ((value != null) && (value instanceof Integer) && (((Integer)value).intValue() == 0))
		{
			// OK pressed, apply settings
			// General preferences
			GeneralPreferencesPanel general = panel.generalPanel;
			// Home location
			Preferences2.setHomeLocation(general.homeLocationPanel.location);
			// Date format
			Preferences2.setDatePattern(general.dateFormatPanel.pattern);
			// Unit settings
			UnitSuiteSettings.saveUnitSuite(general.unitsPanel.units);
			// Help
			Preferences2.setHelpOffline(general.helpPanel.offlineBox.isSelected());
			// Show menu icons
			Preferences2.setShowMenuIcons(general.showMenuIconsBox.isSelected());
			Preferences2.setShowMenuTips(general.showMenuTipsBox.isSelected());
			// Startup
			StartupPanel startup = general.fontPanel;
			// Startup choices map to codes 0 to 3 in button order; if no button is selected,
			// setStartup is not called and the stored choice stays as it was.
			if (startup.noFileButton.isSelected())
			{
				Preferences2.setStartup(0);
			}
			else
			{
				if (startup.newFileButton.isSelected())
				{
					Preferences2.setStartup(1);
				}
				else
				{
					if (startup.latestFileButton.isSelected())
					{
						Preferences2.setStartup(2);
					}
					else
					{
						if (startup.fileChooserButton.isSelected())
						{
							Preferences2.setStartup(3);
						}
					}
				}
			}
			// Language
			LanguagePanel language = general.eastPanel;
			// Only the first selected language button counts, and the locale is stored only when
			// it differs from the current one.
			for (int i = 0; i < LanguagePanel.locales.length; ++i)
			{
				if (language.buttons[i].isSelected())
				{
					if (!LocaleSettings.getLocale().equals(LanguagePanel.locales[i]))
					{
						LocaleSettings.setLocale(LanguagePanel.locales[i]);
					}
					break;
				}
			}
			panel.viewPanel.saveSettings();
			panel.tablePanel.saveSettings();
			panel.structurePanel.saveSettings();
			// Small body data sources
			TextFieldsPreferencesPane fieldsPanel = panel.smallBodyPanel;
			Preferences2.setJplCometUrl(fieldsPanel.firstField.getText());
			Preferences2.setJplNumberedUrl(fieldsPanel.secondField.getText());
			Preferences2.setJplUnnumberedUrl(fieldsPanel.thirdField.getText());
			Preferences2.setMpcCometUrl(fieldsPanel.fourthField.getText());
			Preferences2.setMpcAsteroidUrl(fieldsPanel.fifthField.getText());
			Preferences2.setMpcDailyUrl(fieldsPanel.sixthField.getText());
			Preferences2.setLowellUrl(fieldsPanel.seventhField.getText());
			// Update changes in the application
			Locale newLocale = LocaleSettings.getLocale();
			if (Locale.getDefault() != newLocale)
			{
				// The default locale is switched first, so the resets below run with the new
				// locale in place.
				Locale.setDefault(newLocale);
				AppMain appFrame = AppMain.INSTANCE;
				// Unit-specific labels
				Formatter.resetAll();
				Context document;
				// Clear the cached per-document state
				for (int i = 0; i < appFrame.getDocumentCount(); ++i)
				{
					(document = appFrame.getDocument(i)).toolState = null;
					document.menuHelper = null;
				}
				try
				{
					// Installing the current look and feel again makes UIManager reload its
					// defaults.
					UIManager.setLookAndFeel(UIManager.getLookAndFeel());
				}
				catch (UnsupportedLookAndFeelException x)
				{
					x.printStackTrace();
				}
			}
			AppMain appFrame = AppMain.INSTANCE;
			// Update the about box if it is open
			if (appFrame.aboutDialog != null)
			{
				// The location is kept and the field cleared so getAboutDialog builds a new
				// dialog, which is then placed where the old one was and shown.
				Point location = appFrame.aboutDialog.getLocation();
				appFrame.aboutDialog.setVisible(false);
				appFrame.aboutDialog = null;
				appFrame.getAboutDialog();
				appFrame.aboutDialog.setLocation(location);
				appFrame.aboutDialog.setVisible(true);
			}
			// Update the tools dialog if it is open
			if (appFrame.toolsPanel != null)
			{
				Point location = appFrame.toolsPanel.getLocation();
				appFrame.toolsPanel.setVisible(false);
				appFrame.toolsPanel = null;
				appFrame.getToolsPanel();
				appFrame.toolsPanel.setLocation(location);
				appFrame.toolsPanel.setVisible(true);
			}
			// Recreate the main frame
			boolean settingsShown = appFrame.settings.isVisible();
			// The old main frame's visibility is captured before it is disposed, so the
			// replacement is shown only if the old one was.
			appFrame.settings.setVisible(false);
			appFrame.settings.dispose();
			appFrame.settings = new MainFrame();
			appFrame.settings.setVisible(settingsShown);
			// Formatters are reset again after the main frame is rebuilt, even when the locale did
			// not change.
			Formatter.resetAll();
			// Frame settings
			int count = appFrame.getFrameCount();
			for (int i = count; --i >= 0;)
			{
				Frame window = appFrame.getFrame(count - 1);
				if (window instanceof AppFrame)
				{
					// An application frame is hidden and copied, and the copy is added to its
					// document before the old frame is removed.
					AppFrame frame = (AppFrame)window;
					frame.setVisible(false);
					AppFrame newFrame = frame.copyFrame();
					Context document = appFrame.findDocumentById(frame.document.project);
					document.addFrame(newFrame);
					document.removeFrame(frame);
				}
			}
		}
	}
}
