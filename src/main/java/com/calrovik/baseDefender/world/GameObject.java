/*
 * Base for world objects that hold position, rotation, scale and a pivot, and build cached
 * transform matrices and a screen-space bounding box from them only when they are read. Setters
 * only mark the caches stale through _tmValid, _bboxValid and _pivotValid, and getTm, getTmRot,
 * getTmShadow and getBBox rebuild them on the next call, so code should read through those getters
 * rather than the fields. Size comes from the attached Renderer's bitmap, or 1x1 when there is
 * none. draw chooses a transform for each render pass and hands off to the renderers and the
 * onDraw hook, while update runs onUpdate and then advances the view and shadow renderers.
 */
package com.calrovik.baseDefender.world;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;

import com.calrovik.baseDefender.Globals;
import com.calrovik.baseDefender.render.Renderer;
import com.calrovik.baseDefender.utils.MathUtils;

public abstract class GameObject
{
    /**
     * getPosition returns this same instance; only the setters mark the transform and bounding box
     * stale.
     */
    private PointF          _pos = new PointF(0,0); // object's position
    private float		    _rotate = 0; 	// angle in degrees

    /**
     * setScale(PointF) replaces this with the caller's own instance.
     */
    private PointF			_scale = new PointF(1.0f, 1.0f);
    /**
     * Changed only by updatePrevPosition, which the setters call when resetPrevPos is true.
     */
    private PointF			_prevPos = new PointF(0, 0); // position on previous frame

    // matrix for object transform (WARNING: matrix values are cached). Matrix encloses:
    // scale vector, rotation, position
    private Matrix		    _tm = new Matrix();
    /**
     * Holds rotation alone, with no pivot, scale or translation, so getDir can turn the x axis
     * into a heading.
     */
    private Matrix          _tmRot = new Matrix();
    /**
     * Equals _tm moved by _shadowOffset, but is rebuilt only while RENDER_SHADOW is set in the
     * draw flags; otherwise it keeps its last value, identity at first.
     */
    private Matrix          _tmShadow = new Matrix();
    /**
     * Starts false, so the first getTm, getTmRot or getTmShadow call builds all three matrices.
     */
    private boolean 		_tmValid = false;

    // bounding box in screen space (updated by getBBox()).
    private RectF			_bbox = new RectF();
    /**
     * Snapshot of _bbox taken by updatePrevPosition.
     */
    private RectF			_bboxPrev = new RectF();

    private boolean 		_bboxValid = false;

    // pivot point around which object would be rotated, translated, etc
    private PointF		    _pivotPoint = new PointF(0.5f, 0.5f);
    /**
     * In pixels: minus the pivot point times the bitmap size. For example pivot (0.5,0.5) on a
     * 64x32 bitmap gives (-32,-16), which puts the bitmap centre on the position.
     */
    private PointF 		    _pivotOffset = new PointF(0, 0); // pivot point relative to 0,0
    /**
     * Cleared by setPivotPoint and setScale(float); getPivotOffset recomputes the offset when this
     * is false.
     */
    private boolean			_pivotValid = false;

    // to which world object is attached
    private GameWorld	    _world;

    // is visible (still updated but invisible)
    private boolean 		_isVisible = true;
    private boolean 		_isDead = false;

    // Object's renderer
    private Renderer		_view;
    private Renderer		_shadow;
    private Point           _shadowOffset = new Point(0, 0);

    /**
     * Bit flags tested against GameWorld.RENDER_SHADOW; setDrawFlags re-registers the object with
     * its world when they change.
     */
    private int             _drawFlags = 0;
    private int             _updateFlags = GameWorld.UPDATE_NONE;


    /**
     * No view is attached yet, so the pivot offset is left to be computed on first use, when a
     * bitmap size may be known.
     */
    public GameObject(int updateFlags)
    {
        _updateFlags = updateFlags;

        BBox2.boundsReset(_bbox);
        setPivotPoint(new PointF(0.5f, 0.5f));
    }

