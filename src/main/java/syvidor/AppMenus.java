/*
 * Assembles an application frame's menu bar, tool bar and tool palette from one ApplicationMenu
 * tree built in the constructor. It also keeps the view menu's check items in step with the
 * frame's view state. The menu bar and palette are built on first request and cached. The tool bar
 * is emptied and refilled on every request by moving buttons out of the tree's own tool bar.
 * refresh reads the frame's content panel and, when it is a ViewPanel, copies its viewState flags
 * into the matching toggle items. getToolBar needs a non-null frame, since it asks the frame for
 * its document name.
 */
package syvidor;

import java.awt.Component;

import javax.swing.Box;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

/**
 * Builds the menu bar and tool bar of an application frame.
 */
public final class AppMenus {
   /** The frame that owns this object.
    */
   private AppFrame appModel;

   /** The full set of application actions.
    */
   ApplicationMenu menus;

   /** The cached menu bar.
    */
   private JMenuBar menuBar;

   /** The cached tool bar.
    */
   JToolBar toolBar;

   /** The cached tool palette.
    */
   JPanel panel;

   /**
    * Creates the menus without a frame.
    */
   public AppMenus() {
      // Delegates with a null frame, which is handed unchanged to the ApplicationMenu tree.
      this(null);
   }

   /**
    * Creates the menus for the specified frame.
    */
   public AppMenus(AppFrame appModel) {
      // The same frame goes to the ApplicationMenu, whose constructor passes it on to each
      // top-level group.
      this.appModel = appModel;

      /* Build the hierarchical set of menu groups. */

      menus = new ApplicationMenu(appModel);
   }

   /**
    * Calls the superclass finalizer.
    */
   @Override
   protected final void finalize() throws Throwable {
      super.finalize();
   }

   /**
    * Returns a string representation of this object.
    */
   @Override
   public final String toString() {
      return getClass().getName();
   }

   /**
    * Returns the menu bar for the associated frame.
    */
   public final JMenuBar getMenuBar() {
      // The bar is built only on first use; later calls return the same bar without rebuilding it
      // from the tree.
      if (this.menuBar == null) {
         this.menuBar = new JMenuBar();
         buildMenuBar();
      }

      return this.menuBar;
   }

   /**
    * Builds the complete menu bar for the associated frame.
    *
    * @return a fully initialized menu bar
    */
   private JMenuBar buildMenuBar() {
      // Works on the field rather than creating a bar, so getMenuBar must assign menuBar before
      // calling this.
      JMenuBar bar = this.menuBar;
      bar.removeAll();

      // The root group's JMenu is built, and its top-level submenus are then added to the bar; an
      // AWT component has only one parent, so each add takes the submenu out of the root menu.
      Component[] c = this.menus.getMenu().getMenuComponents();
      for (int i = 0; i < c.length; ++i) {
         bar.add(c[i]);
      }

      return bar;
   }

   /**
    * Returns the tool bar associated with the application document.
    */
   public final JToolBar getToolBar() {
      /* Positions 0 and 2 lay the bar out horizontally. */
      boolean horizontal = false;
      // Any other position value leaves horizontal false, which lays the bar out vertically.
      switch (Preferences2.getToolBarPosition(this.appModel.getDocumentName())) {
         case 0:
         case 2: {
            horizontal = true;
            break;
         }
      }

      // The tool bar is created on the first request and refilled on every later one.
      if (this.toolBar == null) {
         this.toolBar = new CollapsibleToolBar();
         this.toolBar.setFloatable(false);
      }
      JToolBar dst = this.toolBar;
      // Orientation is set again on every call, so a changed position preference takes effect the
      // next time the tool bar is requested.
      dst.setOrientation(horizontal ? SwingConstants.HORIZONTAL : SwingConstants.VERTICAL);
      ((CollapsibleToolBar)dst).setExpanded(false);
      // The bar was collapsed just above and is expanded again only after the last item is added;
      // emptying it first stops repeated calls from piling up copies of the buttons, glue and
      // search field.
      dst.removeAll();

      // menus.getToolBar rebuilds the tree's tool bar; its buttons are taken from index 0 and
      // removed one by one, so the loop ends once the source is empty.
      JToolBar src = this.menus.getToolBar();
      while (src.getComponentCount() > 0) {
         Component button = src.getComponent(0);
         src.remove(0);
         dst.add(button);
      }

      // The glue absorbs free space, pushing the gap and the search field to the far end of the
      // bar.
      dst.add(Box.createHorizontalGlue());
      dst.add(SwingUtils.createRigidArea(5, 5));
      // Only a horizontal bar gets the search field and its trailing gap; a vertical bar ends with
      // the glue and one gap.
      if (dst.getOrientation() == SwingConstants.HORIZONTAL) {
         dst.add(new SearchField(this.appModel));
         dst.add(SwingUtils.createRigidArea(5, 5));
      }

      ((CollapsibleToolBar)dst).setExpanded(true);

      return dst;
   }

