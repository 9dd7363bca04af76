package com.sytetec.graphics;

/**
 * Software drawing into one shared target: a packed 0xRRGGBB pixel array with its width and height,
 * and a clip window (left and top inclusive, right and bottom exclusive) that every fill and line
 * keeps to. Alpha runs from 0 (nothing drawn) to 256 (opaque).
 */
public class Rasterizer {

	public static int[] pixels;

	public static int width;

	public static int height;

	public static int clipTop;

	public static int clipBottom;

	public static int clipLeft;

	public static int clipRight;

	/**
	 * Makes the given array the target and opens the clip to all of it.
	 */
	public static void setTarget(int width, int height, int[] pixels) {
		Rasterizer.pixels = pixels;
		Rasterizer.width = width;
		Rasterizer.height = height;
		clearClip();
	}

	/**
	 * Opens the clip to the whole target.
	 */
	public static void clearClip() {
		clipLeft = 0;
		clipTop = 0;
		clipRight = width;
		clipBottom = height;
	}

	/**
	 * Clips drawing to the box from (left, top) up to, not including, (right, bottom), cut to the
	 * target.
	 */
	public static void setBounds(int left, int top, int right, int bottom) {
		clipLeft = Math.max(left, 0);
		clipTop = Math.max(top, 0);
		clipRight = Math.min(right, width);
		clipBottom = Math.min(bottom, height);
	}

	/**
	 * Sets every pixel of the target to black.
	 */
	public static void clear() {
		java.util.Arrays.fill(pixels, 0, width * height, 0);
	}

	/**
	 * Blends colour over the target pixel at index; an alpha of 256 or more writes it as it is.
	 */
	public static void blend(int index, int color, int alpha) {
		if (alpha >= 256) {
			pixels[index] = color;
			return;
		}
		int dest = pixels[index];
		int inverse = 256 - alpha;
		pixels[index] = ((color & 0xff00ff) * alpha + (dest & 0xff00ff) * inverse & 0xff00ff00)
				+ ((color & 0xff00) * alpha + (dest & 0xff00) * inverse & 0xff0000) >>> 8;
	}

	public static void fillRect(int x, int y, int w, int h, int color, int alpha) {
		if (alpha <= 0) {
			return;
		}
		int x2 = Math.min(x + w, clipRight);
		int y2 = Math.min(y + h, clipBottom);
		x = Math.max(x, clipLeft);
		y = Math.max(y, clipTop);
		for (int row = y; row < y2; row++) {
			for (int column = x; column < x2; column++) {
				blend(column + row * width, color, alpha);
			}
		}
	}

	public static void fillRect(int x, int y, int w, int h, int color) {
		fillRect(x, y, w, h, color, 256);
	}

	/**
	 * A one pixel high rule w wide.
	 */
	public static void fillRect(int x, int y, int w, int color) {
		fillRect(x, y, w, 1, color, 256);
	}

	/**
	 * A filled box, or only its one pixel border when filled is false; rounded leaves out the four
	 * corner pixels.
	 */
	public static void fillRect(int x, int y, int w, int h, int color, int alpha, boolean filled, boolean rounded) {
		int corner = rounded ? 1 : 0;
		fillRect(x + corner, y, w - corner * 2, 1, color, alpha);
		fillRect(x + corner, y + h - 1, w - corner * 2, 1, color, alpha);
		if (filled) {
			fillRect(x, y + 1, w, h - 2, color, alpha);
		} else {
			fillRect(x, y + 1, 1, h - 2, color, alpha);
			fillRect(x + w - 1, y + 1, 1, h - 2, color, alpha);
		}
	}

	public static void fillRectAlpha(int x, int y, int w, int h, int color, int alpha) {
		fillRect(x, y, w, h, color, alpha);
	}

	public static void drawAlphaRect(int x, int y, int w, int h, int color, int alpha) {
		fillRect(x, y, w, h, color, alpha);
	}

	public static void drawRectangle(int x, int y, int w, int h, int color, int alpha, boolean filled, boolean rounded) {
		fillRect(x, y, w, h, color, alpha, filled, rounded);
	}

	public static void drawBox(int x, int y, int w, int h, int color, int alpha, boolean filled, boolean rounded) {
		fillRect(x, y, w, h, color, alpha, filled, rounded);
	}

	public static void drawAlphaBox(int x, int y, int w, int h, int color, int alpha, boolean filled, boolean rounded) {
		fillRect(x, y, w, h, color, alpha, filled, rounded);
	}

	public static void drawHorizontalLine(int x, int y, int length, int color) {
		fillRect(x, y, length, 1, color, 256);
	}

	public static void drawHorizontalLine(int x, int y, int length, int color, int alpha) {
		fillRect(x, y, length, 1, color, alpha);
	}

	public static void drawHorizontalLineAlpha(int x, int y, int length, int color, int alpha) {
		fillRect(x, y, length, 1, color, alpha);
	}

	public static void drawVerticalLine(int x, int y, int length, int color, int alpha) {
		fillRect(x, y, 1, length, color, alpha);
	}

	public static void drawVerticalLineAlpha(int x, int y, int length, int color, int alpha) {
		fillRect(x, y, 1, length, color, alpha);
	}

	/**
	 * A one pixel line from (x1, y1) to (x2, y2), both ends included.
	 */
	public static void drawLine(int x1, int y1, int x2, int y2, int color) {
		int steps = Math.max(Math.abs(x2 - x1), Math.abs(y2 - y1));
		for (int step = 0; step <= steps; step++) {
			int x = steps == 0 ? x1 : x1 + (x2 - x1) * step / steps;
			int y = steps == 0 ? y1 : y1 + (y2 - y1) * step / steps;
			fillRect(x, y, 1, 1, color, 256);
		}
	}

	/**
	 * A filled box whose corners are rounded off with the given radius.
	 */
	public static void fillRoundedRect(int x, int y, int w, int h, int color, int alpha, int radius) {
		radius = Math.min(radius, Math.min(w, h) / 2);
		for (int row = 0; row < h; row++) {
			int dy = row < radius ? radius - row : row >= h - radius ? row - (h - radius - 1) : 0;
			int inset = dy == 0 ? 0 : radius - (int) Math.sqrt(radius * radius - (dy - 0.5) * (dy - 0.5));
			fillRect(x + inset, y + row, w - inset * 2, 1, color, alpha);
		}
	}
}
