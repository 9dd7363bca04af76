/*
 * Clickable splash option for the lower band, drawn like the upper one but around the title-screen
 * logo: a dimmed strip behind the logo, description text while hovered, and an outline around that
 * strip rather than the whole widget. process turns the pointer position into hoverState, selects
 * the "Torva" world on a press, and asks for a redraw when hover changes.
 */
package com.sytetec.ui.splash;

import com.sytetec.Client;
import com.sytetec.graphics.Rasterizer;
import com.sytetec.render.SpriteDraw;
import com.sytetec.title.ui.TitleScreen;
import com.sytetec.ui.Widget;

public final class TorvaOption extends Widget {

/**
 * Static, so every instance shares one hover and alpha value.
 */
private static int hoverState, alpha;
	
	public TorvaOption(int x, int y, int width, int height) {
		// The height argument is not used; the widget is always 168 tall.
		super(x, y, width, 168);
		alpha = 256;
	}

	@Override
	public final void prepare() {
		SplashScreen.drawBackdrop(-getX(), -getY());
		// The strip is centred vertically then moved down 20; e.g. with a logo 100 tall, its top
		// is 84 - 50 + 20 = 54.
		Rasterizer.drawRectangle(0, (getHeight() / 2) - (TitleScreen.logoSprite.drawHeight / 2) + 20, getWidth(), TitleScreen.logoSprite.drawHeight, 0, 100, true, false);
		SpriteDraw.drawSpriteAlpha(TitleScreen.logoSprite, (getWidth() / 2) - (TitleScreen.logoSprite.drawWidth / 2), 
				(getHeight() / 2) - (TitleScreen.logoSprite.drawHeight / 2) + 20, alpha);
		if (hoverState == 0) {
			Rasterizer.drawRectangle(0, (getHeight() / 2) - (TitleScreen.logoSprite.drawHeight / 2) + 20, getWidth(), TitleScreen.logoSprite.drawHeight, 0, 200, true, false);
			Client.fonts[14].drawCenteredText("Torva has one XP rate for all players, a hard", getWidth() / 2, 65, 0xFFFFFF, true);
			Client.fonts[14].drawCenteredText("economy, and provides a fun and challenging", getWidth() / 2, 85, 0xFFFFFF, true);
			Client.fonts[14].drawCenteredText("experience for PvPers, PvMers, and skillers alike.", getWidth() / 2, 105, 0xFFFFFF, true);
			Client.fonts[13].drawCenteredText("Click to play Torva", getWidth() / 2, 150, 0xFFFFFF, true);
		}
		Rasterizer.drawRectangle(0, (getHeight() / 2) - (TitleScreen.logoSprite.drawHeight / 2) + 20, getWidth(), TitleScreen.logoSprite.drawHeight, 0x7A5C87, 0x100, false, false);
	}
	
	@Override
	public final void process() {
		final int oldHoverState = hoverState;
		hoverState = -1;
		// Hover and press are tested over the full 168-high widget, not only the outlined strip.
		if (SpriteDraw.isPointerIn(getX(), getX() + getWidth(), getY(), getY() + getHeight())) {
			hoverState = 0;
		}
		if (SpriteDraw.isPressedIn(getX(), getX() + getWidth(), getY(), getY() + getHeight())) {
			SplashScreen.selectWorld("Torva");
		}
		if (oldHoverState != hoverState) {
			setReady(true);
		}
	}
	
	public final void release() {
		renderer = null;
	}

}
