/*
 * Puts default values into the controls of every preferences tab, reaching each subpanel through
 * the public fields of PreferencesPanel and GeneralPreferencesPanel.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Restores the default values in the preference controls.
 */
final class RestoreDefaultsListener implements ActionListener {

    /**
     * Reference to the preferences panel.
     */
    private PreferencesPanel panel;

    /**
     * Required constructor with argument that sets the reference.
     */
    RestoreDefaultsListener(final PreferencesPanel p) {
        this.panel = p;
    }

    /**
     * Called when the user clicks the restore defaults button.
     */
    @Override
    public final void actionPerformed(final ActionEvent event) {
        PreferencesPanel p = this.panel;
        GeneralPreferencesPanel g = p.generalPanel;

        g.homeLocationPanel.setLocation
            (Preferences2.getDefaultHomeLocation());
        // setPattern selects the matching menu entry and era box with the updating flag off, then
        // redraws the examples from the default pattern.
        g.dateFormatPanel.setPattern(Preferences2.getDatePatternDefault());
        // Units come from createDefaultUnitSuite here, whereas loadValues takes copyUnitSuite of
        // the stored suite.
        g.unitsPanel.setUnits(UnitSuiteSettings.createDefaultUnitSuite());
        g.helpPanel.selectOffline(Preferences2.getHelpOfflineDefault());
        g.showMenuIconsBox.setSelected(Preferences2.getShowMenuIconsDefault());
        g.showMenuTipsBox.setSelected(Preferences2.getShowMenuTipsDefault());
        g.fontPanel.selectStartupOption(Preferences2.getStartupDefault());
        g.eastPanel.selectLocale(LocaleSettings.getDefaultLocale());

        // These three tabs reset through loadSettings, whereas refresh reloads them through
        // loadSectionSettings.
        p.viewPanel.loadSettings();
        p.tablePanel.loadSettings();
        p.structurePanel.loadSettings();

        TextFieldsPreferencesPane s = p.smallBodyPanel;
        // The seven small-body text fields are set one by one, each from its own default getter,
        // so a new field needs its own line here.
        s.firstField.setText(Preferences2.getJplCometUrlDefault());
        s.secondField.setText(Preferences2.getJplNumberedUrlDefault());
        s.thirdField.setText(Preferences2.getJplUnnumberedUrlDefault());
        s.fourthField.setText(Preferences2.getMpcCometUrlDefault());
        s.fifthField.setText(Preferences2.getMpcAsteroidUrlDefault());
        s.sixthField.setText(Preferences2.getMpcDailyUrlDefault());
        s.seventhField.setText(Preferences2.getLowellUrlDefault());
    }

}
