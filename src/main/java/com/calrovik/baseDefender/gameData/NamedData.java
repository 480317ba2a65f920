/*
 * Abstract base that gives data records a public name.
 */
package com.calrovik.baseDefender.gameData;

public abstract class NamedData {
	
	public String name;

}
