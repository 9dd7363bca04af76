/*
 * Consumes NO_OP by reading nothing and reporting it handled.
 */
package app.net.packethandlers;

import packet.PacketHandler;
import com.sytetec.f.Buffer;

/**
 * Handles NO_OP
 * Does nothing
 */
public final class NoOpHandler implements PacketHandler {

	@Override
	public final boolean handle(int length, Buffer buffer) {
		return true;
	}

}
