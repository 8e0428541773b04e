package syvidor;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Cell renderer styled like a table header that wraps long text onto two lines in HTML.
 */
public class WrappingCellRenderer extends DefaultTableCellRenderer
{
	// Implementation.
    private StringBuilder buffer = new StringBuilder(100);

    /*========================================================================*
     *  Constructors.
     *========================================================================*/

    /**
    * Creates a new renderer that is styled like a table header.
    */
    public WrappingCellRenderer()
    {
        setOpaque(true);
        setForeground(UIManager.getColor("TableHeader.foreground"));
        setBackground(UIManager.getColor("TableHeader.background"));
        setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        setFont(UIManager.getFont("TableHeader.font"));
        // The preferred height of four font sizes leaves room for up to three lines of header
        // text.
        setPreferredSize(new Dimension(200, 4 * getFont().getSize()));
    }

    /*========================================================================*
     *  Methods.
     *========================================================================*/

    @Override
    protected void finalize() throws Throwable
    {
        super.finalize();
    }

    /**
    * Sets the string of this renderer to the associated text of the specified value,
    * and returns this renderer. The text is converted to HTML: spaces become
    * non-breaking spaces, except that a long text is broken into two lines at a
    * space near its middle. A trailing part starting with " (" is placed on a
    * separate line.
    */
    @Override
    public Component getTableCellRendererComponent(
        JTable table,
        Object value,
        boolean isSelected,
        boolean hasFocus,
        int row,
        int column)
    {
        String text = value.toString();
        int end, target, i;
        char c;

        // The text before any trailing " (unit)" part is the main text. In the code below, end
        // becomes the index of the main text's last character.
        if ((end = text.lastIndexOf(" (")) < 0)
        {
            end = text.length();
        }
        end--;
        // Main texts of at most 10 characters are not broken. In that case target stays at end +
        // 1, which is never a space position inside the loop.
        if ((target = end + 1) > 10)
        {
            // Search outwards from the middle for a space to break the line at.
            target /= 2;
            // The search starts in the middle and alternates between mirrored positions around the
            // middle, moving outwards. For example, with end = 20 it starts at 10, then 10, 11, 9,
            // 12 and so on. If no space is found, target drops below 0 and no line break is made.
            while (target >= 0 && (target > end || text.charAt(target) != ' '))
            {
                int mirrored = end - target;
                target = mirrored;
                if (mirrored + mirrored >= end)
                {
                    target++;
                }
            }
        }
        buffer.setLength(0);
        buffer.append("<html><center>");
        for (i = 0; i <= end; i++)
        {
            if ((c = text.charAt(i)) == ' ')
            {
                buffer.append(i == target ? "<br>" : "&nbsp;");
            }
            else
            {
                buffer.append(c);
            }
        }
        // This appends the trailing " (unit)" part on its own line, starting with the space that
        // follows the main text.
        if (end < text.length())
        {
            buffer.append("<br>");
            buffer.append(text.substring(end + 1));
        }
        buffer.append("</center></html>");
        setText(buffer.toString());
        return this;
    }
}
