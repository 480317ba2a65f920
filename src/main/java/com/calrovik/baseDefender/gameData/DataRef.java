/*
 * Named reference to another record, resolved through GameData by name and type and then returned
 * by get.
 */
package com.calrovik.baseDefender.gameData;

import android.util.Log;

public class DataRef extends ResourceResolver {
	private String _resName;
	private int _resType;
	
	/**
	 * Transient, so only the name and type are serialized, and resolve finds the target again.
	 */
	private transient NamedData _object;
	
	public DataRef() {
	}
	
	public DataRef(NamedData desc, int type) {
		_resName = desc.name;
		_resType = type;
		_object = desc;
	}
	
	/**
	 * Trims the name, so " Flak " becomes "Flak"; resolves at once only after GameData.init has
	 * started resolving, and otherwise later.
	 */
	public DataRef(String resName, int resType) throws Exception {
		_resName = resName.trim();
		_resType = resType;
		
		if(GameData.isInitialized())
		  resolve();
	}	
	
	@SuppressWarnings("unchecked")
	public <T extends NamedData> T get() {
		// An unresolved reference is logged and null is returned; a wrong T only fails where the
		// caller uses the result.
		if(_object == null)
			Log.e("error","Link to object is NULL: '" + _resName + "' type=" + _resType);
		return (T)_object;
	}
	
	public String getName() {
		return _resName;
	}
	
	public boolean isValid() {
		return _object != null;
	}

	@Override
	public void resolve() throws Exception {
		// Unlike DrawableId, a missing target is an error here, not just a warning.
		_object = GameData.getData(_resName, _resType);
		if(_object == null)
			throw new Exception("Cannot find resource '" + _resName + "' (" + _resType + ")");
	}
}
