/*
 * Clickable splash option for the upper band that draws the backdrop slice under it, a dimmed fill
 * with the Sytetec logo centred at the current alpha, and, while hovered, a darker fill with
 * description text, then an outline over the whole widget. process turns the pointer position into
 * hoverState, selects the "Sytetec" world on a press, and asks for a redraw only when hover
 * changes.
 */
package com.sytetec.ui.splash;

import com.sytetec.Client;
import com.sytetec.graphics.Rasterizer;
import com.sytetec.render.SpriteDraw;
import com.sytetec.ui.Widget;

/**
 * Upper gateway option, where a click selects "Sytetec". hoverState and alpha are static, so
 * each new instance resets them.
 */
public final class SytetecOption extends Widget {
	
	private static int hoverState, alpha;
	
	public SytetecOption(int x, int y, int width, int height) {
		super(x, y, width, height);
		alpha = 256;
		hoverState = -1;
	}

	@Override
	public final void prepare() {
		SplashScreen.drawBackdrop(-getX(), -getY());
		Rasterizer.drawRectangle(0, 0, getWidth(), getHeight(), 0, 100, true, false);
		SpriteDraw.drawSpriteAlpha(SplashScreen.sytetecLogo, (getWidth() / 2) - (SplashScreen.sytetecLogo.drawWidth / 2), 
				(getHeight() / 2) - (SplashScreen.sytetecLogo.drawHeight / 2), alpha);
		// hoverState is 0 only while the pointer is inside the widget bounds, as set by process.
		if (hoverState == 0) {
			Rasterizer.drawRectangle(0, 0, getWidth(), getHeight(), 0, 200, true, false);
			Client.fonts[14].drawCenteredText("SyteTec allows you to choose your XP rate, has", getWidth() / 2, 25, 0xFFFFFF, true);
			Client.fonts[14].drawCenteredText("an easy economy, and provides a fun PvP-based", getWidth() / 2, 45, 0xFFFFFF, true);
			Client.fonts[14].drawCenteredText("experience, while catering to skillers and PvMers.", getWidth() / 2, 65, 0xFFFFFF, true);
			Client.fonts[13].drawCenteredText("Click to play SyteTec", getWidth() / 2, 100, 0xFFFFFF, true);
		}
		Rasterizer.drawRectangle(0, 0, getWidth(), getHeight(), 0xECBF64, 0x100, false, false);
	}
	
	@Override
	public final void process() {
		final int oldHoverState = hoverState;
		hoverState = -1;
		if (SpriteDraw.isPointerIn(getX(), getX() + getWidth(), getY(), getY() + getHeight())) {
			hoverState = 0;
		}
		if (SpriteDraw.isPressedIn(getX(), getX() + getWidth(), getY(), getY() + getHeight())) {
			// selectWorld releases this widget and all splash sprites, then initializes the chosen
			// title screen before it returns.
			SplashScreen.selectWorld("Sytetec");
		}
		// setReady is called only when hover flips, e.g. from -1 to 0 as the pointer enters, not
		// on every call.
		if (oldHoverState != hoverState) {
			setReady(true);
		}
	}
	
	
	public final void release() {
		renderer = null;
	}
}
