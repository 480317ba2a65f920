package com.calrovik.baseDefender.windows;

/**
 * Интерфейс для окон, отображающихся как диалог
 */
public interface ISysDialog {
	
	/**
	 * Результат "Потверждение"
	 */
	public static final int RESULT_OK = 1;
	/**
	 * Результат "Отмена"
	 */
	public static final int RESULT_CANCEL = 0;
	
	/**
	 * Установка листнера на закрытие диалога
	 */
	public void setResultListener(IDialogResultListener listener);
	
}
