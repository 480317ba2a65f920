/*
 * Drawable resource reference that maps a bitmap name to its Android resource id in the game's
 * package.
 */
package com.calrovik.baseDefender.gameData;

import android.util.Log;

import com.calrovik.baseDefender.Globals;

public class DrawableId extends ResourceId {
	public DrawableId() { }
	
	public DrawableId(String resName) throws Exception {
		// Strips a .png suffix, so tank.png becomes tank, because resource names carry no
		// extension.
		super((resName != null && resName.endsWith(".png")) ? resName.substring(0,resName.length() - 4) : resName,T_DRAWABLE);
	}
	
	@Override
	public int getId() { 
		return _objectId; 
	}
	
	@Override
	public void resolve() throws Exception {
		String bitmapName = getName();
		
		// A null or empty name leaves the id unchanged.
		if(bitmapName != null && bitmapName.length() > 0) {
			_objectId = Globals.resources.getIdentifier(bitmapName, T_DRAWABLE, GameData.getPackageName());
			// getIdentifier returns 0 for an unknown name; this only logs a warning, unlike
			// DataRef.resolve, which throws.
			if(_objectId <= 0) {
				Log.w("ResourceId","Cannot find bitmap '" + bitmapName + "'  in APK");
			}
		}
	}
}
