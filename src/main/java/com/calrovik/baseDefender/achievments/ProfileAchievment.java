/*
 * Tracks one achievement in a player profile as a running counter plus the index of the next level
 * to earn. restore builds a checker by reflection and binds it to this object. The callbacks
 * forward events to the checker, which raises the counter. advanceLevel grants a level's rewards,
 * moves the index and saves the profile. create or restore must run before any callback.
 */
package com.calrovik.baseDefender.achievments;

import android.util.Log;

import com.calrovik.baseDefender.Profile;
import com.calrovik.baseDefender.gameData.AbilityData;
import com.calrovik.baseDefender.gameData.AchievmentData;
import com.calrovik.baseDefender.gameData.EnemyData;
import com.calrovik.baseDefender.gameData.GameData;
import com.calrovik.baseDefender.gameData.achievments.ConditionLevel;
import com.calrovik.baseDefender.gameData.upgrades.UpgradeData;
import com.calrovik.baseDefender.world.GameWorld;

import java.io.IOException;
import java.io.OutputStreamWriter;

public class ProfileAchievment
{
	private String _name;
	private AchievmentData _data;
	private AchievmentCheck _condition;
	/**
	 * Never reset when a level is earned, so level counts act as running totals: with counts 10
	 * and 50, a counter of 12 passes level 0, and level 1 then needs 38 more.
	 */
	private int _counter;
	/**
	 * Equals the number of levels once all of them are earned.
	 */
	private int _nextLevel;

	public void incrementCounter() { if (!isFullOpened()) _counter++; }
	public int getCounter() { return _counter; }
	public final int getNextLevelNumber() { return _nextLevel; }
	public final int getCurrentLevelNumber() { return _nextLevel-1; }
	public String getName() { return _name; }
	public AchievmentData getData() { return _data; }
	public final boolean isFullOpened() { return _nextLevel >= _data.condition.levels.length; }
	public ConditionLevel getMaxLevel() { return _data.condition.levels != null && _data.condition.levels.length > 0 ? _data.condition.levels[_data.condition.levels.length-1] : null; }

	public final boolean isLevelCompleted()
	{
		ConditionLevel level = getNextLevel();
		return level == null ? false : _counter >= level.count;
	}

	public final ConditionLevel getNextLevel()
	{
		return isFullOpened() ? null :_data.condition.levels[_nextLevel];
	}

	/**
	 * Same test as isLevelCompleted; the profile argument is not used.
	 */
	public final boolean canAdvance(Profile profile)
	{
		ConditionLevel condLevel = getNextLevel();
		return condLevel == null ? false : condLevel.count <= _counter;
	}

	public void create(AchievmentData data) throws Exception
	{
		_name = data.name;
		_data = data;
		restore();
	}

	public void restore() throws Exception
	{
		// save writes only the name, counter and level index, so when _data is absent the
		// definition is looked up by name.
		if (_data == null)
			_data = (AchievmentData)GameData.getData(_name, GameData.T_ACHIEVMENT);

		// checker class name is the condition class name without its leading letter
		String aclassName = "com.calrovik.baseDefender.achievments." + _data.condition.getClass().getSimpleName().substring(1);

		try
		{
			// For the condition class AKillUnitType this loads KillUnitType from this package, and
			// the checker needs a public no-argument constructor.
			_condition = (AchievmentCheck)Class.forName(aclassName).getConstructor().newInstance();
		}
		catch (Exception e)
		{
			Log.e("ProfileAchievment", "Cannot create checker class '" + aclassName + "'", e);
			throw new Exception("Cannot create checker class '" + aclassName + "'", e);
		}

		_condition.restore(_data.condition, this);
	}

	/**
	 * Grants the next level whenever one remains, without testing the counter against its count,
	 * and returns false only when all levels are earned.
	 */
	final public boolean advanceLevel(Profile profile)
	{
		ConditionLevel lvl = getNextLevel();
		if (lvl == null) return false;

		if (lvl.rewardGold > 0)
		{
			profile.changeGold(lvl.rewardGold);
			// The profile is credited either way, but mission totals are updated only while a
			// mission's globals exist.
			if (GameWorld.globals != null)
				GameWorld.globals.g_goldBonusAdd += lvl.rewardGold;
		}

		if (lvl.rewardSilver > 0)
		{
			profile.changeSilver(lvl.rewardSilver);
			if (GameWorld.globals != null)
				GameWorld.globals.g_silverBonusAdd += lvl.rewardSilver;
		}

		if (lvl.addBaseHp > 0)
		{
			profile.getExUpgrade().extraBaseHp += lvl.addBaseHp;
		}

		if (lvl.addEnergy > 0)
		{
			profile.getExUpgrade().extraEnergy += lvl.addEnergy;
		}

		if (lvl.addSilver > 0)
		{
			profile.getExUpgrade().extraSilver += lvl.addSilver;
		}

		// Only the two weapon types below gain damage, and any other type is ignored.
		if (lvl.addDamage > 0 && lvl.weaponType != null)
		{
			if (lvl.weaponType.equals("turret1"))
				profile.getExUpgrade().addDamage_turret1 += lvl.addDamage;
			else if (lvl.weaponType.equals("turret2"))
				profile.getExUpgrade().addDamage_turret2 += lvl.addDamage;
		}

		_nextLevel++;
		profile.save();

		if (GameWorld.globals != null)
		{
			// Keeps the name once per mission even when several levels are earned during it.
			if (!GameWorld.globals.g_missionAchievments.contains(_data.name))
				GameWorld.globals.g_missionAchievments.add(_data.name);
		}

		return true;
	}

	/* mission callbacks */
	public void onEnemyKilled(EnemyData data) { if (!isFullOpened()) _condition.onEnemyKilled(data); }
	/**
	 * Each of these callbacks is dropped once every level is earned.
	 */
	public void onAbilityUsed(AbilityData data) { if (!isFullOpened()) _condition.onAbilityUsed(data); }
	public void onItemUpgraded(UpgradeData data, int upgradeIndex) { if (!isFullOpened()) _condition.onItemUpgraded(data, upgradeIndex); }
	public void onMissionEnded() { if (!isFullOpened()) _condition.onMissionEnded(); }

	/**
	 * The definition and the checker are not written, so restore must rebuild them from the name.
	 */
	public void save(OutputStreamWriter writer) throws IOException
	{
		writer.write("\t\t<ProfileAchievment class=\"com.calrovik.baseDefender.achievments.ProfileAchievment\">\n");
		writer.write("\t\t\t<s__name>" + _name + "</s__name>\n");
		writer.write("\t\t\t<i__counter>" + _counter + "</i__counter>\n");
		writer.write("\t\t\t<i__nextLevel>" + _nextLevel + "</i__nextLevel>\n");
		writer.write("\t\t</ProfileAchievment>\n");
	}
}
