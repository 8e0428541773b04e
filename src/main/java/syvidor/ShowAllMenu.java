/*
 * Builds twelve ToggleItem entries, each bound to one ShowAll action class that negates a display
 * flag on the frame's ViewPanel, and splits them into four sections with SEPARATOR. Items are
 * created only when hasNoModel() is false and frame.frameType is 1; otherwise the fields stay null
 * and the group has no children. refresh repeats those tests before re-enabling every item.
 */
package syvidor;

import java.util.List;

public final class ShowAllMenu extends MenuGroup {

    /**
     * These fields are package-private and stay null until the constructor's two tests pass.
     */
    ToggleItem objectsItem;
    ToggleItem namesItem;
    ToggleItem dataItem;
    ToggleItem orbitsItem;
    ToggleItem nodesItem;
    ToggleItem apsidesItem;
    ToggleItem tracksItem;
    ToggleItem velocitiesItem;
    ToggleItem accelerationsItem;
    ToggleItem anglesItem;
    ToggleItem distancesItem;
    ToggleItem moidsItem;

    public ShowAllMenu() {
        // Passes a null frame; the constructor calls hasNoModel() before reading frame.frameType,
        // so the null frame is dereferenced only if hasNoModel() returns false.
        this(null);
    }

    public ShowAllMenu(AppFrame frame) {
        super("ShowAll", frame);
        if (!hasNoModel()) {
            if (frame.frameType == 1) {
                objectsItem = new ToggleItem("ShowAll+Objects", frame, ShowAllObjectsAction.class);
                namesItem = new ToggleItem("ShowAll+Names", frame, ShowAllNamesAction.class);
                dataItem = new ToggleItem("ShowAll+Data", frame, ShowAllDataAction.class);
                orbitsItem = new ToggleItem("ShowAll+Orbits", frame, ShowAllOrbitsAction.class);
                nodesItem = new ToggleItem("ShowAll+Nodes", frame, ShowAllNodesAction.class);
                apsidesItem = new ToggleItem("ShowAll+Apsides", frame, ShowAllApsidesAction.class);
                tracksItem = new ToggleItem("ShowAll+Tracks", frame, ShowAllTracksAction.class);
                velocitiesItem = new ToggleItem("ShowAll+Velocities", frame, ShowAllVelocitiesAction.class);
                accelerationsItem = new ToggleItem("ShowAll+Accelerations", frame, ShowAllAccelerationsAction.class);
                anglesItem = new ToggleItem("ShowAll+Angles", frame, ShowAllAnglesAction.class);
                distancesItem = new ToggleItem("ShowAll+Distances", frame, ShowAllDistancesAction.class);
                moidsItem = new ToggleItem("ShowAll+MOIDs", frame, ShowAllMoidsAction.class);
                // The sections are objects, names and data; orbits, nodes and apsides; tracks,
                // velocities and accelerations; then angles, distances and MOIDs.
                List children = this.children;
                children.add(objectsItem);
                children.add(namesItem);
                children.add(dataItem);
                children.add(SEPARATOR);
                children.add(orbitsItem);
                children.add(nodesItem);
                children.add(apsidesItem);
                children.add(SEPARATOR);
                children.add(tracksItem);
                children.add(velocitiesItem);
                children.add(accelerationsItem);
                children.add(SEPARATOR);
                children.add(anglesItem);
                children.add(distancesItem);
                children.add(moidsItem);
            }
        }
    }

    /**
     * Reads frameType from appModel rather than from a frame argument; it must agree with the
     * constructor's frame, or the null item fields would throw here.
     */
    public final void refresh() {
        if (!hasNoModel()) {
            if (appModel.frameType == 1) {
                ViewPanel context = (ViewPanel) appModel.content;
                objectsItem.setEnabled(true);
                namesItem.setEnabled(true);
                dataItem.setEnabled(true);
                orbitsItem.setEnabled(true);
                nodesItem.setEnabled(true);
                apsidesItem.setEnabled(true);
                tracksItem.setEnabled(true);
                velocitiesItem.setEnabled(true);
                accelerationsItem.setEnabled(true);
                anglesItem.setEnabled(true);
                distancesItem.setEnabled(true);
                moidsItem.setEnabled(true);
            }
        }
    }

}
