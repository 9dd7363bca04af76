package com.sytetec.scene.actor.effects;

import com.sytetec.graphics.scene.Entity;

/**
 * Stand-in for a spot animation placed on a tile of the 3D scene, which this client does not
 * draw: its tile, plane and frame counter, kept in BaseFrame.entityQueue.
 */
public final class SpotAnimation extends Entity
{
   public int x;
   public int y;
   public int plane;
   public int frameCounter;
}
