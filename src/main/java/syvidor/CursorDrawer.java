/*
 * Draws a ring cursor straight onto the view panel on each action event: a white circle between
 * two black ones, all centred on the panel's middle.
 */
package syvidor;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Ellipse2D;

final class CursorDrawer implements ActionListener {
   private float pulseX;
   private float pulseY;
   private int radius;
   private ViewPanel panel;

CursorDrawer(ViewPanel panel)
{
   this.panel = panel;
   this.pulseX = 0.0f;
   this.pulseY = 0.0f;
   this.radius = 15;
}


@Override
public final void
actionPerformed(ActionEvent e)
{
   final float x = this.pulseX;
   final float y = this.pulseY;
   final int r = this.radius;
   // getGraphics returns null when the panel is not displayable; the returned copy is disposed at
   // the end.
   Graphics2D g = (Graphics2D) this.panel.getGraphics();
   g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
   final double xOrigin = 0.5 * this.panel.viewState.width;
   final double yOrigin = 0.5 * this.panel.viewState.height;
   g.translate(xOrigin, yOrigin);
   final Color prevColor = g.getColor();
   g.setColor(Color.BLACK);
   // With the default radius 15 this draws black rings of radius 14 and 16 around a white ring of
   // radius 15, outlining it against any background.
   drawRing(g, r - 1);
   drawRing(g, r + 1);
   g.setColor(Color.WHITE);
   drawRing(g, r);
   g.setColor(prevColor);
   g.dispose();
}


private static void
drawRing(Graphics2D g, int r)
{
   g.draw(new Ellipse2D.Float(0 - r, 0 - r, r + r, r + r));
}

} // CursorDrawer
