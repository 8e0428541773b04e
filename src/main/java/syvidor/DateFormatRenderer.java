package syvidor;

import java.awt.Component;

import javax.swing.JList;

/**
 * Date format popup menu renderer that provides separator lines.
 */
final class DateFormatRenderer extends SeparatedListCellRenderer {

    /**
     * The date format panel using this renderer.
     */
    private DateFormatPanel panel;

    /**
     * Required constructor which takes note of the DateFormatPanel
     * object instance.
     */
    DateFormatRenderer(final DateFormatPanel p) {
        super();
        this.panel = p;
    }

    /**
     * All real work is done by the superclass.
     */
    @Override
    public final Component getListCellRendererComponent
        (final JList list, final Object value, final int index,
         final boolean isSelected, final boolean cellHasFocus) {
        return super.getListCellRendererComponent
            (list, value, index, isSelected, cellHasFocus);
    }

    /**
     * Separators mark indexes 4 and 9, the last year-first and the last day-first formats,
     * splitting the menu into its three groups.
     */
    @Override
    public final boolean showsSeparator
        (final JList list, final Object value, final int index) {
        boolean show;

        switch (index) {
        case 4:
        case 9:
            show = true;
            break;
        default:
            show = false;
        }

        return show;
    }

}
