package syvidor;

/**
 * Handles simulation and unit setting changes for the record table.
 */
final class RecordTableListener implements TableEventListener2
{
	private RecordTable table;
	
	RecordTableListener(RecordTable table)
	{
		this.table = table;
	}
	
	@Override
	public final void stateChanged(SystemEvent event)
	{
		// Event type 2 adds a row for the current time. The same type also triggers frame writing
		// in MovieRenderer.
		if (event.index == 2) // Event type
		{
			table.addRow();
		}
	}
	
	@Override
	public final void changed(UnitSettingsEvent event)
	{
		// The header is repainted too, because it can show units.
		table.repaint();
		table.getTableHeader().repaint();
	}
}
