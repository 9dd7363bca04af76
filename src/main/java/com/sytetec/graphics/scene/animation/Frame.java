package com.sytetec.graphics.scene.animation;

/**
 * Stand-in for one animation frame of the 3D renderer, which this client does not have. No frame
 * is ever loaded.
 */
public final class Frame
{
}
