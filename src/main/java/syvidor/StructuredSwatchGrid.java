package syvidor;

import java.awt.Color;

/**
 * A colour structure that lays out a colour ramp in rows of a specified number of columns.
 * 
 */
final class StructuredSwatchGrid extends ColorGrid
{
	private ColorRamp ramp;
	private int columns;

	/**
	 * Constructs a structure that maps the ramp to the specified grid.
	 *
	 * @param rows
	 * @param columns
	 * @param ramp Provides the colour data; must be at least <code>rows * cols</code> long.
	 * @param columnCount The number of columns used to index the ramp.
	 */
	StructuredSwatchGrid(int rows, int columns, ColorRamp ramp, int columnCount)
	{
		super(rows, columns);
		this.ramp = ramp;
		this.columns = columnCount;
	}

	@Override
	public final Color getColor(int row, int column)
	{
		// The ramp is read in row-major order with the stride given at construction. Example: row
		// 2, column 3 with stride 16 reads index 35.
		return ramp.colors[row * columns + column];
	}

}
