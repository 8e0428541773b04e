package syvidor;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;

final class CategoryMenu extends ColumnSelectorButton {

	/**
	 * The associated element table.
	 */
	ElementTable table;

	/**
	 * Creates the category menu for the specified table.
	 */
	public CategoryMenu(ElementTable table) {
		super(table);
		this.table = table;
	}

	// Document: documented in superclass.
	@Override
	public final String toString() {
		return this.getClass().getName();
	}

	// Document: documented in superclass.
	@Override
	public final void populateMenu(JPopupMenu menu) {
		// Initialize the menu.
		super.populateMenu(menu);

		// Initialize the category and the action listener.
		String resource = "Resources/Bundles/Element/Element";
		// Each label key is formed as category plus suffix, e.g. "Physical+Name".
		String suffix = "+Name";
		// The order must match category indices 0 to 5 in ElementTable.setCategoryEnabled and the
		// categoryEnabled array.
		String[] category =
				{"Physical", "Absolute", "Structure", "Rectangular", "Orbital", "Other"};
		CategoryMenuItemListener listener = new CategoryMenuItemListener(this, menu, category);

		// Remove all components from the menu except the last three.
		for (int i = menu.getComponentCount() - 3; --i >= 0;)
			menu.remove(i);

		// Create and insert each category menu item.
		JCheckBoxMenuItem menuItem;
		// The items are inserted at positions 0 to 5, ahead of the three items that are kept.
		for (int i = 0; i < category.length; i++) {
			menuItem = new JCheckBoxMenuItem(
					LabelResources.getLabelFromBundle(resource, category[i] + suffix, new Object[0]));
			menuItem.setSelected(table.categoryEnabled[i]);
			menuItem.setActionCommand(category[i]);
			menuItem.addActionListener(listener);
			menu.insert(menuItem, i);
		}
	}
}
