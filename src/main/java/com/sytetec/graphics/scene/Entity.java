package com.sytetec.graphics.scene;

import com.sytetec.graphics.model.data.ModelData;
import com.sytetec.input.collection.CacheEntry;

/**
 * Stand-in for the 3D renderer's scene node, which this client does not have: a node that can give
 * the model it is drawn with. The view stays empty.
 */
public class Entity extends CacheEntry
{
   /**
    * The model to draw, or null when there is nothing to draw. The base node has none.
    */
   public ModelData getModel()
   {
      return null;
   }
}
