/*
 * A game object that is never updated and only shows a static drawable on a chosen draw layer,
 * with an optional custom pivot. The no-argument constructor sets no view, and the pivot is
 * applied only after the view has been set.
 */
package com.calrovik.baseDefender.world;

import android.graphics.PointF;

import com.calrovik.baseDefender.gameData.DrawableId;
import com.calrovik.baseDefender.render.StaticRenderer;

////////////////////////////////////////////////////////////////////////////////////////////////////
public final class StaticImage extends GameObject
////////////////////////////
{
  public StaticImage() { super(GameWorld.UPDATE_NONE); } 
  
  public StaticImage(DrawableId id, int drawLayer) 
  {
    super(GameWorld.UPDATE_NONE);

    setView(new StaticRenderer(id), drawLayer);
  }

  public StaticImage(DrawableId id, int drawLayer, PointF pivot) 
  {
    super(GameWorld.UPDATE_NONE);

    setView(new StaticRenderer(id), drawLayer); 
    setPivotPoint(pivot);
  }
  
}
