package syvidor;

import javax.swing.JComboBox;

/**
 * A <code>FilteredComboBox</code> is a combo box of the locations in a
 * LocationList, optionally only those of one type, whose tooltip follows the
 * selected location.
 */
public final class FilteredComboBox extends JComboBox
{
  @Override
  protected final void finalize()
    throws Throwable
  {
    super.finalize();
  }

  @Override
  public final String toString()
  {
    return getClass().getName();
  }

  private FilteredComboBox(Formatter disp)
  {
    // The shared constructor sets up the renderer and tooltip tracking; the public ones then fill
    // the items.
    setMaximumRowCount(25);
    final ObjectListRenderer renderer = new ObjectListRenderer(disp);
    setRenderer(renderer);
    addActionListener(new TooltipUpdateListener(this, renderer));
    // With no items yet the selected item is null, so tooltipFor gets null here.
    setToolTipText(renderer.tooltipFor((Location)getSelectedItem()));
  }

  public FilteredComboBox(final LocationList model, Formatter disp)
  {
    this(disp);
    // Items added fire the action listener, which keeps the tooltip in step.
    removeAllItems();
    for (int i = 0, size = model.size(); i < size; ++i)
      addItem(model.get(i));
  }

  public FilteredComboBox(final LocationList model, final int mask, Formatter disp)
  {
    this(disp);
    filterItems(model, mask);
  }

  public final void filterItems(final LocationList model, final int mask)
  {
    removeAllItems();
    for (int i = 0, size = model.size(); i < size; ++i)
    {
      final Location item = model.get(i);
      // Matches the object exactly, not as a bit mask; an empty result leaves the combo empty.
      if (item.refNo == mask)
        addItem(item);
    }
  }
}
