package syvidor;

import javax.swing.JComboBox;
import javax.swing.table.TableColumn;

/**
 *  Panel that adds comet catalog file loader to import dialog.
 *
 */
public final class CometPanel extends ImportPanel
{
    //----------------------------------------------------------------------------------------------
    // PUBLIC CONSTRUCTORS
    //----------------------------------------------------------------------------------------------

    public CometPanel (ImportSettings source)
    {
        // The base constructor has to run first because it builds table4 through createTable, so
        // table4 is not null by the time the column model is read below.
        super(source);

        // initialize comet table preferred column widths
        HideableColumnModel columnModel = (HideableColumnModel)table4.getColumnModel();
        int columnCount = columnModel.getColumnCount();
        // Walks the columns from last to first. Only the index is used, so the order has no effect
        // on the widths.
        for (int i=columnCount; --i>=0;)
        {
            TableColumn column = columnModel.getColumn(i);
            switch (i)
            {
                // Column 0 is 90 wide, column 1 is 150 wide, and every other column is 80 wide.
                case 0:  column.setPreferredWidth( 90); break;
                case 1:  column.setPreferredWidth(150); break;
                default: column.setPreferredWidth( 80); break;
            }
        }

        // set default export filename and table sort order
        table4.exportFileName = LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Comets").concat(".txt");
        // Sorts ascending on column 0 by default.
        table4.setSortColumn(0, true);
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
     *  Gets catalog file data.
     */
    @Override public final OrbitList getFileStore()
    {
        // This is the full list as loaded. It differs from the object store only while a filter is
        // active.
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
        allBodies = new OrbitList(Comet.class);
        // Until a filter is chosen, both fields refer to the same list instance.
        filteredBodies = allBodies;
    }

    /**
     *  Creates catalog table.
     */
    @Override public final DataTable createTable()
    {
        // The model is bound to filteredBodies as it is at creation time. Later filters replace
        // its contents through setOrbits.
        CometTableModel model = new CometTableModel(filteredBodies);
        table4 = new DataTable(model);
        return table4;
    }

    /**
     *  Creates selection combo box.
     */
    @Override public final JComboBox createCategoryBox()
    {
        // The order of these names must match the selection indices in CometFilterListener, the
        // separator indices in CometCellRenderer, and the tooltip keys, which are the name plus
        // "2".
        String[] names = new String[]
        {
            "All",
            "Year",
            "KreutzSungrazer",
            "MeyerSungrazer",
            "KrachtSungrazer",
            "MarsdenSungrazer",
            "GeneralSungrazer",
            "PotentiallyHazardous",
            "NearEarth_",
            "JupiterFamily",
            "ShortPeriod",
            "LongPeriod",
            "Hyperbolic"
        };

        // add names to combo box
        JComboBox box = new JComboBox();
        for (int i=0; i<names.length; i++)
        {
            String name = LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", names[i]);
            // Index 1, "Year", opens a dialog, so an ellipsis is added to its label.
            if (i == 1)
            {
                name += "...";
            }
            box.addItem(name);
        }
        box.setMaximumRowCount(30);
        box.setRenderer(new CometCellRenderer(this, names));
        box.addActionListener(new CometFilterListener(this, box, names));
        // Caps the maximum size at the preferred size so the box does not stretch in its layout.
        box.setMaximumSize(box.getPreferredSize()); // don't let box height grow
        return box;
    }

    //----------------------------------------------------------------------------------------------
    // FIELDS
    //----------------------------------------------------------------------------------------------

    OrbitList allBodies, filteredBodies;

    DataTable table4;
}
