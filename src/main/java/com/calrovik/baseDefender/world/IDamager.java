/*
 * Reports the damage something deals and whether it pierces.
 */
package com.calrovik.baseDefender.world;

public interface IDamager {

	public int getDamage();
    public void setDamage(int value);
	public boolean isPiercing();
}
