/*
 * Builds the Show menu group for frames of type 1: fifteen toggle items, each bound to its own
 * action class. The items go in as separated groups, and the refraction, daylight and two mirror
 * items are added only when the project reports isFastMode() at construction. refreshChecks later
 * re-enables every item.
 */
package syvidor;

import java.util.List;

public final class ShowMenu extends MenuGroup {
    ToggleItem barycenters;
    ToggleItem invisibleObjects;
    ToggleItem coordinateAxes;
    ToggleItem magnitudeKey;
    ToggleItem aberrationCorrection;
    ToggleItem lightTimeCorrection;
    ToggleItem colorshift;
    ToggleItem refraction;
    ToggleItem daylight;
    ToggleItem horizontalMirror;
    ToggleItem verticalMirror;
    ToggleItem threeDimensional;
    ToggleItem negative;
    ToggleItem grayscale;
    ToggleItem gridGuide;

    public ShowMenu() {
        this(null);
    }

    public ShowMenu(AppFrame frame) {
        super("Show", frame);

        // frame is dereferenced only when hasNoModel() is false, because the no-argument
        // constructor passes null.
        if (!hasNoModel()) {
            // Frame type 1 holds an ObjectContext view:
            if (frame.frameType == 1) {
                // The mode is read once here, so the menu layout does not follow later changes of
                // it.
                boolean haveEphemeris = frame.document.project.isFastMode();
                barycenters = new ToggleItem("Show+Barycenters", frame, BarycentersAction.class);
                invisibleObjects = new ToggleItem("Show+InvisibleObjects", frame, InvisibleObjectsAction.class);
                coordinateAxes = new ToggleItem("Show+CoordinateAxes", frame, CoordinateAxesAction.class);
                magnitudeKey = new ToggleItem("Show+MagnitudeKey", frame, ToggleLegendAction.class);
                aberrationCorrection = new ToggleItem("Show+AberrationCorrection", frame, AberrationCorrectionAction.class);
                lightTimeCorrection = new ToggleItem("Show+LightTimeCorrection", frame, LightTimeCorrectionAction.class);
                colorshift = new ToggleItem("Show+Colorshift", frame, ColorshiftAction.class);
                refraction = new ToggleItem("Show+Refraction", frame, RefractionAction.class);
                daylight = new ToggleItem("Show+Daylight", frame, DaylightAction.class);
                horizontalMirror = new ToggleItem("Show+HorizontalMirror", frame, ToggleFlipXAction.class);
                verticalMirror = new ToggleItem("Show+VerticalMirror", frame, ToggleFlipYAction.class);
                threeDimensional = new ToggleItem("Show+ThreeDimensional", frame, ThreeDimensionalAction.class);
                negative = new ToggleItem("Show+Negative", frame, ToggleMarkersAction.class);
                grayscale = new ToggleItem("Show+Grayscale", frame, GrayscaleAction.class);
                gridGuide = new ToggleItem("Show+GridGuide", frame, ToggleGridAction.class);

                // The order of the adds fixes the order of entries in children, separators
                // included.
                List alist = children;

                alist.add(barycenters);
                alist.add(invisibleObjects);
                alist.add(coordinateAxes);
                alist.add(magnitudeKey);

                alist.add(SEPARATOR);

                alist.add(aberrationCorrection);
                alist.add(lightTimeCorrection);
                alist.add(colorshift);

                alist.add(SEPARATOR);

                    // Without fast mode these four items are created but never added, and their
                    // separator is dropped too. The menu then holds 4, 3 and 4 items split by two
                    // separators, instead of 4, 3, 4 and 4 split by three.
                    if (haveEphemeris) {
                        alist.add(refraction);
                        alist.add(daylight);
                        alist.add(horizontalMirror);
                        alist.add(verticalMirror);
                        alist.add(SEPARATOR);
                    }

                alist.add(threeDimensional);
                alist.add(negative);
                alist.add(grayscale);
                alist.add(gridGuide);
           }
        }
    }

    public final void refreshChecks() {
        if (!hasNoModel()) {
            if (appModel.frameType == 1) {
                ViewPanel content = (ViewPanel) appModel.content;

                // All fifteen items are enabled, including the four that may never have been added
                // to the menu.
                barycenters.setEnabled(true);
                invisibleObjects.setEnabled(true);
                coordinateAxes.setEnabled(true);
                magnitudeKey.setEnabled(true);
                aberrationCorrection.setEnabled(true);
                lightTimeCorrection.setEnabled(true);
                colorshift.setEnabled(true);
                refraction.setEnabled(true);
                daylight.setEnabled(true);
                horizontalMirror.setEnabled(true);
                verticalMirror.setEnabled(true);
                threeDimensional.setEnabled(true);
                negative.setEnabled(true);
                grayscale.setEnabled(true);
                gridGuide.setEnabled(true);
           }
        }
    }
}
