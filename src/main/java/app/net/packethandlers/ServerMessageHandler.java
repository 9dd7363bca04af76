/*
 * Passes the whole message payload and its length to handleServerMessage.
 */
package app.net.packethandlers;

import packet.PacketHandler;
import com.sytetec.ClientActions;
import com.sytetec.f.Buffer;

/**
 * Handles SERVER_MESSAGE
 */
public final class ServerMessageHandler implements PacketHandler {

	@Override
	public final boolean handle(int length, Buffer buffer) {
		// The length lets the callee know where the payload ends.
		ClientActions.handleServerMessage(buffer, length);
		return true;
	}
}
