/*
 * Drives IntermissionActivity under Robolectric through its upgrade grid, purchases, medals, daily
 * visit reward, rating prompt, difficulty rollover and navigation. Most tests call open(), which
 * builds globals and a selected profile in slot 0 through GameHost.newProfile and then builds the
 * activity, so the profile field and the activity share one Globals state. Grid items are found by
 * index through item(), which relies on the grid holding one child per entry of the upgrade data
 * list, in the same order. Buying follows the screen's own two clicks: select() on an item, then
 * upgrade().
 */
package com.calrovik.baseDefender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrovik.baseDefender.gameData.GameData;
import com.calrovik.baseDefender.gameData.upgrades.OpenPrerequsite;
import com.calrovik.baseDefender.gameData.upgrades.UpgradeData;
import com.calrovik.baseDefender.utils.TimeUtils;
import com.calrovik.baseDefender.windows.UpgradeScrollView;
import com.calrovik.baseDefender.windows.Window_Achievment;
import com.calrovik.baseDefender.windows.Window_Intermission;
import com.calrovik.baseDefender.windows.Window_Rate;
import com.calrovik.baseDefender.windows.Window_Shop;
import com.calrovik.baseDefender.windows.Window_Tutorial;
import com.calrovik.baseDefender.windows.Window_VisitReward;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IntermissionTest {
	/**
	 * Set by open(), or by a test that first changes the profile and then builds the activity
	 * itself.
	 */
	private Profile profile;
	private IntermissionActivity inter;

	/** A new profile that has seen the intermission's tutorial and visited today */
	private void open() {
		profile = GameHost.newProfile();
		// Marking the upgrades as visited and today as visited before the activity is built keeps
		// the first-visit tutorial and the visit reward from opening, so the intermission window
		// itself is on top.
		profile.setVisitedUpgrades();
		profile.doVisitToday();
		// setup() runs create, start and resume, so whatever window the activity picks on start is
		// already shown when open() returns.
		inter = Robolectric.buildActivity(IntermissionActivity.class).setup().get();
	}

	/**
	 * Read again on every call; item() calls it twice on each pass of its loop.
	 */
	private List<UpgradeData> upgrades() {
		return GameData.getDataList(GameData.T_UPGRADE);
	}

	private View item(String name) {
		// Child i of the grid is taken to belong to upgrade i of the data list; a name not in the
		// list fails the test with that name as the message.
		ViewGroup grid = (ViewGroup) inter.findViewById(R.id.pUpgrades);
		for (int i = 0; i < upgrades().size(); i++)
			if (upgrades().get(i).name.equals(name))
				return grid.getChildAt(i);
		throw new AssertionError(name);
	}

	private int buttonColor(String name) {
		// The background is cast to ColorDrawable so selected and unselected buttons can be
		// compared as plain color ints.
		return ((ColorDrawable) item(name).findViewById(R.id.btUpgrade).getBackground()).getColor();
	}

	private void select(String name) {
		// Clicking an item's button selects it and fills the detail panel that text() reads.
		item(name).findViewById(R.id.btUpgrade).performClick();
	}

	private String text(int id) {
		return ((TextView) inter.findViewById(id)).getText().toString();
	}

	private void upgrade() {
		// Acts on the currently selected upgrade, so each test selects before calling this.
		inter.findViewById(R.id.btMakeUpgrade).performClick();
	}

	@Test
	public void gridShowsEveryUpgradeWithArrowsAndDetails() throws Exception {
		open();
		ViewGroup grid = (ViewGroup) inter.findViewById(R.id.pUpgrades);
		// 18 items, one per upgrade entry.
		assertEquals(18, grid.getChildCount());
		// Each item must sit at its own left/top margin pair; any two at the same place would
		// leave fewer than 18 entries in the set.
		HashSet<String> places = new HashSet<String>();
		for (int i = 0; i < grid.getChildCount(); i++) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) grid.getChildAt(i).getLayoutParams();
			places.add(lp.leftMargin + "," + lp.topMargin);
		}
		assertEquals(18, places.size());

		// One arrow is expected per prerequisite link: one for a needOpen and one for each entry
		// of needOpenAll.
		int prerequisites = 0;
		for (UpgradeData u : upgrades())
			prerequisites += (u.needOpen != null ? 1 : 0) + (u.needOpenAll != null ? u.needOpenAll.length : 0);
		// The arrow list is private to the scroll view, so it is read by reflection.
		Field arrows = UpgradeScrollView.class.getDeclaredField("_arrows");
		arrows.setAccessible(true);
		assertEquals(prerequisites, ((ArrayList<?>) arrows.get(inter.findViewById(R.id.pUpgradesScroll))).size());

		// The unselected color is captured first so the check after selecting another upgrade
		// shows the first button is restored.
		int unselected = buttonColor("upg_shield_duration");
		select("upg_shield_duration");
		assertNotEquals(unselected, buttonColor("upg_shield_duration"));   // the selected button looks pressed
		select("upg_turret1_damage");
		assertEquals(unselected, buttonColor("upg_shield_duration"));
		// The panel describes the last selected upgrade, at level 1 of 4: current value 10, next
		// 13, cost 100 silver.
		assertEquals("Minigun damage", text(R.id.txtUpgName));
		assertEquals("Raises the damage of the minigun.", text(R.id.txtUpgDesc));
		assertEquals("10", text(R.id.txtCurrent));
		assertEquals("13", text(R.id.txtNext));
		assertEquals("100", text(R.id.txtUpgCostSilver));
		assertEquals("1/4", ((TextView) item("upg_turret1_damage").findViewById(R.id.txtUpgradeLevel)).getText().toString());
	}

	@Test
	public void upgradesAreBoughtWithMoneyAndPrerequisites() {
		open();
		// Expected balance after the one 100-silver purchase below.
		int silver = profile.getSilver() - 100;
		select("upg_turret1_damage");
		upgrade();
		assertEquals(2, profile.getUpgradeLevel("upg_turret1_damage"));
		assertEquals(silver, profile.getSilver());
		assertEquals(Integer.toString(silver), text(R.id.txtSilver));
		assertEquals("2/4", ((TextView) item("upg_turret1_damage").findViewById(R.id.txtUpgradeLevel)).getText().toString());
		// A separate ProfileManager loaded from storage shows the new level was saved, not only
		// held in memory.
		ProfileManager saved = new ProfileManager();
		saved.load();
		assertEquals(2, saved.get(0).getUpgradeLevel("upg_turret1_damage"));

		select("upg_aoe_radius");                  // needs the air strike at level 2: no way to buy
		upgrade();
		assertEquals(0, profile.getUpgradeLevel("upg_aoe_radius"));
		assertEquals(silver, profile.getSilver());
		// The blocked upgrade shows the pDisabled1 panel.
		assertEquals(View.VISIBLE, inter.findViewById(R.id.pDisabled1).getVisibility());

		select("upg_land_mines");                  // prerequisites missing, opens early for gold
		assertEquals("10", text(R.id.txtUpgCostGold));
		upgrade();
		assertEquals(1, profile.getUpgradeLevel("upg_land_mines"));
		// The new profile's 20 gold less the 10 paid leaves 10.
		assertEquals(10, profile.getGold());

		// changeSilver takes a delta, so adding 50 minus the balance leaves exactly 50.
		profile.changeSilver(50 - profile.getSilver());
		select("upg_base_hp");                     // 100 silver, only 50 left
		upgrade();
		assertEquals(0, profile.getUpgradeLevel("upg_base_hp"));
		assertEquals(50, profile.getSilver());
		// Lacking money opens the shop window instead of buying.
		assertTrue(inter.getTopWindow() instanceof Window_Shop);
	}

	@Test
	public void achievementReachedByAnUpgradeIsShownOnce() {
		open();
		// upg_shield_duration costs 150 silver, as the final check shows, and buying it reaches
		// the Force field achievement.
		int silver = profile.getSilver();
		select("upg_shield_duration");
		upgrade();
		assertTrue(inter.getTopWindow() instanceof Window_Achievment);
		// The starting 20 gold plus 2 granted with the medal.
		assertEquals(22, profile.getGold());
		assertEquals("Force field", ((TextView) inter.findViewById(R.id.pAchievment).findViewById(R.id.txtTitle)).getText().toString());
		// Sharing is checked through the log line the feed dialog writes, read back by
		// GameHost.facebookPost.
		inter.findViewById(R.id.btDlgFacebook).performClick();
		assertTrue(GameHost.facebookPost().contains("I got the Force field medal in Base Defender! https://"));

		// Closing the medal returns to the intermission without paying again: gold stays 22 and
		// silver is down only the 150 paid.
		inter.findViewById(R.id.btNext).performClick();
		assertTrue(inter.getTopWindow() instanceof Window_Intermission);
		assertEquals(22, profile.getGold());
		assertEquals(silver - 150, profile.getSilver());
	}

	@Test
	public void nextDayVisitIsRewarded() {
		profile = GameHost.newProfile();
		// The override moves the game's today back one day, so this first visit is recorded as
		// yesterday.
		TimeUtils.overrideToday(TimeUtils.addDays(TimeUtils.getToday(), -1));
		profile.setVisitedUpgrades();
		profile.doVisitToday();                   // yesterday: the first day
		// getToday now returns yesterday, so adding one day restores the real today and makes this
		// the second day in a row.
		TimeUtils.overrideToday(TimeUtils.addDays(TimeUtils.getToday(), 1));
		int silver = profile.getSilver();

		inter = Robolectric.buildActivity(IntermissionActivity.class).setup().get();
		// Building the activity on the second day shows the visit reward and pays the 100 silver
		// at once, before any click.
		assertTrue(inter.getTopWindow() instanceof Window_VisitReward);
		assertEquals(silver + 100, profile.getSilver());
		View day2 = inter.findViewById(R.id.pDay2);
		assertEquals("Day 2", ((TextView) day2.findViewById(R.id.txtDay)).getText().toString());
		assertEquals("Today", ((TextView) day2.findViewById(R.id.txtDayName)).getText().toString());
		// Day 3 is not yet checked.
		assertEquals(View.GONE, inter.findViewById(R.id.pDay3).findViewById(R.id.imgChecked).getVisibility());
		// Continue closes the reward without paying a second time.
		inter.findViewById(R.id.btContinue).performClick();
		assertTrue(inter.getTopWindow() instanceof Window_Intermission);
		assertEquals(silver + 100, profile.getSilver());
	}

	@Test
	public void continueAndBack() {
		open();
		// Continue starts GameActivity.
		inter.findViewById(R.id.btContinue).performClick();
		assertEquals(GameActivity.class.getName(), shadowOf(inter).getNextStartedActivity().getComponent().getClassName());

		// A fresh open() so the back key is checked on a new activity whose queue of started
		// activities is empty.
		open();
		// onKeyUp is called directly with a back key release.
		inter.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(MainMenuActivity.class.getName(), shadowOf(inter).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void beforeTheThirdLevelARatingIsAskedOnce() {
		open();
		// With current level 2 the next level is the third, which brings the rating prompt.
		profile.setCurrentLevel(2);
		inter = Robolectric.buildActivity(IntermissionActivity.class).setup().get();
		assertTrue(inter.getTopWindow() instanceof Window_Rate);
		// A second activity with the same profile shows the plain intermission, so the prompt is
		// recorded as shown and not asked again.
		inter = Robolectric.buildActivity(IntermissionActivity.class).setup().get();
		assertTrue(inter.getTopWindow() instanceof Window_Intermission);
	}

	@Test
	public void afterTheLastLevelTheNextDifficultyStarts() {
		profile = GameHost.newProfile();
		// A current level equal to the number of levels means every level of this difficulty is
		// done.
		profile.setCurrentLevel(GameData.getLevels().length);
		inter = Robolectric.buildActivity(IntermissionActivity.class).setup().get();

		// Building the activity moved the profile on to difficulty_horror at level 0 and shows a
		// tutorial window with that difficulty's start message.
		assertEquals("difficulty_horror", profile.getDifficulty().name);
		assertEquals(0, profile.getCurrentLevel());
		assertTrue(inter.getTopWindow() instanceof Window_Tutorial);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.difficulty_horror_start), text(R.id.txtMessage));
	}

	@Test
	public void restartedProcessGoesBackToTheStartup() {
		Globals.initError = null;                  // a new process: nothing loaded
		// Only create() is run: the activity finishes itself during onCreate and asks for
		// StartupActivity, so later lifecycle steps are not driven.
		ActivityController<IntermissionActivity> c = Robolectric.buildActivity(IntermissionActivity.class).create();
		assertTrue(c.get().isFinishing());
		assertEquals(StartupActivity.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
		// destroy() ends the activity's lifecycle once the checks are done.
		c.destroy();
	}
}
