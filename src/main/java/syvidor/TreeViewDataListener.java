/*
 * Listener for TreeView whose only action is reapplying the stored selection when changed2 is
 * called; other events are ignored.
 */
package syvidor;

final class TreeViewDataListener implements DataPanelView {
	private TreeView view;

	TreeViewDataListener(TreeView TV) {
		view = TV;
	}

	public final void stateChanged(SystemEvent evt) {
		
	}

	public final void changed(UnitSettingsEvent evt) {
	}

	public final void changed2() {
		view.restoreSelection();
	}

}
