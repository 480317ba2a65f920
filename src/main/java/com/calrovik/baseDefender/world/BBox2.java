/*
 * Static 2D geometry helpers for collision and placement. They grow a bounding box from points,
 * test points, segments, circles and boxes for intersection, shift a rectangle to lie inside
 * bounds, and clamp coordinates. All methods work on caller-owned Android rect and point objects
 * and keep no state; addPoint and the fitInBounds overloads write their results into their
 * arguments.
 */
package com.calrovik.baseDefender.world;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.calrovik.baseDefender.utils.MathUtils;

public final class BBox2  
{
	/**
	 * Sets an inverted box, left above right and top below bottom, so the first addPoint sets all
	 * four edges. For example, after a reset, adding (3,4) gives a box from 3 to 3 in x and 4 to 4
	 * in y.
	 */
	public static final void boundsReset(RectF bbox)
	{
		bbox.left = bbox.top =  65535.0f;
		bbox.right = bbox.bottom =  -65535.0f;
	}

	//Adds a vertex to bbox
	public static final void addPoint(RectF bbox , float x , float y)
	{
		if(x < bbox.left)   bbox.left   = x;
		if(y < bbox.top)    bbox.top    = y;
		if(x > bbox.right)  bbox.right  = x;
		if(y > bbox.bottom) bbox.bottom = y;
	}
	
	//Adds a vertex to bbox
	public static final void addPoint(RectF bbox , Point v) 
	{
		if(v.x < bbox.left)   bbox.left   = v.x;
		if(v.y < bbox.top)    bbox.top    = v.y;
		if(v.x > bbox.right)  bbox.right  = v.x;
		if(v.y > bbox.bottom) bbox.bottom = v.y;
	}
	
	//Adds a vertex to bbox
	public static final void addPoint(RectF bbox , PointF v) 
	{
		if(v.x < bbox.left)   bbox.left   = v.x;
		if(v.y < bbox.top)    bbox.top    = v.y;
		if(v.x > bbox.right)  bbox.right  = v.x;
		if(v.y > bbox.bottom) bbox.bottom = v.y;
	}
	
	//Returns true if v lies inside bbox
	public static final boolean collisionPointBox(PointF v , RectF bbox)
	{
		// Edges are inclusive, so a point on the border counts as inside.
		if(v.x > bbox.right  || v.x < bbox.left)    return false;
		if(v.y > bbox.bottom || v.y < bbox.top) return false;
		
		return true;
	}
	
	/**
	 * An endpoint inside the box also covers segments lying fully inside; otherwise the segment
	 * must cross one of the four edges, which are tested in turn.
	 */
	public static final boolean collisionSegmentBox(PointF p1 , PointF p2, RectF aabbox)
	{
		//Check if any segment extreme point is inside box
		
		if(collisionPointBox(p1 , aabbox) || collisionPointBox(p2 , aabbox))
			return true;
		
		//Check if segment intersects box edges
		
		if(collisionSegmentSegment(p1.x , p1.y , p2.x , p2.y , aabbox.left , aabbox.top , aabbox.right , aabbox.top))	   return true;
		if(collisionSegmentSegment(p1.x , p1.y , p2.x , p2.y , aabbox.right , aabbox.top , aabbox.right , aabbox.bottom)) return true;
		if(collisionSegmentSegment(p1.x , p1.y , p2.x , p2.y , aabbox.right , aabbox.bottom , aabbox.left , aabbox.bottom)) return true;
		if(collisionSegmentSegment(p1.x , p1.y , p2.x , p2.y , aabbox.left , aabbox.bottom , aabbox.left , aabbox.top))	   return true;
		
		return false;
	}
	
