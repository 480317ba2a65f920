/*
 * A background-layer object whose renderer holds a paintable surface: the constructor paints the
 * level's background drawable onto it, and later calls stamp further bitmaps at a point, scale and
 * angle. It carries UPDATE_NONE, so GameWorld.update never updates it.
 */
package com.calrovik.baseDefender.world;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;

import com.calrovik.baseDefender.Globals;
import com.calrovik.baseDefender.gameData.DrawableId;
import com.calrovik.baseDefender.render.LandFxRenderer;

public class LandFxLayer extends GameObject {

	public LandFxLayer(DrawableId dr) {
		super(GameWorld.UPDATE_NONE);
		// Pivot at the origin, so the layer is anchored at its corner.
		setPivotPoint(new PointF(0,0));
		setView( new LandFxRenderer(),GameWorld.RENDER_BACKGROUND);
		Bitmap bitmap = Globals.bitmaps.getBitmap(dr);
		((LandFxRenderer)getView()).drawBitmap(bitmap,new Matrix());
		// The source bitmap is force-unloaded right after it is painted.
		Globals.bitmaps.forceUnloadBitmap(dr, false);
	}

	public void drawBitmap(Bitmap bitmap,Matrix m) {
		((LandFxRenderer)getView()).drawBitmap(bitmap,m);
	}
	
	public void drawBitmap(Point pos,DrawableId dr,float scale, float angle) {
		// A null or invalid id, or a bitmap that fails to load, is skipped without drawing.
		if(dr == null || !dr.isValid())
			return;
		Bitmap bitmap = Globals.bitmaps.getBitmap(dr,scale);
		if(bitmap == null)
			return;
		((LandFxRenderer)getView()).drawBitmap(pos,bitmap, angle);
	}

	public void release() {
		LandFxRenderer r = getView();
		if(r != null)
			r.release();
	}
	
}
