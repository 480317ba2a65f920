package com.calrovik.baseDefender.gameData;

/**
 * Implemented by MessageData, so a level's wave list can mix messages with other entries.
 */
public interface IWaveData {  //a wave or an event, generic for simplicity
}
