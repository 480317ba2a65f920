/*
 * Shows a five-day visit reward screen in which each day panel shows its reward amount from the
 * GameData globals. Days already reached get a checkmark, and a today, yesterday or tomorrow label
 * is placed relative to the current streak. The window replaces the activity content with its own
 * layout, and either the Continue button or the back button hides it.
 */
package com.calrovik.baseDefender.windows;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovik.baseDefender.Fonts;
import com.calrovik.baseDefender.Globals;
import com.calrovik.baseDefender.R;
import com.calrovik.baseDefender.gameData.GameData;
import com.calrovik.baseDefender.gameData.GameGlobalsData;
import com.calrovik.baseDefender.ui.Window;

public class Window_VisitReward extends Window {

	private int _numDays;
	
	public Window_VisitReward(int numDays) {
		_numDays = numDays;
	}
	
	@Override 
	public void onCreate() {
		
	}

	/**
	 * dayOffset is the streak length minus the panel's day, so 0 marks today, 1 yesterday and -1
	 * tomorrow, and any other offset leaves the label empty. Unvisited panels have their checkmark
	 * removed; visited ones keep the visibility set in the layout.
	 */
	private void _setupItem(View parent, int value, int day,  boolean visited , int dayOffset) {
		TextView txtValue = (TextView) parent.findViewById(R.id.txtValue);
		TextView txtDay = (TextView) parent.findViewById(R.id.txtDay);
		TextView txtDayName = (TextView) parent.findViewById(R.id.txtDayName);
		ImageView imgChecked = (ImageView) parent.findViewById(R.id.imgChecked);
		
		if (day > 0)
			txtDay.setText(Globals.resources.getString(R.string.m_visitDay) + " " + day);
		else
			txtDay.setText(Globals.resources.getString(R.string.m_visitToday));
		
		if (!visited) 
			imgChecked.setVisibility(View.GONE);
		
		txtValue.setText(Integer.toString(value));
		
		if (dayOffset == 0) {
			txtDayName.setText(R.string.m_visitToday);
		} else if (dayOffset == 1) {
			txtDayName.setText(R.string.m_visitYesterday);
		} else if (dayOffset == -1) {
			txtDayName.setText(R.string.m_visitTomorrow);
		} else {
			txtDayName.setText("");
		}
	}
	
	@Override 
	public void onShow() {
		// A non-positive streak is logged, and the window closes without touching the content
		// view.
		if (_numDays <=0) {
			Log.e("Window_VisitReward", "Invalid number of days: " + _numDays);
			_parent.hideWindow(this);
			return;
		}

		_parent.setContentView(R.layout.main_visit_reward);
		
		resetHandlers();
		setOnClick(R.id.btContinue, "btContinue_Click");
		
		setFont(R.id.txtWindowTitle, Fonts.TITLE);
				
		//Setup contents

		GameGlobalsData globals = GameData.getGlobals();
		
		// Example with _numDays 3: days 1 to 3 are checked, day 3 reads today, day 2 yesterday and
		// day 4 tomorrow, while days 1 and 5 get no label. everyDay must hold at least five
		// entries.
		_setupItem(_parent.findViewById(R.id.pDay1), globals.everyDay[0], 1, _numDays >= 1, _numDays - 1);
		_setupItem(_parent.findViewById(R.id.pDay2), globals.everyDay[1], 2, _numDays >= 2, _numDays - 2);
		_setupItem(_parent.findViewById(R.id.pDay3), globals.everyDay[2], 3, _numDays >= 3, _numDays - 3);
		_setupItem(_parent.findViewById(R.id.pDay4), globals.everyDay[3], 4, _numDays >= 4, _numDays - 4);
		_setupItem(_parent.findViewById(R.id.pDay5), globals.everyDay[4], 5, _numDays >= 5, _numDays - 5);
	}

	public void btContinue_Click(View sender) {
		_parent.hideWindow(this);
	}

	@Override 
	public void onHide() {
	}
	
	@Override 
	public boolean onBackButton() {
		// Back closes the window the same way Continue does.
		btContinue_Click(null);
		return false;
	}
	
	@Override 
	public void onDestroy() {
		
	}

}
