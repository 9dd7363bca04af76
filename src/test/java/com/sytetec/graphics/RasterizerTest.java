package com.sytetec.graphics;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sytetec.render.Sprite;
import com.sytetec.render.SpriteDraw;

import org.junit.jupiter.api.Test;

/**
 * The fills and lines keep to the clip window and blend by alpha; sprites are drawn where asked.
 */
class RasterizerTest {

	@Test
	void fillsAndLinesKeepToTheClip() {
		int[] pixels = new int[100];
		Rasterizer.setTarget(10, 10, pixels);
		// Left and top inclusive, right and bottom exclusive: columns 2-5, rows 3-7.
		Rasterizer.setBounds(2, 3, 6, 8);
		Rasterizer.fillRect(-5, -5, 20, 20, 0xff0000);
		Rasterizer.drawLine(-3, 0, 12, 15, 0x00ff00);
		for (int y = 0; y < 10; y++) {
			for (int x = 0; x < 10; x++) {
				int expected = x < 2 || x > 5 || y < 3 || y > 7 ? 0 : x + 3 == y ? 0x00ff00 : 0xff0000;
				assertEquals(expected, pixels[x + y * 10], "pixel " + x + ", " + y);
			}
		}
	}

	@Test
	void opaqueSpriteIsDrawnWhereAsked() {
		int[] pixels = new int[16];
		Rasterizer.setTarget(4, 4, pixels);
		Sprite sprite = new Sprite(2, 1);
		sprite.pixels[1] = 0xff0000;
		SpriteDraw.drawOpaque(sprite, 1, 2);
		assertEquals(0xff0000, pixels[2 + 2 * 4]);
		assertEquals(0, pixels[1]);
	}

	@Test
	void alphaFillsMixWithWhatIsUnder() {
		int[] pixels = {0x0000ff, 0x0000ff, 0x0000ff, 0x0000ff};
		Rasterizer.setTarget(4, 1, pixels);
		Rasterizer.fillRect(0, 0, 1, 1, 0xff0000, 128);
		Rasterizer.fillRect(1, 0, 1, 1, 0xff0000, 64);
		Rasterizer.fillRect(2, 0, 1, 1, 0xff0000, 0);
		Rasterizer.fillRect(3, 0, 1, 1, 0xff0000, 256);
		assertEquals(0x7f007f, pixels[0]);
		// A quarter of the colour over three quarters of the blue under it.
		assertEquals(0x3f00bf, pixels[1]);
		assertEquals(0x0000ff, pixels[2]);
		assertEquals(0xff0000, pixels[3]);
	}
}
