/*
 * Loads, scales and caches game bitmaps keyed by resource id and scale, resizing art drawn for an
 * 800x480 screen to the actual screen. init must run before scaled loads because it sets
 * g_resScale and whether scaling is needed; the constructor resets those statics. getBitmap checks
 * the cache first. On a miss it tries an external PNG (debug builds only), then the APK resource,
 * scales the result and caches it. makeSnapshot starts recording newly cached entries, and
 * restoreSnapshot removes them and recycles the ones this class created.
 */
package com.calrovik.baseDefender.world;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.Log;

import com.calrovik.baseDefender.Globals;
import com.calrovik.baseDefender.gameData.DrawableId;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class BitmapList 
{
	public static final Point DEFAULT_RESOLUTION = new Point(800, 480);
	public static PointF g_resScale = new PointF(1, 1);
	public static Point g_screenSize = new Point(0, 0);
	
	/**
	 * True when the screen differs from the default resolution, which means even scale-1 bitmaps
	 * must be resized.
	 */
	private static boolean _resScaled = false;
	
	private HashMap<Long, Bitmap> _bitmaps;
	private ArrayList<BitmapInfo> _newBitmaps;
	private int _nextLoadedId;

	private static class BitmapInfo
	{
		public long id;
		/**
		 * canDelete is false only for an unscaled bitmap decoded from the APK resource;
		 * restoreSnapshot recycles only entries whose flag is true.
		 */
		public Boolean canDelete;
	}
	
	public BitmapList()
	{
		_bitmaps = new HashMap<Long, Bitmap>();
		_newBitmaps = null;
		// Counts down from -1 so ids given to external bitmaps never clash with the positive ids
		// that _getBitmapFromRes accepts.
		_nextLoadedId = -1;
		
		// reset static state
		_resScaled = false;
		g_resScale = new PointF(1, 1);
		g_screenSize = new Point(0, 0);				
	}
	
	private Bitmap _getBitmapFromExternal(String name, int res, boolean skipScaling)
	{
		Bitmap b = null;
		
		if (Globals.isDebugBuild)
		{
			InputStream is = null;
			
			try 
			{
				is = Globals.readExternalFile(name + ".png", false);
			} 
			catch (Exception e) 
			{
				Log.e("BitmapList", "Error creating bitmap from file '" + name + "': ", e);
			}
			
			if (is != null)
			{
				BitmapFactory.Options opt = new BitmapFactory.Options();
				if (skipScaling)
					opt.inScaled = false;
				opt.inPreferredConfig = Bitmap.Config.ARGB_8888;								
				
				try
				{
					b = BitmapFactory.decodeStream(is, null, opt);
					is.close();
				}
				catch (Exception e)
				{
					Log.e("BitmapList", "Error creating bitmap from file '" + name + "': ", e);
				}
				
				if (b == null) 
					Log.e("BitmapList", "Error creating bitmap from file '" + name + ".png'");						
				else
					Log.i("BitmapList", "Loaded bitmap from file: '" + name + ".png'");
			}
		}
		
		return b;
	}

	private Bitmap _getBitmapFromRes(String name, int res, boolean skipScaling)
	{
		Bitmap b = null;
		
		if (res > 0)
		{
			BitmapFactory.Options opt = new BitmapFactory.Options();
			if (skipScaling)
				opt.inScaled = false;
			opt.inPreferredConfig = Bitmap.Config.ARGB_8888;								
			
			try
			{
				b = BitmapFactory.decodeResource(Globals.resources, res, opt);
			}
			catch (Exception e)
			{
				Log.e("BitmapList", "Error creating bitmap from res '" + name + "': ", e);
			}
			
			if (b == null) 
				Log.e("BitmapList", "Error creating bitmap from APK '" + name + "'");						
			else
				Log.i("BitmapList", "Loaded bitmap from APK: '" + name + "'");
		}
		
		return b;
	}
	
	private long _makeKey(int resId, float scale)
	{
		// The id fills the high 32 bits and scale times 1000, truncated, fills the low bits.
		// Example: id 5 at scale 1.5 gives (5 << 32) + 1500. Scales closer together than 0.001
		// therefore share one cache entry.
		long k = resId;
		long a = (long)(scale * 1000);
		return (k << 32) + a;
	}	
	
	public static Bitmap getMirrored(Bitmap bitmap, boolean xFlip, boolean yFlip)
	{   
	    // mirror bitmap
	    android.graphics.Matrix matrix = new android.graphics.Matrix();
	    // The row-major 3x3 matrix puts -1 on the diagonal for each flipped axis; createBitmap
	    // applies it to produce a new mirrored bitmap.
	    matrix.setValues(new float [] { xFlip ? -1 : 1, 0, 0, 0, yFlip ? -1 : 1, 0, 0, 0, 1} );
	    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);   
	}	
	
	public void deinit()
	{
		_bitmaps = null;
	}
	
	/**
	 * The scale must equal the one passed to getBitmap, since it is part of the key. forceRecycle
	 * is unboxed, so it must not be null.
	 */
	public void forceUnloadBitmap(DrawableId resId, float scale, Boolean forceRecycle)
	{
		if (resId == null)
			return;
		
		int rId = resId.getId();
		
		if (rId == 0)
			return;

		long key = _makeKey(rId, scale);

		Bitmap oldB = _bitmaps.remove(key);
		if (oldB != null)
		{
			if (forceRecycle)
				oldB.recycle();
		}
	}
	
	public void forceUnloadBitmap(DrawableId resId, Boolean forceRecycle)
	{
		this.forceUnloadBitmap(resId, 1, forceRecycle);
	}
	
	public Bitmap getBitmap(DrawableId res)
	{
		return this.getBitmap(res, 1);
	}
	
	public Bitmap getBitmap(DrawableId bitmap, float scale)
	{
		if (bitmap == null)
			return null;
		
		int rId = bitmap.getId();
		
		if (rId == 0)
			return null;
		
		Bitmap b = null;
		Bitmap res = null;
				
		if (rId != 0)
		{
			long key = _makeKey(rId, scale);
			b = _bitmaps.get(key);		
		}

		if (b == null)
		{
			String name = bitmap.getName();
			
			boolean wasExternal = true;			
			// Scale 0 marks a UI bitmap, which is decoded without density scaling and kept at its
			// decoded size by the branch below.
			b = _getBitmapFromExternal(name, rId, scale == 0);
			if (b == null)
			{
				wasExternal = false;
				b = _getBitmapFromRes(name, rId, scale == 0);
				if (b == null)
				{
					Log.e("BitmapList", "Error creating bitmap '" + name + "' - file or APK resource not found!");
					return null;
				}
			}
			else
			{
				// externally loaded bitmaps get a unique negative id
				rId = _nextLoadedId--;
				// Writing the id back means later calls with this same DrawableId hit the cache
				// under the negative key instead of reading the file again.
				bitmap.setId(rId);
			}			
			
			if ((!_resScaled && scale == 1) || scale == 0)
			{
				res = b;
			}
			else
			{
				// Example: on a 1280x720 screen g_resScale is (1.6, 1.5), so a 200x100 source at
				// scale 1 becomes 320x150. Math.max keeps at least one pixel on each side.
				int width = Math.max((int)(b.getWidth() * g_resScale.x * scale), 1);
				int height = Math.max((int)(b.getHeight() * g_resScale.y * scale), 1);
				
				try
				{
					res = Bitmap.createScaledBitmap(b, width, height, true);
					// The scaled copy is created here, so it is marked deletable even when its
					// source came from the APK.
					wasExternal = true;
				}
				catch (Exception e)
				{
					Log.e("BitmapList", "Error creating scaled bitmap '" + name + "': ", e);
					res = null;
				}
			}
			
			// cache bitmap and track it for restoreSnapshot()
			if (res != null)
			{
				Long key = _makeKey(rId, scale);
				// Entries are recorded only between makeSnapshot and restoreSnapshot.
				if (_newBitmaps != null)
				{
					BitmapInfo bi = new BitmapInfo();
					bi.id = key;
					bi.canDelete = wasExternal;
					_newBitmaps.add(bi);
				}					
				_bitmaps.put(key, res);
			}
		}
		else
		{
			res = b;
		}		
		
		return res;
	}
	
	public Bitmap getUiBitmap(DrawableId res)
	{
		return this.getBitmap(res, 0);
	}
	
	/**
	 * The larger side is always stored as x, so 720x1280 and 1280x720 both yield g_screenSize
	 * (1280, 720), g_resScale (1.6, 1.5) and _resScaled true.
	 */
	public void init(int width, int height)
	{
		// stored in landscape orientation
		if (width > height)
		{
			g_screenSize.x = width;
			g_screenSize.y = height;
		}
		else
		{
			g_screenSize.x = height;
			g_screenSize.y = width;				
		}
		
		g_resScale.x = g_screenSize.x / (float)DEFAULT_RESOLUTION.x;
		g_resScale.y = g_screenSize.y / (float)DEFAULT_RESOLUTION.y;
		
		_resScaled = !(g_screenSize.x == DEFAULT_RESOLUTION.x && g_screenSize.y == DEFAULT_RESOLUTION.y);

		Log.i("BitmapList", "g_screenSize=(" + g_screenSize.x + ", " + g_screenSize.y + ")" + " g_resScale=(" + g_resScale.x + ", " + g_resScale.y + ")");
	}
	
	public void makeSnapshot()
	{
		_newBitmaps = new ArrayList<BitmapInfo>();
	}
	
	public void restoreSnapshot()
	{
		// Every recorded entry is removed from the cache, but only deletable ones are recycled.
		// Clearing the list ends tracking until makeSnapshot is called again.
		if (_newBitmaps != null)
		{		
			for (BitmapInfo bi : _newBitmaps)
			{
				Bitmap b = _bitmaps.remove(bi.id);
				if (b != null && bi.canDelete)
					b.recycle();
			}
			_newBitmaps = null;
		}
	}
}
