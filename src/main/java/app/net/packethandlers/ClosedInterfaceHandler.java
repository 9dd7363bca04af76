package app.net.packethandlers;

import packet.PacketHandler;
import com.sytetec.ClientActions;
import com.sytetec.f.Buffer;

/**
 * Handles CLOSE_INTERFACE
 * Called when an interface is closed.
 */
public final class ClosedInterfaceHandler implements PacketHandler {

	@Override
	public final boolean handle(int length, Buffer buffer) {
		int info = buffer.readUnsignedShort();
		if (info == 65535)
			info = -1;
		ClientActions.setActiveTab(info);
		return true;
	}

}
