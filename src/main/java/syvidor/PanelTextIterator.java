/*
 * Walks an ObjectEditorPanel line by line. It returns the date and viewpoint header, a blank line,
 * then each section in turn: sub-panels of the details, sub-panels of the coordinate tables when
 * shown, the family tree, the orbiting tree and the options. index selects the section and
 * subIndex the position inside it; -2 means a blank separator is due and -1 means the section
 * title is due. Sub-panels are read as label and value pairs, while the later sections delegate to
 * their own LineSource held in currentIterator.
 */
package syvidor;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.TitledBorder;

final class PanelTextIterator
  implements LineSource
{
  private List children;

  private int index;

  private int subIndex;

  private LineSource currentIterator;

  private ObjectEditorPanel panel;


  /**
   * Constructor.
   * 
   * @param panel
   *          the panel whose content is iterated
   */
  public PanelTextIterator(ObjectEditorPanel panel)
  {
    this.panel = panel;

    // Collect sub-panels.
    this.children = new ArrayList();
    // Starts before the header, so the first next call returns the header.
    this.index = -1;
    this.subIndex = -1;
    // The family tree's source is loaded up front because it is the first delegating section.
    this.currentIterator = this.panel.familyList.tree.getLineSource();

    this.collectChildren(this.panel.objectLabel);
    // The coordinate tables are included only while they sit in the lists panel, which happens
    // when a viewpoint is set in fast mode.
    if (this.panel.listsPanel.isAncestorOf(this.panel.orbitDisplay))
    {
      this.collectChildren(this.panel.orbitDisplay);
    }
  }


  protected final void finalize()
    throws Throwable
  {
    super.finalize();
  }

  public final boolean hasNext()
  {
    // Sections run from 0 to size plus 2, so iteration ends once index passes the options section.
    if (this.index < this.children.size() + 3) // + family + orbiting +
                                               // options
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  public final String next()
  {
    if (this.index == -1)
    {
      this.index = 0;
      this.subIndex = -2;

      String text = this.panel.dateLabel.getText();

      if (this.panel.viewpointLabel.getText() != null)
      {
        // The viewpoint part is added only when updateLabels has set a name.
        text += "  -  " + this.panel.viewpointLabel.getText();
      }

      return text;
    }
    else if (this.subIndex == -2)
    {
      this.subIndex = -1;
      return "";
    }
    else
    {
      String str = "-";
      JComponent child;
      if (this.index < this.children.size())
      {
        child = (JComponent) this.children.get(this.index);
      }
      else if (this.index == this.children.size())
      {
        child = this.panel.familyList;
      }
      else if (this.index == this.children.size() + 1)
      {
        child = this.panel.orbitingList;
      }
      else
      {
        child = this.panel.buttonPanel;
      }

      if (this.subIndex == -1)
      {
        this.subIndex = 0;

        // The title is taken from the outer part of a compound border; a section without a title
        // goes straight to its first content line in the same call.
        Border border = child.getBorder();
        if (border instanceof CompoundBorder)
        {
          border = ((CompoundBorder) border).getOutsideBorder();
        }

        String title = null;
        if (border instanceof TitledBorder)
        {
          title = ((TitledBorder) border).getTitle();
        }

        if (title != null)
        {
          return title;
        }
      }

      // Each call consumes two components, a label and its value, and formats them as the label
      // aligned to width 24 by TextUtil2.alignLeft, then " | ", then the value.
      if (child instanceof JPanel)
      {
        final JPanel childPanel = (JPanel) child;

        str = TextUtil2.alignLeft(((JLabel) childPanel
            .getComponent(this.subIndex++)).getText(), 24)
            + " | ";

        final Component valueComp = childPanel.getComponent(this.subIndex++);
        // A ColorButton value is formatted from its color; any other value component is read as a
        // ReadOnlyTextField.
        if (valueComp instanceof ColorButton)
        {
          str += UiUtils.formatColor(((ColorButton) valueComp).color);
        }
        else
        {
          str += ((ReadOnlyTextField) valueComp).getText();
        }

        // After the last pair the section ends, and a blank line is scheduled before the next
        // section.
        if (this.subIndex >= childPanel.getComponentCount())
        {
          this.index++;
          this.subIndex = -2;
        }
      }
      else
      {
        // If the delegate is already empty, this call returns "-" as the line.
        if (this.currentIterator.hasNext())
        {
          str = this.currentIterator.next();
        }

        // When the delegate runs out, the next section's source is loaded: the orbiting tree after
        // the family tree, then the option panel.
        if (!this.currentIterator.hasNext())
        {
          this.index++;
          this.subIndex = -2;

          if (this.index == this.children.size() + 1)
          {
            this.currentIterator = this.panel.orbitingList.tree
                .getLineSource();
          }
          else if (this.index == this.children.size() + 2)
          {
            this.currentIterator = this.panel.buttonPanel.getLineSource();
          }
        }
      }

      return str;
    }
  }

  /**
   * Only direct JPanel children are collected; other components are skipped and nested panels are
   * not searched.
   */
  private void collectChildren(JPanel panel)
  {
    for (int i = 0; i < panel.getComponentCount(); i++)
    {
      Component comp;
      if ((comp = panel.getComponent(i)) instanceof JPanel)
      {
        final JPanel childPanel = (JPanel) comp;
        this.children.add(childPanel);
      }
    }
  }
}
