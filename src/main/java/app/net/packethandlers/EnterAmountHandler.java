/*
 * Switches the chat box to its amount prompt (chat mode 1), clears the login form's message and
 * redraws the chat pieces.
 */
package app.net.packethandlers;

import packet.PacketHandler;
import com.sytetec.Client;
import com.sytetec.e.b.extras.chat.ChatState;
import com.sytetec.f.Buffer;

/**
 * Handles ENTER_AMOUNT
 */
public final class EnterAmountHandler implements PacketHandler {

	@Override
	public final boolean handle(int length, Buffer buffer) {
		ChatState.forceVisible = false;
		ChatState.chatMode = 1;
		Client.loadingMessage = "";
		ChatState.refreshAll(false);

		return true;
	}

}
