package syvidor;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Panel that hosts the element table inside a scroll pane. It saves and restores both the table
 * state and the scroll position.
 */
public final class ElementTablePanel extends JPanel
                                     implements Options,
                                                SelectionHolder,
                                                BinaryStreamable
{
    // Implementation.
    public ElementTable table;
    private JScrollPane scrollPane;

    /*========================================================================*
     *  Constructors.
     *========================================================================*/

    /**
    * Creates a new panel for the specified document.
    *
    * @param document
    *    The document for which to create the panel.
    * @param unitSystem
    *    The object that is responsible for unit conversions.
    */
    public ElementTablePanel(Document document,
                             Formatter unitSystem)
    {
        // The plain X, C, V and A keys are unbound while the table or any of its descendants has
        // focus. This way, typing those letters without a modifier triggers no action.
        table = new ElementTable(document.bodySystem, unitSystem);
        InputMap inputMap;
        (inputMap = table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT))
            .put(SwingUtils.createKeyStroke(KeyEvent.VK_X, 0), "none");
        inputMap.put(SwingUtils.createKeyStroke(KeyEvent.VK_C, 0), "none");
        inputMap.put(SwingUtils.createKeyStroke(KeyEvent.VK_V, 0), "none");
        inputMap.put(SwingUtils.createKeyStroke(KeyEvent.VK_A, 0), "none");
        scrollPane = new JScrollPane(table);
        setName("Table");
        setLayout(new BorderLayout());
        add(scrollPane, BorderLayout.CENTER);
    }
    
    /*========================================================================*
     *  Methods.
     *========================================================================*/

    @Override protected final void finalize() throws Throwable {super.finalize();}

    /**
    * Loads the properties of this object, as well as all relevant properties of objects
    * which are referenced by it.
    *
    * @param stream
    *    The binary stream to read from.
    * @throws IOException
    *    If an I/O error occurs. If the stream appears to contain invalid data, a
    *    subclass of this exception is thrown.
    */
    @Override
    public final void read(DataInput stream) throws IOException
    {
        byte version;
        // Only stream format version 2 is accepted. Any other version byte raises ByteIOException
        // before anything else is read.
        switch (version = stream.readByte())
        {
            case 2:
                table.read(stream);
                // The two ints are read as x and then y. This must stay in the same order that
                // write uses.
                scrollPane.getViewport().setViewPosition(
                    new Point(stream.readInt(), stream.readInt()));
                break;
            default:
                throw new ByteIOException(version);
        }
    }

    /**
    * Saves the properties of this object, as well as all relevant properties of objects
    * which are referenced by it.
    *
    * @param stream
    *    The binary stream to write to.
    * @throws IOException
    *    If an I/O error occurs.
    */
    @Override
    public final void write(DataOutput stream) throws IOException
    {
        // The version byte written here must match the one that read accepts.
        stream.writeByte(2);
        table.write(stream);
        stream.writeInt(scrollPane.getViewport().getViewPosition().x);
        stream.writeInt(scrollPane.getViewport().getViewPosition().y);
    }

    /**
    * Returns the selection of the table.
    */
    @Override public final IntegerSelection getSelection()         {return table.selection;}
    @Override public final void setSelection(IntegerSelection selection) {table.setSelection(selection);}
    @Override public final void selectAll()                               {table.selectAll();}
    @Override public final void clear()                                   {table.clearSelection();}

    /**
     * After attaching, the view scrolls so that two rows above and two rows below the selected row
     * are visible, while keeping the current horizontal position.
     */
    @Override
    public final void attach(CelestialBody star)
    {
        table.attach(star);
        Rectangle bounds;

        (bounds = table.getCellRect(table.getSelectedRow() - 2, 0, true).union(
            table.getCellRect(table.getSelectedRow() + 2, 0, true)))
                .x = scrollPane.getViewport().getViewPosition().x;
        table.scrollRectToVisible(bounds);
    }

    @Override public final LineSource getLineSource() {return table.getLineSource();}
}
