/*
 * Holds the single application object, built once in the static initialiser and shared through
 * INSTANCE. The constructor loads the recent-files list, sets Swing defaults for fonts, dialog
 * icons, tool-tip timing and frame decoration, and then installs desktop event handlers. The
 * object keeps the open documents (Context objects) and a frame stack whose entry 0 is the top
 * frame. addDocument pushes a document's frames onto that stack and registers a
 * DocumentCloseListener, which removes the frames and the document again and shows the main frame
 * once no document is left.
 */
package syvidor;

import java.awt.Desktop;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.desktop.QuitStrategy;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;

public final class AppMain {
    public MainFrame settings;
    public RecentFiles dispatcher;

    /**
     * Raw list of Context objects, in the order addDocument appended them.
     */
    List documents;
    FrameList frameStack;
    AboutDialog aboutDialog;
    NavigationDialog toolsPanel;
    public static final AppMain INSTANCE;

    // private constructor to prevent new instantiations
    private AppMain() {
        settings = new MainFrame();
        dispatcher = Preferences2.getRecentFiles();
        // The list is capped at 20 entries before pruning, and the listener goes on only
        // afterwards, so these setup changes don't trigger a save.
        dispatcher.setMaxSize(20);
        dispatcher.removeMissing();
        dispatcher.listeners.add(new AppEventListener(this), true);
        documents = new ArrayList();
        frameStack = new FrameList(1);

        // Table fonts
        Font tableFont = new Font(Preferences2.getTableFontName(), Font.PLAIN, 12);
        UIManager.put("Table.font", tableFont);
        UIManager.put("TableHeader.font", tableFont);

        boolean debug = BuildFlags.debug;

        // Map all standard dialog icons to the application icon
        ImageIcon anIcon = UiUtils.loadImageIcon("Application/64x64.png");
        UIManager.put("OptionPane.errorIcon", anIcon);
        UIManager.put("OptionPane.informationIcon", anIcon);
        UIManager.put("OptionPane.questionIcon", anIcon);
        UIManager.put("OptionPane.warningIcon", anIcon);

        // Tool tip timing
        ToolTipManager ttmr = ToolTipManager.sharedInstance();
        ttmr.setInitialDelay(750);
        ttmr.setDismissDelay(6000);
        ttmr.setReshowDelay(500);

        // Let the look and feel decorate frames and dialogs
        JFrame.setDefaultLookAndFeelDecorated(true);
        JDialog.setDefaultLookAndFeelDecorated(true);

        // Registers active handlers for reported desktop events
        if (!SwingUtils.isSystemLookAndFeel()) {
            // Desktop handlers are installed only under the system look and feel and when Desktop
            // is supported; in every other case the constructor stops here, after all UI defaults
            // are already set.
            return;
        }
        if (!Desktop.isDesktopSupported()) {
            return;
        }
        Desktop aDesktop = Desktop.getDesktop();
        aDesktop.setAboutHandler(new AboutRequestHandler(this));
        aDesktop.setOpenFileHandler(new OpenFilesRequestHandler(this));
        aDesktop.setOpenURIHandler(new OpenUriRequestHandler(this));
        aDesktop.setPreferencesHandler(new PreferencesRequestHandler(this));
        aDesktop.setPrintFileHandler(new PrintFilesRequestHandler(this));
        aDesktop.setQuitHandler(new QuitRequestHandler(this));

        // Sudden termination is turned off and quitting closes all windows, so a system quit runs
        // through the normal window-closing path rather than ending the process directly.
        aDesktop.disableSuddenTermination();
        aDesktop.setQuitStrategy(QuitStrategy.CLOSE_ALL_WINDOWS);
    }

    protected final void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Returns a string representation of the state of this object.
     */
    public final String toString() {
        StringBuilder result = new StringBuilder();
        result.append(getClass().getName()).append(": ");
        for (int i = 0; i < getDocumentCount(); i++) {
            if (i > 0) {
                result.append(", ");
            }
            result.append(Integer.toString(i)).append(": ");
            result.append(getDocument(i).toString());
        }
        return result.toString();
    }

    public final int getDocumentCount() {
        return documents.size();
    }

    public final Context getDocument(int pos) {
        // The bound check runs only with assertions enabled; without them an out-of-range index
        // gets the list's IndexOutOfBoundsException.
        assert (pos >= 0 && pos < getDocumentCount()) : pos;
        return (Context) documents.get(pos);
    }

    public final Context getActiveDocument() {
        Frame aFrame = getTopFrame();
        // Returns null when no frame is open or when the top frame is not an AppFrame.
        if (aFrame == null || !(aFrame instanceof AppFrame)) {
            return null;
        }
        return ((AppFrame) aFrame).document;
    }

    public final int getFrameCount() {
        return frameStack.windows.size();
    }

    public final Frame getFrame(int pos) {
        assert (pos >= 0 && pos < getFrameCount()) : pos;
        return frameStack.get(pos);
    }

    public final Frame getTopFrame() {
        return (getFrameCount() == 0 ? null : getFrame(0));
    }

    public final AboutDialog getAboutDialog() {
        // Built on first request and reused afterwards; getToolsPanel works the same way.
        return (aboutDialog == null ? aboutDialog = new AboutDialog() : aboutDialog);
    }

    public final NavigationDialog getToolsPanel() {
        return (toolsPanel == null ? toolsPanel = new NavigationDialog() : toolsPanel);
    }

    // Services

    public final Context findDocumentById(Document studyType) {
        for (int i = 0, countPos = getDocumentCount(); i < countPos; i++) {
            // Returns the first match in order of addition, or null when no document's project is
            // equal.
            if (getDocument(i).project.equals(studyType)) {
                return getDocument(i);
            }
        }
        return null;
    }

    public final Context findDocumentByFile(File desktopEntry) {
        for (int i = 0, countPos = getDocumentCount(); i < countPos; i++) {
            if (getDocument(i).project.file.equals(desktopEntry)) {
                return getDocument(i);
            }
        }
        return null;
    }

    public final void addDocument(Context doc) {
        Document document = doc.project;
        // A Context without a project is ignored: it is not listed, and none of its frames are
        // stacked.
        if (document == null) {
            return;
        }

        // The main frame stays hidden while any document is open; DocumentCloseListener shows it
        // again when the count falls to 0.
        settings.setVisible(false);

        File docFile = document.file;
        documents.add(doc);
        FrameList frameList = doc.frames;

        // Iterates backwards over the new document's frames and adds each one to the
        // application's frame stack.
        for (int i = frameList.windows.size(); --i >= 0;) {
            AppFrame af = (AppFrame) frameList.get(i);
            frameStack.add(af);
        }

        // Add close listener
        frameList.listeners.add(new DocumentCloseListener(this, frameList, doc), true);

        // Close the previous document if it was never saved and has nothing to undo
        if (!SwingUtils.isScreenMenuBarEnabled() && getDocumentCount() - 2 >= 0) {
            Context afterWards = getDocument(getDocumentCount() - 2);
            if (afterWards.neverSaved && !afterWards.hasUndo()) {
                afterWards.closeDocument();
            }
        }

        doc.showEvolveTip();
    }

    // Helper

    static boolean isFullScreen() {
        // Full screen means the default screen device currently has a full-screen window.
        if (GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getFullScreenWindow() != null) {
            return true;
        }
        return false;
    }

    static {
        // create the singleton instance
        INSTANCE = new AppMain();
    }
}
