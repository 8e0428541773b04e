/*
 * Assembles the whole preferences editor: a row with restore defaults on the left and open and
 * save on the right, a separator, then a tabbed pane of five section panels, all wrapped with a
 * help button. The section panels are kept in public fields so the three button listeners, each
 * given this panel, can reach their controls. refresh pulls stored preferences into all five
 * sections, and OpenPreferencesListener calls it after importing a file and reloading
 * Preferences2.
 */
package syvidor;

import java.awt.Component;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;

/**
 * A panel to allow the user to change preferences and settings.
 */
public final class PreferencesPanel extends JPanel implements PreferencesHelp {

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Reports only the class name, as the other preference panels do.
     */
    @Override
    public final String toString() {
        return this.getClass().getName();
    }

    public GeneralPreferencesPanel generalPanel;
    public ViewPreferencesPanel viewPanel;
    public TablePreferencesPanel tablePanel;
    public OpenParentsPanel structurePanel;
    public TextFieldsPreferencesPane smallBodyPanel;

    /**
     * Creates a PreferencesPanel object without tab icons.
     */
    public PreferencesPanel() {
        // Delegates with false, so the tabs get no icons; nothing else differs from the windowed
        // form.
        this(false);
    }

    /**
     * Creates a PreferencesPanel object, showing icons on its tabs if
     * asked to.
     */
    public PreferencesPanel(boolean asWindow) {
        super();

        // Each section panel is created once; refresh and RestoreDefaultsListener later update
        // these same instances rather than replacing them.
        this.generalPanel = new GeneralPreferencesPanel();
        this.viewPanel = new ViewPreferencesPanel();
        this.tablePanel = new TablePreferencesPanel();
        this.structurePanel = new OpenParentsPanel();
        this.smallBodyPanel = new TextFieldsPreferencesPane();

        JButton restoreDefaultsButton = new JButton
                (LabelResources.getLabelFromBundle
                 ("Resources/Bundles/Label/Label",
                  "RestoreDefaults"));
        restoreDefaultsButton.addActionListener(new RestoreDefaultsListener
                                                (this));

        JButton openButton = new JButton(LabelResources.getLabelFromBundle
                                         ("Resources/Bundles/Control/Control",
                                          "File+Open+Text"));
        // Opening a file imports it into java.util.prefs and then calls refresh on this panel, so
        // the tabs show the imported values.
        openButton.addActionListener(new OpenPreferencesListener
                                     (this));

        JButton saveButton = new JButton(LabelResources.getLabelFromBundle
                                         ("Resources/Bundles/Control/Control",
                                          "File+SaveAs+Text"));
        // Saving exports the stored "SyviDor" preferences subtree, not the controls' current
        // state, so edits that have not been stored are absent from the file.
        saveButton.addActionListener(new SavePreferencesListener
                                     (this));

        Box topPanel = Box.createHorizontalBox();
        topPanel.add(restoreDefaultsButton);
        // Horizontal glue absorbs the spare width, pushing the open and save buttons to the right
        // edge while restore defaults stays at the left.
        topPanel.add(Box.createHorizontalGlue());
        topPanel.add(openButton);
        topPanel.add(saveButton);

        JTabbedPane tabbedPane = new JTabbedPane();
        // Tabs are added with a null icon, and their order fixes the indices 0 to 4 that setIconAt
        // and the mnemonic attachTo calls below use, so adding or reordering a tab means changing
        // those indices too.
        tabbedPane.addTab(LabelResources.getLabelFromBundle
                          ("Resources/Bundles/Preferences/Preferences",
                           "GeneralPrefs+Text"), null, this.generalPanel,
                          LabelResources.getLabelFromBundle
                          ("Resources/Bundles/Preferences/Preferences",
                           "GeneralPrefs+ToolTip"));
        tabbedPane.addTab(LabelResources.getLabelFromBundle
                          ("Resources/Bundles/Preferences/Preferences",
                           "ViewPrefs+Text"), null, this.viewPanel,
                          LabelResources.getLabelFromBundle
                          ("Resources/Bundles/Preferences/Preferences",
                           "ViewPrefs+ToolTip"));
        tabbedPane.addTab(LabelResources.getLabelFromBundle
                          ("Resources/Bundles/Preferences/Preferences",
                           "TablePrefs+Text"), null, this.tablePanel,
                          LabelResources.getLabelFromBundle
                          ("Resources/Bundles/Preferences/Preferences",
                           "TablePrefs+ToolTip"));
        tabbedPane.addTab(LabelResources.getLabelFromBundle
                          ("Resources/Bundles/Preferences/Preferences",
                           "StructurePrefs+Text"), null, this.structurePanel,
                          LabelResources.getLabelFromBundle
                          ("Resources/Bundles/Preferences/Preferences",
                           "StructurePrefs+ToolTip"));
        tabbedPane.addTab(LabelResources.getLabelFromBundle
                          ("Resources/Bundles/Preferences/Preferences",
                           "SmallBodyPrefs+Text"), null, this.smallBodyPanel,
                          LabelResources.getLabelFromBundle
                          ("Resources/Bundles/Preferences/Preferences",
                           "SmallBodyPrefs+ToolTip"));

        // asWindow affects only these icons; each icon index matches the tab added in that
        // position above.
        if (asWindow) {
            tabbedPane.setIconAt(0, UiUtils.loadImageIcon
                                 ("Preferences/General.gif"));
            tabbedPane.setIconAt(1, UiUtils.loadImageIcon
                                 ("Preferences/View.gif"));
            tabbedPane.setIconAt(2, UiUtils.loadImageIcon
                                 ("Preferences/Table.gif"));
            tabbedPane.setIconAt(3, UiUtils.loadImageIcon
                                 ("Preferences/Structure.gif"));
            tabbedPane.setIconAt(4, UiUtils.loadImageIcon
                                 ("Preferences/SmallBody.gif"));
        }

        // Each tab's mnemonic is read from its own bundle key and attached by tab index rather
        // than by component.
        MnemonicBinder generalMnemonic = MnemonicBinder.forLabel
            (LabelResources.getLabelFromBundle
             ("Resources/Bundles/Preferences/Preferences",
              "GeneralPrefs+Mnemonic"));
        generalMnemonic.attachTo(tabbedPane, 0);

        MnemonicBinder viewMnemonic = MnemonicBinder.forLabel
            (LabelResources.getLabelFromBundle
             ("Resources/Bundles/Preferences/Preferences",
              "ViewPrefs+Mnemonic"));
        viewMnemonic.attachTo(tabbedPane, 1);

        MnemonicBinder tableMnemonic = MnemonicBinder.forLabel
            (LabelResources.getLabelFromBundle
             ("Resources/Bundles/Preferences/Preferences",
              "TablePrefs+Mnemonic"));
        tableMnemonic.attachTo(tabbedPane, 2);

        MnemonicBinder structureMnemonic = MnemonicBinder.forLabel
            (LabelResources.getLabelFromBundle
             ("Resources/Bundles/Preferences/Preferences",
              "StructurePrefs+Mnemonic"));
        structureMnemonic.attachTo(tabbedPane, 3);

        MnemonicBinder smallBodyMnemonic = MnemonicBinder.forLabel
            (LabelResources.getLabelFromBundle
             ("Resources/Bundles/Preferences/Preferences",
              "SmallBodyPrefs+Mnemonic"));
        smallBodyMnemonic.attachTo(tabbedPane, 4);

        // The vertical box stacks the button row, then a separator between two 5-pixel rigid
        // areas, then the tabs.
        Box contents = Box.createVerticalBox();
        contents.add(topPanel);
        contents.add
            (SwingUtils.createRigidArea(5, 5));
        contents.add(new JSeparator());
        contents.add
            (SwingUtils.createRigidArea(5, 5));
        contents.add(tabbedPane);

        // helpPath is inherited, since this class declares no such field; the wrapped component,
        // not contents itself, is what gets added.
        Component panel =
            HelpUtils.withHelpButton
            (contents, helpPath, 20);
        // JPanel's default FlowLayout keeps the wrapped contents at their preferred size, centered
        // at the top of this panel.
        this.add(panel);

    }

    /**
     * Reloads each section from stored preferences: the general and small-body sections through
     * loadValues, the other three through loadSectionSettings. OpenPreferencesListener calls
     * Preferences2.loadPreferences before this so the values read are the imported ones.
     */
    public final void refresh() {
        this.generalPanel.loadValues();
        this.viewPanel.loadSectionSettings();
        this.tablePanel.loadSectionSettings();
        this.structurePanel.loadSectionSettings();
        this.smallBodyPanel.loadValues();
    }

}
