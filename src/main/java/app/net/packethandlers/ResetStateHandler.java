/*
 * Returns the interface to its default state. It closes the sidebar overlay, sub-interface and
 * main interface, sets the chat mode to 0 and clears a pending click.
 */
package app.net.packethandlers;

import packet.PacketHandler;
import com.sytetec.BaseFrame;
import com.sytetec.Client;
import com.sytetec.e.b.extras.chat.ChatState;
import com.sytetec.graphics.widgets.extras.sidebar.SidebarPanels;
import com.sytetec.f.Buffer;
import com.sytetec.render.SpriteDraw;

/**
 * Handles RESET_STATE
 * Called to reset most interface states.
 */
public final class ResetStateHandler implements PacketHandler {
	@Override
	public final boolean handle(int length, Buffer buffer) {
		// Redraws and the sprite update happen only if an overlay was open.
		if (Client.sidebarOverlayId != -1) {
			Client.sidebarOverlayId = -1;
			SidebarPanels.redrawTabInterface = true;
			SidebarPanels.redrawNeeded = true;
			SpriteDraw.update();
		}
		if (Client.openSubInterface != -1) {
			Client.openSubInterface = -1;
			ChatState.refreshAll(false);
		}
		
		// Chat may refresh twice in one call if a sub-interface was also open.
		if (ChatState.chatMode != 0) {
			ChatState.chatMode = 0;
			ChatState.refreshAll(false);
		}

		// The main interface and the pending click are cleared every time.
		Client.openMainInterface = -1;
		BaseFrame.clickPending = false;

		return true;
	}

}
