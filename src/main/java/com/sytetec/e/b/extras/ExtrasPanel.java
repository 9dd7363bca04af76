/*
 * Draws a fixed 128 by 60 panel that holds a title and three ActionButtons, and polls those
 * buttons for input. draw records the position it is given and paints an orange frame. It then
 * fills the inside with a clipped vertical gradient, written straight into the Rasterizer pixel
 * buffer, and draws the title and the buttons in a row. All three buttons share the same base and
 * hover sprites and differ only in icon, id and label.
 */
package com.sytetec.e.b.extras;

import com.sytetec.Client;
import com.sytetec.ClientActions;
import com.sytetec.config.GameConfig;
import com.sytetec.graphics.Rasterizer;
import com.sytetec.ui.ActionButton;
import com.sytetec.render.Sprite;

public final class ExtrasPanel {

	private Sprite[] icons;
	private ActionButton[] buttons;

	private int width = 128;
	private int height = 60;

	private int x;
	private int y;
	
	private boolean visible;

	public ExtrasPanel() {
		icons = new Sprite[5];
		icons[0] = ClientActions.loadSprite("extras", "button");
		icons[1] = ClientActions.loadSprite("extras", "button_hover");
		icons[2] = ClientActions.loadSprite("extras", "icon 0");
		icons[3] = ClientActions.loadSprite("extras", "icon 2");
		icons[4] = ClientActions.loadSprite("extras", "icon 3");
		buttons = new ActionButton[3];
		buttons[0] = new ActionButton(icons[0], icons[1], icons[2], 12, "Sytetec Shop");
		buttons[1] = new ActionButton(icons[0], icons[1], icons[3], 13, "Sytetec Voting");
		buttons[2] = new ActionButton(icons[0], icons[1], icons[4], 14, "Reclaim Shop Purchases");
	}

	public final void draw(int x, int y) {
		if (this.x != x) {
			this.x = x;
		}

		if (this.y != y) {
			this.y = y;
		}
		
		// The whole panel is filled orange first, and the gradient below overwrites everything but
		// the outer 1-pixel ring, which stays as the border.
		Rasterizer.fillRect(this.x, this.y, width, height, 0xD17325);
		int startx = this.x + 1;
		int starty = this.y + 1;
		int sizex = width - 2;
		int sizey = height - 2;

		// Vertical gradient from 0x292929 at the top to 0x0D0D0D at the bottom, clipped to the raster bounds
		int progress = 0;
		// Progress runs in 16.16 fixed point across the inner height: with sizey 58, step is 65536
		// / 58 = 1129 per row.
		int step = 65536 / sizey;
		if (startx < Rasterizer.clipLeft) {
			sizex -= Rasterizer.clipLeft - startx;
			startx = Rasterizer.clipLeft;
		}
		if (starty < Rasterizer.clipTop) {
			// When the top is clipped, progress starts at the skipped row count, so the visible
			// rows keep the colors they would have if nothing were clipped.
			progress = (Rasterizer.clipTop - starty) * step;
			sizey -= Rasterizer.clipTop - starty;
			starty = Rasterizer.clipTop;
		}
		if (startx + sizex > Rasterizer.clipRight) {
			sizex = Rasterizer.clipRight - startx;
		}
		if (starty + sizey > Rasterizer.clipBottom) {
			sizey = Rasterizer.clipBottom - starty;
		}
		// lineSkip moves offset from the end of one drawn row to the start of the next.
		int lineSkip = Rasterizer.width - sizex;
		int offset = startx + starty * Rasterizer.width;
		for (int row = -sizey; row < 0; row++) {
			// The two weights sum to about 256. Red and blue blend in one multiply through the
			// 0xff00ff mask and green in another, then >>> 8 removes the weight scale; at progress
			// 0, topWeight is 256 and the result is 0x292929.
			int topWeight = 65536 - progress >> 8;
			int bottomWeight = progress >> 8;
			int color = (topWeight * 0x290029 + bottomWeight * 0x0D000D & ~0xff00ff)
					+ (topWeight * 0x2900 + bottomWeight * 0x0D00 & 0xff0000) >>> 8;
			for (int column = -sizex; column < 0; column++) {
				Rasterizer.pixels[offset++] = color;
			}
			offset += lineSkip;
			progress += step;
		}

		Client.regularFont.drawCenteredText(GameConfig.NAME + " Extras", this.x + width / 2, this.y + 14, 0xD17325, 0);
		
		for (int index = 0; index < buttons.length; index++) {
			// Buttons start 5 px in and sit 5 px apart: button n is drawn at x + 5 + n *
			// (buttonWidth + 5).
			buttons[index].render(this.x + 5 + index * buttons[index].getWidth() + 5 * index, this.y + 20);
		}
	}

	public final void refreshButtons(boolean message) {
		for (ActionButton button : buttons) {
			button.handleInput(0, 54);
			if (button.isHovered()) {
				// A hovered button either queues its message or loses its hover, depending on the
				// flag.
				if (message) {
					button.queueMessage();
				} else {
					button.clearHover();
				}
			}
		}
	}

	public final boolean isVisible() {
		return visible;
	}

	public final void setVisible(boolean visible) {
		this.visible = visible;
	}

	public final int getWidth() {
		return width;
	}

	public final int getHeight() {
		return height;
	}

}
