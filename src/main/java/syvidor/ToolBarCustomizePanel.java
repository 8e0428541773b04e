/*
 * Builds a panel of toggle buttons, one for each menu command whose tool type has location 0. The
 * buttons sit in toolbars that mirror the menu tree of a freshly built AppMenus. Each toggle
 * starts from the saved preference for its command key and is stored in the buttons map under that
 * key. The restore button goes through actionPerformed to updateButtonStates, which sets every
 * stored toggle to its default from the key's ToolType resource.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

public final class ToolBarCustomizePanel extends JPanel implements ActionListener {

    private boolean visible = true;
    /**
     * Keyed by command key. It holds only commands that got a button, so commands with no tool
     * type or a nonzero location never appear.
     */
    Map<String, AbstractButton> buttons = new HashMap<String, AbstractButton>();
    private JButton restoreDefaultsButton;

    public ToolBarCustomizePanel() {
        JLabel label = new JLabel(LabelResources.getLabelFromBundle("Resources/Bundles/Control/Control",
                "View+CustomizeToolBar+Text"));
        restoreDefaultsButton = new JButton(LabelResources
                .getLabelFromBundle("Resources/Bundles/Label/Label", "RestoreDefaults"));
        restoreDefaultsButton.addActionListener(this);
        Box box;
        (box = Box.createHorizontalBox()).add(Box.createHorizontalGlue());
        box.add(restoreDefaultsButton);
        Box panel;
        (panel = Box.createVerticalBox()).add(box);
        // Only top-level entries that are MenuGroups become rows. A row is a label with the
        // group's text in quotes plus the lowercased Tools label, followed by that group's
        // toolbar.
        List toplevel = new AppMenus().menus.children;
        for (int i = 0; i < toplevel.size(); i++) {
            Object childMenu;
            if ((childMenu = toplevel.get(i)) instanceof MenuGroup) {
                MenuGroup menu = (MenuGroup) childMenu;
                JPanel bar;
                (bar = new JPanel()).add(new JLabel("'" + ((ToolAction) menu).text + "' "
                        + LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Tools").toLowerCase()
                        + ": "));
                bar.add(buildToolBar(menu));
                panel.add(bar);
            }
        }
        panel.setBorder(SwingUtils.createTitledPaddingBorder(LabelResources.getLabelFromBundle(
                "Resources/Bundles/Message/Message", "SelectTools"), 5, 5));
        // BoxLayout axis 1 is the vertical axis, so the header, the spacer and the group panel
        // stack top to bottom.
        setLayout(new BoxLayout(this, 1));
        add(HelpUtils.withHelpButton(label, "SyviDor-Help/Menus/View/CustomizeToolBar.html", 20));
        add(SwingUtils.createRigidArea(10, 10));
        add(panel);
    }

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public final String toString() {
        return getClass().getName();
    }

    /**
     * The restore defaults button resets the toggles.
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        updateButtonStates();
    }

    /**
     * Sets every toggle in buttons to the shownByDefault flag of the ToolType parsed from that
     * key's ToolType resource. The saved preference used at build time is ignored.
     */
    final void updateButtonStates() {
        Set s = buttons.keySet();
        for (Iterator iter = s.iterator(); iter.hasNext();) {
            String key = (String) iter.next();
            buttons.get(key)
                    .setSelected(ToolType.fromCode(LabelResources.getLabelFromBundle("Resources/Bundles/Control/Control",
                            key + "+ToolType")).shownByDefault);
        }
    }

    /**
     * Builds one toolbar for a group, calling itself for nested groups. It returns an empty
     * toolbar when nothing inside qualifies, and callers drop empty nested results.
     */
    private JToolBar buildToolBar(MenuGroup menu) {
        JToolBar toolBar;
        (toolBar = new JToolBar(((ToolAction) menu).text)).setFloatable(false);
        // non-zero when a separator is due before the next added item
        int start2 = 0;
        List commands = menu.children;
        for (int i = 0; i < commands.size(); i++) {
            Object entry;
            // A separator arms start2 only when something is already on the bar, so leading
            // separators are dropped and runs of them collapse into one. The armed separator is
            // added only when a later item actually appears, so trailing separators vanish as
            // well.
            if ((entry = commands.get(i)) == MenuGroup.SEPARATOR) {
                if (toolBar.getComponentCount() > 0)
                    start2 = 1;
                continue;
            }
            if (entry instanceof CommandAction) {
                CommandAction command;
                String commandKey = (command = (CommandAction) entry).key;
                ToolType toolType = command.toolType;
                // Commands without a tool type, or with a nonzero location, are skipped and leave
                // any pending separator in place.
                if (toolType == null || toolType.location != 0)
                    continue;
                if (start2 != 0) {
                    toolBar.addSeparator();
                    start2 = 0;
                }
                Icon icon = IconCache.getIcon(commandKey);
                AbstractButton button;
                (button = new JToggleButton(icon)).putClientProperty("JButton.buttonType", "icon");
                button.setMargin(MenuGroup.BUTTON_MARGIN);
                button.setToolTipText(LabelResources.getLabelFromBundle("Resources/Bundles/Control/Control",
                        commandKey + "+ToolTip"));
                // The initial toggle state comes from the saved preference, not from the default.
                boolean shown = Preferences2.isToolShown(commandKey);
                button.setSelected(shown);
                toolBar.add(button);
                buttons.put(commandKey, button);
            } else {
                JToolBar submenu;
                MenuGroup subgroup;
                // A nested group is added only if its toolbar has components, and start2 is then
                // set so the next item gets a separator. Example: item A, group G and item B yield
                // A, G, a separator, then B; a separator before G appears only if one was already
                // pending.
                if ((entry instanceof MenuGroup) && entry != null
                        && (submenu = buildToolBar(subgroup = (MenuGroup) entry)).getComponentCount() > 0) {
                    if (start2 != 0) {
                        toolBar.addSeparator();
                    }
                    toolBar.add(submenu);
                    start2 = 1;
                }
            }
        }
        return toolBar;
    }

}
