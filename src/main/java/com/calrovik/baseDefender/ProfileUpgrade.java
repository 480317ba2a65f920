/*
 * Plain data holder pairing an upgrade name with its level.
 */
package com.calrovik.baseDefender;

public class ProfileUpgrade {
	public String name;
	public int level;

	public ProfileUpgrade() {
	}
}
