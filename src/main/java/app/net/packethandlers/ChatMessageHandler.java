/*
 * Routes one server text message by its content. Yell text goes to chat as-is. Private-chat mode
 * sends everything to the private log. Otherwise the suffix tags pick trade, duel or challenge
 * requests, PvP zone flags or an autocast reset, and anything untagged becomes a plain chat line.
 */
package app.net.packethandlers;

import packet.PacketHandler;
import com.sytetec.Client;
import com.sytetec.ClientActions;
import com.sytetec.f.Buffer;
import com.sytetec.input.StringUtils;

/**
 * Handles CHAT_MESSAGE
 */
public final class ChatMessageHandler implements PacketHandler {

	@Override
	public final boolean handle(int length, Buffer buffer) {
		String message = buffer.readString();

		// Checked first, so a yell line is never read as private chat or as a tagged request.
		if (message.contains("[Yell]")) {
			ClientActions.addChatMessage("", message, 0);
			return true;
		}

		// While privateChat is set, tagged suffixes are not interpreted at all.
		if (Client.privateChat)
			ClientActions.addPrivateMessage(message, false);
		else if (message.endsWith(":tradereq:")) {
			// The requester is everything before the first colon, so "bob:tradereq:" gives "bob".
			String requester = message.substring(0, message.indexOf(":"));
			long hash = StringUtils.nameToLong(requester);
			boolean ignore = false;
			// Each request type matches the sender's name hash against the ignore list and shows
			// the request only if there is no match and requestBlock is 0.
			for (int idx = 0; idx < Client.ignoreCount; idx++)
				if (Client.ignoreHashes[idx] == hash)
					ignore = true;
			if (!ignore && Client.requestBlock == 0)
				ClientActions.addChatMessage(StringUtils.capitalize(requester),
						"wishes to trade with you.", 4);
		} else if (message.endsWith(":duelreq:")) {
			String requester = message.substring(0, message.indexOf(":"));
			long hash = StringUtils.nameToLong(requester);
			boolean ignore = false;
			for (int idx = 0; idx < Client.ignoreCount; idx++)
				if (Client.ignoreHashes[idx] == hash)
					ignore = true;
			if (!ignore && Client.requestBlock == 0)
				ClientActions.addChatMessage(requester, "wishes to duel with you.", 8);
		} else if (message.endsWith(":chalreq:")) {
			String requester = message.substring(0, message.indexOf(":"));
			long hash = StringUtils.nameToLong(requester);
			boolean ignore = false;
			for (int idx = 0; idx < Client.ignoreCount; idx++)
				if (Client.ignoreHashes[idx] == hash)
					ignore = true;
			if (!ignore && Client.requestBlock == 0) {
				// Drops the 9 characters of ":chalreq:": "bob:hi:chalreq:" yields "hi".
				String challenge = message.substring(message.indexOf(":") + 1,
						message.length() - 9);
				ClientActions.addChatMessage(requester, challenge, 8);
			}
		} else if (message.endsWith(":hotzone:")) {
			// hotZone and safeZone together encode three states: hot and unsafe, hot and safe, or
			// neither.
			Client.hotZone = true;
			Client.safeZone = false;
		} else if (message.endsWith(":safezone:")) {
			Client.hotZone = true;
			Client.safeZone = true;
		} else if (message.endsWith(":killpvp:")) {
			Client.hotZone = false;
			Client.safeZone = false;
		} else if (message.endsWith(":resetautocast:")) {
			Client.autocastEnabled = false;
			Client.autocastSpell = 0;
		} else {
			ClientActions.addChatMessage("", message, 0);
		}
		
		return true;
	}

}