    /**
     * The bitmap rectangle (0,0,w,h) is mapped through tm; mapRect returns the axis-aligned bounds
     * of the result, so a rotated object gets a larger box than its bitmap. The box is then
     * rebuilt from its two corners through BBox2.
     */
    private void _calcBBox(Matrix tm, RectF bbox)
    {
        int width = _getBitmapWidth();
        int height = _getBitmapHeight();

        RectF	bds = new RectF();

        bds.left = 0;
        bds.top = 0;
        bds.right = width;
        bds.bottom = height;

        tm.mapRect(bds);

        BBox2.boundsReset(bbox);
        BBox2.addPoint(bbox, bds.left, bds.top);
        BBox2.addPoint(bbox, bds.right, bds.bottom);
    }

    private void _calcTM()
    {
        // Order in the main matrix: pivot shift, scale, rotate, then move to the position. For a
        // 64x32 bitmap with a centre pivot, scale 2, no rotation and position (100,50), corner
        // (0,0) goes to (-32,-16), then (-64,-32), then (36,18).
        _calcTM(_tm, _pos);

        _tmRot.reset();
        if(_rotate != 0)
            _tmRot.postRotate(_rotate);

        // shadow draw flag
        if((_drawFlags & GameWorld.RENDER_SHADOW) != 0)
        {
            _tmShadow.reset();
            _tmShadow.set(_tm);
            _tmShadow.postTranslate(_shadowOffset.x, _shadowOffset.y);
        }

        _tmValid = true;
        // The bounding box comes from _tm, so it must be rebuilt after the matrix changes.
        _bboxValid = false;
    }

    /**
     * Shared by the cached matrix and getBBoxAt, so a probe position uses exactly the same step
     * order.
     */
    private void _calcTM(Matrix tm, PointF position)
    {
        tm.reset();

        // ensure that pivot point valid
        PointF	pv = getPivotOffset();
        // setTranslate replaces the whole matrix, so it must come first; each post call then
        // applies after the earlier steps.
        tm.setTranslate(pv.x, pv.y);

        // scale and rotate
        tm.postScale(_scale.x, _scale.y);

        if(_rotate != 0)
            tm.postRotate(_rotate);

        // position
        tm.postTranslate(position.x, position.y);
    }

    /**
     * Falls back to 1 when there is no view, so a bare object still has a 1x1 size and a pivot
     * offset of (-0.5,-0.5) for a centre pivot.
     */
    protected int _getBitmapHeight()
    {
        return _view != null ? _view.getBitmapHeight() : 1;
    }

    protected int _getBitmapWidth()
    {
        return _view != null ? _view.getBitmapWidth() : 1;
    }

    public final Point calcSize()
     {
        return new Point(getWidth(), getHeight());
     }

    public boolean canCollideWith(GameObject other)
    {
        return true;
    }

    /**
     * Draws a cross at the position, the bounding box, the receiver circle in blue and the
     * attacker circle in red. Each circle is drawn only when its radius is positive, so the
     * default attacker radius of -1 draws nothing.
     */
    public void debugDraw(Canvas canvas)
    {
        if(GameWorld.g_showBounds)
        {
            canvas.drawLine(_pos.x-10, _pos.y, _pos.x + 10, _pos.y, Globals.render.redLine);
            canvas.drawLine(_pos.x, _pos.y-10, _pos.x, _pos.y+10, Globals.render.redLine);

            canvas.drawRect(getBBox(), Globals.render.redLine);
            float radius = getColReceiverRadius();

            if(radius > 0)
                canvas.drawCircle(_pos.x, _pos.y, radius, Globals.render.blueLine);

            radius = getColAttackerRadius();
            if(radius > 0)
                canvas.drawCircle(_pos.x, _pos.y, radius, Globals.render.redLine);
        }
    }

    public void  dimesionsChanged() {}

