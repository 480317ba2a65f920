/*
 * A player turret that stays at a fixed horizontal position and follows touch input vertically,
 * with its TurretShield kept at the same height. Firing, reload timing and drawing are handed to a
 * Weapon built from upgraded profile data. The turret's bitmap size, filter and view all come from
 * the weapon's renderer, with a 1×1 size when there is no view. It draws on the player and UI
 * layers: the UI pass shows a reload bar, and the other passes draw the weapon.
 */
package com.calrovik.baseDefender.world;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.calrovik.baseDefender.Globals;
import com.calrovik.baseDefender.gameData.PlayerTurretData;
import com.calrovik.baseDefender.gameData.UpgradableData;
import com.calrovik.baseDefender.render.Renderer;
import com.calrovik.baseDefender.utils.MathUtils;

////////////////////////////////////////////////////////////////////////////////////////////////////
public class PlayerTurret extends GameObject
///////////////////////////
{
  ///////////////////////////
  // Private variables. //
  ////////////////////////////////////////////////////////////////////////////////////////////////// 
  private PlayerTurretData _data;
  /**
   * Built from the profile's upgraded data; it owns the renderer that this object reports as its
   * view.
   */
  private Weapon           _weapon;
  private TurretShield     _shield;
   
  // -------------------------------------------------------------------------------------------- //
  public PlayerTurret(PlayerTurretData data, TurretShield shield)
  ///////////////////////////////////
  {
     // Registered for both player and UI drawing, so onDraw runs once per mode and branches on it.
     super(GameWorld.UPDATE_STATIC);
     setDrawFlags(GameWorld.RENDER_PLAYER | GameWorld.RENDER_UI);
     
     _data = data;
     _shield = shield;
     UpgradableData upgrade = Globals.profiles.getCurrent().getUpgradedData(_data);
     _weapon = new Weapon(_data.weapon, upgrade, this, upgrade.view, true);

     // Turns the data's pivot pixel into a fraction of the size: a pivot of (32,16) on a 64×32
     // view gives (0.5,0.5). This runs after _weapon is assigned, because the size overrides below
     // read the weapon's view.
     Point p = MathUtils.mapGraphicPoint(_data.pivotPoint); 
     setPivotPoint(new PointF((float)p.x / (float)getWidth(), (float)p.y / (float)getHeight()));
  }
  
  // -------------------------------------------------------------------------------------------- //
  @Override
  protected int _getBitmapHeight()
  /////////////////////
  {
    // Falls back to 1 rather than 0 when there is no view, which keeps the pivot fractions above
    // from dividing by zero.
    return (_weapon.getView() != null) ? _weapon.getView().getBitmapHeight() : 1;
  }
  
  // -------------------------------------------------------------------------------------------- //
  @Override
  protected int _getBitmapWidth()
  /////////////////////
  {
    return (_weapon.getView() != null) ? _weapon.getView().getBitmapWidth() : 1;
  }
  
  // -------------------------------------------------------------------------------------------- //
  @Override
  public void debugDraw(Canvas c)
  ///////////////////////////
  {
    super.debugDraw(c);
    // Weapon.
    _weapon.debugDraw(c);
  }

  // -------------------------------------------------------------------------------------------- //
  @Override
  public void dimesionsChanged()
  //////////////////////////////
  {
    // The horizontal position is the base constant scaled to screen resolution, and the turret is
    // centred vertically in the game rect. The shield gets the same Y so the two stay lined up.
    setX((int)(PlayerBase.TURRET_X * BitmapList.g_resScale.x), true);
    int y = getWorld().getGameRect().height() / 2;
    setY(y, true);
    _shield.setY(y, true);
  }
  
  // -------------------------------------------------------------------------------------------- //
  @Override
  public Paint getFilter()
  ///////////////////////////////////////
  {
    // Returns null when there is no view, so drawing then uses no filter.
    return (_weapon.getView() != null) ? _weapon.getView().getFilter() : null;
  }
  
  // -------------------------------------------------------------------------------------------- //
  public int getSide()
  ////////////////////
  {
    return GameWorld.SIDE_PLAYER;
  }
  
  // -------------------------------------------------------------------------------------------- //
  @SuppressWarnings("unchecked")
  public <T extends Renderer> T getView() { return (T)_weapon.getView(); }
  
  // -------------------------------------------------------------------------------------------- //
  @Override
  public void onDraw(Canvas c, int mode)
  //////////////////////////////////////
  {
    // The UI pass draws only the reload bar; every other mode draws the weapon.
    if (mode == GameWorld.RENDER_UI)
    {
      // Reload bar above the turret.
      if (_data.showReload && (_weapon.getReloadTimer() > 0))
      {
        int w = getWidth();
        int h = getHeight();
        // Fill length is the fraction of reload already done times the width. With a reload time
        // of 2, a timer of 0.5 and width 80, that is (1 - 0.25) × 80 = 60, so the bar grows as the
        // timer counts down.
        int r = (int)((1.0 - _weapon.getReloadTimer()/_weapon.getReloadTime()) * w);
        
        c.save();
          // Raises the bar by half the turret's height before the background line and the fill are
          // drawn over each other.
          c.translate(0, -h/2);
        c.drawLine(0, 0, w, 0, Globals.render.barHpBg);
        
        c.drawLine(0, 0, r, 0, Globals.render.barReload);
        c.restore();
      }
    }
    else
      _weapon.draw(c, mode, getFilter());
  }
  
  // -------------------------------------------------------------------------------------------- //
  public void onUpdate(float dt)
  //////////////////////////////
  {
    _weapon.update(dt);
  }
  
  // -------------------------------------------------------------------------------------------- //
  public void setFilter(Paint f)
  //////////////////////////////////
  {
    if (_weapon.getView() != null)
      _weapon.getView().setFilter(f);
  }
  
  // -------------------------------------------------------------------------------------------- //
  public void tryShoot()
  //////////////////////
  {
    _weapon.tryShoot();
  }

  // -------------------------------------------------------------------------------------------- //
  public boolean updatePosition(MotionEvent e)
  ////////////////////////////////////////////
  {
    // Only Y follows the touch and X is kept. The bounding box at the touched height is pushed
    // inside the game rect, then turned back into a pivot-based Y with the pivot offset. The
    // method always returns true.
    Rect game_rect = getWorld().getGameRect();

    int y = (int)e.getY();
    RectF r = getBBoxAt(new PointF(getX(), y));
    BBox2.fitInBounds(game_rect, r);
    y = (int)(r.top - getPivotOffset().y);
    
    setY(y, true);
    _shield.setY(y, true);    
    
    return true;
  }


}
