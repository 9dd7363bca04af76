/*
 * Toggles the local player's NPC mask for the entry selected in NpcSearchFrame's list. It sends an
 * unmask command when that id is already the mask, and a mask command otherwise.
 */
package com.sytetec.swing;

import com.sytetec.Client;
import com.sytetec.ClientActions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listens for masking clicks
 */
final class MaskListener implements ActionListener {

	MaskListener(NpcSearchFrame frame) {
		this.frame = frame;
	}
	
	@Override
	public final void actionPerformed(ActionEvent evt) {
		int npcId = -1;
		// Entries read "id: name", so "12: name" yields 12. With no selection, npcId stays -1.
		if(frame.list != null && frame.list.getSelectedValue() != null)
			npcId = Integer.parseInt(frame.list.getSelectedValue().toString()
					.substring(0, frame.list.getSelectedValue().toString()
					.indexOf(":")));
		boolean isMasked = false;
		if(Client.localPlayer.npcMask != null && Client.localPlayer.npcMask.id == npcId)
			ClientActions.sendCommand("::pnpc");
		else {
			isMasked = true;
			ClientActions.sendCommand("::pnpc-"+npcId);
		}
		// The label follows the command just sent, not a later change to npcMask.
		frame.maskButton.setText(isMasked ? "Unmask" : "Mask");
	}

	private NpcSearchFrame frame;
	
}
