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
		int info = buffer.readUnsignedShort();
		if (info == 65535)
			info = -1;
		ClientActions.setActiveTab(info);
		return true;
	}

}
