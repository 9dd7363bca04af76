/*
 * Paints the frame around the minimap: an outer frame sprite whose offset depends on the client
 * version, then this widget's own sprite, then an icon pair and a toggle button at fixed
 * positions. process does nothing, and reset only drops the renderer.
 */
package com.sytetec.graphics.widgets.extras.minimap;

import com.sytetec.e.b.extras.SpriteWidget;
import com.sytetec.e.b.extras.chat.ChatState;
import com.sytetec.render.Sprite;
import com.sytetec.render.SpriteDraw;

public final class MinimapFrame extends SpriteWidget {
	
	public MinimapFrame(final int x, final int y, final int width, final int height, final Sprite frame) {
		// The x, width and height arguments are ignored, so the widget always sits at x 519 and is
		// 32 by 168; only y comes from the caller.
		super(519, y, 32, 168, frame);
	}
	
	@Override
	public final void prepare() {
		// Versions up to 474 shift the outer frame to (-6, 4), and later versions use (8, 8).
		SpriteDraw.drawFrameSprite(ChatState.getVersion() <= 474 ? -6 : 8, (ChatState.getVersion() <= 474 ? 4 : 8));
		SpriteDraw.drawClipped(sprite, 0, 0);
		SpriteDraw.drawIconPair(-3, 46);
		SpriteDraw.drawToggleButton(-3, 82);
	}
	
	@Override
	public final void process() {
	
	}
	
	@Override
	public final void reset() {
		renderer = null;
	}
}
