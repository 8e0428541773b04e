/*
 * Copies the selection to the clipboard, then removes the selected bodies from the project's body
 * system and resets it.
 */
package syvidor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CutAction extends Action {

    @Override
    public final void perform(AppFrame frame) {
        int count = frame.countSelected();
        // With nothing selected, neither the copy nor the removal happens.
        if (count > 0) {
            (new CopyAction()).perform(frame);
            // Delete the selected items
            List items = new ArrayList(count);
            // The selection is gathered into a list first, so removeFamilies receives all the
            // bodies in one call.
            Iterator iterator = frame.selectionIterator();
            while (iterator.hasNext()) {
                items.add((Body) iterator.next());
            }
            if (!items.isEmpty()) {
                frame.setDocumentTitle(LabelResources.getLabelFromBundle(
                        "Resources/Bundles/Control/Control",
                        "Edit+Cut+UndoTip",
                        new Object[0]
                ));
                frame.document.project.bodySystem.removeFamilies(items);
                // The reset follows the removal of the bodies.
                frame.document.project.bodySystem.reset();
            }
        }
    }
}
