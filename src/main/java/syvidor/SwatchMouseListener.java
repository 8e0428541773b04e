package syvidor;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A mouse listener for a {@link ColorChooser2 ColorChooser2}. Its behavior is to change the
 * colour selection model on mouse press.
 * 
 */
final class SwatchMouseListener extends MouseAdapter
{
	private ColorChooser2 chooser;

	SwatchMouseListener(ColorChooser2 chooser)
	{
		this.chooser = chooser;
	}

	@Override
	public final void mousePressed(MouseEvent e)
	{
		// A press in a gap or outside the grid changes nothing.
		Color color = chooser.swatchPanel.colorAt(e.getX(), e.getY());
		if (color != null)
		{
			// The preview is updated directly as well as the selection model.
			chooser.getColorSelectionModel().setSelectedColor(color);
			chooser.preview.setColor(color);
		}
	}
}
