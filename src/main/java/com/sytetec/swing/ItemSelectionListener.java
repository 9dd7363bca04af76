/*
 * Shows the sprite of the item picked in the search window's list and, for players with rights
 * above zero, enables its Spawn button.
 */
package com.sytetec.swing;

import com.sytetec.Client;
import com.sytetec.archive.config.types.item.ItemDefinition;
import com.sytetec.render.Sprite;
import com.sytetec.render.SpriteDraw;

import javax.swing.ImageIcon;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class ItemSelectionListener implements ListSelectionListener {
	
	private ItemSearchFrame owner;
	
	ItemSelectionListener(ItemSearchFrame frame) {
		this.owner = frame;
	}

	@Override
	public final void valueChanged(ListSelectionEvent event) {
		int id = -1;
		if (owner.list != null && owner.list.getSelectedValue() != null) {
			// The id is the text before the first colon of the "id: name" entry, so "12: Cape"
			// gives 12.
			id = Integer.parseInt(owner.list.getSelectedValue().toString().substring(0, owner.list.getSelectedValue().toString().indexOf(":")));
		}
		if (id == -1) {
			return;
		}

		Sprite sprite = ItemDefinition.getSprite(id, 1L, 0);
		// Nothing changes when no sprite is found.
		if (owner.itemIcon != null && sprite != null) {
			if (Client.playerRights > 0) {
				owner.spawnButton.setEnabled(true);
			}
			owner.itemIcon.setIcon(new ImageIcon(SpriteDraw.toFilteredImage(sprite)));
		}
	}
	
}
