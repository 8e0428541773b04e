/*
 * Builds a frame's File menu with one CommandAction per command, grouped by separators. An Exit
 * item is added only when the screen menu bar is off. An Open Recent submenu's entries are rebuilt
 * each time it is selected. When a model is present, a FileMenuUpdater registered on the
 * document's body system calls updateItemStates on events with index 4. Under the system look and
 * feel, German and Italian locales get titles set directly in code.
 */
package syvidor;

import java.util.Locale;

import javax.swing.JMenu;

public final class FileMenu extends MenuGroup {

    // Acquired resources:
    private CommandAction newItem;
    private CommandAction openItem;
    private CommandAction closeWindowItem;
    private CommandAction closeFileItem;
    private CommandAction saveItem;
    private CommandAction saveAsItem;
    private CommandAction saveAllItem;
    private CommandAction revertToSavedItem;
    private CommandAction importItem;
    private CommandAction exportItem;
    private CommandAction pageSetupItem;
    private CommandAction printItem;
    private CommandAction exitItem;
    /**
     * Built apart from the children list; getMenu places it at index 2 of the finished menu.
     */
    private JMenu openRecentMenu;

    // Encapsulated resources:
    RecentFilesMenu openRecentManager;

    // Private resources:
    private SimulationListener menuUpdater;
    
    /**
     * Builds the menu with a null frame.
     */
    public FileMenu() {
        this(null);
    }
    public FileMenu(AppFrame p) {
        super("File", p);
        
        // Assemble a "File" menu.
        this.newItem = new CommandAction(
                "File+New", p, NewFileCommand.class);
        this.openItem = new CommandAction(
                "File+Open", p, OpenFileCommand.class);
        this.closeWindowItem = new CommandAction(
                "File+CloseWindow", p, CloseWindowAction.class);
        this.closeFileItem = new CommandAction(
                "File+CloseFile", p, CloseFileAction.class);
        this.saveItem = new CommandAction(
                "File+Save", p, RefreshViewAction.class);
        this.saveAsItem = new CommandAction(
                "File+SaveAs", p, SaveFileAction.class);
        this.saveAllItem = new CommandAction(
                "File+SaveAll", p, UpdateAllDocumentsAction.class);
        this.revertToSavedItem = new CommandAction(
                "File+RevertToSaved", p, RevertFileAction.class);
        this.importItem = new CommandAction(
                "File+Import", p, ImportSimulationAction.class);
        this.exportItem = new CommandAction(
                "File+Export", p, ExportSimulationAction.class);
        this.pageSetupItem = new CommandAction(
                "File+PageSetup", p, PageSetupAction.class);
        this.printItem = new CommandAction(
                "File+Print", p, PrintAction.class);
        // With a screen menu bar, exitItem stays null, and every later use checks for null.
        if (!SwingUtils.isScreenMenuBarEnabled()) {
            // An "Exit" item resides in the File menu, where applicable. 
            this.exitItem = new CommandAction(
                    "File+Exit", p, ExitCommand.class);
        }
        
        // The order of the children list is the order of the menu items.
        children.add(this.newItem);
        children.add(this.openItem);
        children.add(SEPARATOR);
        children.add(this.closeWindowItem);
        children.add(this.closeFileItem);
        children.add(this.saveItem);
        children.add(this.saveAsItem);
        children.add(this.saveAllItem);
        children.add(this.revertToSavedItem);
        children.add(SEPARATOR);
        children.add(this.importItem);
        children.add(this.exportItem);
        children.add(SEPARATOR);
        children.add(this.pageSetupItem);
        children.add(this.printItem);
        if (this.exitItem != null) {
            children.add(SEPARATOR);
            children.add(this.exitItem);
        }
        
        // Maintain item states as the simulation state varies.
        if (!hasNoModel())
        {
            // Create a listener object that maintains item states.
            this.menuUpdater = new FileMenuUpdater(this);
            // The listener stays registered on this body system; this class never removes it.
            p.document.project.bodySystem.addListener(this.menuUpdater);
        }
        
        // Add a submenu for recently opened files.
        {
            // The submenu is kept out of children, so getMenu has to insert it itself.
            this.openRecentMenu = new JMenu(
                LabelResources.getLabelFromBundle("Resources/Bundles/Control/Control", "OpenRecent+Text", new Object[0]));
            // The icon is shown only when menu icons are enabled in preferences.
            this.openRecentMenu.setIcon(Preferences2.isShowMenuIcons() ?
                IconCache.getIcon("OpenRecent") : null);
            // The listener rebuilds the submenu's entries through openRecentManager each time the
            // submenu is selected.
            this.openRecentMenu.addMenuListener(new OpenRecentMenuListener(this));
            
            MnemonicBinder.forLabel(LabelResources.getLabelFromBundle("Resources/Bundles/Control/Control",
                    "OpenRecent+Mnemonic", new Object[0])).bind(this.openRecentMenu);
            
            this.openRecentManager = new RecentFilesMenu(this.openRecentMenu);
        }
        
        // Only German and Italian get titles set here; other locales keep the bundle labels, and
        // Italian also renames Open Recent and the three save items.
        if (SwingUtils.isSystemLookAndFeel()) {
            String locale = Locale.getDefault().getLanguage();
            if      (locale.equals("de")) {
                this.setText("Ablage");
            } else if (locale.equals("it")) {
                this.setText("Archivio");
                this.openRecentMenu.setText("Apri recente");
                this.saveItem      .setText("Registra");
                this.saveAsItem    .setText("Registra col nome...");
                this.saveAllItem   .setText("Registra tutto");
            }
        }
    }

