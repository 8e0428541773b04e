package syvidor;

import java.awt.Color;

/**
 * Each row is a ColorRamp and all rows have the same number of columns.
 */
public class ColorGrid {
// A grid of colors in row-major order.

    // Fields

    // The rows of colors.
    public ColorRamp[] rows;

    // Constructors

    public ColorGrid(int rows, int columns) {
        // Every cell starts as null until it is filled.
        this(rows, columns, null);
    }

    private ColorGrid(int rowsArg, int columnsArg, Color startColor) {
        super();
        // Create the arrays.
        this.rows = new ColorRamp[rowsArg];
        for (int row = rows.length; --row >= 0;) {
            this.rows[row] = new ColorRamp(columnsArg, startColor);
        }
    }

    public ColorGrid(int rowCount, int columnCount,
                     Color topLeftColor, Color topRightColor,
                     Color bottomLeftColor, Color bottomRightColor
    ) {
        // Create the array of colors.
        this(rowCount, columnCount, null);

        // Fill in the array.
        this.fillGrid(topLeftColor, topRightColor, bottomLeftColor, bottomRightColor);
    }

    // finalize, toString

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public String toString() {
        return (getClass().getName()
                + ": rows=" + this.rows.length
                + ", columns=" + this.getColumnCount());
    }

    // Properties

    public final int getColumnCount() {
        // Assumes at least one row; an empty grid throws here and in toString.
        return this.rows[0].colors.length;
    }

    public Color getColor(int row, int column) {
        return this.rows[row].colors[column];
    }

    // Initializing

    private void fillGrid(Color topLeftColor, Color topRightColor,
                          Color bottomLeftColor, Color bottomRightColor
    ) {
        // Interpolate the left and right edges, one color per row.
        ColorRamp leftEdge = new ColorRamp(this.rows.length, topLeftColor, bottomLeftColor);
        // Both edge ramps use ColorRamp's division by the row count minus 1, so a single-row grid
        // fails.
        ColorRamp rightEdge = new ColorRamp(this.rows.length, topRightColor, bottomRightColor);
        // Fill in each row of the grid.
        for (int row = this.rows.length; --row >= 0;) {
            // Each row blends horizontally between its two edge colors, so the four corners come
            // out exactly as given.
            this.rows[row].fillGradient(leftEdge.colors[row], rightEdge.colors[row]);
        }
    }
}
