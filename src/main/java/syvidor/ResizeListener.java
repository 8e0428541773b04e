/*
 * Keeps the panel's back buffer matched to the panel's size. On a resize it records the new width
 * and height in the shared view state and builds a new SkyImageRenderer from them.
 */
package syvidor;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class ResizeListener extends ComponentAdapter {
   private Document document;
   private Formatter units;
   private ViewPanel panel;

ResizeListener(ViewPanel panel, Document document, Formatter units)
{
   super();
   this.panel = panel;
   this.document = document;
   this.units = units;
}


@Override
public final void
componentResized(ComponentEvent e)
{
   if (this.panel.backBuffer == null ||
      this.panel.viewState.width != this.panel.getWidth() ||
      this.panel.viewState.height != this.panel.getHeight())
   {
      // The view state is updated first because the new renderer is constructed from it.
      this.panel.viewState.width = this.panel.getWidth();
      this.panel.viewState.height = this.panel.getHeight();
      SkyImageRenderer oldBuffer = this.panel.backBuffer;
      this.panel.backBuffer = new SkyImageRenderer(this.document,
         this.units, this.panel.viewState, this.panel.renderer);
      // The five display toggles are carried over so a resize keeps the user's choices; the very
      // first buffer keeps the renderer's own defaults.
      if (oldBuffer != null) {
         this.panel.backBuffer.showHorizonLabels = oldBuffer.showHorizonLabels;
         this.panel.backBuffer.showHorizonCurves = oldBuffer.showHorizonCurves;
         this.panel.backBuffer.showTropics = oldBuffer.showTropics;
         this.panel.backBuffer.showConstellationNames = oldBuffer.showConstellationNames;
         this.panel.backBuffer.showMeridianLabels = oldBuffer.showMeridianLabels;
      }
      this.panel.repaint();
      this.panel.refreshUi();
   }
}

} // ResizeListener
