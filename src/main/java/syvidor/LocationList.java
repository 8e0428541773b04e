/*
 * Collects Location entries from two sources: user entries of type 3 stored in a Preferences node,
 * and built-in entries parsed from bundled text resources. The Preferences constructor loads the
 * stored entries or falls back to a default list, appends the resource files, then sorts. save
 * writes back only the type 3 entries. Changes raise numbered events through fireChange, each
 * gated by enabledEvents.
 */
package syvidor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EventListener;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

public final class LocationList implements Iterable
{
	private static final Location UK_SITE =
		new Location(4, "United Kingdom",
			"Nottinghamshire", "Alex Example", Math.toRadians(52.9126),
			Math.toRadians(-1.238), 28.0);
	private static final Location US_SITE = 
		new Location(4, "United States", "Texas",
			"Sam Placeholder", Math.toRadians(30.47742),
			Math.toRadians(-95.55136), 80.0);
	private static final Location NETHERLANDS_SITE =
		new Location(4, "Netherlands", "",
			"Chris Sample", Math.toRadians(52.52),
			Math.toRadians(6.09), 5.0);

	private CoordinateParser latitudeParser;
	private CoordinateParser longitudeParser;
	public List locations;
	private static final Location NULL_LOCATION;
	private ListenerList listeners;
	/**
	 * One switch per event code 0 to 5; fireChange indexes it directly, so a larger code throws.
	 */
	private boolean[] enabledEvents;

	static {
		Arrays.asList(new Location[] { UK_SITE, US_SITE, NETHERLANDS_SITE });
		NULL_LOCATION = new Location("", "", "Null Location");
	}

	public LocationList(Preferences node, LocationList defValue)
	{
		this();
		final LocationList that = defValue;
		boolean load = false;
		final int size = this.size();
		for (int i = size; --i >= 0; ) {
			final Location ith = this.get(i);
			if (ith.type == 3) this.locations.remove(ith);
		} if (this.size() < size) this.fireChange(4);
		// A negative Size, or any stored node that reads back equal to NULL_LOCATION because its
		// keys are missing, switches to loading defValue's entries instead.
		final int numCustom = node.getInt("Size", 0);
	  	if (numCustom >= 0) {
			for (int i = 0; i < numCustom; ++i) {
				final Location ith = new Location(node.node("Location " + i), NULL_LOCATION);
				// Example: Size is 3 but node "Location 1" has no keys. Entry 0 is added and entry
				// 1 reads back as NULL_LOCATION, so the loop stops and the load branch clears
				// entry 0 before copying defValue.
				if (ith.equals(NULL_LOCATION)) {
					load = true;
					break;
				}
				else this.locations.add(ith);
			}
			this.fireChange(2);
		}
		else load = true;
		if (load) {
			if (this.isEmpty() == false) {
				this.locations.clear();
				this.fireChange(0);
			}
			this.locations.addAll(that.locations);
			this.fireChange(2);
		}
		// Files are added in this order with types 6, 1, 2 and 5; the first two translate their
		// name field through the label bundle.
		this.loadFile("Resources/Locations/Centers.txt", 6, true);
		this.loadFile("Resources/Locations/Geometric.txt", 1, true);
		this.loadFile("Resources/Locations/Cities.txt", 2, false);
		this.loadFile("Resources/Locations/Observatories.txt", 5, false);
		this.fireChange(2);
		// Sorting last merges stored and file entries into the single Location.compareTo order.
		this.sort();
	}

	public LocationList()
	{
		this.latitudeParser = new CoordinateParser(AngleUnit.LATITUDE, "11-22-33", Locale.ENGLISH);
		this.longitudeParser = new CoordinateParser(AngleUnit.LONGITUDE, "11-22-33", Locale.ENGLISH);
		this.locations = new ArrayList();
		this.listeners = new ListenerList();
		this.enabledEvents = new boolean[6];
		for (int i = this.enabledEvents.length; --i >= 0; ) this.enabledEvents[i] = true;
	}

	@Override
	protected final void finalize() throws Throwable
	{
		super.finalize();
	}

