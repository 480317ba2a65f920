/*
 * Carries the sender and the integer id used to pick handlers in EventDispatcher.
 */
package com.calrovik.baseDefender.utils;

public class Event{
	public Object sender;
	public int id;
	
	public Event(Object sender,int id){
		this.sender = sender;
		this.id = id;
	}
}
