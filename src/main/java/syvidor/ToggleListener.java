package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Saves the expanded state of a tool palette section.
 */
final class ToggleListener implements ActionListener {
   /** The group shown by the palette section.
    */
   private MenuGroup menu;

   /** The collapsible palette section.
    */
   private CollapsiblePanel checkBox;

   /**
    * Creates a listener for the specified group and palette section.
    */
   ToggleListener(MenuGroup menu, CollapsiblePanel checkBox) {
      this.menu = menu;
      this.checkBox = checkBox;
   }

   /**
    * Stores whether the palette section is expanded.
    */
   @Override
   public final void actionPerformed(ActionEvent evt) {
      // Stored under the group key, so the expanded state is restored when the palette is rebuilt.
      Preferences2.setToolPaletteExpanded(this.menu.key, this.checkBox.toggle.isSelected());
   }
}
