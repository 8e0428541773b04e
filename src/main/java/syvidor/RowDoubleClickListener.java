/*
 * Handles left-button double clicks on an ElementTable row, passing that row's element number to
 * the enclosing AppFrame's document, which edits the element when Alt is held or otherwise creates
 * a frame for it.
 */
package syvidor;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class RowDoubleClickListener extends MouseAdapter {

	private ElementTable table;

	RowDoubleClickListener(ElementTable table) {
		this.table = table;
	}

	@Override
	public final void mouseClicked(MouseEvent event) {
		if (event.getClickCount() == 2 && event.getButton() == MouseEvent.BUTTON1) {
			AppFrame parentFrame = (AppFrame) UiUtils.getParentFrame((Component) table);
			Point point = event.getPoint();
			int rowPoint = table.rowAtPoint(point);
			// rowAtPoint returns -1 when the point is below the last row, so those clicks do
			// nothing.
			if (rowPoint >= 0) {
				int index = table.getElementRecord(rowPoint).star.number;
				if (event.isAltDown()) {
					// Alt-double click edits the element.
					ObjectEditor.editObject(null, parentFrame.document, index);
				} else {
					// Plain double click selects the element.
					parentFrame.document.createFrame(index);
				}
			}
		}
	}
}
