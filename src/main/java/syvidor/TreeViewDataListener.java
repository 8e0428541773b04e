package syvidor;

final class TreeViewDataListener implements DataPanelView {
	private TreeView view;

	TreeViewDataListener(TreeView TV) {
		view = TV;
	}

	public final void systemChanged(SystemEvent evt) {
		
	}

	public final void unitsChanged(UnitSettingsEvent evt) {
	}

	public final void selectionChanged() {
		view.restoreSelection();
	}

}
