/*
 * Builds twelve ToggleItem entries tied to ShowSelected action classes, laid out as four groups of
 * three divided by SEPARATOR. They are created only for a frame of type 1 when hasNoModel() is
 * false. refresh checks the same pair before enabling all twelve items; it never disables any.
 */
package syvidor;

import java.util.List;

public final class ShowSelectedMenu extends MenuGroup {

    /**
     * Each field is left null whenever construction skipped the items, so any new use must honour
     * the same frame-type test.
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

    public ShowSelectedMenu() {
        // Delegates with a null frame, which frame.frameType would dereference only after
        // hasNoModel() returns false.
        this(null);
    }

    public ShowSelectedMenu(AppFrame frame) {
        super("ShowSelected", frame);
        if (!hasNoModel()) {
            // Each label key is ShowSelected+ followed by the item name, parallel to the ShowAll+
            // keys of the sibling menu.
            if (frame.frameType == 1) {
                objectsItem = new ToggleItem("ShowSelected+Objects", frame, ShowSelectedObjectsAction.class);
                namesItem = new ToggleItem("ShowSelected+Names", frame, ShowSelectedNamesAction.class);
                dataItem = new ToggleItem("ShowSelected+Data", frame, ShowSelectedDataAction.class);
                orbitsItem = new ToggleItem("ShowSelected+Orbits", frame, ShowSelectedOrbitsAction.class);
                nodesItem = new ToggleItem("ShowSelected+Nodes", frame, ShowSelectedNodesAction.class);
                apsidesItem = new ToggleItem("ShowSelected+Apsides", frame, ShowSelectedApsidesAction.class);
                tracksItem = new ToggleItem("ShowSelected+Tracks", frame, ShowSelectedTracksAction.class);
                velocitiesItem = new ToggleItem("ShowSelected+Velocities", frame, ShowSelectedVelocitiesAction.class);
                accelerationsItem = new ToggleItem("ShowSelected+Accelerations", frame, ShowSelectedAccelerationsAction.class);
                anglesItem = new ToggleItem("ShowSelected+Angles", frame, ShowSelectedAnglesAction.class);
                distancesItem = new ToggleItem("ShowSelected+Distances", frame, ShowSelectedDistancesAction.class);
                moidsItem = new ToggleItem("ShowSelected+MOIDs", frame, ShowSelectedMoidsAction.class);
                // Adding a thirteenth item needs a field, a constructor line, an add here and a
                // setEnabled line in refresh.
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

    public final void refresh() {
        if (!hasNoModel()) {
            // Uses appModel.frameType instead of the constructor's frame; the two must match,
            // since a mismatch leaves these fields null.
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
