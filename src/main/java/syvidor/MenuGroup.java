/*
 * Models one node of the application's action tree. Its children list holds CommandActions, nested
 * MenuGroups and SEPARATOR entries, and the same tree is rendered three ways. getMenu lists every
 * command. getToolBar gathers only commands placed at location 0, and buildPanel only those placed
 * at location 1, each also filtered by Preferences2.isToolShown. Each presentation is created once
 * per group and cached, then filled again on each call by recursing into child groups. Tool bar
 * buttons of child groups are moved into the parent bar, so they end up in the outermost bar that
 * asked for them.
 */
package syvidor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 * An aggregate menu action.
 */
public abstract class MenuGroup extends ToolAction {
   /** Marks a separator between child items.
    */
   public static final ToolAction SEPARATOR = null;

   /** The margin for icon buttons.
    */
   public static final Insets BUTTON_MARGIN = new Insets(0, 0, 0, 0);

   /** The application model.
    */
   AppFrame appModel;

   /** The child menu items.
    */
   List children = new ArrayList();

   /** The cached menu.
    */
   private JMenu menu;

   /** The cached tool bar.
    */
   private JToolBar toolBar;

   /** The cached tool palette.
    */
   private JPanel panel;

   /**
    * Sole constructor.
    *
    * @param key the menu group key
    */
   public MenuGroup(String key, AppFrame appModel) {
      super(key);
      this.appModel = appModel;
   }

   /**
    * Returns true if and only if the frame's (application) model is null.
    */
   public final boolean hasNoModel() {
      // Subclasses call this before using appModel, because groups built without a frame hold
      // null.
      if (this.appModel == null) {
         return true;
      }

      return false;
   }

   /**
    * Returns the menu presentation of this group and its descendants.
    */
   public JMenu getMenu() {
      // The JMenu is created once, but its icon, mnemonic and items are reapplied on every call,
      // so menu icon and tip preferences take effect the next time the menu is built.
      if (this.menu == null) {
         this.menu = new JMenu(super.text);
      }

      this.menu.setIcon(Preferences2.isShowMenuIcons() ? getIcon() : null);
      getMnemonic().bind(this.menu);

      this.menu.removeAll();

      for (int i = 0; i < this.children.size(); ++i) {
         // SEPARATOR is null, so a separator entry matches only the == test; both instanceof tests
         // are false for it.
         ToolAction action = (ToolAction)this.children.get(i);
         if (action == SEPARATOR) {
            this.menu.addSeparator();
         } else if (action instanceof CommandAction) {
            CommandAction command = (CommandAction)action;

            JMenuItem item = command.getMenuItem();
            // Icon and tool tip are set or cleared on every build, from the current preferences.
            item.setIcon(Preferences2.isShowMenuIcons() ? command.getIcon() : null);
            item.setToolTipText(Preferences2.isShowMenuTips() ? command.getToolTip() : null);

            this.menu.add(item);
         } else if (action instanceof MenuGroup) {
            MenuGroup group = (MenuGroup)action;
            /*
             * Recursively build and add the new menu.
             */

            JMenu child = group.getMenu();
            
            /*
             * Disable the submenu unless one of its commands is enabled.
             */
            JMenu menu = child;
            
            // A submenu is enabled only if at least one of its direct children is a CommandAction
            // whose enabled flag is set. Commands inside deeper groups do not count, so a group
            // holding only subgroups is always disabled.
            boolean containSubMenuItems=false;
            for (int k = 0; k < group.children.size(); ++k) {
            	Object obj = group.children.get(k);

            	if (obj instanceof CommandAction){
            		CommandAction menuItem = (CommandAction)obj;

            		if(menuItem.enabled){
            			containSubMenuItems = true;
            			break;
            		}

            	}
            }
            menu.setEnabled(containSubMenuItems);

            this.menu.add(child);
         }
      }

      return this.menu;
   }

   /**
    * Returns the tool bar presentation of this group and its descendants.
    */
   public final JToolBar getToolBar() {
      if (this.toolBar == null) {
         this.toolBar = new JToolBar(super.text);
         this.toolBar.setFloatable(false);
      }

      this.toolBar.removeAll();

      // addSeparator marks a pending separator. It is raised only once something is on the bar and
      // is emitted just before the next added item. So leading and trailing separators are dropped
      // and a run collapses to one: [A, SEPARATOR, SEPARATOR, C], with A and C both on the bar,
      // gives A | C.
      boolean addSeparator = false;

      for (int i = 0; i < this.children.size(); ++i) {
         ToolAction action = (ToolAction)this.children.get(i);

         /* Always respect existing toolbar separators. */

         if (action == SEPARATOR) {
            if (this.toolBar.getComponentCount() > 0) {
               addSeparator = true;
            }
            continue;
         }

         if (action instanceof CommandAction) {
            CommandAction command = (CommandAction)action;

            String key = command.key;
            ToolType toolType = command.toolType;
            /* Placement 0 puts the command on the tool bar. */
            if (toolType != null && toolType.location == 0 && Preferences2.isToolShown(key)) {
               // Commands without a tool type, placed elsewhere, or hidden by preference are
               // skipped and leave a pending separator in place.
               if (addSeparator) {
                  addSeparator = false;
                  this.toolBar.addSeparator();
               }

               AbstractButton button = command.getButton();
               if (BuildFlags.iconButtons) {
                  button.putClientProperty("JButton.buttonType", "icon");
                  button.setMargin(MenuGroup.BUTTON_MARGIN);
               }

               this.toolBar.add(button);
            }
         } else if (action instanceof MenuGroup) {
            MenuGroup group = (MenuGroup)action;
            /*
             *
             * Recursively build and add the new set of menu items.
             */

            JToolBar child = group.getToolBar();
            // An empty child bar adds nothing, not even a pending separator.
            if (child.getComponentCount() > 0) {
               if (addSeparator) {
                  addSeparator = false;
                  this.toolBar.addSeparator();
               }

               // The components are copied to an array before the child is emptied, so the child
               // bar is left empty and its buttons live only in this bar.
               Component[] items = child.getComponents();
               child.removeAll();

               for (int j = 0; j < items.length; ++j) {
                  this.toolBar.add(items[j]);
               }

               // A nonempty child group is followed by a pending separator, which sets it off from
               // whatever comes next.
               addSeparator = true;
            }
         }
      }

      return this.toolBar;
   }

