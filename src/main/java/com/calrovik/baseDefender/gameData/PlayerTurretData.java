/*
 * Player turret settings; getData starts from its weapon's upgradable values, adds the per-turret
 * damage bonus from the upgrade chosen by name, and attaches the turret's own view.
 */
package com.calrovik.baseDefender.gameData;

import android.graphics.Point;

import com.calrovik.baseDefender.gameData.upgrades.ExtraUpgrade;
import com.calrovik.baseDefender.utils.Localized;

public final class PlayerTurretData extends NamedData implements IUpgradableItem {
	
	@Localized
	public String locName;
	public WeaponData weapon;
	public Point pivotPoint;
	public boolean showReload;

	/** visual view */
	private DrawableId view;
	
	@Override
	public UpgradableData getData(ExtraUpgrade upg) {
		UpgradableData data = weapon.getData();
		// Only the names turret1 and turret2 get a bonus, so weapon damage 10 with
		// addDamage_turret1 of 5 becomes 15.
		if ( name.equals("turret1") ) {
			data.damage += upg.addDamage_turret1;
		}
		else if ( name.equals("turret2") ) {
			data.damage += upg.addDamage_turret2;
		}
		data.view = view;
		return data;
	}

}
