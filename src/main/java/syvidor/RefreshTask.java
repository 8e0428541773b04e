/*
 * ProgressRunner2 task for an import panel: onFinished, when the run finished, tells the table its
 * data changed and saves the cache only if getSettings().orbits is non-empty.
 */
package syvidor;

final class RefreshTask extends ProgressRunner2 {

    private ImportPanel panel;

    RefreshTask(ImportPanel p, ImportPanel x, ImportSettings IS, OrbitList IL) {
        super(x, IS, IL);
        panel = p;
    }

    public final void onFinished() {
        if (isFinished()) {
            ((DataTable) panel.table).model.fireTableDataChanged();
            if (!getSettings().orbits.isEmpty())
                panel.saveFile();
        }
    }
}
