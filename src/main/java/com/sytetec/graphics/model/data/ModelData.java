package com.sytetec.graphics.model.data;

import com.sytetec.input.collection.CacheEntry;

/**
 * Stand-in for the 3D renderer's model, which this client does not have. No model data is ever
 * loaded (isLoaded is false, getModel gives null), and the merge, pose, recolour and lighting
 * calls change nothing, so the view stays empty. The sine and cosine tables are real.
 */
public final class ModelData extends CacheEntry
{
   /**
    * Sine and cosine of 2048 steps to a turn, scaled by 65536.
    */
   public static final int[] sine = new int[2048];
   public static final int[] cosine = new int[2048];
   public static ModelData sharedModel = new ModelData(0, null);
   public int modelHeight;
   public boolean singleTile;
   public int[][] vertexGroups;
   public int[][] faceGroups;

   static
   {
      for (int i = 0; i < 2048; i++)
      {
         sine[i] = (int) (65536D * Math.sin(i * Math.PI / 1024D));
         cosine[i] = (int) (65536D * Math.cos(i * Math.PI / 1024D));
      }
   }

   public ModelData( int count, ModelData[] models )
   {
   }

   public ModelData( ModelData[] models )
   {
   }

   public ModelData( boolean shareColours, boolean shareAlphas, boolean shareVertices, ModelData model )
   {
   }

   public static boolean isLoaded( int id, int version )
   {
      return false;
   }

   public static ModelData getModel( int id, int version )
   {
      return null;
   }

   public void copyFrom( ModelData model, boolean shareAlphas )
   {
   }

   public void translate( int x, int y, int z )
   {
   }

   public void rotate90()
   {
   }

   public void scale( int x, int y, int z )
   {
   }

   public void recolor( int from, int to )
   {
   }

   public void prepareSkeleton()
   {
   }

   public void applyFrame( int frame )
   {
   }

   public void applyInterpolatedFrame( int frame, int nextFrame, int duration, int delay )
   {
   }

   public void applyMixedFrames( int[] frameSequence, int secondaryFrame, int frame )
   {
   }

   public void calculateBounds()
   {
   }

   public void light( int ambient, int contrast, int x, int y, int z, boolean flat, boolean shade )
   {
   }
}
