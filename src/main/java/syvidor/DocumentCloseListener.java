package syvidor;

final class DocumentCloseListener implements FrameListener {

	private FrameList frameStack;
	private Context document;
	private AppMain app;

	DocumentCloseListener(AppMain winHook, FrameList stack, Context doc) {
		this.app = winHook;
		frameStack = stack;
		document = doc;
	}

	public final void windowListChanged(FrameEvent event) {
		// Type 0 adds the first frame of this document's list, the one just added, to the
		// application's frame stack.
		if (event.type == 0) {
			app.frameStack.add(frameStack.get(0));
			return;
		}

		if (event.type == 1) {
			// Drop this document's frames that its own list no longer holds
			for (int i = app.frameStack.windows.size(); --i >= 0;) {
				AppFrame fromMainList = (AppFrame) app.frameStack.get(i);
				if (fromMainList.document == document) {
					if (!frameStack.contains(fromMainList)) {
						app.frameStack.remove(fromMainList);
					}
				}
			}

			// Unload the document when no more frames are present
			if (frameStack.isEmpty()) {
				// Unregistered so that the closed document gets no further events.
				frameStack.listeners.remove(this);
				app.documents.remove(document);
				if (app.getDocumentCount() == 0) {
					// The main frame reappears once the last document is closed.
					app.settings.setVisible(true);
				}
			}
		}
	}

}