	/*
	 * Returns true if segment p1-p2 intersects the circle of center centerPos and radius radius.
	 * Returns also true if the segment is totally inside the circle
	 */
	public static final boolean collisionSegmentSphere(PointF p1  , PointF p2, PointF centerPos , float radius)
	{
		// Expands |p1 + t*(p2-p1) - center|^2 - r^2 into a t^2 + b t + c for t in [0,1]. The
		// quadratic is smallest at t = -b/(2a), clamped to the segment, and the test asks whether
		// that minimum is below zero.
		float     a, b, c;
		float     p1x, p1y, p2x , p2y;
		float     centerx, centery;
		float     u1x, u1y, u2x, u2y;

		p1x = p1.x;
		p1y = p1.y;

		p2x = p2.x;
		p2y = p2.y;

		centerx = centerPos.x;
		centery = centerPos.y;

		u1x = p2x - p1x;
		u1y = p2y - p1y;

		u2x = p1x - centerx;
		u2y = p1y - centery;

		a = u1x * u1x + u1y * u1y;
		b = 2 * (u1x * u2x + u1y * u2y);
		c = u2x * u2x + u2y * u2y - radius * radius;

		// A vertex t below 0 makes p1 the closest point, a t below 1 uses the vertex value c -
		// b^2/(4a) scaled by 4a, and otherwise p2 is closest. Touching counts as no hit, and a
		// zero-length segment ends in the last branch, which reduces to c < 0. Example: p1 (0,0),
		// p2 (10,0), centre (5,3) and radius 4 give a 100, b -100, c 18; -b lies in [0,200) and
		// 7200 - 10000 < 0, so it hits.
		if (-b < 0)  
			return (c < 0);
		else if (-b < (2 * a)) 
			return (4 * a * c - b * b < 0);
		else 
			return (a + b + c < 0);
	}
	
	public static final boolean collisionSegmentSegment(PointF s1p1  , PointF s1p2, PointF s2p1 , PointF s2p2)
    {
         return collisionSegmentSegment(s1p1.x , s1p1.y , s1p2.x , s1p2.y , s2p1.x , s2p1.y , s2p2.x , s2p2.y);
    }
	
	public static final boolean collisionSegmentSegment(PointF s1p1  , PointF s1p2, float s2p1x , float s2p1y , float s2p2x , float s2p2y)
    {
         return collisionSegmentSegment(s1p1.x , s1p1.y , s1p2.x , s1p2.y , s2p1x , s2p1y , s2p2x , s2p2y);
    }
	 
	 /**
	  * The early test rejects pairs whose x or y ranges do not overlap before the full test runs.
	  */
	 public static final boolean collisionSegmentSegment(float s1p1x , float s1p1y , float s1p2x , float s1p2y , 
			 											 float s2p1x , float s2p1y , float s2p2x , float s2p2y)
    {
          // Early rejection test before running full test:
          if ((s1p1x < s1p2x ? s1p1x : s1p2x) > (s2p1x > s2p2x ? s2p1x : s2p2x) 
        	  || (s1p1x > s1p2x ? s1p1x : s1p2x) < (s2p1x < s2p2x ? s2p1x : s2p2x)   //x
              || (s1p1y < s1p2y ? s1p1y : s1p2y) > (s2p1y > s2p2y ? s2p1y : s2p2y) 
              || (s1p1y > s1p2y ? s1p1y : s1p2y) < (s2p1y < s2p2y ? s2p1y : s2p2y))  //y
          {
               return false;
          }

          // flBottom is the cross product of the two direction vectors, and each flTemp divided by
          // flBottom is an intersection parameter along one segment. Both parameters must lie in
          // [0,1], endpoints included. Comparing the numerators against flBottom, with the signs
          // flipped when flBottom is negative, avoids the division.
          float flParma = s1p2x  - s1p1x;
          float flParmb = s1p2y  - s1p1y;
          float flTopa  = s2p2x  - s2p1x;
          float flTopb  = s2p2y  - s2p1y;
          // Zero means parallel lines, which always return false, even for collinear segments that
          // overlap.
          float flBottom = flTopb * flParma - flTopa * flParmb;
          float flTemp;

          // Quick check of parallel lines 
          if (flBottom == 0)
               return false; 

          // Test to see where the points exist within the s2 line 
          if (flBottom > 0)
          {
               flTemp = flParma * (s1p1y - s2p1y) + flParmb * (s2p1x - s1p1x);

               if (flTemp < 0)
                    return false;

               if (flTemp > flBottom)
                    return false;

               flTemp = flTopb * (s2p1x - s1p1x) + flTopa  * (s1p1y - s2p1y);

               if (flTemp < 0)
                    return false;

               if (flTemp > flBottom)
                    return false;
          }
          else
          {
               // Example: (0,0)-(2,2) against (0,2)-(2,0) gives flBottom -8 and both numerators
               // -4. Both parameters are therefore 0.5, and the segments meet at (1,1).
               flTemp = flParma * (s1p1y - s2p1y) + flParmb * (s2p1x - s1p1x);

               if (flTemp > 0)
            	   return false;

               if (flTemp < flBottom)
               	   return false;

               flTemp = flTopb * (s2p1x - s1p1x) + flTopa  * (s1p1y - s2p1y);

               if (flTemp > 0)
            	   return false;

               if (flTemp < flBottom)
            	   return false;
          }

         return true;
    }   

	
	/**
	 * Right is corrected before left and bottom before top, so a boundee larger than bounds ends
	 * up aligned to the left and top edges. Example: with bounds 0 to 100, a boundee from 90 to
	 * 120 shifts by -20 to lie from 70 to 100.
	 */
	public static final void fitInBounds(Rect bounds , RectF boundee) {
		if (boundee.right > bounds.right) {
			boundee.offset(bounds.right - boundee.right, 0);
		}

		if (boundee.left < bounds.left) {
			boundee.offset(bounds.left  - boundee.left, 0);
		}

		if (boundee.bottom > bounds.bottom) {
			boundee.offset(0 , bounds.bottom - boundee.bottom);
		}

		if (boundee.top < bounds.top) {
			boundee.offset(0 , bounds.top - boundee.top);
		}
	}
	
