/*
 * Shows a popup built from a type byte, a counted list of strings and an optional chat room name.
 * A negative count or an out-of-range type skips the popup.
 */
package app.net.packethandlers;

import packet.PacketHandler;
import com.sytetec.ClientActions;
import com.sytetec.e.b.extras.PopupType;
import com.sytetec.f.Buffer;

/**
 * Handles MESSAGE_OPTIONS
 * Called to create a popup message
 */
public final class MessageOptionsHandler implements PacketHandler {

	@Override
	public final boolean handle(int length, Buffer buffer) {
		byte type = buffer.getByte();
		int count = buffer.getByte();
		// A negative count returns before the rest of the packet is read.
		if (count < 0)
			return true;
		String[] messages = new String[count];

		for (int x = 0; x < messages.length; x++) {
			messages[x] = buffer.readString();
		}
		
		// A flag of 1 means a room name string follows.
		byte joinChat = buffer.getByte();
		String roomName = null;
		if (joinChat == 1) {
			roomName = buffer.readString();
		}

		PopupType[] types = PopupType.values();
		// The type indexes PopupType.values(), so it depends on the enum's order.
		if (type < 0 || type >= types.length)
			return true;

		ClientActions.showPopup(types[type], roomName, messages);
		
		return true;
	}

}
