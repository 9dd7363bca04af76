package com.sytetec.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.sytetec.archive.config.npc.NpcDefinition;

/**
 * Deals with listening for clicks on the search button in the Npc search frame
 */
final class NpcSearchButtonListener implements ActionListener {
				
	NpcSearchButtonListener(NpcSearchFrame frame) {
		this.frame = frame;
	}
	
	/**
	 * Handles clicks on the Search button and mirrors NpcSearchFieldListener step for step.
	 */
	@Override
	public final void actionPerformed(ActionEvent evt) {
		String text = frame.searchField.getText().toLowerCase();
		frame.spawnButton.setEnabled(false);
		frame.maskButton.setEnabled(false);
		frame.listModel.removeAllElements();
		if(text.length() == 0)
			return;
		if(frame.searchByIdBox.isSelected()) {
			int id = -1;
			Object input = frame.getSearchInput();
			if(input == null)
				return;
			try {
				// The input is already an Integer here, so parsing its text again yields the same
				// number.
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
				// Unused ids and ones without a name are skipped, and no match leaves the list
				// empty.
				if(npc == null || npc.name == null)
					continue;
				if(npc.name.toLowerCase().contains(text))
					frame.listModel.addElement(i+": "+npc.name);
			}
			frame.list.repaint();
		}
	}
	
	private NpcSearchFrame frame;

}