	/**
	 * Leaves boundee unchanged and writes into offset the shift the Rect overload would apply,
	 * computed on a copy.
	 */
	public static final void fitInBounds(Rect bounds , RectF boundee , PointF offset) {
		RectF newPos = new RectF(boundee);
		
		if (newPos.right > bounds.right) {
			newPos.offset(bounds.right - newPos.right, 0);
		}

		if (newPos.left < bounds.left) {
			newPos.offset(bounds.left  - newPos.left, 0);
		}

		if (newPos.bottom > bounds.bottom) {
			newPos.offset(0 , bounds.bottom - newPos.bottom);
		}

		if (newPos.top < bounds.top) {
			newPos.offset(0 , bounds.top - newPos.top);
		}
		
		offset.x = newPos.left - boundee.left;
		offset.y = newPos.top  - boundee.top;
	}
	
	/**
	 * Same rules and edge order as the Rect overload, for float bounds.
	 */
	public static final void fitInBounds(RectF bounds , RectF boundee) {
		if (boundee.right > bounds.right) {
			boundee.offset(bounds.right - boundee.right, 0);
		}

		if (boundee.left < bounds.left) {
			boundee.offset(bounds.left  - boundee.left, 0);
		}

		if (boundee.bottom > bounds.bottom) {
			boundee.offset(0 , bounds.bottom - boundee.bottom);
		}

		if (boundee.top < bounds.top) {
			boundee.offset(0 , bounds.top - boundee.top);
		}
	}
	
	public static boolean collisionCircleCircle(PointF p1 , float r1 ,  PointF p2 , float r2) {
		// Squared distances avoid a square root, and touching circles count. For example, centres
		// 5 apart with radii 2 and 3 give 25 <= 25.
		return MathUtils.distanceSq(p1, p2) <= (r1 + r2)*(r1 + r2);
	}
	
	/**
	 * Both edges are inclusive, so x may equal bounds.right.
	 */
	public static float clampX(float x , Rect bounds) {

		
		if (x < bounds.left) {
			x = bounds.left;
		} else if (x > bounds.right) {
			x = bounds.right;
		}
		return x;
	}

	public static float clampY(float y , Rect bounds) {

		
		if (y < bounds.top) {
			y = bounds.top;
		} else if (y > bounds.bottom) {
			y = bounds.bottom;
		}
		return y;
	}
}
