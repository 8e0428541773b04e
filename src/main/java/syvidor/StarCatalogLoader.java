package syvidor;

import java.io.File;
import java.util.Arrays;

import javax.swing.SwingUtilities;

/*
* Loads the star catalogues in a background thread and then repaints the affected frames on the event dispatch thread.
*/
public final class StarCatalogLoader extends Thread {

	// Constructor

	public StarCatalogLoader(String christener) {
		super(christener);
	}

	// Core

	public final void run() {
		// Delay execution for a short time to allow other initialisations to advance
		try {
			// A one-millisecond pause. An interrupt is only printed and loading continues.
			sleep(1);
		} catch (InterruptedException any_disturbance) {
			any_disturbance.printStackTrace();
		}

		StarCatalog.instance.loadCatalog("Resources/Stars/");

		ConstellationCatalog.instance.load("Resources/Stars/");

		StarCatalog2 tableman = StarCatalog2.INSTANCE;
		File file = Platform.appDirectory();
		if (file.isDirectory()) {
			String filename;
			File[] array = file.listFiles();
			// Sorting lets the backward loops try the highest-sorting names first.
			Arrays.sort(array);

			// Prefer the last loadable "stars NN" entry
			boolean loaded = false;
			for (int i = array.length; --i >= 0;) {
				filename = array[i].getName().toLowerCase();
				// Accepts exactly "stars " plus two digits, for example "stars 07" (8 characters).
				if (filename.length() != 8 || !filename.startsWith("stars ") || !Character.isDigit(filename.charAt(6)) || !Character.isDigit(filename.charAt(7))) {
					continue;
				}

				if (tableman.load(array[i])) {
					loaded = true;
					break;
				}
			}

			// Otherwise fall back to the last loadable "stars NN.zip" archive
			if (!loaded) {
				for (int i = array.length; --i >= 0;) {
					filename = array[i].getName().toLowerCase();
					// Accepts exactly "stars " plus two digits and ".zip", for example "stars
					// 07.zip" (12 characters).
					if (filename.length() != 12 || !filename.startsWith("stars ") || !Character.isDigit(filename.charAt(6)) || !Character.isDigit(filename.charAt(7)) || !filename.endsWith(".zip")) {
						continue;
					}

					if (tableman.load(array[i])) {
						break;
					}
				}
			}
		}

		// Synchronisation
		SwingUtilities.invokeLater(new RepaintTask(this));
	}


}
