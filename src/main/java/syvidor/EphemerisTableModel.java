package syvidor;

import java.util.ArrayList;

/**
 * Table model of an ephemeris: one row per IlluminationRecord, showing where the target appears
 * from the location on the observer at the time of the record, and how it is lit.
 */
public final class EphemerisTableModel extends TableModelBase
{
	private static final String[] COLUMN_NAMES =
	{
		"?Epoch",
		"?RightAsc", "?Declination", "?RAMotion", "?DecMotion",
		"?Azimuth", "?Altitude", "?AzMotion", "?AltMotion",
		"?Distance", "?Elongation", "?Magnitude", "?Phase", "?PhaseAngle", "?RadSpeed", "?TotalSpeed"
	};

	/**
	 * Parallel to COLUMN_NAMES by index; the two arrays must keep the same length and order.
	 * EQU_MOTION and HOR_MOTION each appear twice, once per motion component.
	 */
	private static final ElementKey[] COLUMN_KEYS =
	{
		ElementKey.G_DATE,
		ElementKey.EQU_LONGITUDE, ElementKey.EQU_LATITUDE, ElementKey.EQU_MOTION, ElementKey.EQU_MOTION,
		ElementKey.HOR_LONGITUDE, ElementKey.HOR_LATITUDE, ElementKey.HOR_MOTION, ElementKey.HOR_MOTION,
		ElementKey.T_DISTANCE, ElementKey.T_ANGLE, ElementKey.T_MAGNITUDE, ElementKey.T_PHASE,
		ElementKey.T_ANGLE, ElementKey.T_VELOCITY, ElementKey.T_VELOCITY
	};

	/**
	 * The IlluminationRecord rows.
	 */
	public ArrayList rows;
	public Simulation ephemeris;
	public Formatter unitSettings;
	public Location location;

	/**
	 * In ephemeris mode every row is computed at the simulation time, from this observer.
	 */
	public boolean ephemerisMode;
	public CelestialBody epoch;

	/** Correct for aberration. */
	public boolean distanceEnabled = true;
	/** Correct for light time. */
	public boolean separationEnabled = true;
	/** Take the orientation of the observer body into account. */
	public boolean angDiamEnabled = true;
	/** Correct the altitude for the elevation of the location. */
	public boolean elongationEnabled = true;

	private final OrbitCalculator calculator;

	public EphemerisTableModel(Simulation sim, Formatter settings, Location location, ArrayList rows)
	{
		this.ephemeris = sim;
		this.unitSettings = settings;
		this.location = location;
		this.rows = rows;
		this.calculator = new OrbitCalculator(this);
	}

	@Override
	public int getRowCount()
	{
		return rows.size();
	}

	@Override
	public int getColumnCount()
	{
		return COLUMN_NAMES.length;
	}

	@Override
	public Class getColumnClass(int columnIndex)
	{
		return NumericValue.class;
	}

	@Override
	public String getColumnName(int columnIndex)
	{
		StringBuilder sb = new StringBuilder(50);
		sb.append(LabelResources.getLabelFromBundle("Resources/Bundles/Element/Element", COLUMN_NAMES[columnIndex] + "+20"));
		Unit unit = unitSettings.getUnit(COLUMN_KEYS[columnIndex]);
		// The unit suffix is left off when there is no unit or its symbol is empty.
		if (unit != null && !unit.getSymbol().equals(""))
			sb.append(" (").append(unit.getSymbol()).append(")");
		return sb.toString();
	}

	@Override
	public String getColumnTitle(int columnIndex)
	{
		return COLUMN_NAMES[columnIndex];
	}

	@Override
	public UnitCategory getColumnCategory(int columnIndex)
	{
		return COLUMN_KEYS[columnIndex].units;
	}

	/**
	 * The rows stay the same records when only the corrections change, so the calculator forgets
	 * the record it holds.
	 */
	@Override
	public void fireTableDataChanged()
	{
		// Cleared before notifying, so cells fetched by the listeners are computed afresh.
		calculator.setState(null);
		super.fireTableDataChanged();
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		final OrbitCalculator c = calculator;
		// One calculator serves every cell and is pointed at the row on each call.
		c.setState((IlluminationRecord) rows.get(rowIndex));
		final double value;
		switch (columnIndex)
		{
			case 0: value = c.time; break;
			case 1: value = c.primaryTrack.longitude; break;
			case 2: value = c.primaryTrack.latitude; break;
			case 3: value = c.primaryTrack.longitudeMotion; break;
			case 4: value = c.primaryTrack.latitudeMotion; break;
			// Azimuth runs the other way from the longitude: pi/2 becomes 3 pi/2, and 0 becomes 2
			// pi, not 0.
			case 5: value = 2 * Math.PI - c.secondaryTrack.longitude; break;
			case 6: value = c.secondaryTrack.latitude; break;
			// Negated to match the reversed azimuth.
			case 7: value = -c.secondaryTrack.longitudeMotion; break;
			case 8: value = c.secondaryTrack.latitudeMotion; break;
			case 9: value = c.axis; break;
			case 10: value = c.eccentricity; break;
			case 11: value = c.energy; break;
			case 12: value = c.angularMomentum; break;
			case 13: value = c.periapsis; break;
			case 14: value = c.apoapsis; break;
			case 15: value = c.distance; break;
			// Only indexes 0 to 15 exist, one per column.
			default: throw new AssertionError(columnIndex);
		}
		return new NumericValue(value, unitSettings.getUnit(COLUMN_KEYS[columnIndex]));
	}
}
