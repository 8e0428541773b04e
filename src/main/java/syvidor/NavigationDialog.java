/*
 * Fixed-size dialog showing a NavigationPanel padded by 15, titled from the Control bundle's
 * navigation guide text and sized to its content by pack.
 */
package syvidor;

import javax.swing.JDialog;

public final class NavigationDialog extends JDialog
{

  public NavigationDialog()
  {
    super();
    setTitle(LabelResources.getLabelFromBundle(
        "Resources/Bundles/Control/Control", "Help+NavigationGuide+Text"));
    setResizable(false);
    final NavigationPanel panel = new NavigationPanel();
    panel.setBorder(SwingUtils.createPaddingBorder(15));
    setContentPane(panel);
    pack();
    SwingUtils.setCloseOperation(this, 2);
  }

  protected final void finalize() throws Throwable
  {
    super.finalize();
  }

}
