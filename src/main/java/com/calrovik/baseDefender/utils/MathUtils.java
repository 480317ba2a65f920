/*
 * Static math helpers used across the game: clamping, converting and wrapping angles, distances,
 * linear interpolation of numbers and ARGB colors, normalizing vectors, element-wise products of
 * Point and PointF, matrix transforms, and copies between integer and float points. The mul
 * overloads return null when either operand is null.
 */
package com.calrovik.baseDefender.utils;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.FloatMath;

import com.calrovik.baseDefender.world.BitmapList;

public final class MathUtils {

	public static final float F_PI = (float)Math.PI;
	public static final float F_2_PI = 2f*F_PI;
	public static final float F_HALF_PI = 0.5f*F_PI;
	
	/**
	 * max is checked first, so when min exceeds max the result is max.
	 */
	public static float clamp(final float val, final float min, final float max){
		if (val > max){
			return max;
		} else if (val < min){
			return min;
		} else {
			return val;
		}
	}
	
	public static int clamp(final int val, final int min, final int max){
		if (val > max){
			return max;
		} else if (val < min){
			return min;
		} else {
			return val;
		}
	}
	
	/**
	 * Shifts by whole periods of max - min, and both bounds count as inside. Example: 370 in
	 * 0..360 gives 10. max must exceed min, because each loop step moves by that difference.
	 */
	public static final float cyclicRange(float value,final float min, final float max){
		float scale = max - min;
		while (value > max){value -= scale;}
		while (value < min){value += scale;}
		return value;
	} 
	
	public static final float deg2rad(final float value) {
		return value / 180f * F_PI;
	}
	
	public static float distance(PointF a,float x, float y){
		float dx = a.x-x;
		float dy = a.y-y;
		return FloatMath.sqrt(dx*dx+dy*dy);
	}
	
	public static float distance(PointF a,PointF b){
		float dx = a.x-b.x;
		float dy = a.y-b.y;
		return FloatMath.sqrt(dx*dx+dy*dy);
	}
	
	public static float distanceSq(PointF a,PointF b){
		float dx = a.x-b.x;
		float dy = a.y-b.y;
		return dx*dx+dy*dy;
	}
	
	/**
	 * The epsilon bound is inclusive.
	 */
	public static boolean equals(float a, float b, float epsilon){
		return Math.abs(b-a) <= epsilon;
	}
	
	/**
	 * A null input gives the zero vector. Otherwise a copy is normalized, so src is left
	 * unchanged.
	 */
	public static final PointF getNormalized(final PointF src) {
		if (src == null){return new PointF(0f,0f);}
		PointF ret = new PointF(src.x,src.y);
		MathUtils.normalize(ret);
		return ret;
	}
	
	public static float lerp(float val1, float val2, float scale){
		return val1 + scale*(val2-val1);
	}
	
	public static int lerp(int val1, int val2, float scale){
		// The result is truncated toward zero, for example lerp(0,255,0.5f) gives 127.
		return (int) (val1 + scale*(val2-val1));
	}
	
	/**
	 * Each ARGB channel is interpolated separately with the truncating int lerp, so black to
	 * opaque white at 0.5 gives channels of 127.
	 */
	public static int lerpColor(int color1, int color2, float scale){
		int r1 = Color.red(color1);
		int g1 = Color.green(color1);
		int b1 = Color.blue(color1);
		int a1 = Color.alpha(color1);
		int r2 = Color.red(color2);
		int g2 = Color.green(color2);
		int b2 = Color.blue(color2);
		int a2 = Color.alpha(color2);
		int a = lerp(a1,a2,scale);
		int r = lerp(r1,r2,scale);
		int g = lerp(g1,g2,scale);
		int b = lerp(b1,b2,scale);
		return Color.argb(a, r, g, b);
	}
	
	/**
	 * Each axis is scaled by BitmapList.g_resScale, and the result is truncated to int.
	 */
	public static final Point mapGraphicPoint(Point src) {
		return new Point((int) (src.x * BitmapList.g_resScale.x),
				(int) (src.y * BitmapList.g_resScale.y));
	}
	
	public static final Point mul(Point a,float scalar){
		return a == null ? null : new Point((int)(a.x*scalar),(int)(a.y*scalar));
	}
	
	/**
	 * The product is element-wise, not a dot product, as in every mul overload here.
	 */
	public static final Point mul(Point a,Point b){
		return (a == null || b == null) ? null : new Point(a.x*b.x, a.y*b.y);
	}
	
	public static final PointF mul(Point a,PointF b){
		return (a == null || b == null) ? null :new PointF(a.x*b.x, a.y*b.y);
	}
	
	public static final PointF mul(PointF a,float scalar){
		return a == null ? null : new PointF(a.x*scalar,a.y*scalar);
	}
	
	public static final PointF mul(PointF a,Point b){
		return (a == null || b == null) ? null : new PointF(a.x*b.x, a.y*b.y);
	}
	
	public static final PointF mul(PointF a,PointF b){
		return (a == null || b == null) ? null : new PointF(a.x*b.x, a.y*b.y);
	}
	
	/**
	 * Vectors of length 0.001 or less are left unchanged, which avoids dividing by a value near
	 * zero.
	 */
	public static final void normalize(final PointF dst) {
		if (dst == null){return;}
		float l = dst.length();
		if (l > 0.001f) {
			l = 1f / l;
			dst.x *= l;
			dst.y *= l;
		}
	}
	
	/**
	 * Returns a new vector, which stays at zero for a null input or a near-zero length.
	 */
	public static final PointF normalizeRet(final PointF dst) {
		PointF ret = new PointF();
		if (dst == null){return ret;}
		float l = dst.length();
		if (l > 0.001f) {
			l = 1f / l;
			ret.x = dst.x * l;
			ret.y = dst.y * l;
		}
		return ret;
	}
	
	/**
	 * The result is not wrapped, so 270 gives 450; cyclicRange can bring it back into range.
	 */
	public static float oppositeAngleDeg(float val){
		return val + 180f;
	}
	
	public static final float rad2deg(final float value) {
		return value / F_PI * 180f;
	}
	
	/**
	 * The mapped coordinates are truncated to int.
	 */
	public static final void transform(Point p,Matrix matrix){
		float a[] = new float[]{p.x,p.y};
		matrix.mapPoints(a);
		p.x = (int) a[0];
		p.y = (int) a[1]; 
	}
	
	public static void transform(PointF p,Matrix matrix){
		float a[] = new float[]{p.x,p.y};
		matrix.mapPoints(a);
		p.x = a[0];
		p.y = a[1];
	}

	public static final Point v_ip2(final Point src) {
		return new Point(src.x, src.y);
	}
	
	public static final Point v_ip2(final PointF src) {
		return new Point((int)src.x, (int)src.y);
	}

	public static final PointF v_p2(final Point src) {
		return new PointF(src.x, src.y);
	}
	
	public static final PointF v_p2(final PointF src) {
		return new PointF(src.x, src.y);
	}
	
}
