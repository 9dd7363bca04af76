package com.sytetec.ui;

import com.sytetec.Client;
import com.sytetec.ClientActions;
import com.sytetec.GameClient;
import com.sytetec.chat.MenuEntry;
import com.sytetec.graphics.Rasterizer;
import com.sytetec.graphics.font.Font3;
import com.sytetec.render.Sprite;
import com.sytetec.render.SpriteDraw;
import com.sytetec.ui.screen.ScreenManager;
import com.sytetec.input.DisplayMode;

import java.awt.Font;

/**
 * Clickable button of three kinds, chosen by type. Type 0 is a text button built from left, middle
 * and right sprites plus overlays. Type 1 is one sprite drawn with alpha. Type 2 is a sprite with
 * a hover overlay, a tooltip and a centred icon.
 */
public final class ActionButton {

	/**
	 * The text displayed on this button.
	 */
	private String text;

	/**
	 * The tooltip text displayed when hovering over this button.
	 */
	private String label;

	/**
	 * If this button is being hovered over.
	 */
	private boolean hovered;

	/**
	 * The unique identification of this button.
	 */
	private int index;

	/**
	 * The x coordinate this button should be drawn at.
	 */
	private int x;

	/**
	 * The y coordinate this button should be drawn at.
	 */
	private int y;

	/**
	 * The width of this button.
	 */
	private int width;

	/**
	 * The height of this button.
	 */
	private int height;

	/**
	 * The alpha of this button.
	 */
	private int state;

	/**
	 * The alpha of this button while the cursor is hovering over.
	 */
	private int hoverState;

	/**
	 * The alpha of this button while in it's idle state.
	 */
	private int idleState;

	/**
	 * A saved state, reset to 0 whenever the states are initialized.
	 */
	private int savedState;

	/**
	 * This button's type.
	 */
	private int type;

	/**
	 * This button's sprite.
	 */
	private Sprite baseSprite;

	/**
	 * This button's alternative sprite.
	 */
	private Sprite altSprite;

	/**
	 * This button's icon sprite.
	 */
	private Sprite iconSprite;

	/**
	 * This button's text font.
	 */
	private static Font3 font = new Font3(GameClient.instance, "Helvetica", Font.PLAIN, 8, true);

	/**
	 * Disposes of all the resources used by this button so that they can be
	 * garbage collected.
	 */
	public final void dispose() {
		baseSprite = null;
		altSprite = null;
		iconSprite = null;
		text = null;
	}

	/**
	 * Renders this button on screen.
	 *
	 * @param x - The x offset.
	 * @param y - The y offset.
	 */
	public final void render(int x, int y) {
		// Stores the position of the last render. handleInput uses it and ignores input while it
		// is still -1.
		if(x != this.x) this.x = x;
		if(y != this.y) this.y = y;
		if(type == 0) {
			SpriteDraw.drawSpriteWithAlpha(Client.buttonSprites[0], x, y, state);
			// Overlay sprites 3 to 5 are drawn over sprites 0 to 2 at the same alpha unless state
			// is 0.
			if(state != 0) {
				SpriteDraw.drawSpriteWithAlpha(Client.buttonSprites[3], x, y, state);
			}
			// The middle sprite is repeated one pixel apart to fill the gap between the caps. For
			// example, width 80 with caps 5 and 6 wide draws 69 copies.
			for(int k = 0;k < width - (Client.buttonSprites[0].drawWidth + Client.buttonSprites[2].drawWidth);k++) {
				SpriteDraw.drawSpriteWithAlpha(Client.buttonSprites[1], x + Client.buttonSprites[0].drawWidth + k, y, state);
				if(state != 0) {
					SpriteDraw.drawSpriteWithAlpha(Client.buttonSprites[4], x + Client.buttonSprites[0].drawWidth + k, y, state);
				}
			}
			SpriteDraw.drawSpriteWithAlpha(Client.buttonSprites[2], x + width - Client.buttonSprites[2].drawWidth, y, state);
			if(state != 0) {
				SpriteDraw.drawSpriteWithAlpha(Client.buttonSprites[5], x + width - Client.buttonSprites[2].drawWidth, y, state);
			}
			font.drawCenteredText(text, x + width / 2, y + 15, hovered ? 0xf4b140 : 0xf0b166, state, true);
		} else if(type == 1) {
			SpriteDraw.drawSpriteWithAlpha(baseSprite, x, y, state);
			if(altSprite != null) {
				return;
			}
		} else if(type == 2) {
			SpriteDraw.drawSprite(baseSprite, x, y);
			if(altSprite != null && hovered) {
				SpriteDraw.drawSprite(altSprite, x, y);
				// The tooltip starts at the button's middle. If its right end passes
				// DisplayMode.baseWidth it moves left to end 5 pixels inside. For example,
				// baseWidth 500 and an end at 520 shifts it left by 25, so it ends at 495.
				int tooltipEnd = this.x + baseSprite.drawWidth / 2 + Client.tooltipFont.getTextWidth(label);
				int tooltipX = this.x + baseSprite.drawWidth / 2;
				int tooltipY = this.y + baseSprite.drawHeight + 9;
				if(tooltipEnd > DisplayMode.baseWidth) {
					tooltipX -= ((tooltipEnd - DisplayMode.baseWidth) + 5);
				}
				// Background box with 3 pixels of padding on each side and a fixed height of 20.
				Rasterizer.fillRect(tooltipX - 3, tooltipY, Client.tooltipFont.getTextWidth(label) + 6, 20, 0, 200, true, false);
				Client.tooltipFont.drawString(label, tooltipX, tooltipY + 14, 0xffffff, 0);
			}
			// The icon is centred on the base sprite. One specific label nudges it 3 pixels left.
			SpriteDraw.drawCenteredAt(iconSprite, x + baseSprite.drawWidth / 2 - (label.equals("Sytetec Shop") ? 3 : 0), y + baseSprite.drawHeight / 2);
		}
	}

