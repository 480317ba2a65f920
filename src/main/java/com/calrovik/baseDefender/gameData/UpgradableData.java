package com.calrovik.baseDefender.gameData;

/**
 * Shared result for all upgradable items. Each source fills only its own fields, and the rest stay
 * zero or null.
 */
public class UpgradableData {
	
	/* weapon power */
	public int damage;
	public int count;
	public DataRef bullet;
	public int radius;

	/* shooting speed */
	public int fireRate;
	
	/* base hp */
	public int hp;
	
	/* shield power */
	public int shieldHp;
	
	/* healing */
	public int healHp;
	public float duration;
	
	/* energy addition */
	public int energy;

	/* view */
	public DrawableId view;

}
