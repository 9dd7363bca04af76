/*
 * Adds a chat line from a server packet with a sender name, formatted text and a chatPrefix short,
 * read in that order, as chat type 13.
 */
package app.net.packethandlers;

import packet.PacketHandler;
import com.sytetec.Client;
import com.sytetec.ClientActions;
import com.sytetec.f.Buffer;
import com.sytetec.render.SpriteDraw;

/**
 * Handles CHAT_NAME
 */
public final class ChatNameHandler implements PacketHandler {
	
	@Override
	public final boolean handle(int pktSize, Buffer buffer) {
		String name = buffer.readString();
		String packed = SpriteDraw.formatText(buffer.readString());
		// chatPrefix is stored globally before the line is added.
		Client.chatPrefix = buffer.readUnsignedShort();
		ClientActions.addChatMessage(name, packed, 13);
		return true;
	}
}
