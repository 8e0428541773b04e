package syvidor;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

/**
 * Panel of ephemeris tables. Tab 0 lists the objects of the simulation; every further tab holds the
 * ephemeris of one object as seen from the observer location shown at the top.
 */
public final class EphemerisPanel extends JPanel implements Options, BinaryStreamable {

    /** The tabs; tab 0 holds the object list. */
    JTabbedPane tabs = new JTabbedPane();
    /** The object list of tab 0. */
    ElementTable table;
    /** One row for the object selected in the list, at the time of the simulation. */
    RecordTable ephemerisOptions;
    /** The RecordTable of each ephemeris tab, in tab order from tab 1 on. */
    List tabTables = new ArrayList();
    /** Shows the observer location. */
    ObjectInfoPanel timeRangePanel;
    /** The correction and column check boxes. */
    CorrectionBar bottomBar = new CorrectionBar();
    JButton viewFromButton = new JButton(LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "ViewFrom", new Object[0]));

    private Document project;
    private Formatter settings;

    /**
     * Creates the panel for the given document, with the home location as the observer.
     */
    public EphemerisPanel(Document project, Formatter settings) {
        this.project = project;
        this.settings = settings;
        setName("Ephemeris");
        setLayout(new BorderLayout());

        // The home location is the first observer, both for the location panel and for the row of
        // the selected object.
        Location location = Preferences2.getHomeLocation();
        timeRangePanel = new ObjectInfoPanel(location, settings);
        table = new ElementTable(project.bodySystem, settings);
        ephemerisOptions = new RecordTable(project.bodySystem, settings, location);

        JButton generateButton = new JButton(LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "New", new Object[0]));
        JButton clearButton = new JButton(LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Clear", new Object[0]));
        JButton removeButton = new JButton(LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Delete", new Object[0]));
        // Nothing is selected yet, so there is nothing to generate.
        generateButton.setEnabled(false);
        // Hidden at start while tab 0 is shown; the tab change listener receives these buttons.
        clearButton.setVisible(false);
        removeButton.setVisible(false);

        table.addMouseListener(new EphemerisClickListener(this, generateButton));
        generateButton.addActionListener(new NewTabListener(this));
        removeButton.addActionListener(new TabActionListener(this));
        clearButton.addActionListener(new InvokeSelectedListener(this));
        viewFromButton.addActionListener(new ViewFromListener(this, settings));

        JSplitPane main = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(table), new JScrollPane(ephemerisOptions));
        // The object list takes 80% of any extra height.
        main.setResizeWeight(0.8);
        tabs.addTab(LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Objects", new Object[0]), main);
        tabs.addChangeListener(new TabChangeListener(this, generateButton, clearButton, removeButton));

        FlagsItemListener flagsListener = new FlagsItemListener(this);
        bottomBar.distanceCheckBox.addItemListener(flagsListener);
        bottomBar.separationCheckBox.addItemListener(flagsListener);
        bottomBar.elongationCheckBox.addItemListener(flagsListener);
        bottomBar.angDiamCheckBox.addItemListener(flagsListener);

        JPanel top = new JPanel(new BorderLayout());
        top.add(timeRangePanel, BorderLayout.CENTER);
        top.add(viewFromButton, BorderLayout.EAST);

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(generateButton);
        buttons.add(clearButton);
        buttons.add(removeButton);

        JPanel bottom = new JPanel(new BorderLayout());
        bottom.add(bottomBar, BorderLayout.WEST);
        bottom.add(buttons, BorderLayout.EAST);

        add(top, BorderLayout.NORTH);
        add(tabs, BorderLayout.CENTER);
        add(bottom, BorderLayout.SOUTH);
    }

    @Override
    public final String toString() {
        return getClass().getName();
    }

    /**
     * Adds a tab with the ephemeris of the given object, seen from the current location.
     */
    public final void addTab(CelestialBody body) {
        RecordTable tabTable = new RecordTable(project.bodySystem, settings, timeRangePanel.ephemeris);
        tabTable.selectBody(body);
        addTable(body.name, tabTable);
    }

    private void addTable(String title, RecordTable tabTable) {
        // Flags are copied before the table is shown. Entry i of tabTables belongs to tab i + 1,
        // so both lists must grow and shrink together.
        applyFlags(tabTable);
        tabTables.add(tabTable);
        tabs.addTab(title, new JScrollPane(tabTable));
    }

    public final void selectTab(int index) {
        tabs.setSelectedIndex(index);
    }

    public final int getSelectedTabIndex() {
        return tabs.getSelectedIndex();
    }

    /**
     * Returns the table of the selected tab: the object list for tab 0.
     */
    public final DataTable getSelectedTable() {
        int index = tabs.getSelectedIndex();
        // No selection (-1) counts as tab 0.
        if (index <= 0) {
            return table;
        }
        return (DataTable) tabTables.get(index - 1);
    }

    /**
     * Removes an ephemeris tab; tab 0 always stays.
     */
    public final void removeTab(int index) {
        // Index 0 is ignored, so the object list tab cannot be removed.
        if (index > 0) {
            tabTables.remove(index - 1);
            tabs.removeTabAt(index);
        }
    }

    public final void removeAllTabs() {
        // Counts down so each removal leaves the lower indices still to visit in place; the loop
        // stops before tab 0.
        for (int i = tabs.getTabCount(); --i > 0;) {
            removeTab(i);
        }
    }

    /**
     * Sets the observer location. The rows of the open tabs are seen again from it (they hold the
     * same observer body); the row of the selected object is made again for the new one.
     */
    public final void setSettings(Location location) {
        timeRangePanel.setEphemeris(location);
        ((EphemerisTableModel) ephemerisOptions.model).location = location;
        // The selected-object row gets new renderers; the tab models are only told their data
        // changed, which also clears their calculators.
        ephemerisOptions.initRenderers();
        // Starts at 1: index 0 of modelAt is the selected-object row handled above.
        for (int i = 1; i <= tabTables.size(); i++) {
            modelAt(i).location = location;
            modelAt(i).fireTableDataChanged();
        }
    }

    public final void setAberrationCorrection(boolean value) {
        // Swing notifies the item listeners only when this changes the selection state.
        bottomBar.distanceCheckBox.setSelected(value);
    }

    public final void setLightTimeCorrection(boolean value) {
        bottomBar.separationCheckBox.setSelected(value);
    }

    public final void setRefraction(boolean value) {
        bottomBar.elongationCheckBox.setSelected(value);
    }

    public final void setDaylight(boolean value) {
        bottomBar.angDiamCheckBox.setSelected(value);
    }

    /** Sets the aberration correction of every table. */
    public final void setFlagB(boolean value) {
        // Index 0 is the selected-object row and 1 to size the ephemeris tabs, so the bound is
        // inclusive.
        for (int i = 0; i <= tabTables.size(); i++) {
            EphemerisTableModel model = modelAt(i);
            model.distanceEnabled = value;
            model.fireTableDataChanged();
        }
    }

    /** Sets the light-time correction of every table. */
    public final void setFlagC(boolean value) {
        for (int i = 0; i <= tabTables.size(); i++) {
            EphemerisTableModel model = modelAt(i);
            model.separationEnabled = value;
            model.fireTableDataChanged();
        }
    }

    /** Sets the elevation correction of the altitude in every table. */
    public final void setFlagD(boolean value) {
        for (int i = 0; i <= tabTables.size(); i++) {
            EphemerisTableModel model = modelAt(i);
            model.elongationEnabled = value;
            model.fireTableDataChanged();
        }
    }

    /** Sets whether every table takes the orientation of the observer body into account. */
    public final void setFlagE(boolean value) {
        for (int i = 0; i <= tabTables.size(); i++) {
            EphemerisTableModel model = modelAt(i);
            model.angDiamEnabled = value;
            model.fireTableDataChanged();
        }
    }

    /** The model of the row of the selected object for 0, else of ephemeris tab i. */
    private EphemerisTableModel modelAt(int i) {
        RecordTable recordTable = i == 0 ? ephemerisOptions : (RecordTable) tabTables.get(i - 1);
        return (EphemerisTableModel) recordTable.model;
    }

    private void applyFlags(RecordTable recordTable) {
        EphemerisTableModel model = (EphemerisTableModel) recordTable.model;
        // New tables take the current check-box states instead of the model defaults.
        model.distanceEnabled = bottomBar.distanceCheckBox.isSelected();
        model.separationEnabled = bottomBar.separationCheckBox.isSelected();
        model.elongationEnabled = bottomBar.elongationCheckBox.isSelected();
        model.angDiamEnabled = bottomBar.angDiamCheckBox.isSelected();
    }

    @Override
    public final LineSource getLineSource() {
        return getSelectedTable().getLineSource();
    }

    @Override
    public final void read(DataInput in) throws IOException {
        // Only format version 1 is read; any other byte is rejected before anything changes.
        byte version = in.readByte();
        if (version != 1) {
            throw new ByteIOException(version);
        }
        // The existing tabs are updated for the new location here and then discarded by
        // removeAllTabs.
        setSettings(new Location(in));
        // The four flags are read in the order write puts them.
        bottomBar.distanceCheckBox.setSelected(in.readBoolean());
        bottomBar.separationCheckBox.setSelected(in.readBoolean());
        bottomBar.elongationCheckBox.setSelected(in.readBoolean());
        bottomBar.angDiamCheckBox.setSelected(in.readBoolean());
        table.read(in);
        // The ephemeris tabs are replaced, not merged; tab 0 stays.
        removeAllTabs();
        // The tables were made for the location read above.
        for (int count = in.readInt(); count > 0; count--) {
            String title = in.readUTF();
            RecordTable tabTable = new RecordTable(project.bodySystem, settings, timeRangePanel.ephemeris);
            tabTable.read(in);
            addTable(title, tabTable);
        }
        // The selected index is the last value written.
        selectTab(in.readInt());
    }

    @Override
    public final void write(DataOutput out) throws IOException {
        // Layout: version byte, location, four flags, object list, tab count, then title and table
        // per tab, and the selected tab index. Read must follow the same order.
        out.writeByte(1);
        timeRangePanel.ephemeris.writeTo(out);
        out.writeBoolean(bottomBar.distanceCheckBox.isSelected());
        out.writeBoolean(bottomBar.separationCheckBox.isSelected());
        out.writeBoolean(bottomBar.elongationCheckBox.isSelected());
        out.writeBoolean(bottomBar.angDiamCheckBox.isSelected());
        table.write(out);
        out.writeInt(tabTables.size());
        for (int i = 0; i < tabTables.size(); i++) {
            // List entry i is shown in tab i + 1.
            out.writeUTF(tabs.getTitleAt(i + 1));
            ((RecordTable) tabTables.get(i)).write(out);
        }
        out.writeInt(tabs.getSelectedIndex());
    }

    /**
     * The corrections the tables apply, one check box each.
     */
    static final class CorrectionBar extends JPanel {
        /**
         * All four start selected, matching the true defaults of EphemerisTableModel.
         */
        JCheckBox distanceCheckBox = new JCheckBox(label("Show+AberrationCorrection+Text"), true);
        JCheckBox separationCheckBox = new JCheckBox(label("Show+LightTimeCorrection+Text"), true);
        JCheckBox elongationCheckBox = new JCheckBox(label("Show+Refraction+Text"), true);
        JCheckBox angDiamCheckBox = new JCheckBox(label("Show+Daylight+Text"), true);

        CorrectionBar() {
            super(new FlowLayout(FlowLayout.LEFT));
            add(distanceCheckBox);
            add(separationCheckBox);
            add(elongationCheckBox);
            add(angDiamCheckBox);
        }

        private static String label(String key) {
            return LabelResources.getLabelFromBundle("Resources/Bundles/Control/Control", key, new Object[0]);
        }
    }
}
