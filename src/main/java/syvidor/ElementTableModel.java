package syvidor;

import java.awt.Color;

/**
 * Table model that shows one row per family of the simulation and one column per entry of COLUMNS.
 * Cell values that are physical quantities carry the unit currently selected in the unit system.
 */
public class ElementTableModel extends TableModelBase
{
    // Implementation.
    private static final Column[] COLUMNS =
    {
        // Common.
        Column.NAME, Column.TYPE, Column.COLOR,
        // Absolute.
        Column.LUMINOSITY, Column.MASS, Column.RADIUS,
        Column.ABS_POS_X, Column.ABS_POS_Y, Column.ABS_POS_Z,
        Column.ABS_VEL_X, Column.ABS_VEL_Y, Column.ABS_VEL_Z,
        // Relative.
        Column.PARENT, Column.LINEAGE,
        Column.DISTANCE, Column.VELOCITY, Column.PERIOD,
        Column.ORB_POS_X, Column.ORB_POS_Y, Column.ORB_POS_Z,
        Column.ORB_VEL_X, Column.ORB_VEL_Y, Column.ORB_VEL_Z,
        // Orbital.
        Column.SEMI_MAJOR, Column.ECCENTRICITY, Column.INCLINATION, Column.ASC_NODE,
        Column.PERI_LONG, Column.TRUE_LONG, Column.ECCEN_LONG, Column.MEAN_LONG,
        Column.TRUE_ANOM, Column.ECCEN_ANOM, Column.MEAN_ANOM, Column.PERI_ARG,
    };
    private Simulation elements;
    private Formatter unitSystem;
    
    /*========================================================================*
     *  Constructors.
     *========================================================================*/

    /**
    * Creates a new element table model for the specified simulation.
    *
    * @param elements
    *    The simulation the model is created for.
    * @param unitSystem
    *    The class which performs the unit conversions. Note that this is only
    *    referenced in order to keep track of the current units.
    */
    public ElementTableModel(Simulation elements,
                             Formatter unitSystem)
    {
        assert elements != null;
        assert unitSystem != null;
        this.elements = elements;
        this.unitSystem = unitSystem;
        // Notifies any listeners that the rows may have changed now that the simulation is set.
        fireTableDataChanged();
    }
    
    /*========================================================================*
     *  Methods.
     *========================================================================*/

    /**
    * Returns the identification of this object for debugging purposes.
    *
    * @return This object's identification.
    */
    @Override public String toString()                  {return getClass().getName();}
    /**
     * The null check covers a model that has not yet been given a simulation. Once the constructor
     * has run, elements is always set.
     */
    @Override public int getRowCount()                  {return elements == null ? 0 : elements.families.size();}
    /**
     * The row "number" is the name of the family's star, so row headers show names rather than
     * indices.
     */
    @Override public final String getRowNumber(int row) {return elements.getFamily(row).star.name;}
    @Override public final String getRowLabel(int row)  {return getRowNumber(row);}
    @Override public int getColumnCount()               {return COLUMNS.length;}
    @Override public Class getColumnClass(int column)   {return COLUMNS[column].dataClass;}

    /**
    * Returns the name of the specified column augmented by the abbreviation of the
    * associated unit if the column represents a physical quantity.
    */
    @Override
    public String getColumnName(
        int column)
    {
        // The column label is looked up under the column key with the suffix "+20". A unit symbol
        // is then appended, or " (-)" when the column has no unit or the unit's symbol is empty.
        StringBuilder name = new StringBuilder(50);
        name.append(LabelResources.getLabelFromBundle("Resources/Bundles/Element/Element",
        	     COLUMNS[column].key + "+20", new Object[0]));
        Unit unit;
        if ((unit = getUnitGroup(column)) != null && !unit.getSymbol().equals(""))
        {
            name.append(" (").append(unit.getSymbol()).append(')');
        }
        else
        {
            name.append(" (-)");
        }
        return name.toString();
    }

