/*
 * Opens the sub-interface whose id is read from the packet. It also closes any sidebar overlay and
 * the main interface, refreshes chat and clears a pending click.
 */
package app.net.packethandlers;

import packet.PacketHandler;
import com.sytetec.BaseFrame;
import com.sytetec.Client;
import com.sytetec.e.b.extras.chat.ChatState;
import com.sytetec.graphics.widgets.extras.sidebar.SidebarPanels;
import com.sytetec.f.Buffer;

/**
 * Handles INTERFACE_OPEN
 */
public final class InterfaceOpenHandler implements PacketHandler {
	
	@Override
	public final boolean handle(int length, Buffer buffer) {
		int subInterface = buffer.readUnsignedShort();
		// The interface id is passed straight to setCursorType.
		BaseFrame.setCursorType(subInterface);
		
		if (Client.sidebarOverlayId != -1) {
			Client.sidebarOverlayId = -1;
			SidebarPanels.redrawTabInterface = true;
			SidebarPanels.redrawNeeded = true;
		}
		
		// Only one of main and sub interface is open here; the main one is cleared.
		Client.openMainInterface = -1;
		Client.openSubInterface = subInterface;
		ChatState.refreshAll(false);
		BaseFrame.clickPending = false;
		
		return true;
	}
}
