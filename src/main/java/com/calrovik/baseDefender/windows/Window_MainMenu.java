/*
 * Runs the main menu screen. onShow inflates the layout, wires the buttons to their handlers,
 * syncs the sound and music icons and shows the ad. Each button opens another window or toggles
 * audio, and back exits the app.
 */
package com.calrovik.baseDefender.windows;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;

import com.calrovik.baseDefender.BaseDefender;
import com.calrovik.baseDefender.Fonts;
import com.calrovik.baseDefender.Globals;
import com.calrovik.baseDefender.R;
import com.calrovik.baseDefender.world.Sounds;

public class Window_MainMenu
  extends AdvWindow
{
  /**
   * Icons mirror the live Sounds state, so this must be called after any toggle.
   */
  private void _updateButtonsState()
  {
    ImageButton btSound = (ImageButton)_parent.findViewById(R.id.btSound);
    ImageButton btMusic = (ImageButton)_parent.findViewById(R.id.btMusic);

    btSound.setImageResource(Sounds.isSoundsEnabled() ? R.drawable.icon_ui_sound_on : R.drawable.icon_ui_sound_off);
    btMusic.setImageResource(Sounds.isMusicEnabled() ? R.drawable.icon_ui_music_on : R.drawable.icon_ui_music_off);
  }

  public void btGetMore_Click(View view)
  {
    _parent.showWindow(new Window_Rate());
  }

  public void btHelp_Click(View view)
  {
    _parent.showWindow(new Window_Help());
  }

  /**
   * Toggles the music first, then redraws the icons and stores the new state in settings so the
   * choice persists; btSound_Click follows the same order.
   */
  public void btMusic_Click(View view)
  {
    Sounds.enableMusic(Sounds.isMusicEnabled() == false);
    _updateButtonsState();

    Globals.settings.setMusicEnabled(Sounds.isMusicEnabled());
  }

  public void btOptions_Click(View view)
  {
    _parent.showWindow(new Window_Options());
  }

  public void btShare_Click(View view)
  {
    _parent.showWindow(new Window_Share());
  }

  public void btSound_Click(View view)
  {
    Sounds.enableSounds(Sounds.isSoundsEnabled() == false);
    _updateButtonsState();

    Globals.settings.setSoundsEnabled(Sounds.isSoundsEnabled());
  }

  public void btStart_Click(View view)
  {
    _parent.showWindow(new Window_Profiles());
  }

  @Override
  public boolean onBackButton()
  {
    // Sets an exit result code on the application object before finishing the activity, and
    // reports back as handled.
    BaseDefender app = (BaseDefender)_parent.getApplication();
    app.setResult(BaseDefender.CODE_EXIT_APP);
    _parent.finish();

    return true;
  }

  @Override
  public void onCreate()
  {
    _createAdv();
  }

  @Override
  public void onDestroy()
  {
    _deleteAdv();
  }

  /**
   * Opens a store listing through an ACTION_VIEW intent with a market: URI.
   */
  public void onGunspellClick(View v)
  {
    Intent intent = new Intent(Intent.ACTION_VIEW);

    intent.setData(Uri.parse("market://details?id=com.akpublish.Gunspell"));
    _parent.startActivity(intent);
  }

  @Override
  public void onHide()
  {
    _hideAdv();
  }

  @Override
  public void onShow()
  {
    _parent.setContentView(R.layout.main);

    resetHandlers();
    _updateButtonsState();

    setOnClick(R.id.btSound, "btSound_Click");
    setOnClick(R.id.btMusic, "btMusic_Click");
    setOnClick(R.id.btStart, "btStart_Click");
    setOnClick(R.id.btGetMore, "btGetMore_Click");
    setOnClick(R.id.btShare, "btShare_Click");
    setOnClick(R.id.btOptions, "btOptions_Click");
    setOnClick(R.id.btHelp, "btHelp_Click");
    setFont(R.id.txtGameTitle, Fonts.TITLE);

    // The banner image is hidden when it is not needed; otherwise taps on it go to
    // onGunspellClick.
    if (Globals.needGunspellBanner() == false)
    {
      setVisible(R.id.imgGunspell, false);
    }
    else
    {
      setOnClick(R.id.imgGunspell, "onGunspellClick");
    }

    _showAdv();
  }
}
