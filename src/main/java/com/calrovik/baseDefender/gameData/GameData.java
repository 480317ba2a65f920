/*
 * Static registry of all named game records, loaded from XML files by init and looked up by name
 * and type. Each type has its own list, stored at its T_ constant minus one; level descriptions
 * and global settings are kept separately. init must run before getData or getDataList. It sets
 * the initialized flag before the final resolve step, so any DataRef built from then on resolves
 * itself on construction. deinit drops the lists and the package name and clears the flag.
 */
package com.calrovik.baseDefender.gameData;

import com.calrovik.baseDefender.Globals;
import com.calrovik.baseDefender.ILoadingListener;
import com.calrovik.baseDefender.gameData.serialization.Serializer_DataRef;
import com.calrovik.baseDefender.gameData.serialization.Serializer_DrawableId;
import com.calrovik.baseDefender.gameData.serialization.Serializer_SoundId;
import com.calrovik.baseDefender.serialization.ObjectReader;

import java.util.ArrayList;
import java.util.Arrays;

public final class GameData {
  /**
   * Passed to getData to search every type in order, from T_BULLET up to T_DIFFICULTY.
   */
  public static final int       T_AUTODETECT    = -1;

  public static final int       T_BULLET        = 1;
  public static final int       T_EXPLOSION     = 2;
  public static final int       T_ENEMY         = 3;
  public static final int       T_PLAYER_TURRET = 4;
  public static final int       T_BUILDING      = 5;
  public static final int       T_UPGRADE       = 6;
  public static final int       T_ABILITY       = 7;
  public static final int       T_ACHIEVMENT    = 8;
  public static final int       T_BASE          = 9;
  public static final int       T_DIFFICULTY    = 10;

  /**
   * Number of T_ constants and also the length of _objects, since type N is stored at index N-1.
   */
  private static final int      _NUM_TYPES      = 10;

  public static final String    MONEY_SILVER    = "Silver";
  public static final String    MONEY_GOLD      = "Gold";

  private static GameGlobalsData _globals       = null;

  private static boolean        _isInitialized  = false;
  private static String         _packageName;
  private static LevelDesc[]    _levels;

  /**
   * One list per type, filled by init; null before init and after deinit.
   */
  private static ArrayList<? extends NamedData> _objects[];

  /**
   * Reads an array from the named XML file and copies it into a new ArrayList; the unchecked cast
   * assumes the file holds records of the caller's type.
   */
  private static final <T extends NamedData> ArrayList<T> _readData(ObjectReader reader, String fileName) throws Exception {
    return new ArrayList<T>(Arrays.asList((T[])Globals.readXMLFile(fileName, reader)));
  }

  public static final void deinit() {
    _objects = null;
    _packageName = null;
    _isInitialized = false;
  }

  public static final NamedData getData(String name, int type) throws Exception {
    // Searching all types returns the first match, so a name shared by a bullet and an enemy
    // resolves to the bullet.
    if(type == T_AUTODETECT) {  //search all types
      for(int iType = 0; iType < _NUM_TYPES; iType += 1) {
        NamedData ret = getData(name, iType + 1);
        if(ret != null)
          return ret;
      }
      return null;
    }

    // Only 1 to 10 are valid; for example type 3 (T_ENEMY) reads _objects[2].
    if(type <= 0 || type > _NUM_TYPES)
      throw new Exception("Unknown type #" + type + " while searching '" + name + "'");    //unhandled type

    ArrayList<? extends NamedData> vec = _objects[type - 1];

    final int len = vec.size();
    // Linear scan: with duplicate names the first in file order wins, and null means not found.
    for(int a = 0; a < len; ++a) {
      NamedData desc = vec.get(a);
      if(desc.name.equals(name)) {   //compare by value, not identity
        return desc;
      }
    }
    return null;
  }

  @SuppressWarnings("unchecked")
  public static final <T extends NamedData> ArrayList<T> getDataList(int type) {
    return (ArrayList<T>)_objects[type - 1];
  }

  public static GameGlobalsData getGlobals() {
    return _globals;
  }

  public static final LevelDesc[] getLevels() {
    return _levels;
  }

  public static String getPackageName() {
    return _packageName;
  }

  public static final void init(String packageName, ILoadingListener loadingListener) throws Exception {
    // Ten data files, the level list, the globals and the resolve pass make 13 steps, each
    // followed by one oneStep call between push and pop.
    final int STEPS = 13;
    loadingListener.push(STEPS);

    _packageName = packageName;

    // Unchecked generic array, because Java cannot directly create an array of a parameterized
    // type.
    _objects = new ArrayList[_NUM_TYPES];

    ObjectReader reader = new ObjectReader(false);

    // The reference serializers are registered before any file is read, so DataRef, DrawableId and
    // SoundId fields can be parsed.
    reader.register(new Serializer_DataRef());
    reader.register(new Serializer_DrawableId());
    reader.register(new Serializer_SoundId());

    _objects[T_PLAYER_TURRET - 1] = _readData(reader, "player");
    loadingListener.oneStep();

    _objects[T_ENEMY - 1] = _readData(reader, "enemies");
    loadingListener.oneStep();

    _objects[T_BULLET - 1] = _readData(reader, "bullets");
    loadingListener.oneStep();

    _objects[T_BUILDING - 1] = _readData(reader, "buildings");
    loadingListener.oneStep();

    _objects[T_EXPLOSION - 1] = _readData(reader, "explosions");
    loadingListener.oneStep();

    _objects[T_UPGRADE - 1] = _readData(reader, "upgrades");
    loadingListener.oneStep();

    _objects[T_ABILITY - 1] = _readData(reader, "abilities");
    loadingListener.oneStep();

    _objects[T_ACHIEVMENT - 1] = _readData(reader, "achievments");
    loadingListener.oneStep();

    _objects[T_BASE - 1] = _readData(reader, "base");
    loadingListener.oneStep();

    _objects[T_DIFFICULTY - 1] = _readData(reader, "difficulty");
    loadingListener.oneStep();

    _levels = (LevelDesc[])Globals.readXMLFile("level_list", reader);
    loadingListener.oneStep();

    _globals = (GameGlobalsData)Globals.readXMLFile("globals", reader);
    loadingListener.oneStep();

    // Set before resolving so that every DataRef constructed from here on resolves immediately in
    // its constructor.
    _isInitialized = true;

    ResourceResolver.doResolve();
    loadingListener.oneStep();

    loadingListener.pop();
  }

  public static boolean isInitialized() {
    return _isInitialized;
  }
}
