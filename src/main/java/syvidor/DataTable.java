package syvidor;

import java.awt.Color;
import java.awt.Container;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.text.Collator;

import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * A table for displaying astronomical data.
 * 
 *
 */
public class DataTable extends SortableTable implements Options, BinaryStreamable {
   /**
    * The underlying data source.
    */
   public TableModelBase model;
   /**
    * The sorting manager for the data source.
    */
   public SortTableModel sorter;
   /**
    * The default file name for exporting, without a path.
    */
   public String exportFileName;

   private RowHeader2 rowHeader;
   /**
    * The corner button to the upper-left of the table (of which this table is inside a scroll pane).
    */
   private ColumnSelectorButton corner;
   /**
    * The corner button to the upper-right of the table (of which this table is inside a scroll pane).
    */
   private RowScrollerButton upperRightCorner;
   /**
    * The corner button to the lower-left of the table (of which this table is inside a scroll pane).
    */
   private JButton exportButton;
   /**
    * The corner button to the lower-right of the table (of which this table is inside a scroll pane).
    */
   private JButton helpButton;

   /**
    * Whether the columns should be automatically resized.
    */
   boolean autoResize;
   /**
    * Whether tooltips are enabled while hovering over the table.
    */
   boolean tooltipsEnabled;

   /**
    * Initializes a new instance of <b>DataTable</b>
    *
    * @param table the underlying data
    */
   public DataTable(TableModelBase table) {
      super(table);

      // A HideableColumnModel is installed before the columns are created, because read, write and
      // the header all cast the column model to this type.
      HideableColumnModel c = new HideableColumnModel();
      this.setColumnModel(c);
      this.createDefaultColumnsFromModel();

      int i = c.getColumnCount();
      // Every column starts at 100 pixels, limited to between 4 and 200.
      while (--i >= 0) {
         TableColumn column = c.getColumn(i);
         column.setMinWidth(4);
         column.setPreferredWidth(100);
         column.setMaxWidth(200);
      }

      this.setDefaultRenderer(Object.class, new TruncatingCellRenderer());
      this.setDefaultRenderer(Color.class, new ColorCellRenderer());
      this.setDefaultRenderer(NumericValue.class, new NumericCellRenderer());
      this.initRenderers();

      this.setTableHeader(new HeaderTable(this, c));
      // The row header has to exist before setTooltipsEnabled runs below, since that method
      // registers it with the tooltip manager.
      this.rowHeader = new RowHeader(this);
      this.corner = new ColumnSelectorButton(this);

      FontMetrics fm = this.getFontMetrics(UIManager.getFont("Table.font"));
      // The row height is the table font height plus the row margin; for example a 15-pixel font
      // with a 1-pixel margin gives 16.
      this.setRowHeight(fm.getHeight() + this.getRowMargin());
      this.upperRightCorner = new RowScrollerButton(this);

      this.exportFileName = LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Table").concat(".txt");
      this.exportButton = new JButton(UiUtils.loadImageIcon("Table/Export.gif"));
      this.exportButton.setToolTipText(LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "ExportTable2").concat("..."));
      this.exportButton.addActionListener(new ExportAction(this));
      this.helpButton = HelpUtils.createHelpButton("SyviDor-Help/Window-Types/Table-Windows.html");
      this.helpButton.setIcon(UiUtils.loadImageIcon("Table/Help.gif"));

      this.setAutoResizeEnabled(Preferences2.isAutoResizeColumns());
      this.setTooltipsEnabled(Preferences2.isShowCellDetailPopups());

