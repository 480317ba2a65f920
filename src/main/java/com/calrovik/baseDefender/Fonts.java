package com.calrovik.baseDefender;

import android.graphics.Typeface;
import android.util.Log;

/**
 * Loads typefaces from assets on demand and caches them. getFont(TITLE) loads the menu font once,
 * and any other id returns null. Loading reads assets through Globals.context, so that must be set
 * first.
 */
public class Fonts {
    public final static int TITLE = 0;
    private Typeface        _menuFont;

    private Typeface _loadFont(String asset) {
        Typeface tf = null;
        try {
            tf = Typeface.createFromAsset(Globals.context.getAssets(), asset);
        } catch (Exception e) {
            Log.e("Fonts", "Cannot load font " + asset, e);
        }
        return tf;
    }

    public Typeface getFont(int id) {
        switch (id) {
            case TITLE:
                // A failed load leaves _menuFont null, so each later call retries the load.
                if (_menuFont == null) {
                    _menuFont = _loadFont("font_main_menu.ttf");
                }
                return _menuFont;
        }
        return null;
    }
}
