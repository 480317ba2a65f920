/*
 * An enemy unit moves along an eased heading at an eased speed and carries a set of turret
 * weapons. An AI controller steers it through the IAIObject methods. The constructor takes its
 * size from the sprite or, failing that, from its largest weapon, scales hp and armor by the
 * current difficulty and raises the global enemy count. start() binds the controller and adds the
 * wheel trails. Each onUpdate counts down any stun, which freezes the weapons, the controller, the
 * easing and the motion while the base update still runs. onKill pays silver, updates the counters
 * and removes the stun effect.
 */
package com.calrovik.baseDefender.world;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.FloatMath;
import android.util.Log;

import com.calrovik.baseDefender.Globals;
import com.calrovik.baseDefender.ai.AIController;
import com.calrovik.baseDefender.ai.IAIObject;
import com.calrovik.baseDefender.gameData.DifficultyData;
import com.calrovik.baseDefender.gameData.DrawableId;
import com.calrovik.baseDefender.gameData.EnemyData;
import com.calrovik.baseDefender.gameData.ExplosionData;
import com.calrovik.baseDefender.render.AnimatedRenderer;
import com.calrovik.baseDefender.render.StaticRenderer;
import com.calrovik.baseDefender.utils.EnvelopeAngle;
import com.calrovik.baseDefender.utils.EnvelopeF;
import com.calrovik.baseDefender.utils.MathUtils;

public class Enemy extends DamageableObject implements IAIObject
{
	
	private EnemyData   _data;
	private AIController	_controller;
	private boolean		_moveEnabled;
	/**
	 * Current speed, eased toward a target by timePass at the data's acceleration.
	 */
	private EnvelopeF		_speed;
	/**
	 * Hull heading, eased toward a target by timePass at the data's turn speed.
	 */
	private EnvelopeAngle	_angle;
	/**
	 * Taken from the sprite, or from the largest weapon when the sprite gives no size, and clamped
	 * to at least 1.
	 */
	private int				_width, _height;
	private Weapon[]       _weapons;
	/**
	 * Remaining stun time; any value above zero means stunned.
	 */
	private float			_stunDuration = 0;
	private StunFx			_stunEffect;
	/**
	 * Stays null unless start() loaded a trace texture.
	 */
	private WheelTrail[] 	_trails;
	
