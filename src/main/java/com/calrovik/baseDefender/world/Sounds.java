/*
 * A static facade for sound effects and looping background music. Effects go through a
 * CustomSoundPool, and _loadedSounds caches resource ids against pool ids. Enabling sounds builds
 * the pool and reloads every preloaded resource; disabling releases both. Music uses a single
 * MediaPlayer that is recreated only when the track changes, and turning music off mutes it by
 * setting volume 0. init must run first because it creates _preloadSounds, which enableSounds and
 * preloadSound use.
 */
package com.calrovik.baseDefender.world;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import com.calrovik.baseDefender.Globals;
import com.calrovik.baseDefender.R;
import com.calrovik.baseDefender.gameData.SoundId;

import java.util.ArrayList;
import java.util.HashMap;

public class Sounds
{
  /**
   * May stay null, in which case playMusic skips setting the volume.
   */
  private static AudioManager _audioManager;
  
  private static HashMap<Integer, Integer> _loadedSounds;
  private static CustomSoundPool _sounds;

  private static ArrayList<Integer> _preloadSounds; 
  
  private static boolean _soundsEnabled = false;
  private static boolean _musicEnabled = false;
  private static boolean _musicIsPaused = false;
  private static boolean _enablePauseControl = true;
  
  private static MediaPlayer _musicPlayer;
  /**
   * The track enableMusic passes to playMusic until another track is played.
   */
  private static int _musicResourceId = R.raw.music_menu_01;
  
  private Sounds() {}
  
  // -------------------------------------------------------------------------------------------- //
  private static int _playSound(int id, boolean loop)
  ///////////////////////////////////////////////////
  {
    // Returns 0 when sounds are off, no pool exists or the id was never loaded; the loop flag is
    // not passed to the pool.
    return (!_soundsEnabled || (_sounds == null) || (id <=0)) ? 0 : _sounds.play(id);    
  }
  
  // -------------------------------------------------------------------------------------------- //
  public static void deinit()
  ///////////////////////////
  {
    // Sound and music are switched off first, then the player is released.
    enableSounds(false);
    enableMusic(false);
    stopMusic();
  }
  
  // -------------------------------------------------------------------------------------------- //
  public static void enableMusic(boolean v)
  /////////////////////////////////////////
  {
    if (_musicEnabled != v)
    {
     _musicEnabled = v;
     // Called on both enable and disable. It keeps or creates the player, then sets the system
     // music volume when enabled and 0 when disabled.
     playMusic(_musicResourceId);
    }
  }
  
  // -------------------------------------------------------------------------------------------- //
  public static void enableSounds(boolean v)
  //////////////////////////////////////////
  {
    if (_soundsEnabled != v)
    {
      // The cache is dropped with the pool because its ids belong to the released pool.
      if (!v && (_sounds != null))
      {
        _sounds.release();
        _loadedSounds = null;
        _sounds = null;
      }
      else
        if (v)
        {
          try
          {
            // If the pool cannot be created, _sounds stays null and every later getSoundId returns
            // 0.
            _sounds = new CustomSoundPool();
          } catch(Exception e) {}
          
          _loadedSounds = new HashMap<Integer, Integer>();
          // Loads every preloaded resource into the new pool right away.
          for (int i : _preloadSounds)
            getSoundId(i);
        }
      _soundsEnabled = v;
    }
  }
  
  // -------------------------------------------------------------------------------------------- //
  public static int getSoundId(int id)
  ////////////////////////////////////
  {
    int r = 0;
    // Returns 0 while there is no pool or cache. The first request loads and caches the sound;
    // later requests for the same resource return the cached id without loading again.
    if ((_loadedSounds != null) && (_sounds != null))
    {
      Integer i = _loadedSounds.get(id);
      if (i != null)
        r = i;
      else
      {
        r = _sounds.load(Globals.context, id);
        _loadedSounds.put(id, r);
      }
    }
    
    return r;
  }
  
