package syvidor;

/**
 * Data table over an ephemeris table model.
 */
public class EphemerisTable extends DataTable
{
	public EphemerisTable(EphemerisTableModel model)
	{
		// Passes the model through; this class adds nothing to DataTable.
		super(model);
	}
}
