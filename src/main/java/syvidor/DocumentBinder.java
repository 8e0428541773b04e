/*
 * Connects document and simulation events to one window: a change with index 0 in a window whose
 * frameType is 0 sets the window name to the selected body's name, changed2 refreshes the object
 * menu, and changed flags every window of the document as modified according to hasUndo.
 */
package syvidor;

final class DocumentBinder implements DocumentObserver {
    // Fields

    private Context document;
    private AppFrame owner;

    // Constructors

    DocumentBinder(AppFrame window, Context document) {
        this.owner = window;
        this.document = document;
    }

    // Methods

    @Override
    public final void stateChanged(SystemEvent event) {
        if (event.index == 0 && this.owner.frameType == 0) {
            // An empty name is used when the selected id no longer maps to a body.
            Body family = event.getUniverse().getFamilyById((this.owner.getSelection()).getSingleValue());
            this.owner.setName((family == null) ? "" : family.star.name);
        }
    }

    @Override
    public final void changed2() {
        ApplicationMenu menu = (this.owner.menuBar).menus;
        FileMenu group = menu.displayGroup;

        menu.objectGroup.refresh();
        Object viewGroup = menu.viewGroup;
        Object timeGroup = menu.timeGroup;
        Object gridGroup = menu.gridGroup;
        Object labelGroup = menu.labelGroup;
        Object extrasGroup = menu.extrasGroup;
    }

    @Override
    public final void changed() {
        Boolean b = this.document.hasUndo();
        FrameList frames = this.document.frames;
        int i = frames.windows.size();
        while (--i >= 0) {
            frames.get(i).getRootPane().putClientProperty("Window.documentModified", b);
        }
    }
}
