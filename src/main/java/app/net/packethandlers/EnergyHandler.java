/*
 * Stores the run energy value sent by the server and asks for a sidebar redraw while gameState is
 * 12.
 */
package app.net.packethandlers;

import packet.PacketHandler;
import com.sytetec.Client;
import com.sytetec.graphics.widgets.extras.sidebar.SidebarPanels;
import com.sytetec.f.Buffer;

/**
 * Handles ENERGY
 * Called to update the player's run energy.
 */
public final class EnergyHandler implements PacketHandler {

	@Override
	public final boolean handle(int length, Buffer buffer) {
		if (Client.gameState == 12)
			SidebarPanels.redrawTabInterface = true;

		// getByte is signed, so values above 127 arrive negative.
		Client.runEnergy = buffer.getByte();

		return true;
	}
}
