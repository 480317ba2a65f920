/*
 * A pulsing circular marker for area abilities, drawn at the ability's upgraded radius. applyAtPos
 * spends base energy, calls the applier's beforeApply, applyToEnemy for each overlapping enemy,
 * and afterApply, in that order, then dispatches EVENT_ABILITY_USED. onUpdate keeps changing the
 * paint's filter so the marker pulses between its normal colours and brighter ones.
 */
package com.calrovik.baseDefender.world;

import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.util.FloatMath;

import com.calrovik.baseDefender.Globals;
import com.calrovik.baseDefender.gameData.AreaAbilityData;
import com.calrovik.baseDefender.gameData.IUpgradableItem;
import com.calrovik.baseDefender.gameData.UpgradableData;
import com.calrovik.baseDefender.render.StaticRenderer;

public class TargetPointer extends GameObject
{
  /**
   * The last brightness put into the filter, used to skip rebuilding it when nothing has changed.
   */
  private int _cPower = 0;
  private float _timer;
  private Paint _paint;

  private AreaAbilityData _data;
  private UpgradableData _params;
  // ---------------------------------------------------------- //
  public TargetPointer(AreaAbilityData data)
  {
    super(GameWorld.UPDATE_DYNAMIC);

    _paint = new Paint();
    
    _data = data;
    _params = Globals.profiles.getCurrent().getUpgradedData((IUpgradableItem)_data);
    
    // The view is scaled so the drawn circle matches the upgraded radius: a radius of 150 over a
    // viewRadius of 100 gives 1.5.
    float scale = (float)_params.radius / (float)_data.viewRadius;
    // Multiplying by white and adding black leaves colours unchanged until onUpdate starts the
    // pulse.
    _paint.setColorFilter(new LightingColorFilter(0xFFFFFFFF, 0xFF000000));
    setView(new StaticRenderer(_data.view, scale), GameWorld.RENDER_BULLETS);
    setFilter(_paint);    
  }
  
  // ---------------------------------------------------------- //
  public boolean applyAtPos()
  {
    boolean r = false;
    
    final IAreaAbilityApplier applier = (IAreaAbilityApplier)_data.createApplier();
    // Returns false with no energy spent when there is no applier or the base has too little
    // energy.
    if (applier != null)
    {
      final PlayerBase base = getWorld().getBase(); 
      if (base.getEnergy() >= _data.energy)
      {
        base.spentEnergy(_data.energy); 

        final UpgradableData params = _params;
        applier.beforeApply(this, _data, params);

        // Half the marker's width is its radius; each enemy's circle also uses half its width.
        final float f = getWidth() * 0.5f;
        
        final TargetPointer _this = this;
        // Apply to every enemy whose circle overlaps the pointer's circle.
        getWorld().iterateByObjects(GameWorld.UPDATE_COL_RECIEVER, new GameWorld.IObjectVisitor() {
                                    public boolean process(GameObject obj)
                                    {
                                      if (obj instanceof Enemy)
                                      {
                                        if (BBox2.collisionCircleCircle(getPosition(), f, obj.getPosition(), obj.getWidth() * 0.5f))
                                          applier.applyToEnemy(_this, _data, params, (Enemy)obj);
                                      }
                                      return true;
                                    }}
                                   );    
        applier.afterApply(this, _data, params);
        Globals.events.dispatchEvent(_data, Globals.EVENT_ABILITY_USED);
        
        r = true;
      }
    }
    
    return r;
  }
  
  // ---------------------------------------------------------- //
  public void onUpdate(float dt)
  {
    super.onUpdate(dt);

    _timer += dt;
    // The brightness swings between 0 and 255 along sin(5t), starting at 127 when t is 0 and
    // repeating about every 1.26 seconds.
    int c = (int)(255 * (0.5f + 0.5f* FloatMath.sin(_timer *5)));

    // A new filter is made only when the brightness changes, not on every frame.
    if (c != _cPower)
    {
      // Adds grey c to every channel, so the marker brightens toward white as c rises.
      _paint.setColorFilter(new LightingColorFilter(0xFFFFFFFF, Color.argb(0xFF, c, c, c)));
      _cPower = c;
    }
  }
}
