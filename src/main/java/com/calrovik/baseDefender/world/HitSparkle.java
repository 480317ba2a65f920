/*
 * Plays a short shield-hit animation once on the player layer; each update checks the view, and
 * the sparkle kills itself as soon as the animation stops or no view is set.
 */
package com.calrovik.baseDefender.world;

import com.calrovik.baseDefender.gameData.DrawableId;
import com.calrovik.baseDefender.render.AnimatedRenderer;

public class HitSparkle extends GameObject {

    public HitSparkle() {
        super(GameWorld.UPDATE_DYNAMIC);

        try {
            AnimatedRenderer r = new AnimatedRenderer(new DrawableId("shield_hit"),3,1);
            setView(r,GameWorld.RENDER_PLAYER);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AnimatedRenderer r = getView();
        r.gotoAndPlay(AnimatedRenderer.DEFAULT_FPS,0,false);
    }

    public void onUpdate(float dt) {
        super.onUpdate(dt);
        AnimatedRenderer view = getView();
        if(view == null || !view.isPlaying()) {
            getWorld().killObject(this);
        }
    }
}
