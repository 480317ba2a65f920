/*
 * Names an Android resource by name and type and turns it into a numeric id through the app's
 * resources lookup. If GameData is already initialized, the named constructor resolves at once.
 * Otherwise the ResourceResolver base constructor queues the object, and doResolve resolves it
 * later. getId logs an error when a named resource still has id 0.
 */
package com.calrovik.baseDefender.gameData;

import android.util.Log;

import com.calrovik.baseDefender.Globals;

public abstract class ResourceId extends ResourceResolver {

	public static final String T_DRAWABLE = "drawable";
	public static final String T_RAW = "raw";

	public ResourceId() {
	}
	
	public ResourceId(String name, String type) throws Exception {
		_resName = name.trim();
		_resType = type;
		if ( GameData.isInitialized() ) {
			resolve();
		}
	}
	
	private String _resName;
	private String _resType;
	protected transient int _objectId = 0;
	
	public final String getName() {
		return _resName;
	}
	
	public final boolean isValid() {
		return _objectId != 0;
	}
	
	@Override
	public void resolve() throws Exception {
		// A null or empty name skips the lookup and leaves the id at 0, so isValid returns false.
		if ( _resName != null && _resName.length() > 0 ) {
			_objectId = Globals.resources.getIdentifier(_resName, _resType, GameData.getPackageName());
			// getIdentifier returns 0 when no resource matches, which is turned into an exception
			// here.
			if ( _objectId <= 0 )
				throw new Exception("Cannot find resource '" + _resName +  "' (" + _resType + ")");
		}
	}
	
	public int getId() {
		if ( _objectId == 0 && _resName != null && _resName.length() > 0 ) {
			Log.e("error", "Resource ID is #0: '" + _resName + "' type=" + _resType);			
		}
		return _objectId;
	}
        
    public void setId(int id) {
        _objectId = id;
    }
}
