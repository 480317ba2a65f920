/*
 * Holds one player's profile: gold, silver, current level, difficulty, owned upgrade levels,
 * achievements and a daily-visit streak. Most reads and all changes to this state go through one
 * private lock. After a profile is deserialized, afterLoad must run: it fills in the extra
 * upgrade, clamps the level, rebuilds achievements against GameData, grants starter upgrades and
 * picks a difficulty. createNew sets the starting currencies and then runs the same steps.
 * Upgrades are stored as name and level pairs and applied on demand to an item's base data through
 * GameData's upgrade definitions. Progress events are passed to every achievement, and save writes
 * the whole state as XML to a file named after the id.
 */
package com.calrovik.baseDefender;

import android.util.Log;

import com.calrovik.baseDefender.achievments.ProfileAchievment;
import com.calrovik.baseDefender.gameData.AbilityData;
import com.calrovik.baseDefender.gameData.AchievmentData;
import com.calrovik.baseDefender.gameData.DataRef;
import com.calrovik.baseDefender.gameData.DifficultyData;
import com.calrovik.baseDefender.gameData.EnemyData;
import com.calrovik.baseDefender.gameData.GameData;
import com.calrovik.baseDefender.gameData.GameGlobalsData;
import com.calrovik.baseDefender.gameData.IUpgradableItem;
import com.calrovik.baseDefender.gameData.LevelDesc;
import com.calrovik.baseDefender.gameData.NamedData;
import com.calrovik.baseDefender.gameData.UpgradableData;
import com.calrovik.baseDefender.gameData.upgrades.ExtraUpgrade;
import com.calrovik.baseDefender.gameData.upgrades.UpgradeData;
import com.calrovik.baseDefender.gameData.upgrades.UpgradeSingle;
import com.calrovik.baseDefender.utils.TimeUtils;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public class Profile {

	/**
	 * Monitor shared by the synchronized blocks below. It is reentrant, so nextDifficulty can call
	 * setDifficulty while holding it. getId, getCurrentLevel, getUpgrades, getExUpgrade and the
	 * visited flags read without it.
	 */
	private Object _sync = new Object();

	private int _id;
	private int _gold;
	private int _silver;
	private int _currentLevel;
	private boolean _visitedUpgrades;
	private boolean _visitedRate;
	/**
	 * Stored and saved by name; _validateDifficulty replaces it when it is null or no longer
	 * valid.
	 */
	private DataRef _difficulty;
	

	/**
	 * Null until the first doUpgrade, then grown by one slot for each new upgrade name.
	 */
	private ProfileUpgrade[] _upgrades;
    private ExtraUpgrade  _exUpgrade;
    
    private ProfileAchievment[] _achievments;
    
    /**
     * Day value from TimeUtils.getToday; 0 means the profile has never been visited.
     */
    private long _lastDayVisited;
    /**
     * Position in the 1 to 5 daily streak, used as a 1-based index into the everyDay rewards.
     */
    private int _currentDaysNumber;
    
	// -----------------------------------------------------------------------------------------------------
	public Profile() {
	}
    
	// -----------------------------------------------------------------------------------------------------
	public Profile(int id) {
		_id = id;
	}

	// -----------------------------------------------------------------------------------------------------
	public boolean isFirstVisit()
	{
		return (_lastDayVisited == 0);
	}
	
	// -----------------------------------------------------------------------------------------------------
	public boolean isTodayNotVisited()
	{
		long today = TimeUtils.getToday();
		// The check compares against the possibly overridden day from TimeUtils, not the device
		// clock directly.
		return (_lastDayVisited >= 0 && _lastDayVisited < today);
	}
	
	// -----------------------------------------------------------------------------------------------------
	public int doVisitToday()
	{
		// Returns the streak day that was rewarded (1 to 5), or 0 if today was already counted.
		// For example, with a last visit yesterday and a streak of 3, days is 1, the streak
		// becomes 4 and everyDay[3] silver is added.
		int result;
		long today;
		int days;
		
		synchronized (_sync) {
		
			today = TimeUtils.getToday();
			
			Log.i("Profile", "doVisitToday: today=" + today + " last=" + _lastDayVisited);
			
			result = 0;
			
			if (_lastDayVisited==0) {
				// first visit!
				_currentDaysNumber = 1;
				Log.i("Profile", "Visit: First visit - set to 1 day");
			}
			else {
				// days is 0 or less for a repeat visit the same day, or when the overridden day
				// was moved back past the last visit. Returning here skips both the reward and the
				// save.
				days = TimeUtils.daysBetween(today, _lastDayVisited);
				Log.i("Profile", "days=" + days);
				if (days <= 0) {
					// already visited!
					return(0);
				}
				else if (days == 1) {
					// next day
					_currentDaysNumber++;
					Log.i("Profile", "Visit: next day...");
				}
				else {
					// series interrupted
					_currentDaysNumber = 1;
					Log.i("Profile", "Visit: series interrupted - set to 1 day");
				}
				
				// A fifth consecutive day pays gold. The visit after it would make day 6, which
				// wraps back to 1 and starts a new streak.
				if (_currentDaysNumber > 5) {
					// streak over! start anew!
					_currentDaysNumber = 1;
				}
			}
			
			Log.i("Profile", "Visit: current days - " + _currentDaysNumber);
			
			// update visited day, and give daily prize!
			_lastDayVisited = today;
			result = _currentDaysNumber;
			
			if (_currentDaysNumber>0) {
				// everyDay needs at least five entries, since the streak reaches 5 and indexes it
				// as streak - 1.
				int reward = GameData.getGlobals().everyDay[_currentDaysNumber-1];
				if (_currentDaysNumber==5) {
					Log.i("Profile", "Reward added - gold!");
					changeGold(+ reward);
				}
				else {
					Log.i("Profile", "Reward added - silver");
					changeSilver(+ reward); 
				}

				// save
				save();
			}
		}
		return result;
	}
	
	// -----------------------------------------------------------------------------------------------------
	public void afterLoad() throws Exception {
		// restore exUpgrade
		if (_exUpgrade==null)
			_exUpgrade = new ExtraUpgrade();
		
		// fix current level
		LevelDesc[] levels = GameData.getLevels();
		// Clamps a saved level to the current level list, for example a saved 12 with 10 levels
		// becomes 9. When GameData has no levels the value is left as it is.
		if (levels!=null) {
			setCurrentLevel(Math.min(getCurrentLevel(), levels.length-1));
		}
		
		// restore/create achievments
		ArrayList<ProfileAchievment> temp = new ArrayList<ProfileAchievment>();
				
		// try to restore achievments
		if (_achievments!=null) {
			// An achievement whose restore throws is dropped. The creation loop below then finds
			// no match for its data and creates a fresh one, so that achievement's saved progress
			// is reset.
			for (ProfileAchievment pa : _achievments) {
				try {
					pa.restore();
					temp.add(pa);
				}
				catch (Exception e) {
					Log.e("Profile", "Restore achievment error (" + pa.getName() + ")", e);
				}
			}			
		}
		
		// create achievments
		for (NamedData d : GameData.getDataList(GameData.T_ACHIEVMENT)) {
			boolean found = false;
			for (ProfileAchievment pa : temp) {
				// Restored achievements are matched to definitions by data equality. Restored ones
				// with no matching definition still stay in the list.
				if (pa.getData().equals(d)) {
					found = true;
					break;
				}
			}
			if (!found) {
				// create new!
				Log.i("Profile", "Creating new achievment (" + d.name + ")");
				ProfileAchievment pa = new ProfileAchievment();
				pa.create((AchievmentData)d);
				temp.add(pa);
			}
		}
		
		_achievments = temp.toArray(new ProfileAchievment[temp.size()]);
		
		// creating startup upgrades
		_openStartupUpgrades();
		
		// This runs last, so a profile saved with an unknown difficulty falls back to the first
		// one defined.
		_validateDifficulty();
	}
	
	// -----------------------------------------------------------------------------------------------------
	private void _openStartupUpgrades() {
		// These calls run on every load, and twice in createNew. Because doUpgrade keeps the
		// higher level, repeats never lower a level, though each call still notifies the
		// achievements.
		this.doUpgrade("upg_turret1_damage", 1);
		this.doUpgrade("upg_turret2_speed", 1);
		this.doUpgrade("upg_aoe_damage", 1);
	}
	
	// -----------------------------------------------------------------------------------------------------
	public void createNew() throws Exception {
		// GameData must already be loaded, since the starting currencies and the afterLoad steps
		// read from it.
		GameGlobalsData globals = GameData.getGlobals();
		_gold = globals.startupGold;
		_silver = globals.startupSilver;
				
		// creating startup upgrades		
		_openStartupUpgrades();
		afterLoad();
	}
	
	// -----------------------------------------------------------------------------------------------------
    public int getGold() {
    	synchronized (_sync) {
    		return _gold;
    	}
    }

	// -----------------------------------------------------------------------------------------------------
    public int getSilver() {
    	synchronized (_sync) {
    		return _silver;	
    	}
    }

	// -----------------------------------------------------------------------------------------------------
    public int getId() {
    	return _id;
    }
    
	// -----------------------------------------------------------------------------------------------------
    public ProfileUpgrade[] getUpgrades() {
    	return _upgrades;
    }
    
	// -----------------------------------------------------------------------------------------------------
    public void changeGold(int val) {
    	synchronized (_sync) {
    		// Callers pass a negative value to spend. The balance is not clamped here, so funds
    		// must be checked before spending.
    		_gold += val;
    	}
    }

	// -----------------------------------------------------------------------------------------------------
    public void changeSilver(int val) {
    	synchronized (_sync) {
    		_silver += val;
    	}
    }
    
	// -----------------------------------------------------------------------------------------------------
    public boolean getVisitedUpgrades() { return _visitedUpgrades; }

	// -----------------------------------------------------------------------------------------------------
    public void setVisitedUpgrades() { _visitedUpgrades = true; }
	// -----------------------------------------------------------------------------------------------------
    public boolean getVisitedRate() { return _visitedRate; }

	// -----------------------------------------------------------------------------------------------------
    public void setVisitedRate() { _visitedRate = true; }

	// -----------------------------------------------------------------------------------------------------
	private void _validateDifficulty() {
        // Falls back to the first defined difficulty. If none are defined, _difficulty stays as it
        // was and getDifficulty may return null.
        if (_difficulty==null || !_difficulty.isValid()) {
        	ArrayList<? extends NamedData> list = GameData.getDataList(GameData.T_DIFFICULTY);
        	if (list.size() > 0) {
        		_difficulty = new DataRef(list.get(0), GameData.T_DIFFICULTY);
        	}
        }
	}
    
    
	// -----------------------------------------------------------------------------------------------------
	public DifficultyData getDifficulty() {
		_validateDifficulty();
		return (_difficulty != null) ? _difficulty.get() : null;
    }

	// -----------------------------------------------------------------------------------------------------
    public boolean nextDifficulty() {
    	// Moves to the difficulty after the current one in definition order, matched by name. With
    	// [easy, normal, hard] and normal selected, hard is set and true is returned; on hard, or
    	// if the current one is not listed, it returns false.
    	synchronized (_sync) {
			_validateDifficulty();
	        DifficultyData difficulty = getDifficulty();
	        if (difficulty==null)
	        	return false;
	        ArrayList<? extends NamedData> list = GameData.getDataList(GameData.T_DIFFICULTY);
	        if (list.size()==0)
	        	return false;
	        int index = -1;
	        for (int i = 0; i < list.size(); i++) {
	        	DifficultyData d = (DifficultyData)list.get(i);
	        	if (d.name.equals(difficulty.name)) {
	        		index = i;
	        		break;
	        	}
	        }
	        if (index>=0 && index < list.size()-1) {
	        	setDifficulty((DifficultyData)list.get(index + 1));
	    		return true;
	        }
	        return false;
    	}
    }        

	// -----------------------------------------------------------------------------------------------------
    public void setDifficulty(DifficultyData difficulty) {
    	synchronized (_sync) {
    		// difficulty must be non-null, since its name is read for the log.
    		Log.i("Profile", "#" + getId() + ": Difficulty set to " + difficulty.name);
    		_difficulty = new DataRef(difficulty, GameData.T_DIFFICULTY);
        	// Changing difficulty restarts progress at level 0.
        	_currentLevel = 0;
    	}
    }
    
	// -----------------------------------------------------------------------------------------------------
	public int getCurrentLevel() {
		return _currentLevel;
	}

	// -----------------------------------------------------------------------------------------------------
	public void setCurrentLevel(int value) {
    	synchronized (_sync) {
    		_currentLevel = value;
    	}
	}

	// -----------------------------------------------------------------------------------------------------
    public ExtraUpgrade getExUpgrade() {
    	return _exUpgrade;
    }
    
	// -----------------------------------------------------------------------------------------------------
    public UpgradableData getMaxUpgradedData(IUpgradableItem item) {
		synchronized (_sync) {
			// Starts from the item's base data, with the extra upgrade, and applies every upgrade
			// definition aimed at this exact item at MAX_LEVEL. The result is the fully upgraded
			// stats, whatever the player owns.
			UpgradableData data = item.getData(_exUpgrade);
			for (NamedData d : GameData.getDataList(GameData.T_UPGRADE)) {
				UpgradeData upd = (UpgradeData)d;
				if (upd.object.get()==item) {
					upd.doChange(UpgradeData.MAX_LEVEL, data);
				}
			}
			return data;
		}
    }
    
	// -----------------------------------------------------------------------------------------------------
    public UpgradableData getUpgradedData(IUpgradableItem item, String optionalUpgradeName, int optionalLevel) {
		synchronized (_sync) {
	    	
	    	// Applies each owned upgrade aimed at this item at its owned level. The optional
	    	// upgrade is skipped in that pass and applied at optionalLevel instead. For example,
	    	// with damage owned at 2 and optionalLevel 3, the data shows level 3 while the profile
	    	// is unchanged. A lookup that fails is logged and skipped.
	    	UpgradableData data = item.getData(_exUpgrade);
			UpgradeData upd;
			
			if (_upgrades!=null) {
				for (ProfileUpgrade u : _upgrades) {
					try {
						upd = (UpgradeData)GameData.getData(u.name, GameData.T_UPGRADE);
						if (upd.object.get()==item) {
							if (optionalUpgradeName==null || !u.name.equals(optionalUpgradeName))
								upd.doChange(u.level, data);
						}
					}
					catch (Exception e) {
						Log.e("Profile", "Cannot upgrade", e);
					}
			    }
			}
			
			if (optionalUpgradeName!=null) {
				try {
					upd = (UpgradeData)GameData.getData(optionalUpgradeName, GameData.T_UPGRADE);
					if (upd.object.get()==item) {
						upd.doChange(optionalLevel, data);
					}
				}
				catch (Exception e) {
					Log.e("Profile", "Cannot upgrade", e);
				}
		    }
			
			return data;
		}
	}
    
	// -----------------------------------------------------------------------------------------------------
    public UpgradableData getUpgradedData(IUpgradableItem item) {
    	return getUpgradedData(item, null, 0);
    }

    
	// -----------------------------------------------------------------------------------------------------
    public int getUpgradeLevel(String upgradeName) {
		synchronized (_sync) {
			int result = 0;
			try {
				// An unknown upgrade name is logged and reported as level 0.
				UpgradeData upd = (UpgradeData)GameData.getData(upgradeName, GameData.T_UPGRADE);
				result = getUpgradeLevel(upd);
			}
			catch (Exception e) {
				Log.e("Profile", "Upgrade not found: " + upgradeName, e);
			}
			return result;
		}
    }
    
	// -----------------------------------------------------------------------------------------------------
    public int getUpgradeLevel(UpgradeData upgrade) {
		synchronized (_sync) {
			int result = 0;
			// A single upgrade that costs 0 or less counts as owned at level 1 even if it is not
			// in the list. Any other upgrade that is not listed is level 0.
			if (upgrade instanceof UpgradeSingle && ((UpgradeSingle)upgrade).cost <= 0) {
				result = 1;
			}
			else {
				if (_upgrades!=null) {
					String name = upgrade.name;
					for (ProfileUpgrade u : _upgrades) {
						if (name.equals(u.name)) {
							return u.level;
						}
					}
				}
			}
			return result;
		}
    }
    
	// -----------------------------------------------------------------------------------------------------
    public void onEnemyKilled(EnemyData enemy) {
		synchronized (_sync) {
			if (_achievments!=null) {
				// Each event method passes the event to every achievement under the lock. It does
				// nothing if afterLoad has not built the list yet.
				for (ProfileAchievment a : _achievments) {
					a.onEnemyKilled(enemy);
				}
			}
		}
    }
    
	// -----------------------------------------------------------------------------------------------------
    public void onItemUpgraded(UpgradeData upgrade, int level) {
		synchronized (_sync) {
			if (_achievments!=null) {
				for (ProfileAchievment a : _achievments) {
					a.onItemUpgraded(upgrade, level);
				}
			}
		}
    }
        
	// -----------------------------------------------------------------------------------------------------
    public void onAbilityUsed(AbilityData ability) {
		synchronized (_sync) {
			if (_achievments!=null) {
				for (ProfileAchievment a : _achievments) {
					a.onAbilityUsed(ability);
				}
			}
		}
    }

	// -----------------------------------------------------------------------------------------------------
    public void onMissionEnded() {
		synchronized (_sync) {
			if (_achievments!=null) {
				for (ProfileAchievment a : _achievments) {
					a.onMissionEnded();
				}
			}
		}
    }
    
	// -----------------------------------------------------------------------------------------------------
    public ProfileAchievment[] getAchievments() {
    	return _achievments;
    }
    
	// -----------------------------------------------------------------------------------------------------
    public ProfileAchievment checkAchievments() {
		synchronized (_sync) {
			if (_achievments!=null) {
				for (ProfileAchievment a : _achievments) {
					// Returns the first achievement, in list order, that reports it can advance,
					// or null if none do.
					if (a.canAdvance(this)) {
						return a;
					}
				}
			}
			return null;
		}
    }

    
	// -----------------------------------------------------------------------------------------------------
    public void doUpgrade(String upgradeName, int level) {
		synchronized (_sync) {
	    	// Finds the entry by name or appends a new one with level 0, copying the array one
	    	// slot larger.
	    	ProfileUpgrade u = null;
	    	if (_upgrades!=null) { 
		    	for (ProfileUpgrade ui : _upgrades) {
		    		if (upgradeName.equals(ui.name)) {
		    			u = ui;
		    			break;
		    		}
		    	}
	    	}
	    	if (u==null) {
	    		// add upgrade
	    		u = new ProfileUpgrade();
	    		u.name = upgradeName;
	    		if (_upgrades==null) {
		    		_upgrades = new ProfileUpgrade[1];	    			
		    		_upgrades[0] = u;
	    		}
	    		else {
	    			ProfileUpgrade[] old = _upgrades;
		    		_upgrades = new ProfileUpgrade[old.length + 1];
		    		System.arraycopy(old, 0, _upgrades, 0, old.length);
		    		_upgrades[old.length] = u;
	    		}
	    	}
	    	// Never lowers a level: with level 3 owned, doUpgrade(name, 1) keeps 3.
	    	u.level = Math.max(u.level, level);

			try {
				UpgradeData upd = (UpgradeData)GameData.getData(upgradeName, GameData.T_UPGRADE);
				// Achievements receive the requested level, not the stored maximum.
				onItemUpgraded(upd, level);
			}
			catch (Exception e) {
				Log.e("Profile", "Cannot find upgrade data", e);
			}
		}
    }
    
    // -----------------------------------------------------------------------------------------------------
    public static String makeFileName(int id) {
		// For example, id 0 gives "profile_0.user".
		return "profile_" + id + ".user";
    }

    
	// -----------------------------------------------------------------------------------------------------
	public void save() {		
		// Any failure, including a null stream, is caught and logged, so callers are not told
		// whether the save worked. _difficulty and _exUpgrade must already be set, which afterLoad
		// or createNew ensures.
		synchronized (_sync) {
			String fileName = makeFileName(_id);
			try (OutputStream out = Globals.writeExternalFile(fileName)) {
				if (out==null)
					throw new Exception("Cannot open file for write");
				OutputStreamWriter writer = new OutputStreamWriter(out, "UTF-8");
				
				writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
				
				writer.write("<Profile class=\"com.calrovik.baseDefender.Profile\">\n");
				
				writer.write("\t<i__id>" + _id + "</i__id>\n");
				writer.write("\t<i__gold>" + _gold + "</i__gold>\n");
				writer.write("\t<i__silver>" + _silver + "</i__silver>\n");
				writer.write("\t<i__currentLevel>" + _currentLevel + "</i__currentLevel>\n");
				writer.write("\t<b__visitedUpgrades>" + _visitedUpgrades + "</b__visitedUpgrades>\n");
				writer.write("\t<b__visitedRate>" + _visitedRate + "</b__visitedRate>\n");
				writer.write("\t<ref__difficulty>" + _difficulty.getName() + "</ref__difficulty>\n");

				writer.write("\t<_exUpgrade class=\"com.calrovik.baseDefender.gameData.upgrades.ExtraUpgrade\">\n");
				_exUpgrade.save(writer);
				writer.write("\t</_exUpgrade>\n");
				
				// The upgrades and achievements sections are left out entirely while their arrays
				// are null.
				if (_upgrades!=null) {
					writer.write("\t<_upgrades class=\"[com.calrovik.baseDefender.ProfileUpgrade]\">\n");
					for (ProfileUpgrade u : _upgrades) {
						writer.write("\t\t<ProfileUpgrade class=\"com.calrovik.baseDefender.ProfileUpgrade\">\n");
						writer.write("\t\t\t<s_name>" + u.name + "</s_name>\n");
						writer.write("\t\t\t<i_level>" + u.level + "</i_level>\n");
						writer.write("\t\t</ProfileUpgrade>\n");
					}					
					writer.write("\t</_upgrades>\n");
				}
				
				if (_achievments!=null) {
					writer.write("\t<_achievments class=\"[com.calrovik.baseDefender.achievments.ProfileAchievment]\">\n");
					for (ProfileAchievment a : _achievments) {
						a.save(writer);
					}					
					writer.write("\t</_achievments>\n");
				}
				
				writer.write("\t\t<i64__lastDayVisited>" + _lastDayVisited + "</i64__lastDayVisited>\n");
				writer.write("\t<i__currentDaysNumber>" + _currentDaysNumber + "</i__currentDaysNumber>\n");
				
				writer.write("</Profile>\n");
				
				// The writer itself is never closed. Try-with-resources closes only the underlying
				// stream, so this flush is what pushes the buffered characters out before that
				// close.
				writer.flush();
				
				Log.i("Profile", "profile saved to '" + fileName + "'");
				
			} catch (Exception e) {
				Log.e("Profile", "Cannot save profile to file '" + fileName + "': " + e.getMessage());
				e.printStackTrace();
			}
		}
	}	
    
}
