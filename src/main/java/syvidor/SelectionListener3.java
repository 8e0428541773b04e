/*
 * Forwards table model and row selection events to a SelectionCountLabel, which recomputes its
 * counts from the table itself, so the event contents are ignored.
 */
package syvidor;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

final class SelectionListener3 implements ListSelectionListener,
                                               TableModelListener
{
    // Implementation.
    private SelectionCountLabel owner;

    /*========================================================================*
     *  Constructors.
     *========================================================================*/

    SelectionListener3(SelectionCountLabel owner) {this.owner = owner;}

    /*========================================================================*
     *  Methods.
     *========================================================================*/

    @Override
    public final void tableChanged(
        TableModelEvent event)
    {
        // Model changes such as added or removed rows can change the total.
        owner.refreshText();
    }

    @Override
    public final void valueChanged(
        ListSelectionEvent event)
    {
        // Also fires for adjusting events, so a drag may refresh the label several times.
        owner.refreshText();
    }
}
