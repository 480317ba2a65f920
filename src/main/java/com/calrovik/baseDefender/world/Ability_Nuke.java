/*
 * Applies the nuke ability across the whole world. It spawns an optional explosion at the centre
 * of the game area, with screen shake and a flash, and plays the use sound. It then deals the
 * upgraded damage to every enemy among the collision-receiving objects.
 */
package com.calrovik.baseDefender.world;

import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;

import com.calrovik.baseDefender.gameData.AbilityData;
import com.calrovik.baseDefender.gameData.AbilityNukeData;
import com.calrovik.baseDefender.gameData.ExplosionData;
import com.calrovik.baseDefender.gameData.UpgradableData;
import com.calrovik.baseDefender.render.FXScreenLight;
import com.calrovik.baseDefender.render.FXScreenShake;

public class Ability_Nuke implements IAbilityApplier {
	public void apply(GameWorld world , AbilityData data , UpgradableData effectData) {
		AbilityNukeData dData = (AbilityNukeData) data;
		
		if (dData.specialFx != null) {
			try {
				ExplosionData expData = dData.specialFx.get();
				
				if (expData != null) {
					Rect rect = world.getGameRect();				
					Explosion exp = new Explosion(expData , new Point(rect.centerX() , rect.centerY()));
					world.addObject(exp);
					world.addPostFx(new FXScreenShake(50,100,1));
					world.addPostFx(new FXScreenLight(1,3));
				}
			} catch (Exception e) {
				Log.e("AreaAbility_AOE", "Error spawning explosion" , e);
			}
		}
			
		Sounds.playSound(dData.useSound , false);
		
		// Copied into a final local so the anonymous visitor below can read it.
		final int damage = effectData.damage;
		
		world.iterateByObjects(GameWorld.UPDATE_COL_RECIEVER, new GameWorld.IObjectVisitor() {
			 @Override
			 public boolean process(GameObject obj) {
				if (obj instanceof Enemy)
					((Enemy) obj).doDamage(damage, false);
				// Returns true for each object, whatever its type.
				return true;
			}
		}); 
		
	}
}
