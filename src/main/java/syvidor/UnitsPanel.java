package syvidor;

import java.awt.BorderLayout;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import javax.swing.JPanel;

/**
 The panel for editing and displaying the set of units used for numeric values.
 */

public final class UnitsPanel extends JPanel implements Options, BinaryStreamable {
    // Constructs a panel for editing and displaying the set of units
    // that are used for displaying numeric values.
    public UnitsPanel(Formatter settings, UndoHistory manager) {
        // Default form: shows time rather than date, and has no restore button.
        this(settings, manager, false, false);
    }

    // This constructor is used to customize a UnitsPanel for embedding in another
    // container.
    // - Setting the situated parameter shows a date unit instead of a time unit.
    // - Setting forDialog adds a button that restores the default units.
    public UnitsPanel(Formatter settings, UndoHistory manager, boolean situated, boolean forDialog) {
        this.store = settings;
        this.undoManager = manager;

        // Fixed to eight rows, matching the eight rows that UnitsGridPanel lays out.
        ElementKey[] units = {
            ElementKey.S_LUMINOSITY,
            ElementKey.S_MASS,
            ElementKey.S_RADIUS,
            ElementKey.S_DISTANCE,
            ElementKey.S_VELOCITY,
            ElementKey.S_PERIOD,
            ElementKey.S_ANGLE,
            situated ? ElementKey.G_DATE : ElementKey.G_TIME
        };
        
        grid = new UnitsGridPanel(settings, units, manager, situated, forDialog);

        // Edits to source units are mirrored into their target units.
        grid.syncTargets = true;

        this.setName("Units");

        setLayout(new BorderLayout());
        add(grid, BorderLayout.CENTER);
        setBorder(SwingUtils.createPaddingBorder(20));
        
        SwingUtils.useSmallSizeVariant(this);
    }

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    // binary I/O
    @Override
    public final void read(DataInput in) throws IOException {
        // Version 2 carries an int that is read and discarded; version 1 has none. Any other
        // version is rejected.
        byte version = in.readByte();
        if (version == 2) {
            in.readInt();
        } else if (version != 1) {            
            throw new ByteIOException(version);
        }
    }

    @Override
    public final void write(DataOutput out) throws IOException {
        // Always written as version 2 with a zero placeholder int.
        out.writeByte(2);
        
        out.writeInt(0);
    }

    @Override
    public final LineSource getLineSource() {
        return grid.getLineSource();
    }

    private UnitsGridPanel grid;
    private Formatter store;
    private UndoHistory undoManager;
    private boolean autoUpdate = true;
}
