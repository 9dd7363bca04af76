/*
 * Updates the tile item piles from GROUND_ITEMS: a base tile, then entries read until the payload
 * ends.
 */
package app.net.packethandlers;

import packet.PacketHandler;
import com.sytetec.Client;
import com.sytetec.ClientActions;
import com.sytetec.f.Buffer;

/**
 * Handles GROUND_ITEMS
 */
public final class GroundItemsHandler implements PacketHandler {

	@Override
	public final boolean handle(int length, Buffer buffer) {
		Client.regionY = buffer.readUnsignedByte();
		Client.regionX = buffer.readShortAdd();
		// An entry type above 1 moves the position to the payload's end, which ends this loop.
		while (buffer.position < length)
			ClientActions.readObjectEntry(buffer, buffer.readUnsignedByte());

		return true;
	}
}
