/*
 * Computes spawn positions for a group of enemies from a named formation: "Line", "Sequence" or
 * "Cone", found by reflection as the matching _pattern_ field. When there are more enemies than
 * the pattern has points, the pattern is repeated in further groups shifted along x. The offsets
 * are scaled by a spacing derived from the spawn area's height. The whole formation is then moved
 * vertically to a random or given fraction of the free space, clamped inside the spawn rect. Any
 * failure is logged and yields null.
 */
package com.calrovik.baseDefender.level;

import java.lang.reflect.Field;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import com.calrovik.baseDefender.gameData.EnemyData;
import com.calrovik.baseDefender.utils.MathUtils;
import com.calrovik.baseDefender.world.BBox2;

public class SpawnPattern {

	/**
	 * Offsets are in pattern units with the first point at the origin; x grows away from the first
	 * column and y spreads up and down.
	 */
	private static final PointF[] _pattern_Line = {new PointF( 0f,  0f), new PointF( 0f,  1f)
												, new PointF( 0f, -1f), new PointF( 0f,  2f)
												, new PointF( 0f, -2f)};
	private static final PointF[] _pattern_Sequence = {new PointF( 0f,  0f), new PointF( 1.5f,  0f)
												, new PointF( 3f,  0f), new PointF( 4.5f,  0f)
												, new PointF( 6f,  0f), new PointF( 7.5f,  0f)
												, new PointF( 9f,  0f), new PointF(10.5f,  0f)
												, new PointF(12f,  0f), new PointF(13.5f,  0f)};
	private static final PointF[] _pattern_Cone = {new PointF( 0f,  0f), new PointF( 0.75f,  1f)
												, new PointF( 0.75f, -1f), new PointF( 2.25f,  2f)
												, new PointF(2.25f, -2f)};
	
	public static final int SPAWN_MAX_ITEMS = 5;
	private static final float SPACE_X = 1.5f;
	private static final float SPACE_Y = 1f;
	
	//----------
	
	public static Point[] getSpawnPlaces(int count, float rndSpawnK, String pattern, EnemyData enemyData, CommandCtx cmdCtx) {
		Point[] places = null;
		if (count <= 0)
			return places;
		
		try {
			//----- pattern (looked up by field name)
			Field field = SpawnPattern.class.getDeclaredField("_pattern_" + pattern);
			PointF[] points = (PointF[])field.get(null);
			
			places = new Point[count];
			
			//----- spawn area
			Rect spawnRect = cmdCtx.world.getSpawnRect();
			//-----
			int areaHeight = spawnRect.height();
			//-----
			PointF space = new PointF(areaHeight / SPAWN_MAX_ITEMS, areaHeight / SPAWN_MAX_ITEMS);
			
			//----- points used
			RectF pointsRect = new RectF();
			BBox2.boundsReset(pointsRect);
			
			int placeIdx = 0;
			float offsetX = 0f;
			// Example with the Line pattern and count 7: the first group uses all 5 points at x 0,
			// then offsetX becomes 1.5, and the second group places 2 points at x 1.5 with y 0 and
			// 1.
			while (count > 0) {
				int pointsMax = Math.min(count, points.length);
				
				float shift = 0f;
				for (int i=0; i < pointsMax; i++) {
					//----------
					PointF point = new PointF(points[i].x, points[i].y);
					//----------
					shift = Math.max(point.x, shift);
					point.x += offsetX;
					
					point = MathUtils.mul(point, space);
					places[placeIdx] = MathUtils.v_ip2(point);
					placeIdx++;
					
					//----------
					BBox2.addPoint(pointsRect, point);
				}
				count -= pointsMax;
				// The next group starts SPACE_X beyond the furthest x used in this group, in
				// pattern units, so groups do not overlap.
				offsetX += SPACE_X + shift;
			}
			
			// vertical placement inside the spawn area
			float spawnK = rndSpawnK < 0f ? cmdCtx.getRandSpawnK() : rndSpawnK;
			
			float shift = areaHeight - pointsRect.height();
			int dy = 0;
			// A formation taller than the area is centred on it, so it spills out equally above
			// and below.
			if (shift < 0f) {
				dy = (int)(shift * 0.5f - pointsRect.top) + spawnRect.top;
			} else {
				// Example: with area height 500, spawnRect.top 100, formation top -200, height 400
				// and spawnK 0.5, the free space is 100, so dy = (int)(50 + 200) + 100 = 350.
				dy = (int)(shift * spawnK - pointsRect.top) + spawnRect.top;
				
				pointsRect.top += dy;
				pointsRect.bottom += dy;
				// If rounding or a spawnK outside 0..1 pushes the moved box past an edge, dy is
				// corrected to bring it back inside.
				if (pointsRect.top < spawnRect.top)
					dy = (int)(dy + (spawnRect.top - pointsRect.top));
				else if (pointsRect.bottom > spawnRect.bottom)
					dy = (int)(dy - (pointsRect.bottom - spawnRect.bottom));
			}
			
			// Only y is offset here; x values stay relative to the formation's start.
			for (int i=0, n=places.length; i < n; i++)
				places[i].y += dy;
			
		} catch(Exception e) {
			Log.e("SpawnPattern", "Error while calculating formation: " + e.getMessage());
			e.printStackTrace();
			places = null;
		}
		
		return places;
	}
}
