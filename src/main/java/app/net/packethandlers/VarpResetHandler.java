/*
 * Zeroes each varp whose id is listed as a short in VARP_RESET's payload, read until length, then
 * closes the right-click menu.
 */
package app.net.packethandlers;

import packet.PacketHandler;
import com.sytetec.BaseFrame;
import com.sytetec.ClientActions;
import com.sytetec.f.Buffer;

/**
 * Handles VARP_RESET
 */
public final class VarpResetHandler implements PacketHandler {

	@Override
	public final boolean handle(int length, Buffer buffer) {
		ClientActions.handleReset(length, buffer);

		BaseFrame.menuVisible = false;
		return true;
	}
}
