package com.sytetec.graphics;

/**
 * The 16 bit colour table and the per-panel palettes the panels hand over before they draw. A
 * 16 bit colour holds hue in its top 6 bits, saturation in the next 3 and lightness in the low 7;
 * ct[] maps each one to packed 0xRRGGBB.
 */
public final class ColorPalette {

	public static final int[] ct = new int[65536];

	/**
	 * The palette of the panel being drawn: the sidebar's while it draws, else the default.
	 */
	public static int[] drawTarget;

	/**
	 * The palette of the chat panel once its widgets are loaded.
	 */
	public static int[] active;

	/**
	 * The chat text effect values the chat box hands over each time it prepares.
	 */
	public static int[] effectPalette;

	static {
		for (int color = 0; color < 65536; color++) {
			double hue = (color >> 10 & 0x3f) / 64D + 1 / 128D;
			double saturation = (color >> 7 & 7) / 8D + 1 / 16D;
			double lightness = (color & 0x7f) / 128D;
			double q = lightness < 0.5D ? lightness * (1 + saturation) : lightness + saturation - lightness * saturation;
			double p = 2 * lightness - q;
			int red = (int) (channel(p, q, hue + 1 / 3D) * 255);
			int green = (int) (channel(p, q, hue) * 255);
			int blue = (int) (channel(p, q, hue - 1 / 3D) * 255);
			ct[color] = red << 16 | green << 8 | blue;
		}
	}

	/**
	 * One channel of a hue, lightness and saturation colour, with t the hue moved by the channel.
	 */
	private static double channel(double p, double q, double t) {
		t = t < 0 ? t + 1 : t > 1 ? t - 1 : t;
		if (t < 1 / 6D) {
			return p + (q - p) * 6 * t;
		}
		if (t < 1 / 2D) {
			return q;
		}
		if (t < 2 / 3D) {
			return p + (q - p) * (2 / 3D - t) * 6;
		}
		return p;
	}
}
