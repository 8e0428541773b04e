package syvidor;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JPanel;

/*
** The actionPerformed() method gets the minimum and maximum print scales from the user and sets them in AppFrame.
*/
final class PrintScaleAction extends AbstractAction {

    private AppFrame frame;
    
    /**
    ** Constructs a PrintScaleAction.
    **
    ** @param frame  Frame containing the object
    */
    PrintScaleAction(AppFrame frame) {
        this.frame= frame;
    }

    /**
    **  Asks the user for the minimum and maximum print scales.
    */
    public final void actionPerformed(ActionEvent e)  {

	//	Create the input components
	double value= 100d*frame.minScale;
	// Scales are shown as whole percentages; the fractional part is truncated. For example, 0.4 is
	// shown as 40.
	NumberField minField= new NumberField("LargeSize", (int)value, 0, 4);
	value= 100d*frame.maxScale;
	NumberField maxField= new NumberField("LargeSize", (int)value, 0, 4);

	//	Create the input dialog
	String title= "Print Scale";
	JPanel panel1= new JPanel();
	panel1.add(new JLabel("Minimum"));
	panel1.add(minField.textField);
	panel1.add(new JLabel("%"));
	JPanel panel2= new JPanel();
	panel2.add(new JLabel("Maximum"));
	panel2.add(maxField.textField);
	panel2.add(new JLabel("%"));
	JPanel panel= new JPanel(new GridLayout(0, 1));
	panel.add(panel1);
	panel.add(panel2);
	OptionDialog dialog= new OptionDialog(frame, title, panel);
	dialog.setVisible(true);
	if (dialog.accepted) {

	    //	Set the print scales
	    frame.minScale= 0.01d*minField.getValue();
	    frame.maxScale= 0.01d*maxField.getValue();

	    //	Require minScale <= maxScale
	    frame.minScale= Math.min(frame.minScale, frame.maxScale);
	}
    }
   
}
