package syvidor;

public class ToggleFlagOAction extends Action {
    // Execute action.
    @Override
    public final void perform(AppFrame frame) {
        // Only a ViewPanel holds a viewState; any other content makes this a silent no-op.
        if(frame.content instanceof ViewPanel) {
            ViewPanel panel = (ViewPanel)frame.content;

            // toggle star names and repaint
            panel.viewState.starNames = !panel.viewState.starNames;
            panel.repaint();

            // Update menu items
            AppMenus menuBar = frame.menuBar;
            // Unlike the stars toggle, this one also refreshes the menu model after the change.
            menuBar.menus.refresh();
        }
    }
}
