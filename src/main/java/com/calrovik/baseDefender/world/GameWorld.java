/*
 * Holds every object of a level and sorts each one by its flags into render layers, update groups
 * and collision roles. Each frame, update() advances the base, the post effects and the objects,
 * then tests each collision attacker against each receiver; draw() paints the layers between the
 * post-effect hooks. While any pass is walking the lists, adds and removals are queued, and only
 * update() applies the queue at its end. The field, spawn and move rectangles are built by
 * dimesionsChanged(), which must run before placeMines().
 */
package com.calrovik.baseDefender.world;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import com.calrovik.baseDefender.Globals;
import com.calrovik.baseDefender.Profile;
import com.calrovik.baseDefender.gameData.BaseData;
import com.calrovik.baseDefender.gameData.DrawableId;
import com.calrovik.baseDefender.gameData.GameData;
import com.calrovik.baseDefender.gameData.MineFieldData;
import com.calrovik.baseDefender.gameData.UpgradableData;
import com.calrovik.baseDefender.render.IPostFx;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

public class GameWorld {
	public static final int	   SIDE_NONE          = 0;
	public static final int	   SIDE_PLAYER        = 1;
	public static final int	   SIDE_ENEMY         = 2;

	/**
	 * Render layer bits; an object may set several and is drawn once for each set layer, with that
	 * layer passed to its draw().
	 */
	public static final int	   RENDER_NONE        = 0;
	public static final int	   RENDER_BACKGROUND  = 1;
	public static final int	   RENDER_SHADOW      = 2;
	public static final int	   RENDER_ENEMY_LAND  = 4;
	public static final int	   RENDER_ENEMY_AIR   = 8;
	public static final int	   RENDER_PLAYER      = 16;
	public static final int	   RENDER_BULLETS     = 32;
	public static final int	   RENDER_UI          = 64;

	/**
	 * Update bits; UPDATE_NONE is 1, not 0, so a flag value of 0 puts an object in no update list,
	 * although it still joins _objects.
	 */
	public static final int	   UPDATE_NONE        = 1;
	public static final int	   UPDATE_STATIC      = 2;
	public static final int	   UPDATE_DYNAMIC     = 4;
	public static final int	   UPDATE_COL_ATTACKER  = 8;
	public static final int    UPDATE_COL_RECIEVER  = 16;

	/**
	 * Margins in unscaled pixels, multiplied by BitmapList.g_resScale when the rectangles are
	 * built.
	 */
	private static final int  SPAWN_SAFE_AREA_TOP      = 80;
    private static final int  SPAWN_SAFE_AREA_BOTTOM   = 80;

	private static final int  MOVE_SAFE_AREA_X         = 100;
	private static final int  MOVE_SAFE_AREA_Y         = 10;

	public static boolean     g_showBounds           = false;


	public static boolean     g_showDebugText        = false;
	/**
	 * Per-level counters shared through a static field; nothing in this class assigns it.
	 */
	public static LevelGlobals globals               = null;

	private Rect              _gameField             = null;
	private Rect              _movingRect            = null;
	private Rect              _spawnRect             = null;

	private PlayerBase        _base				     = null;
	private LandFxLayer       _fxLayer 			     = null; 

	/**
	 * One list per render layer; draw() walks them in its own fixed order, not in bit order.
	 */
	private ArrayList<GameObject> _renderBack        = new ArrayList<GameObject>();
	private ArrayList<GameObject> _renderShadow      = new ArrayList<GameObject>();	
	private ArrayList<GameObject> _renderEnemyLand   = new ArrayList<GameObject>();
	private ArrayList<GameObject> _renderEnemyAir    = new ArrayList<GameObject>();
	private ArrayList<GameObject> _renderPlayer      = new ArrayList<GameObject>();	
	private ArrayList<GameObject> _renderBullets     = new ArrayList<GameObject>();
	private ArrayList<GameObject> _renderUI          = new ArrayList<GameObject>();

	/**
	 * _objects holds every object; the three update lists split them by the first match of
	 * DYNAMIC, STATIC and NONE.
	 */
	private ArrayList<GameObject> _objects           = new ArrayList<GameObject>();
	private ArrayList<GameObject> _updateNone        = new ArrayList<GameObject>();
	private ArrayList<GameObject> _updateStatic      = new ArrayList<GameObject>();
	private ArrayList<GameObject> _updateDynamic     = new ArrayList<GameObject>();

	private ArrayList<GameObject> _colAtt            = new ArrayList<GameObject>();
	private ArrayList<GameObject> _colRcv            = new ArrayList<GameObject>();

