/*
 * Resolves a class name read from the data to a Class object; the SAX parser passes itself as this
 * finder.
 */
package com.calrovik.baseDefender.serialization;

public interface IClassFinder 
{
    Class<?> classByName(String className);	
}
