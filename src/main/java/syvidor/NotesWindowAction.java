/*
 * Keeps one notes frame per document. A frame already found under kind 5 is brought to the front;
 * otherwise a new one is named from the Notes label, centered and registered with the document.
 */
package syvidor;

import java.awt.Frame;

public class NotesWindowAction extends Action {

    @Override
    public final void perform(AppFrame context) {
        Context context2 = context.document;
        Frame existingFrame;
        // Returning here stops a second notes frame from being created.
        if ((existingFrame = context2.findFrame(5)) != null) {
            existingFrame.toFront();
            return;
        }
        AppFrame frame;
        (frame = new AppFrame(5, context2)).setName(LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Notes"));
        SwingUtils.centerWindow(frame);
        context2.addFrame(frame);
    }

}