    /**
    * Returns a descriptive name of the specified column.
    * If the column's unit has a description longer than one character, then the
    * description is included in the name.
    */
    @Override
    public final String getHeaderName(
        int column)
    {
        String name;
        
    	// The long header text uses the "+50" key. The bundle's "Object" label, wrapped in angle
    	// brackets, is passed as its single argument.
    	name = LabelResources.getLabelFromBundle("Resources/Bundles/Element/Element",
                                                 COLUMNS[column].key + "+50",
                                                 new Object[] {"<" + LabelResources.getLabelFromBundle(
                                                     "Resources/Bundles/Label/Label", "Object", new Object[0]) + ">"});
        Unit unit;
        // The unit description is added only when it is longer than one character, so
        // single-character descriptions are left out.
        if ((unit = getUnitGroup(column)) != null && unit.getFullLabel().length() > 1)
        {
            name = LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label",
                                                     "??In",
                                                     new Object[] {name, unit.getFullLabel()});
        }
        return name;
    }
    
    /**
    * Returns the column title, e.g "COLOR".
    *
    * @param column
    *    The index of the column for which to return the title.
    * @return
    *    The title of the column.
    */
    @Override
    public final String getColumnTitle(
        int column)
    {
        return COLUMNS[column].key;
    }

    /**
    * Returns the unit group that belongs to a certain column, or
    * <code>null</code> if the column is not associated with a group of units.
    *
    * @param column
    *    The index of the column, whose unit group is to be returned.
    * @return
    *    The unit group corresponding to the specified column.
    */
    @Override
    public final UnitCategory getColumnCategory(
        int column)
    {
        // This returns the unit category of the column's quantity, whereas getUnitGroup returns
        // the concrete unit that is currently selected for it.
        ElementKey unitGroup;
        if ((unitGroup = COLUMNS[column].unitGroup) == null)
        {
            return null;
        }
        return unitGroup.units;
    }

    /**
    * Returns the value of the cell located at the specified position in the table.
    * The units of all converted columns' values are the current units defined
    * by the associated unit system instance.
    *
    * @param row
    *    The index of the row, in which the cell is located.
    * @param column
    *    The index of the column, in which the cell is located.
    * @return
    *    The value of the cell.
    */
    @Override
    public Object getValueAt(
        int row,
        int column)
    {
        Body family = elements.getFamily(row);
        CelestialBody body = family.star;
        // This is null for non-physical columns such as name, type, colour, parent and lineage.
        Unit unit = getUnitGroup(column);

        switch (column)
        {
            // Common columns.
            case  0: return body.name;
            case  1: return BodyType.fromCode(body.spectralType);
            case  2: return new Color(body.getColor());

            // Absolute columns.
            case  3: return new NumericValue(body.getLuminosity(), unit);
            case  4: return new NumericValue(body.getMass(), unit);
            case  5: return new NumericValue(body.getRadius(), unit);
            case  6: return new NumericValue(body.getPosition().x, unit);
            case  7: return new NumericValue(body.getPosition().y, unit);
            case  8: return new NumericValue(body.getPosition().z, unit);
            case  9: return new NumericValue(body.getVelocity().x, unit);
            case 10: return new NumericValue(body.getVelocity().y, unit);
            case 11: return new NumericValue(body.getVelocity().z, unit);

            // Relative columns.
            default:
                // A family without a parent family (the root) has no relative or orbital data. For
                // it, the parent name is empty, the lineage is an empty sequence and every numeric
                // cell is NaN.
                if (family.parent.star == null)
                {
                    switch (column)
                    {
                        case 12: return "";
                        // The lineage of a family without a parent is an empty sequence of length
                        // 0.
                        case 13: return new IntSequence(0);
                        case 14: return new NumericValue(Double.NaN, unit);
                        case 15: return new NumericValue(Double.NaN, unit);
                        case 16: return new NumericValue(Double.NaN, unit);
                        case 17: return new NumericValue(Double.NaN, unit);
                        case 18: return new NumericValue(Double.NaN, unit);
                        case 19: return new NumericValue(Double.NaN, unit);
                        case 20: return new NumericValue(Double.NaN, unit);
                        case 21: return new NumericValue(Double.NaN, unit);
                        case 22: return new NumericValue(Double.NaN, unit);
                        // Orbital columns.
                        case 23: return new NumericValue(Double.NaN, unit);
                        case 24: return new NumericValue(Double.NaN, unit);
                        case 25: return new NumericValue(Double.NaN, unit);
                        case 26: return new NumericValue(Double.NaN, unit);
                        case 27: return new NumericValue(Double.NaN, unit);
                        case 28: return new NumericValue(Double.NaN, unit);
                        case 29: return new NumericValue(Double.NaN, unit);
                        case 30: return new NumericValue(Double.NaN, unit);
                        case 31: return new NumericValue(Double.NaN, unit);
                        case 32: return new NumericValue(Double.NaN, unit);
                        case 33: return new NumericValue(Double.NaN, unit);
                        case 34: return new NumericValue(Double.NaN, unit);
                        // This is unreachable as long as column is below COLUMNS.length, which is
                        // 35.
                        default: throw new AssertionError(column);
                    }
                }
                else
                {
                    switch (column)
                    {
                        case 12: return family.parent.star.star.name;
                        case 13: return family.appearance;
                        // The distance and speed are the Euclidean norms of the state relative to
                        // the parent. For example, a relative position of (3, 4, 0) gives 5.
                        case 14: return new NumericValue(Math.sqrt(family.state.position.getNormSquared()), unit);
                        case 15: return new NumericValue(Math.sqrt(family.state.velocity.getNormSquared()), unit);
                        case 16: return new NumericValue(family.getPeriod(), unit);
                        case 17: return new NumericValue(family.state.position.x, unit);
                        case 18: return new NumericValue(family.state.position.y, unit);
                        case 19: return new NumericValue(family.state.position.z, unit);
                        case 20: return new NumericValue(family.state.velocity.x, unit);
                        case 21: return new NumericValue(family.state.velocity.y, unit);
                        case 22: return new NumericValue(family.state.velocity.z, unit);
                        // Orbital columns.
                        case 23: return new NumericValue(family.orbit.semiMajorAxis, unit);
                        case 24: return new NumericValue(family.orbit.eccentricity, unit);
                        case 25: return new NumericValue(family.orbit.inclination, unit);
                        case 26: return new NumericValue(family.orbit.ascendingNode, unit);
                        case 27: return new NumericValue(family.orbit.periapsisLongitude, unit);
                        case 28: return new NumericValue(family.orbit.trueLongitude, unit);
                        // The eccentric longitude is taken from the family, while the mean
                        // longitude in the next case is taken from the orbit.
                        case 29: return new NumericValue(family.getEccentricLongitude(), unit);
                        case 30: return new NumericValue(family.orbit.getMeanLongitude(), unit);
                        case 31: return new NumericValue(family.orbit.getTrueAnomaly(), unit);
                        case 32: return new NumericValue(family.orbit.getEccentricAnomaly(), unit);
                        case 33: return new NumericValue(family.orbit.getMeanAnomaly(), unit);
                        case 34: return new NumericValue(family.orbit.getArgumentOfPeriapsis(), unit);
                        default: throw new AssertionError(column);
                    }
                }
        }
    }

    /**
    * Returns the text of the cell located at the specified position in the table.
    * Quantities and colours are formatted by {@link UiUtils}; all other values
    * are converted by their <code>toString</code> method.
    *
    * @param row
    *    The index of the row, in which the cell is located.
    * @param column
    *    The index of the column, in which the cell is located.
    * @return
    *    A string representation of the cell's contents.
    */
    @Override
    public final String getCellText(
        int row,
        int column)
    {
        Object value;
        String text;

        // Quantity and Color values get dedicated formatting. Any other value, including strings
        // and lineage sequences, uses toString. A null value would fail here, but getValueAt never
        // returns null.
        if ((value = getValueAt(row, column)) instanceof NumericValue)
        {
            text = UiUtils.formatPair((NumericValue)value);
        }
        else if (value instanceof Color)
        {
            text = UiUtils.formatColor((Color)value);
        }
        else
        {
            text = value.toString();
        }

        return text;
    }

    /**
     * This returns the unit currently selected for the column's quantity, or null if the column is
     * not a physical quantity.
     */
    private Unit getUnitGroup(
        int column)
    {
        ElementKey unitGroup;
        if ((unitGroup = COLUMNS[column].unitGroup) == null)
        {
            return null;
        }

        return unitSystem.getUnit(unitGroup);
    }
}