    /**
     * save and restore keep each pass's translate or concat from reaching later draws on the same
     * canvas.
     */
    public final void     draw(Canvas canvas, int pass)
    {
        if(_isVisible == true)
        {
            canvas.save();
            if(pass == GameWorld.RENDER_UI)
            {
                // draw at position and pivot offset only, without scale and rotation
                PointF	pv = getPivotOffset();

                // UI drawing ignores scale and rotation but still applies the pivot shift, so the
                // UI origin sits where the pivot would place the bitmap.
                canvas.translate(_pos.x + pv.x, _pos.y + pv.y);
                onDraw(canvas, pass);
            }else
            if(pass == GameWorld.RENDER_SHADOW)
            {
                // shadow pass
                canvas.concat(getTmShadow());
                if(_shadow != null)
                    _shadow.draw(canvas, pass);

                // onDraw runs in every pass and receives the pass value, so an override must check
                // the pass itself.
                onDraw(canvas, pass);
            }else
            {
                canvas.concat(getTm());
                if(_view != null)
                    _view.draw(canvas, pass);

                onDraw(canvas, pass);

            }
            canvas.restore();
        }
    }

     // radius used for attacking other objects; negative means none
     public float getColAttackerRadius()
     {
         return -1; // do not react to attacks
     }

     /**
      * Half the smaller side of the bounding box; a 64x32 box gives 16. The box is axis-aligned,
      * so this value changes as the object rotates.
      */
     public float getColReceiverRadius()
     {
         RectF	bbox = getBBox();
         return Math.min(bbox.width(), bbox.height()) * 0.5f;
     }

    public boolean isCollisionEnabled()
    {
        // An object stops colliding once it is killed or hidden.
        return !_isDead && _isVisible;
    }

    public void onCollision(GameObject other)
    {
    }

     /**
      * Sends the unit x vector through the rotation-only matrix, so with no rotation the heading
      * is (1,0).
      */
     public PointF getDir()
     {
         Matrix	tm = getTmRot();
         PointF	dir = new PointF(1.0f, 0);

         MathUtils.transform(dir, tm);
         return dir;
     }

    public Paint getFilter()
    {
        return _view != null ? _view.getFilter() : null;
    }

    /**
     * The offset uses the bitmap size at the moment it is computed and is reused until _pivotValid
     * is cleared.
     */
    public final PointF    getPivotOffset()
    {
        if(_pivotValid == false)
        {
            // calculate offset for pivot point
            _pivotOffset = new PointF(-_pivotPoint.x, -_pivotPoint.y);
            _pivotOffset.x *= _getBitmapWidth();
            _pivotOffset.y *= _getBitmapHeight();

            _pivotValid = true;
        }

        return _pivotOffset;
    }

    public final PointF    getPosition()
    {
        return _pos;
    }

    /**
     * The cast truncates toward zero.
     */
    public final Point    getPositionInt()
    {
        return new Point((int)_pos.x, (int)_pos.y);
    }

    public final PointF 	getPrevPosition()
    {
        return _prevPos;
    }

    public final int getRenderFlags()
    {
        return _drawFlags;
    }

    public final float	getRotation()
    {
        return _rotate;
    }

    public final PointF    getScale()
    {
        return _scale;
    }

    public Point getShadowOffset()
    {
        return _shadowOffset;
    }

    public int getSide()
    {
        return GameWorld.SIDE_NONE;
    }

     // return model-to-screen transformation matrix
     public final Matrix	getTm()
     {
         if(_tmValid == false)
             _calcTM();

         return _tm;
     }

     public final Matrix getTmRot()
     {
         if(_tmValid == false)
             _calcTM();

         return _tmRot;
     }

     public final Matrix getTmShadow()
     {
         if(_tmValid == false)
             _calcTM();

         return _tmShadow;
     }

    public final int getUpdateFlags()
    {
        return _updateFlags;
    }

    /**
     * The cast is not checked here; asking for the wrong subtype fails with ClassCastException
     * where the caller uses the result.
     */
    @SuppressWarnings("unchecked")
    public <T extends Renderer> T getView()
    {
        return (T)_view;
    }

