package app.net.packethandlers;

import packet.PacketHandler;
import com.sytetec.ClientActions;
import com.sytetec.f.Buffer;

/**
 * Handles SIDEBAR_OVERLAY
 * Called to show an interface over the sidebar, or none (65535).
 */
public final class SidebarOverlayHandler implements PacketHandler {

	@Override
	public final boolean handle(int length, Buffer buffer) {
		int interfaceId = buffer.readUnsignedShort();
		if (interfaceId == 65535)
			interfaceId = -1;
		ClientActions.setActiveTab(interfaceId);
		return true;
	}

}
