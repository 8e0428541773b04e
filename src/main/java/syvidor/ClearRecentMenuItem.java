/*
 * Builds the menu item that empties the recent-files list: its text, mnemonic and optional icon
 * and tooltip come from resources, and clicking it goes through ClearRecentListener to the
 * application dispatcher.
 */
package syvidor;

import javax.swing.JMenuItem;

final class ClearRecentMenuItem
  extends JMenuItem
{

  // REFERENCES

  private RecentFilesMenu owner;

// CONSTRUCTION

public ClearRecentMenuItem(RecentFilesMenu owner)
{
  super();

  this.owner = owner;

// Set requisite menu item properties
  setText(LabelResources.getLabel("Resources/Bundles/Control/Control", "OpenRecent+ClearMenu+Text"));
  // Icon and tooltip preferences are read once here, at construction.
  setIcon(Preferences2.isShowMenuIcons() ?
    IconCache.getIcon("OpenRecent+ClearMenu") : null);
  setToolTipText(Preferences2.isShowMenuTips() ?
    LabelResources.getLabel("Resources/Bundles/Control/Control", "OpenRecent+ClearMenu+ToolTip") : null);

// Attach mnemonic
  MnemonicBinder.forLabel(LabelResources.getLabel("Resources/Bundles/Control/Control", "OpenRecent+ClearMenu+Mnemonic")).
    bind(this);

// Attach action listeners
  addActionListener(new ClearRecentListener(this));
}

// FINALIZATION

protected final void finalize()
  throws Throwable
{
  super.finalize();
}

}
