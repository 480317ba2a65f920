/*
 * Provides the game's SurfaceView and sets its holder to RGBX_8888 at construction, matching the
 * format GameActivity sets on its window.
 */
package com.calrovik.baseDefender;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class GameSurfaceView extends SurfaceView {
    public GameSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);

        getHolder().setFormat(PixelFormat.RGBX_8888);
    }
}
