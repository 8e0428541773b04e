package syvidor;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.TitledBorder;

/**
 * Produces the panel text line by line: each titled block gives a title, its label and value
 * pairs, then a blank line, and after all blocks come the option summary lines.
 */
final class StarTextReader implements LineSource {
  private StarInfoPanel panel;
  private LineSource source;
  List lines;
  // Current state
  // Index of next panel to read
  private int lineIndex;
  // Index of next component to read within a panel; -1 before the title, -2 before a blank line
  private int componentIndex;
	
  public StarTextReader(StarInfoPanel panel) {
    this.panel = panel;
    lines = new ArrayList();
    lineIndex = 0;
    componentIndex = -1;
    // Create summary of the options
    source = this.panel.navBar.getLineSource();
    // Collect lines
    JPanel topRow = (JPanel)panel.getComponent(0);
    JPanel leftPanel = (JPanel)topRow.getComponent(0);
    JPanel rightPanel = (JPanel)topRow.getComponent(1);
    collectRows(leftPanel);
    collectRows(rightPanel);
  }

  protected void finalize() throws Throwable {
    super.finalize();
  }

  /**
   * The extra slot past the last block stands for the option summary, which ends once lineIndex
   * moves past it.
   */
  public final boolean hasNext() {return lineIndex < lines.size() + 1;}

  public final String next() {
    if (componentIndex == -2) { // insert blank line
      componentIndex = -1;
      return "";
    } else if (lineIndex < lines.size()) { // next panel row is available
      // Retrieve next row to read
      JPanel row = (JPanel)lines.get(lineIndex);
      String title = null;
      if (componentIndex == -1) { // header yet to be written
        componentIndex = 0;
        Border titledBorder = row.getBorder();
        // The title is looked for on the outer part of a compound border.
        if (titledBorder instanceof CompoundBorder)
          titledBorder = ((CompoundBorder)titledBorder).getOutsideBorder();
        if (titledBorder instanceof TitledBorder)
          title = ((TitledBorder)titledBorder).getTitle();
      }
      if (title != null) return title; // title line
      else { // label-component pair
        // Retrieve label and read value
        JLabel label = (JLabel)row.getComponent(componentIndex++);
        // Rows must alternate label and field, so a block with an odd number of children fails the
        // cast or index lookup.
        ReadOnlyTextField field = (ReadOnlyTextField)row.getComponent(componentIndex++);
        // Update indices
        if (componentIndex >= row.getComponentCount()) {
          ++lineIndex;
          componentIndex = -2;
        }
        // Form text line
        return TextUtil2.alignLeft(label.getText(), 24) + " | " + field.getText();
      }
    } else { // lines of the option summary
      String line = "";
      // Fetch another row from the summary
      if (source.hasNext()) line = source.next();
      // If there are no more rows, finish
      if (!source.hasNext()) ++lineIndex;
      return line;
    }
  }

  private void collectRows(JPanel container) {
    for (int i=0; i < container.getComponentCount(); i++) {
      Component c;
      // Only panel children are read as blocks, so the spacer areas between them are skipped.
      if ((c = container.getComponent(i)) instanceof JPanel) {
        JPanel row = (JPanel)c;
        lines.add(row);
      }
    }
  }
}
