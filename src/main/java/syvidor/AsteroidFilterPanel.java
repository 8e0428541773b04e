/*
 * Shows asteroid orbit records in a sortable table, with a combo box of categories for filtering
 * them. initData creates one OrbitList of Asteroid objects and makes the filtered list that same
 * object. createTable wraps the filtered list in an AsteroidTableModel and a DataTable, and the
 * constructor then adjusts the table that exists by that point. The combo box, its renderer and
 * its listener all share one key array, so combo index i always refers to items[i].
 */
package syvidor;

import java.time.Year;

import javax.swing.JComboBox;
import javax.swing.table.TableColumn;

public final class AsteroidFilterPanel extends ImportPanel
{
    /**
     * These fields have no initializers, so values assigned to them while the superclass
     * constructor is still running are not reset afterwards.
     */
    OrbitList dataSet;
    OrbitList filteredDataSet;
    DataTable table3;
    /**
     * These static values are computed once, when the class loads; currentYear and currentEpoch
     * keep that moment and are not refreshed while the program runs.
     */
    static int currentYear = Year.now().getValue();
    static NumericValue tenUnits = new NumericValue(10.0, SkyUnits.DECIMAL);
    static NumericValue astronomicalUnit = new NumericValue(1.495978707E11, SkyUnits.ASTRONOMICAL_UNIT);
    static NumericValue arcsecond = new NumericValue(4.848136811095361e-06, SkyUnits.ARCSECOND_PER_SECOND);
    static NumericValue oneDegree = new NumericValue(Math.toRadians(1.0), SkyUnits.DEGREE);
    static NumericValue hourMinuteSecond = new NumericValue(0.0, new AngleUnit2("HourMinuteSecond", NamingStyle.ASTRONOMICAL, AngleKind.HOURS, 3, 2));
    static NumericValue degreeMinuteSecond = new NumericValue(0.0, new AngleUnit2("DegreeMinuteSecond", NamingStyle.ASTRONOMICAL, AngleKind.DEGREES, 3, 2));
    static NumericValue currentEpoch = new NumericValue(LeapSeconds.currentTime(), SkyUnits.BARYCENTRIC_TIME);


    public AsteroidFilterPanel(ImportSettings importSettings)
    {
        super(importSettings);

        // table3 is read right after super returns, so createTable must already have set it by
        // then; the cast also requires the table's column model to be a HideableColumnModel.
        HideableColumnModel columnModel = (HideableColumnModel)table3.getColumnModel();
        int columns = columnModel.getColumnCount();
        for (int c = columns; --c >= 0;)
        {
            TableColumn column = columnModel.getColumn(c);
            // Column 1 holds the designation, which gets twice the width of every other column.
            if (c == 1)
                column.setPreferredWidth(160);
            else
                column.setPreferredWidth(80);
        }
        table3.exportFileName = LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Asteroids") + ".txt";
        // Makes the designation column, index 1, the initial sort column.
        table3.setSortColumn(1, true);
    }


    @Override
    public final String toString()
    {
        return this.getClass().getName();
    }


    @Override
    public final OrbitList getFileStore()
    {
        return dataSet;
    }


    @Override
    public final OrbitList getObjectStore()
    {
        return filteredDataSet;
    }


    @Override
    public final void initData()
    {
        dataSet = new OrbitList(Asteroid.class);
        // Both getters return the same list until something replaces filteredDataSet; createTable
        // binds the table model to whatever filteredDataSet holds at that moment.
        filteredDataSet = dataSet;
    }


    @Override
    public final DataTable createTable()
    {
        AsteroidTableModel tableModel = new AsteroidTableModel(filteredDataSet);
        table3 = new DataTable(tableModel);
        return table3;
    }


    @Override
    public final JComboBox createCategoryBox()
    {
        String[] items = {
            "All", "Year", "BrighterThan", "CloserThan", "FasterThan", "Within", "PotentiallyHazardous",
            "NearEarth", "Atira", "Aten", "Apollo", "Amor", "MainBelt", "Hilda", "Trojan", "Centaur", "KuiperBelt",
            "ScatteredDisc", "Detached", "MercuryCoorbital", "VenusCoorbital", "EarthCoorbital",
            "MarsCoorbital", "JupiterCoorbital", "SaturnCoorbital", "UranusCoorbital", "NeptuneCoorbital",
            "LargeKBOs" };
        JComboBox comboBox = new JComboBox();
        // Only the first 27 categories are offered; the last key is not listed.
        for (int i = 0; i < 27; i++)
        {
            String translated = LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", items[i]);
            // Entries 1 to 5 (Year through Within) get an ellipsis appended; index 0 (All) and the
            // named categories from index 6 on do not.
            if (i > 0 && i <= 5)
                translated += "...";
            comboBox.addItem(translated);
        }
        // A limit of 50 exceeds the 27 entries, so the popup lists them all without scrolling.
        comboBox.setMaximumRowCount(50);
        // The renderer and the listener both receive the full items array, so they can map a combo
        // index back to its untranslated key.
        comboBox.setRenderer(new FilterComboRenderer(this, items));
        comboBox.addActionListener(new AsteroidFilterListener(this, comboBox, items));
        // Capping the maximum size at the preferred size stops surrounding layouts from stretching
        // the box.
        comboBox.setMaximumSize(comboBox.getPreferredSize());
        return comboBox;
    }
}
