/*
 * Switches the chat box to its name prompt (chat mode 2, where ENTER_AMOUNT sets 1), clears the
 * login message and redraws the chat.
 */
package app.net.packethandlers;

import packet.PacketHandler;
import com.sytetec.Client;
import com.sytetec.e.b.extras.chat.ChatState;
import com.sytetec.f.Buffer;

/**
 * Handles ENTER_NAME
 */
public final class EnterNameHandler implements PacketHandler {

	@Override
	public final boolean handle(int length, Buffer buffer) {
		ChatState.forceVisible = false;
		ChatState.chatMode = 2;
		Client.loadingMessage = "";
		ChatState.refreshAll(false);
		return true;
	}

}
