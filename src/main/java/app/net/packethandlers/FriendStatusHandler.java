/*
 * Updates the friends list from one status packet holding a name hash and a world byte. A known
 * friend whose world changed gets the new world and a login or logout chat line. An unknown hash
 * is appended while fewer than 200 friends are stored. The three parallel arrays are then
 * bubble-sorted together so friends on the current world come first and offline ones (world 0)
 * last.
 */
package app.net.packethandlers;

import packet.PacketHandler;
import com.sytetec.Client;
import com.sytetec.ClientActions;
import com.sytetec.graphics.widgets.extras.sidebar.SidebarPanels;
import com.sytetec.f.Buffer;
import com.sytetec.input.StringUtils;
import com.sytetec.world.WorldList;

/**
 * Handles FRIEND_STATUS
 * Called to update a friend's login/world status.
 */
public final class FriendStatusHandler implements PacketHandler {

	@Override
	public final boolean handle(int length, Buffer buffer) {
		// The name is built from the hash before the search and is also the "not found" marker.
		long hashed_username = buffer.getLong();
		int world = buffer.readUnsignedByte();
		String name = StringUtils.formatName(StringUtils.longToName(hashed_username));

		for (int idx = 0; idx < Client.friendCount; idx++) {
			if (hashed_username == Client.friendHashes[idx]) {
				if (Client.friendWorlds[idx] != world) {
					Client.friendWorlds[idx] = world;
					SidebarPanels.redrawTabInterface = true;

					// Worlds 1 to 9 update the entry without any chat line.
					if (world >= 10)
						ClientActions.addChatMessage("",
								name + " has logged in.", 5);

					if (world == 0)
						ClientActions.addChatMessage("", name
								+ " has logged out.", 5);
				}

				// Nulling the name marks the hash as already listed, which stops the append below.
				name = null;
			}
		}

		if (name != null && Client.friendCount < 200) {
			Client.friendHashes[Client.friendCount] = hashed_username;
			Client.friendNames[Client.friendCount] = name;
			Client.friendWorlds[Client.friendCount] = world;
			Client.friendCount++;
			SidebarPanels.redrawTabInterface = true;
		}

		// Bubble friends on the current world to the front and offline friends to the back
		int finished = 0;
		// Repeats passes until a pass makes no swap. Hashes, names and worlds are swapped together
		// so the arrays stay aligned.
		while (finished == 0) {
			finished = 1;
			// Swaps when the right neighbour is on the current world and the left is not, or when
			// the left is offline and the right is online.
			for (int pos = 0; pos < Client.friendCount - 1; pos++)
				if ((Client.friendWorlds[pos] != WorldList.getCurrentWorld().getId()
						&& Client.friendWorlds[pos + 1] == WorldList.getCurrentWorld().getId())
						|| (Client.friendWorlds[pos] == 0 && Client.friendWorlds[pos + 1] != 0)) {
					int tempWorld = Client.friendWorlds[pos];
					Client.friendWorlds[pos] = Client.friendWorlds[pos + 1];
					Client.friendWorlds[pos + 1] = tempWorld;
					String tempName = Client.friendNames[pos];
					Client.friendNames[pos] = Client.friendNames[pos + 1];
					Client.friendNames[pos + 1] = tempName;
					long tempHash = Client.friendHashes[pos];
					Client.friendHashes[pos] = Client.friendHashes[pos + 1];
					Client.friendHashes[pos + 1] = tempHash;
					SidebarPanels.redrawTabInterface = true;
					finished = 0;
				}
		}

		return true;
	}
}
