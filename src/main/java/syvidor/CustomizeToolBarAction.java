package syvidor;

import java.awt.Frame;
import java.util.Iterator;

import javax.swing.AbstractButton;

/*
** Customize Tool Bar command.
*/
public class CustomizeToolBarAction
    extends Action
{
    /*
    ** CUSTOMIZE TOOL BAR.
    ** Adds or removes buttons in button bar. Edits user settings if OK
    ** button is pressed in "Customize Tool Bar" dialog.
    **
    ** :modifies: appFrame
    */
    @Override
    public final void perform(AppFrame frame)
    {
        ToolBarCustomizePanel panel = new ToolBarCustomizePanel();
        
        // create dialog title
        String title = TextUtil2.stripTrailingDots(
            LabelResources.getLabel("Resources/Bundles/Control/Control",
            "View+CustomizeToolBar+Text", new Object[0]));
        
        // get the user settings
        OptionDialog dlog = new OptionDialog(null, title, panel);
        dlog.setVisible(true);
        if (dlog.accepted)
        {
            // update the user preferences
            Iterator it = panel.buttons.keySet().iterator();
            // Every button on the panel is written back, whether or not it changed, so the
            // settings always match the dialog.
            while (it.hasNext())
            {
                String toolName = (String)it.next();
                AbstractButton b =
                    (AbstractButton)panel.buttons.get(toolName);
                Preferences2.setToolShown(toolName, b.isSelected());
            }
            // refresh all frames with the new settings
            for (int i = 0; i < AppMain.INSTANCE.getFrameCount(); i++)
            {
                Frame fr = AppMain.INSTANCE.getFrame(i);
                if (fr instanceof AppFrame)
                {
                    AppFrame af = (AppFrame)fr;
                    af.menuBar.refresh();
                    // refill the frame's own tool bar and lay it out again
                    af.menuBar.getToolBar().revalidate();
                    af.toolBar.repaint();
                }
            }
        }
    }
}
