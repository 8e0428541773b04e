/*
 * Builds the Window menu group: twelve command items in five sections split by separators. It also
 * adds a body-system listener that refreshes enabling, and on the first getMenu call a menu
 * listener that lists documents and windows, plus digit-key bindings. refreshChecks enables items
 * from the active frame's type, content and project state, and dispatch is the shared path that
 * names, centers and registers new windows.
 */
package syvidor;

import java.awt.event.KeyEvent;
import java.util.Locale;

import javax.swing.JMenu;

public final class WindowMenu extends MenuGroup {
    private CommandAction minimizeItem;
    private CommandAction zoomItem;
    private CommandAction renameItem;
    private CommandAction exportItem;
    private CommandAction newViewItem;
    private CommandAction newTableItem;
    private CommandAction newStructureItem;
    private CommandAction newEphemerisItem;
    private CommandAction duplicateItem;
    private CommandAction unitsItem;
    private CommandAction notesItem;
    private CommandAction bringAllToFrontItem;
    private SimulationListener windowListener;
    /**
     * Set after the first getMenu call so that the listener and key bindings are attached only
     * once, however often getMenu runs.
     */
    private boolean menuBuilt = false;

    public WindowMenu() {
        this(null);
    }

    public WindowMenu(AppFrame frame) {
        super("Window", frame);

        minimizeItem = new CommandAction("Window+Minimize", frame, MinimizeWindowAction.class);
        zoomItem = new CommandAction("Window+Zoom", frame, ZoomWindowAction.class);
        renameItem = new CommandAction("Window+Rename", frame, RenameWindowAction.class);
        exportItem = new CommandAction("Window+Export", frame, ExportWindowAction.class);
        newViewItem = new CommandAction("Window+NewView", frame, IncrementSelectionAction1.class
);
        newTableItem = new CommandAction("Window+NewTable", frame, IncrementSelectionAction2.class
);
        newStructureItem = new CommandAction("Window+NewStructure", frame, IncrementSelectionAction3.class
);
        newEphemerisItem = new CommandAction("Window+NewEphemeris", frame, NewEphemerisAction.class);
        duplicateItem = new CommandAction("Window+Duplicate", frame, DuplicateWindowAction.class);
        unitsItem = new CommandAction("Window+Units", frame, UnitsWindowAction.class);
        notesItem = new CommandAction("Window+Notes", frame, NotesWindowAction.class);
        bringAllToFrontItem = new CommandAction("Window+BringAllToFront", frame, BringAllToFrontAction.class);

        // These 12 items and 4 separators make 16 entries, the FIXED_ITEMS count that
        // WindowMenuListener keeps, so changing this layout means changing that constant too.
        children.add(minimizeItem);
        children.add(zoomItem);

        children.add(SEPARATOR);

        children.add(renameItem);
        children.add(exportItem);

        children.add(SEPARATOR);

        children.add(newViewItem);
        children.add(newTableItem);
        children.add(newStructureItem);
        children.add(newEphemerisItem);
        children.add(duplicateItem);

        children.add(SEPARATOR);

        children.add(unitsItem);
        children.add(notesItem);

        children.add(SEPARATOR);

        children.add(bringAllToFrontItem);

        if (!hasNoModel()) {
            // Only frames with a model subscribe to their project's body system for refreshes.
            windowListener = new WindowMenuRefresher(this);

            frame.document.project.bodySystem.addListener(windowListener);
        }

        // Under the system look and feel with an Italian default locale, the minimize label is
        // replaced.
        if (SwingUtils.isSystemLookAndFeel()) {
            if (Locale.getDefault().getLanguage().equals("it")) {
                minimizeItem.setText("Contrai");
            }
        }
    }

    @Override
    public final JMenu getMenu() {
        JMenu menu = super.getMenu();

        if (!menuBuilt) {
            menu.addMenuListener(new WindowMenuListener(this, menu));

            // Index i maps to key VK_1 + i, so document serial 0 answers to key 1 and serial 8 to
            // key 9.
            for (int i = 0; i <= 8; i++) {
                // Keys 1 to 9 bring the document with the matching number to front:
                menu.getInputMap(JMenu.WHEN_IN_FOCUSED_WINDOW).put(
                    SwingUtils.createKeyStroke(KeyEvent.VK_1 + i, 0),
                    "BringToFront: " + i);
                menu.getActionMap().put("BringToFront: " + i, new BringToFrontAction(this, i));
            }

            menuBuilt = true;
        }

        return menu;
    }

    public final void refreshChecks() {
        if (hasNoModel()) {
            // Without a model every item is disabled.
            boolean enabled = false;

            minimizeItem.setEnabled(enabled);
            zoomItem.setEnabled(enabled);
            renameItem.setEnabled(enabled);
            exportItem.setEnabled(enabled);
            newViewItem.setEnabled(enabled);
            newTableItem.setEnabled(enabled);
            newStructureItem.setEnabled(enabled);
            newEphemerisItem.setEnabled(enabled);
            duplicateItem.setEnabled(enabled);
            unitsItem.setEnabled(enabled);
            notesItem.setEnabled(enabled);
            bringAllToFrontItem.setEnabled(enabled);
        } else {
            boolean isSimulation = false;
            AppFrame content = appModel;

            if (content != null) {
                int frameType = content.frameType;

                // Types 1, 2, 3 and 6 count as simulation windows, and only those enable rename
                // and duplicate.
                isSimulation |= frameType == 3 ||
                                frameType == 2 ||
                                frameType == 1 ||
                                frameType == 6;
            }

            boolean haveEphemeris = content.document.project.isFastMode();
            boolean isBusy = content.document.project.bodySystem.locked;
            boolean isOptionsFrame = content.content instanceof Options;

            minimizeItem.setEnabled(true);
            zoomItem.setEnabled(content.isResizable());
            renameItem.setEnabled(isSimulation);
            // Export needs Options content, the only kind ExportWindowAction accepts, and an
            // unlocked body system.
            exportItem.setEnabled(!isBusy && isOptionsFrame);
            newViewItem.setEnabled(true);
            newTableItem.setEnabled(true);
            newStructureItem.setEnabled(true);
            // New ephemeris needs fast mode and an unlocked body system.
            newEphemerisItem.setEnabled(haveEphemeris && !isBusy);
            duplicateItem.setEnabled(isSimulation);
            unitsItem.setEnabled(true);
            notesItem.setEnabled(true);
            bringAllToFrontItem.setEnabled(true);
        }
    }

    /**
     * Counts frames of the same type that are already registered, so the first window gets the
     * bare label; with two present, the new name gets " 3" appended. Centering happens before the
     * frame is added.
     */
    static void dispatch(AppFrame frame) {
        // Assign unique names to new windows of the same kind by appending an incrementing number:
        Context context = frame.document;
        int count = 0, frameType = frame.frameType;

        for (int i = 0; i < context.frames.windows.size(); i++) {
            if (context.frames.get(i).frameType == frameType) {
                count++;
            }
        }

        frame.setName(LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", frame.getDocumentName(), new Object[0]) +
            (count > 0 ? " " + (count + 1) : ""));

        SwingUtils.centerWindow(frame);
        context.addFrame(frame);
    }
}
