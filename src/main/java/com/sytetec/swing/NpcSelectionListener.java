/*
 * Fills NpcSearchFrame's information fields when the list selection changes. It parses the id
 * before the colon of the selected "id: name" entry, enables Spawn and Mask, and labels Mask by
 * whether the local player's current mask has that id.
 */
package com.sytetec.swing;

import com.sytetec.Client;
import com.sytetec.archive.config.npc.NpcDefinition;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Listens for npc selection
 */
final class NpcSelectionListener implements ListSelectionListener {

	NpcSelectionListener(NpcSearchFrame frame) {
		this.frame = frame;
	}

	@Override
	public final void valueChanged(ListSelectionEvent evt) {
		int npcId = -1;
		if(frame.list != null && frame.list.getSelectedValue() != null)
			npcId = Integer.parseInt(frame.list.getSelectedValue().toString()
					.substring(0, frame.list.getSelectedValue().toString()
					.indexOf(":")));
		// A cleared selection, as after a new search, leaves npcId at -1, so the fields keep their
		// old text.
		if(npcId != -1) {
			frame.spawnButton.setEnabled(true);
			frame.maskButton.setEnabled(true);
			boolean isMasked = (Client.localPlayer.npcMask != null && Client.localPlayer.npcMask.id == npcId);
			frame.maskButton.setText(isMasked ? "Unmask" : "Mask");
			NpcDefinition data = NpcDefinition.forId(npcId);
			frame.nameField.setText(data.name);
			frame.combatLevelField.setText(data.combatLevel+"");
			frame.standAnimField.setText(data.standAnimId+"");
			frame.walkAnimField.setText(data.walkAnimId+"");
			frame.tileSizeField.setText(data.size+"");
		}
	}

	private NpcSearchFrame frame;
	
}
