/*
 * Builds a fresh context popup each time createPopupMenu runs: a find entry, five simulation
 * controls whose enabled state depends on whether the frame's model is locked, and two help
 * entries. The owning AppFrame is looked up from the component at that moment and kept in window,
 * which addItem and HelpActionListener both read, so window must be set before either is used.
 */
package syvidor;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class ContextMenu2 extends PopupMouseAdapter
{

  private Component component;
  AppFrame window;
  private JPopupMenu menu;

  public ContextMenu2(JComponent component)
  {
    this.component = component;
  }

  @Override
  public JPopupMenu createPopupMenu()
  {
    // Resolved on each call rather than in the constructor, so it reflects the frame that holds
    // the component now.
    window = (AppFrame)UiUtils.getParentFrame(component);
    menu = new JPopupMenu();

    addItem("Edit+Find", FindAction.class, true);
    menu.addSeparator();

    // While the model is locked only Stop is enabled; the four step and run items are enabled only
    // when it is unlocked.
    final boolean running = window.getModel().locked;
    addItem("Evolve+RunBackward", EvolveRunBackwardAction.class, !running);
    addItem("Evolve+StepBackward", StepBackwardAction.class, !running);
    addItem("Evolve+Stop", ResetSimulationAction.class, running);
    addItem("Evolve+StepForward", StepForwardAction.class, !running);
    addItem("Evolve+RunForward", EvolveRunForwardAction.class, !running);
    menu.addSeparator();

    final JMenuItem helpIndexItem = new JMenuItem(LabelResources.getLabelFromBundle(
        "Resources/Bundles/Control/Control", "Help+Help+Text"));
    helpIndexItem.setIcon((Preferences2.isShowMenuIcons()) ? IconCache.getIcon("Help+Help") : null);
    helpIndexItem.setToolTipText((Preferences2.isShowMenuTips()) ? LabelResources.getLabelFromBundle("Resources/Bundles/Control/Control",
        "Help+Help+ToolTip") : null);
    helpIndexItem.addActionListener(new HelpActionListener(this));
    menu.add(helpIndexItem);

    addItem("Help+NavigationGuide", NavigationGuideAction.class, true);
    return menu;
  }

  private void addItem(String textId, Class actionClass, boolean enabled)
  {
    final JMenuItem item = new CommandAction(textId, window, actionClass).getMenuItem();
    // Clearing the accelerator keeps popup entries from showing a shortcut key.
    item.setAccelerator(null);
    item.setEnabled(enabled);
    menu.add(item);
  }

}
