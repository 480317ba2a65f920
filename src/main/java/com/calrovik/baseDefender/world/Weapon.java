/*
 * Drives a gun attached to a parent GameObject: reload timing, aim angle, firing SimpleBullets
 * from a cycling list of shoot points, and drawing the gun and its shadow. The caller runs update
 * each frame to advance the reload, shoot-frame and turning timers, then calls tryShoot once
 * canShoot is true. draw and getShootPointWorld both apply pivot, rotation and place point, so
 * bullets leave from where the muzzle is drawn. When the sprite sheet has exactly one frame per
 * shoot point plus a rest frame, each shot briefly shows that point's frame.
 */
package com.calrovik.baseDefender.world;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.Log;

import com.calrovik.baseDefender.Globals;
import com.calrovik.baseDefender.gameData.BulletData;
import com.calrovik.baseDefender.gameData.DrawableId;
import com.calrovik.baseDefender.gameData.UpgradableData;
import com.calrovik.baseDefender.gameData.WeaponData;
import com.calrovik.baseDefender.render.AnimatedRenderer;
import com.calrovik.baseDefender.render.StaticRenderer;
import com.calrovik.baseDefender.utils.EnvelopeAngle;
import com.calrovik.baseDefender.utils.MathUtils;

public class Weapon {
	private WeaponData _data;
	private UpgradableData _gameData;
	private boolean _canRotate;
	private boolean _reloaded;
	private boolean _animatedShoots;
	private GameObject _parent;
	private BulletData _bullet;

	private Point _placePoint;
	private Point _pivotPoint;
	private EnvelopeAngle _angle = new EnvelopeAngle();
	
	private AnimatedRenderer _view;
	private StaticRenderer _shadow;
	
	/**
	 * Counts down from _reloadTime; reaching zero sets _reloaded.
	 */
	private float _reloadTimer;
	private float _reloadTime;
	private float _shootFrameTimer;
	private boolean _showShootFrame;
	
	/**
	 * Index of the shoot point the next shot uses, cycling from 0 to _numShootIds-1.
	 */
	private int _nextShootId;
	private int _numShootIds;

	public Weapon(WeaponData data, UpgradableData upgradedData, GameObject parent, DrawableId viewId, boolean staticAngle) {
		_data = data;
		_gameData = upgradedData;
		_canRotate = !staticAngle;
		_parent = parent;
		
		_bullet = _gameData.bullet.get();
		
		_reloaded = false;
		// fireRate is shots per minute: 120 gives a 0.5 s reload, while zero or below gives 360 s.
		_reloadTime = ( _gameData.fireRate > 0 ) ? (60.f/_gameData.fireRate) : 360.f;
		// Starting at a full reload means a new weapon cannot fire until one reload period has
		// passed.
		_reloadTimer = _reloadTime;
		
		_numShootIds = _data.getNumShootPoints();
		
		// Frame 0 is the rest frame and frames 1..n belong to the shoot points, so a 2x2 sheet
		// matches three shoot points.
		_animatedShoots = _data.frames != null && _data.frames.x*_data.frames.y - 1 == _numShootIds;
		
		if (viewId != null) {
			if(_data.frames != null){
				_view = new AnimatedRenderer(viewId, _data.frames.x, _data.frames.y);
			}
			else{
				_view = new AnimatedRenderer(viewId, 1, 1);
			}
			
			// With an explicit viewId, pivot and place point are both at the parent's origin.
			_pivotPoint = new Point(0, 0);
			_placePoint = new Point(0, 0);
		} else if (_data.view != null && _data.view.isValid()) {
			if(_data.frames != null){
				_view = new AnimatedRenderer(_data.view, _data.frames.x, _data.frames.y);
			}
			else{
				_view = new AnimatedRenderer(_data.view, 1, 1);
			}
			_pivotPoint = MathUtils.mapGraphicPoint(data.pivotPoint);
			_placePoint = MathUtils.mapGraphicPoint(data.placePoint);
		}

		if (_data.shadow != null && _data.shadow.isValid()) {
			_shadow =  new StaticRenderer(_data.shadow);
		}

		if (_view == null) {
			// no view: nothing to animate
		}
		else if (_data.frames != null && _animatedShoots) {
			_view.gotoAndStop(0);
		}
		else if (_data.frames != null){
			_view.gotoAndPlay(AnimatedRenderer.DEFAULT_FPS, 0, true);
		}
		else{
			_view.gotoAndStop(0);
		}
		
		_nextShootId = 0;
	}
	
	public boolean canRotate() {
		// Without a view the weapon counts as fixed, so position and shot direction fall back to
		// the parent's transform and direction.
		return _view != null && _canRotate;
	}
	
	public boolean canShoot() {
		return _reloaded;
	}

	public void debugDraw(Canvas c) {
		Point p = getShootPointWorld();
		c.drawLine(p.x-10, p.y, p.x+10, p.y, Globals.render.greenLine);
		c.drawLine(p.x, p.y-10, p.x, p.y+10, Globals.render.greenLine);
		
		PointF dir = MathUtils.mul(getShootDirWorld(), 20.0f);
		c.drawLine(p.x, p.y, p.x + (int)dir.x, p.y + (int)dir.y, Globals.render.greenLine);
	}

