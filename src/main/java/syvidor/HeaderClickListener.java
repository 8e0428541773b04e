/*
 * Turns a header click into sorting of a SortableTable: the current sort column reverses order,
 * and any other column becomes the sort column.
 */
package syvidor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class HeaderClickListener
  extends MouseAdapter
{
  protected final void finalize()
    throws Throwable
  {
    super.finalize();
  }

  public final void mouseClicked(MouseEvent e)
  {
    // Every bit of sortMask must be held; a mask of zero accepts plain clicks.
    if ((e.getModifiersEx() & table.sortMask) == table.sortMask && table.getModel() instanceof SortTableModel)
    {
      final SortTableModel sortableModel = (SortTableModel)table.getModel();
      final int viewColumn = table.getColumnModel().getColumnIndexAtX(e.getX());
      if (viewColumn < 0)
        return;
      // Clicks within three pixels of a column edge are ignored, leaving them for resizing.
      if (table.getColumnModel().getColumnIndexAtX(e.getX() - 3) == viewColumn && table.getColumnModel().getColumnIndexAtX(e.getX() + 3) == viewColumn)
      {
        final int modelColumn = table.convertColumnIndexToModel(viewColumn);
        if (modelColumn == sortableModel.sortColumn)
          table.reverseSortOrder();
        else
          table.sortByColumn(modelColumn);
      }
    }
  }

  private SortableTable table;

  public HeaderClickListener(SortableTable sortabletable)
  {
    table = sortabletable;
  }
}
