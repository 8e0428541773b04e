package syvidor;

import javax.swing.JComboBox;

// A combo box for displaying the list of units of a quantity.

public final class UnitComboBox extends JComboBox {
    /**
     * Lists every unit of the quantity in iteration order; the renderer relies on this order to
     * draw separators between categories.
     */
    public UnitComboBox(ElementKey u, int fmt) {
        units = u;
        format = fmt;

        for (Unit unitOf : (Iterable<Unit>) u) {
            addItem(unitOf);
        }

        // Shows up to 30 rows so long unit lists need little scrolling.
        setMaximumRowCount(30);
        
        setRenderer(new UnitCellRenderer(this, fmt, u));
        addActionListener(new UnitComboListener(this));
    }

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    @Override
	public final String toString() {
        return this.getClass().getName();
    }

    // Returns the symbol (format 1), the name, or for format 2 the name
    // followed by the symbol in parentheses when they differ.
    public static String formatItem(Unit unit, int format) {
        String result;

        if (format == 1) {
            result = unit.getSymbol();
        } else {
            result = unit.getName();

            // Example: a unit named "metre" with symbol "m" gives "metre (m)"; when the name
            // equals the symbol, it is shown only once.
            if (format == 2 && !unit.getSymbol().equals(result)) {
                result += " (" + unit.getSymbol() + ")";
            }
        }

        return result;
    }

    ElementKey units;
    private int format;
}
