/*
 * Each time the view panel gains an ancestor, installs a fresh AnimatedTextPanel as the glass pane
 * of the enclosing AppFrame and keeps it in the panel's settings field.
 */
package syvidor;

import java.awt.Component;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

final class GlassPaneInstaller implements AncestorListener {
   private ViewPanel panel;

GlassPaneInstaller(ViewPanel panel)
{
   this.panel = panel;
}


@Override
public final void
ancestorAdded(AncestorEvent e)
{
   AppFrame frame = (AppFrame) UiUtils.getParentFrame((Component) this.panel);
   // If the panel is not yet inside a frame, nothing is created or installed.
   if (frame != null) {
      this.panel.settings = new AnimatedTextPanel(this.panel);
      frame.setGlassPane(this.panel.settings);
   }
}


@Override
public final void ancestorMoved(AncestorEvent dummy) { }
@Override
public final void ancestorRemoved(AncestorEvent dummy) {}

} // GlassPaneInstaller