  // -------------------------------------------------------------------------------------------- //
  public  static void init(boolean enableSounds, boolean enableMusic)
  //////////////////////////////////////////////////////////////////
  {
    try 
    {
      _audioManager = (AudioManager)Globals.context.getSystemService(Context.AUDIO_SERVICE);        
    } catch(Exception e) {}

    // Created before enableSounds, which loops over this list.
    _preloadSounds = new ArrayList<Integer>();
    preloadSound(R.raw.push_button_01);
    enableSounds(enableSounds);
    enableMusic(enableMusic);
  }

  // -------------------------------------------------------------------------------------------- //
  public static boolean isMusicEnabled()
  //////////////////////////
  {
    return _musicEnabled;
  }

  // -------------------------------------------------------------------------------------------- //
  public static boolean isSoundsEnabled()
  //////////////////////////
  {
    return _soundsEnabled;
  }

  // -------------------------------------------------------------------------------------------- //
  public static void pauseMusic(boolean v)
  ////////////////////////////////////////
  {
    // Ignored while setLockPause has locked pausing, when there is no player, or when the player
    // is already in the requested state.
    if (!_enablePauseControl || (_musicPlayer == null) || (_musicIsPaused == v)) 
      return;
    
    _musicIsPaused = v;
    
    if (v)
      _musicPlayer.pause();
    else
      _musicPlayer.start(); 
  }
  
  // -------------------------------------------------------------------------------------------- //
  public static void playClick()
  ////////////////////////////////////////
  {
     _playSound(getSoundId(R.raw.push_button_01), false);
  }
  
  // -------------------------------------------------------------------------------------------- //
  public  static void playMusic(int resId)
  ////////////////////////////////////////
  {
    if (resId <=0) return;
    
    // Clears any pause lock and resumes a paused player before a new track may be chosen.
    _enablePauseControl = true;
    pauseMusic(false);
    _musicIsPaused = false;

    // The same track that is already playing carries on without restarting.
    if ((_musicResourceId != resId) || (_musicPlayer == null))
    {
      stopMusic();

      _musicResourceId = resId;
    
      try
      {
        _musicPlayer = MediaPlayer.create(Globals.context, _musicResourceId);
      } catch (Exception e) { _musicPlayer = null; };
    
      if (_musicPlayer != null)
      {
        Log.i("Sounds", "starting music...");
        _musicPlayer.setLooping(true);
        _musicPlayer.start();
      }
    }
    
    if ((_musicPlayer != null) && (_audioManager != null))
    {
      if (_musicEnabled)
      {
        // Matches the system music stream level: 6 of 15 gives a volume of 0.4 on both channels.
        float v = (float)_audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / (float)_audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        _musicPlayer.setVolume(v, v);
      }
      else
        _musicPlayer.setVolume(0, 0);
    }
  }
  
  public  static int playSound(SoundId sndId, boolean loop) 
  {
    int r = 0;
    if (_soundsEnabled && (sndId != null))
    {
      int id = getSoundId(sndId.getId());
      // An id of 0 means the pool is missing or the load gave no id, so the error is logged and 0
      // is returned.
      if (id == 0)
        Log.e("Sounds", "Sound '" + sndId.getName() + "' is not loaded!");
      else
        r = (!_soundsEnabled || (sndId == null)) ? 0 : _playSound(id, loop);
    }
    return r;
  }

  // -------------------------------------------------------------------------------------------- //
  public static void preloadSound(int id)
  ///////////////////////////////////////////
  {
    if (id <=0) return;

    // Keeps the list free of duplicates so a later enableSounds loads each resource once; the
    // sound also loads now if a pool exists.
    if (_preloadSounds.indexOf(id) <0)
      _preloadSounds.add(id);

    getSoundId(id);
  }

  //---------------------------------------------------------------------//
  public static void setLockPause(boolean value) { _enablePauseControl = !value; }
  
  //---------------------------------------------------------------------//
  public static void stopMusic()
  //////////////////////////////
  {
    // After the player is released, the next playMusic call creates a new one even for the same
    // track.
    if (_musicEnabled || (_musicPlayer != null))
    {
      if (_musicPlayer != null)
      {
        Log.i("Sounds", "stopping music...");
        _musicPlayer.stop();
        _musicPlayer.release();
        _musicPlayer = null;
      }
    
      _musicPlayer = null;
      _musicIsPaused = false;
    }
  }
}
