package com.sytetec.ui;

import com.sytetec.Client;
import com.sytetec.ClientActions;
import com.sytetec.render.SpriteDraw;
import com.sytetec.ui.screen.ScreenManager;
import com.sytetec.input.KeyboardInput;
import com.sytetec.input.StringUtils;

/**
 * Input field whose focus is held in the shared Client.focusedField. Only the focused field reads
 * keys.
 */
public final class TextField {

	/**
	 * The title displayed above this field.
	 */
	private String title;

	/**
	 * The string displayed inside this field.
	 */
	private String value;

	/**
	 * The unique id of this field.
	 */
	private int focusId;

	/**
	 * The x coordinate of this field.
	 */
	private int x;

	/**
	 * The y coordinate of this field.
	 */
	private int y;

	/**
	 * The width of this field.
	 */
	private int width;

	/**
	 * The maximum amount of characters that can be typed into this field.
	 */
	private int maxLength;

	/**
	 * If text should be censored or not.
	 */
	private boolean hidden;

	/**
	 * Disposes of all the resources used by this field so that they can be
	 * garbage collected.
	 */
	public final void dispose() {
		title = null;
		value = null;
	}

	/**
	 * Renders this widget on screen.
	 *
	 * @param x - The x offset.
	 * @param y - The y offset.
	 */
	public final void render(int x, int y) {
		if(this.x != x) {
			this.x = x;
		}
		if(this.y != y) {
			this.y = y;
		}

		Client.fonts[8].drawText(title + ":", x, y - 5, 0xf3b13f, 256, false);
		SpriteDraw.drawSprite(Client.fieldSprites[0], x, y);
		int k = x + Client.fieldSprites[0].drawWidth;
		// Same cap-and-middle fill as the buttons, using the fixed width of 173.
		for(int l = 0; l < width - (Client.fieldSprites[0].drawWidth + Client.fieldSprites[2].drawWidth); l++, k++) {
			SpriteDraw.drawSprite(Client.fieldSprites[1], k, y);
		}
		SpriteDraw.drawSprite(Client.fieldSprites[2], x + width - Client.fieldSprites[2].drawWidth, y);
		// The caret blinks, showing for 20 of every 40 loop cycles. It appears only on the focused
		// field and not while logging in.
		Client.fonts[8].drawText(
				(hidden ? StringUtils.mask(value) : value) + (Client.focusedField == focusId & Client.loopCycle % 40 < 20 && (Client.loggingIn == false) ? "|" : ""),
				x + 6, y + 21, 0xffffff, 256, true);
	}

	/**
	 * Handles all the input actions for this field.
	 *
	 * @param x The x offset.
	 * @param y The y offset.
	 */
	public final void handleInput(int x, int y) {
		if(!ScreenManager.initialized) return;
		// Clicks are ignored until the field has been rendered once.
		if(this.x != -1 && this.y != -1) {
			// A focused field keeps the login screen redrawing every cycle so the caret blink
			// shows.
			if(Client.focusedField == focusId && !Client.loggingIn) {
				ScreenManager.loginScreen.setReady(true);
			}
			// A click inside an unfocused field takes focus. A press outside this field while it
			// is focused clears focus to -1.
			boolean inside = SpriteDraw.isPressedIn(x + this.x, x + this.x + width, y + this.y, y + this.y + 27);
			if(SpriteDraw.pressState == 1 && inside && Client.focusedField != focusId) {
				Client.focusedField = focusId;
				ScreenManager.loginScreen.setReady(true);
			} else if(SpriteDraw.pressState == 1 && !inside && Client.focusedField == focusId) {
				Client.focusedField = -1;
			}
		}
		if(Client.focusedField == focusId) {
			int key = -1;
			// Drains the queued keys this cycle while this field keeps focus; after a Tab the rest
			// go to the next field.
			while(Client.focusedField == focusId && (key = KeyboardInput.readChar()) != -1) {
				boolean valid = false;
				for(int i = 0;i < Client.allowedChars.length();i++) {
					if(key == Client.allowedChars.charAt(i)) {
						valid = true;
						break;
					}
				}
				// Code 8 is backspace. It is ignored on an empty value.
				if(key == 8 && value.length() > 0) {
					value = value.substring(0, value.length() - 1);
				}
				// Tab, line feed or carriage return moves from field 0 to field 1. On field 1 it
				// starts a login unless one is running.
				if(key == 9 || key == 10 || key == 13) {
					switch(focusId) {
					case 0:
						Client.focusedField = 1;
						break;

					case 1:
						if(!Client.loggingIn) {
							Client.loggingIn = true;
							ClientActions.login(false);
						}
						break;
					}
				}
				// Only characters listed in Client.allowedChars are appended.
				if(valid) {
					value += ((char)key);
				}
				// Truncating after the append keeps the length at most maxLength.
				if(value != null && value.length() > maxLength) {
					value = value.substring(0, maxLength);
				}
				// The Username field is re-capitalised after every key.
				if(title != null && title.equals("Username") && value != null) {
					value = StringUtils.capitalize(value);
				}
				// Fields 0 and 1 belong to the login screen, and field 2 belongs to the settings
				// panel.
				if(focusId < 2) {
					if(ScreenManager.loginScreen != null) {
						ScreenManager.loginScreen.setReady(true);
					}
				} else if(focusId == 2) {
					Client.settingsPanel.update();
				}
			}
		}
	}

	/**
	 * Sets the string inside this text field.
	 *
	 * @param str The new string.
	 */
	public final void setString(String str) {
		this.value = str;
	}

	/**
	 * Creates a new <tt>TextField</tt>.
	 *
	 * @param title     - The title displayed above this field.
	 * @param focusId   - The unique id of this field.
	 * @param width     - Not used; the width is always 173.
	 * @param maxLength - The maximum length of string imputable.
	 */
	public TextField(String title, int focusId, int width, int maxLength) {
		this.title = title;
		this.focusId = focusId;
		// The width argument is ignored.
		this.width = 173;
		this.hidden = false;
		this.maxLength = maxLength;
		this.value = "";
		x = -1;
		y = -1;
	}

	/**
	 * Marks this text field as hidden.
	 *
	 * @param hidden              - Not used; the text is always hidden.
	 */
	public final void setHidden(boolean hidden) {
		// The argument is ignored. Calling this always masks the text.
		this.hidden = true;
	}

	/**
	 * @return The inner string.
	 */
	public final String getString() {
		return value;
	}

}
