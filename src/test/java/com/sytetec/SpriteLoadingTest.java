package com.sytetec;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sytetec.render.Sprite;

import org.junit.jupiter.api.Test;

/** Art the cache lacks comes back blank, sized for the layouts that measure it. */
class SpriteLoadingTest
{
    @Test
    void missingSpriteIsABlankOfTheLayoutSize()
    {
        // The nav bar lays its tabs out for a 100 px sprite; a surface drawn under labels is a plain fill.
        Sprite tab = ClientActions.loadSprite("sytetec", "tab");
        assertEquals(100, tab.drawWidth);
        assertEquals(24, tab.drawHeight);
        assertEquals(0x5a4d3b, tab.pixels[100 * 24 - 1]);
        Sprite button = ClientActions.loadSprite("sytetec", "title", "button 2");
        assertEquals(100, button.drawWidth);
        assertArrayEquals(new int[100 * 30], button.pixels);
    }
}
