/*
 * A damageable player-side building that draws a static sprite, plus a life bar on the UI layer.
 * Every damage it takes is also passed on to its PlayerBase. It cannot be damaged while the base
 * is invulnerable, and when its life ends it swaps to its dead sprite and spawns its explosion.
 */
package com.calrovik.baseDefender.world;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;

import com.calrovik.baseDefender.Globals;
import com.calrovik.baseDefender.gameData.BuildingData;
import com.calrovik.baseDefender.gameData.IUpgradableItem;
import com.calrovik.baseDefender.gameData.UpgradableData;
import com.calrovik.baseDefender.render.StaticRenderer;
import com.calrovik.baseDefender.utils.MathUtils;

//Base class for all buildings that can interact with the player
public class BaseBuilding extends DamageableObject  {
	protected PlayerBase _base;
	protected BuildingData _data;
	protected UpgradableData _changedData;
	
	public BaseBuilding(PlayerBase base , BuildingData data , int hp) throws Exception {
		super(GameWorld.UPDATE_STATIC | GameWorld.UPDATE_COL_RECIEVER);
		
		_base = base;
		_data = data;

		// _changedData holds the current profile's upgraded values only for upgradable building
		// data; otherwise it stays null.
		if (_data instanceof IUpgradableItem)
			_changedData = Globals.profiles.getCurrent().getUpgradedData((IUpgradableItem) _data);
		
		setupHp(hp , 0);
		setView(new StaticRenderer(_data.view) , GameWorld.RENDER_ENEMY_LAND | GameWorld.RENDER_UI);
		
		Point pivotPoint = MathUtils.mapGraphicPoint(data.pivotPoint);
		// The pivot becomes a fraction of the object's size. For example, a mapped pivot of
		// (32,48) on a 64 by 96 object gives (0.5,0.5).
		setPivotPoint(new PointF((float)pivotPoint.x / getWidth() , 
								  (float)pivotPoint.y / getHeight()));
		
		setPosition(MathUtils.mapGraphicPoint(data.pos) , true);
	}

	@Override
	protected boolean canDamage() {
		return isAlive() && !_base.isInvulnerable();
	}
	
	public void onDraw(Canvas canvas , int layer) {
		if (layer == GameWorld.RENDER_UI)
			drawLifeBar(canvas);
	}
	
	@Override
	public int getSide() {
		return GameWorld.SIDE_PLAYER;
	}

	@Override
	public boolean isCollisionEnabled() {
		return isAlive() && super.isCollisionEnabled();
	}
	
	public void destroy(boolean force) {
		// force lets onLifeEnded apply the dead sprite and explosion whatever isAlive reports.
		if (isAlive() || force) {
			setHitPoints(0);
			setView(new StaticRenderer(_data.viewDead), getRenderFlags());
			
			spawnExplosion(_data.explosion);
		}
	}

	@Override
	protected void onDamageApplied(int dmg) {
		// Damage to a building also reaches the base itself.
		_base.applyDamage(dmg);
	}

	@Override
	protected void onLifeEnded() {
		destroy(true);
		
	}
	
}
