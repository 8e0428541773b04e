package syvidor;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Helper class to provide a description label for each observation object type.
 */
final class ObjectTypeRenderer extends DefaultListCellRenderer
{
   private LocationPanel panel;

   /**
    * Instantiate the renderer.
    *
    * @param panel LocationPanel using the renderer.
    */
   ObjectTypeRenderer(LocationPanel panel)
   {
      this.panel = panel;
   }

   @Override
   public final Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
         boolean cellHasFocus)
   {
      Component component = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

      // Values are integer reference numbers, so their text is the key into the object label
      // bundle.
      setText(LabelResources.getLabelFromBundle("Resources/Bundles/Object/Object", value.toString()));

      return component;
   }
}