    @Override
    public final JMenu getMenu() {
        // Each call inserts the submenu at position 2 of the menu returned by super.getMenu, right
        // after New and Open.
        JMenu menu = super.getMenu();
        
        // Insert the "Open Recent" submenu.
        menu.add(openRecentMenu, 2);
        
        return menu;
    }
    
    /**
     * Sets each item's enabled state in one of three cases: no model, a locked body system, or an
     * unlocked one.
     */
    public final void updateItemStates() {
        // Check to determine whether the object model has been installed.
        if (hasNoModel())
        {
            // Without a model, only New, Open and Import are usable.
            this.newItem            .setEnabled(true);
            this.openItem           .setEnabled(true);
            this.closeWindowItem    .setEnabled(false);
            this.closeFileItem      .setEnabled(false);
            this.saveItem           .setEnabled(false);
            this.saveAsItem         .setEnabled(false);
            this.saveAllItem        .setEnabled(false);
            this.revertToSavedItem  .setEnabled(false);
            this.importItem         .setEnabled(true);
            this.exportItem         .setEnabled(false);
            this.pageSetupItem      .setEnabled(false);
            this.printItem          .setEnabled(false);
            if (this.exitItem != null) {
                this.exitItem       .setEnabled(false);
            }
        }
        else if (appModel.document.project.bodySystem.locked)
        {
            // While the body system is locked, saving, reverting, export, page setup and printing
            // are off, and New, Open, Close File, Import and Exit stay on.
            this.newItem            .setEnabled(true);
            this.openItem           .setEnabled(true);
            this.closeFileItem      .setEnabled(true);
            this.saveItem           .setEnabled(false);
            this.saveAsItem         .setEnabled(false);
            this.saveAllItem        .setEnabled(false);
            this.revertToSavedItem  .setEnabled(false);
            this.importItem         .setEnabled(true);
            this.exportItem         .setEnabled(false);
            this.pageSetupItem      .setEnabled(false);
            this.printItem          .setEnabled(false);
            if (this.exitItem != null) {
                this.exitItem       .setEnabled(true);
            }
        }
        else
        {
            // Otherwise every item set here is enabled.
            this.newItem            .setEnabled(true);
            this.openItem           .setEnabled(true);
            this.closeFileItem      .setEnabled(true);
            this.saveItem           .setEnabled(true);
            this.saveAsItem         .setEnabled(true);
            this.saveAllItem        .setEnabled(true);
            this.revertToSavedItem  .setEnabled(true);
            this.importItem         .setEnabled(true);
            this.exportItem         .setEnabled(true);
            this.pageSetupItem      .setEnabled(true);
            this.printItem          .setEnabled(true);
            if (this.exitItem != null) {
                this.exitItem       .setEnabled(true);
            }
        }
    }

}