   /**
    * Returns the tool palette for the associated frame, four buttons to a row.
    */
   public final JPanel getPalette() {
      // The palette is built once; buildPanel adds to the same panel on every call.
      if (this.panel == null) {
         // Four buttons per palette row. Passing true lets groups whose tool type is shown by
         // default appear as collapsible sections.
         this.panel = this.menus.buildPanel(4, true);
      }

      return this.panel;
   }

/**
 * Refreshes the selection states of the view menu items to make them
 * consistent with the model state.
 */
   public final void refresh() {

// Each block below first checks that its group has a model and that the frame content is a
// ViewPanel, then copies viewState fields into that group's items. If a check fails, those items
// keep their current state.
ApplicationMenu menus = this.menus;
FileMenu display = menus.displayGroup;
ApplicationBase objects = menus.objectGroup;
ViewMenu viewMenu = menus.viewGroup;
MagnificationMenu magnification = viewMenu.magnificationMenu;
BrightnessMenu options = viewMenu.brightnessMenu;
ObjectStyleMenu speed = viewMenu.objectStyleMenu;
if (!speed.hasNoModel()) {
	JPanel child = speed.appModel.content;
	if (child instanceof ViewPanel) {
		ViewPanel view = (ViewPanel)child;

		IntensityProfile profile = view.viewState.colorScheme;
		float scale = profile.getScale();
		// The scale is compared exactly and the tests run in order. 0.5 selects standard and 1.0
		// selects intermediate, even for a GaussianProfile. Otherwise any GaussianProfile selects
		// photographic, and only a non-Gaussian profile at scale 10.0 selects circular. For
		// example, a GaussianProfile at 10.0 selects photographic. When nothing matches, no item
		// is set and the previous choice stays.
		if (scale == 0.5F) {
			speed.standardStyle.setSelected(true);
		} else if (scale == 1.0F) {
			speed.intermediateStyle.setSelected(true);
		} else if (profile instanceof GaussianProfile) {
			speed.photographicStyle.setSelected(true);
		} else if (scale == 10.0F) {
			speed.circularStyle.setSelected(true);
		}
	}
}

ShowMenu grid = viewMenu.showMenu;
if (!grid.hasNoModel()) {
	JPanel child = grid.appModel.content;
	if (child instanceof ViewPanel) {
		ViewPanel view = (ViewPanel)child;

		// Each check item is set straight from one viewState field; setting the selection does not
		// touch the view.
		grid.barycenters.setSelected(view.viewState.barycenters);
		grid.invisibleObjects.setSelected(view.viewState.drawHalos);
		grid.coordinateAxes.setSelected(view.viewState.coordinateAxes);
		grid.magnitudeKey.setSelected(view.viewState.legendVisible);
		grid.aberrationCorrection.setSelected(view.viewState.aberrationCorrection);
		grid.lightTimeCorrection.setSelected(view.viewState.lightTimeCorrection);
		grid.colorshift.setSelected(view.viewState.colorshift);
		grid.refraction.setSelected(view.viewState.applyRefraction);
		grid.daylight.setSelected(view.viewState.daylight);
		grid.horizontalMirror.setSelected(view.viewState.xFlipped);
		grid.verticalMirror.setSelected(view.viewState.yFlipped);
		grid.threeDimensional.setSelected(view.viewState.needsRender);
		grid.negative.setSelected(view.viewState.markersVisible);
		grid.grayscale.setSelected(view.viewState.grayscale);
		grid.gridGuide.setSelected(view.viewState.gridVisible);
	}
}

ShowAllMenu showAll = viewMenu.showAllMenu;
if (!showAll.hasNoModel()) {
	JPanel child = showAll.appModel.content;
	if (child instanceof ViewPanel) {
		ViewPanel view = (ViewPanel)child;

		// The show-all items take their states from the view's showAll fields and related
		// visibility flags.
		showAll.objectsItem.setSelected(view.viewState.bodiesVisible);
		showAll.namesItem.setSelected(view.viewState.namesVisible);
		showAll.dataItem.setSelected(view.viewState.showAllData);
		showAll.orbitsItem.setSelected(view.viewState.orbitsVisible);
		showAll.nodesItem.setSelected(view.viewState.showAllNodes);
		showAll.apsidesItem.setSelected(view.viewState.showAllApsides);
		showAll.tracksItem.setSelected(view.viewState.showAllTracks);
		showAll.velocitiesItem.setSelected(view.viewState.showAllVelocities);
		showAll.accelerationsItem.setSelected(view.viewState.showAllAccelerations);
		showAll.anglesItem.setSelected(view.viewState.showAllAngles);
		showAll.distancesItem.setSelected(view.viewState.showAllDistances);
		showAll.moidsItem.setSelected(view.viewState.showAllMoids);
	}
}

ShowSelectedMenu showSelected = viewMenu.showSelectedMenu;
if (!showSelected.hasNoModel()) {
	JPanel child = showSelected.appModel.content;
	if (child instanceof ViewPanel) {
		ViewPanel view = (ViewPanel)child;

		// The show-selected items mirror the view's selected flags in the same way.
		showSelected.objectsItem.setSelected(view.viewState.selectedObjects);
		showSelected.namesItem.setSelected(view.viewState.selectedNames);
		showSelected.dataItem.setSelected(view.viewState.selectedData);
		showSelected.orbitsItem.setSelected(view.viewState.selectedOrbits);
		showSelected.nodesItem.setSelected(view.viewState.selectedNodes);
		showSelected.apsidesItem.setSelected(view.viewState.selectedApsides);
		showSelected.tracksItem.setSelected(view.viewState.selectedTracks);
		showSelected.velocitiesItem.setSelected(view.viewState.selectedVelocities);
		showSelected.accelerationsItem.setSelected(view.viewState.selectedAccelerations);
		showSelected.anglesItem.setSelected(view.viewState.selectedAngles);
		showSelected.distancesItem.setSelected(view.viewState.selectedDistances);
		showSelected.moidsItem.setSelected(view.viewState.selectedMoids);
	}
}

BackgroundMenu background = viewMenu.backgroundMenu;
// Runs only when hasSkyView holds, that is, a frame of type 1 whose project is in fast mode; the
// content is then cast straight to ViewPanel.
if (!background.hasNoModel() && background.hasSkyView()) {
	ViewPanel view = (ViewPanel)background.appModel.content;

	background.starsToggle.setSelected(view.viewState.drawAsDots);
	background.starNamesToggle.setSelected(view.viewState.starNames);
	background.invisibleStarsToggle.setSelected(view.viewState.drawAll);
	background.constellationNamesToggle.setSelected(view.viewState.constellationNames);
	background.constellationBoundariesToggle.setSelected(view.viewState.constellationBoundaries);
	background.constellationSkeletonsToggle.setSelected(view.viewState.constellationSkeletons);
	background.eclipticGridJ2000Toggle.setSelected(view.viewState.j2000EclipticGrid);
	background.eclipticJ2000Toggle.setSelected(view.viewState.j2000Ecliptic);
	background.equatorialGridJ2000Toggle.setSelected(view.viewState.j2000EquatorialGrid);
	background.equatorJ2000Toggle.setSelected(view.viewState.j2000Equator);
	background.eclipticGridJNowToggle.setSelected(view.viewState.jNowEclipticGrid);
	background.eclipticJNowToggle.setSelected(view.viewState.jNowEcliptic);
	background.equatorialGridJNowToggle.setSelected(view.viewState.jNowEquatorialGrid);
	background.equatorJNowToggle.setSelected(view.viewState.jNowEquator);
	background.galacticGridToggle.setSelected(view.viewState.galacticGrid);
	background.galacticPlaneToggle.setSelected(view.viewState.galacticPlane);
	background.horizontalGridToggle.setSelected(view.viewState.horizontalGrid);
	background.horizonToggle.setSelected(view.viewState.horizon);
}

/* Refresh the view tool bar toggle items. */

viewMenu.showStatusBar.setSelected(viewMenu.appModel.statusBar.isVisible());
// These three read the visibility of the frame's own status bar, palette and tool bar rather than
// viewState, so they do not depend on the kind of content panel.
viewMenu.showToolPalette.setSelected(viewMenu.appModel.isPaletteVisible());
viewMenu.showToolBar.setSelected(viewMenu.appModel.toolBar.isVisible());

EvolveMenu evolve = menus.timeGroup;

ToolsMenu tools = menus.gridGroup;

WindowMenu dispatcher = menus.labelGroup;

HelpMenu help = menus.extrasGroup;
	}
}
