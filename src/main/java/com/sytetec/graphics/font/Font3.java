package com.sytetec.graphics.font;

import com.sytetec.graphics.Rasterizer;
import com.sytetec.render.Sprite;
import com.sytetec.render.SpriteDraw;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

/**
 * A bitmap font whose glyphs are drawn once from a java.awt font, then drawn into the Rasterizer
 * target at a baseline with a colour, an optional one pixel shadow (a shadow colour of -1 means
 * none) and an alpha from 0 to 256. Text may hold the markup {@code <col=rrggbb>}, {@code </col>},
 * {@code <trans=alpha>}, {@code </trans>} and {@code <img=n>}, which draws {@link #icons}[n].
 */
public class Font3 {

	/**
	 * The icons that {@code <img=n>} draws, shared by every font.
	 */
	public static Sprite[] icons = new Sprite[0];

	/**
	 * The height of the tallest glyph above the baseline.
	 */
	public int baseHeight;

	private final int[] advances = new int[256];

	private final int[] glyphX = new int[256];

	private final int[] glyphY = new int[256];

	private final int[] glyphWidths = new int[256];

	private final int[] glyphHeights = new int[256];

	/**
	 * Each glyph's coverage, from 0 to 256, row by row.
	 */
	private final int[][] glyphs = new int[256][];

