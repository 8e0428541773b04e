/*
 * Presents a list of satellites as a twelve-column table, with one row per satellite in the list
 * given to setBodies. Each column's name, class and unit come from three parallel static arrays,
 * and its unit category from a switch, all indexed by column number. Numeric orbit values are
 * wrapped with their column's unit for formatting, while identifiers are returned raw. Replacing
 * the list through setBodies fires a full data-change event, which is how the satellite filter
 * listener refreshes the table.
 */
package syvidor;

/**
 *  Satellite data for display in table.
 *
 */
public class SatelliteTableModel
    extends TableModelBase
{
    //----------------------------------------------------------------------------------------------
    // PUBLIC CONSTRUCTORS
    //----------------------------------------------------------------------------------------------

    public SatelliteTableModel (OrbitList bodies)
    {
        // The list is installed through setBodies, so the null assertion and the change event
        // apply from the start.
        setBodies(bodies);
    }

    //----------------------------------------------------------------------------------------------
    // PUBLIC @Override METHODS
    //----------------------------------------------------------------------------------------------

    /**
     *  Identifies model.
     */
    @Override public String toString()
    {
        return getClass().getName();
    }

    /**
     *  Gets number of rows in bodies table.
     */
    @Override public int getRowCount()
    {
        // Returns 0 when bodies is null, which setBodies admits only when assertions are disabled.
        return (bodies == null) ? 0 : bodies.orbits.size();
    }

    /**
     *  Gets identification label of row of bodies table.
     */
    @Override public final String getRowLabel (int rowIndex)
    {
        // Rows are labelled with the launch designator's short toString form, while getCellText
        // uses the long form for column 3.
        return ((Satellite)bodies.getOrbit(rowIndex)).launchDesignator.toString();
    }

    /**
     *  Gets number of columns in bodies table.
     */
    @Override public int getColumnCount()
    {
        // The column count follows COLUMN_NAMES, so COLUMN_CLASSES, COLUMN_FIELDS, the getValueAt
        // switch and getColumnCategory must all keep the same twelve entries in the same order.
        return COLUMN_NAMES.length;
    }

    /**
     *  Gets satellite object data element at specified cell.
     */
    @Override public Object getValueAt (int rowIndex, int columnIndex)
    {
        Satellite elements = (Satellite)bodies.getOrbit(rowIndex);
        // The unit is looked up before the switch; it is null for columns 0–3 and 11, which never
        // use it.
        Unit field = COLUMN_FIELDS[columnIndex];
        switch (columnIndex)
        {
            case 0: return elements.getName();
            case 1: return elements.satelliteNumber;
            case 2: return elements.classification;
            case 3: return elements.launchDesignator;
            // Columns 4–10 pair the raw value with the column's unit, e.g. inclination with
            // SkyUnits.DEGREE.
            case 4: return new NumericValue(elements.epoch, field);
            case 5: return new NumericValue(elements.meanMotion, field);
            case 6: return new NumericValue(elements.eccentricity, field);
            case 7: return new NumericValue(elements.inclination, field);
            case 8: return new NumericValue(elements.raan, field);
            case 9: return new NumericValue(elements.argPerigee, field);
            case 10: return new NumericValue(elements.meanAnomaly, field);
            case 11: return elements.revolutionCount;

            default:
                // Any column index past 11 throws.
                throw new AssertionError(columnIndex);
        }
    }

    /**
     *  Gets column class.
     */
    @Override public Class getColumnClass (int columnIndex)
    {
        return COLUMN_CLASSES[columnIndex];
    }

    /**
     *  Gets column name.
     */
    @Override public String getColumnName (int columnIndex)
    {
        StringBuilder sb = new StringBuilder(50);
        // The header is the element-bundle label for the column key plus "+20", followed by the
        // unit symbol in parentheses. Columns with no unit or an empty symbol get " (-)"; for
        // example, column 1 reads as its label followed by " (-)".
        sb.append(LabelResources.getLabelFromBundle("Resources/Bundles/Element/Element", COLUMN_NAMES[columnIndex] + "+20"));
        Unit field = COLUMN_FIELDS[columnIndex];
        if ((field != null) && !field.getSymbol().equals(""))
        {
            sb.append(" (").append(field.getSymbol()).append(")");
        }
        else
        {
            sb.append(" (-)");
        }
        return sb.toString();
    }

    /**
     *  Gets column title.
     */
    @Override public final String getColumnTitle (int columnIndex)
    {
        return COLUMN_NAMES[columnIndex];
    }

    /**
     *  Gets column name tooltip.
     */
    @Override public final String getHeaderName (int columnIndex)
    {
        // The tooltip comes from the column key plus "+50" in the element bundle, with the
        // localized "Satellite" label in angle brackets passed as an extra argument.
        String name = LabelResources.getLabelFromBundle("Resources/Bundles/Element/Element", COLUMN_NAMES[columnIndex] + "+50", "<" + LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Satellite") + ">");
        Unit field = COLUMN_FIELDS[columnIndex];
        // Only a unit whose name is longer than one character is folded in, through the "??In"
        // label, with the column text and the unit name as arguments.
        if ((field != null) && (field.getName().length() > 1))
        {
            name = LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "??In", name, field.getName());
        }
        return name;
    }

    /**
     *  Gets row number.
     */
    @Override public final String getRowNumber (int rowIndex)
    {
        // Row numbers are 1-based, so row index 0 shows "1".
        return Integer.toString(rowIndex + 1);
    }

    /**
     *  Gets unit category of values in specified column.
     *  <para>
     *  Returns <code>null</code> for columns without units.
     *  </para>
     */
    @Override final public UnitCategory getColumnCategory (int columnIndex)
    {
        switch (columnIndex)
        {
            // The null categories line up with the null entries of COLUMN_FIELDS.
            case 0:  return null;
            case 1:  return null;
            case 2:  return null;
            case 3:  return null;
            case 4:  return UnitCategory.DATE;
            case 5:  return UnitCategory.ANGULAR_VELOCITY;
            case 6:  return UnitCategory.PROPORTION;
            case 7:  return UnitCategory.ANGLE;
            case 8:  return UnitCategory.ANGLE;
            case 9:  return UnitCategory.ANGLE;
            case 10: return UnitCategory.ANGLE;
            case 11: return null;
            default:
                throw new AssertionError(columnIndex);
        }
    }

    /**
     *  Gets formatted value in specified cell.
     */
    @Override final public String getCellText (int rowIndex, int columnIndex)
    {
        Object value = getValueAt(rowIndex, columnIndex);
        // NumericValue cells are formatted through UiUtils.formatPair, column 3 uses the
        // designator's long form, and all other cells use toString.
        String text = (value instanceof NumericValue)
            ? UiUtils.formatPair((NumericValue)value)
            : (columnIndex == 3)
            ? ((Satellite)bodies.getOrbit(rowIndex)).launchDesignator.toLongString()
            : value.toString();
        // Empty text becomes null, so callers see a blank cell as null rather than "".
        return (text.length() > 0) ? text : null;
    }

    //----------------------------------------------------------------------------------------------
    // PUBLIC METHODS
    //----------------------------------------------------------------------------------------------

    /**
     *  Sets satellite displayed in table.
     */
    public final void setBodies (OrbitList bodies)
    {
        assert bodies != null;

        // The list is held by reference, so this model and the panel's filteredBodies can point at
        // the same list.
        this.bodies = bodies;
        // Tells listening tables to reread every row and the row count, since the new list may
        // have a different length.
        fireTableDataChanged();
    }

    //----------------------------------------------------------------------------------------------
    // PRIVATE STATIC FIELDS
    //----------------------------------------------------------------------------------------------

    /**
     *  Column names.
     */
    private static final String[] COLUMN_NAMES = new String[]
    {
        "?Name",
        "?Number",
        "?Classification",
        "?Designation",
        "?Epoch",
        "?MeanMotion",
        "?Eccentricity",
        "?Inclination",
        "?AscNode",
        "?PeriArg",
        "?MeanAnom",
        "?Revolution"
    };

    /**
     *  Column classes.
     */
    private static final Class[] COLUMN_CLASSES = new Class[]
    {
        String.class,
        Integer.class,
        Character.class,
        LaunchDesignator.class,
        NumericValue.class,
        NumericValue.class,
        NumericValue.class,
        NumericValue.class,
        NumericValue.class,
        NumericValue.class,
        NumericValue.class,
        Integer.class
    };

    /**
     *  Column fields.
     */
    private static final Unit[] COLUMN_FIELDS = new Unit[]
    {
        null,
        null,
        null,
        null,
        SkyUnits.JULIAN_DAY,
        SkyUnits.REVOLUTION_PER_DAY,
        SkyUnits.DECIMAL,
        SkyUnits.DEGREE,
        SkyUnits.DEGREE,
        SkyUnits.DEGREE,
        SkyUnits.DEGREE,
        null
    };

    //----------------------------------------------------------------------------------------------
    // FIELDS
    //----------------------------------------------------------------------------------------------

    /**
     *  Satellites displayed in table.
     */
    private OrbitList bodies;
}