	public Enemy(EnemyData data)
	{
		super(GameWorld.UPDATE_STATIC | GameWorld.UPDATE_COL_RECIEVER);
		
		_moveEnabled = true;
		_speed = new EnvelopeF();
		_angle = new EnvelopeAngle();
		_data = data;

		AnimatedRenderer view = null;
		
		// Without a valid view, view stays null and the size comes from the weapons instead.
		if (_data.view != null && _data.view.isValid())
		{
			if (_data.frames != null)
			{
				int frames = _data.frames.x;
				view = new AnimatedRenderer(_data.view, frames, _data.frames.y);
				// With forcePlayAnim the animation loops at the default fps; otherwise it starts
				// at 0 fps and onUpdate sets its play speed from the movement speed.
				view.gotoAndPlay(_data.forcePlayAnim ? AnimatedRenderer.DEFAULT_FPS : 0, 0, true); 
			}
			else 
			{
				view = new AnimatedRenderer(_data.view, 1, 1);
				view.gotoAndStop(0);
			}
			
			_width  = view.getBitmapWidth();
			_height = view.getBitmapHeight();
		}
		// air or ground layer, plus display flags
		setView(view, (EnemyData.LAYER_AIR.equals(_data.layer) ? GameWorld.RENDER_ENEMY_AIR : GameWorld.RENDER_ENEMY_LAND) | GameWorld.RENDER_SHADOW | GameWorld.RENDER_UI);

		if (_data.shadow != null)
		{
			setShadow(new StaticRenderer(_data.shadow), MathUtils.v_ip2(MathUtils.mul(_data.shadowOffset, BitmapList.g_resScale)));
		}
		else if (_data.shadowOffset != null)
		{
			// There is no shadow bitmap, but the offset is still applied with a null renderer.
			Point p = MathUtils.v_ip2(MathUtils.mul(_data.shadowOffset, BitmapList.g_resScale));
			setShadow(null, p);
		}
		
		if (_data.weapons != null && _data.weapons.length > 0)
		{
			int w = 0;
			int h = 0;
			
			// Keeps the same indexing as data.weapons; null entries stay null, which is why every
			// weapon loop checks for null.
			_weapons = new Weapon[_data.weapons.length];
			for (int i = 0; i < _data.weapons.length; i++)
			{
				if (_data.weapons[i] != null)
				{
					Weapon b = new Weapon(_data.weapons[i], _data.weapons[i].getData(), this, null, false);
					_weapons[i] = b;
					
					w = Math.max(w, b.getBitmapWidth());
					h = Math.max(h, b.getBitmapHeight());
				}
			}
			
			// Weapon sizes are used only when the sprite gave no size.
			if (_width == 0 || _height == 0)
			{
				_width = w;
				_height = h;
			}
		}
		else
			_weapons = new Weapon[0];
		
		// Keeps the size nonzero even with no view and no weapons.
		_width = Math.max(1, _width);
		_height = Math.max(1, _height);
		
		DifficultyData diff = Globals.profiles.getCurrent().getDifficulty();
		// Hp 100 with hpK 1.5 gives 150; the cast truncates any fraction.
		setupHp((int)(_data.hp * diff.hpK), (int)(_data.armor * diff.armorK));
		
		_angle.setDeg(0, 0);
		_speed.set(0, 0);
		
		// Decremented again in onKill.
		GameWorld.globals.g_enemyCount++;
		
		targetToZero(true);// reset weapons angle
	}
	
	@Override
	protected int _getBitmapHeight()
	{
		return _height;
	}

	@Override
	protected int _getBitmapWidth()
	{
		return _width;
	}
	
	/**
	 * Replaces the stun time rather than adding to it. A null explosion clears the effect, a live
	 * effect has its duration extended, and otherwise a new StunFx is spawned at the current
	 * position. If spawning fails it is only logged, and the stun still applies.
	 */
	public void applyStun(float duration, ExplosionData explosion) 
	{
		_stunDuration = duration;
		if (explosion == null)
		{
			getWorld().killObject(_stunEffect);
			_stunEffect = null;
		}
		else if (_stunEffect != null && !_stunEffect.isDead())
		{// prolong
			_stunEffect.setDuration(_stunDuration);
		}
		else
		{// create new
			try
			{
				_stunEffect = new StunFx(explosion, getPositionInt(), _stunDuration);
				getWorld().addObject(_stunEffect);
			}
			catch (Exception e)
			{
				Log.e("Enemy", "Error spawning stun fx", e);
			}
		}
	}
	
	@Override
	protected boolean canDamage()
	{
		return true;
	}
	
	/**
	 * True if any non-null weapon can shoot; false when there are no weapons.
	 */
	@Override
	public boolean canShoot()
	{
		boolean shoot = false;
		for (Weapon weapon : _weapons)
		{
			if (weapon != null && weapon.canShoot())
			{
				shoot = true;
				break;
			}
		}
		
		return shoot;
	}

	
	@Override
	public void debugDraw(Canvas canvas)
	{
		super.debugDraw(canvas);
		
		if (GameWorld.g_showBounds)
			for (Weapon weapon : _weapons)
				if (weapon != null)
					weapon.debugDraw(canvas);
	}
	
	@Override
	public void enableMove(boolean enable)
	{
		_moveEnabled = enable;
	}

	
	public EnemyData getData()
	{
		return _data;
	}

	
	@Override
	public int getSide()
	{
		return GameWorld.SIDE_ENEMY;
	}
	
	
	/**
	 * Speed 30 against a data speed of 60 gives 0.5; a data speed that is not positive returns 0
	 * and avoids dividing by zero.
	 */
	@Override
	public float getSpeedK()
	{
		return _data.speed > 0 ? _speed.get() / _data.speed : 0;
	}
	
