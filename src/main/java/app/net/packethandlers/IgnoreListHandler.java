/*
 * Replaces the ignore list with the name hashes in the packet, one 8-byte long per entry.
 */
package app.net.packethandlers;

import packet.PacketHandler;
import com.sytetec.Client;
import com.sytetec.f.Buffer;

/**
 * Handles IGNORE_LIST
 */
public final class IgnoreListHandler implements PacketHandler {

	@Override
	public final boolean handle(int length, Buffer buffer) {
		// Length 24 gives 3 entries; trailing bytes short of 8 are ignored.
		Client.ignoreCount = length / 8;

		// Clamps the count to the array capacity, so extra hashes are left unread.
		if (Client.ignoreCount >= Client.ignoreHashes.length)
			Client.ignoreCount = Client.ignoreHashes.length;

		for (int idx = 0; idx < Client.ignoreCount; idx++)
			Client.ignoreHashes[idx] = buffer.getLong();

		return true;
	}

}
