package syvidor;

import java.util.List;

/**
 * The background menu.
 */
public final class BackgroundMenu extends MenuGroup {
   /** The stars toggle item.
    */
   ToggleItem starsToggle;

   /** The star names toggle item.
    */
   ToggleItem starNamesToggle;

   /** The fewer star names item.
    */
   private CommandAction fewerStarNamesItem;

   /** The more star names item.
    */
   private CommandAction moreStarNamesItem;

   /** The invisible stars toggle item.
    */
   ToggleItem invisibleStarsToggle;

   /** The constellation names toggle item.
    */
   ToggleItem constellationNamesToggle;

   /** The constellation boundaries toggle item.
    */
   ToggleItem constellationBoundariesToggle;

   /** The constellation skeletons toggle item.
    */
   ToggleItem constellationSkeletonsToggle;

   /** The J2000 ecliptic grid toggle item.
    */
   ToggleItem eclipticGridJ2000Toggle;

   /** The J2000 ecliptic toggle item.
    */
   ToggleItem eclipticJ2000Toggle;

   /** The J2000 equatorial grid toggle item.
    */
   ToggleItem equatorialGridJ2000Toggle;

   /** The J2000 equator toggle item.
    */
   ToggleItem equatorJ2000Toggle;

   /** The JNow ecliptic grid toggle item.
    */
   ToggleItem eclipticGridJNowToggle;

   /** The JNow ecliptic toggle item.
    */
   ToggleItem eclipticJNowToggle;

   /** The JNow equatorial grid toggle item.
    */
   ToggleItem equatorialGridJNowToggle;

   /** The JNow equator toggle item.
    */
   ToggleItem equatorJNowToggle;

   /** The galactic grid toggle item.
    */
   ToggleItem galacticGridToggle;

   /** The galactic plane toggle item.
    */
   ToggleItem galacticPlaneToggle;

   /** The horizontal grid toggle item.
    */
   ToggleItem horizontalGridToggle;

   /** The horizon toggle item.
    */
   ToggleItem horizonToggle;

   /**
    * Creates the menu without a frame.
    */
   public BackgroundMenu() {
      this(null);
   }

   /**
    * Creates the menu for the specified frame.
    */
   public BackgroundMenu(AppFrame appModel) {
      super("Background", appModel);

      // Without a model or an active sky view, the items stay null and the children list stays
      // empty. That is why refresh must make the same check before using them.
      if (hasNoModel() || !hasSkyView()) {
         return;
      }

      this.starsToggle = new ToggleItem("Background+Stars", appModel, ToggleFlagNAction.class);
      this.starNamesToggle = new ToggleItem("Background+StarNames", appModel, ToggleFlagOAction.class);
      this.fewerStarNamesItem = new CommandAction("Background+FewerStarNames", appModel, FewerStarNamesAction.class);
      this.moreStarNamesItem = new CommandAction("Background+MoreStarNames", appModel, ClampTimeAction.class);
      this.invisibleStarsToggle = new ToggleItem("Background+InvisibleStars", appModel, ToggleOptionOne.class);

      this.constellationNamesToggle = new ToggleItem("Background+ConstellationNames", appModel, ToggleConstellationNames.class);
      this.constellationBoundariesToggle = new ToggleItem("Background+ConstellationBoundaries", appModel, ToggleConstellationBoundaries.class);
      this.constellationSkeletonsToggle = new ToggleItem("Background+ConstellationSkeletons", appModel, ToggleConstellationSkeletons.class);

      this.eclipticGridJ2000Toggle = new ToggleItem("Background+J2000EclipticGrid", appModel, ToggleOptionThree.class);
      this.eclipticJ2000Toggle = new ToggleItem("Background+J2000Ecliptic", appModel, ToggleOptionTwo.class);
      this.equatorialGridJ2000Toggle = new ToggleItem("Background+J2000EquatorialGrid", appModel, ToggleOptionFive.class);
      this.equatorJ2000Toggle = new ToggleItem("Background+J2000Equator", appModel, ToggleOptionFour.class);

      this.eclipticGridJNowToggle = new ToggleItem("Background+JNowEclipticGrid", appModel, ToggleOptionSeven.class);
      this.eclipticJNowToggle = new ToggleItem("Background+JNowEcliptic", appModel, ToggleOptionSix.class);
      this.equatorialGridJNowToggle = new ToggleItem("Background+JNowEquatorialGrid", appModel, ToggleOptionNine.class);
      this.equatorJNowToggle = new ToggleItem("Background+JNowEquator", appModel, ToggleOptionEight.class);

      this.galacticGridToggle = new ToggleItem("Background+GalacticGrid", appModel, ToggleGalacticGrid.class);
      this.galacticPlaneToggle = new ToggleItem("Background+GalacticPlane", appModel, ToggleGalacticPlane.class);

      this.horizontalGridToggle = new ToggleItem("Background+HorizontalGrid", appModel, ToggleHorizontalGrid.class);
      this.horizonToggle = new ToggleItem("Background+Horizon", appModel, ToggleHorizon.class);

      /* Initialize the menu structure. */

      List list = super.children;

      list.add(this.starsToggle);
      list.add(this.starNamesToggle);
      list.add(this.fewerStarNamesItem);
      list.add(this.moreStarNamesItem);
      list.add(this.invisibleStarsToggle);

      list.add(MenuGroup.SEPARATOR);
      list.add(this.constellationNamesToggle);
      list.add(this.constellationBoundariesToggle);
      list.add(this.constellationSkeletonsToggle);

      list.add(MenuGroup.SEPARATOR);
      list.add(this.eclipticGridJ2000Toggle);
      list.add(this.eclipticJ2000Toggle);
      list.add(this.equatorialGridJ2000Toggle);
      list.add(this.equatorJ2000Toggle);

      list.add(MenuGroup.SEPARATOR);
      list.add(this.eclipticGridJNowToggle);
      list.add(this.eclipticJNowToggle);
      list.add(this.equatorialGridJNowToggle);
      list.add(this.equatorJNowToggle);

      list.add(MenuGroup.SEPARATOR);
      list.add(this.galacticGridToggle);
      list.add(this.galacticPlaneToggle);

      list.add(this.horizontalGridToggle);
      list.add(this.horizonToggle);
   }

