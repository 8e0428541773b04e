/*
 * Glass pane that draws a fixed 220 by 50 pixel box, with a one-pixel black border and a white
 * interior, centred on the owning frame, holding one line of black text. setMessage swaps the text
 * and repaints. The panel is not opaque, so the window beneath stays visible.
 */
package syvidor;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Panel displaying a message as feedback for command execution.
 */
final class MessagePanel extends JPanel
{
	private AppFrame frame;
	private String message;
	
	public MessagePanel(AppFrame frame)
	{
		this.frame = frame;
		
		this.message = "";
		this.setFont(UIManager.getFont("Label.font"));
		this.setOpaque(false);
	}
	
	@Override
	protected final void finalize() throws Throwable
	{
		super.finalize();
	}
	
	@Override
	public final String toString()
	{
		return this.getClass().getName();
	}
	
	// **************************** Rendering ****************************
	
	@Override
	protected final void paintComponent(Graphics g)
	{
		final int width = 220; // [pixels]
		final int height = 50; // [pixels]
		
		// The unsigned shift halves the spare width. For example, an 800 pixel wide frame gives x
		// = 290.
		final int x = (frame.getWidth() - width) >>> 1;
		final int y = (frame.getHeight() - height) >>> 1;
		
		// Draw message box
		g.setColor(Color.BLACK);
		g.fillRect(x, y, width, height);
		g.setColor(Color.WHITE);
		g.fillRect(x + 1, y + 1, width - 2, height - 2);
		
		// Draw message
		g.setColor(Color.BLACK);
		// The baseline is a fixed 4 pixels below the box's middle rather than a value taken from
		// font metrics.
		final int fontAscent = 4;
		g.drawString(message, x + 20, y + (height >>> 1) + fontAscent);
	}
	
	public final void setMessage(String message)
	{
		this.message = message;
		this.repaint();
	}
}