    public final GameWorld	getWorld()
    {
        return _world;
    }

    public final float getX()
    {
        return _pos.x;
    }

    public final float getY()
    {
        return _pos.y;
    }

    public boolean isVisible()
    {
        return _isVisible;
    }

    public void onDraw(Canvas canvas, int pass)
    {
    }

    public void onKill()
    {
        // isDead and isCollisionEnabled read the flag set here.
        _isDead = true;
    }

    public void 	onUpdate(float dt){ };

    // called when this object was added to another world
    protected void onWorldChanged()
    {
    }

    // return bounding box in screen space (updated by getBBox())
    public final RectF	getBBox()
    {
        // getTm refreshes _tm first, and _calcTM clears _bboxValid, so the box is always rebuilt
        // from the current matrix before the flag is set to true.
        if(_tmValid == false || _bboxValid == false)
        {
            _calcBBox(getTm(), _bbox);
            _bboxValid = true;
        }

        return _bbox;
    }

    /**
     * Builds a fresh matrix and box and leaves the caches alone, so a caller can test a candidate
     * position without moving the object.
     */
    public RectF getBBoxAt(PointF pos)
    {
        RectF		bbox = new RectF();
        Matrix      tm = new Matrix();
        _calcTM(tm, pos);

        // bounding box in screen space at the given position
        _calcBBox(tm, bbox);

        return bbox;
    }

    public final RectF  getBBoxPrev()
    {
        return _bboxPrev;
    }

    public final PointF getCenter()
    {
        RectF	r = getBBox();
        return new PointF(r.centerX(), r.centerY());
    }

    public void setDrawFlags(int drawFlags)
    {
        if(_drawFlags != drawFlags)
        {
            _drawFlags = drawFlags;
            // object is already has been attached to the world, we need to detach and attach it again,
            // to put it to corresponding render lists
            if(_world != null)
            {
                GameWorld	w = _world;
                w.removeObject(this);
                w.addObject(this);
            }
        }

        // Runs even when the flags are unchanged, so the shadow matrix is rebuilt on the next
        // read.
        _tmValid = false;
        _bboxValid = false;
    }

    public void setFilter(Paint filter)
    {
        if(_view != null)
            _view.setFilter(filter);
    }

    public final void     setPivotPoint(PointF pivotPoint)
    {
        // PointF.equals compares coordinates; when they differ, the caller's instance is stored as
        // it is.
        if(_pivotPoint.equals(pivotPoint) == false)
        {
            _pivotPoint = pivotPoint;

            _tmValid = false;
            _pivotValid = false;
        }
    }

    public final void     setPosition(float x, float y, boolean resetPrevPos)
    {
        // When the position is unchanged, nothing happens, and the previous position is not
        // updated even when resetPrevPos is true.
        if(_pos.x != x || _pos.y != y)
        {
            _pos.x = x;
            _pos.y = y;

            _tmValid = false;
            _bboxValid = false;

            if(resetPrevPos == true)
                updatePrevPosition();
        }
    }

    /**
     * Works the same way as the float version, with integer coordinates.
     */
    public final void     setPosition(int x, int y, boolean resetPrevPos)
    {
        if(_pos.x != x || _pos.y != y)
        {
            _pos.x = x;
            _pos.y = y;

            _tmValid = false;
            _bboxValid = false;

            if(resetPrevPos == true)
                updatePrevPosition();
        }
    }

    public void setPosition(Point pos, boolean resetPrevPos)
    {
        if(_pos.x != pos.x || _pos.y != pos.y)
        {
            _pos.x = pos.x;
            _pos.y = pos.y;

            _tmValid = false;
            _bboxValid = false;

            if(resetPrevPos == true)
                updatePrevPosition();
        }
    }

    public void setPosition(PointF pos, boolean resetPrevPos)
    {
        if(_pos.x != pos.x || _pos.y != pos.y)
        {
            _pos.x = pos.x;
            _pos.y = pos.y;

            _tmValid = false;
            _bboxValid = false;

            if(resetPrevPos == true)
                updatePrevPosition();
        }
    }

