/*
 * Makes each pixel whose RGB equals the key colour's fully transparent, keeping its RGB bits;
 * other pixels pass unchanged.
 */
package com.sytetec.render;

import java.awt.Color;
import java.awt.image.RGBImageFilter;

final class ColorKeyFilter extends RGBImageFilter {
	private int keyColor;

	ColorKeyFilter(Color color) {
		keyColor = color.getRGB() | 0xff000000;
	}

	@Override
	public final int filterRGB(int x, int y, int rgb) {
	    if ((rgb | 0xff000000) == keyColor)
	        return rgb & 0xffffff;
		return rgb;
	}
}
