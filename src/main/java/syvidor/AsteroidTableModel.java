/*
 * Presents an OrbitList of Asteroid records as eleven table columns, one for each identifier or
 * orbital element. getValueAt casts each row to Asteroid and wraps the chosen field in a
 * NumericValue carrying that column's unit; the epoch and both magnitudes are first unpacked
 * through Asteroid helpers. getCellText turns those values into text. getColumnName and
 * getHeaderName build localized labels by appending suffixes to the column keys.
 */
package syvidor;

/**
 * Read-only table of asteroid orbit records. Columns 0 to 10 are defined by the three parallel
 * arrays below, which must stay the same length and order as the switches in getColumnCategory and
 * getValueAt.
 */
public class AsteroidTableModel extends TableModelBase
{
    /**
     * Each key is combined with a suffix to look up labels, '+20' for column names and '+50' for
     * header names; getColumnTitle returns the raw key.
     */
    private static final String[] columnKeys =
        { "?Number", "?Designation", "?Epoch", "?SemiMajor", "?Eccentricity", "?Inclination",
          "?AscNode", "?PeriArg", "?MeanAnom", "?AbsMag", "?MagSlope" };
    private static final Class<?>[] columnClasses =
        { Integer.class, ObjectName.class, NumericValue.class, NumericValue.class, NumericValue.class,
          NumericValue.class, NumericValue.class, NumericValue.class, NumericValue.class, NumericValue.class,
          NumericValue.class };
    /**
     * Columns 0 and 1 have no unit because their values are an Integer and an ObjectName rather
     * than a NumericValue.
     */
    private static final Unit[] columnUnits =
        { null, null, SkyUnits.JULIAN_DAY, SkyUnits.ASTRONOMICAL_UNIT, SkyUnits.DECIMAL, SkyUnits.DEGREE,
          SkyUnits.DEGREE, SkyUnits.DEGREE, SkyUnits.DEGREE, SkyUnits.DECIMAL, SkyUnits.DECIMAL };
    private OrbitList dataSet;


    public AsteroidTableModel(OrbitList dataSet)
    {
        setDataSet(dataSet);
    }


    @Override
    public String toString()
    {
        return this.getClass().getName();
    }


    @Override
    public int getRowCount()
    {
        // Returns zero rows while no list has been assigned.
        if (dataSet == null)
            return 0;
        return dataSet.orbits.size();
    }


    @Override
    public final String getRowNumber(int row)
    {
        // Row numbers shown to the user are 1-based: row 0 is labelled "1".
        return Integer.toString(row + 1);
    }


    @Override
    public final String getRowLabel(int row)
    {
        // The cast requires every orbit in the list to be an Asteroid; any other type throws
        // ClassCastException.
        return ((Asteroid)dataSet.getOrbit(row)).name.toString();
    }


    @Override
    public int getColumnCount()
    {
        return columnKeys.length;
    }


    @Override
    public Class<?> getColumnClass(int column)
    {
        return columnClasses[column];
    }


    @Override
    public String getColumnName(int column)
    {
        StringBuilder s = new StringBuilder(50);
        // For example, column 3 looks up "?SemiMajor+20" and, if its unit has a non-empty symbol,
        // appends that symbol in parentheses.
        s.append(LabelResources.getLabelFromBundle("Resources/Bundles/Element/Element", columnKeys[column] + "+20"));
        Unit units = columnUnits[column];
        // A unit whose symbol is empty is treated like no unit at all and shows "(-)".
        if (units != null && !units.getSymbol().equals(""))
            s.append(" (").append(units.getSymbol()).append(")");
        else
            s.append(" (-)");
        return s.toString();
    }


    @Override
    public final String getHeaderName(int column)
    {
        // The translated Asteroid label, wrapped in angle brackets, is passed as an extra argument
        // to the '+50' lookup.
        String s = LabelResources.getLabelFromBundle("Resources/Bundles/Element/Element", columnKeys[column] + "+50",
            "<" + LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Asteroid") + ">");
        Unit units = columnUnits[column];
        // Only unit names longer than one character switch to the "??In" label, which combines the
        // header text with the unit name.
        if (units != null && units.getName().length() > 1)
            s = LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "??In", s, units.getName());
        return s;
    }


    @Override
    public final String getColumnTitle(int column)
    {
        return columnKeys[column];
    }


    @Override
    public final UnitCategory getColumnCategory(int column)
    {
        // Column indices here, in getValueAt and in the three arrays must line up; any index past
        // 10 raises AssertionError.
        switch (column)
        {
            case 0: return null;
            case 1: return null;
            case 2: return UnitCategory.DATE;
            case 3: return UnitCategory.DISTANCE;
            case 4: return UnitCategory.PROPORTION;
            case 5: return UnitCategory.ANGLE;
            case 6: return UnitCategory.ANGLE;
            case 7: return UnitCategory.ANGLE;
            case 8: return UnitCategory.ANGLE;
            case 9: return UnitCategory.NUMBER;
            case 10: return UnitCategory.NUMBER;
            default: throw new AssertionError(column);
        }
    }


    @Override
    public Object getValueAt(int row, int column)
    {
        Asteroid record = (Asteroid)dataSet.getOrbit(row);
        // units is null for columns 0 and 1, which return raw fields and never use it.
        Unit units = columnUnits[column];
        switch (column)
        {
            case 0: return record.number;
            case 1: return record.name;
            // The epoch is stored packed and is unpacked before being wrapped as a Julian day.
            case 2: return new NumericValue(Asteroid.unpackEpoch(record.epoch), units);
            case 3: return new NumericValue(record.semiMajorAxis, units);
            case 4: return new NumericValue(record.eccentricity, units);
            case 5: return new NumericValue(record.inclination, units);
            case 6: return new NumericValue(record.ascendingNode, units);
            case 7: return new NumericValue(record.argumentOfPerihelion, units);
            case 8: return new NumericValue(record.meanAnomaly, units);
            // Both magnitude fields are stored packed and are unpacked the same way.
            case 9: return new NumericValue(Asteroid.unpackMagnitude(record.absoluteMagnitude), units);
            case 10: return new NumericValue(Asteroid.unpackMagnitude(record.magnitudeSlope), units);
            default: throw new AssertionError(column);
        }
    }


    @Override
    public final String getCellText(int row, int column)
    {
        String s;
        Object value = getValueAt(row, column);
        // NumericValue cells are formatted by UiUtils.formatPair; the number and designation
        // columns use their own toString.
        if (value instanceof NumericValue)
            s = UiUtils.formatPair((NumericValue)value);
        else
            s = value.toString();
        return s;
    }


    public final void setDataSet(OrbitList dataSet)
    {
        // The assert runs only when assertions are enabled; firing the change event makes any
        // attached table reread every row.
        assert dataSet != null;
        this.dataSet = dataSet;
        fireTableDataChanged();
    }
}
