package syvidor;

import javax.swing.JPanel;

/*
** Configure Tracks command.
*/
public class ConfigureTracksAction
    extends Action
{
    /*
    ** CONFIGURE TRACKS.
    ** Lets the view panel configure its tracks.
    */
    
    @Override
    public final void perform(AppFrame frame)
    {
        // configure tracks if the content is a view panel
        JPanel content = frame.content;
        // For any content other than a ViewPanel the command does nothing.
        if (content instanceof ViewPanel)
        {
            ViewPanel viewPanel = (ViewPanel)content;
            // The ViewPanel does the whole configuration itself.
            viewPanel.configureTracks();
        }
    }
}
