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
        // The nav bar lays its tabs out for a 100 px sprite.
        Sprite tab = ClientActions.loadSprite("sytetec", "tab");
        assertEquals(100, tab.drawWidth);
        assertEquals(24, tab.drawHeight);
        assertArrayEquals(new int[100 * 24], tab.pixels);
    }
}
