/*
 * A single-selection table whose EphemerisTableModel shows a list of IlluminationRecord rows. A
 * row is appended on each simulation event of index 2, via RecordTableListener, and the list is
 * restarted whenever the selected body changes. selectedRow holds a body number, not a row index,
 * with -1 for no body. The stored form is a version byte, the base table data, that number, a row
 * count, and then each row.
 */
package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.ListSelectionModel;

/**
 * Table for specifying illumination states through user interaction.
 */
public final class RecordTable extends EphemerisTable
{
	private TableEventListener2 listener;
	
	private EphemerisTableModel tableModel;
	private ArrayList rows;
	private int selectedRow;
	
	public RecordTable(Simulation simulation, Formatter settings, Location location)
	{
		// The model starts with an empty list, and rows refers to the model's own list, so every
		// change here is what the table displays.
		super(new EphemerisTableModel(simulation, settings, location, new ArrayList()));
		
		this.tableModel = (EphemerisTableModel) this.model;
		this.rows = tableModel.rows;
		listener = new RecordTableListener(this);
		
		// The simulation holds this listener through addWeakListener, while the settings object
		// holds it through a normal addListener.
		simulation.addWeakListener(listener);
		settings.addListener(listener);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}
	
	@Override
	public final String toString()
	{
		return getClass().getName();
	}
	
	// ******************** Storage ********************
	
	@Override
	public final void read(DataInput in) throws IOException
	{
		final byte version = in.readByte(); // Version number
		// Only version 1 is accepted. Any other byte throws ByteIOException carrying that value.
		if (version != 1)
			throw new ByteIOException(version);
		
		super.read(in);
		// The read order must match write: base data, selected number, then rows.
		selectedRow = in.readInt();
		readRows(in);
	}
	
	public final void readBase(DataInput in) throws IOException
	{
		super.read(in);
	}
	
	public final void readRows(DataInput in) throws IOException
	{
		// Read rows
		rows.clear();
		final int rowCount = in.readInt();
		for (int i = 0; i < rowCount; i++)
			rows.add(new IlluminationRecord(in));
		
		tableModel.fireTableDataChanged();
	}
	
	@Override
	public final void write(DataOutput out) throws IOException
	{
		final int version = 1;
		out.writeByte(version);
		
		super.write(out);
		out.writeInt(selectedRow);
		out.writeInt(rows.size());
		for (int i = 0; i < rows.size(); i++)
			((IlluminationRecord) rows.get(i)).writeTo(out);
	}
	
	// **************************** Target ****************************

	/**
	 * Returns the selected body to be added to the ephemeris table.
	 */
	public final CelestialBody getSelectedBody()
	{
		// The stored body number is used directly as the family id to look up.
		final Body family = tableModel.ephemeris.getFamilyById(selectedRow);
		if (family == null)
			return null;
		
		return family.star;
	}
	
	/**
	 * Sets the selected body to be added to the ephemeris table.
	 */
	public final void selectBody(CelestialBody body)
	{
		int bodyNumber;
		if (body == null)
			bodyNumber = -1;
		else
			bodyNumber = body.number;
		
		// Selecting the body already chosen does nothing. A change discards all recorded rows and
		// adds one row for the current time.
		if (this.selectedRow != bodyNumber)
		{
			this.selectedRow = bodyNumber;
			initRenderers();
		}
	}
	
	// ******************** Methods ********************
	
	public final void initRenderers()
	{
		rows.clear();
		addRow();
	}
	
	final void addRow()
	{
		final Simulation simulation = tableModel.ephemeris;
		final double time = simulation.time;
		
		// If the observer, target or illuminator family cannot be found, the method returns
		// without adding a row or firing an event.
		final Body observerFamily = simulation.getFamilyById(tableModel.location.refNo);
		if (observerFamily == null)
			return;
		final Body targetFamily = simulation.getFamilyById(selectedRow);
		if (targetFamily == null)
			return;
		final Body illuminatorFamily = simulation.findFirstLeaf();
		if (illuminatorFamily == null)
			return;
		
		final CelestialBody observer = observerFamily.star;
		final CelestialBody target = targetFamily.star;
		final CelestialBody illuminator = illuminatorFamily.star;
		// Each record stores the results of copy() rather than the live body objects.
		rows.add(new IlluminationRecord(time, observer.copy(), target.copy(), illuminator.copy()));
		
		// After the append, the new row's index is the row count minus one, so one inserted row is
		// reported.
		tableModel.fireTableRowsInserted(tableModel.getRowCount() - 1, tableModel.getRowCount() - 1);
	}
}
