package com.sytetec.graphics.scene.animation;

/**
 * Stand-in for the 3D renderer's store of animation frames, which this client does not have: it
 * holds no frames.
 */
public final class FrameStore
{
   /**
    * The frame with the given id, or null when it is not loaded; the stand-in loads none.
    */
   public static Frame getFrame( int id )
   {
      return null;
   }

   /**
    * True for the frame id -1, which sequences use for "no frame".
    */
   public static boolean isEmptyFrame( int id )
   {
      return id == -1;
   }
}
