/*
 * Raw-type resource id whose resolve also preloads the sound once its numeric id is known.
 */
package com.calrovik.baseDefender.gameData;

import com.calrovik.baseDefender.world.Sounds;

public class SoundId extends ResourceId {

	public SoundId() {
	}
	
	public SoundId(String name) throws Exception {
		super(name, T_RAW);
	}

	@Override
	public void resolve() throws Exception {
		// The base lookup must run first so getId gives the real id to the preload.
		super.resolve();
		Sounds.preloadSound(getId());
	}

}
