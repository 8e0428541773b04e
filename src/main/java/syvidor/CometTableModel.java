/*
 * Presents a list of comet orbits as a Swing table, with one row per Comet and eleven columns of
 * designation, name and orbital elements. Three parallel static arrays indexed by column give each
 * column's label key, cell class and display unit. A new column therefore needs an entry in each
 * array and a case in both getColumnCategory and getValueAt. Numeric cells are wrapped with their
 * column's unit and formatted by getCellText, while setOrbits replaces the list and notifies
 * listeners.
 */
package syvidor;

public class CometTableModel extends TableModelBase {
    private static final String[] columnKeys
        = {"?Designation", "?Discoverer", "?Epoch", "?PeriDist", "?Eccentricity", "?Inclination", "?AscNode",
           "?PeriArg", "?PeriTime", "?AbsMag", "?MagSlope"};
    private static final Class[] columnClasses
        = {Designation.class, String.class, NumericValue.class, NumericValue.class, NumericValue.class, NumericValue.class,
           NumericValue.class, NumericValue.class, NumericValue.class, NumericValue.class, NumericValue.class};
    private static final Unit[] units
        = {null, null, SkyUnits.JULIAN_DAY, SkyUnits.ASTRONOMICAL_UNIT, SkyUnits.DECIMAL, SkyUnits.DEGREE, SkyUnits.DEGREE,
           SkyUnits.DEGREE, SkyUnits.JULIAN_DAY, SkyUnits.DECIMAL, SkyUnits.DECIMAL};
    private OrbitList orbits;

    public CometTableModel(OrbitList orbits) {
        setOrbits(orbits);
    }

    public String toString() {
        return getClass().getName();
    }

    public int getRowCount() {
        // A null list reads as an empty table. setOrbits asserts non-null, but with assertions
        // disabled a null can still be stored.
        if (orbits == null) return 0;
        return orbits.orbits.size();
    }

    /**
     * Row numbers shown to the user start at 1, so row 0 reads as '1'.
     */
    public final String getRowNumber(int row) {
        return Integer.toString(row + 1);
    }

    public final String getRowLabel(int row) {
        // The row label is the comet's name, the same text shown in column 1.
        return ((Comet)orbits.getOrbit(row)).name;
    }

    public int getColumnCount() {
        return columnKeys.length;
    }

    public Class getColumnClass(int column) {
        return columnClasses[column];
    }

    /**
     * The label key is the column key with '+20' appended, followed by the unit symbol in
     * parentheses. A column with no unit, or with an empty symbol, shows '(-)' instead; columns 0
     * and 1 always do.
     */
    public String getColumnName(int column) {
        StringBuilder builder = new StringBuilder(50);
        builder.append(LabelResources.getLabelFromBundle("Resources/Bundles/Element/Element", columnKeys[column] + "+20", new Object[0]));
        Unit unit = units[column];
        if (unit != null && ! unit.getSymbol().equals("")) builder.append(" (").append(unit.getSymbol())
            .append(")");
        else builder.append(" (-)");
        return builder.toString();
    }

    /**
     * The longer header uses key '+50', with the localized word for comet in angle brackets as its
     * argument. When the unit's label is longer than one character, the result is wrapped with the
     * '??In' pattern.
     */
    public final String getHeaderName(int column) {
        String label = LabelResources.getLabelFromBundle("Resources/Bundles/Element/Element", columnKeys[column] + "+50",
                new Object[] {"<" + LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Comet", new Object[0]) + ">"});
        Unit unit = units[column];
        if (unit != null && unit.getLabel().length() > 1) label = LabelResources.getLabelFromBundle
            ("Resources/Bundles/Label/Label", "??In", new Object[] {label, unit.getLabel()});
        return label;
    }

    public final String getColumnTitle(int column) {
        return columnKeys[column];
    }

    /**
     * The category must agree with the units array: none for columns 0 and 1, dates for 2 and 8,
     * distance for 3, proportion for 4, angles for 5 to 7, and numbers for 9 and 10. Any other
     * column throws AssertionError.
     */
    public final UnitCategory getColumnCategory(int column) {
        switch (column) {
            case 0:
                return null;
            case 1:
                return null;
            case 2:
                return UnitCategory.DATE;
            case 3:
                return UnitCategory.DISTANCE;
            case 4:
                return UnitCategory.PROPORTION;
            case 5:
                return UnitCategory.ANGLE;
            case 6:
                return UnitCategory.ANGLE;
            case 7:
                return UnitCategory.ANGLE;
            case 8:
                return UnitCategory.DATE;
            case 9:
                return UnitCategory.NUMBER;
            case 10:
                return UnitCategory.NUMBER;
        }
        throw new AssertionError(column);
    }

    public Object getValueAt(int row, int column) {

        // assertion: orbits.get(row) is PlanetaryElements
        Comet elements = (Comet)orbits.getOrbit(row);
        Unit unit = units[column];
        // Each numeric column is wrapped in a NumericValue carrying that column's unit. The epoch
        // and both magnitude fields are stored packed, so they are unpacked here first.
        switch (column) {
            case 0:
                return elements.designation;
            case 1:
                return elements.name;
            case 2:
                return new NumericValue(Comet.unpackEpoch(elements.epoch), unit);
            case 3:
                return new NumericValue(elements.perihelionDistance, unit);
            case 4:
                return new NumericValue(elements.eccentricity, unit);
            case 5:
                return new NumericValue(elements.inclination, unit);
            case 6:
                return new NumericValue(elements.ascendingNode, unit);
            case 7:
                return new NumericValue(elements.argumentOfPerihelion, unit);
            case 8:
                return new NumericValue(elements.timeOfPerihelion, unit);
            case 9:
                return new NumericValue(Comet.unpackMagnitude(elements.absoluteMagnitude), unit);
            case 10:
                return new NumericValue(Comet.unpackMagnitude(elements.magnitudeSlope), unit);
        }
        throw new AssertionError(column);
    }

    public final String getCellText(int row, int column) {
        Object value = getValueAt(row, column);
        String text;
        // Numeric cells go through UiUtils.formatPair, and all other cells through toString.
        if (value instanceof NumericValue) text = UiUtils.formatPair((NumericValue)value);
        else text = value.toString();
        return text;
    }

    /**
     * Replaces the list and fires a data-changed event, so attached tables redraw with the new row
     * count.
     */
    public final void setOrbits(OrbitList orbits) {
        assert orbits != null;
        this.orbits = orbits;
        fireTableDataChanged();
    }
}
