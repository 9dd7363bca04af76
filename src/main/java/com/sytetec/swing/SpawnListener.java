/*
 * Sends an "::item-" command with the id of the item selected in the search window's list.
 */
package com.sytetec.swing;

import com.sytetec.ClientActions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SpawnListener implements ActionListener{
	
	private ItemSearchFrame owner;

	SpawnListener(ItemSearchFrame frame) {
		this.owner = frame;
	}
	
	@Override
	public final void actionPerformed(ActionEvent arg0) {
		int id = -1;
		if (owner.list != null && owner.list.getSelectedValue() != null) {
			// The id is read from before the colon of the selected entry; with nothing selected it
			// stays -1.
			id = Integer.parseInt(owner.list.getSelectedValue().toString().substring(0, owner.list.getSelectedValue().toString().indexOf(":")));
		}
		ClientActions.sendCommand("::item-" + id);
	}
	
}