	/**
	 * True while a loop walks the lists; addObject and removeObject then queue into _newObjects
	 * and _deadObjects instead of editing the lists.
	 */
	private boolean               _isIteratingObjects= false;
	private LinkedList<GameObject>_newObjects        = new LinkedList<GameObject>();
	private LinkedList<GameObject>_deadObjects       = new LinkedList<GameObject>();

    /**
     * Post effects run until isFinished(); update() drops finished ones.
     */
    private ArrayList<IPostFx>    _pfx               = new ArrayList<IPostFx>();
	
	/**
	 * Adds o to, or removes it from, each render list whose bit it sets; removal re-reads the
	 * flags, so they must not change while the object is in the world.
	 */
	private void _addToRender(GameObject o,boolean add) {
		int renderFlags = o.getRenderFlags();
		if ( renderFlags != RENDER_NONE) {
			if( (renderFlags & RENDER_BACKGROUND) == RENDER_BACKGROUND ) {
				if(add)
					_renderBack.add(o);
				else
					_renderBack.remove(o);
			}
			if( (renderFlags & RENDER_SHADOW) == RENDER_SHADOW ) {
				if(add)
					_renderShadow.add(o);
				else
					_renderShadow.remove(o);
			}
			if( (renderFlags & RENDER_ENEMY_LAND) == RENDER_ENEMY_LAND ) {
				if(add)
					_renderEnemyLand.add(o);
				else
					_renderEnemyLand.remove(o);
			}
			if( (renderFlags & RENDER_ENEMY_AIR) == RENDER_ENEMY_AIR ) {
				if(add)
					_renderEnemyAir.add(o);
				else
					_renderEnemyAir.remove(o);
			}
			if( (renderFlags & RENDER_PLAYER) == RENDER_PLAYER ) {
				if(add)
					_renderPlayer.add(o);
				else
					_renderPlayer.remove(o);
			}
			if( (renderFlags & RENDER_BULLETS) == RENDER_BULLETS ) {
				if(add)
					_renderBullets.add(o);
				else
					_renderBullets.remove(o);
			}
			if( (renderFlags & RENDER_UI) == RENDER_UI ) {
				if(add)
					_renderUI.add(o);
				else
					_renderUI.remove(o);
			}
		}
	}
	
	/**
	 * Puts o in only one update list, checking DYNAMIC before STATIC before NONE; the collision
	 * lists are independent, so UPDATE_STATIC | UPDATE_COL_ATTACKER (a LandMine) lands in
	 * _updateStatic, _colAtt and _objects.
	 */
	private void _addToUpdate(GameObject o,boolean add) {
		int updateFlags = o.getUpdateFlags();
		if( (updateFlags & UPDATE_DYNAMIC) == UPDATE_DYNAMIC ) {
			if(add)
				_updateDynamic.add(o);
			else
				_updateDynamic.remove(o);
		} else if( (updateFlags & UPDATE_STATIC) == UPDATE_STATIC ) {
			if(add)
				_updateStatic.add(o);
			else
				_updateStatic.remove(o);
		} else if( (updateFlags & UPDATE_NONE) == UPDATE_NONE ) {
			if(add)
				_updateNone.add(o);
			else
				_updateNone.remove(o);
		}
		
		if( (updateFlags & UPDATE_COL_ATTACKER) == UPDATE_COL_ATTACKER ) {
			if(add)
				_colAtt.add(o);
			else
				_colAtt.remove(o);
		}
		if( (updateFlags & UPDATE_COL_RECIEVER) == UPDATE_COL_RECIEVER ) {
			if(add)
				_colRcv.add(o);
			else
				_colRcv.remove(o);
		}
		
		if(add)
			_objects.add(o);
		else
			_objects.remove(o);
	}
	

