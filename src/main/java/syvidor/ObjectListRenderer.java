package syvidor;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.ListModel;

/**
 * Renderer class to display location descriptions in a list.
 */
public final class ObjectListRenderer extends SeparatedListCellRenderer
{
   private Formatter settings;

   /**
    * Instantiate a new renderer for a catalog element's data.
    *
    * @param settings UnitSettings containing referenceUnits for field display
    */
   public ObjectListRenderer(Formatter settings)
   {
      this.settings = settings;
   }

   @Override
   protected final void finalize() throws Throwable
   {
      super.finalize();
   }

   @Override
   public final String toString()
   {
      return getClass().getName();
   }

   @Override
   public final Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
         boolean cellHasFocus)
   {
      Component component = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

      Location loc = (Location) value;
      if (loc == null)
         return component;

      // Set item name ( & support for long names )

      StringBuilder builder = new StringBuilder(50);
      builder.append("<html>");

      if (loc.equals(Preferences2.getHomeLocation()))
      {
         builder.append("<b>");
      }

      // Reference number 399 shows the name without an object prefix.
      if (loc.refNo != 399)
         builder.append(LabelResources.getLabelFromBundle("Resources/Bundles/Object/Object", Integer.toString(loc.refNo)))
               .append(" : ");

      builder.append(loc.name);

      // The count includes "<html>" and any "<b>", so the visible limit is shorter for the home
      // location; cutting to 33 plus "..." gives 36 characters.
      if (builder.length() > 36)
      {
         builder.setLength(33);
         builder.append("...");
      }

      if (loc.equals(Preferences2.getHomeLocation()))
      {
         builder.append("</b>");
      }

      builder.append("</html>");
      this.setText(builder.toString());
      this.setToolTipText(tooltipFor(loc));
      return component;
   }

   /**
    * Shows a separator between neighbouring elements of different object or type, but not after the last element.
    */
   @Override
   public final boolean showsSeparator(JList list, Object value, int index)
   {
      ListModel model = list.getModel();
      // With no next element, the last row never gets a separator.
      if (index + 1 >= model.getSize())
      {
         return false; // Last element
      }

      Location current = (Location) model.getElementAt(index);
      Location next = (Location) model.getElementAt(index + 1);

      if(current.refNo == next.refNo && current.type == next.type) return false;   
      
      return true;
   }

   /**
    * Returns the location's tooltip text.
    *
    * @param o Location to create the tooltip for
    *
    * @return Location's tooltip text
    */
   public final String tooltipFor(Location o)
   {
      return UiUtils.formatObjectInfo(o, settings);
   }
}
