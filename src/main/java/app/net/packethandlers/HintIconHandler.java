/*
 * Reads HINT_ICON into Client's hint fields: a type byte, then an NPC index (1), a tile with
 * offset and height (2 to 6) or a player index (10); other types read nothing more.
 */
package app.net.packethandlers;

import packet.PacketHandler;
import com.sytetec.Client;
import com.sytetec.actor.Npc;
import com.sytetec.actor.Player;
import com.sytetec.f.Buffer;

/**
 * Handles HINT_ICON
 * Called to set the hint icon: on an NPC, a tile or a player.
 */
public final class HintIconHandler implements PacketHandler {

	@Override
	public final boolean handle(int length, Buffer buffer) {
		Client.hintIconType = buffer.readUnsignedByte();
		if (Client.hintIconType == 1)
			Npc.npcCounter = buffer.readUnsignedShort();
		// Types 2 to 6 pick where in the tile the icon sits: 2 the middle (64, 64), 3 and 4 the
		// two x edges, 5 and 6 the two y edges.
		if (Client.hintIconType >= 2 && Client.hintIconType <= 6) {
			if (Client.hintIconType == 2) {
				Client.hintOffsetX = 64;
				Client.hintOffsetY = 64;
			}
			if (Client.hintIconType == 3) {
				Client.hintOffsetX = 0;
				Client.hintOffsetY = 64;
			}
			if (Client.hintIconType == 4) {
				Client.hintOffsetX = 128;
				Client.hintOffsetY = 64;
			}
			if (Client.hintIconType == 5) {
				Client.hintOffsetX = 64;
				Client.hintOffsetY = 0;
			}
			if (Client.hintIconType == 6) {
				Client.hintOffsetX = 64;
				Client.hintOffsetY = 128;
			}
			// Folded to 2 once the offset is set, so a tile type cannot reach the type 10 check
			// below.
			Client.hintIconType = 2;
			Client.hintTileX = buffer.readUnsignedShort();
			Client.hintTileY = buffer.readUnsignedShort();
			Client.hintHeight = buffer.readUnsignedByte();
		}
		if (Client.hintIconType == 10)
			Player.playerIndex = buffer.readUnsignedShort();

		return true;
	}
}
