package syvidor;

import javax.swing.JPanel;

/*
** Fix command.
*/
public class FixAction
    extends Action
{
    /*
    ** FIX.
    ** Clears the target of the view panel.
    */
    
    @Override
    public final void perform(AppFrame frame)
    {
        // clear the target if the content is a view panel
        JPanel content = frame.content;
        // For any other kind of content the command does nothing.
        if (content instanceof ViewPanel)
        {
            ViewPanel viewPanel = (ViewPanel)content;
            // The cast picks which selectTarget overload takes the null.
            viewPanel.selectTarget((Body4)null);
        }
    }
}
