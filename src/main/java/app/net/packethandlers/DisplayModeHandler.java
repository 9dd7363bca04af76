package app.net.packethandlers;

import packet.PacketHandler;
import com.sytetec.Client;
import com.sytetec.f.Buffer;

/**
 * Handles DISPLAY_MODE
 * Called to set the display mode.
 */
public final class DisplayModeHandler implements PacketHandler {

	@Override
	public final boolean handle(int length, Buffer buffer) {
		Client.displayMode = buffer.readUnsignedByte();
		
		return true;
	}

}
