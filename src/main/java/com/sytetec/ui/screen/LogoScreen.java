/*
 * Draws the logo panel at the top of the title screen: the shared background, shifted by the
 * panel's position, with the logo sprite centred on it. The logo is left out while the world list
 * is open. The sprite is static, loaded by load() and cleared by dispose(), and the panel takes no
 * input.
 */
package com.sytetec.ui.screen;

import com.sytetec.Client;
import com.sytetec.ClientActions;
import com.sytetec.config.GameConfig;
import com.sytetec.g.Config;
import com.sytetec.render.Sprite;
import com.sytetec.render.SpriteDraw;
import com.sytetec.ui.Widget;

public final class LogoScreen extends Widget {

	private static Sprite logoImage;

	public LogoScreen(int x, int y, int width, int height) {
		// The size arguments are ignored, so the panel is always 700 by 221, the size
		// ScreenManager lays the other panels out against.
		super(x, y, 700, 221);
	}

	public static void load() {
		logoImage = ClientActions.loadSprite("sytetec", "title", "logo");
	}

	@Override
	public void prepare() {
		ScreenManager.drawBackground(-getX(), -getY());

		// While the world list shows only the background is drawn, without the logo.
		if (!Client.showWorldList) {
			// For example, a 400 by 100 logo lands at x 350 - 200 = 150 and y 110 - 50 = 60.
			int x = getWidth() / 2 - logoImage.drawWidth / 2;
			int y = getHeight() / 2 - logoImage.drawHeight / 2;
			GameConfig.isDecember();
			SpriteDraw.drawSpriteAlpha(logoImage, x, y, 256);
		}
	}

	@Override
	public void process() {
	}

	public void dispose() {
		renderer = null;
		if(Config.DEVELOPER_MODE.isEnabled())
			System.out.println("["+LogoScreen.class.getName()+"] graphics disposed.");
		logoImage = null;
		if(Config.DEVELOPER_MODE.isEnabled())
			System.out.println("["+LogoScreen.class.getName()+"] disposed.");
	}

}
