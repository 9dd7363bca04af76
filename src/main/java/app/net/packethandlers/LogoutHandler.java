/*
 * Logs the client out when the server sends a logout packet.
 */
package app.net.packethandlers;

import packet.PacketHandler;
import com.sytetec.ClientActions;
import com.sytetec.f.Buffer;

/**
 * Handles LOGOUT
 * Called when logging out.
 */
public final class LogoutHandler implements PacketHandler {
	@Override
	public final boolean handle(int length, Buffer buffer) {
		ClientActions.logout();
		// The only result of false in these handlers; the caller sees it as a stop.
		return false;
	}
}