	public void draw(Canvas canvas, int layer, Paint filter) {
		if(layer == GameWorld.RENDER_SHADOW){
			if(_shadow != null){
				canvas.save();
				Matrix m = new Matrix();
				m.reset();
				// Post-order steps move the pivot to the origin, rotate, then move to the place
				// point, giving the same result as the canvas calls used for the main view.
				m.postTranslate(-_pivotPoint.x, -_pivotPoint.y);
				m.postRotate(_angle.getDeg());
				m.postTranslate(_placePoint.x, _placePoint.y);
				canvas.concat(m);
				_shadow.draw(canvas, layer);
				canvas.restore();
			}
		}
		else if (_view != null) {
			canvas.save();
			canvas.translate(_placePoint.x, _placePoint.y);
			canvas.rotate(_angle.getDeg());
			canvas.translate(-_pivotPoint.x, -_pivotPoint.y);
			_view.setFilter(filter);
			_view.draw(canvas, layer);
			// Clearing the flag after drawing lets update return to frame 0 only after the shot
			// frame has been drawn at least once.
			_showShootFrame = false;
			canvas.restore();
		}
	}

	public int getBitmapHeight() {
		return _view != null ? _view.getBitmapHeight() : 0;
	}

	public int getBitmapWidth() {
		return _view != null ? _view.getBitmapWidth() : 0;
	}

	public Point getPosition() {
		if (!canRotate()) {
			return getShootPointWorld();
		}
		else {
			// For a rotating gun the position is the rotation centre in world space, and
			// getShootDirWorld aims from it to the muzzle.
			Point p = new Point(_placePoint.x, _placePoint.y);
			MathUtils.transform(p, _parent.getTm());
			return p;
		}
	}

	public float getReloadTime() {
		return _reloadTime;
	}

	public float getReloadTimer() {
		return _reloadTimer;
	}

	public PointF getShootDirWorld() {
		if (canRotate()) {
			Point p = getShootPointWorld();
			Point p0 = getPosition();
			return MathUtils.normalizeRet(new PointF(p.x-p0.x, p.y-p0.y));
		}
		else {
			return _parent.getDir();
		}
	}

	/**
	 * Get the next shooting point in world coordinates
	 * @return
	 */
	public Point getShootPointWorld() {
		// Reads _nextShootId, so inside tryShoot, before the increment, this is the point being
		// fired from.
		Point p = MathUtils.mapGraphicPoint(_data.getShootPoint(_nextShootId));
		
		if (canRotate()) {
			Matrix t = new Matrix();
			t.reset();
			t.postTranslate(-_pivotPoint.x, -_pivotPoint.y);
			t.postRotate(_angle.getDeg());
			t.postTranslate(_placePoint.x, _placePoint.y);
			// The parent's transform goes last, after the local pivot rotation, turning gun-local
			// coordinates into world coordinates.
			t.postConcat(_parent.getTm());
			MathUtils.transform(p, t);
		}
		else {
			MathUtils.transform(p, _parent.getTm());
		}
		return p;
	}
	
	public AnimatedRenderer getView() {
		return _view;
	}

	public boolean isRotating() {
		return _angle.isChanging();
	}

	public void setDir(float degree, boolean instantly) {
		_angle.setDeg(degree, instantly ? 0.0f : _data.turnSpeed);
	}
	
	public void setDir(PointF dir, boolean instantly) {
		MathUtils.normalize(dir);
		// acos gives 0..180 degrees and the sign of y picks the lower half, so (0,-1) becomes -90.
		float a = MathUtils.rad2deg((float)Math.acos(dir.x));
		setDir(dir.y<0 ? -a : a, instantly);
	}
	
	public boolean tryShoot() {
		if (!_reloaded)
			return false;
		_reloaded = false;
		_reloadTimer = _reloadTime;
		
		GameWorld world = _parent.getWorld();
		Point sp = getShootPointWorld();
		PointF dir = getShootDirWorld();
		
		// setup animated shoot frame
		if (_animatedShoots && _view != null) {
			// _reloadTimer equals _reloadTime here, so the shot frame shows for half the reload,
			// capped at 0.25 s; a 0.3 s reload gives 0.15 s.
			_shootFrameTimer = Math.min(_reloadTimer*0.5f, 0.25f);
			_view.gotoAndStop(_nextShootId+1);
			_showShootFrame = true;
		}
		
		_nextShootId++;
		if (_nextShootId >= _numShootIds)
			_nextShootId = 0;

		try {
			
			// The bullet takes the parent's side; a failure is only logged, and the shot sound
			// still plays.
			SimpleBullet b = new SimpleBullet(_bullet, sp, dir, _parent.getSide(), _data.bulletSpeed, _gameData.damage, _data.piercing);
			world.addObject(b);
		}
		catch (Exception e) {
			Log.e("World", "Error firing bullet", e);
		}
		
		Sounds.playSound(_data.shotSound, false);
		
		return true;
	}

	public void update(float dt) {
		if (_reloadTimer > 0.0f) {
			_reloadTimer -= dt;
			if (_reloadTimer <= 0.0f) {
				_reloadTimer = 0.0f;
				_reloaded = true;
			}
		}
		if (_shootFrameTimer > 0.0f) {
			_shootFrameTimer -= dt;
			// Returns to the rest frame only when the timer has expired and draw has shown the
			// shot frame.
			if (_shootFrameTimer <= 0.0f && !_showShootFrame)
				_view.gotoAndStop(0);
		}
		
		_angle.timePass(dt);
		
		if (_view != null)
			_view.update(dt);
	}
}