	/**
	 * Swept test, so an object that moves far in one frame still hits: the attacker's path from
	 * its previous to its current position is checked against the receiver's old and new boxes,
	 * then against the path of each box corner, and then, only for a positive attacker radius,
	 * circle overlaps for all four pairs of old and new centres.
	 */
	private boolean _processCollision(GameObject attacker,GameObject receiver) {
        PointF a1 = attacker.getPrevPosition();
        PointF a2 = attacker.getPosition();
		PointF c1 = receiver.getPrevPosition();
		PointF c2 = receiver.getPosition();

        RectF b1 = receiver.getBBoxPrev();
        RectF b2 = receiver.getBBox();

		if( BBox2.collisionSegmentBox(a1, a2, b1) ) {
            return true;
        }
        if( BBox2.collisionSegmentBox(a1, a2, b2) ) {
            return true;
        }
        // Each segment joins an old corner to the matching new corner, catching a receiver that
        // crossed the attacker's path between frames.
        if( BBox2.collisionSegmentSegment(a1,a2,b1.left,b1.top,b2.left,b2.top) ) {
            return true;
        }
        if( BBox2.collisionSegmentSegment(a1,a2,b1.right,b1.top,b2.right,b2.top) ) {
            return true;
        }
        if( BBox2.collisionSegmentSegment(a1,a2,b1.right,b1.bottom,b2.right,b2.bottom) ) {
            return true;
        }
        if( BBox2.collisionSegmentSegment(a1,a2,b1.left,b1.bottom,b2.left,b2.bottom) ) {
            return true;
        }

		float r1 = attacker.getColAttackerRadius();
		// An attacker whose radius is zero or less relies on the segment tests alone.
		if(r1 <= 0)
			return false;
		
		float r2 = receiver.getColReceiverRadius();
		if( BBox2.collisionCircleCircle(a1,r1,c1,r2) ) {
            return true;
        }
        if( BBox2.collisionCircleCircle(a1,r1,c2,r2) ) {
            return true;
        }
        if( BBox2.collisionCircleCircle(a2,r1,c1,r2) ) {
            return true;
        }
        if( BBox2.collisionCircleCircle(a2,r1,c2,r2) ) {
            return true;
        }
		return false;
	}

	public void addObject(GameObject o) {
		if(o == null)
			return;

        // The world is set at once even when the insertion is queued, so removeObject can find it
        // before the flush.
        o.setWorld(this);
		if(_isIteratingObjects) {
			_newObjects.add(o);
		} else {
			_addToRender(o,true);
			_addToUpdate(o,true);
		}
	}

    public void addPostFx(IPostFx fx) {
        _pfx.add(fx);
    }
	
	/**
	 * Counts only the update lists, so an object with none of the update bits is not counted.
	 */
	public int countObjects() {
		return _updateNone.size() + _updateStatic.size() + _updateDynamic.size();
	}

	public void createBase(String data) throws Exception {
		// The cast fails if the named T_BASE entry is not BaseData.
		_base = new PlayerBase(this, (BaseData)GameData.getData(data,GameData.T_BASE));
		_base.createBuildings();
	}

	public void createFxLayer(DrawableId bg) {
		_fxLayer = new LandFxLayer(bg);
		// The layer is added like any object, so it is drawn through the background list.
		addObject(_fxLayer);
	}

	/**
	 * Rebuilds the rectangles scaled by g_resScale; e.g. an 800x480 screen at scale 1 gives spawn
	 * top 80 and bottom 400, and move top 10, bottom 470 and right 900, reaching past the field.
	 */
	public void dimesionsChanged() {
		if(_gameField == null || _gameField.left != BitmapList.g_screenSize.x || _gameField.top != BitmapList.g_screenSize.y) {
			_gameField = new Rect(0,0,BitmapList.g_screenSize.x,BitmapList.g_screenSize.y);
            _spawnRect = new Rect(_gameField);
            _spawnRect.left = (int)(_spawnRect.left + BitmapList.g_resScale.x * PlayerBase.BASE_BORDER);
            _spawnRect.top = (int)(_spawnRect.top + BitmapList.g_resScale.y * SPAWN_SAFE_AREA_TOP);
            _spawnRect.bottom = (int)(_spawnRect.bottom - BitmapList.g_resScale.y * SPAWN_SAFE_AREA_TOP);

            _movingRect = new Rect(_gameField);
            _movingRect.left = (int)(_movingRect.left + BitmapList.g_resScale.x * PlayerBase.BASE_BORDER);
            _movingRect.right = (int)(_movingRect.right + MOVE_SAFE_AREA_X * BitmapList.g_resScale.x);
            _movingRect.top = (int)(_movingRect.top + BitmapList.g_resScale.y * MOVE_SAFE_AREA_Y);
            _movingRect.bottom = (int)(_movingRect.bottom - BitmapList.g_resScale.y * MOVE_SAFE_AREA_Y);

			Log.i("GameWorld","gameRect=("+BitmapList.g_screenSize.x+", "+BitmapList.g_screenSize.y+")");
		}
		// Every object is notified, even when the rectangles are kept.
		for(GameObject o : _objects) {
			o.dimesionsChanged();
		}
	}

