/*
 * Toggles one column category of the CategoryMenu's ElementTable when one of that menu's check-box
 * items is clicked, matching the item's action command against the category names.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

final class CategoryMenuItemListener implements ActionListener {

	private CategoryMenu owner;

	private JPopupMenu menu;
	private String[] category;

	CategoryMenuItemListener(CategoryMenu owner, JPopupMenu menu, String[] category) {
		this.owner = owner;
		this.menu = menu;
		this.category = category;
	}

	// Document: documented in superclass.
	@Override
	public final void actionPerformed(ActionEvent event) {
		// Keep the menu open and toggle the chosen column category.
		menu.setVisible(true);
		String action = event.getActionCommand();
		// Index i lines up with table.categoryEnabled, so "Structure" at index 2 flips columns 12
		// to 16; an unmatched command flips nothing.
		for (int i = 0; i < category.length; i++)
			if (action.equals(category[i])) {
				owner.table.setCategoryEnabled(i, !owner.table.categoryEnabled[i]);
			}
	}
}
