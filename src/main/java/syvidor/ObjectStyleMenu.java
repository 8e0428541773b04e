/*
 * Builds the Object Style menu group, which gets items only for frames of type 1. Four toggle
 * items select the standard, intermediate, photographic or circular profile through their style
 * actions, and all four share one ToggleItemGroup. refresh re-enables all four.
 */
package syvidor;

import java.util.List;

public final class ObjectStyleMenu extends MenuGroup {
    ToggleItem standardStyle;
    ToggleItem intermediateStyle;
    ToggleItem photographicStyle;
    ToggleItem circularStyle;

    public ObjectStyleMenu() {
        this(null);
    }

    public ObjectStyleMenu(AppFrame frame) {
        super("ObjectStyle", frame);

        // The no-argument constructor passes a null frame, and frame.frameType is read only when
        // hasNoModel() is false.
        if (!hasNoModel()) {
            // Frame type 1 holds an ObjectContext view:
            if (frame.frameType == 1) {
                standardStyle = new ToggleItem("ObjectStyle+Standard", frame, StandardStyleAction.class);
                intermediateStyle = new ToggleItem("ObjectStyle+Intermediate", frame, IntermediateStyleAction.class);
                photographicStyle = new ToggleItem("ObjectStyle+Photographic", frame, PhotographicStyleAction.class);
                circularStyle = new ToggleItem("ObjectStyle+Circular", frame, CircularStyleAction.class);
                
                ToggleItemGroup group = new ToggleItemGroup();
                
                group.add(standardStyle);
                group.add(intermediateStyle);
                group.add(photographicStyle);
                group.add(circularStyle);

                List alist = children;

                alist.add(standardStyle);
                alist.add(intermediateStyle);
                alist.add(photographicStyle);
                alist.add(circularStyle);
            }
        }
    }

    public final void refresh() {
        if (!hasNoModel()) {
            // For any other frame type the four fields stay null, so this check is what keeps the
            // setEnabled calls from failing.
            if (appModel.frameType == 1) {
                standardStyle.setEnabled(true);
                intermediateStyle.setEnabled(true);
                photographicStyle.setEnabled(true);
                circularStyle.setEnabled(true);
            }
        }
    }
}
