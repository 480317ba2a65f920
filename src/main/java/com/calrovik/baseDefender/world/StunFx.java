/*
 * A looping animated effect placed at a point and scaled evenly from its data. The world removes
 * it once its lifetime runs out, however long the animation is, and setDuration replaces the
 * remaining time to lengthen or shorten it.
 */
package com.calrovik.baseDefender.world;

import android.graphics.Point;
import android.graphics.PointF;

import com.calrovik.baseDefender.gameData.ExplosionData;
import com.calrovik.baseDefender.render.AnimatedRenderer;

////////////////////////////////////////////////////////////////////////////////////////////////////
public class StunFx extends GameObject
//////////////////////////
{
  private float _lifeTimer;

  // -------------------------------------------------------------------------------------------- //
  public StunFx(ExplosionData data, Point pos, float duration) throws Exception
  ///////////////////////////////////////
  {
     super(GameWorld.UPDATE_DYNAMIC);

     setView(new AnimatedRenderer(data.view, data.frames.x, data.frames.y), GameWorld.RENDER_BULLETS);
     setPosition(pos.x, pos.y, true);
     setScale(new PointF(data.scale, data.scale));

     // Lifetime is in the same units as onUpdate's dt. The animation loops at the default rate
     // until removal.
     _lifeTimer  = duration;
     ((AnimatedRenderer)getView()).gotoAndPlay(AnimatedRenderer.DEFAULT_FPS, 0, true);
  }
  
  // -------------------------------------------------------------------------------------------- //
  public void onUpdate(float dt)
  //////////////////////////////
  {
    super.onUpdate(dt);
    
    _lifeTimer -= dt;
    // With a duration of 1.5 and updates of 0.5, the effect is removed on the third update.
    if (_lifeTimer <=0)
      getWorld().killObject(this);
    
  }

  // -------------------------------------------------------------------------------------------- //
  public void setDuration(float secs)
  ///////////////////////////////////
  {
     _lifeTimer = secs;
  }

}
