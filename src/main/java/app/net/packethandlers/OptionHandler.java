package app.net.packethandlers;

import packet.PacketHandler;
import com.sytetec.Client;
import com.sytetec.f.Buffer;

/**
 * Handles OPTION
 * Called to set the display mode.
 */
public final class OptionHandler implements PacketHandler {

	@Override
	public final boolean handle(int length, Buffer buffer) {
		Client.displayMode = buffer.readUnsignedByte();
		
		return true;
	}

}