	@Override
	public final String toString()
	{
		if (this.isEmpty()) return "Empty List!";
		// Starts with 16 chars of capacity per location; the trailing newline is trimmed below.
		StringBuilder builder = new StringBuilder(this.size() << 4);
		builder.append(this.size()).append(" locations:\n");
		for (final Location location : (List<Location>) this.locations) builder.append(location).append("\n");
		builder.setLength(builder.length() - 1);
		return builder.toString();
	}

	@Override
	public final Iterator iterator()
	{
		return this.locations.iterator();
	}

	public final void save(Preferences node)
	{
		int count = 0;
		for (int i = 0; i < this.size(); ++i) {
			// Only type 3 entries are saved, numbered from 0 so the node names stay contiguous.
			if (this.get(i).type == 3) {
				this.get(i).save(node.node("Location " + count));
				++count;
			}
		}
		node.putInt("Size", count);
		try {
			// Deletes leftover nodes from an earlier, longer save; a BackingStoreException ends
			// this cleanup without any report.
			while (node.nodeExists("Location " + count)) {
				node.node("Location " + count).removeNode();
				++count;
			}
		} catch (BackingStoreException exc) { return; }
	}

	public final int size()
	{
		return this.locations.size();
	}

	public final boolean isEmpty()
	{
		return this.locations.isEmpty();
	}

	public final Location get(int index)
	{
		return (Location) this.locations.get(index);
	}

	public final void add(Location location)
	{
		this.locations.add(location);
		this.fireChange(1);
	}

	public final void sort()
	{
		Collections.sort(this.locations);
		this.fireChange(5);
	}

	public final Location findByName(String name)
	{
		final int size = this.size();
		// Returns the first entry in list order whose name is exactly equal, or null if none
		// matches.
		for (int i=0; i<size; ++i) if (this.get(i).name.equals(name)) {
			return this.get(i);
		}
		return null;
	}

	private void loadFile(String fileName, int type, boolean bundle)
	{
		// Looked up on the system class path; a missing resource is reported and skipped.
		final InputStream stream = ClassLoader.getSystemResourceAsStream(fileName);
		if (stream == null) { System.out.println("doesn't exist: " + fileName); return; }
		try (InputStreamReader isreader = new InputStreamReader(stream, "UTF-8")) {
			try (BufferedReader breader = new BufferedReader(isreader)) {
		  	for (String line; (line = breader.readLine()) != null; ) {
				// Entries are added without firing events; the constructor fires once after all
				// the files are loaded.
				final Location location = this.parseLine(line, bundle);
				if (location != null) {
					location.type = type;
					this.locations.add(location);
				}
		  	}
		  }
		} catch (IOException exc) { System.out.println("cannot read: " + fileName); exc.printStackTrace(); }
		  catch (ParseException exc) {
			  // A failure ends the rest of this file, but entries already read from it stay in the
			  // list.
			  System.out.println(exc.getMessage() + ", error offset = " + exc.getErrorOffset());
			  exc.printStackTrace();     
		} 
	}

	private Location parseLine(String line, boolean bundle) throws ParseException
	{
		// Fields are split on semicolons as refNo;country;name or label
		// key;latitude;longitude;elevation. Blank lines, lines starting with '#' and lines with
		// fewer than six fields give null.
		if (line.length() == 0 || line.charAt(0) == '#') return null;
		final String[] tokens = line.split(";");
		if (tokens.length >= 6) {
			final Location inp = new Location();
			// A non-numeric refNo or elevation throws NumberFormatException, which is not among
			// the exceptions loadFile catches.
			inp.refNo = Integer.parseInt(tokens[0]);
			inp.country = tokens[1];
			inp.name = bundle ? LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", tokens[2], new Object[0]) : tokens[2];
			inp.setLatitude(this.latitudeParser.parse(tokens[3]).doubleValue());
			inp.setLongitude(this.longitudeParser.parse(tokens[4]).doubleValue());
			inp.setElevation(Double.parseDouble(tokens[5]));
			return inp;
		}
		else return null;
	}

	public final void fireChange(int type)
	{
		if (this.enabledEvents[type]) {
			final LocationListEvent ev = new LocationListEvent(this, type);
			EventListener o;
			// next walks every listener and returns null at the end, which also resets the shared
			// cursor for the next call.
			while ((o = this.listeners.next()) != null) {
				final LocationListListener listener = (LocationListListener) o;
			}
		}
	}
}
