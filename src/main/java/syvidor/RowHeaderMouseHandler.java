/*
 * Lets the user resize all rows by dragging a row boundary in the row header. Moving the mouse
 * shows a resize cursor when a boundary lies within 3 pixels. A press while that cursor is active
 * starts a drag and records the start position, row height and scroll offset. Each drag event then
 * scales the row height and scroll position and applies both to the header and main tables.
 */
package syvidor;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JViewport;
import javax.swing.event.MouseInputAdapter;

final class RowHeaderMouseHandler extends MouseInputAdapter {
  //private members
  private boolean resizeCursorActive;
  private boolean dragging;
  private int startY;
  private int startRowHeight;
  private int currentHeight;
  private int startViewY;
  private JViewport viewport;
  private RowHeader2 owner;

  //construction and initialization
  public RowHeaderMouseHandler(RowHeader2 owner) {
    super();
    this.owner = owner;
  }

  //destruction and finalization
  protected final void finalize()
    throws Throwable {
    super.finalize();
  }

  //operations
  public final void mousePressed(MouseEvent event) {
    if (resizeCursorActive) {
      dragging = true;
      startY = event.getY();
      startRowHeight = ((RowHeader2)owner).rowTable.getRowHeight();
      currentHeight = startRowHeight;
      // The viewport and its start offset are kept so scrolling can be scaled along with the
      // height.
      if (owner.getParent() instanceof JViewport) {
        viewport = (JViewport)owner.getParent();
        startViewY = viewport.getViewPosition().y;
      } else
        viewport = null;
    }
  }
  public final void mouseReleased(MouseEvent event) {
    dragging = false;
  }
  public final void mouseEntered(MouseEvent event) {
    updateCursor(event.getPoint());
  }
  public final void mouseExited(MouseEvent event) {
    setResizeCursor(false);
  }
  public final void mouseMoved(MouseEvent event) {
    updateCursor(event.getPoint());
  }
  public final void mouseDragged(MouseEvent event) {
    if (dragging) {
      int row, viewHeight;
      //scale the row height by the drag distance relative to the press position
      row = Math.round((event.getY() - (viewport != null ? viewport.getViewPosition().y : 0)) / (float)(startY - (viewport != null ? startViewY : 0)) * startRowHeight);
      // Example: with no viewport, a press at y = 100 on 16-pixel rows and a drag to y = 150 gives
      // round(150 / 100 * 16) = 24. The result is then clamped to minRowHeight and maxRowHeight.
      if (row < ((RowHeader2)owner).minRowHeight) {
        int ratio = (row = ((RowHeader2)owner).minRowHeight) / startRowHeight;
      } else if (row > ((RowHeader2)owner).maxRowHeight) {
        int ratio = (row = ((RowHeader2)owner).maxRowHeight) / startRowHeight;
      }
      if (row != currentHeight) {
        if (viewport != null) {
          int viewY, viewTop;
          // The scroll offset scales with the height, e.g. 200 at 16 pixels becomes 300 at 24. It
          // is then kept from passing the end of the rows (height times row count) and from going
          // below 0.
          viewY = Math.round((float)startViewY * row / startRowHeight);
          viewHeight = viewport.toViewCoordinates(viewport.getSize()).height;
          if (viewY > (viewTop = row * ((RowHeader2)owner).rowTable.getRowCount()) - viewHeight && (viewY = viewTop - viewHeight) < 0)
            viewY = 0;
          viewport.setViewPosition(new Point(viewport.getViewPosition().x, viewY));
          // The main table's viewport gets the same offset so its rows stay aligned with the
          // header.
          if (owner.mainTable.getParent() instanceof JViewport) {
            JViewport parent;
            parent = (JViewport)owner.mainTable.getParent();
            parent.setViewPosition(new Point(parent.getViewPosition().x, viewY));
          }
        }
        currentHeight = row;
        owner.setRowHeight(currentHeight);
      }
    }
  }
  private void updateCursor(Point mousePos) {
    int originalRow;
    originalRow = owner.rowIndexAt(mousePos);
    // Probes 3 pixels below, then 3 above the pointer; a different row on either side means a
    // boundary is near.
    mousePos.y += 3;
    if (owner.rowIndexAt(mousePos) != originalRow)
      setResizeCursor(true);
    else {
      mousePos.y -= 6;
      setResizeCursor(owner.rowIndexAt(mousePos) != originalRow);
    }
  }
  private void setResizeCursor(boolean active) {
    this.resizeCursorActive = active;
    if (this.resizeCursorActive)
      owner.setCursor(Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR));
    else
      owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }
}
