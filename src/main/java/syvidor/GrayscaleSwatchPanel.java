package syvidor;

import java.awt.Color;

/**
 * SwatchPanel instance of a grayscale colour grid.
 * 
 */
public final class GrayscaleSwatchPanel extends SwatchPanel
{
	private int minGray;
	private int maxGray;

	/**
	 * Default constructor.
	 */
	public GrayscaleSwatchPanel()
	{
		this(16, 16, 0, 255);
	}

	/**
	 * Constructor that specifies grid size and gray range.
	 * 
	 * @param rows Number of colour grid rows.
	 * @param columns Number of colour grid columns.
	 * @param minGray The minimum gray level, in the range 0-255.
	 * @param maxGray The maximum gray level, in the range 0-255.
	 */
	public GrayscaleSwatchPanel(int rows, int columns, int minGray, int maxGray)
	{
		// The ramp runs from maxGray down to minGray, so the first cell is the lightest.
		super(new ColorRamp(rows * columns, new Color(maxGray, maxGray, maxGray), new Color(minGray, minGray, minGray)),
				rows, columns);
		this.minGray = minGray;
		this.maxGray = maxGray;
	}

}
