/*
 * Builds the General tab of the preferences editor: a column of buttons and check boxes, a startup
 * panel beneath it and a language panel on the east side. The home location, date format and units
 * panels are not placed in this layout. Each of their buttons' listeners takes the panel from this
 * object's public fields, shows it in an OptionDialog, and reloads it from stored preferences if
 * the dialog is cancelled. loadValues copies stored preferences into every control and subpanel,
 * and PreferencesPanel.refresh calls it for this tab.
 */
package syvidor;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * A panel to allow the user to change general preferences and settings.
 */
public final class GeneralPreferencesPanel extends JPanel
    implements PreferencesHelp {

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Returns the fully qualified class name instead of the component's default description of its
     * state.
     */
    @Override
    public final String toString() {
        return this.getClass().getName();
    }

    /**
     * Home button.
     */
    private JButton homeButton;

    /**
     * Date format button.
     */
    private JButton dateFormatButton;

    /**
     * Units button.
     */
    private JButton unitsButton;

    /**
     * Help button.
     */
    private JButton helpButton;

    /**
     * Show menu icons checkbox.
     */
    public JCheckBox showMenuIconsBox;

    /**
     * Show menu tips checkbox.
     */
    public JCheckBox showMenuTipsBox;

    /**
     * Home location panel.
     */
    public LocationPanel2 homeLocationPanel;

    /**
     * Date format panel.
     */
    public DateFormatPanel dateFormatPanel;

    /**
     * Units panel.
     */
    public UnitsPanel2 unitsPanel;

    /**
     * Online/offline panel.
     */
    public OnlineOfflinePanel helpPanel;

    /**
     * Startup option panel.
     */
    public StartupPanel fontPanel;

    /**
     * Language panel.
     */
    public LanguagePanel eastPanel;

    /**
     * Creates a GeneralPreferencesPanel object.
     */
    public GeneralPreferencesPanel() {
        super();

        // The four button captions get "..." appended here, not from the bundle, while the two
        // check box captions use the bundle text unchanged.
        this.homeButton = new JButton
            (LabelResources.getLabelFromBundle
             ("Resources/Bundles/Preferences/Preferences",
              "HomeLocation+Text") + "...");
        this.dateFormatButton = new JButton
            (LabelResources.getLabelFromBundle
             ("Resources/Bundles/Preferences/Preferences",
              "DateFormat+Text") + "...");
        this.unitsButton = new JButton
            (LabelResources.getLabelFromBundle
             ("Resources/Bundles/Preferences/Preferences",
              "Units+Text") + "...");
        this.helpButton = new JButton
            (LabelResources.getLabelFromBundle
             ("Resources/Bundles/Preferences/Preferences",
              "Help+Text") + "...");
        this.showMenuIconsBox = new JCheckBox
            (LabelResources.getLabelFromBundle
             ("Resources/Bundles/Preferences/Preferences",
              "ShowMenuIcons+Text"));
        this.showMenuTipsBox = new JCheckBox
            (LabelResources.getLabelFromBundle
             ("Resources/Bundles/Preferences/Preferences",
              "ShowMenuTips+Text"));

        // Each subpanel is created once and kept for the life of this panel; the dialogs,
        // loadValues and RestoreDefaultsListener all work on these same instances, so an accepted
        // edit stays in the panel between openings.
        this.homeLocationPanel = new LocationPanel2();
        this.dateFormatPanel = new DateFormatPanel();
        this.unitsPanel = new UnitsPanel2();
        this.helpPanel = new OnlineOfflinePanel();
        this.fontPanel = new StartupPanel();
        this.eastPanel = new LanguagePanel();

        // Each listener receives this whole panel, not a subpanel, and reads the subpanel field
        // only when its button is pressed.
        this.homeButton.addActionListener(new HomeLocationListener(this));
        this.dateFormatButton.addActionListener(new DateFormatButtonListener
                                                (this));
        this.unitsButton.addActionListener(new UnitsButtonListener(this));
        this.helpButton.addActionListener(new HelpListener(this));

        // Each control's mnemonic comes from its own "+Mnemonic" bundle key, read apart from its
        // caption, so caption and mnemonic are localized independently.
        MnemonicBinder homeMnemonic =
            MnemonicBinder.forLabel
            (LabelResources.getLabelFromBundle
             ("Resources/Bundles/Preferences/Preferences",
              "HomeLocation+Mnemonic"));
        homeMnemonic.bind(this.homeButton);

        MnemonicBinder dateFormatMnemonic =
            MnemonicBinder.forLabel
            (LabelResources.getLabelFromBundle
             ("Resources/Bundles/Preferences/Preferences",
              "DateFormat+Mnemonic"));
        dateFormatMnemonic.bind(this.dateFormatButton);

        MnemonicBinder unitsMnemonic =
            MnemonicBinder.forLabel
            (LabelResources.getLabelFromBundle
             ("Resources/Bundles/Preferences/Preferences",
              "Units+Mnemonic"));
        unitsMnemonic.bind(this.unitsButton);
        
        MnemonicBinder helpMnemonic =
            MnemonicBinder.forLabel
            (LabelResources.getLabelFromBundle
             ("Resources/Bundles/Preferences/Preferences",
              "Help+Mnemonic"));
        helpMnemonic.bind(this.helpButton);
        
        MnemonicBinder showIconsMnemonic =
            MnemonicBinder.forLabel
            (LabelResources.getLabelFromBundle
             ("Resources/Bundles/Preferences/Preferences",
              "ShowMenuIcons+Mnemonic"));
        showIconsMnemonic.bind(this.showMenuIconsBox);
        
        MnemonicBinder showTipsMnemonic =
            MnemonicBinder.forLabel
            (LabelResources.getLabelFromBundle
             ("Resources/Bundles/Preferences/Preferences",
              "ShowMenuTips+Mnemonic"));
        showTipsMnemonic.bind(this.showMenuTipsBox);

        // The units and help buttons share one grid cell, pinned to its left and right edges, so
        // the grid holds five rows rather than six.
        JPanel buttonRow = new JPanel(new BorderLayout());
        buttonRow.add(this.unitsButton, BorderLayout.WEST);
        buttonRow.add(this.helpButton, BorderLayout.EAST);

        // Zero rows with one column lets GridLayout add a row per component; every row gets the
        // height of the tallest one, with 10 pixels between rows.
        JPanel controlPanel =
            new JPanel(new GridLayout(0, 1, 10, 10));

        controlPanel.add(this.homeButton);
        controlPanel.add(this.dateFormatButton);
        controlPanel.add(buttonRow);
        controlPanel.add(this.showMenuIconsBox);
        controlPanel.add(this.showMenuTipsBox);

        // NORTH keeps the control column at its preferred height, and CENTER gives the startup
        // panel all remaining space.
        JPanel centralPanel = new JPanel(new BorderLayout(10, 10));
        centralPanel.add(controlPanel, BorderLayout.NORTH);
        centralPanel.add(this.fontPanel, BorderLayout.CENTER);

        this.setLayout(new BorderLayout(10, 10));
        this.add(centralPanel, BorderLayout.CENTER);
        this.add(this.eastPanel, BorderLayout.EAST);

        // Add padding space around the panel.

        int space = 10;
        this.setBorder(SwingUtils.createPaddingBorder(space));
    }

    /**
     * Copies stored preferences into every control and subpanel, including those shown only in
     * dialogs. The constructor does not call this, and OpenPreferencesListener runs
     * Preferences2.loadPreferences before reaching it through refresh.
     */
    public final void loadValues() {
        this.homeLocationPanel.setLocation(Preferences2.getHomeLocation());
        // setPattern sets the menu and era box with the panel's updating flag off, so the item
        // listeners do not rebuild the pattern from half-set controls, then it redraws the
        // examples.
        this.dateFormatPanel.loadFromPreferences();
        this.unitsPanel.setUnits(UnitSuiteSettings.copyUnitSuite());
        this.helpPanel.selectOffline(Preferences2.isHelpOffline());
        this.showMenuIconsBox.setSelected(Preferences2.isShowMenuIcons());
        this.showMenuTipsBox.setSelected(Preferences2.isShowMenuTips());
        this.fontPanel.selectStartupOption(Preferences2.getStartup());
        this.eastPanel.selectLocale(LocaleSettings.getLocale());
    }

}
