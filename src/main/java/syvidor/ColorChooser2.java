package syvidor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.colorchooser.AbstractColorChooserPanel;

/*************************************************************************************************************
* A color chooser panel with a palette of colors, a column of grays and a strip of the most recently
* chosen colors.
*************************************************************************************************************/

public final class ColorChooser2 extends AbstractColorChooserPanel
{
   /** The size of the swatch that shows the last color pressed in the grays. */
   private static final Dimension previewSize = new Dimension(40, 40);
   
   /** The number of recent colors kept. */
   private static final int recentCount = 16;
   
   /** The palette of colors; a click also records the color in the recent colors. */
   SwatchPanel palette;
   
   /** The most recently chosen colors. */
   RecentColorPanel recent;
   
   /** The grays. */
   SwatchPanel swatchPanel;
   
   /** Shows the last color pressed in the grays. */
   ColorPreviewPanel2 preview;
   
//+------------------------+-------------------------------------------------------------------------------+
//| Constructor Object     |
//+------------------------+

   public ColorChooser2()
   {
      // Swing builds the contents in buildChooser when the panel is installed in a chooser, so the
      // fields stay null until then.
      super();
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
      // Reports only the class name, with no colour state.
      return this.getClass().getName();
   }
   
//+---------------------------------+----------------------------------------------------------------------+
//| AbstractColorChooserPanel Methods |
//+---------------------------------+

   @Override
   protected final void buildChooser()
   {
      // The palette of colors.
      this.palette = new RgbSwatchPanel();
      this.palette.addMouseListener(new PaletteClickListener(this));
      
      // The grays, in one column as high as the palette, and the swatch of the gray pressed.
      this.swatchPanel = new GrayscaleSwatchPanel(this.palette.rows, 1, 0, 255);
      this.swatchPanel.addMouseListener(new SwatchMouseListener(this));
      // The swatch starts out showing the colour already selected in the model.
      this.preview = new ColorPreviewPanel2(ColorChooser2.previewSize, this.getColorFromModel());
      
      // The recent colors start out as empty swatches of the background color.
      this.recent = new RecentColorPanel(new ColorRamp(ColorChooser2.recentCount,
         UIManager.getColor("Panel.background")), 1, ColorChooser2.recentCount);
      this.recent.addMouseListener(new SwatchClickListener(this));
      
      JPanel grays = new JPanel(new BorderLayout(5, 5));
      grays.add(this.swatchPanel, BorderLayout.CENTER);
      grays.add(this.preview, BorderLayout.SOUTH);
      
      JPanel recentPanel = new JPanel(new BorderLayout(5, 5));
      // The label text comes from the resource bundle, with a colon appended.
      recentPanel.add(new JLabel(LabelResources.getLabel("Resources/Bundles/Label/Label", "Recent", new Object[0]) + ":"),
         BorderLayout.NORTH);
      recentPanel.add(this.recent, BorderLayout.CENTER);
      
      this.setLayout(new BorderLayout(10, 10));
      this.add(this.palette, BorderLayout.CENTER);
      this.add(grays, BorderLayout.EAST);
      this.add(recentPanel, BorderLayout.SOUTH);
   }
   
   @Override
   public final void updateChooser()
   {
      // Show the selected color in the gray swatch as well.
      Color color = this.getColorFromModel();
      // This can run before buildChooser has created the preview, and the model colour is null
      // when no selection model is set.
      if (this.preview != null && color != null)
         this.preview.setColor(color);
   }
   
   @Override
   public final String getDisplayName()
   {
      return LabelResources.getLabel("Resources/Bundles/Label/Label", "Palette", new Object[0]);
   }
   
   @Override
   public final Icon getSmallDisplayIcon()
   {
      // With no icon, the chooser shows only the display name for this panel.
      return null;
   }
   
   @Override
   public final Icon getLargeDisplayIcon()
   {
      return null;
   }
}
