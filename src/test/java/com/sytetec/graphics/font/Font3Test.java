package com.sytetec.graphics.font;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sytetec.graphics.Rasterizer;

import java.awt.Canvas;
import java.awt.Font;
import java.awt.FontMetrics;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * Text is measured as it is drawn: glyph by glyph, markup taking no room, and kept to the clip.
 */
class Font3Test {

	private static final Font3 font = new Font3(new Canvas(), "Helvetica", Font.PLAIN, 12, true);

	@Test
	void widthIsTheGlyphsDrawnAndMarkupTakesNone() {
		// Each glyph takes the advance of the java.awt font it was drawn from, spaces included.
		FontMetrics metrics = new Canvas().getFontMetrics(new Font("Helvetica", Font.PLAIN, 12));
		assertEquals(metrics.charWidth('H') + metrics.charWidth(' ') + metrics.charWidth('!'), font.stringWidth("H !"));
		assertEquals(font.getTextWidth("Hi!"), font.getTextWidth("<col=ff0000>Hi</col><trans=100>!</trans>"));

		// The next text drawn at the measured width lands where one string would put it.
		int[] apart = new int[60 * 20];
		Rasterizer.setTarget(60, 20, apart);
		font.drawString("Hi", 5, 15, 0xff0000, -1);
		font.drawString("!", 5 + font.getTextWidth("Hi"), 15, 0xffffff, -1);
		int[] together = new int[60 * 20];
		Rasterizer.setTarget(60, 20, together);
		font.drawString("<col=ff0000>Hi</col>!", 5, 15, 0xffffff, -1);
		assertNotEquals(0, Arrays.stream(together).max().getAsInt());
		assertArrayEquals(apart, together);
	}

	@Test
	void glyphsKeepToTheClip() {
		int[] pixels = new int[60 * 20];
		Rasterizer.setTarget(60, 20, pixels);
		Rasterizer.setBounds(12, 0, 20, 12);
		font.drawString("HHHHHH", 2, 15, 0xffffff, -1);
		boolean inside = false;
		for (int y = 0; y < 20; y++) {
			for (int x = 0; x < 60; x++) {
				boolean clipped = x < 12 || x >= 20 || y >= 12;
				assertTrue(!clipped || pixels[x + y * 60] == 0, "pixel " + x + ", " + y);
				inside |= !clipped && pixels[x + y * 60] != 0;
			}
		}
		assertTrue(inside);
	}
}
