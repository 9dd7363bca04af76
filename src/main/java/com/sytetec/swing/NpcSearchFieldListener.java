package com.sytetec.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.sytetec.archive.config.npc.NpcDefinition;

/**
 * Listens for input in the NPC search field
 */
final class NpcSearchFieldListener implements ActionListener {

	NpcSearchFieldListener(NpcSearchFrame frame) {
		this.frame = frame;
	}
	
	/**
	 * Runs on Enter in the search field. It follows the same steps as NpcSearchButtonListener, so a
	 * change here belongs in both.
	 */
	@Override
	public final void actionPerformed(ActionEvent evt) {
		String text = frame.searchField.getText().toLowerCase();
		frame.spawnButton.setEnabled(false);
		frame.maskButton.setEnabled(false);
		// The list is cleared and the buttons disabled before the empty check, so blank input
		// leaves an empty list.
		frame.listModel.removeAllElements();
		if(text.length() == 0)
			return;
		if(frame.searchByIdBox.isSelected()) {
			int id = -1;
			Object input = frame.getSearchInput();
			if(input == null)
				return;
			try {
				id = Integer.parseInt(input.toString());
			} catch(NumberFormatException e) {
				return;
			}
			// An id outside the definitions gives no result.
			if(id < 0 || id >= NpcDefinition.count)
				return;
			NpcDefinition npc = NpcDefinition.forId(id);
			frame.listModel.addElement(npc.id + ": "+npc.name);
		} else {
			for(int i = 0; i < NpcDefinition.count; i++) {
				NpcDefinition npc = NpcDefinition.forId(i);
				if(npc == null || npc.name == null)
					continue;
				// Case-insensitive substring match, and each row uses the loop index as its id.
				if(npc.name.toLowerCase().contains(text))
					frame.listModel.addElement(i+": "+npc.name);
			}
			frame.list.repaint();
		}
	}

	private NpcSearchFrame frame;
	
}
