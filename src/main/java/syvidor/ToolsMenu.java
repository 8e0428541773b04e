/*
 * Builds the Tools menu group with six commands, each tied to an action class and placed in four
 * sections split by separators. It keeps their enabled state in line with the document's
 * simulation. When hasNoModel is false, the constructor registers a ToolsMenuListener on the
 * simulation, and that listener calls refreshEnabledState on matching events.
 */
package syvidor;

import java.util.List;

public class ToolsMenu extends MenuGroup {

    private CommandAction selectionsTool;
    private CommandAction calculateOrbitsTool;
    private CommandAction referenceFrameTool;
    private CommandAction snapshotTool;
    private CommandAction movieTool;
    private CommandAction editLocationsTool;
    private SimulationListener listener;

    public ToolsMenu() {
        // With no frame, every command is built with a null context.
        this(null);
    }

    public ToolsMenu(AppFrame context) {
        super("Tools", context);
        selectionsTool = new CommandAction("Tools+Selections", context, SelectionsAction.class);
        calculateOrbitsTool = new CommandAction("Tools+CalculateOrbits", context, CalculateOrbitsAction.class);
        referenceFrameTool = new CommandAction("Tools+ReferenceFrame", context, ReferenceFrameAction.class);
        snapshotTool = new CommandAction("Tools+TakeSnapshot", context, TakeSnapshotAction.class);
        movieTool = new CommandAction("Tools+CreateMovie", context, CreateMovieAction.class);
        editLocationsTool = new CommandAction("Tools+EditLocations", context, EditLocationsAction.class);
        List topChildren = this.children;
        topChildren.add(selectionsTool);
        topChildren.add(SEPARATOR);
        topChildren.add(calculateOrbitsTool);
        topChildren.add(referenceFrameTool);
        topChildren.add(SEPARATOR);
        topChildren.add(snapshotTool);
        topChildren.add(movieTool);
        topChildren.add(SEPARATOR);
        topChildren.add(editLocationsTool);
        // The listener is attached only when hasNoModel returns false, since the registration
        // reads the simulation through context.document.
        if (!hasNoModel()) {
            listener = new ToolsMenuListener(this);
            context.document.project.bodySystem.addListener(listener);
        }
    }

    /**
     * With no model, all six commands are disabled. Otherwise selections, snapshot and edit
     * locations are enabled, while calculate orbits, reference frame and create movie are enabled
     * only when the simulation's locked flag is false.
     */
    public final void refreshEnabledState() {
        if (hasNoModel()) {
            selectionsTool.setEnabled(false);
            calculateOrbitsTool.setEnabled(false);
            referenceFrameTool.setEnabled(false);
            snapshotTool.setEnabled(false);
            movieTool.setEnabled(false);
            editLocationsTool.setEnabled(false);
        } else {
            // This method reads the simulation through appModel, while the constructor reads it
            // through its context argument.
            boolean isLocked = this.appModel.document.project.bodySystem.locked;
            selectionsTool.setEnabled(true);
            calculateOrbitsTool.setEnabled(!isLocked);
            referenceFrameTool.setEnabled(!isLocked);
            snapshotTool.setEnabled(true);
            movieTool.setEnabled(!isLocked);
            editLocationsTool.setEnabled(true);
        }
    }
}
