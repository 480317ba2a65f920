/*
 * Plays sounds with one MediaPlayer per resource and hands out ids equal to the list index plus
 * one, where 0 means a failed load or no sound. load returns the existing id when a resource is
 * already loaded. play rewinds and starts the player. stopAll stops each player and prepares it
 * again so a later play can start it. release frees all players and empties the list, which
 * invalidates every id handed out before.
 */
package com.calrovik.baseDefender.world;

import android.content.Context;
import android.media.MediaPlayer;

import java.util.ArrayList;

public class CustomSoundPool
{
	private static class SoundInfo
	{
		int resourceId;
		MediaPlayer player;
	}
	
	private ArrayList<SoundInfo> _sounds = new ArrayList<SoundInfo>();
	
	public int load(Context ctx, int resourceId)
	{
		int sId = 0;
		
		// look if already loaded
		
		for (int i = 0; i < _sounds.size(); i++)
		{
			if (_sounds.get(i).resourceId == resourceId)
			{
				sId = i + 1;
				return sId;
			}
		}
		
		try 
		{
			MediaPlayer mp = MediaPlayer.create(ctx, resourceId);
			if (mp == null)
				return 0;
		
			SoundInfo si = new SoundInfo();
			si.resourceId = resourceId;
			si.player = mp;
			_sounds.add(si);
		
			sId = _sounds.size();
		}
		catch (Exception e)
		{
			sId = 0;
		}
		
		return sId;
	}
	
	public int play(int soundId)
	{
		if (soundId <= 0)
		{
			soundId = 0;
		}
		else
		{
			SoundInfo si = _sounds.get(soundId - 1);
			si.player.seekTo(0);
			if (!si.player.isPlaying())
				si.player.start();
		}
		
		return soundId;
	}
	
	public void release()
	{
		for (SoundInfo si : _sounds)
		{
			si.player.stop();
			si.player.release();
			si.player = null;
		}
		_sounds.clear();
	}
	
	public void stopAll()
	{
		for (SoundInfo si : _sounds)
		{
			si.player.stop();
			try { si.player.prepare(); } catch (Exception e) {}
		}
	}
}
