/*
 * Turret shield settings; getData maps shield hit points, restore amount and restore time into the
 * shieldHp, healHp and duration fields of UpgradableData.
 */
package com.calrovik.baseDefender.gameData;

import android.graphics.Point;

import com.calrovik.baseDefender.gameData.upgrades.ExtraUpgrade;

public class TurretShieldData extends NamedData implements IUpgradableItem {
	
	public int shieldHp;
	public SoundId shieldHitSound;
	public int defaultWidth;
	public int minWidth;
	public Point frames;
	public float animFps;
	private int shieldRestoreHp;
	private float shieldRestoreTime;

	@Override
	public UpgradableData getData(ExtraUpgrade upg) {
		UpgradableData data = new UpgradableData();
		data.shieldHp = shieldHp;
		// The restore values go into the healing slots of UpgradableData.
		data.healHp = shieldRestoreHp;
		data.duration = shieldRestoreTime;
		return data;
	}

}