	/**
	 * Drops the reference once the effect is dead, so callers get null.
	 */
	public GameObject getStunEffect()
	{
		if (_stunEffect != null && _stunEffect.isDead())
			_stunEffect = null;
		return _stunEffect;
	}
	
	@Override
	public boolean isMoveEnabled()
	{
		return _moveEnabled;
	}
	
	@Override
	public boolean isMoving()
	{
		return Math.abs(_speed.get()) > 0.00f;
	}

	@Override
	public boolean isRotating()
	{
		return _angle.isChanging();
	}

	
	@Override
	public boolean isTargeting()
	{
		boolean rotate = false;
		for (Weapon w : _weapons)
		{
			if (w != null && w.isRotating())
			{
				rotate = true;
				break;
			}
		}
		return rotate;
	}
	
	/**
	 * Reports the easing of the hull heading, exactly as isRotating does.
	 */
	public boolean isWeaponRotating()
	{
		return _angle.isChanging();
	}
	
	
	@Override
	protected void onDamageApplied(int damage)
	{
		
	}

	
	/**
	 * The UI layer draws only the life bar; other layers draw the body, then the weapons on top
	 * with the same filter.
	 */
	@Override
	public void onDraw(Canvas canvas, int layer)
	{
		if (layer != GameWorld.RENDER_UI)
		{
			super.onDraw(canvas, layer);
			
			for (Weapon weapon : _weapons)
			{
				if (weapon != null)
					weapon.draw(canvas, layer, getFilter());
			}
		}
		else
			drawLifeBar(canvas);
	}
	
	@Override
	public void onKill()
	{
		
		spawnExplosion(_data.explosion);

		// add silver
		int silver = (int)(_data.spawnPower * 0.1f);
		Globals.profiles.getCurrent().changeSilver(silver);
		GameWorld.globals.g_silverBonusAdd += silver;
		GameWorld.globals.g_enemyCount -= 1;
		GameWorld.globals.g_killCount += 1;
		getWorld().killObject(_stunEffect);
		_stunEffect = null;
		
		// Dispatched before super.onKill, while this object's state is still intact.
		Globals.events.dispatchEvent(this, Globals.EVENT_ENEMY_KILLED);
		super.onKill();
	}

	@Override
	protected void onLifeEnded()
	{
		getWorld().killObject(this);// kill me
	}

	
	@Override
	public void onUpdate(float dt)
	{
		// Stunned is checked after subtracting, so the frame in which the timer runs out already
		// acts normally.
		if (_stunDuration > 0)
			_stunDuration -= dt;
		
		boolean stunned = _stunDuration > 0;
		if (!stunned)
		{
			// Weapons and controller run before the easing below, so speed or heading set by the
			// controller this frame starts easing in the same frame.
			for (Weapon weapon : _weapons)
				if (weapon != null)
					weapon.update(dt);
			
			if (_controller != null)
				_controller.control(dt);
		}
		
		// Runs even while stunned.
		super.onUpdate(dt);
		
		if (!stunned)
		{
			_speed.timePass(dt);
			_angle.timePass(dt);
		
			float speed = _speed.get();
	
			setRotation(_angle.getDeg());
			
			// Heading to a unit vector: 90° gives (0, 1), so the unit moves speed*dt along y.
			float angle = _angle.getRad();
			PointF dir = new PointF();
			dir.x = FloatMath.cos(angle);
			dir.y = FloatMath.sin(angle);
	
			float posX = getX();
			float posY = getY();
	
			posX += dir.x * speed * dt;
			posY += dir.y * speed * dt;
	
			// Keeps the unit inside the world's moving rectangle.
			Rect mapBorder = getWorld().getMovingRect();
			posX = BBox2.clampX(posX, mapBorder);
			posY = BBox2.clampY(posY, mapBorder);
	
			// Play speed follows the absolute speed, and below 0.01 the animation is paused.
			if (!_data.forcePlayAnim)
			{
				float speedL = Math.abs(speed);
				AnimatedRenderer r = getView();
				if (r != null)
					r.setPlaySpeed(speedL > 0.01f ? speedL : 0f);
			}
	
			this.setPosition(posX, posY, false);
			
			// Trails follow the position only after it has been set.
			if (_trails != null)
				for (WheelTrail t : _trails)
					t.updatePosition();
			
		}
		
		if (_stunEffect != null && _stunEffect.isDead())
		{
			_stunEffect = null;
		}
	}

	
	@Override
	public void setMoveDir(float deg, boolean instant)
	{
		// Instant passes 0 as the easing rate, so the angle jumps straight to the target.
		_angle.setDeg(deg, instant ? 0 : _data.turnSpeed);
	}