      InputMap inputMap = this.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
      // Tab and Shift+Tab are unbound so they move focus out of the table instead of between
      // cells.
      inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0), "none");
      inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, KeyEvent.SHIFT_DOWN_MASK), "none");
   }

   /* (non-Javadoc)
    * @see java.lang.Object#toString()
    */
   @Override
   public String toString() {
      return this.getClass().getName();
   }

   /* (non-Javadoc)
    * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
    */
   @Override
   protected void paintComponent(Graphics g) {
      super.paintComponent(g);
   }

   /* (non-Javadoc)
    * @see javax.swing.JTable#configureEnclosingScrollPane()
    */
   @Override
   protected void configureEnclosingScrollPane() {
      super.configureEnclosingScrollPane();

      JScrollPane pane;
      // These steps are skipped when the table is not the view of a scroll pane's viewport.
      if ((pane = this.getSelection()) != null) {
         pane.setRowHeaderView(this.rowHeader);
         // The scroll bars are always shown so the corner buttons stay visible.
         pane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
         pane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

         pane.setCorner(ScrollPaneConstants.UPPER_LEFT_CORNER, this.corner);
         pane.setCorner(ScrollPaneConstants.UPPER_RIGHT_CORNER, this.upperRightCorner);
         pane.setCorner(ScrollPaneConstants.LOWER_LEFT_CORNER, this.exportButton);
         pane.setCorner(ScrollPaneConstants.LOWER_RIGHT_CORNER, this.helpButton);
      }
   }

   /* (non-Javadoc)
    * @see javax.swing.JTable#unconfigureEnclosingScrollPane()
    */
   @Override
   protected void unconfigureEnclosingScrollPane() {
      super.unconfigureEnclosingScrollPane();

      JScrollPane pane;
      if ((pane = this.getSelection()) != null) {
         pane.setRowHeaderView(null);
         // Only the horizontal policy is put back here; the vertical policy stays ALWAYS.
         pane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
         pane.setCorner(ScrollPaneConstants.UPPER_LEFT_CORNER, null);
         pane.setCorner(ScrollPaneConstants.UPPER_RIGHT_CORNER, null);
         pane.setCorner(ScrollPaneConstants.LOWER_LEFT_CORNER, null);
         pane.setCorner(ScrollPaneConstants.LOWER_RIGHT_CORNER, null);
      }
   }

   /* (non-Javadoc)
    * @see javax.swing.JComponent#getToolTipText(java.awt.event.MouseEvent)
    */
   @Override
   public String getToolTipText(MouseEvent e) {
      Point p = e.getPoint();
      int r = this.rowAtPoint(p);
      int c = this.convertColumnIndexToModel(this.columnAtPoint(p));
      // Returns null when the pointer is outside every row or column.
      if (r < 0 || c < 0) {
         return null;
      }

      // The row is converted from view order to model order before the model is read.
      r = this.convertToModel(r);
      Object o = this.model.getValueAt(r, c);
      String s = this.model.getCellText(r, c);
      // With Alt held, a Quantity cell shows its raw value in every unit of its column instead of the
      // cell text.
      if (o instanceof NumericValue && e.isAltDown()) {
         return UiUtils.formatAllUnits(((NumericValue)o).value, this.model.getColumnCategory(c));
      } else {
         return (s.equals("") ? null : s.toString());
      }
   }

   /**
    * {@inheritDoc}
    * <p><b>Note:</b> {@link #setModel(TableModel)} is overridden
    *    to cast the property type as {@link TableModelBase}.</p>
    */
   @Override
   public void setModel(TableModel model) {
      // Only a TableModelBase is accepted. The table itself is given a SortTableModel that wraps
      // it, so the model field and getModel return different objects.
      if (model instanceof TableModelBase) {
         this.model = (TableModelBase)model;
         this.sorter = new SortTableModel(model);
         super.setModel(this.sorter);
         // Comparators are set up again because each new sorter starts without them.
         this.initRenderers();
      } else {
         throw new IllegalArgumentException();
      }
   }

   /* (non-Javadoc)
    * @see syvidor.SortableTable#setSortColumn(int, boolean)
    */
   @Override
   public final void setSortColumn(int modelIndex, boolean ascending) {
      super.setSortColumn(modelIndex, ascending);

      // This is null while the superclass constructor is still running, since setSortColumn can be
      // called before the field is assigned.
      if (this.upperRightCorner != null) {
         Class<?> classType = this.upperRightCorner.table.sorter.getColumnClass(modelIndex);
         // Row scrolling is enabled only for Quantity columns or for column classes that have a
         // string constructor.
         this.upperRightCorner.setEnabled(NumericValue.class.isAssignableFrom(classType) ? true : RowScrollerButton.findStringConstructor(classType) != null);
      }
   }

   /* (non-Javadoc)
    * @see syvidor.BinaryStreamable#read(java.io.DataInput)
    */
   @Override
   public void read(DataInput in) throws IOException {
      byte vers;
      if ((vers = in.readByte()) == 2) {
         this.setRowHeight(in.readInt());
         // The columns are first put back in their stored order, and the saved entries are then
         // matched against them by title.
         HideableColumnModel c = (HideableColumnModel)this.columnModel;

         // Restore the column order
         c.restoreColumnOrder();
         // Entry i is moved to position i, so only positions from i onward are searched. A title
         // with no matching column leaves that position unchanged.
         boolean[] visibility = new boolean[in.readInt()];
         for (int i = 0; i < visibility.length; i++) {
            String columnName = in.readUTF();
            int columnWidth = in.readInt();
            visibility[i] = in.readBoolean();
            for (int j = i; j < c.getAllColumnCount(); j++) {
               TableColumn column = c.getAllColumnAt(j);

               if (this.model.getColumnTitle(column.getModelIndex()).equals(columnName)) {
                  c.moveColumn(j, i);
                  column.setPreferredWidth(columnWidth);
                  break;
               }
            }
         }

         // Update column visibility
         for (int i = 0; i < c.getAllColumnCount(); i++) {
            // Columns beyond the saved count are hidden.
            c.setColumnVisible(c.getAllColumnAt(i), i < visibility.length && visibility[i]);
         }

         this.setAutoResizeEnabled(in.readBoolean());
         this.setTooltipsEnabled(in.readBoolean());
         // Arguments are evaluated left to right: the sort column is read before the ascending
         // flag.
         this.setSortColumn(in.readInt(), in.readBoolean());
      } else {
         throw new ByteIOException(vers);
      }
   }

   /* (non-Javadoc)
    * @see syvidor.BinaryStreamable#write(java.io.DataOutput)
    */
   @Override
   public void write(DataOutput out) throws IOException {
      // Layout: version, row height, column count, then for each column its title, width and
      // visibility, followed by the auto-resize flag, the tooltip flag, the sort column and the
      // sort direction. read must consume exactly this order.
      out.writeByte(2);
      out.writeInt(this.getRowHeight());
      HideableColumnModel c = (HideableColumnModel)this.columnModel;
      out.writeInt(c.getAllColumnCount());
      for (int i = 0; i < c.getAllColumnCount(); i++) {
         TableColumn column = c.getAllColumnAt(i);
         out.writeUTF(this.model.getColumnTitle(column.getModelIndex()));
         out.writeInt(column.getPreferredWidth());
         out.writeBoolean(c.isColumnVisible(column));
      }
      out.writeBoolean(this.autoResize);
      out.writeBoolean(this.tooltipsEnabled);
      out.writeInt(this.sorter.sortColumn);
      out.writeBoolean(this.sorter.sortAscending);
   }

   /**
    * Gets a default text exporter for table data.
    *
    * @return a text exporter for exporting table contents to file
    */
   @Override
   public final LineSource getLineSource() {
      return new TableTextExporter(this);
   }

   /**
    * Sets the button used to select columns.
    * @param value the button for selecting columns
    */
   public final void setCorner(ColumnSelectorButton value) {
      this.corner = value;
   }

   /**
    * Sets whether resizes are automatic.
    * @param value <b>true</b> if resizes are automatic, otherwise <b>false</b>
    */
   public final void setAutoResizeEnabled(boolean value) {
      this.autoResize = value;
      if (value) {
         this.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
      } else {
         this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      }
   }

   /**
    * Sets whether tooltips are activated for hovering over values.
    * @param value <b>true</b> if tooltips are enabled, otherwise <b>false</b>
    */
   public final void setTooltipsEnabled(boolean value) {
      this.tooltipsEnabled = value;

      ToolTipManager manager = ToolTipManager.sharedInstance();
      if (value) {
         manager.registerComponent(this);
         manager.registerComponent(this.getTableHeader());
         manager.registerComponent(this.rowHeader);
      } else {
         manager.unregisterComponent(this);
         manager.unregisterComponent(this.getTableHeader());
         manager.unregisterComponent(this.rowHeader);
      }
   }

   /**
    * Setups value comparators for generic cell types.
    */
   private void initRenderers() {
      // Colors sort by ColorComparator and strings by a locale Collator, and the rest use the
      // sorter's defaults.
      ColorComparator colorComparer = new ColorComparator(this);
      this.sorter.setComparator(Color.class, colorComparer);
      this.sorter.setComparator(String.class, Collator.getInstance());
   }

   /**
    * Gets the scroll pane currently containing the table.
    * @return the current scroll pane containing this table, or <b>null</b> if there is none
    */
   private JScrollPane getSelection() {
      Container viewport, pane;
      // A table counts as being in a scroll pane only when its parent is a JViewport whose own
      // parent is a JScrollPane.
      if ((viewport = this.getParent()) instanceof JViewport && (pane = viewport.getParent()) instanceof JScrollPane) {
         return (JScrollPane)pane;
      }
      return null;
   }
}
