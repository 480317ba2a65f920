/*
 * Draws an image with a drop shadow by painting the same drawable a second time, blackened and
 * translucent, 2 pixels right and down. The constructor makes room for that offset by growing the
 * right and bottom padding. onDraw paints the image, then the shadow, then the image again, so the
 * image ends on top. For the shadow pass it borrows the drawable's own Paint and restores its
 * color filter and alpha afterwards.
 */
package com.calrovik.baseDefender.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.calrovik.baseDefender.utils.Reflection;

public class ShadowImageView extends ImageView {
  /**
   * Copy of ImageView's crop-to-padding setting, read once at construction by reflection; it stays
   * false if that read fails.
   */
  private boolean   _cropToPadding;
  private ColorFilter  _cf;
  
  public ShadowImageView(Context context) {
    super(context);
    _init();
  }
  
  public ShadowImageView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }
  
  public ShadowImageView(Context context,AttributeSet attrs,int defStyle) {
    super(context, attrs, defStyle);
    _init();
  }
  
  private void _init() {
    try {
      _cropToPadding = (Boolean)Reflection.getField(getClass(), "mCropToPadding").get(this);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    // Multiplying each color channel by zero and adding zero turns every pixel black but keeps its
    // alpha, which gives the shadow its shape.
    _cf = new LightingColorFilter(0xFF000000, 0);
    // Two extra pixels on the right and bottom keep the offset shadow inside the view.
    setPadding(getPaddingLeft(),getPaddingTop(),getPaddingRight()+2,getPaddingBottom()+2);
  }
  
  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    
    Drawable drawable = getDrawable();
    if(drawable == null)
      return;
    Paint paint = null;
    
    if(drawable instanceof BitmapDrawable)
      paint = ((BitmapDrawable)drawable).getPaint();
    else if(drawable instanceof NinePatchDrawable)
      paint = ((NinePatchDrawable)drawable).getPaint();
    
    ColorFilter oldCf = null;
    int oldAlpha = 0xFF;
    // The paint belongs to the drawable, so its filter and alpha are saved here and restored
    // below; drawables of other types have no paint here and cast their shadow in their own
    // colors.
    if(paint != null) {
      oldCf = paint.getColorFilter();
      oldAlpha = paint.getAlpha();
      paint.setColorFilter(_cf);
      paint.setAlpha(0x58);
    }
    
    int saveCount = canvas.getSaveCount();
    canvas.save();
    
    // With no image matrix and no top or left padding, only the 2-pixel offset is needed; the
    // other branch repeats ImageView's own clip, padding translate and matrix, plus the offset.
    if(getImageMatrix() == null && getPaddingTop() == 0 && getPaddingLeft() == 0) {
      canvas.translate(2, 2);
      drawable.draw(canvas);
    }
    else {
      int scrollX = getScrollX();
      int scrollY = getScrollY();
      
      if(_cropToPadding) {
        canvas.clipRect(scrollX + getPaddingLeft(), scrollY + getPaddingTop(), scrollX + getRight() - getLeft() - getPaddingRight(), scrollY + getBottom() - getTop() - getPaddingBottom());
      }
      
      canvas.translate(getPaddingLeft() + 2, getPaddingTop() + 2);
      
      if(getImageMatrix() != null)
        canvas.concat(getImageMatrix());
      
      drawable.draw(canvas);
    }
    
    // Undoes the translate and clip so that the final image pass lands in its normal place.
    canvas.restoreToCount(saveCount);
    
    if(paint != null) {
      paint.setColorFilter(oldCf);
      paint.setAlpha(oldAlpha);
    }
    
    // Drawing the image again after the shadow keeps it above the shadow.
    super.onDraw(canvas);
  }
}
