/*
 * Static Android UI helpers: drawing text built from several parts, logging touch events,
 * mirroring bitmaps shown by views, and setting a view's font, image, text or visibility. The
 * setters catch problems such as a null view, a missing font or a view of the wrong type, and log
 * them under the tag "Window" instead of throwing.
 */
package com.calrovik.baseDefender.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovik.baseDefender.Globals;
import com.calrovik.baseDefender.world.BitmapList;

public final class GuiUtils {

	/**
	 * Appends args into lines, and each argument equal to "\n" ends the current line and moves y
	 * down by the font spacing. Example: drawText(g,10,20,p,"HP: ",5,"\n","Ammo") draws "HP: 5" at
	 * y=20 and "Ammo" one spacing lower. Back-to-back "\n" arguments leave a blank line. Arguments
	 * must be non-null, since each one is compared with equals.
	 */
	public static void drawText(Canvas g,float x,float y,Paint p,Object ...args){
		int len = args.length;
		StringBuilder sb = null;
		for(int i = 0; i < len;i++){
			Object o = args[i];
			if (o.equals("\n")){
				if (sb != null){g.drawText(sb.toString(), x, y,p);}
				sb = null;
				y += p.getFontSpacing();				
			} else {
				if (sb == null){sb = new StringBuilder();}
				sb.append(o);
			}
		}
		if (sb != null){
			g.drawText(sb.toString(), x, y,p);
		}
	}
	
	public static void dumpEvent(MotionEvent event) {
		// Indexed by the masked action code. Codes past the table are printed as the number
		// followed by "?".
		String names[] = { "DOWN" , "UP" , "MOVE" , "CANCEL" , "OUTSIDE" ,
		      "POINTER_DOWN" , "POINTER_UP" , "7?" , "8?" , "9?" };
		StringBuilder sb = new StringBuilder();
		int action = event.getAction();
		int actionIndex = action & MotionEvent.ACTION_MASK;
		sb.append("event ACTION_" ).append(actionIndex < names.length ? names[actionIndex] : actionIndex + "?");
		if (actionIndex == MotionEvent.ACTION_POINTER_DOWN
		|| actionIndex == MotionEvent.ACTION_POINTER_UP) {
		    // For pointer actions, the action shifted right by ACTION_POINTER_ID_SHIFT is
		    // appended.
		    sb.append("(pid " ).append(action >> MotionEvent.ACTION_POINTER_ID_SHIFT);
		    sb.append(")" );
		}
		sb.append("[" );
		// Adds one entry per pointer as "#index(pid id)=x,y", separated by semicolons, with
		// coordinates truncated to int.
		for (int i = 0; i < event.getPointerCount(); i++) {
		    sb.append("#" ).append(i);
		    sb.append("(pid " ).append(event.getPointerId(i));
		    sb.append(")=" ).append((int) event.getX(i));
		    sb.append("," ).append((int) event.getY(i));
		    if (i + 1 < event.getPointerCount())
		        sb.append(";" );
		}
		sb.append("]" );
		Log.d("MotionEvent", sb.toString());
	}
	
	/**
	 * Only a BitmapDrawable background is replaced. Any other background is left as it is, and the
	 * flags are passed on to BitmapList.getMirrored.
	 */
	public static void mirrorBackground(View toMirror,boolean mX,boolean mY){
		if (toMirror.getBackground() instanceof BitmapDrawable){
			Bitmap b = BitmapList.getMirrored(((BitmapDrawable)toMirror.getBackground()).getBitmap(), mX, mY);
			toMirror.setBackgroundDrawable(new BitmapDrawable(b));
		}
	}
	
	/**
	 * As with mirrorBackground, only a BitmapDrawable image is replaced.
	 */
	public static void mirrorImage(ImageView toMirror,boolean mX,boolean mY){
		if (toMirror.getDrawable() instanceof BitmapDrawable){
			Bitmap b = BitmapList.getMirrored(((BitmapDrawable)toMirror.getDrawable()).getBitmap(), mX, mY);
			toMirror.setImageBitmap(b);
		}
	}
	
	public static void setFont(final View view,final int fontId) {
		try {
			if (view == null) {
				throw new Exception("View not found");
			}
			// Fonts come from Globals.fonts, and a null result is logged as an error.
			Typeface f = Globals.fonts.getFont(fontId);
			if (f == null) {
				throw new Exception("Font not found");
			}
			if (view instanceof TextView) {
				((TextView) view).setTypeface(f);
			} else {
				throw new Exception("Unknown view type: "+ view.getClass().getName());
			}

		} catch (Exception e) {
			Log.e("Window",
					"Cannot set font #"+ fontId
							+ "' to view #"
							+ (view != null ? view.getId()
									: "null") + ": ["
							+ e.getClass().getSimpleName() + "] "
							+ e.getMessage());
		}
	}
	
	/**
	 * imageId is an Android resource id handed to setImageResource.
	 */
	public static void setImage(final View view,final int imageId) {
		try {
			if (view == null) {
				throw new Exception("View not found");
			}
			if (view instanceof ImageView) {
				((ImageView) view).setImageResource(imageId);
			} else {
				throw new Exception("Unknown view type: "+ view.getClass().getName());
			}

		} catch (Exception e) {
			Log.e("Window",
					"Cannot set image #"+ imageId
							+ " to view #"
							+ (view != null ? view.getId()
									: "null") + ": ["
							+ e.getClass().getSimpleName() + "] "
							+ e.getMessage());
		}
	}
	
	public static void setText(final View view,final String text) {
		try {
			if (view == null) {
				throw new Exception("View not found");
			}
			if (view instanceof TextView) {
				((TextView) view).setText(text);
			} else {
				throw new Exception("Unknown view type: "+ view.getClass().getName());
			}

		} catch (Exception e) {
			Log.e("Window",
					"Cannot set text '"+ text
							+ "' to view #"
							+ (view != null ? view.getId()
									: "null") + ": ["
							+ e.getClass().getSimpleName() + "] "
							+ e.getMessage());
		}
	}
	
	public static void setVisible(final View view,final boolean visible){
		try {
			if (view == null){throw new Exception("Button not found");}
			// Hidden views use GONE, so they take no layout space.
			view.setVisibility(visible ? View.VISIBLE : View.GONE);
		} catch (Exception e) {
			Log.e("Window","setVisible error for #"+(view != null ? view.getId() : "null")+": ["+e.getClass().getSimpleName()+"] "+e.getMessage());
		}
	}	
}
