/*
 * Switches the sidebar to the interface read from the packet and stores the tab id that follows
 * it.
 */
package app.net.packethandlers;

import packet.PacketHandler;
import com.sytetec.Client;
import com.sytetec.ClientActions;
import com.sytetec.f.Buffer;

/**
 * Handles SET_TAB
 */
public final class SetTabHandler implements PacketHandler {

	@Override
	public final boolean handle(int length, Buffer buffer) {
		// The interface id comes before the tab id, each in its own encoding.
		int sidebarInterface = buffer.readIntMixed();
		int tabID = buffer.readShortSigned();
		ClientActions.setActiveTab(sidebarInterface);
		Client.currentTab = tabID;
		return true;
	}

}