	public void draw(Canvas canvas) {
		// Adds or removes made by draw calls are queued; the queue waits for the end of the next
		// update().
		_isIteratingObjects = true; 
        // Finished effects are skipped here but removed only in update().
        for(IPostFx fx : _pfx) {
            if(fx.isFinished())
                continue;
            fx.beforeRender(canvas);
        }
        for(GameObject o : _renderBack) {
			o.draw(canvas,RENDER_BACKGROUND);
		}
		for(GameObject o : _renderShadow) {
			o.draw(canvas,RENDER_SHADOW);
		}
		for(GameObject o : _renderEnemyLand) {
			o.draw(canvas,RENDER_ENEMY_LAND);
		}
		// Player objects are drawn before the enemy air layer, so air units appear on top of them.
		for(GameObject o : _renderPlayer) {
			o.draw(canvas,RENDER_PLAYER);
		}
		for(GameObject o : _renderEnemyAir) {
			o.draw(canvas,RENDER_ENEMY_AIR);
		}			
		for(GameObject o : _renderBullets) {
			o.draw(canvas,RENDER_BULLETS);
		}
		for(GameObject o : _renderUI) {
			o.draw(canvas,RENDER_UI);
		}
		if(g_showBounds) {
			if(g_showBounds) {
				canvas.drawRect(_spawnRect, Globals.render.blueLine);
				canvas.drawRect(_movingRect, Globals.render.greenLine);
			}
			for(GameObject o : _objects)
				if(o.isVisible())
					o.debugDraw(canvas);
		}
        for(IPostFx fx : _pfx) {
            if(fx.isFinished())
                continue;
            fx.afterRender(canvas);
        }
		_isIteratingObjects = false; 
	}

	public PlayerBase getBase() {
		return _base;
	}
	
	public LandFxLayer getFxLayer() {
		return _fxLayer;
	}
		
	public Rect getGameRect() {
		return _gameField;
	}
	
	public Rect getMovingRect() {
		return _movingRect;
	}
	
	public Rect getSpawnRect() {
		return _spawnRect;
	}
	
	// Visits live objects; iteration over a list stops when the visitor returns false.
	public void iterateByObjects(int flags,IObjectVisitor visitor) {
		// The flag is restored rather than cleared, so a call made during update() or draw() keeps
		// queuing until that outer pass ends.
		boolean prevState = _isIteratingObjects; 
		_isIteratingObjects = true;
		// Lists run in the order receivers, attackers, dynamic, static, none; an object in several
		// chosen lists is visited once per list, and a false result only leaves the current list.
		if( (flags & UPDATE_COL_RECIEVER) == UPDATE_COL_RECIEVER ) {
			for(GameObject o : _colRcv) {
				if(o.isDead())
					continue;					
				if(!visitor.process(o))
					break;
			}
		}
		if( (flags & UPDATE_COL_ATTACKER) == UPDATE_COL_ATTACKER ) {
			for(GameObject o : _colAtt) {
				if(o.isDead())
					continue;					
				if(!visitor.process(o))
					break;
			}
		}			

		if( (flags & UPDATE_DYNAMIC) == UPDATE_DYNAMIC ) {
			for(GameObject o : _updateDynamic) {
				if(o.isDead())
					continue;					
				if(!visitor.process(o))
					break;
			}
		}
		if( (flags & UPDATE_STATIC) == UPDATE_STATIC ) {
			for(GameObject o : _updateStatic) {
				if(o.isDead())
					continue;					
				if(!visitor.process(o))
					break;
			}
		}
		if( (flags & UPDATE_NONE) == UPDATE_NONE ) {
			for(GameObject o : _updateNone) {
				if(o.isDead())
					continue;					
				if(!visitor.process(o))
					break;
			}
		}

		_isIteratingObjects = prevState;
	}

    public void killObject(GameObject o) {
       // Dead objects are skipped, so onKill runs once; it runs before removeObject, so getWorld()
       // still works inside it.
       if(o != null && !o.isDead()) {
           o.onKill();
           removeObject(o);
       }
    }
	
