package syvidor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.SwingUtilities;

final class DateTimeModeListener implements ItemListener
{
   /** Switches between date and time entry when the mode selection changes. */
   @Override
   public final void itemStateChanged(ItemEvent event)
   {
      // State change 1 is ItemEvent.SELECTED; the matching deselect event of the same switch is
      // ignored, so the row is swapped once.
      if (event.getStateChange() == 1)
      {
         // Index 0 of the combo is date entry, as set up in EditDateTimeAction.
         this.owner.useDateMode = this.owner.modeCombo.getSelectedIndex() == 0;
         this.owner.activeField = this.owner.useDateMode ? this.dateField : this.timeField;

         // Swap the row containing the selected editor.
         this.owner.mainBox.remove(this.owner.activeRow);
         this.owner.activeRow = this.owner.createRow(this.owner.activeField);
         this.owner.mainBox.add(this.owner.activeRow);

         // Pack the dialog in order to fit the new controls.
         SwingUtilities.getWindowAncestor(this.owner.modeCombo).pack();
         // Focus goes to the new active field after each switch.
         this.owner.activeField.textField.requestFocusInWindow();
      }
   }

   DateTimeModeListener(EditDateTimeAction owner, CoordinateField dateField, CoordinateField timeField)
   {
      this.owner = owner;
      this.dateField = dateField;
      this.timeField = timeField;
   }

   private CoordinateField dateField;

   private CoordinateField timeField;

   private EditDateTimeAction owner;
}
