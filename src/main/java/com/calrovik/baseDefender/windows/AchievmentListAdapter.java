/*
 * Fills achievment rows from a shared layout template. getView lets ArrayAdapter inflate or reuse
 * a row, then setAchievmentView overwrites its title, level badge, target, progress, rewards and
 * bonus text. The static method works on any view built from the same layout. The isCurrent flag
 * only changes the level number and whether the share buttons appear. The WindowManager is kept so
 * the share buttons can post through Facebook or Twitter.
 */
package com.calrovik.baseDefender.windows;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calrovik.baseDefender.Fonts;
import com.calrovik.baseDefender.Globals;
import com.calrovik.baseDefender.R;
import com.calrovik.baseDefender.achievments.ProfileAchievment;
import com.calrovik.baseDefender.gameData.AchievmentData;
import com.calrovik.baseDefender.gameData.GameData;
import com.calrovik.baseDefender.gameData.PlayerTurretData;
import com.calrovik.baseDefender.gameData.achievments.ConditionLevel;
import com.calrovik.baseDefender.ui.WindowManager;
import com.calrovik.baseDefender.utils.GuiUtils;
import com.calrovik.baseDefender.world.Sounds;

/**
 * Класс для отображения одного достижения
 */
public class AchievmentListAdapter extends ArrayAdapter<ProfileAchievment> {

	/**
	 * The same array handed to ArrayAdapter, indexed directly by getView.
	 */
	private ProfileAchievment[] _objects;
	private WindowManager _parent;

	public AchievmentListAdapter(WindowManager parent, Context context,	int resource, ProfileAchievment[] objects) {
		// R.id.txtTitle is the text view that ArrayAdapter fills from each item's toString;
		// setAchievmentView then replaces that text.
		super(context, resource, R.id.txtTitle, objects);
		_objects = objects;
		_parent = parent;
	}

