package com.calrovik.baseDefender.gameData;

import java.util.ArrayList;

/** This object solves all its resources after the game data is available */
public abstract class ResourceResolver {
	
	/**
	 * Holds only objects created before game data was initialized.
	 */
	static private ArrayList<ResourceResolver> g_registry = new ArrayList<ResourceResolver>();

	public ResourceResolver() {
		if ( !GameData.isInitialized() ) {
			g_registry.add(this);
		}
	}

	public abstract void resolve() throws Exception;
	
	/**
	 * Resolves in creation order, then clears the list. If one resolve throws, the rest stay
	 * unresolved and the list is not cleared.
	 */
	static public void doResolve() throws Exception {
		for ( ResourceResolver obj : g_registry ) {
			obj.resolve();
		}
		g_registry.clear();
	}
}