	/**
	 * Queues the specified response in the client if exists.
	 */
	public final void queueMessage() {
		// Only a non-empty label is queued. It always overwrites slot 1 and sets the count to 2,
		// so repeated clicks replace the message rather than add to it.
		if(label != null && label.length() > 0) {
			Client.menuEntries[1] = new MenuEntry(label, 1020 + index);
			Client.menuActionCount = 2;
		}
	}

	/**
	 * Clears the <tt>hovered</tt> state of this button forcefully.
	 */
	public final void clearHover() {
		hovered = false;
	}

	/**
	 * Handles all the input actions for this button.
	 *
	 * @param x - The x offset.
	 * @param y - The y offset.
	 */
	public final void handleInput(int x, int y) {
		if(this.x == -1 || this.y == -1) return;
		// The earlier hover value is kept so a change can be detected at the end.
		boolean hovered = this.hovered;
		if(this.hovered) {
			this.hovered = false;
			if(type == 0) {
				state = idleState;
			}
		}
		// The offsets are added to the stored position. Bounds are passed as x1, x2, y1, y2.
		if(SpriteDraw.isPointerIn(this.x + x, this.x + width + x, this.y + y, this.y + height + y)) {
			this.hovered = true;
			if(type == 0) {
				state = hoverState;
			}
		}
		if(SpriteDraw.pressState == 1 && SpriteDraw.isPressedIn(this.x + x, this.x + width + x, this.y + y, this.y + height + y)) {
			// For type 0 this holds only when the pointer is over the button this cycle. Types 1
			// and 2 never change state, and their state already equals hoverState.
			if(state == hoverState) {
				switch(index) {
				case 0:
					// The loggingIn flag stops a second login from starting while one is running.
					if(!Client.loggingIn) {
						Client.loggingIn = true;
						ClientActions.login(false);
					}
					break;
				case 1:
					Client.showWorldList = true;
					ScreenManager.update();
					break;
				case 2:
					Client.loadingMessage = "";
					break;
				case 12:
				case 13:
				case 14:
					queueMessage();
					break;
				}
			}
		}
		// Only type 0 redraws the login screen on a hover change, because its alpha and text
		// colour depend on hover.
		if(this.hovered != hovered && type == 0) {
			ScreenManager.loginScreen.setReady(true);
		}
	}

	/**
	 * Initializes all the states for this action button.
	 *
	 * @param state      - The default state.
	 * @param idleState  - The idle state.
	 * @param hoverState - Not used; the hover state is always 256.
	 */
	public final void initStates(int state, int idleState, int hoverState) {
		this.state = state;
		this.savedState = 0;
		this.idleState = idleState;
		// The hoverState argument is ignored. Hover alpha is fixed at 256.
		this.hoverState = 256;
	}

	/**
	 * Creates a new <tt>ActionButton</tt> with an extra functionality sprite.
	 *
	 * @param baseSprite - The base sprite for this action button.
	 * @param altSprite  - The sprite drawn over the base sprite while hovered.
	 * @param iconSprite - The button's icon sprite.
	 * @param index      - The unique button index.
	 */
	public ActionButton(Sprite baseSprite, Sprite altSprite, Sprite iconSprite, int index, String message) {
		this.baseSprite = baseSprite;
		this.altSprite = altSprite;
		this.iconSprite = iconSprite;
		text = null;
		this.index = index;
		// -1 marks a button that has not been rendered yet.
		x = -1;
		y = -1;
		type = 2;
		width = baseSprite.drawWidth;
		height = baseSprite.drawHeight;
		label = message;
	}

	/**
	 * Creates a new <tt>ActionButton</tt>.
	 *
	 * @param baseSprite - The base sprite for this action button.
	 * @param index      - The unique button index.
	 */
	public ActionButton(Sprite baseSprite, int index) {
		this.baseSprite = baseSprite;
		text = null;
		this.index = index;
		x = -1;
		y = -1;
		initStates(256, 175, 256);
		type = 1;
		width = baseSprite.drawWidth;
		height = baseSprite.drawHeight;
	}

	/**
	 * Creates a new <tt>ActionButton</tt>.
	 *
	 * @param text  - The button's text.
	 * @param index - The unique button index.
	 * @param width - Not used; the width follows the text.
	 */
	public ActionButton(String text, int index, int width) {
		this.text = text;
		this.index = index;
		x = -1;
		y = -1;
		initStates(175, 175, 256);
		type = 0;
		if(type == 0) {
			// Width is the text width plus 22, and height is fixed at 21. For example, text 50
			// wide gives a button 72 wide.
			this.width = font.getTextWidth(this.text) + 22;
			height = 21;
		}
	}

	/**
	 * @return <tt>true</tt> if hovered.
	 */
	public final boolean isHovered() {
		return hovered;
	}

	/**
	 * @return The width of this button.
	 */
	public final int getWidth() {
		return width;
	}
}
