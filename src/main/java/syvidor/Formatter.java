/*
 * Keeps one chosen Unit per ElementKey in a map seeded with each key's default, and tells
 * registered UnitSettingsListeners whenever setUnit stores a different unit. Settings can be
 * copied from another Formatter, taken from Preferences with another Formatter as fallback, or
 * streamed: writeTo emits format 10 only, while readFrom also accepts formats 6 to 9. Every read
 * path goes through setUnitByName, which maps unknown symbols to the key's default. Events fire
 * per changed key, so one bulk load can notify listeners many times.
 */
package syvidor;

import static syvidor.ElementKey.*;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.EventListener;
import java.util.HashMap;
import java.util.Map;
import java.util.prefs.Preferences;

//-------------------------------------------------------------------------------------------------

// stores the chosen unit for each kind of quantity and notifies listeners of changes

public final class Formatter
implements Persistable
{

	/**
	 * Being a field initializer, this runs before any constructor body, so setUnit always finds an
	 * existing entry to compare against.
	 */
	private Map unitMap = createDefaultMap();

	// order of the quantities in streams of format 9
	private static final ElementKey[] quantityOrder = new ElementKey[]
	{
		G_DATE,
		G_TIME,
		G_LATITUDE,
		G_LONGITUDE,
		G_ELEVATION,
		G_FREQUENCY,
		G_TEMPERATURE,
		NULL,
		NULL,
		NULL,
		E_TIME_STEP,
		E_MAX_TIM_INT,
		E_MASS_THRESHOLD,
		E_MIN_PER_ORBIT,
		E_RESTITUTION,
		E_FRICTION,
		NULL,
		NULL,
		NULL,
		NULL,
		S_LUMINOSITY,
		S_MASS,
		S_RADIUS,
		S_AREA,
		S_VOLUME,
		S_DENSITY,
		S_DISTANCE,
		S_VELOCITY,
		S_ACCELERATION,
		S_MOMENTUM,
		S_ENERGY,
		S_PERIOD,
		S_ECCENTRICITY,
		S_ANGLE,
		S_ANG_VELOCITY,
		S_ANG_MOMENTUM,
		S_MAGNITUDE,
		S_PHASE,
		NULL,
		NULL,
		NULL,
		NULL,
		NULL,
		NULL,
		NULL,
		T_LUMINOSITY,
		T_MASS,
		T_RADIUS,
		T_AREA,
		T_VOLUME,
		T_DENSITY,
		T_DISTANCE,
		T_VELOCITY,
		T_ACCELERATION,
		T_MOMENTUM,
		T_ENERGY,
		T_PERIOD,
		T_ECCENTRICITY,
		T_ANGLE,
		T_ANG_VELOCITY,
		T_ANG_MOMENTUM,
		T_MAGNITUDE,
		T_PHASE,
		NULL,
		NULL,
		NULL,
		NULL,
		NULL,
		NULL,
		NULL,
		ECL_LONGITUDE,
		ECL_LATITUDE,
		ECL_MOTION,
		ECL_POS_ANGLE,
		NULL,
		EQU_LONGITUDE,
		EQU_LATITUDE,
		EQU_MOTION,
		EQU_POS_ANGLE,
		NULL,
		GAL_LONGITUDE,
		GAL_LATITUDE,
		GAL_MOTION,
		GAL_POS_ANGLE,
		NULL,
		HOR_LONGITUDE,
		HOR_LATITUDE,
		HOR_MOTION,
		HOR_POS_ANGLE,
		NULL,
		NULL,
		NULL,
		NULL,
		NULL,
		NULL,
		NULL,
		NULL,
		NULL,
		NULL,
		NULL,
	};

	public Formatter ()
	{
	}

	public Formatter (Formatter v)
	{
		// No listener can be registered yet, so the events fired for keys that differ from the
		// defaults reach nobody.
		copyFrom(v);
	}

	public Formatter (Preferences prefs, Formatter v)
	{
		// Each preference is keyed by the constant name; a missing one falls back to v's symbol
		// and an unknown one to the key's default, e.g. a stored "Foo" for S_MASS yields KILOGRAM.
		for (ElementKey p : ElementKey.values())
			setUnitByName(p, prefs.get(p.name(), v.getUnit(p).symbol));
	}

	protected final void finalize () throws Throwable {
		super.finalize();
	}

	public final String toString () {
		StringBuilder s = new StringBuilder(1024);
		for (ElementKey p : ElementKey.values())
			s.append(p).append("=").append(getUnit(p).symbol).append(", ");
		// Drops the trailing ", " left after the last entry.
		s.setLength(s.length() - 2);
		return s.toString();
	}

	public final void readFrom (DataInput in) throws IOException
	{
		byte b = in.readByte();
		if (b == 10)
		{
			while (true)
			{
				String q = in.readUTF();
				if (q.length() == 0)
					break;
				String unit = in.readUTF();
				try
				{
					// Enum.valueOf throws IllegalArgumentException for a name ElementKey no longer
					// has; the pair is skipped, and since its unit was already read the stream
					// stays aligned.
					setUnitByName(Enum.valueOf(ElementKey.class, q), unit);
				}
				catch (IllegalArgumentException e) {
				}
			}

			return; // ok
		}

		if (b == 9)
		{
			// The leading int is read and discarded; then one symbol is read per quantityOrder
			// slot, NULL slots included, and keys absent from that list, such as the angular
			// diameters, keep their current unit.
			in.readInt();

			for (ElementKey p : quantityOrder)
				setUnitByName(p, in.readUTF());

			return; // ok
		}

		if (b == 8)
		{
			// Format 8 stores its own entry count; format 7 fixes it at 36 and format 6 at 35.
			readLegacy(in, in.readInt());

			// unused legacy flag
			in.readBoolean();

			return; // ok
		}

		if (b == 7)
		{
			readLegacy(in, 36);

			// unused legacy flag
			in.readBoolean();

			return; // ok
		}

		if (b == 6)
		{
			readLegacy(in, 35);

			// Format 6 has no slot 35, so the maximum time interval copies the time step's unit
			// after readLegacy has set it.
			this.setUnit(E_MAX_TIM_INT, this.getUnit(E_TIME_STEP));

			// unused legacy flag
			in.readBoolean();

			return; // ok
		}

		// Reached before any unit is changed, since only the version byte has been read.
		throw new ByteIOException(b);
	}

	private void readLegacy (DataInput in, int n) throws IOException
	{
		// Resetting first keeps keys without a legacy slot from holding values from earlier
		// settings.
		for (ElementKey e1 : ElementKey.values())
			setUnit(e1, e1.defaultUnit);

		for (int i = 0; i < n; i++)
		{
			String unit = in.readUTF();

			// Maps legacy slot numbers to keys; slots without a case, such as 3 to 8, are read and
			// dropped, and i = 9 sets both S_DISTANCE and T_DISTANCE.
			switch (i)
			{
				case  0: setUnitByName(S_RADIUS,       unit); setUnitByName(T_RADIUS,       unit); break;
				case  1: setUnitByName(S_LUMINOSITY,   unit); setUnitByName(T_LUMINOSITY,   unit); break;
				case  2: setUnitByName(S_MASS,         unit); setUnitByName(T_MASS,         unit); break;
				case  9: setUnitByName(S_DISTANCE,     unit); setUnitByName(T_DISTANCE,     unit); break;
				case 10: setUnitByName(S_VELOCITY,     unit); setUnitByName(T_VELOCITY,     unit); break;
				case 11: setUnitByName(S_PERIOD,       unit); setUnitByName(T_PERIOD,       unit); break;
				case 19: setUnitByName(S_ANGLE,        unit); setUnitByName(T_ANGLE,        unit); break;
				case 30: setUnitByName(E_TIME_STEP,    unit); break;
				case 31: setUnitByName(E_MASS_THRESHOLD, unit); break;
				case 32: setUnitByName(S_ECCENTRICITY, unit); setUnitByName(T_ECCENTRICITY, unit); break;
				case 33: setUnitByName(E_RESTITUTION,  unit); break;
				case 34: setUnitByName(E_FRICTION,     unit); break;
				case 35: setUnitByName(E_MAX_TIM_INT, unit); break;
				case 36: setUnitByName(G_DATE, unit); break;
				case 37: setUnitByName(G_TIME, unit); break;
				case 38: setUnitByName(G_LATITUDE, unit); break;
				case 39: setUnitByName(G_LONGITUDE, unit); break;
				case 40: setUnitByName(G_ELEVATION, unit); break;
				case 41: setUnitByName(E_MIN_PER_ORBIT, unit); break;
			}
		}
	}

	private void setUnitByName (ElementKey p, String unitName)
	{
		// One has been replaced by Decimal
		if (unitName.equals("One"))
			unitName = "Decimal";

		Unit unit = p.findUnit(unitName);

		// Ecliptic, galactic and horizontal longitude and latitude ignore the stored unit and
		// always take the key's default.
		if (p == ECL_LONGITUDE || p == ECL_LATITUDE)
			unit = p.defaultUnit;

		if (p == GAL_LONGITUDE || p == GAL_LATITUDE)
			unit = p.defaultUnit;

		if (p == HOR_LONGITUDE || p == HOR_LATITUDE)
			unit = p.defaultUnit;

		// Covers symbols findUnit could not match.
		if (unit == null)
			unit = p.defaultUnit;

		setUnit(p, unit);
	}

	public final void writeTo (DataOutput out) throws IOException
	{
		out.writeByte(10);
		for (ElementKey p : ElementKey.values())
		{
			Unit unit = getUnit(p);
			out.writeUTF(p.name());
			out.writeUTF(unit.symbol);
		}
		// The empty name ends the list, matching the length check in readFrom.
		out.writeUTF("");
	}

	// === unit defaults ===================================================================================

	public final Unit getUnit (ElementKey p)
	{
		return (Unit) unitMap.get(p);
	}

	public final void setUnit (ElementKey p, Unit unit)
	{
		assert unit != null;

		// Equal units fire no event, so reloading the same settings stays quiet.
		if (!((Unit) unitMap.get(p)).equals(unit))
		{
			unitMap.put(p, unit);
			fireChanged();
		}
	}

	public final void copyFrom (Formatter v)
	{
		for (ElementKey p : ElementKey.values())
			setUnit(p, v.getUnit(p));
	}

	public static void resetAll ()
	{
		// A unit listed in several categories is reloaded once per key using it, e.g. METER for
		// S_RADIUS, T_RADIUS, S_DISTANCE, T_DISTANCE and G_ELEVATION. The map and listeners are
		// untouched.
		for (ElementKey p : ElementKey.values())
			for (Unit u : (Iterable<Unit>) p)
				u.reload();
	}

	private static Map createDefaultMap ()
	{
		Map t = new HashMap();
		for (ElementKey p : ElementKey.values())
			t.put(p, p.defaultUnit);
		return t;
	}

	// === change events ===================================================================================

	public final void addListener (UnitSettingsListener listener)
	{
		listeners.add(listener, false);
	}

	private void fireChanged ()
	{
		if (!eventsEnabled[0])
			return;

		// One event object is built per change and handed to every listener.
		UnitSettingsEvent event = new UnitSettingsEvent(this);

		EventListener listener;
		while ((listener = listeners.next()) != null)
			((UnitSettingsListener) listener).changed(event);
	}

	// === fields ==========================================================================================

	private ListenerList listeners = new ListenerList();

	// change events are fired only while this flag is set
	private boolean[] eventsEnabled = new boolean[1];

	{
		// Sets every flag true in an instance initializer, so events are on from construction.
		for (int i = eventsEnabled.length; --i >= 0;)
			eventsEnabled[i] = true;
	}
}

//-------------------------------------------------------------------------------------------------
