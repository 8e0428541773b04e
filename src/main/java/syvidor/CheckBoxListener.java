/*
 * Copies the check box's selected state into the append-epochs preference each time the box fires.
 * createBody reads that preference when it names new bodies.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

final class CheckBoxListener implements ActionListener
{
    private JCheckBox checkBox;
    private Panel owner;

    CheckBoxListener(Panel owner, JCheckBox checkBox)
    {
        this.owner = owner;
        this.checkBox = checkBox;
    }

    public final void actionPerformed(ActionEvent e)
    {
        Preferences2.setAppendEpochsToNames(checkBox.isSelected());
    }
}
