/*
 * Reads three bytes it does not keep, then refreshes the chat state.
 */
package app.net.packethandlers;

import packet.PacketHandler;
import com.sytetec.e.b.extras.chat.ChatState;
import com.sytetec.f.Buffer;

/**
 * Handles PLAIN_REFRESH
 */
public final class PlainRefreshHandler implements PacketHandler {

	@Override
	public final boolean handle(int length, Buffer buffer) {
		// The three bytes are read only to consume the payload.
		buffer.readUnsignedByte();
		buffer.readUnsignedByte();
		buffer.readUnsignedByte();
		ChatState.refreshAll(false);
		return true;
	}

}
