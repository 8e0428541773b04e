package syvidor;

import java.awt.Point;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.tree.TreePath;

/**
 * A scroll pane containing a tree view of general objects.
 * 
 *
 */
public final class TreeScrollPane extends JScrollPane implements Options, SelectionHolder, BinaryStreamable {
   /**
    * The tree component.
    */
   public TreeView tree;

   /**
    * Initializes a new instance of <b>TreeScrollPane</b>
    *
    * @param selected the event notifier used by the tree
    * @param formatter the formatter used to display tree values
    */
   public TreeScrollPane(Simulation selected, Formatter formatter) {
      // The tree is created before its input map is changed, and the scroll pane does not show it
      // until setViewAt is given a non-null body.
      this.tree = new TreeView(selected, formatter);
      InputMap inputMap = this.tree.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
      // Plain X, C, V and A strokes are bound to "none" so typing those letters inside the pane
      // does not reach the tree's default actions.
      inputMap.put(SwingUtils.createKeyStroke('X', 0), "none");
      inputMap.put(SwingUtils.createKeyStroke('C', 0), "none");
      inputMap.put(SwingUtils.createKeyStroke('V', 0), "none");
      inputMap.put(SwingUtils.createKeyStroke('A', 0), "none");
   }

   /* (non-Javadoc)
    * @see java.lang.Object#finalize()
    */
   @Override
   protected void finalize() throws Throwable {
      super.finalize();
   }

   /* (non-Javadoc)
    * @see java.lang.Object#toString()
    */
   @Override
   public String toString() {
      return this.getClass().getName();
   }

   /* (non-Javadoc)
    * @see syvidor.BinaryStreamable#read(java.io.DataInput)
    */
   @Override
   public void read(DataInput in) throws IOException {
      final byte vers;
      // Only format version 2 is accepted; any other version byte throws before the tree or the
      // viewport is touched.
      if ((vers = in.readByte()) == 2) {
         this.tree.read(in);
         // Arguments are evaluated left to right, so x is read before y, matching the order used
         // by write.
         this.getViewport().setViewPosition(new Point(in.readInt(), in.readInt()));
      } else {
         throw new ByteIOException(vers);
      }
   }

   /* (non-Javadoc)
    * @see syvidor.BinaryStreamable#write(java.io.DataOutput)
    */
   @Override
   public void write(DataOutput out) throws IOException {
      // Layout: version byte 2, the tree's own data, then the viewport x and y as ints. read must
      // consume exactly this order.
      out.writeByte(2);
      this.tree.write(out);
      out.writeInt(this.getViewport().getViewPosition().x);
      out.writeInt(this.getViewport().getViewPosition().y);
   }

   /* (non-Javadoc)
    * @see syvidor.SelectionHolder#getSelection()
    */
   @Override
   public IntegerSelection getSelection() {
      return this.tree.selectedIds;
   }

   /* (non-Javadoc)
    * @see syvidor.SelectionHolder#setSelection(syvidor.IntegerSelection)
    */
   @Override
   public void setSelection(IntegerSelection selection) {
      this.tree.setSelection(selection);
   }

   /* (non-Javadoc)
    * @see syvidor.SelectionHolder#selectAll()
    */
   @Override
   public void selectAll() {
      this.tree.selectAll();
   }

   /* (non-Javadoc)
    * @see syvidor.SelectionHolder#clear()
    */
   @Override
   public void clear() {
      this.tree.clearSelection();
   }

   /* (non-Javadoc)
    * @see syvidor.SelectionHolder#attach(syvidor.CelestialBody)
    */
   @Override
   public void attach(CelestialBody body) {
      this.tree.attach(body);
      // The tree is scrolled to whatever selection attach left behind.
      TreePath path = this.tree.getSelectionPath();
      this.tree.scrollPathToVisible(path);
   }

   /* (non-Javadoc)
    * @see syvidor.LineSourceProvider#getLineSource()
    */
   @Override
   public LineSource getLineSource() {
      return this.tree.getLineSource();
   }

   /**
    * Sets the data source for the tree view to the specified tree.
    * @param body the source data tree
    */
   public void setView(Body body) {
      // A null body passes index 0; otherwise the index defaults to the body's childCount.
      this.setViewAt(body, body == null ? 0 : body.childCount);
   }

   /**
    * Sets the data source for the tree view to the specified subtree.
    * @param body the root of the tree
    * @param index the index of the displayed subtree
    */
   public void setViewAt(Body body, int index) {
      // The root is reset even for null, so the tree never keeps an old body after the view is
      // removed.
      this.tree.resetRoot(body, index);
      if (body == null) {
         // The view is only replaced when it actually changes, which avoids needless revalidation
         // of the scroll pane.
         if (this.getViewport().getView() != null) {
            this.setViewportView(null);
         }
      } else if (this.getViewport().getView() == null) {
         this.setViewportView(this.tree);
      }
   }
}
