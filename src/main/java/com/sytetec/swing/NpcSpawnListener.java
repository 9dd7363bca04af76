/*
 * Sends a spawn command for the NPC selected in NpcSearchFrame's list, taking the id from the text
 * before the colon; for example, "12: name" gives "::npc-12".
 */
package com.sytetec.swing;

import com.sytetec.ClientActions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listens for spawn button click in Npc search window
 */
final class NpcSpawnListener implements ActionListener {

	NpcSpawnListener(NpcSearchFrame frame) {
		this.frame = frame;
	}
	
	@Override
	public final void actionPerformed(ActionEvent evt) {
		int npcId = -1;
		if(frame.list != null && frame.list.getSelectedValue() != null)
			npcId = Integer.parseInt(frame.list.getSelectedValue().toString()
					.substring(0, frame.list.getSelectedValue().toString()
					.indexOf(":")));
		ClientActions.sendCommand("::npc-"+npcId);
	}

	private NpcSearchFrame frame;
	
}
