/*
 * Weapon settings; getData exposes damage, fire rate and bullet type as UpgradableData, which
 * turrets then extend, and the shoot-point methods report one or two points.
 */
package com.calrovik.baseDefender.gameData;

import android.graphics.Point;

public final class WeaponData {
	
	/** weapon damage */
	private int damage;

	/** rate of fire */
	private int fireRate;

	/** bullet to shoot */
	private DataRef bulletType;
	
	/** shoot point */
	private Point shootPoint;
	
	/** second shoot point */
	private Point shootPoint2;
	
	/* weapon view */
	public DrawableId view;
	public DrawableId shadow;
	public Point pivotPoint;
	public int turnSpeed;
	public SoundId shotSound;
	public boolean piercing;
	public Point placePoint;
	public Point frames;
	public float bulletSpeed;
	
	public UpgradableData getData() {
		UpgradableData data = new UpgradableData();
		data.damage = damage;
		data.fireRate = fireRate;
		data.bullet = bulletType;
		return data;
	}

	public int getNumShootPoints() {
		int num = 1;
		// The count is 2 only when shootPoint2 is set, and 1 otherwise.
		if ( shootPoint2 != null ) {
			++num;
		}
		return num;
	}

	public Point getShootPoint( int idx ) {
		// Any index other than 1 falls back to shootPoint, so idx 2 or -1 gives the first point.
		Point pos = shootPoint;
		if ( idx == 0 )
			pos = shootPoint;
		else if ( idx == 1 )
			pos = shootPoint2;
		return pos;
	}
}