	/**
	 * Draws the 256 Latin-1 glyphs of the given java.awt font, smoothed when antialias is set.
	 */
	public Font3(Component component, String name, int style, int size, boolean antialias) {
		Font font = new Font(name, style, size);
		FontMetrics metrics = component.getFontMetrics(font);
		baseHeight = metrics.getAscent();
		int pad = size;
		for (int c = 0; c < 256; c++) {
			advances[c] = metrics.charWidth((char) c);
			int w = advances[c] + pad * 2;
			int h = metrics.getHeight() + pad * 2;
			BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g = image.createGraphics();
			g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, antialias
					? RenderingHints.VALUE_TEXT_ANTIALIAS_ON : RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
			g.setFont(font);
			g.setColor(Color.WHITE);
			g.drawString(String.valueOf((char) c), pad, pad + baseHeight);
			g.dispose();
			int left = w, top = h, right = -1, bottom = -1;
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {
					if (image.getRGB(x, y) >>> 24 != 0) {
						left = Math.min(left, x);
						right = Math.max(right, x);
						top = Math.min(top, y);
						bottom = Math.max(bottom, y);
					}
				}
			}
			if (right < 0) {
				glyphs[c] = new int[0];
				continue;
			}
			glyphX[c] = left - pad;
			glyphY[c] = top - pad - baseHeight;
			glyphWidths[c] = right - left + 1;
			glyphHeights[c] = bottom - top + 1;
			glyphs[c] = new int[glyphWidths[c] * glyphHeights[c]];
			for (int y = 0; y < glyphHeights[c]; y++) {
				for (int x = 0; x < glyphWidths[c]; x++) {
					int alpha = image.getRGB(left + x, top + y) >>> 24;
					glyphs[c][x + y * glyphWidths[c]] = alpha + (alpha >> 7);
				}
			}
		}
	}

	/**
	 * The width the text takes when drawn, markup left out and icons counted.
	 */
	public int getTextWidth(String text) {
		return draw(text, 0, 0, 0, 0, false);
	}

	public int stringWidth(String text) {
		return getTextWidth(text);
	}

	public void drawString(String text, int x, int y, int color, int shadow) {
		drawWithShadow(text, x, y, color, shadow, 256);
	}

	public void drawString(String text, int x, int y, int color, boolean shadow) {
		drawWithShadow(text, x, y, color, shadow ? 0 : -1, 256);
	}

	public void drawText(String text, int x, int y, int color, int alpha, boolean shadow) {
		drawWithShadow(text, x, y, color, shadow ? 0 : -1, alpha);
	}

	public void drawCentered(String text, int x, int y, int color, int shadow) {
		drawWithShadow(text, x - getTextWidth(text) / 2, y, color, shadow, 256);
	}

	public void drawCentered(String text, int x, int y, int color, boolean shadow) {
		drawCentered(text, x, y, color, shadow ? 0 : -1);
	}

	public void drawCentered(String text, int x, int y, int color, int alpha, boolean shadow) {
		drawWithShadow(text, x - getTextWidth(text) / 2, y, color, shadow ? 0 : -1, alpha);
	}

	public void drawCenteredText(String text, int x, int y, int color, int shadow) {
		drawCentered(text, x, y, color, shadow);
	}

	public void drawCenteredText(String text, int x, int y, int color, boolean shadow) {
		drawCentered(text, x, y, color, shadow ? 0 : -1);
	}

	public void drawCenteredText(String text, int x, int y, int color, int alpha, boolean shadow) {
		drawCentered(text, x, y, color, alpha, shadow);
	}

	public void drawCenteredString(String text, int x, int y, int color, int shadow) {
		drawCentered(text, x, y, color, shadow);
	}

	public void drawCenteredString(String text, int x, int y, int color, boolean shadow) {
		drawCentered(text, x, y, color, shadow ? 0 : -1);
	}

	public void drawCenteredShadowed(String text, int x, int y, int color, int shadow) {
		drawCentered(text, x, y, color, shadow);
	}

	private void drawWithShadow(String text, int x, int y, int color, int shadow, int alpha) {
		if (shadow != -1) {
			draw(text, x + 1, y + 1, shadow, alpha, true);
		}
		draw(text, x, y, color, alpha, false);
	}

	/**
	 * Draws the text with its left end at x and its baseline at y, or only measures it when alpha
	 * is 0, and returns its width. The shadow pass keeps its colour through {@code <col>} and draws
	 * no icons.
	 */
	private int draw(String text, int x, int y, int color, int alpha, boolean shadow) {
		int startX = x;
		int textColor = color;
		int textAlpha = alpha;
		for (int index = 0; index < text.length(); index++) {
			char c = text.charAt(index);
			int end = c == '<' ? text.indexOf('>', index) : -1;
			if (end != -1) {
				String tag = text.substring(index + 1, end);
				boolean known = true;
				if (tag.startsWith("col=")) {
					textColor = shadow ? color : Integer.parseInt(tag.substring(4), 16);
				} else if (tag.equals("/col")) {
					textColor = color;
				} else if (tag.startsWith("trans=")) {
					textAlpha = alpha == 0 ? 0 : Integer.parseInt(tag.substring(6));
				} else if (tag.equals("/trans")) {
					textAlpha = alpha;
				} else if (tag.startsWith("img=")) {
					int icon = Integer.parseInt(tag.substring(4));
					if (icon >= 0 && icon < icons.length && icons[icon] != null) {
						if (alpha != 0 && !shadow) {
							SpriteDraw.drawSprite(icons[icon], x, y - icons[icon].drawHeight + 1);
						}
						x += icons[icon].drawWidth;
					}
				} else {
					known = false;
				}
				if (known) {
					index = end;
					continue;
				}
			}
			if (c > 255) {
				c = '?';
			}
			if (textAlpha > 0) {
				drawGlyph(c, x, y, textColor, textAlpha);
			}
			x += advances[c];
		}
		return x - startX;
	}

	private void drawGlyph(char c, int x, int y, int color, int alpha) {
		int left = x + glyphX[c];
		int top = y + glyphY[c];
		int w = glyphWidths[c];
		for (int row = Math.max(0, Rasterizer.clipTop - top); row < glyphHeights[c] && top + row < Rasterizer.clipBottom; row++) {
			for (int column = Math.max(0, Rasterizer.clipLeft - left); column < w && left + column < Rasterizer.clipRight; column++) {
				int coverage = glyphs[c][column + row * w];
				if (coverage != 0) {
					Rasterizer.blend(left + column + (top + row) * Rasterizer.width, color, coverage * Math.min(alpha, 256) >> 8);
				}
			}
		}
	}
}
