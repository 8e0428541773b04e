package syvidor;

import java.util.List;

/*
** View menu.
*/
public final class ViewMenu
    extends MenuGroup
{
    /**
     * Plain command items stay private; the submenus and toggle items have package access so other
     * classes in the package can reach them.
     */
    private CommandAction fullScreenMode;       // full-screen mode
    MagnificationMenu magnificationMenu;        // magnification
    BrightnessMenu brightnessMenu;              // brightness
    ObjectStyleMenu objectStyleMenu;            // object style
    ShowMenu showMenu;                          // show
    ShowAllMenu showAllMenu;                    // show all
    ShowSelectedMenu showSelectedMenu;          // show selected
    BackgroundMenu backgroundMenu;              // background
    private CommandAction turnAround;           // turn around
    private CommandAction fix;                  // fix
    private CommandAction viewFrom;             // view from
    private CommandAction configureData;        // configure data
    private CommandAction configureTracks;      // configure tracks
    ToggleItem showStatusBar;                   // show status bar
    ToggleItem showToolPalette;                 // show tool palette
    ToggleItem showToolBar;                     // show tool bar
    private CommandAction customizeToolBar;     // customize tool bar
    
    /**
     * With no frame, the items are built with a null frame.
     */
    public ViewMenu()
    {
        this(null);
    }
    
    /*
     * Constructs the View menu for the specified window.
     */
    public ViewMenu(AppFrame frame)
    {
        // The menu title is the literal "View"; every item key below begins with the same "View+"
        // prefix.
        super("View", frame);
        
        // Full Screen Mode
        fullScreenMode = new CommandAction("View+FullScreenMode", frame,
            FullScreenAction.class);
        
        // Magnification
        magnificationMenu = new MagnificationMenu(frame);
        
        // Brightness
        brightnessMenu = new BrightnessMenu(frame);
        
        // Object Style
        objectStyleMenu = new ObjectStyleMenu(frame);
        
        // Show
        showMenu = new ShowMenu(frame);
        
        // Show All
        showAllMenu = new ShowAllMenu(frame);
        
        // Show Selected
        showSelectedMenu = new ShowSelectedMenu(frame);
        
        // Background
        backgroundMenu = new BackgroundMenu(frame);
        
        // Turn Around
        turnAround = new CommandAction("View+TurnAround", frame,
            RotateAction2.class);
        
        // Fix
        fix = new CommandAction("View+Fix", frame, FixAction.class);
        
        // View From
        viewFrom = new CommandAction("View+ViewFrom", frame,
            ResetViewAction2.class);
        
        // Configure Data
        configureData = new CommandAction("View+ConfigureData", frame,
            ConfigureDataAction.class);
        
        // Configure Tracks
        configureTracks = new CommandAction("View+ConfigureTracks", frame,
            ConfigureTracksAction.class);
        
        // Show Status Bar
        showStatusBar = new ToggleItem("View+ShowStatusBar", frame,
            ToggleStatusBarAction.class);
        
        // Show Tool Palette
        showToolPalette = new ToggleItem("View+ShowToolPalette", frame,
            ShowToolPaletteAction.class);
        
        // Show Tool Bar
        showToolBar = new ToggleItem("View+ShowToolBar", frame,
            ShowToolBarAction.class);
        
        // Customize Tool Bar
        customizeToolBar = new CommandAction("View+CustomizeToolBar", frame,
            CustomizeToolBarAction.class);
        
        // populate menu
        List children = this.children;
        // Children are shown in the order they are added here, so this sequence fixes the menu
        // layout; each SEPARATOR draws a divider between groups.
        children.add(fullScreenMode);
        children.add(SEPARATOR);
        children.add(magnificationMenu);
        children.add(brightnessMenu);
        children.add(objectStyleMenu);
        children.add(showMenu);
        children.add(showAllMenu);
        children.add(showSelectedMenu);
        children.add(backgroundMenu);
        children.add(SEPARATOR);
        children.add(turnAround);
        children.add(SEPARATOR);
        children.add(fix);
        children.add(viewFrom);
        children.add(SEPARATOR);
        children.add(configureData);
        children.add(configureTracks);
        children.add(SEPARATOR);
        children.add(showStatusBar);
        children.add(SEPARATOR);
        children.add(showToolPalette);
        children.add(showToolBar);
        children.add(customizeToolBar);
    }
    
    /*
     * Updates the state of each item of this menu.
     */
    public final void refresh()
    {
        // determine whether model is present and type
        boolean modelPresent = !hasNoModel();
        // Only frame type 1 enables the general view commands; a frame with no model never counts,
        // because modelPresent is tested first.
        boolean generalFrame = modelPresent && appModel.frameType == 1;
        // frame types 1, 2, 3 and 6 carry the status bar and tool bar
        boolean fullControlFrame = appModel != null && (appModel.frameType == 1
            || appModel.frameType == 2
            || appModel.frameType == 3
            || appModel.frameType == 6);
        // Frame type 6 is the only other type that enables View From.
        boolean excerpt = modelPresent && appModel.frameType == 6;
        
        // Full Screen Mode
        fullScreenMode.setEnabled(generalFrame);
        
        // Magnification
        magnificationMenu.refresh();
        
        // Brightness
        brightnessMenu.refresh();
        
        // Object Style
        objectStyleMenu.refresh();
        
        // Show
        showMenu.refreshChecks();
        
        // Show All
        showAllMenu.refresh();
        
        // Show Selected
        showSelectedMenu.refresh();
        
        // Background
        backgroundMenu.refresh();
        
        // Turn Around
        turnAround.setEnabled(generalFrame);
        
        // Fix
        fix.setEnabled(generalFrame);
        
        // View From
        viewFrom.setEnabled(generalFrame || excerpt);
        
        // Configure Data
        configureData.setEnabled(generalFrame);
        
        // Configure Tracks
        configureTracks.setEnabled(generalFrame);
        
        // Show Status Bar
        showStatusBar.setEnabled(modelPresent && fullControlFrame);
        
        // Show Tool Palette
        showToolPalette.setEnabled(generalFrame);
        
        // Show Tool Bar
        showToolBar.setEnabled(modelPresent && fullControlFrame);
        
        // Customize Tool Bar
        customizeToolBar.setEnabled(true);
    }
}