   /**
    * Refreshes all of the menu (item) states to make them consistent
    * with the model state.
    */
   public final void refresh() {
      if (hasNoModel() || !hasSkyView()) {
         return;
      }

      ViewPanel view = (ViewPanel)this.appModel.content;
      LocationHolder label = view.viewState.selectionSpec;
      // The JNow items are enabled only when the label resolves the selection to a body that has
      // an orbit.
      CelestialBody root = label.resolveObject(view.model.bodySystem);
      boolean hasEphemeris = (root != null && root.orbit != null);

      /* Refresh the stars menu. */

      this.starsToggle.setEnabled(true);
      this.starNamesToggle.setEnabled(true);
      // The fewer and more items are enabled only while star names are shown and the zoom level is
      // strictly inside the range set by elevation and azimuth, so each button is disabled once
      // its end of the range is reached.
      this.fewerStarNamesItem.setEnabled(view.viewState.starNames && view.viewState.labelThreshold < view.getMaxLabelThreshold());
      this.moreStarNamesItem.setEnabled(view.viewState.starNames && view.viewState.labelThreshold > view.getMinLabelThreshold());
      this.invisibleStarsToggle.setEnabled(true);

      /* Refresh the constellations menu. */

      this.constellationNamesToggle.setEnabled(true);
      this.constellationBoundariesToggle.setEnabled(true);
      this.constellationSkeletonsToggle.setEnabled(true);

      /* Refresh the J2000 menu. */

      this.eclipticGridJ2000Toggle.setEnabled(true);
      this.eclipticJ2000Toggle.setEnabled(true);
      this.equatorialGridJ2000Toggle.setEnabled(true);
      this.equatorJ2000Toggle.setEnabled(true);

      /* Refresh the JNow menu. */

      this.eclipticGridJNowToggle.setEnabled(hasEphemeris);
      this.eclipticJNowToggle.setEnabled(hasEphemeris);
      this.equatorialGridJNowToggle.setEnabled(hasEphemeris);
      this.equatorJNowToggle.setEnabled(hasEphemeris);

      /* Refresh the galactic menu. */

      this.galacticGridToggle.setEnabled(true);
      this.galacticPlaneToggle.setEnabled(true);

      /* Refresh the local menu. */

      this.horizontalGridToggle.setEnabled(label.isPositional());
      this.horizonToggle.setEnabled(label.isPositional());
   }

   /**
    * Returns true if the frame is of type 1 and its document's sky view is active.
    */
   final boolean hasSkyView() {
      // Assumes a frame model is present; callers check for one with hasNoModel first.
      return (appModel.frameType == 1 && appModel.document.project.isFastMode());
   }
}
