/*
 * A one-shot explosion animation plays at a point with a random rotation and a sound. It removes
 * itself from the world once its non-looping animation stops. When it is attached to a world with
 * a crate bitmap set, it stamps that bitmap permanently onto the world's fx layer.
 */
package com.calrovik.baseDefender.world;

import android.graphics.Point;
import android.graphics.PointF;

import com.calrovik.baseDefender.Globals;
import com.calrovik.baseDefender.gameData.ExplosionData;
import com.calrovik.baseDefender.render.AnimatedRenderer;

public class Explosion extends GameObject
{
	private ExplosionData	_data;
	
	public Explosion(ExplosionData data, Point pos) throws Exception
	{
		super(GameWorld.UPDATE_DYNAMIC);
		
		_data = data;
		setView(new AnimatedRenderer(data.view, data.frames.x, data.frames.y), GameWorld.RENDER_BULLETS);
		
		setPosition(pos.x, pos.y, true);
		setScale(new PointF(data.scale, data.scale));
		
		setRotation(Globals.randomInt(0, 359));
		
		((AnimatedRenderer)getView()).gotoAndPlay(_data.fps > 0 ? _data.fps : AnimatedRenderer.DEFAULT_FPS, 0, false);
		
		Sounds.playSound(data.sound, false);
	}

	@Override
	public void onUpdate(float dt)
	{
		super.onUpdate(dt);
		
		if (!((AnimatedRenderer)getView()).isPlaying())
			getWorld().killObject(this);
	}

	@Override
	protected void onWorldChanged()
	{
		// Draws only while attached to a world and only when crate is set.
		if (getWorld() != null && _data.crate != null)
		{
			// draw permanent destruction effect
			getWorld().getFxLayer().drawBitmap(getPositionInt(), _data.crate, _data.crateScale, Globals.randomFloat(0, 359));
		}
	}
	


}
