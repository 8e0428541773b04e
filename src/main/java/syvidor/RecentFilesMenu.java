/*
 * Rebuilds the recent-files part of a menu from AppMain.INSTANCE.dispatcher. Each file is shown by
 * its name without ".ast", and parent folder names are added while entries still collide. Every
 * item carries its list index as its action command for RecentFileListener. A separator and a
 * clear entry follow the items. The components this class inserts are tracked, so each rebuild
 * removes only its own items before adding new ones.
 */
package syvidor;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;

public final class RecentFilesMenu {

    private boolean showClearEntry;
    private JMenu menu;
    /**
     * Menu position where the first managed item goes; at 0, the items sit above any entries the
     * menu already had.
     */
    private int insertIndex;

    /**
     * The components this class inserted, in menu order. They are used to remove exactly those
     * components on the next build and to work out where the next one goes.
     */
    private List menuItems;
    private ActionListener itemListener;

    public RecentFilesMenu(final JMenu menu) {

        this.showClearEntry = false;
        this.menuItems = new ArrayList();
        this.itemListener = new RecentFileListener(this);

        this.menu = menu;
        this.insertIndex = 0;
        this.showClearEntry = true;
    }

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    public final String toString() {
        return this.getClass().getName();
    }

    public final JMenu buildMenu() {

        // Remove any submenu items that may already be registered with the
        // menu.
        if (this.menuItems.size() > 0) {
            for (int i = 0; i < this.menuItems.size(); ++i) {
                menu.remove((Component)this.menuItems.get(i));
            }
            this.menuItems.clear();
        }

        // Add MRU entries.
        final RecentFiles recentFiles = AppMain.INSTANCE.dispatcher;
        // Called before size(), so the count and the getFile indexes below describe the list as it
        // is after this call.
        recentFiles.removeMissing();

        int numRecentFiles;
        if ((numRecentFiles = recentFiles.size()) > 0) {

            // How many parent folder names each entry shows. Every count starts at 0, so the first
            // pass shows bare names.
            final int[] counters = new int[numRecentFiles];
            final String[] entries = new String[numRecentFiles];

            for (int i = 0; i < numRecentFiles; ++i) {
                entries[i] = describeFile(recentFiles.getFile(i), counters[i]);
            }

            // The logic below computes whether duplicate entries
            // exist and, if so, increases the 'overlap' value
            // for those files, meaning that more parent names
            // will be reported. The algorithm runs until no
            // duplicates remain.

            boolean foundAll = false;

            // For example, /a/x/plan.ast and /b/x/plan.ast both start as "plan". With one parent
            // each they are still equal as "plan - .../x". With two parents they become "plan -
            // .../a/x" and "plan - .../b/x", and the loop ends.
            while (!foundAll) {

                foundAll = true;

                boolean[] doubled = new boolean[numRecentFiles];

                for (int i = 0; i < numRecentFiles; ++i) {
                    for (int j = i + 1; j < numRecentFiles; ++j) {
                        if (entries[i].equals(entries[j])) {
                            doubled[i] = true;
                            doubled[j] = true;
                            foundAll = false;
                        }
                    }
                }

                if (!foundAll) {
                    boolean changed = false;
                    for (int i = 0; i < numRecentFiles; ++i) {
                        if (doubled[i]) {
                            ++counters[i];
                            final String next =
                                    describeFile(recentFiles.getFile(i),
                                                 counters[i]);
                            // When a file has no parents left to add, its text stops changing. If
                            // no colliding entry changes in a pass, the loop ends and the
                            // duplicates stay.
                            changed |= !next.equals(entries[i]);
                            entries[i] = next;
                        }
                    }
                    // Stops once no parent names remain to tell the entries apart.
                    foundAll = !changed;
                }
            }

            // The entries are added in list order, so that the first
            // entry gets the mnemonic '1'.
            for (int i = 0; i < numRecentFiles; ++i) {

                final JMenuItem item = new JMenuItem(entries[i]);
                // Number prefixes appear only under the cross-platform look and feel. Items 1 to 9
                // get their digit as a mnemonic and item 10 gets 0; later items are numbered but
                // have no mnemonic.
                if (SwingUtils.isCrossPlatformLookAndFeel()) {
                    item.setText((i + 1) + " " + item.getText());
                    if (i + 1 <= 9) {
                        MnemonicBinder.forLabel(Integer.toString(i + 1))
                                .bind(item);
                    } else if (i + 1 == 10) {
                        MnemonicBinder.forLabel("0").bind(item);
                    }

                }

                item.setIcon(
                        Preferences2.isShowMenuIcons() ? IconCache.getIcon(
                                "OpenRecent+Simulation") : null);
                item.setToolTipText(
                        Preferences2.isShowMenuTips() ? recentFiles.getFile(i)
                                .toString() : null);
                // The list index travels as text in the action command, so a single shared
                // listener can tell which file was picked.
                item.setActionCommand(Integer.toString(i));
                item.addActionListener(this.itemListener);
                this.addMenuItem(item);
            }

            // The separator is added only when at least one file is listed.
            this.addMenuItem(new JSeparator());
        }

        if (this.showClearEntry) {
            ClearRecentMenuItem clearEntry = new ClearRecentMenuItem(this);
            // With no files the clear entry is still shown, but it is disabled.
            clearEntry.setEnabled(numRecentFiles > 0);
            this.addMenuItem(clearEntry);
        }

        return this.menu;
    }

    private static String describeFile(final File file, int overlap) {

        String disp = file.getName();
        int extPoint;
        // Cuts at the last occurrence of ".ast" wherever it falls; for example, "orbit.ast"
        // becomes "orbit".
        if ((extPoint = disp.lastIndexOf(".ast")) >= 0) {
            disp = disp.substring(0, extPoint);
        }

        if (overlap > 0) {

            String parentPath = "";
            File parent = file.getParentFile();
            for (int count = 0; count < overlap; ++count) {
                if (parent != null) {
                    parentPath = File.separator + parent.getName() + parentPath;
                    parent = parent.getParentFile();
                } else {
                    break;
                }
            }

            // Ancestors above the ones shown remain, so "..." marks the path as shortened.
            if (parent != null) {
                parentPath = "..." + parentPath;
            }

            disp += " - " + parentPath;
        }

        return disp;
    }

    private void addMenuItem(JComponent component) {

        // Inserting after the items already added keeps the managed components in the order they
        // were added, starting at insertIndex.
        this.menu.add(component, this.insertIndex + this.menuItems.size());
        this.menuItems.add(component);
    }
}
