package com.calrovik.baseDefender.windows;

/**
 * Интреейс для окон с выбором способностей и улучшений
 */
public interface IUpgradeList {

	/**
	 * Вызывается когда пользователь хочет приобрести улучшение
	 * @param item Данные об улучшении
	 */
	public void doSelectUpgrade(UpgradeItem item);
	
}
