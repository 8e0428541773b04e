package syvidor;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Produces one text line per grid row: the label padded to 12 characters, then " | ", then the
 * unit name or the label text.
 */
final class UnitsRowIterator implements LineSource {
    public UnitsRowIterator(UnitsGridPanel grid) {
        this.owner = grid;
        index = 0;
    }

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    @Override
	public final boolean hasNext() {
        // Return true if there's still a label and its control
        // to be tabulated.
        if (index < owner.labels.length) {
            return true;
        }

        return false;
    }

    @Override
	public final String next() {
        String line = TextUtil2.alignLeft(owner.labels[index].getText(), 12) + " | ";
        String commandName;

        JComponent c = owner.editors[index];

        if (c instanceof UnitComboBox) {
            commandName = ((Unit) ((UnitComboBox) c).getSelectedItem()).getName();
        } else {
            // Strip out the HTML tags from the text of JLabel components.
            commandName = ((JLabel) c).getText();

            // Remove HTML markup.
            while (true) {
                int openBrace = commandName.indexOf('<');
                // Searching for '>' from the position of '<' stops a stray '>' earlier in the text
                // from being paired with it.
                int closeBrace = commandName.indexOf('>', openBrace);

                // An unmatched '<' ends the stripping and is left in the text.
                if (openBrace < 0 || closeBrace < 0) {
                    break;
                }

                commandName = commandName.substring(0, openBrace) + commandName.substring(closeBrace + 1);
            }
        }

        // Tabulate the text of the current editing control after its
        // quantity label and the column separator.
        line += commandName;

        // Advance to the next row.
        index++;

        return line;
    }

    private UnitsGridPanel owner;
    private int index;
}
