/*
 * Mine field settings; getData copies the private damage and count into a fresh UpgradableData and
 * takes nothing from the upgrade argument.
 */
package com.calrovik.baseDefender.gameData;

import android.graphics.Point;

import com.calrovik.baseDefender.gameData.upgrades.ExtraUpgrade;

public class MineFieldData extends NamedData implements IUpgradableItem {
	
	private int damage;
	private int count;
	public DrawableId view;
	public DataRef explosion;
	public Point frames;

	@Override
	public UpgradableData getData(ExtraUpgrade upg) {
		// Only damage and count are set, so every other UpgradableData field stays zero or null.
		UpgradableData data = new UpgradableData();
		data.damage = damage;
		data.count = count;
		return data;
	}

}
