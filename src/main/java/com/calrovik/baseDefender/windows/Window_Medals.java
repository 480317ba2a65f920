/*
 * Shows the current profile's achievements in a list, using AchievmentListAdapter with the
 * item_achievment row layout; the back button closes the window through hideWindow.
 */
package com.calrovik.baseDefender.windows;

import android.view.View;
import android.widget.ListView;

import com.calrovik.baseDefender.Fonts;
import com.calrovik.baseDefender.Globals;
import com.calrovik.baseDefender.Profile;
import com.calrovik.baseDefender.R;
import com.calrovik.baseDefender.achievments.ProfileAchievment;
import com.calrovik.baseDefender.ui.Window;

public class Window_Medals
  extends Window
{
  /**
   * Closes the window by asking the parent to hide it.
   */
  public void btBack_Click(View view)
  {
    _parent.hideWindow(this);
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

  }

  @Override
  public void onShow()
  {
    _parent.setContentView(R.layout.main_medals);

    resetHandlers();
    setFont(R.id.txtWindowTitle, Fonts.TITLE);

    ListView lstAchievment = (ListView)_parent.findViewById(R.id.lstItems);
    Profile profile = Globals.profiles.getCurrent();

    // With no current profile the list gets no adapter and shows nothing, but the back button is
    // still wired.
    if (profile != null)
    {
      ProfileAchievment[] achievments = profile.getAchievments();
      AchievmentListAdapter adapter = new AchievmentListAdapter(_parent,
                                                                _parent,
                                                                R.layout.item_achievment,
                                                                achievments);

      lstAchievment.setAdapter(adapter);
    }

    setOnClick(R.id.btBack, "btBack_Click");
  }
}
