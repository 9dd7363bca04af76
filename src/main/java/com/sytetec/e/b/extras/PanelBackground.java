/*
 * A SpriteWidget whose bounds are fixed at x 516, width 3 and height 338, whatever x, width and
 * height are passed. prepare adds an icon pair at y 46 and a toggle button at y 82 to the sprite,
 * and reset also drops the sprite.
 */
package com.sytetec.e.b.extras;

import com.sytetec.render.Sprite;
import com.sytetec.render.SpriteDraw;

public final class PanelBackground extends SpriteWidget {
	
	private Sprite sprite;
	
	public PanelBackground(int x, int y, int width, int height, Sprite sprite) {
		super(516, y, 3, 338, sprite);
		this.sprite = sprite;
	}

	@Override
	public final void prepare() {
		// Unlike SpriteWidget, this draws even when Client.skipFrameSprites is set.
		SpriteDraw.drawSprite(sprite, 0, 0);
		SpriteDraw.drawIconPair(0, 46);
		SpriteDraw.drawToggleButton(0, 82);
	}

	@Override
	public final void process() {

	}

	@Override
	public final void reset() {
		renderer = null;
		sprite = null;
	}

}
