/*
 * Fills the search window's list when Enter is pressed in the search field, with either the one
 * definition whose id was typed or every definition whose name contains the text.
 */
package com.sytetec.swing;

import com.sytetec.archive.config.types.item.ItemDefinition;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SearchFieldListener implements ActionListener {
	
	private ItemSearchFrame owner;
	
	SearchFieldListener(ItemSearchFrame frame) {
		this.owner = frame;
	}

	@Override
	public final void actionPerformed(ActionEvent arg0) {

		final ItemSearchFrame frame = owner;
		String searchValue = frame.searchField.getText().toLowerCase();
		// Each search first disables Spawn and clears the old results, so an empty text leaves the
		// list empty.
		frame.spawnButton.setEnabled(false);	
		frame.listModel.removeAllElements();

		if (searchValue.length() == 0) {
			return;
		}

		if (frame.searchByIdBox.isSelected()) {
			int id;
			try {
				Object value = frame.getSearchValue();
				if (value == null) {
					return;
				}
				id = Integer.parseInt(value.toString());
			} catch (NumberFormatException e) {
				return;
			}
			// An id outside the definitions gives no result.
			if (id < 0 || id >= ItemDefinition.getCount()) {
				return;
			}
			ItemDefinition d = ItemDefinition.forId(id);
			frame.listModel.addElement(d.id + ": " + d.name);
			return;
		}

		for (int i = 0; i < ItemDefinition.getCount(); i++) {
			ItemDefinition defs = ItemDefinition.forId(i);
			if (defs != null && defs.name != null) {
				// Both sides are lowercased, so "cape" matches a name "Red Cape"; entries with no
				// definition or no name are skipped.
				if (defs.name.toLowerCase().contains(searchValue))
					frame.listModel.addElement(i + ": " + defs.name);
			}
		}
		frame.list.repaint();

	}
}
