/*
 * Builds the Help menu's items, each a CommandAction bound to one Action class, and lays them out
 * in four or five groups split by SEPARATOR. The About item exists only when the screen menu bar
 * is off, so both the layout and refresh test it for null. refresh re-enables every item that
 * exists; nothing in this class disables one.
 */
package syvidor;

import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.KeyStroke;

public final class HelpMenu extends MenuGroup {

    private CommandAction helpItem;
    private CommandAction tutorialItem;
    private CommandAction youTubeItem;
    private CommandAction navigationGuideItem;
    private CommandAction homePageItem;
    private CommandAction donateItem;
    private CommandAction logsItem;
    private CommandAction emailSupportItem;
    private CommandAction reportFaultItem;
    private CommandAction aboutItem;

    public HelpMenu() {
        // The null frame is handed on to every item; the constructor itself never dereferences it.
        this(null);
    }

    public HelpMenu(AppFrame frame) {
        super("Help", frame);
        helpItem = new CommandAction("Help+Help", frame, HelpAction.class);
        tutorialItem = new CommandAction("Help+Tutorial", frame, TutorialAction.class);
        youTubeItem = new CommandAction("Help+YouTube", frame, YouTubeAction.class);
        navigationGuideItem = new CommandAction("Help+NavigationGuide", frame, NavigationGuideAction.class);
        homePageItem = new CommandAction("Help+HomePage", frame, HomePageAction.class);
        donateItem = new CommandAction("Help+Donate", frame, DonateAction.class);
        logsItem = new CommandAction("Help+Logs", frame, LogsAction.class);
        emailSupportItem = new CommandAction("Help+EmailSupport", frame, EmailSupportAction.class);
        reportFaultItem = new CommandAction("Help+ReportFault", frame, ReportFaultAction.class);
        // With the screen menu bar enabled, aboutItem stays null and is never added, so any code
        // touching it must check for null.
        if (!SwingUtils.isScreenMenuBarEnabled()) {
            aboutItem = new CommandAction("Help+About", frame, AboutAction.class);
        }
        // Under the system look and feel, help is bound to Shift plus Slash through SwingUtils;
        // otherwise it is bound to plain F1 with no modifier.
        if (SwingUtils.isSystemLookAndFeel()) {
            helpItem.setAccelerator(SwingUtils.createKeyStroke(KeyEvent.VK_SLASH, KeyEvent.SHIFT_DOWN_MASK));
        }
        else {
            helpItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
        }
        // The adds below group the items with SEPARATOR between groups; About gets its own
        // trailing group only when it was created.
        List children = this.children;
        children.add(helpItem);
        children.add(tutorialItem);
        children.add(youTubeItem);
        children.add(SEPARATOR);
        children.add(navigationGuideItem);
        children.add(SEPARATOR);
        children.add(homePageItem);
        children.add(donateItem);
        children.add(SEPARATOR);
        children.add(logsItem);
        children.add(emailSupportItem);
        children.add(reportFaultItem);
        if (aboutItem != null) {
            children.add(SEPARATOR);
            children.add(aboutItem);
        }
    }

    public final void refresh() {
        helpItem.setEnabled(true);
        tutorialItem.setEnabled(true);
        youTubeItem.setEnabled(true);
        navigationGuideItem.setEnabled(true);
        homePageItem.setEnabled(true);
        donateItem.setEnabled(true);
        logsItem.setEnabled(true);
        emailSupportItem.setEnabled(true);
        reportFaultItem.setEnabled(true);
        if (aboutItem != null) {
            aboutItem.setEnabled(true);
        }
    }

}
