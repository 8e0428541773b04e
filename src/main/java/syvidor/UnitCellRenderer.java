/*
 * Renders each unit in a unit combo box's list using the text the combo's format picks, with the
 * unit's full label as tooltip. A separator follows each row whose unit category differs from the
 * next row's.
 */
package syvidor;

import java.awt.Component;

import javax.swing.JList;

final class UnitCellRenderer extends SeparatedListCellRenderer {
    UnitCellRenderer(UnitComboBox box, int format, ElementKey units) {
        this.combo = box;
        this.format = format;
        this.units = units;
    }

    @Override
    public final Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        Component c = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

        Unit unit = (Unit) value;

        setText(UnitComboBox.formatItem(unit, format));
        setToolTipText(unit.getFullLabel());

        return c;
    }

    @Override
    public final boolean showsSeparator(JList list, Object value, int index) {
        int nextRow = index + 1;

        // The last row never gets a separator, because nextRow then equals the item count; for
        // example, with categories A, A, B a separator follows row 1 only.
        if (nextRow < combo.getItemCount() && units.unitAt(index).category != units.unitAt(nextRow).category) {
            return true;
        } else {
            return false;
        }
    }

    private int format;
    private ElementKey units;
    private UnitComboBox combo;
}
