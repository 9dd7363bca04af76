/*
 * A Widget that draws its one sprite at its origin in prepare, unless Client.skipFrameSprites is
 * set. reset drops only the renderer and keeps the sprite, while dispose also drops the sprite.
 */
package com.sytetec.e.b.extras;

import com.sytetec.Client;
import com.sytetec.ui.Widget;
import com.sytetec.render.Sprite;
import com.sytetec.render.SpriteDraw;

public class SpriteWidget extends Widget {

	public Sprite sprite;

	public SpriteWidget(int x, int y, int width, int height, Sprite sprite) {
		setBounds(x, y, width, height, sprite);
		this.sprite = sprite;
	}

	@Override
	public void prepare() {
		if (!Client.skipFrameSprites)
			SpriteDraw.drawSprite(sprite, 0, 0);
	}

	@Override
	public void process() {

	}

	public void reset() {
		renderer = null;
	}

	public void dispose() {
		reset();
		sprite = null;
	}

}
