/*
 * Redraws the star panel on every unit-settings change and on simulation events whose index is 2;
 * other simulation events are ignored.
 */
package syvidor;

final class StarPanelUpdater implements StarChangeListener {
  private StarInfoPanel panel;

  StarPanelUpdater(StarInfoPanel starPanel) {
    panel = starPanel;
  }

  public final void stateChanged(SystemEvent ev) {
    if (ev.index == 2) panel.updateDisplay();
  }

  public final void changed(UnitSettingsEvent ev) {
    panel.updateDisplay();
  }
}
