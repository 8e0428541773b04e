/*
 * Reacts to model and settings events by repainting the view panel. On index-0 events it first
 * checks that the focus target still exists and realigns the view.
 */
package syvidor;

final class PanelRefresher implements ModelView {
   private long lastRepaint;
   private ViewPanel panel;

PanelRefresher(ViewPanel panel)
{
   this.panel = panel;
}


@Override
public final void
stateChanged(SystemEvent e)
{
   if (e.index == 0) {
      LocationHolder ref = this.panel.viewState.focusSpec;
      if (ref.isFamily() || ref.isObject()) {
         // If the focused track is gone, the focus falls back to kind 1 and the view is re-aligned
         // on the up vector.
         if (this.panel.getTrack(ref.refNo) == null) {
            ref.kind = 1;
            this.panel.applyRotation(this.panel.upVector);
            this.panel.refreshUi();
         }
      }
      else if (ref.isHorizon() || ref.isPositional()) {
         Location loc = ref.location;
         if (loc != null) {
            if (this.panel.getTrack(loc.refNo) == null) {
               ref.kind = 1;
               this.panel.applyRotation(this.panel.upVector);
               this.panel.refreshUi();
            }
         }
      }
      if (this.panel.getSelectedBody() == null) {
         // Without a selected body, the panel is translated by the up vector minus the rotated
         // origin.
         ReadablePosition origin = this.panel.applyRotation(new MutableVector3());
         double dx = ((MutableVector3) this.panel.upVector).x - origin.getX();
         double dy = this.panel.upVector.y - origin.getY();
         double dz = this.panel.upVector.z - origin.getZ();
         this.panel.applyTranslation(new Vector3(dx, dy, dz));
      }
      else this.panel.updateCamera();
      this.panel.repaint();
      this.lastRepaint = System.currentTimeMillis();
   }
   else if (e.index == 2) {
      long now = System.currentTimeMillis();
      // Index-2 events repaint only if at least 10 ms have passed since the last index-0 repaint.
      // lastRepaint is set only on index 0.
      if (now - this.lastRepaint >= 10L) {
         this.panel.repaint();
      }
   }
}


@Override
public final void
changed(UnitSettingsEvent e)
{
   this.panel.repaint();
   this.panel.refreshUi();
}


@Override
public final void
changed2()
{
   panel.repaint();
}

} // PanelRefresher
