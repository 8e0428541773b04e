/*
 * Builds a read-only monospaced text with one line per ElementKey, in declaration order. Each line
 * holds the key's name, a tab and the full label of the unit the document's formatter assigns to
 * it. The text is shown in a scrolling plain message dialog over the frame.
 */
package syvidor;

import java.awt.Font;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Debug action that lists every element key of the document with the unit chosen for it.
 */
public final class SettingsDialog extends Action {

    @Override
    public final void perform(AppFrame p) {
        Formatter settings = p.document.settings;
        StringBuilder text = new StringBuilder(4096);
        for (ElementKey key : ElementKey.values()) {
            Unit unit = settings.getUnit(key);
            // A key with no unit still gets its line, with an empty label after the tab.
            text.append(key.name()).append('\t').append(unit == null ? "" : unit.getFullLabel()).append('\n');
        }

        JTextArea area = new JTextArea(text.toString(), 30, 50);
        area.setEditable(false);
        area.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
        JOptionPane.showMessageDialog(p, new JScrollPane(area), "Elements", JOptionPane.PLAIN_MESSAGE);
    }
}
