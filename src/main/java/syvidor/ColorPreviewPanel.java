package syvidor;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.colorchooser.ColorSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/*************************************************************************************************************
* Displays the current and the selected color.
*************************************************************************************************************/

public final class ColorPreviewPanel extends JPanel implements ChangeListener
{
   /** The dimensions of the swatches. */
   private static final Dimension swatchSize = new Dimension(100, 40);
   private static final Dimension smallSize = new Dimension(70, 40);
   
   /** The color of the arrow between the swatches. */
   private static final Color defaultColor = Color.BLACK;
   
   /** The selection model whose color we show. */
   private ColorSelectionModel model;
   
   /** The two swatches we show. */
   private ColorPreviewPanel2 currentSwatch;
   private ColorPreviewPanel2 previewSwatch;
   
//+------------------------+-------------------------------------------------------------------------------+
//| Constructor Object     |
//+------------------------+

   /**
    * Creates a panel with preview swatches for a color selection model.
    */
   public ColorPreviewPanel(ColorSelectionModel model)
   {
      // Set the selection model.
      this.model = model;
      
      // Create the two preview swatches for the
      // current and selected colors, respectively.
      this.currentSwatch = new ColorPreviewPanel2(ColorPreviewPanel.swatchSize, model.getSelectedColor());
      this.currentSwatch.setBorder(new BevelBorder(BevelBorder.LOWERED));
      
      // Both swatches start on the same color. Only the preview swatch follows later changes; the
      // current swatch keeps the color the model had at construction.
      this.previewSwatch = new ColorPreviewPanel2(ColorPreviewPanel.swatchSize, model.getSelectedColor());
      this.previewSwatch.setBorder(new BevelBorder(BevelBorder.LOWERED));
      
      // Connect the swatches with an arrow.
      this.add(this.currentSwatch);
      this.add(new ArrowSwatch(ColorPreviewPanel.smallSize, ColorPreviewPanel.defaultColor));
      this.add(this.previewSwatch);
      
      // Update the preview swatch whenever
      // the selected color is changed.
      model.addChangeListener(this);
   }

//+----------------+---------------------------------------------------------------------------------------+
//| Object Methods |
//+----------------+

   @Override
   protected final void finalize() throws Throwable
   {
      super.finalize();
   }

   @Override
   public final String toString()
   {
      return this.getClass().getName();
   }
   
//+-------------------------+------------------------------------------------------------------------------+
//| State Change Reactor |
//+-------------------------+

   @Override
   public final void stateChanged(ChangeEvent evt)
   {
      // Update the preview swatch.
      this.previewSwatch.setColor(this.model.getSelectedColor());
   }
}
