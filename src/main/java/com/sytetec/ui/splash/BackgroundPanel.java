/*
 * Input-free splash panel whose prepare redraws the shared backdrop offset by its own position,
 * showing the slice beneath it.
 */
package com.sytetec.ui.splash;

import com.sytetec.ui.Widget;

public final class BackgroundPanel extends Widget {

	public BackgroundPanel(int x, int y, int width, int height) {
		super(x, y, width, height);
	}

	@Override
	public final void prepare() {
		SplashScreen.drawBackdrop(-getX(), -getY());
	}

	@Override
	public final void process() {
	}
	
	public final void dispose() {
		renderer = null;
	}
}
