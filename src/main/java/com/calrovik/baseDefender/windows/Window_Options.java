/*
 * Overlays the options dialog on the current screen so the player can toggle sounds, music and
 * reminder notifications. Each toggle updates global state, redraws the three icons and stores the
 * setting. When opened from GameActivity, the game is paused on show and resumed on hide.
 */
package com.calrovik.baseDefender.windows;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.widget.ImageButton;

import com.calrovik.baseDefender.GameActivity;
import com.calrovik.baseDefender.Globals;
import com.calrovik.baseDefender.R;
import com.calrovik.baseDefender.ReminderService;
import com.calrovik.baseDefender.ui.Window;
import com.calrovik.baseDefender.world.Sounds;

public class Window_Options
  extends Window
{
  private void _updateButtonsState()
  {
    ImageButton btSound = (ImageButton)_parent.findViewById(R.id.btSoundOptions);
    ImageButton btMusic = (ImageButton)_parent.findViewById(R.id.btMusicOptions);
    ImageButton btNotify = (ImageButton)_parent.findViewById(R.id.notifyCheckBox);

    btSound.setImageResource(Sounds.isSoundsEnabled() ? R.drawable.icon_ui_sound_on : R.drawable.icon_ui_sound_off);
    btMusic.setImageResource(Sounds.isMusicEnabled() ? R.drawable.icon_ui_music_on : R.drawable.icon_ui_music_off);
    btNotify.setImageResource(!Globals.settings.isNotifyDisabled() ? R.drawable.icon_ui_reminder_on : R.drawable.icon_ui_reminder_off);
  }

  public void btMusic_Click(View view)
  {
    Sounds.enableMusic(Sounds.isMusicEnabled() == false);
    _updateButtonsState();

    Globals.settings.setMusicEnabled(Sounds.isMusicEnabled());
  }

  /**
   * Flips the notify-disabled flag, then starts the reminder service if notifications are now
   * enabled or stops it otherwise, using the application context.
   */
  public void btNotify_Click(View view)
  {
    Globals.settings.setNotifyDisabled(Globals.settings.isNotifyDisabled() == false);
    _updateButtonsState();

    if (Globals.settings.isNotifyDisabled() == false)
      ReminderService.start(getParent().getApplicationContext());
    else
      ReminderService.stop(getParent().getApplicationContext());
  }

  public void btOk_Click(View view)
  {
    _parent.hideWindow(this);
  }

  public void btSound_Click(View view)
  {
    Sounds.enableSounds(Sounds.isSoundsEnabled() == false);
    _updateButtonsState();

    Globals.settings.setSoundsEnabled(Sounds.isSoundsEnabled());
  }

  @Override
  public boolean onBackButton()
  {
    return false;
  }

  @Override
  public void onCreate()
  {

  }

  @Override
  public void onDestroy()
  {

  }

  @Override
  public void onHide()
  {
    // Finds the overlay by the id onShow gave it (the layout resource id) and detaches it from its
    // parent, so onShow must have run first.
    View view = _parent.findViewById(R.layout.dlg_main_options);
    ViewManager parent = (ViewManager)view.getParent();
    parent.removeView(view);

    if (_parent instanceof GameActivity)
    {
      GameActivity gameActivity = (GameActivity)_parent;
      gameActivity.pauseGame(false);
    }
  }

  @Override
  public void onShow()
  {
    LayoutInflater inflater = _parent.getLayoutInflater();
    // Inflated without a parent and added on top of the existing content, so the screen underneath
    // stays in place.
    View view = inflater.inflate(R.layout.dlg_main_options, null);
    // Giving the root view the layout id lets onHide find this exact view.
    view.setId(R.layout.dlg_main_options);

    _parent.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                            ViewGroup.LayoutParams.MATCH_PARENT));

    resetHandlers();
    _updateButtonsState();

    setOnClick(R.id.btSoundOptions, "btSound_Click");
    setOnClick(R.id.btMusicOptions, "btMusic_Click");
    setOnClick(R.id.notifyCheckBox, "btNotify_Click");
    setOnClick(R.id.btOk, "btOk_Click");

    // Pausing here pairs with the unpause in onHide.
    if (_parent instanceof GameActivity)
    {
      GameActivity gameActivity = (GameActivity)_parent;
      gameActivity.pauseGame(true);
    }
  }
}
