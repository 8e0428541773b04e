/*
 * Keeps a FilteredComboBox's tooltip in step with its selection, asking the shared renderer for
 * the chosen Location's tooltip on every action event.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TooltipUpdateListener implements ActionListener
{
  private ObjectListRenderer renderer;

  private FilteredComboBox combo;

  TooltipUpdateListener(FilteredComboBox filteredComboBox, ObjectListRenderer objectListRenderer)
  {
    combo = filteredComboBox;
    renderer = objectListRenderer;
  }

  @Override
  public final void actionPerformed(ActionEvent e)
  {
    // Null when the combo is empty; it goes to tooltipFor as is.
    final Location selectedLocation = (Location)combo.getSelectedItem();
    combo.setToolTipText(renderer.tooltipFor(selectedLocation));
  }
}
