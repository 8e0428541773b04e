package syvidor;

import javax.swing.JComboBox;
import javax.swing.table.TableColumn;

/**
 *  Panel that adds satellite catalog file loader to import dialog.
 *
 */
public final class SatellitePanel extends ImportPanel
{
    //----------------------------------------------------------------------------------------------
    // PUBLIC CONSTRUCTORS
    //----------------------------------------------------------------------------------------------

    public SatellitePanel (ImportSettings source)
    {
        // Unlike CometPanel, this calls the two-argument base constructor with true. The base
        // constructor builds table5 through createTable.
        super(source, true);

        // initialize satellite table preferred column widths
        HideableColumnModel columnModel = (HideableColumnModel)table5.getColumnModel();
        int columnCount = columnModel.getColumnCount();
        // Columns 0 and 2 get their own widths. Every other column is 80 wide.
        for (int i=columnCount; --i>=0;)
        {
            TableColumn column = columnModel.getColumn(i);
            switch (i)
            {
                case 0:  column.setPreferredWidth(140); break; // name
                case 2:  column.setPreferredWidth( 20); break; // classification
                default: column.setPreferredWidth( 80); break;
            }
        }

        // set default export filename and table sort order
        table5.exportFileName = LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Satellites").concat(".txt");
        // Column 3 is the launch designator, which is a LaunchDesignator object.
        table5.setSortColumn(3, true); // sort by designation
    }

    //----------------------------------------------------------------------------------------------
    // PUBLIC @Override METHODS
    //----------------------------------------------------------------------------------------------

    /**
     *  Identifies panel in import dialog list.
     */
    @Override public final String toString()
    {
        return getClass().getName();
    }

    /**
     *  Transfers selection to simulation.
     */
    @Override public final void transfer (Context context)
    {
        // if simulation time is more than a day from current time, transfer at current time
        double utc = LeapSeconds.currentTime(); // current time
        // Both values are times in seconds, so 86400 is one day.
        double error = Math.abs(context.project.bodySystem.time - utc);
        if (error > 86400.)
        {
            // Satellite elements are propagated from the current time when the simulation clock is
            // more than a day away from it.
            super.transferAt(utc, context);
        }
        else
        {
            super.transfer(context);
        }
    }

    /**
     *  Gets catalog file data.
     */
    @Override public final OrbitList getFileStore()
    {
        return allBodies;
    }

    /**
     *  Gets catalog object data.
     */
    @Override public final OrbitList getObjectStore()
    {
        return filteredBodies;
    }

    /**
     *  Initializes catalog data.
     */
    @Override public final void initData()
    {
        // Satellite lists hold OrbitElements, while comet lists hold AsteroidElements.
        allBodies = new OrbitList(Satellite.class);
        filteredBodies = allBodies;
    }

    /**
     *  Creates catalog table.
     */
    @Override public final DataTable createTable()
    {
        SatelliteTableModel model = new SatelliteTableModel(filteredBodies);
        table5 = new DataTable(model);
        return table5;
    }

    /**
     *  Creates category selection combo box.
     */
    @Override public final JComboBox createCategoryBox()
    {
        // The order of these names must match the selection cases in SatelliteFilterListener, the
        // separator indices in SatelliteCellRenderer, and the tooltip keys, which are the name
        // plus "2".
        String[] names = new String[]
        {
            "All",
            "Year",
            "HighEarth",
            "Geosynchronous",
            "Geostationary",
            "Transfer",
            "MediumEarth",
            "SemiSynchronous",
            "Molniya",
            "LowEarth",
            "Polar",
            "SunSynchronous"
        };

        // add names to combo box
        JComboBox box = new JComboBox();
        for (int i=0; i<names.length; i++)
        {
            String name = LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", names[i]);
            // Only the "Year" entry opens a dialog, so only it gets an ellipsis.
            box.addItem(names[i].equals("Year") ? name.concat("...") : name);
        }
        box.setMaximumRowCount(30);
        box.setRenderer(new SatelliteCellRenderer(this, names));
        box.addActionListener(new SatelliteFilterListener(this, box, names));
        // Caps the maximum size at the preferred size so the box does not stretch in its layout.
        box.setMaximumSize(box.getPreferredSize()); // don't let box height grow
        return box;
    }

    //----------------------------------------------------------------------------------------------
    // FIELDS
    //----------------------------------------------------------------------------------------------

    OrbitList allBodies, filteredBodies;

    DataTable table5;
}
