/*
 * Holds the player base's hit points and energy, adds its buildings, turrets and hidden shield to
 * the game world, and ends the level when hit points reach zero. The constructor reads upgraded
 * stats from the current profile and announces the starting HP and energy. Damage goes through
 * applyDamage, which calls _destroy when HP reaches zero. Energy is spent with spentEnergy, topped
 * up by restoreEnergy, and regenerated in update at one point per _energyRestoreTime seconds. Each
 * change is dispatched through Globals.events, so listeners react without polling.
 */
package com.calrovik.baseDefender.world;

import android.util.Log;

import com.calrovik.baseDefender.Globals;
import com.calrovik.baseDefender.Profile;
import com.calrovik.baseDefender.gameData.BaseData;
import com.calrovik.baseDefender.gameData.BaseTurretData;
import com.calrovik.baseDefender.gameData.BuildingData;
import com.calrovik.baseDefender.gameData.GameData;
import com.calrovik.baseDefender.gameData.UpgradableData;

import java.util.ArrayList;

////////////////////////////////////////////////////////////////////////////////////////////////////
public class PlayerBase
///////////////////////
{
  ////////////////////////
  // Public variables. //
  //////////////////////
  public static final int BASE_BORDER   = 240; 
  /**
   * Horizontal position in unscaled pixels; PlayerTurret multiplies it by BitmapList.g_resScale.x
   * when it places itself.
   */
  public static final int TURRET_X      = 134;
  public static final int SHIELD_X      = 100;
  public static final int TURRET_SHIELD_X = 170;

  //////////////////////////
  // Private variables. //
  ////////////////////////////////////////////////////////////////////////////////////////////////// 

  private GameWorld  _world;
  private BaseData   _data;
  private BaseShield _shield;
 
  ///////////////////////////
  // Private variables. //
  ////////////////////////////////////////////////////////////////////////////////////////////////// 

  private int _maxEnergy;
  /**
   * Stays within 0.._maxEnergy, because spentEnergy clamps at 0 and restoreEnergy and update clamp
   * at _maxEnergy.
   */
  private int _energy;
  
  /**
   * _maxHp is the total later split across the buildings by createBuildings.
   */
  private int _maxHp;
  private int _hp;
  /**
   * Seconds needed to regenerate one energy point; it stays 0, which turns regeneration off,
   * unless the restore upgrade is owned and duration is positive.
   */
  private float _energyRestoreTime;
  /**
   * Time gathered toward the next regenerated point; update carries the remainder over between
   * points.
   */
  private float _energyRestoreTimer;
  /**
   * Seconds of invulnerability left; any positive value makes applyDamage ignore hits.
   */
  private float _invulnerableTimer;
   
  // -------------------------------------------------------------------------------------------- //
  public PlayerBase(GameWorld world, BaseData data)
  ///////////////////////////////////
  {
     _world = world;
     _data = data;
     
     Profile p = Globals.profiles.getCurrent();
     // Base stats with the profile's upgrades applied; hp, energy and duration are read from this
     // and not from _data.
     UpgradableData params = p.getUpgradedData(_data);

     _maxHp = params.hp;
     _hp = _maxHp;
     
     _maxEnergy = params.energy;
     _energy = _maxEnergy;
     
     // For example, a duration of 4 gives 0.25 s per point, so 4 energy points come back each
     // second.
     if ((p.getUpgradeLevel("upg_base_energy_restore") > 0) && (params.duration > 0))
       _energyRestoreTime = 1f / params.duration;
    
     // Sent at once so listeners show the starting full values before any damage or spending
     // happens.
     Globals.events.dispatchEvent(this, Globals.EVENT_BASE_HP_CHANGED);
     Globals.events.dispatchEvent(this, Globals.EVENT_BASE_ENERGY_CHANGED);
  }
  
  // -------------------------------------------------------------------------------------------- //
  private void _destroy()
  ///////////////////////
  {
    // Destroy all buildings...
    _world.iterateByObjects(GameWorld.UPDATE_COL_RECIEVER, new GameWorld.IObjectVisitor() {
                            public boolean process(GameObject obj)
                            {
                              // Only BaseBuilding instances among the collision receivers are
                              // destroyed; other objects are left alone.
                              if (obj instanceof BaseBuilding)
                              {
                                BaseBuilding b = (BaseBuilding)obj;
                                b.destroy(false);
                              }
                              return true;
                            }}
                           );
    // Hide base shield...
    _world.killObject(_shield);
    
    Log.i("PlayerBase", "EVENT_LEVEL_FAILED");
    // Set before the event is dispatched, so EVENT_LEVEL_FAILED listeners already see the loss.
    GameWorld.globals.g_playerWin = false;
    Globals.events.dispatchEvent(this, Globals.EVENT_LEVEL_FAILED);
  }

  // -------------------------------------------------------------------------------------------- //
  public void applyDamage(int damage)
  ///////////////////////////////////
  {
    // No damage is taken while the shield timer is running.
    if (isInvulnerable()) return;
    
    // Stops a base that is already destroyed from running _destroy again.
    if (_hp <= 0) return;
    
    // Damage is capped at the remaining HP, so the total-damage stat counts only HP actually lost:
    // 30 damage with 10 HP left adds 10.
    int d = Math.min(damage, _hp);
    _hp -= d;
    GameWorld.globals.g_baseTotalDamage += d;

    Globals.events.dispatchEvent(this, Globals.EVENT_BASE_HP_CHANGED);
    
    // Destruction happens after the HP event, so listeners see HP 0 before the level-failed event.
    if (_hp <= 0)
      _destroy();
  }

  // -------------------------------------------------------------------------------------------- //
  public void createBuildings() throws Exception
  ///////////////////////////////////////////////
  {
    ArrayList<BuildingData> data = GameData.getDataList(GameData.T_BUILDING);
    
    Profile p = Globals.profiles.getCurrent();
    boolean turret1Built = (p.getUpgradeLevel("upg_base_turret1_damage") > 0);
    boolean turret2Built = (p.getUpgradeLevel("upg_base_turret2_damage") > 0);

    // Takes the two turret entries off the list size and adds back each turret that is built. For
    // example, 6 entries with only turret1 built gives 6 - 2 + 1 = 5 buildings.
    int countBuildings = data.size() - 2 + (turret1Built ? 1 : 0) + (turret2Built ? 1 : 0);
    // The +1 makes up for integer division, so the buildings together hold at least _maxHp: 1000 /
    // 3 + 1 = 334, and 334 × 3 = 1002.
    int maxHpOne = _maxHp / countBuildings +1;
    
    for (BuildingData d : data)
      if (d instanceof BaseTurretData)
      {
        // A turret entry is added only when its damage upgrade is bought; turret data under any
        // other name is skipped.
        if ( (d.name.equals("base_turret1") && turret1Built) ||
             (d.name.equals("base_turret2") && turret2Built) 
           )
          _world.addObject(new BaseTurret(this, d, maxHpOne));
      }
      else
      {
        // Every non-turret building is always added.
        _world.addObject(new BaseBuilding(this, d, maxHpOne));
      }
    
    // The shield starts hidden; setInvulnerable shows it and update hides it again.
    _shield = new BaseShield(_data);
    _shield.setVisible(false);
    _world.addObject(_shield);
  }
  
  // -------------------------------------------------------------------------------------------- //
  public BaseData getData()
  ////////////////
  {
    return _data;
  }
  
  // -------------------------------------------------------------------------------------------- //
  public int getEnergy()
  //////////////////////
  {
    return _energy;
  }

  // -------------------------------------------------------------------------------------------- //
  public int getEnergyRestoreCost()
  /////////////////////////////////
  {
    return _data.energyRestoreCost;
  }
  
  // -------------------------------------------------------------------------------------------- //
  public int getHp()
  //////////////////
  {
    return _hp;
  }
  
  // -------------------------------------------------------------------------------------------- //
  public int getMaxEnergy()
  //////////////////////////
  {
    return _maxEnergy;
  }
  
  // -------------------------------------------------------------------------------------------- //
  public int getMaxHp()
  /////////////////////
  {
    return _maxHp;
  }

  // -------------------------------------------------------------------------------------------- //
  public boolean isInvulnerable()
  //////////////////////////////
  {
    return _invulnerableTimer >0;
  }
  
  // -------------------------------------------------------------------------------------------- //
  public void restoreEnergy()
  ///////////////////////////
  {
    // Adds a fixed amount capped at the maximum. When full, the regeneration timer is cleared so
    // no partial time carries into the next drain.
    _energy = Math.min(_energy + _data.energyRestoreAmount, _maxEnergy);
    if (_energy == _maxEnergy)
      _energyRestoreTimer = 0;
    
    Globals.events.dispatchEvent(this, Globals.EVENT_BASE_ENERGY_CHANGED);
  }

  // -------------------------------------------------------------------------------------------- //
  public void setInvulnerable(float time)
  ///////////////////////////////////////
  {
    // Replaces the remaining time instead of adding to it. The shield is shown only if
    // createBuildings has already created it.
    _invulnerableTimer = time;
    if (_shield != null)
      _shield.setVisible(true);
  }

  // -------------------------------------------------------------------------------------------- //
  public void spentEnergy(int cost)
  /////////////////////////////////
  {
    // Calls with no energy or a non-positive cost are ignored. A cost larger than the current
    // energy still goes through and drops energy to 0.
    if ((_energy <= 0) || (cost <= 0)) return;

    // Regeneration does not run while energy is full, so a drain from full starts timing the next
    // point from zero.
    if (_energy == _maxEnergy)
      _energyRestoreTimer = 0;
    
    _energy = Math.max(_energy - cost, 0);
    
    Globals.events.dispatchEvent(this, Globals.EVENT_BASE_ENERGY_CHANGED);
}

  // -------------------------------------------------------------------------------------------- //
  public void update(float dt)
  ////////////////////////////
  {
    if (_invulnerableTimer > 0)
    {
      _invulnerableTimer -= dt;
      // When the timer runs out the shield is hidden; the timer may end slightly negative, which
      // still counts as not invulnerable.
      if (_invulnerableTimer <= 0)
        _shield.setVisible(false);
    }
    
    // Regenerates only below the maximum and only when the restore upgrade set a positive
    // interval.
    if ((_energy < _maxEnergy) && (_energyRestoreTime > 0))
    {
      _energyRestoreTimer += dt;
      if (_energyRestoreTimer > _energyRestoreTime)
      {
        // Counts the whole intervals that have passed and keeps the remainder: with 0.25 s per
        // point and a 0.6 s timer, 2 points are added and 0.1 s is carried over.
        int v = (int)(_energyRestoreTimer / _energyRestoreTime);
        _energyRestoreTimer = _energyRestoreTimer % _energyRestoreTime;
        if (v > 0)
        {
          _energy = Math.min(_energy + v, _maxEnergy);
          Globals.events.dispatchEvent(this, Globals.EVENT_BASE_ENERGY_CHANGED);
        }
      }
    }
  }

}
