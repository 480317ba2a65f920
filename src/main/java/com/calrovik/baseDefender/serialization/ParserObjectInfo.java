/*
 * Parse state of one open XML element: its value, the field it fills in the parent, the serializer
 * that claimed it, and for arrays the items collected so far.
 */
package com.calrovik.baseDefender.serialization;

import java.util.ArrayList;

public class ParserObjectInfo 
{
	public Object val;
	public String fieldName;
	public ISerializer serializer;
	
	public ArrayList<Object> arrayItems;
	public Class<?> arrayItemClass;
	
	public boolean isArray()
	{
		return arrayItems != null;
	}
}
