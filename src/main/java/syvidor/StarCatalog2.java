/*
 * Loads the star data into a single shared MagnitudeBandSet root, reading either a plain file or
 * the first entry of a zip archive, and reports the load time or the failure on standard output.
 * I/O exceptions are caught, printed to standard error and turned into a false result. Iteration
 * delegates to the root, so it needs a successful load first, since root starts null.
 */
package syvidor;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class StarCatalog2 implements Iterable {

	public MagnitudeBandSet root;

	private StarCatalog2() {
		root = null;
	}

	public final MagnitudeBandSet getRoot() {
		return root;
	}

	public final boolean load(final File file) {

		boolean success = false;

		final Stopwatch elapsed2 = new Stopwatch().start();
		// A name with no dot is read as a plain stream; "stars.ZIP" matches after lowercasing,
		// while "stars.dat" matches neither and leaves success false.
		if (file.getName().indexOf(".") < 0) {
			success = loadFromFile(file);
		} else if (file.getName().toLowerCase().endsWith(".zip")) {
			success = loadFromZip(file);
		}

		if (success)
			System.out.println("Faint star data loaded from '" + file.getName()
					+ "' in " + elapsed2.stop().elapsedMillis()
					+ " milliseconds");
		else
			System.out.println("Faint star data failed to load from '"
					+ file.getName());
		return success;

	}

	private boolean loadFromFile(final File file) {
		try {
			try (FileInputStream fis = new FileInputStream(file)) {
				try (BufferedInputStream bis = new BufferedInputStream(fis,
						16 * 1024 * 1024)) {
					try (DataInputStream dis = new DataInputStream(bis)) {
						root = new MagnitudeBandSet(dis);
					}
				}
			}
			return true;
		} catch (final FileNotFoundException e) {
			System.err.println("File not found: " + file.getPath());
		} catch (final IOException e) {
			System.err.println("Cannot read: " + file.getPath());
			e.printStackTrace();
		}
		return false;
	}

	private boolean loadFromZip(final File file) {
		try {
			try (FileInputStream fis = new FileInputStream(file)) {
				try (ZipInputStream zis = new ZipInputStream(fis)) {
					try (BufferedInputStream bis = new BufferedInputStream(zis,
							1024)) {
						try (DataInputStream dis = new DataInputStream(bis)) {
							// Positions the zip stream at the first entry's data, which the
							// wrapping buffered and data streams then read; later entries are
							// ignored.
							final ZipEntry ze = zis.getNextEntry();
							assert !ze.isDirectory();
							root = new MagnitudeBandSet(dis);
						}
					}
				}
			}
			return true;
		} catch (final FileNotFoundException e) {
			System.err.println("File not found: " + file.getPath());
		} catch (final IOException e) {
			System.err.println("Cannot read: " + file.getPath());
			e.printStackTrace();
		}
		return false;
	}

	@Override
	@SuppressWarnings({ "FinalizeDoesntCallSuperFinalize", "EmptyMethod" })
	protected final void finalize() throws Throwable {
		super.finalize();
	}

	@Override
	public final String toString() {
		return getClass().getName();
	}

	@Override
	public final Iterator iterator() {
		return root.iterator();
	}

	/**
	 * Created eagerly with a null root, which load fills.
	 */
	public static final StarCatalog2 INSTANCE = new StarCatalog2();

}