   /**
    * Returns the tool palette presentation of this group and its descendants.
    */
   public final JPanel buildPanel(int columns, boolean viewOnly) {
      if (this.panel == null) {
         // A collapsible section is made only when viewOnly is true and this group's tool type is
         // shown by default; otherwise the panel is a plain vertical box.
         if (viewOnly && this.toolType != null && this.toolType.shownByDefault) {
            JPanel matrix = new JPanel();
            matrix.setLayout(new BoxLayout(matrix, BoxLayout.Y_AXIS));

            /* get just the last token for labels that are too big */

            String text = super.text;
            // Titles longer than 17 characters are cut to the text after the first space within
            // their last 17 characters, or to the last 17 characters if there is no space there.
            // For example, "Constellation Boundaries" (24 characters) is scanned from index 7,
            // finds the space at index 13 and becomes "Boundaries".
            int n = 17;
            if (text.length() > n) {
               String label = "";
               loop: {
                  for (int k = text.length()-n; k < text.length(); ++k) {
                     char ch = text.charAt(k);
                     if (ch == ' ') {
                        label = text.substring(k+1);
                        break loop;
                     }
                  }

                  label = text.substring(text.length()-n);
               }

               text = label;
            }

            CollapsiblePanel toggle = new CollapsiblePanel(text);
            // If the new section is expanded, its default content is removed and matrix is put in
            // its place, and the window is repacked; otherwise only the content field changes.
            if (toggle.toggle.isSelected()) {
               toggle.remove(toggle.content);
            }
            toggle.content = matrix;
            if (toggle.toggle.isSelected()) {
               toggle.add(matrix);
               toggle.packWindow();
            }

            // The expanded state comes from the preference stored under this group's key, and
            // ToggleListener saves it back on each click.
            boolean expanded = Preferences2.isToolPaletteExpanded(super.key);
            toggle.toggle.setSelected(expanded);

            ToggleListener listener = new ToggleListener(this, toggle);
            toggle.toggle.addActionListener(listener);

            this.panel = toggle;
         } else {
            this.panel = new JPanel();
            this.panel.setLayout(new BoxLayout(this.panel, BoxLayout.Y_AXIS));
         }
      }

      // Rows go into the section's content when the panel is collapsible, else straight into the
      // panel. Nothing is removed here, so each call appends rows after any already present.
      Container matrix = (this.panel instanceof CollapsiblePanel) ? ((CollapsiblePanel)this.panel).content : this.panel;

      // Starting at columns-1 makes the first shown command open a row, so bar is never null when
      // a button is added. With 4 columns, commands 1 to 4 share the first bar and the fifth
      // starts a second.
      int row = columns-1;

      JToolBar bar = null;

      for (int i = 0; i < this.children.size(); ++i) {
         ToolAction action = (ToolAction)this.children.get(i);
         if (action == SEPARATOR) {
            continue;
         }

         if (action instanceof CommandAction) {
            CommandAction command = (CommandAction)action;

            String key = command.key;
            ToolType toolType = command.toolType;
            /* Placement 1 puts the command on the tool palette. */
            if (toolType != null && toolType.location == 1 && Preferences2.isToolShown(key)) {
               if (++row >= columns) {
                  row = 0;
                  bar = new JToolBar();
                  // Glue before the first button and after each one spreads the buttons evenly
                  // across the row.
                  bar.add(Box.createHorizontalGlue());
                  bar.setFloatable(false);
                  bar.setBorder(null);

                  matrix.add(bar);
               }

               AbstractButton button = command.getButton();
               if (BuildFlags.iconButtons) {
                  button.putClientProperty("JButton.buttonType", "icon");
                  button.setMargin(MenuGroup.TOOLBAR_MARGIN);
               } else if (BuildFlags.sizedButtons) {
                  /* Make every button square. */

                  int dim = Math.min(button.getPreferredSize().width, button.getPreferredSize().height);
                  // A square sized from the smaller preferred dimension: 30 by 24 becomes 24 by
                  // 24.
                  button.setPreferredSize(new Dimension(dim, dim));
               }

               bar.add(button);
               bar.add(Box.createHorizontalGlue());
            }
         } else if (action instanceof MenuGroup) {
            MenuGroup group = (MenuGroup)action;
            /*
             *
             * Recursively build and add the new set of menu items.
             */
            JPanel child = group.buildPanel(columns, viewOnly);

            // A child is added only if its rows container is nonempty; for a collapsible child
            // that is its content, whether or not it is expanded.
            Container kids = (child instanceof CollapsiblePanel) ? ((CollapsiblePanel)child).content : child;
            if (kids.getComponentCount() > 0) {
               matrix.add(child);
            }
         }
      }

      return this.panel;
   }

   /**
    * A one-pixel margin for palette icon buttons, where the tool bar uses BUTTON_MARGIN's zero
    * margin.
    */
   private static Insets TOOLBAR_MARGIN = new Insets(1, 1, 1, 1);
}
