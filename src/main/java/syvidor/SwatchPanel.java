package syvidor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Displays a swatch of colours, arrayed in a grid. A {@link ColorGrid ColorGrid} supplies a
 * two-dimensional array of colours. This class implements the display of those colours.
 * 
 */
public class SwatchPanel extends JPanel
{
	private static Dimension defaultCellSize = UIManager.getDimension("ColorChooser.swatchesSwatchSize");
	private static Dimension defaultGap = new Dimension(1, 1);

	private ColorGrid structure;
	int rows;
	int columns;
	int borderMode;
	Dimension cellSize;
	Dimension gap;

	/**
	 * Constructs a swatch panel that uses rows x columns cells of the given colour ramp, laid out
	 * in row-major order.
	 *
	 * @param ramp
	 * @param rows
	 * @param columns
	 * @throws IllegalArgumentException if <code>rows*columns</code> differs from the ramp size.
	 */
	public SwatchPanel(ColorRamp ramp, int rows, int columns)
	{
		// The column count goes in twice, once as the grid width and once as the row stride into
		// the ramp, giving row-major order.
		this(new StructuredSwatchGrid(rows, columns, ramp, columns));
		// The size check happens only after the grid is built, because this() has to come first.
		if (rows * columns != ramp.colors.length)
		{
			throw new IllegalArgumentException("rows*columns != structure.getSize()");
		}
	}

	/**
	 * Constructs a swatch panel that uses the colours provided by the <i>structure</i> grid.
	 * <i>structure</i> must not be null; it defines the colour grid size.
	 * 
	 * @param structure The two-dimensional colour grid.
	 */
	public SwatchPanel(ColorGrid structure)
	{
		this.structure = structure;
		rows = structure.rows.length;
		columns = structure.getColumnCount();
		borderMode = 0;
		cellSize = defaultCellSize;
		gap = defaultGap;
		// A non-null tooltip text registers the panel with the tooltip manager, so
		// getToolTipText(MouseEvent) gets called.
		setToolTipText("");
		setOpaque(true);
		setRequestFocusEnabled(false);
	}

	@Override
	protected void finalize() throws Throwable
	{
		super.finalize();
	}

	@Override
	public Dimension getPreferredSize()
	{
		// The gap lies only between cells, so one gap is taken off. Example: 16 columns of 10 px
		// with a 1 px gap give 16*11-1 = 175.
		int width = columns * (cellSize.width + gap.width) - gap.width;
		int height = rows * (cellSize.height + gap.height) - gap.height;
		return new Dimension(width, height);
	}

	@Override
	public String getToolTipText(MouseEvent event)
	{
		Color color = colorAt(event.getX(), event.getY());
		if (color == null)
		{
			// Returning null hides the tooltip over the background and gaps outside the grid.
			return null;
		}

		return UiUtils.formatColor(color);
	}

	@Override
	public boolean isFocusable()
	{
		return false;
	}

	@Override
	public String toString()
	{
		return getClass().getName() + ": rows=" + rows + ", columns=" + columns;
	}

	/**
	 * Paints the swatch: first the background, then each cell, with border edges if requested.
	 * 
	 * @param g The graphics context.
	 */
	@Override
	protected void paintComponent(Graphics g)
	{
		/*
		 * Paint the background.
		 */
		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());

		/*
		 * Paint the swatch.
		 */
		for (int r = 0; r < rows; r++)
		{
			for (int c = 0; c < columns; c++)
			{
				g.setColor(structure.getColor(r, c));
				int x = c * (cellSize.width + gap.width);
				int y = r * (cellSize.height + gap.height);
				g.fillRect(x, y, cellSize.width, cellSize.height);
				if (borderMode == 1)
				{
					g.setColor(Color.BLACK);
					// Only the right and bottom edges are drawn, inside the cell, so neighbouring
					// cells never draw over one another.
					g.drawLine(x + cellSize.width - 1, y, x + cellSize.width - 1, y + cellSize.height - 1);
					g.drawLine(x, y + cellSize.height - 1, x + cellSize.width - 1, y + cellSize.height - 1);
				}
			}
		}
	}

	/**
	 * Returns the colour grid.
	 * 
	 * @return The colour grid.
	 */
	public final ColorGrid getStructure()
	{
		return structure;
	}

	/**
	 * Sets the mode that determines whether borders are drawn.
	 * 
	 * @param borderMode <code>0</code> means don't draw borders;<code>1</code> means draw
	 *				   border on right and bottom cell edges.
	 */
	public final void setBorderMode(int borderMode)
	{
		this.borderMode = borderMode;
		repaint();
	}

	/**
	 * Sets the cell size.
	 * 
	 * @param cellSize The cell size in pixels.
	 */
	public final void setCellSize(Dimension cellSize)
	{
		this.cellSize = cellSize;
		repaint();
	}

	/**
	 * Sets the gap size. The gap is the area between cells that remains uncoloured.
	 * 
	 * @param gap The gap size in pixels.
	 */
	public final void setGap(Dimension gap)
	{
		this.gap = gap;
		repaint();
	}

	/**
	 * Returns the row containing the given y coordinate, or -1 if out of bounds.
	 *
	 * @param y The y coordinate in pixels.
	 */
	public final int rowAt(int y)
	{
		// A point inside a gap maps to the cell before it. Integer division truncates toward zero,
		// so y between -10 and -1 gives row 0 and is not treated as outside.
		int r = y / (cellSize.height + gap.height);
		return (r >= 0) && (r < rows) ? r : -1;
	}

	/**
	 * Returns the column containing the given x coordinate, or -1 if out of bounds.
	 *
	 * @param x The x coordinate in pixels.
	 */
	public final int columnAt(int x)
	{
		int c = x / (cellSize.width + gap.width);
		return (c >= 0) && (c < columns) ? c : -1;
	}

	/**
	 * Returns the colour at the specified point, or null if outside the grid.
	 * 
	 * @param x The x coordinate in pixels.
	 * @param y The y coordinate in pixels.
	 */
	public Color colorAt(int x, int y)
	{
		int r = rowAt(y);
		int c = columnAt(x);
		// Null means the point lies outside the grid.
		return (r != -1) && (c != -1) ? structure.getColor(r, c) : null;
	}

}
