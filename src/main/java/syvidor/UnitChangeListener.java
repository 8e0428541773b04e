/*
 * Recomputes the star panel whenever any item in its correction options bar changes selection
 * state.
 */
package syvidor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class UnitChangeListener implements ItemListener {
  private StarInfoPanel panel;

  UnitChangeListener(StarInfoPanel starPanel) {
    panel = starPanel;
  }

  public final void itemStateChanged(ItemEvent ev) {
    panel.updateDisplay();
  }
}
