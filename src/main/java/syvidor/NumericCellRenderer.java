/*
 * Right-aligned table cell renderer that formats NumericValue cells so they fit their column,
 * sizing text by the width of the digit zero in the table font.
 */
package syvidor;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;

public final class NumericCellRenderer extends DefaultTableCellRenderer
{
	/**
	 * Pixel width of '0' in the look-and-feel table font, measured once here and used to turn
	 * pixel widths into character counts.
	 */
	private int charWidth;

	public NumericCellRenderer()
	{
		this.charWidth = this.getFontMetrics(UIManager.getFont("Table.font")).charWidth('0');
		this.setHorizontalAlignment(4);
	}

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

	@Override
	public final Dimension getPreferredSize()
	{
		Dimension d;
		(d = super.getPreferredSize()).width = 15 * charWidth;
		return d;
	}

	@Override
	public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		if (isSelected)
		{
			this.setBackground(UIManager.getColor("Table.selectionBackground"));
			this.setForeground(UIManager.getColor("Table.selectionForeground"));
		}
		else
		{
			this.setBackground(table.getBackground());
			this.setForeground(table.getForeground());
		}

		this.setFont(table.getFont());
		TableColumnModel columnModelModel;
		int nChars;
		// Usable width is the column width less one pixel plus the column margin on each side; a
		// column that leaves nothing blanks the cell.
		if ((nChars = (columnModelModel = table.getColumnModel()).getColumn(column).getWidth() - (2 * (1 + columnModelModel.getColumnMargin()))) <= 0)
		{
			this.setText("");
			return this;
		}
		else if (value == null)
		{
			this.setText("");
			return this;
		}
		else
		{
			// Integer division rounds down, e.g. 96 pixels at 8 per digit gives 12 characters, so
			// the value may not overflow the cell; a non-NumericValue value fails the cast.
			nChars /= charWidth;
			this.setText(((NumericValue) value).format(nChars));
			return this;
		}
	}
}
