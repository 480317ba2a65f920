package com.calrovik.baseDefender.windows;

/**
 * Интерфейс для получения результата окна
 */
public interface IDialogResultListener {
	
	/**
	 * Вызывает, когда окно закрыто с результатом
	 * @param result Результат (@see {@link ISysDialog#RESULT_OK ISysDialog.RESULT_*})
	 */
	public void onDialog(int result);
}
