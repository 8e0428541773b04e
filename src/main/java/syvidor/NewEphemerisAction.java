/*
 * Opens an ephemeris window for the frame's selected bodies. It copies the selection and sorts it
 * by appearance, then creates and dispatches a type-6 frame for the same document. When the source
 * is a type-1 view, it copies that view's correction and display settings, then adds one tab per
 * body and selects a tab.
 */
package syvidor;

import java.util.ArrayList;
import java.util.Iterator;

public class NewEphemerisAction extends Action {
    public NewEphemerisAction() {
    }

    @Override
    public final void perform(AppFrame frame) {
        int count = frame.getSelection().values.size();

        // Five or fewer selected bodies open without asking; declining the confirmation returns
        // before anything is created.
        if (count > 5) {
            if (!Dialogs.confirm(null, "?NewEphemerides", Integer.toString(count))) {
                return;
            }
        }

        // Sort the selected objects:
        ArrayList<Body> objectList = new ArrayList<Body>();

        for (Iterator<Body> selectionIterator = frame.selectionIterator(); selectionIterator.hasNext();) {
            Body object = selectionIterator.next();

            objectList.add(object);
        }

        objectList.sort(new WindowOrderComparator(this));

        // Initialize ephemeris panel:
        AppFrame newWindow = new AppFrame(6, frame.document);
        // dispatch names, centers and registers the window before its panel is configured below.
        WindowMenu.dispatch(newWindow);

        EphemerisPanel ephemerisPanel = (EphemerisPanel) newWindow.content;

        if (frame.frameType == 1) {
            ViewPanel content = (ViewPanel) frame.content;

            // Only a selection spec of kind 5 carries a location that is passed on as settings;
            // the four flags below are copied regardless.
            if (content.viewState.selectionSpec.kind == 5) {
                ephemerisPanel.setSettings(content.viewState.selectionSpec.location);
            }

            ephemerisPanel.setAberrationCorrection(content.viewState.aberrationCorrection);
            ephemerisPanel.setLightTimeCorrection(content.viewState.lightTimeCorrection);
            ephemerisPanel.setRefraction(content.viewState.applyRefraction);
            ephemerisPanel.setDaylight(content.viewState.daylight);
        }

        // Initialize tab list in the ephemeris panel:
        for (int i = 0; i < objectList.size(); i++) {
            Body object = objectList.get(i);

            ephemerisPanel.addTab(object.star);
        }

        // Passes the body count as the tab index, for example 3 when three bodies were added.
        ephemerisPanel.selectTab(objectList.size());
    }
}