	@Override
	public void setMoveDir(PointF dir, boolean instant)
	{
		// acos of x gives 0..180°, and the sign of y picks the half, so (0, -1) gives 90° and then
		// -90°.
		MathUtils.normalize(dir);
		float acos = (float) Math.acos(dir.x);
		float deg = MathUtils.rad2deg(acos);
		
		if (dir.y < 0)
			deg = -deg;
		
		setMoveDir(deg, instant);
	}


	@Override
	public void setSpeed(float k, boolean instant)
	{
		// Ignored while movement is disabled; setSpeedInstant skips this check.
		if (_moveEnabled)
			_speed.set(k * _data.speed, instant ? 0 : _data.acceleration);
	}
	
	public void setSpeedInstant(float k)
	{
		_speed.set(_data.speed * k, 0);
	}
	
	
	public void start()
	{
		// load controller
		_controller = AIController.create(_data.aiController);
		_controller.bind(this);
		
		if (_data.traceType != null && !_data.traceType.equals(EnemyData.TRACE_NONE))
		{
			Bitmap texture = null;
			try
			{
				if (_data.traceType.equals(EnemyData.TRACE_JEEP))
					texture = Globals.bitmaps.getBitmap(new DrawableId("fx_trace_jeep"));
				else if (_data.traceType.equals(EnemyData.TRACE_TANK))
					texture = Globals.bitmaps.getBitmap(new DrawableId("fx_trace_tank"));
				
				if (texture != null)
				{
					_trails = new WheelTrail[2];
					_trails[0] = new WheelTrail(this, texture);
					_trails[1] = new WheelTrail(this, texture);
					
					// One trail is placed at a quarter of the width and a quarter of the height
					// from each side; a 64x32 unit puts them at (16, 8) and (16, 24).
					int marginX = getWidth() / 4;
					int marginY = getHeight()/ 4;
					
					_trails[0].init(marginX, marginY);
					_trails[1].init(marginX, getHeight() - marginY);
				}

			}
			catch (Exception e)
			{
				// On failure the trails stay null and onUpdate skips them.
				e.printStackTrace();
			}
		}
	}

	@Override
	public void targetToPos(PointF p, boolean instant)
	{
		for (Weapon w : _weapons)
		{
			if (w != null && w.canRotate())
			{
				Point pos = w.getPosition();
				float x = p.x - pos.x;
				float y = p.y - pos.y;
				
				// to direction
				PointF v = MathUtils.getNormalized(new PointF(x, y));
				
				float acos = (float) Math.acos(v.x);
				float deg = MathUtils.rad2deg(acos);
				
				if (v.y < 0)
					deg = -deg;
				
				// Subtracting the hull heading makes the weapon angle relative to the hull: a
				// target due east with the hull at 90° gives -90.
				w.setDir(deg - _angle.getDeg(), instant);
			}
		}
	}

	@Override
	public void targetToZero(boolean instant)
	{
		for (Weapon w : _weapons)
		{
			if (w != null && w.canRotate())
			{
				w.setDir(0, instant);
			}
		}
	}

	@Override
	public boolean tryShoot()
	{
		boolean shoot = false;
		for (Weapon w : _weapons)
			if (w != null)
				shoot |= w.tryShoot();
		
		return shoot;
	}
}
