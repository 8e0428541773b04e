package syvidor;

public class ToggleFlagOAction extends Action {
    // Execute action.
    @Override
    public final void execute2(AppFrame frame) {
        // Only a ViewPanel holds a viewState; any other content makes this a silent no-op.
        if(frame.content instanceof ViewPanel) {
            ViewPanel panel = (ViewPanel)frame.content;

            // toggle flagO and repaint
            panel.viewState.flagO = !panel.viewState.flagO;
            panel.repaint();

            // Update menu items
            AppMenus menuBar = frame.menuBar;
            // Unlike the flagN toggle, this one also refreshes the menu model after the change.
            menuBar.model.updateItems();
        }
    }
}
