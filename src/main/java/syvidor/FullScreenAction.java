package syvidor;

/*
** Full Screen Mode command.
*/
public class FullScreenAction
    extends Action
{
    /*
    ** FULL SCREEN MODE.
    ** Sets full screen mode on copy of front window.
    **
    ** :modifies: appFrame
    */
    @Override
    public final void perform(AppFrame frame)
    {
        // copy the frame
        AppFrame fullScreenFrame = frame.copyFrame();
        
        // put it into full screen mode
        fullScreenFrame.setFullScreen(true);
        
        // add key listener to capture keystroke shortcuts 
        if (fullScreenFrame.fullScreen)
        {
            // Shortcuts are wired up only when full-screen mode actually started.
            fullScreenFrame.addKeyListener(new ShortcutKeyListener(this,
                fullScreenFrame));
        }
        else
        {
            // message full screen mode could not be activated and restore
            fullScreenFrame.setVisible(false);
            // If full-screen mode failed, the copy is discarded and an error is shown, so no stray
            // window is left open.
            fullScreenFrame.dispose();
            Dialogs.showError(null, "CommandFailure", new Object[0]);
        }
    }
}
