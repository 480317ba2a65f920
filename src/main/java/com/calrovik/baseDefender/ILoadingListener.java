package com.calrovik.baseDefender;

/**
 * Интерфейс оповещения о прогрессе загрузки
 */
public interface ILoadingListener {
	/** Открытие еще одной вложенной операции */
	public void push(int steps);

	/** Сообщает что одна операция выполнена */
	public void oneStep();

	/** Закрытие вложенной операции */
	public void pop();
}
