/*
 * A projectile that moves in a straight line at a fixed velocity and hurts objects of the other
 * side. The constructor picks a static or animated renderer, sets the velocity and points the
 * sprite along the direction of travel. onUpdate moves the bullet and removes it once it is fully
 * outside the game rect. onCollision removes it on a hit unless it is piercing and still has
 * damage left.
 */
package com.calrovik.baseDefender.world;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import com.calrovik.baseDefender.gameData.BulletData;
import com.calrovik.baseDefender.render.AnimatedRenderer;
import com.calrovik.baseDefender.render.StaticRenderer;
import com.calrovik.baseDefender.utils.MathUtils;

////////////////////////////////////////////////////////////////////////////////////////////////////
public class SimpleBullet extends GameObject implements IDamager//////////////////////////
{
  private float _speed;
  private float _velX, _velY;
  private int _damage;
  private boolean _isPiercing;
  private int _side;

  // -------------------------------------------------------------------------------------------- //
  public SimpleBullet(BulletData data, Point pos, PointF dir, int side, float speed, int damage, boolean isPiercing) throws Exception
  ////////////////////////////////////
  {
    // Updated every frame and registered as an attacker for collision checks.
    super(GameWorld.UPDATE_DYNAMIC | GameWorld.UPDATE_COL_ATTACKER);

    // A missing frame grid or a single frame uses a static sprite. A 4×2 grid gives 8 frames,
    // which play looped at data.fps.
    if ((data.frames == null) || (data.frames.x *data.frames.y <=1))
      setView(new StaticRenderer(data.view), GameWorld.RENDER_BULLETS);
    else
    {
      setView(new AnimatedRenderer(data.view, data.frames.x, data.frames.y), GameWorld.RENDER_BULLETS);
      ((AnimatedRenderer)getView()).gotoAndPlay(data.fps, 0, true);
    }

    _isPiercing = isPiercing;
    _damage = damage;
    _side = side;

    _speed = speed;
    // Velocity is taken from dir as given, before the normalize call below, so a non-unit dir
    // changes the real speed: dir (3,4) with speed 10 gives (30,40), a speed of 50.
    _velX = dir.x * _speed;
    _velY = dir.y * _speed;

    // The pivot sits at the right-middle edge, so the bullet's position marks its tip.
    setPivotPoint(new PointF(1, 0.5f));
    setPosition(pos.x, pos.y, true);

    MathUtils.normalize(dir);
    // acos of x gives an angle from 0 to 180, and the sign of y picks up or down. For example, dir
    // (0,-1) gives 90, which becomes -90.
    float  ax = MathUtils.rad2deg((float)Math.acos(dir.x));
    setRotation((dir.y <0) ? -ax : ax);
  }

  // -------------------------------------------------------------------------------------------- //
  public boolean canCollideWith(GameObject b)
  ////////////////////////////////////////////
  {
    // Only objects on different sides can collide, so bullets pass through their own side.
    return _side != b.getSide();
  }

  // -------------------------------------------------------------------------------------------- //
  public int getDamage()
  ////////////////////////////
  {
      return _damage;
  }

  // -------------------------------------------------------------------------------------------- //
  public int getSide() { return _side; }

  // -------------------------------------------------------------------------------------------- //
  public boolean isPiercing()
  ////////////////////////////
  {
     return _isPiercing;
  }

  // -------------------------------------------------------------------------------------------- //
  public void onCollision(GameObject b)
  ///////////////////////////////////////
  {
      // A non-piercing bullet dies on its first hit. A piercing one lives on until setDamage
      // leaves its damage at 0 or below.
      if (!_isPiercing ||(_damage <=0))
        getWorld().killObject(this);
  }

  // -------------------------------------------------------------------------------------------- //
  public void onUpdate(float dt)
  ////////////////////////////////
  {
     float x = getX();
     float y = getY();

     x += _velX * dt;
     y += _velY * dt;

     setPosition(x, y, false);

     int ix = (int)x;
     int iy = (int)y;
     // Remove bullet, if it went off screen.
     Rect r = getWorld().getGameRect();
     // Removal needs the sprite to be fully outside: off the left, the whole width must be past
     // r.left.
     if ((ix + getWidth() < r.left) || (ix >r.right) ||
         (iy + getHeight() < r.top) || (iy >r.bottom))
        getWorld().killObject(this);
  }

  // -------------------------------------------------------------------------------------------- //
  public void setDamage(int d)
  ////////////////////////////
  {
     _damage = d;
  }

}
