package syvidor;

import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.InputEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The navigation guide: how the mouse moves the view, one row for each way, the gesture on the
 * left and what it does on the right.
 */
public final class NavigationPanel extends JPanel
{

  public NavigationPanel()
  {
    // With zero rows the grid grows one row per two components, so each addRow must add exactly
    // two.
    super(new GridLayout(0, 2, 20, 5));
    // The same modifier keys that SkyMouseHandler tests, named as the platform names them.
    final String shortcut = InputEvent.getModifiersExText(Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx());
    final String shift = InputEvent.getModifiersExText(InputEvent.SHIFT_DOWN_MASK);
    final String alt = InputEvent.getModifiersExText(InputEvent.ALT_DOWN_MASK);
    final String drag = label("Drag");
    final String click = label("Click");
    addRow(click, "Select");
    addRow(shortcut + "+" + click, "AddToSelection");
    addRow(shift + "+" + drag, "Rotate");
    addRow(shortcut + "+" + drag, "Pan");
    // Two gestures may lead to one action; rows appear in the order they are added.
    addRow(label("MiddleButton") + " " + drag, "Pan");
    addRow(alt + "+" + shift + "+" + click, "Focus");
    addRow(alt + "+" + shortcut + "+" + click, "Center");
    addRow(label("MouseWheel"), "MoveToFrom");
    addRow(shortcut + "+" + shift + "+" + drag, "SelectArea");
    // The preference is read once, when the panel is built; later changes do not add or remove
    // these rows.
    if (Preferences2.isUseRightButtonForNavigation())
    {
      addRow(label("RightButton") + " " + drag, "Rotate");
      addRow(label("LeftAndRightButtons") + " " + drag, "Pan");
    }
  }

  protected final void finalize() throws Throwable
  {
    super.finalize();
  }

  private void addRow(final String gesture, final String key)
  {
    add(new JLabel(gesture));
    add(new JLabel(label(key)));
  }

  private static String label(final String key)
  {
    // Gesture words and action names come from the same bundle.
    return LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", key);
  }

}
