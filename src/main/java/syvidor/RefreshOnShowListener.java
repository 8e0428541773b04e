/*
 * One-shot check run when the import panel first gains an ancestor: if the cache file has a
 * modification time, it measures the cache's age and, for caches 7 days or older or for the
 * CELESTRAK provider, asks whether to refresh, quoting the age in its largest fitting unit.
 */
package syvidor;

import java.io.File;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

final class RefreshOnShowListener implements AncestorListener {
	private File file;
	private ImportSettings config;
	private ImportPanel panel;

	RefreshOnShowListener(ImportPanel p, File f, ImportSettings c) {
		panel = p;
		file = f;
		config = c;
	}

	public final void ancestorAdded(AncestorEvent event) {
		long lastModified;
		if ((lastModified = file.lastModified()) > 0) {
			// Seconds are rounded to the nearest (+500 ms); the larger units truncate, e.g.
			// 200,000 s gives 3333 min, 55 h and 2 days.
			int seconds = (int) ((System.currentTimeMillis() - lastModified + 500) / 1000);
			int minutes = seconds / 60;
			int hours = minutes / 60;
			int days = hours / 24;

			boolean ask = (days >= 7) || (config.provider == Centre.CELESTRAK);

			if (ask) {
				Platform.sleepShort();
				String unit;
				int count;
				// Each unit is used until the next one reaches 2, so 90 s shows as 90 seconds and
				// 100 min as 100 minutes.
				if (minutes < 2) {
					unit = "Second+50";
					count = seconds;
				} else if (hours < 2) {
					unit = "Minute+50";
					count = minutes;
				} else if (days < 2) {
					unit = "Hour+50";
					count = hours;
				}else {
					unit = "Day+50";
					count = days;
				}
				if (Dialogs.confirm(panel, "??RefreshData", String.valueOf(count), LabelResources.getLabelFromBundle("Resources/Bundles/Unit/Unit", unit)))
					panel.refresh();
			}
		}
		// Removed even when no prompt was shown, so the check runs only on the first
		// ancestorAdded.
		panel.removeAncestorListener(this);
	}

	public final void ancestorMoved(AncestorEvent event) {}
	public final void ancestorRemoved(AncestorEvent event) {}

}
