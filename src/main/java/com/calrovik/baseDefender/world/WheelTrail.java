/*
 * Stamps a track pattern onto the world's land fx layer along the path of a point fixed on the
 * owner. init stores the local point and its first world position. Each updatePosition moves that
 * point into world space and, once it has moved at least one pattern width, draws rotated copies
 * of the pattern from the last stamped position forward.
 */
package com.calrovik.baseDefender.world;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;

import com.calrovik.baseDefender.utils.MathUtils;

public class WheelTrail {
	private GameObject _owner;
	private PointF _localPos;
	private PointF _prevPos;
	private Bitmap _pattern;
	private float _segmentLen;
	
	public WheelTrail(GameObject owner, Bitmap pattern) {
		_prevPos = new PointF(0,0); 
		_localPos = new PointF(0,0);
		_pattern = pattern;
		_owner = owner;
		// One stamp covers the pattern's width, so copies are laid end to end along the path.
		_segmentLen = _pattern.getWidth();
	}
	
	public void init(float x, float y) {
		_localPos.x = x;
		_localPos.y = y;
		_prevPos.x = _localPos.x;
		_prevPos.y = _localPos.y;
		MathUtils.transform(_prevPos, _owner.getTm());
	}
	
	public void updatePosition() {
		LandFxLayer b = (_owner.getWorld() != null) ? _owner.getWorld().getFxLayer() : null;
		if (b == null)
			return;
				
		PointF p = new PointF(_localPos.x, _localPos.y);
		MathUtils.transform(p, _owner.getTm());
		
		//save parts of road along which wheels moves
		float len = MathUtils.distance(_prevPos, p);
		// Shorter moves return without updating _prevPos, so small steps add up until a whole
		// segment is covered.
		if (len < _segmentLen)
			return;
		
		PointF dir = new PointF(p.x-_prevPos.x, p.y-_prevPos.y);
		MathUtils.normalize(dir);
		
		float a = MathUtils.rad2deg((float)Math.acos(dir.x));
		a = dir.y<0 ? -a : a;
		
		int w2,h2;
		w2 = _pattern.getWidth()/2;
		h2 = _pattern.getHeight()/2;
		
		Matrix m = new Matrix();
		// Centres the pattern on the stamp point before rotating it to the movement direction.
		m.postTranslate(-w2,-h2);
		m.postRotate(a);
		
		Matrix m2 = new Matrix();
		float px = _prevPos.x;
		float py = _prevPos.y;
		
		// Stamps every segment length: a 25-unit move with a 10-unit pattern draws copies at 0, 10
		// and 20, and _prevPos then jumps to the actual new position.
		while (len > 0.0f) {
			m2.set(m);
			m2.postTranslate(px, py);
			b.drawBitmap(_pattern, m2);
			
			px = px + _segmentLen*dir.x;
			py = py + _segmentLen*dir.y;
			len -= _segmentLen;
		}
		
		_prevPos.x = p.x;
		_prevPos.y = p.y;
	}

}
