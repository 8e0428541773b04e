/*
 * Keeps one units frame per document. A frame already found under kind 4 is brought to the front;
 * otherwise a new frame is named from the Units label, centered and added to the document.
 */
package syvidor;

import java.awt.Frame;

public class UnitsWindowAction extends Action {

    @Override
    public final void perform(AppFrame context) {
        Context context2 = context.document;
        Frame existingFrame;
        if ((existingFrame = context2.findFrame(4)) != null) {
            existingFrame.toFront();
            return;
        }
        AppFrame frame;
        (frame = new AppFrame(4, context2)).setName(LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Units"));
        SwingUtils.centerWindow(frame);
        context2.addFrame(frame);
    }

}
