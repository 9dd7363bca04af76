/*
 * Clears an 8 by 8 tile area, whose origin is read from the packet, on the current plane. Ground
 * items on those tiles are removed, and spot animations inside the area have their frame counters
 * reset.
 */
package app.net.packethandlers;

import packet.PacketHandler;
import com.sytetec.BaseFrame;
import com.sytetec.Client;
import com.sytetec.ClientActions;
import com.sytetec.scene.actor.effects.SpotAnimation;
import com.sytetec.f.Buffer;

/**
 * Handles MAP_REGION_CLEAR
 */
public final class MapRegionClearHandler implements PacketHandler {

	@Override
	public final boolean handle(int length, Buffer buffer) {
		// regionX and regionY stay set after this packet, not just for the loop.
		Client.regionX = buffer.readShortAdd();
		Client.regionY = buffer.readShortLE();

		// Covers x from regionX to regionX+7 and y likewise, 64 tiles in all.
		for (int x = Client.regionX; x < Client.regionX + 8; x++)
			for (int y = Client.regionY; y < Client.regionY + 8; y++)
				if (Client.groundItems[Client.plane][x][y] != null) {
					Client.groundItems[Client.plane][x][y] = null;
					// clearTile is called only for tiles that held ground items.
					ClientActions.clearTile(x, y);
				}

		// Walks the shared entity queue with its cursor and casts every entry to SpotAnimation.
		for (SpotAnimation spot_anim = (SpotAnimation) BaseFrame.entityQueue
				.cursorFirst(); spot_anim != null; spot_anim = (SpotAnimation) BaseFrame.entityQueue.cursorNext())
			if (spot_anim.x >= Client.regionX
					&& spot_anim.x < Client.regionX + 8
					&& spot_anim.y >= Client.regionY
					&& spot_anim.y < Client.regionY + 8
					&& spot_anim.plane == Client.plane)
				spot_anim.frameCounter = 0;

		return true;
	}
}
