/*
 * Keeps the player's saved profiles in a fixed array of slots and tracks which one is current.
 * load() reads each slot's file through ObjectReader and leaves the slot null when the file is
 * absent or fails to parse. create(), select() and delete() then change the slots and the current
 * pointer. Enemy-killed and ability-used events are subscribed in the constructor and forwarded
 * only to the current profile, so they are dropped while none is selected.
 */
package com.calrovik.baseDefender;

import android.util.Log;

import com.calrovik.baseDefender.gameData.AbilityData;
import com.calrovik.baseDefender.gameData.serialization.Serializer_DataRef;
import com.calrovik.baseDefender.serialization.ObjectReader;
import com.calrovik.baseDefender.utils.Event;
import com.calrovik.baseDefender.world.Enemy;

import java.io.InputStream;

/**
 * Профили игрока: три слота, текущий профиль
 */
public class ProfileManager {
	public static final int NUM_PROFILES = 3;

	private Profile[] _profiles = new Profile[NUM_PROFILES];
	private Profile _current;

	public ProfileManager() {
		// The handler is passed by method name, so the two private methods below must keep these
		// exact names.
		Globals.events.addHandler(Globals.EVENT_ENEMY_KILLED, this, "_onEnemyKilled", false);
		Globals.events.addHandler(Globals.EVENT_ABILITY_USED, this, "_onAbilityUsed", false);
	}

	private void _onEnemyKilled(Event e) {
		// Reads _current once into a local so the null check and the call use the same reference.
		Profile p = _current;
		if (p != null)
			p.onEnemyKilled(((Enemy) e.sender).getData());
	}

	private void _onAbilityUsed(Event e) {
		Profile p = _current;
		if (p != null)
			p.onAbilityUsed((AbilityData) e.sender);
	}

	private Profile _read(int id) {
		InputStream in = Globals.readExternalFile(Profile.makeFileName(id), false);
		// A null stream means the slot has no file, and the slot stays empty.
		if (in == null)
			return null;
		try {
			ObjectReader reader = new ObjectReader(false);
			reader.register(new Serializer_DataRef());
			Profile p = (Profile) reader.read(in, Profile.makeFileName(id));
			// afterLoad runs only after a successful read; any exception from reading or from
			// afterLoad is logged and the slot gets null.
			p.afterLoad();
			return p;
		} catch (Exception e) {
			Log.e("ProfileManager", "Cannot load profile #" + id, e);
			return null;
		} finally {
			try {
				in.close();
			} catch (Exception e) {
			}
		}
	}

	public void load() {
		for (int i = 0; i < NUM_PROFILES; i++)
			_profiles[i] = _read(i);
		// Reloading clears the selection, so select() must be called again after load().
		_current = null;
	}

	public boolean exists(int id) {
		return get(id) != null;
	}

	public Profile get(int id) {
		// Out-of-range ids give null instead of throwing, so exists() and select() return false
		// for them.
		return (id >= 0 && id < NUM_PROFILES) ? _profiles[id] : null;
	}

	public void create(int id) {
		try {
			Profile p = new Profile(id);
			p.createNew();
			p.save();
			// The profile is stored in its slot only after save() returns; on failure the error is
			// logged and the slot keeps its previous value.
			_profiles[id] = p;
		} catch (Exception e) {
			Log.e("ProfileManager", "Cannot create profile #" + id, e);
		}
	}

	public boolean select(int id) {
		_current = get(id);
		return _current != null;
	}

	public void unselect() {
		_current = null;
	}

	public Profile getCurrent() {
		return _current;
	}

	public void saveCurrent() {
		if (_current != null)
			_current.save();
	}

	public void delete(int id) {
		if (get(id) == null)
			return;
		// Clearing the current pointer first keeps events and saveCurrent() from reaching the
		// deleted profile.
		if (_current == _profiles[id])
			_current = null;
		_profiles[id] = null;
		Globals.deleteExternalFile(Profile.makeFileName(id));
	}
}
