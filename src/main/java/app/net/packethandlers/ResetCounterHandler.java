/*
 * Sets the client's resetCounter to 0.
 */
package app.net.packethandlers;

import packet.PacketHandler;
import com.sytetec.Client;
import com.sytetec.f.Buffer;

/**
 * Handles RESET_COUNTER
 */
public final class ResetCounterHandler implements PacketHandler {

	@Override
	public final boolean handle(int length, Buffer buffer) {
		Client.resetCounter = 0;
		return true;
	}

}
