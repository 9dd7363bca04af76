/*
 * Image filter that makes every pixel matching one colour fully transparent, whatever that pixel's
 * alpha was.
 */
package com.sytetec;

import java.awt.Color;
import java.awt.image.RGBImageFilter;

final class TransparentColorFilter extends RGBImageFilter
{
    @Override
    public final int filterRGB(int x, int y, int rgb)
    {
        // Alpha is ignored in the match, so 0x80FF00FF against key 0xFFFF00FF becomes 0x00FF00FF.
        if ((rgb | 0xff000000) == transparentRgb)
        {
            return 0xffffff & rgb;
        }
        return rgb;
    }

    TransparentColorFilter(Color transparent)
    {
        transparentRgb = transparent.getRGB() | 0xff000000;
    }
    private int transparentRgb;
}
