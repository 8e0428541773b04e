/*
 * Label showing how many table rows are selected out of the total, built from bundle text. A
 * SelectionListener3 on the table's model and selection model calls refreshText on every change,
 * and the constructor calls it once so the label is filled before any event.
 */
package syvidor;

import javax.swing.JLabel;
import javax.swing.JTable;

public final class SelectionCountLabel extends JLabel
{
    // Implementation.
    private JTable table;
    private boolean initialized;
    private StringBuilder text = new StringBuilder();

    /*========================================================================*
     *  Constructors.
     *========================================================================*/

    /**
    * Creates a new label.
    *
    * @param table
    *    The table that is monitored for changes in the selection.
    */
    public SelectionCountLabel(
        DataTable table)
    {
        this.table = table;
        initialized = false;
        SelectionListener3 selectionListener = new SelectionListener3(this);
        // Listeners attach to the model and selection model the table holds now; a model set on
        // the table later is not watched.
        table.getModel().addTableModelListener(selectionListener);
        table.getSelectionModel().addListSelectionListener(selectionListener);
        // Fills the text immediately, since no event has fired yet.
        refreshText();
    }

    /*========================================================================*
     *  Methods.
     *========================================================================*/

    @Override protected final void finalize() throws Throwable {super.finalize();}
    @Override public final String toString()                    {return getClass().getName();}

    /**
    * Updates the label text.
    */
    public final void refreshText()
    {
        int selectedCount = 0;
        
        // With row selection disabled the count stays 0 whatever the selection model holds.
        if (table.getRowSelectionAllowed())
        {
            selectedCount = table.getSelectedRowCount();
        }
        int rowCount = table.getRowCount();
        // The builder is reused across refreshes, so it is emptied first.
        text.setLength(0);
        text.append(LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Selected", new Object[0]));
        text.append(": ");
        // The ??Of pattern gets the selected and total counts as strings, for example 3 and 10.
        text.append(LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "??Of",
                                                      new Object[] {Integer.toString(selectedCount), Integer.toString(rowCount)}));
        setText(text.toString());
    }
}
