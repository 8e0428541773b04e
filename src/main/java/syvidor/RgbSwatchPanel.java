package syvidor;

import java.awt.Color;

/**
 * SwatchPanel instance of an RGB colour set. Each colour component follows the same ramp over
 * the columns, shifted by a third of the columns per component.
 * 
 */
public final class RgbSwatchPanel extends SwatchPanel
{
	int intensities;
	int minRed, maxRed, minGreen, maxGreen, minBlue, maxBlue;

	/**
	 * Default constructor, which uses the full RGB range and 6 colour intensity levels.
	 */
	public RgbSwatchPanel()
	{
		this(6, 0, 255, 0, 255, 0, 255);
	}

	/**
	 * Custom constructor that specifies the colour ranges and the number of intensity levels.
	 * 
	 * @param n The number of intensity levels on each ramp.
	 * @param minRed The lowest red value (0-255).
	 * @param maxRed The highest red value (0-255).
	 * @param minGreen The lowest green value (0-255).
	 * @param maxGreen The highest green value (0-255).
	 * @param minBlue The lowest blue value (0-255).
	 * @param maxBlue The highest blue value (0-255).
	 */
	public RgbSwatchPanel(int n, int minRed, int maxRed, int minGreen, int maxGreen, int minBlue, int maxBlue)
	{
		// The grid is 2n-1 rows by 6(n-1) columns; for n=6 that is 11 by 30. The check on n runs
		// after super(), so n below 2 still builds a degenerate grid first.
		super(new ColorGrid(2 * n - 1, 6 * (n - 1)));
		ColorGrid grid = getStructure();
		if (n < 2)
		{
			throw new IllegalArgumentException("intensities < 2");
		}

		intensities = n;
		this.minRed = minRed;
		this.maxRed = maxRed;
		this.minGreen = minGreen;
		this.maxGreen = maxGreen;
		this.minBlue = minBlue;
		this.maxBlue = maxBlue;
		int deltaRed = maxRed - minRed;
		int deltaGreen = maxGreen - minGreen;
		int deltaBlue = maxBlue - minBlue;
		int rowCount = rows;
		int columnCount = columns;
		for (int r = 0; r < rowCount; r++)
		{
			for (int c = 0; c < columnCount; c++)
			{
				/*
				 * Compute each RGB component from the same wave with a different column shift,
				 * scaled into that component's range.
				 */
				int red = minRed
						+ (deltaRed * waveValue(r, (c + (n - 1) + columnCount / 3) % columnCount) / (n - 1));
				int green = minGreen
						+ (deltaGreen * waveValue(r, (c + (n - 1)) % columnCount) / (n - 1));
				int blue = minBlue
						+ (deltaBlue * waveValue(r, (c + (n - 1) + (columnCount * 2) / 3) % columnCount) / (n - 1));

				Color color = new Color(red, green, blue);
				grid.rows[r].colors[c] = color;
			}
		}

	}

	/**
	 * Computes the level, in the range [0, intensities-1], of one colour component at the given
	 * row and shifted column.
	 *
	 * @param row Row in the colour swatch grid.
	 * @param x   Modified column value in the colour swatch grid.
	 *
	 * @return The value of this colour component.
	 */
	private int waveValue(int row, int x)
	{
		int n = rows;
		int diamondWidth = columns;
		// offset is 0 on the bottom row, which is all zero (black), and 2n-2 on the top row, which
		// is at full level (white) for every column.
		int offset = n - row - 1;
		if (offset == 0)
		{
			return 0;
		}
		else if (offset < intensities)
		{
			// For rows below the middle, the level rises, holds at offset, and then falls across
			// the columns.
			if (x < n)
			{
				return 0;
			}

			if (x < n + offset)
			{
				return x - n + 1;
			}

			if (x <= diamondWidth - offset)
			{
				return offset;
			}

			return diamondWidth - x;
		}
		else if (offset < n - 1)
		{
			// For rows above the middle, the lowest level is lifted to offset-intensities+1, so
			// colours get lighter towards the top.
			if (x < n + offset - intensities)
			{
				return offset - intensities + 1;
			}

			if (x < n + intensities - 1)
			{
				return x - n + 1;
			}

			if (x < n + n + intensities - 2)
			{
				return intensities - 1;
			}

			if (x < diamondWidth + intensities - offset)
			{
				return diamondWidth - x;
			}

			return offset - intensities + 1;
		}
		return intensities - 1;
	}

}
