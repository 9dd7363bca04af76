/*
 * Shows a player's public chat line unless blocked. The sender's name hash and rank byte are read
 * first. Ranks 0 and 1 are checked against the ignore list, and requestBlock 0 is needed to show
 * any line.
 */
package app.net.packethandlers;

import packet.PacketHandler;
import com.sytetec.Client;
import com.sytetec.ClientActions;
import com.sytetec.client.ChatFilter;
import com.sytetec.config.Rank;
import com.sytetec.f.Buffer;
import com.sytetec.input.StringUtils;
import com.sytetec.music.MusicPlayer;
import com.sytetec.render.SpriteDraw;

/**
 * Handles PUBLIC_CHAT
 */
public final class PublicChatHandler implements PacketHandler {

	@Override
	public final boolean handle(int length, Buffer buffer) {
		long hashed_username = buffer.getLong();
		int client_rank = buffer.readUnsignedByte();
		boolean ignore = false;

		// Players above rank 1 are never filtered by the ignore list.
		if (client_rank <= 1)
			for (int idx = 0; idx < Client.ignoreCount; idx++)
				if (Client.ignoreHashes[idx] == hashed_username)
					ignore = true;

		if (!ignore && Client.requestBlock == 0)
			try {
				// Text length is the packet length minus 9: the 8-byte hash plus the 1-byte rank.
				String message = ChatFilter.censor(SpriteDraw.decodeText(length - 9,
						buffer));

				// Ranked senders get a rank prefix and chat type 7; rank 0 uses type 3.
				if (client_rank != 0)
					ClientActions.addChatMessage(
							Rank.getPrefix(client_rank)
									+ StringUtils.formatName(StringUtils
											.longToName(hashed_username)),
							message, 7);
				else
					ClientActions.addChatMessage(StringUtils
							.formatName(StringUtils.longToName(hashed_username)),
							message, 3);
			} catch (Exception exception) {
				// A decoding failure is reported and the line is dropped; the handler still
				// returns true.
				MusicPlayer.reportError("chat decoding 1");
			}

		return true;
	}
}
