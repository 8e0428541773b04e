/*
 * Shows a dialog that sets the simulation time, entered either as a calendar date or as a time
 * value, then applies the entry and rebuilds every frame of the document. Two fields are built,
 * both starting from the current time, and a combo box picks which one is shown.
 * DateTimeModeListener swaps the shown row through the shared fields activeField, activeRow,
 * modeCombo and mainBox, so these must be set before the dialog opens. On acceptance the chosen
 * mode is stored in the project's legacyScaling flag and the time is set from the active field.
 */
package syvidor;

import java.awt.Dimension;
import java.awt.Frame;
import java.time.DateTimeException;

import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JComponent;

public class EditDateTimeAction extends Action
{
    @Override
    public final void perform(AppFrame view)
    {
        this.document = view.document.project;
        this.settings = view.document.settings;
        Simulation bs = view.document.project.bodySystem;

        // Create input fields for entering the new date and time.
        CoordinateField df = this.createField("Date", ElementKey.G_DATE);

        try
        {
            // A time that cannot be shown as a date throws DateTimeException; the date field is
            // then only marked invalid, so the dialog still opens.
            df.setValue(bs.time);
        }
        catch (DateTimeException e)
        {
            df.setValid(false);
        }

        df.setDateInput(true);

        CoordinateField tf = this.createField("Time", ElementKey.G_TIME);
        tf.setValue(bs.time);

        // Give both panels the same preferred size.
        JComponent datePanel = df.unitSelector;
        JComponent timePanel = tf.unitSelector;
        Dimension size_1 = datePanel.getPreferredSize();
        Dimension size_2 = timePanel.getPreferredSize();
        int max_width = Math.max(size_1.width, size_2.width);
        int max_height = Math.max(size_1.height, size_2.height);
        Dimension size = new Dimension(max_width, max_height);

        datePanel.setPreferredSize(size);
        timePanel.setPreferredSize(size);

        // Index 0 is Date and index 1 is Time, which matches the listener's test of index 0 for
        // date mode.
        this.useDateMode = this.document.legacyScaling;
        this.modeCombo = new JComboBox<>();
        this.modeCombo.addItem(LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Date", new Object[0]));
        this.modeCombo.addItem(LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Time", new Object[0]));
        this.modeCombo.setSelectedIndex(this.useDateMode ? 0 : 1);
        DateTimeModeListener change_listener = new DateTimeModeListener(this, df, tf);
        this.modeCombo.addItemListener(change_listener);

        this.activeField = this.useDateMode ? df : tf;
        // createRow adds modeCombo to each new row; a Swing component has a single parent, so
        // adding it to a new row takes it out of the previous one.
        this.activeRow = this.createRow(this.activeField);

        Box box = Box.createVerticalBox();
        box.add(new MultiLineLabel(LabelResources.getLabelFromBundle("Resources/Bundles/Message/Message", "EnterNewDateTime", new Object[0]).concat(":")));
        box.add(SwingUtils.createRigidArea(10, 10));
        box.add(this.activeRow);

        this.mainBox = box;
        String s = TextUtil2.stripTrailingDots(LabelResources.getLabelFromBundle("Resources/Bundles/Control/Control", "Edit+DateTime+Text", new Object[0]));
        OptionDialog dialog = new OptionDialog(view, s, this.mainBox, "SyviDor-Help/Menus/Edit/DateTime.html");

        this.activeField.textField.requestFocusInWindow();
        dialog.setVisible(true);

        if (!dialog.accepted)
        {
            // The dialog was cancelled.
            return;
        }

        // The active entry is checked for NaN, which marks text that could not be parsed; an
        // invalid entry is reported and nothing changes.
        if (Double.isNaN(this.activeField.getValue()))
        {
            SwingUtils.reportInvalidEntry(this.activeField.quantity.unit, view);
            return;
        }

        // Update the time.
        view.setDocumentTitle(LabelResources.getLabelFromBundle("Resources/Bundles/Control/Control", "Edit+DateTime+UndoTip", new Object[0]));
        this.document.legacyScaling = this.useDateMode;
        bs.setTime(this.activeField.getValue());

        // Replace every frame of the document with a fresh copy.
        Context doc_1 = view.document;
        // The frames are snapshotted into an array before any is added or removed, so the
        // replacement loop visits only the frames that existed beforehand.
        Frame[] frames = new Frame[doc_1.frames.windows.size()];

        for (int i = frames.length; --i >= 0;)
        {
            frames[i] = doc_1.frames.get(i);
        }

        for (int i = frames.length; --i >= 0;)
        {
            AppFrame frame = (AppFrame) frames[i];

            // The copy is added before the original is removed.
            frame.setVisible(false);
            doc_1.addFrame(frame.copyFrame());
            doc_1.removeFrame(frame);
        }
    }

    private CoordinateField createField(String inputType, ElementKey key)
    {
        NumericValue value = new NumericValue(this.settings.getUnit(key));
        CoordinateField field = new CoordinateField(inputType, value, key, 3, 16, 0);

        return field;
    }

    final Box createRow(CoordinateField z)
    {
        Box box = Box.createHorizontalBox();

        box.add(this.modeCombo);
        box.add(z.textField);
        box.add(z.unitSelector);

        return box;
    }

    private Document document;

    private Formatter settings;

    boolean useDateMode;

    JComboBox modeCombo;

    CoordinateField activeField;

    Box activeRow;

    Box mainBox;
}
