/*
 * Finds a field or method by name on a class or on any of its superclasses and makes it
 * accessible.
 */
package com.calrovik.baseDefender.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Looks up declared (also private or inherited) members and makes them accessible */
public final class Reflection {

	public static Field getField(Class<?> cls, String name) throws NoSuchFieldException {
		// getDeclaredField sees the members of one class only, so each superclass is tried in
		// turn. The first match, nearest the given class, wins.
		for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
			}
		}
		throw new NoSuchFieldException(cls.getName() + "." + name);
	}

	public static Method getMethod(Class<?> cls, String name, Class<?>... params) throws NoSuchMethodException {
		for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
			try {
				// Parameter types must match the declared signature exactly.
				Method m = c.getDeclaredMethod(name, params);
				m.setAccessible(true);
				return m;
			} catch (NoSuchMethodException e) {
			}
		}
		// Thrown only after every class up to the top of the hierarchy has been searched.
		throw new NoSuchMethodException(cls.getName() + "." + name);
	}
}
