/*
 * The animated shield in front of the player base loops its animation at the data's frame rate. It
 * sits at the scaled shield x position, halfway down the screen. On each collision it plays the
 * hit sound and adds a sparkle at the other object's position, turned opposite to that object's
 * rotation.
 */
package com.calrovik.baseDefender.world;

import com.calrovik.baseDefender.gameData.BaseData;
import com.calrovik.baseDefender.gameData.DrawableId;
import com.calrovik.baseDefender.render.AnimatedRenderer;
import com.calrovik.baseDefender.utils.MathUtils;

public class BaseShield extends GameObject {

	private BaseData _data;
	
	public BaseShield(BaseData data) throws Exception {
		super(GameWorld.UPDATE_STATIC | GameWorld.UPDATE_COL_RECIEVER);

		_data = data;
		
		setView(new AnimatedRenderer(new DrawableId("base_shield"), data.shieldFrames.x,data.shieldFrames.y) , GameWorld.RENDER_PLAYER);
		
		((AnimatedRenderer)getView()).gotoAndPlay(data.shieldAnimFps, 0 , true);
		
		setPosition((int)(PlayerBase.SHIELD_X* BitmapList.g_resScale.x) , BitmapList.g_screenSize.y / 2 , true);
	}
	
	@Override
	public int getSide() {
		return GameWorld.SIDE_PLAYER;
	}
	
	@Override
	public void onCollision(GameObject otherObj) {
		Sounds.playSound(_data.shieldHitSound , false);
		HitSparkle spark = new HitSparkle();
		spark.setPosition(otherObj.getPosition(), true);	
		spark.setRotation(MathUtils.oppositeAngleDeg(otherObj.getRotation()));
		
		getWorld().addObject(spark);
	}

	

}
