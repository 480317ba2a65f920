package com.calrovik.baseDefender.windows;

import com.calrovik.baseDefender.gameData.DrawableId;
import com.calrovik.baseDefender.level.LevelPlayer;
import com.calrovik.baseDefender.world.GameWorld;
import com.calrovik.baseDefender.world.PlayerTurret;

/**
 * Интерфейс для игрового HUD - поведение для игры
 */
public interface IGameHUD {

	/**
	 * Реакция на обновления игры
	 * @param elapsed Время прошедшее после последнего обновления
	 * @param turret Турель игрока
	 * @param world Текущий уровень игры
	 * @param player Информация о прохождении уровня игроком
	 */
	void updateHUD(float elapsed, PlayerTurret turret, GameWorld world,	LevelPlayer player);

	/**
	 * Отображает сообщение на экране в игре
	 * @param message Строка сообщения
	 * @param time Время, через которое сообщение должно исчезнуть
	 */
	void showMessage(String message, float time);
	
	/**
	 * Отображает обучающее сообщение
	 * @param textId Id локализованного сообщения
	 * @param imageId Id изображения, которое отоюражается в сообщении
	 */
	void showTutorial(String textId, DrawableId imageId);

	/**
	 * @return true, если есть сообщение, которое сейчас отображается на экране
	 */
	boolean isMessageVisible();

	/**
	 * Скрывает в данный момент отображаемое сообщение
	 */
	void hideMessage();
}