    public final void	setRotation(float rotation)
    {
        // Only _tmValid is cleared, but getBBox also checks it, so the box still gets rebuilt.
        if(_rotate != rotation)
        {
            _rotate = rotation;
            _tmValid = false;
        }
    }
    public final void     setScale(float scale)
    {
        if(_scale.x != scale || _scale.y != scale)
        {
            _scale.x = scale;
            _scale.y = scale;

            _tmValid = false;
            _bboxValid = false;
            // Clearing this makes getPivotOffset compute the offset again from the current bitmap
            // size.
            _pivotValid = false;
        }
    }

    public final void     setScale(PointF scale)
    {
        if(_scale.equals(scale) == false)
        {
            _scale = scale;

            _tmValid = false;
            _bboxValid = false;
        }
    }

    public void setShadow(Renderer shadowView, Point shadowOfs)
    {
        _shadow = shadowView;
        // The offset is used only by the shadow matrix, which is rebuilt only while RENDER_SHADOW
        // is set.
        _shadowOffset = shadowOfs;

        _tmValid = false;
        _bboxValid = false;
    }

    public void setView(Renderer view, int drawFlags)
    {
        _view = view;
        // setDrawFlags also marks the transform and bounding box stale, so the new view's bitmap
        // is used on the next read.
        setDrawFlags(drawFlags);
    }

    public void setVisible(boolean visible) {
        _isVisible = visible;
    }

    public final void setWorld(GameWorld world)
    {
        if(_world != world)
        {
            _world = world;
            // onWorldChanged runs only when the world actually changes, including when it is set
            // to null.
            onWorldChanged();
        }
    }

    public final void     setX(float posX, boolean resetPrevPos)
    {
        // Same rule as setPosition: when the value is unchanged, the previous position is not
        // updated.
        if(_pos.x != posX)
        {
            _pos.x = posX;
            _tmValid = false;
            _bboxValid = false;

            if(resetPrevPos == true)
                updatePrevPosition();
        }
    }

    public final void     setX(int posX, boolean resetPrevPos)
    {
        if(_pos.x != posX)
        {
            _pos.x = posX;
            _tmValid = false;
            _bboxValid = false;

            if(resetPrevPos == true)
                updatePrevPosition();
        }
    }

    public final void     setY(float posY, boolean resetPrevPos)
    {
        if(_pos.y != posY)
        {
            _pos.y = posY;
            _tmValid = false;
            _bboxValid = false;

            if(resetPrevPos == true)
                updatePrevPosition();
        }
    }

     public final void    setY(int posY, boolean resetPrevPos)
     {
         if(_pos.y != posY)
         {
             _pos.y = posY;
             _tmValid = false;
             _bboxValid = false;

             if(resetPrevPos == true)
                 updatePrevPosition();
         }
     }

    public final int getWidth()
    {
        // The scaled size is truncated: a 64-pixel bitmap at scale 1.5 gives 96, and at scale 0.33
        // gives 21.
        return _scale.x != 1 ? (int)(_getBitmapWidth() * _scale.x) : _getBitmapWidth();
    }

    public final int getHeight()
    {
        return _scale.y != 1 ? (int)(_getBitmapHeight() * _scale.y) : _getBitmapHeight();
    }

    public final boolean isDead()
    {
        return _isDead;
    }

    public final void	update(float dt)
    {
        // The object's own logic runs before its renderers advance.
        onUpdate(dt);

        if(_view != null)
            _view.update(dt);

        if(_shadow != null)
            _shadow.update(dt);
    }

    public final void  updatePrevPosition()
    {
        _prevPos.x = _pos.x;
        _prevPos.y = _pos.y;

        // Goes through getBBox so the snapshot reflects the current position.
        RectF	bbox = getBBox();
        _bboxPrev.set(bbox);
    }

}
