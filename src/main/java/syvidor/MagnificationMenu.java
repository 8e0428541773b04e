/*
 * Builds four zoom commands only for a frame of type 1 when hasNoModel() is false, and re-enables
 * them on refresh; in every other case the group has no children.
 */
package syvidor;

import java.util.List;

public final class MagnificationMenu extends MenuGroup {

    private CommandAction muchSmallerItem;
    private CommandAction smallerItem;
    private CommandAction largerItem;
    private CommandAction muchLargerItem;

    public MagnificationMenu() {
        this(null);
    }

    public MagnificationMenu(AppFrame frame) {
        super("Magnification", frame);
        // Both tests must pass for the four fields to be set; otherwise they stay null.
        if (!hasNoModel()) {
            if (frame.frameType == 1) {
                muchSmallerItem = new CommandAction("Magnification+MuchSmaller", frame, MuchSmallerAction.class);
                smallerItem = new CommandAction("Magnification+Smaller", frame, SmallerAction.class);
                largerItem = new CommandAction("Magnification+Larger", frame, LargerAction.class);
                muchLargerItem = new CommandAction("Magnification+MuchLarger", frame, MuchLargerAction.class);
                List children = this.children;
                children.add(muchSmallerItem);
                children.add(smallerItem);
                children.add(largerItem);
                children.add(muchLargerItem);
            }
        }
    }

    /**
     * Repeats the constructor's two tests, reading frameType from appModel, so it touches only
     * items that could have been created; if the two disagree, the fields are null and setEnabled
     * throws.
     */
    public final void refresh() {
        if (!hasNoModel()) {
            if (appModel.frameType == 1) {
                muchSmallerItem.setEnabled(true);
                smallerItem.setEnabled(true);
                largerItem.setEnabled(true);
                muchLargerItem.setEnabled(true);
            }
        }
    }

}