	/**
	 * Дополняет View информацией о достижении
	 * @param wManager Родительский менеджер окон
	 * @param achievment Достижение
	 * @param view View с шаблоном для отображения достижения
	 * @param isCurrent Если true, то используется нынешний уровень достижения,
	 * если false, то будущий (следующий)
	 */
	public static void setAchievmentView(final WindowManager wManager, final ProfileAchievment achievment, View view, boolean isCurrent) {
		TextView txtTitle = ((TextView) view.findViewById(R.id.txtTitle));
		TextView txtLevel = (TextView) view.findViewById(R.id.txtLevel);
		ImageView imgLevel = (ImageView) view.findViewById(R.id.imgLevel);
		TextView txtTarget = (TextView) view.findViewById(R.id.txtTarget);
		TextView txtReward = (TextView) view.findViewById(R.id.txtReward);
		ImageView imgGold = (ImageView) view.findViewById(R.id.imgGold);
		TextView txtGold = (TextView) view.findViewById(R.id.txtGold);
		TextView txtGoldName = (TextView) view.findViewById(R.id.txtGoldName);
		ImageView imgSilver = (ImageView) view.findViewById(R.id.imgSilver);
		TextView txtSilver = (TextView) view.findViewById(R.id.txtSilver);
		TextView txtSilverName = (TextView) view.findViewById(R.id.txtSilverName);
		TextView txtDesc = (TextView) view.findViewById(R.id.txtDesc);
		ImageView imgCompleted = (ImageView) view.findViewById(R.id.imgCompleted);
		ImageView imgIconImage = (ImageView) view.findViewById(R.id.imgIconImage);
		Button btShareFb = (Button) view.findViewById(R.id.btShareFb);
		Button btShareTw = (Button) view.findViewById(R.id.btShareTw);
		TextView txtProgress = (TextView) view.findViewById(R.id.txtProgress);
		ProgressBar barProgress = (ProgressBar) view.findViewById(R.id.barProgress);

		GuiUtils.setFont(txtTitle, Fonts.TITLE);

		AchievmentData achData = achievment.getData();
		// Target, progress and rewards always come from getNextLevel, whatever isCurrent is. A
		// null level sends the code to the completed branch.
		ConditionLevel currentLevel = achievment.getNextLevel();
		txtTitle.setText(achData.locName);
		imgIconImage.setImageBitmap(Globals.bitmaps.getUiBitmap(achData.icon));
		
		// Level numbers are shown one-based, so a stored number of 2 shows as 3. A stored number
		// of -1 or lower gives 0 or less, which hides the badge and both share buttons.
		int level = isCurrent ? achievment.getCurrentLevelNumber() + 1 : achievment.getNextLevelNumber() + 1;
		if (level > 0) {
			txtLevel.setText(Integer.toString(level));
			txtLevel.setVisibility(View.VISIBLE);
			imgLevel.setVisibility(View.VISIBLE);
			btShareFb.setVisibility(isCurrent ? View.VISIBLE : View.GONE);
			btShareTw.setVisibility(isCurrent ? View.VISIBLE : View.GONE);
			if (isCurrent) {
				btShareFb.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Sounds.playClick();
						// The achievment-name placeholder of the localized template is filled
						// here; the game URL placeholder is filled just before posting, together
						// with the achievment's image URL.
						String message = Globals.resources.getString(R.string.sh_achievment_text).replace("{$achievmentName}", achievment.getData().locName);
						// checkInternetConnection is called with true, and nothing is posted when
						// it returns false. The Facebook helper is initialized before it is
						// fetched.
						if (Globals.checkInternetConnection(true)) {
							wManager.initFacebook();
							wManager.getFacebook().postMessage(achievment.getData().imageUrl, message.replace("{$gameUrl}", GameData.getGlobals().getGameUrl()));
						}
					}
				});
				btShareTw.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Sounds.playClick();
						String message = Globals.resources.getString(R.string.sh_achievment_text).replace("{$achievmentName}", achievment.getData().locName)
								.replace("{$gameUrl}", GameData.getGlobals().getGameUrl());
						if (Globals.checkInternetConnection(true)) {
							// Twitter gets the same text as Facebook, but no image URL.
							wManager.initTwitter();
							wManager.getTwitter().post(message);
						}
					}
				});
			}
		} else {
			txtLevel.setVisibility(View.GONE);
			imgLevel.setVisibility(View.GONE);
			btShareFb.setVisibility(View.GONE);
			btShareTw.setVisibility(View.GONE);
		}
		if (currentLevel != null) {
			imgCompleted.setVisibility(View.GONE);
			txtTarget.setText(Globals.resources.getString(R.string.m_target) + " " + currentLevel.locDesc);

			// The count is capped at the target, so a counter of 15 against 10 shows as 10/10 with
			// a full bar.
			int counter = Math.min(achievment.getCounter(), currentLevel.count);
			txtProgress.setText(counter + "/" + currentLevel.count);
			// Progress is set to zero before the maximum changes, so the old value of a reused row
			// never meets the new range.
			barProgress.setProgress(0);
			barProgress.setMax(currentLevel.count);
			barProgress.setProgress(counter);
			

			// The reward heading is hidden only when neither the gold nor the silver reward is
			// positive.
			txtReward.setVisibility(currentLevel.rewardGold <= 0 && currentLevel.rewardSilver <= 0 ? View.GONE : View.VISIBLE);
			if (currentLevel.rewardGold > 0) {
				txtGold.setText(Integer.toString(currentLevel.rewardGold));
				txtGold.setVisibility(View.VISIBLE);
				imgGold.setVisibility(View.VISIBLE);
				txtGoldName.setVisibility(View.VISIBLE);
			} else {
				txtGold.setVisibility(View.GONE);
				imgGold.setVisibility(View.GONE);
				txtGoldName.setVisibility(View.GONE);
			}
			if (currentLevel.rewardSilver > 0) {
				txtSilver.setText(Integer.toString(currentLevel.rewardSilver));
				txtSilver.setVisibility(View.VISIBLE);
				imgSilver.setVisibility(View.VISIBLE);
				txtSilverName.setVisibility(View.VISIBLE);
			} else {
				txtSilver.setVisibility(View.GONE);
				imgSilver.setVisibility(View.GONE);
				txtSilverName.setVisibility(View.GONE);
			}

			// Only the first positive bonus is described, checked in this order: base HP, damage,
			// energy, silver.
			if (currentLevel.addBaseHp > 0) {
				txtDesc.setText("+" + currentLevel.addBaseHp + " " + Globals.resources.getString(R.string.a_baseHp));
				txtDesc.setVisibility(View.VISIBLE);
			} else if (currentLevel.addDamage > 0) {
				PlayerTurretData turret = null;
				// A failed turret lookup is only logged; the damage text then leaves out the
				// turret name.
				try {
					turret = (PlayerTurretData) GameData.getData(currentLevel.weaponType, GameData.T_PLAYER_TURRET);
				} catch (Exception e) {
					e.printStackTrace();
				}				
				if (turret != null) {
					txtDesc.setText("+" + currentLevel.addDamage + " " + turret.locName + " " + Globals.resources.getString(R.string.a_damage));
				} else {
					txtDesc.setText("+" + currentLevel.addDamage + " " + Globals.resources.getString(R.string.a_damage));		
				}
				txtDesc.setVisibility(View.VISIBLE);
			} else if (currentLevel.addEnergy > 0) {
				txtDesc.setText("+" + currentLevel.addEnergy + " " + Globals.resources.getString(R.string.a_energy));
				txtDesc.setVisibility(View.VISIBLE);
			} else if (currentLevel.addSilver > 0) {
				txtDesc.setText("+" + currentLevel.addSilver + " " + Globals.resources.getString(R.string.a_silver));
				txtDesc.setVisibility(View.VISIBLE);
			} else {
				txtDesc.setVisibility(View.GONE);
			}
		} else {
			imgCompleted.setVisibility(View.VISIBLE);
			// Here the next level number is shown as it is, without adding one.
			txtLevel.setText(Integer.toString(achievment.getNextLevelNumber()));
			
			// A finished achievment shows the top level's count on both sides, e.g. 50/50, with a
			// full bar.
			int counter = achievment.getMaxLevel().count;
			txtProgress.setText(counter + "/" + counter);
			barProgress.setProgress(0);
			barProgress.setMax(counter);
			barProgress.setProgress(counter);
			txtTarget.setText(Globals.resources.getString(R.string.m_completed));
			
			txtReward.setVisibility(View.GONE);
			txtGold.setVisibility(View.GONE);
			imgGold.setVisibility(View.GONE);
			txtGoldName.setVisibility(View.GONE);
			txtSilver.setVisibility(View.GONE);
			imgSilver.setVisibility(View.GONE);
			txtSilverName.setVisibility(View.GONE);
			txtDesc.setVisibility(View.GONE);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// ArrayAdapter returns the row, reused when convertView is given, so every field in it
		// must be set again below.
		View view = super.getView(position, convertView, parent);
		ProfileAchievment achievment = _objects[position];
		// Rows always use the current-level view, so the share buttons appear whenever the level
		// number shown is positive.
		setAchievmentView(_parent, achievment, view, true);
		return view;
	}
	
}
