package com.calrovik.baseDefender.world;

import android.graphics.PointF;

import com.calrovik.baseDefender.gameData.DrawableId;
import com.calrovik.baseDefender.render.StaticRenderer;

////////////////////////////////////////////////////////////////////////////////////////////////////
public final class StaticImage extends GameObject
////////////////////////////
{
  public StaticImage() { super(1); } 
  
  public StaticImage(DrawableId id, int drawLayer) 
  {
    super(1);

    setView(new StaticRenderer(id), drawLayer);
  }

  public StaticImage(DrawableId id, int drawLayer, PointF pivot) 
  {
    super(1);

    setView(new StaticRenderer(id), drawLayer); 
    setPivotPoint(pivot);
  }
  
}
