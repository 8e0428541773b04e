/*
 * Renders each row header cell as plain value text, ignoring selection and focus. Every cell
 * therefore keeps the colors, font, border and alignment that RowHeader2 sets on the shared
 * renderer.
 */
package syvidor;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

final class RowHeaderRenderer extends DefaultTableCellRenderer {
  //private members
  private RowHeader2 owner;

  //construction and initialization
  public RowHeaderRenderer(RowHeader2 owner) {
    super();
    this.owner = owner;
  }

  //destruction and finalization
  protected final void finalize()
    throws Throwable {
    super.finalize();
  }

  //operations
  public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    setValue(value);
    return this;
  }
}
