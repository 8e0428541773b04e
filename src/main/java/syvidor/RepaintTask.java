/*
 * Runs on the event dispatch thread after StarCatalogLoader finishes, and repaints the frames of
 * type 1 in every open document that is in fast mode. Documents not in fast mode, and frames of
 * any other type, are left untouched.
 */
package syvidor;

public final class RepaintTask implements Runnable {
    private StarCatalogLoader loader;

    RepaintTask(StarCatalogLoader inst) {
        this.loader = inst;
    }

    public final void run() {
        // Documents are visited from last to first through the shared singleton; every index
        // passed to getDocument stays within 0 to count - 1.
        for (int cursor = AppMain.INSTANCE.getDocumentCount(); --cursor >= 0;) {
            Context doc = AppMain.INSTANCE.getDocument(cursor);
            if (!doc.project.isFastMode()) {
                continue;
            }

            // Repaint the document's frames of type 1
            for (int i = 0; i < doc.frames.windows.size(); i++) {
                AppFrame visual = doc.frames.get(i);
                if (visual.frameType != 1) {
                    continue;
                }

                visual.repaint();
            }
        }
    }
}
