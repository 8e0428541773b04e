package syvidor;

import java.awt.GridLayout;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/*
** Configure Data command.
*/
public class ConfigureDataAction
    extends Action
{
    /*
    ** CONFIGURE DATA.
    ** Controls which data items are shown in the view panel.
    **
    ** :modifies: viewPanel.viewState.labelFlags
    */
    
    // event data choosers
    private JCheckBox distanceBox = new JCheckBox(LabelResources.getLabel
        ("Resources/Bundles/Element/Element", "?Distance+20", new Object[0]));
    private JCheckBox velocityBox = new JCheckBox(LabelResources.getLabel
        ("Resources/Bundles/Element/Element", "?Velocity+20", new Object[0]));
    private JCheckBox angularDiameterBox = new JCheckBox(
        LabelResources.getLabel("Resources/Bundles/Element/Element",
        "?AngDiam+20", new Object[0]));
    private JCheckBox magnitudeBox = new JCheckBox(LabelResources.getLabel
        ("Resources/Bundles/Element/Element", "?Magnitude+20", new Object[0]));
    private JCheckBox phaseBox = new JCheckBox(LabelResources.getLabel
        ("Resources/Bundles/Element/Element", "?Phase+20", new Object[0]));
    private JCheckBox phaseAngleBox = new JCheckBox(
        LabelResources.getLabel("Resources/Bundles/Element/Element",
        "?PhaseAngle+20", new Object[0]));
    
    @Override
    public final void perform(AppFrame frame)
    {
        // determine current settings based on app frame for view state
        JPanel content = frame.content;
        // For any other kind of content the command does nothing.
        if (content instanceof ViewPanel)
        {
            // save view panel
            ViewPanel viewPanel = (ViewPanel)content;
            
            // get the current user preferences for item selection
            final LabelFlags labelFlags = viewPanel.viewState.labelFlags;
            // The check boxes are fields and are reused on every call, so they are reloaded from
            // the current flags first; otherwise they would show the choices from the previous
            // dialog.
            distanceBox.setSelected(labelFlags.distance);
            velocityBox.setSelected(labelFlags.velocity);
            angularDiameterBox.setSelected(labelFlags.angularDiameter);
            magnitudeBox.setSelected(labelFlags.magnitude);
            phaseBox.setSelected(labelFlags.phase);
            phaseAngleBox.setSelected(labelFlags.phaseAngle);
            
            // prepare dialog title
            final String title = TextUtil2.stripTrailingDots(
                LabelResources.getLabel("Resources/Bundles/Control/Control",
                "View+ConfigureData+Text", new Object[0]));
            
            // prepare URL for help page
            final String helpURL = "SyviDor-Help/Menus/View/" +
                "ConfigureData.html";
            
            // prepare a panel with an instruction label for the choosers
            JPanel chooserPanel = new JPanel(new GridLayout(0, 1, 5, 5));
            chooserPanel.add(distanceBox);
            chooserPanel.add(velocityBox);
            chooserPanel.add(angularDiameterBox);
            chooserPanel.add(magnitudeBox);
            chooserPanel.add(phaseBox);
            chooserPanel.add(phaseAngleBox);
            // The grid has one column and any number of rows, so the six boxes stack vertically
            // with a 5-pixel gap.
            Bindings.layout.apply(chooserPanel);
            
            // lay out the label at top left, chooser panel is centered
            final String instruction = LabelResources.getLabel(
                "Resources/Bundles/Message/Message", "SelectDataItems",
                new Object[0]);
            Box vBox = Box.createVerticalBox();
            vBox.add(new MultiLineLabel(instruction));
            vBox.add(SwingUtils.createRigidArea(10, 10));
            vBox.add(chooserPanel);
            
            // prepare and show the dialog
            OptionDialog dlog = new OptionDialog(frame, title, vBox, helpURL);
            dlog.setVisible(true);
            // The flags change only when the dialog is accepted; on cancel they keep their old
            // values, even if boxes were toggled.
            if (dlog.accepted)
            {
                // update the data flags and repaint
                labelFlags.distance = distanceBox.isSelected();
                labelFlags.velocity = velocityBox.isSelected();
                labelFlags.angularDiameter = angularDiameterBox.isSelected();
                labelFlags.magnitude = magnitudeBox.isSelected();
                labelFlags.phase = phaseBox.isSelected();
                labelFlags.phaseAngle = phaseAngleBox.isSelected();
                // Repaint so the new set of data items shows at once.
                viewPanel.repaint();
            }
        }
    }
}