	public void placeMines() throws Exception {
		Profile profile = Globals.profiles.getCurrent();
		// No mines unless the land-mine upgrade level is above zero.
		if(profile.getUpgradeLevel("upg_land_mines") <= 0)
			return;
		MineFieldData mine = (MineFieldData)GameData.getData("mine_field",GameData.T_BASE);
		UpgradableData data = profile.getUpgradedData(mine);
		
		ArrayList<Point> mines = new ArrayList<Point>();
		mines.ensureCapacity(data.count);
		// Picks data.count distinct grid cells by redrawing until a free one comes up; count must
		// be at most the number of distinct cells randomInt can return, or the search never ends.
		for(int i = 0; i < data.count;) {
			int x,y;
			boolean found = false;
			do {
				found = false;
				x = Globals.randomInt(0, 9);
				y = Globals.randomInt(0, 4);
				for(Point p : mines) {
					if(p.x == x && p.y == y) {
						found = true;
						break;						
					}
				}
			} while(found);
			mines.add(new Point(x,y));
			i++;
		}
		// The mine area is the spawn rectangle widened to the field's right edge and inset by 20
		// scaled pixels on each side.
		Rect r = new Rect();
		r.set(_spawnRect);
		r.right = _gameField.right;
		r.left += 20 * BitmapList.g_resScale.x;
		r.top += 20 * BitmapList.g_resScale.y;
		r.right -= 20 * BitmapList.g_resScale.x;
		r.bottom -= 20 * BitmapList.g_resScale.y;
		// E.g. a 500x300 area gives dx 50 and dy 60, so cell (3, 2) is placed at (left + 150, top
		// + 120), the cell's top-left corner.
		int dx = r.width() / 10;
		int dy = r.height() / 5;
		for(Point p : mines) {
			LandMine m = new LandMine(mine,data.damage);
			m.setPosition(p.x*dx + r.left , p.y*dy + r.top , true);
			addObject(m);
		}
	}
	
	public void release() {
		if(_fxLayer != null)
			_fxLayer.release();
        _fxLayer = null;
	}

	public void removeObject(GameObject o) {
		if(o == null)
			return;
		// An object without a world is ignored, so a second removal can't queue it twice.
		if(o.getWorld() == null)
			return;
		
		o.setWorld(null);
		// During a pass the object is hidden and queued; it stays in the lists until update()
		// flushes the queue.
		if(_isIteratingObjects) {
			o.setVisible(false);
			_deadObjects.add(o);		
		} else {
			_addToRender(o,false);
			_addToUpdate(o,false);
		}
	}

	/**
	 * Order: base, post effects, static then dynamic objects, collisions, then queue flush and
	 * previous positions.
	 */
	public void update(float dt) {
		_isIteratingObjects = true;		
		if(_base != null)
			_base.update(dt);
        {
            Iterator<IPostFx> it = _pfx.iterator();
            while(it.hasNext()) {
                IPostFx fx = it.next();
                if(!fx.isFinished()) {
                    fx.update(dt);
                }
                if(fx.isFinished()) {
                    it.remove();
                }
            }
        }

		// UPDATE_NONE objects are never updated here.
		for(GameObject o : _updateStatic) {
			if(o.isDead())
				continue;
			o.update(dt);
		}
		for(GameObject o : _updateDynamic) {
			if(o.isDead())
				continue;
			o.update(dt);
		}		
		// Each enabled attacker meets each enabled receiver except itself; canCollideWith is asked
		// only of the attacker, and both sides get onCollision.
		for(GameObject att : _colAtt) {
			if(!att.isCollisionEnabled())
				continue;
			for(GameObject rcv : _colRcv) {
				if(att == rcv || !rcv.isCollisionEnabled())
					continue;
				if(!att.canCollideWith(rcv))
					continue;
				if(_processCollision(att,rcv)) {
					att.onCollision(rcv);
					rcv.onCollision(att);
					// Once the attacker is dead, it tests no further receivers.
					if(att.isDead())
						break;
				}
			}
		}
		
		_isIteratingObjects = false;		
		// New objects are flushed before dead ones, so an object added and removed in the same
		// pass ends up out of the lists; in the other order the removal would miss and the later
		// add would keep it.
		while(!_newObjects.isEmpty()) {
			addObject(_newObjects.removeFirst());
		}
		while(!_deadObjects.isEmpty()) {
			GameObject o = _deadObjects.removeFirst();
			_addToRender(o,false);
			_addToUpdate(o,false);
		}
		// Previous positions are stored only after collisions, so the next frame's swept tests
		// span this frame's movement.
		for(GameObject att : _colAtt) {
			att.updatePrevPosition();
		}
		for(GameObject rcv : _colRcv) {
			rcv.updatePrevPosition();
		}
	}

	/**
	 * The visitor returns false to stop walking the current list.
	 */
	public static interface IObjectVisitor {
		public boolean process(GameObject o);
	}
}
