/*
 * Constructing it loads two chat sprites through ClientActions; it keeps no reference to them.
 */
package com.sytetec.e.b.extras.chat;

import com.sytetec.ClientActions;

public final class ChatSpriteLoader {

	public ChatSpriteLoader() {
		ClientActions.loadSprite("cachesprites", "88");
		ClientActions.loadSprite("chatbackground");
	}

}
