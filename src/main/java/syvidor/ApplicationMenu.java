package syvidor;

import java.util.List;

import javax.swing.JMenu;

/**
 * The hierarchical application menu and tool structure.
 */
public final class ApplicationMenu extends MenuGroup {
   /** The display menu.
    */
   FileMenu displayGroup;

   /** The object menu.
    */
   ApplicationBase objectGroup;

   /** The view menu.
    */
   ViewMenu viewGroup;

   /** The time menu.
    */
   EvolveMenu timeGroup;

   /** The grid menu.
    */
   ToolsMenu gridGroup;

   /** The label menu.
    */
   WindowMenu labelGroup;

   /** The extras menu.
    */
   HelpMenu extrasGroup;

   /**
    * Creates the menu without a frame.
    */
   public ApplicationMenu() {
      this(null);
   }

   /**
    * Creates the menu for the specified frame.
    */
   public ApplicationMenu(AppFrame appModel) {
      super("Application", appModel);

      this.displayGroup = new FileMenu(appModel);
      this.objectGroup = new ApplicationBase(appModel);
      this.viewGroup = new ViewMenu(appModel);
      this.timeGroup = new EvolveMenu(appModel);
      this.gridGroup = new ToolsMenu(appModel);

      this.labelGroup = new WindowMenu(appModel);
      this.extrasGroup = new HelpMenu(appModel);

      /* Initialize the menu structure. */

      List list = super.children;

      // This order is the left-to-right order of menus on the menu bar, and of tool bar buttons.
      list.add(this.displayGroup);
      list.add(this.objectGroup);
      list.add(this.viewGroup);
      list.add(this.timeGroup);
      list.add(this.gridGroup);

      list.add(this.labelGroup);
      list.add(this.extrasGroup);
   }

   /**
    * Returns the menu presentation of this group and its descendants.
    */
   @Override
   public final JMenu getMenu() {
      return super.getMenu();
   }

   /**
    * Refreshes all of the possible menu (item) states to make them consistent
    * with the model state.
    */
   public final void refresh() {

      /* Refresh the display menu. */

      this.displayGroup.updateItemStates();

      /* Refresh the object menu. */

      this.objectGroup.refresh();

      /* Refresh the view menu. */

      this.viewGroup.refresh();

      /* Refresh the time menu. */

      this.timeGroup.updateButtons();

      /* Refresh the grid menu. */

      this.gridGroup.refreshEnabledState();

      /* Refresh the label menu. */

      this.labelGroup.refreshChecks();

      /* Refresh the extras menu. */

      this.extrasGroup.refresh();
   }

   /**
    * Updates the names and states of the Undo and Redo items to match the
    * frame's undo history.
    */
   public final void updateUndoRedo() {
      this.objectGroup.updateUndoRedoLabels();
   }
}
