/*
 * A widget that only draws the shared title background, shifted by its own position so it lines up
 * with the screens beside it, and takes no input.
 */
package com.sytetec.ui.screen;

import com.sytetec.g.Config;
import com.sytetec.ui.Widget;

public final class FillerPanel extends Widget {

	public FillerPanel(int x, int y, int width, int height) {
		super(x, y, width, height);
	}

	@Override
	public void prepare() {
		ScreenManager.drawBackground(-getX(), -getY());
	}

	@Override
	public void process() {
	}

	public void dispose() {
		renderer = null;
		if(Config.DEVELOPER_MODE.isEnabled())
			System.out.println("["+FillerPanel.class.getName()+"] disposed.");
	}

}
