package syvidor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Icon;
import javax.swing.colorchooser.AbstractColorChooserPanel;

/**
 * A color chooser panel of RGB swatches with the given number of intensity levels, next to a
 * column of grays. Pressing a swatch selects its colour.
 * 
 */
public final class RgbSwatchesChooserPanel extends AbstractColorChooserPanel implements MouseListener
{
	/**
	 * Number of intensity levels per channel, fixed at construction and used only when
	 * buildChooser makes the swatches.
	 */
	private int intensities;
	SwatchPanel swatchPanel;
	SwatchPanel grayPanel;

	/**
	 * @param n The number of intensity levels of the RGB swatches.
	 */
	public RgbSwatchesChooserPanel(int n)
	{
		super();
		intensities = n;
	}

	@Override
	protected void finalize() throws Throwable
	{
		super.finalize();
	}

	@Override
	public String toString()
	{
		return getClass().getName() + ": intensities=" + intensities;
	}

	@Override
	protected void buildChooser()
	{
		swatchPanel = new RgbSwatchPanel(intensities, 0, 255, 0, 255, 0, 255);
		// One listener serves both panels; mousePressed tells them apart by the event's source
		// component.
		swatchPanel.addMouseListener(this);
		// The grays run down one column as high as the RGB swatches.
		grayPanel = new GrayscaleSwatchPanel(swatchPanel.rows, 1, 0, 255);
		grayPanel.addMouseListener(this);
		// Gaps of 10 pixels separate the swatch grid from the gray column.
		setLayout(new BorderLayout(10, 10));
		add(swatchPanel, BorderLayout.CENTER);
		add(grayPanel, BorderLayout.EAST);
	}

	@Override
	public void updateChooser()
	{
		// The swatches are fixed, so nothing follows the selected colour.
	}

	@Override
	public String getDisplayName()
	{
		// The label comes from the resource bundle under the key Swatches, with no format
		// arguments.
		return LabelResources.getLabel("Resources/Bundles/Label/Label", "Swatches", new Object[0]);
	}

	@Override
	public Icon getSmallDisplayIcon()
	{
		return null;
	}

	@Override
	public Icon getLargeDisplayIcon()
	{
		return null;
	}

	@Override
	public void mousePressed(MouseEvent e)
	{
		// A press in a gap or outside the grid changes nothing.
		Color color = ((SwatchPanel) e.getComponent()).colorAt(e.getX(), e.getY());
		if (color != null)
		{
			getColorSelectionModel().setSelectedColor(color);
		}
	}

	@Override
	public void mouseClicked(MouseEvent e)
	{
	}

	@Override
	public void mouseReleased(MouseEvent e)
	{
	}

	@Override
	public void mouseEntered(MouseEvent e)
	{
	}

	@Override
	public void mouseExited(MouseEvent e)
	{
	}

}
