/*
 * Turns an element whose class attribute is a bracketed item type, such as "[int]", into a Java
 * array of that component type. beginParse resolves the component class and opens an empty item
 * list. Items are appended to info.arrayItems between the two calls, and endParse copies them into
 * an array of exactly that size, stored in info.val.
 */
package com.calrovik.baseDefender.serialization.internal;

import com.calrovik.baseDefender.serialization.IClassFinder;
import com.calrovik.baseDefender.serialization.ISerializer;
import com.calrovik.baseDefender.serialization.ParserObjectInfo;
import com.calrovik.baseDefender.serialization.SerializationException;

import java.lang.reflect.Array;
import java.util.ArrayList;

import org.xml.sax.Attributes;

public class Serializer_Array implements ISerializer
{
	@Override
	public ParserObjectInfo beginParse(String localName, Attributes attrs, IClassFinder classFinder)
	{
		final int classIndex = attrs.getIndex("class");
		if (classIndex < 0)
			return null;

		final String arrayItemClsName = attrs.getValue(classIndex);
		// Only bracketed names are handled here: "[float]" is accepted and stripped to "float",
		// while a bare "float" returns null, which is the opposite of the check in
		// Serializer_Class.
		if (!arrayItemClsName.startsWith("[") || !arrayItemClsName.endsWith("]"))
			return null;
		String arrayItemClassName_clean = arrayItemClsName.substring(1, arrayItemClsName.length()-1);

		Class<?> arrayItemCls = null;
		// A few lowercase aliases map to primitive or String component types. Any other name is
		// resolved through classFinder, and a null result ends in SerializationException.
		if (arrayItemClassName_clean.equals("int") || arrayItemClassName_clean.equals("integer"))
			arrayItemCls = int.class;
		else if (arrayItemClassName_clean.equals("long") || arrayItemClassName_clean.equals("i64"))
			arrayItemCls = long.class;
		else if (arrayItemClassName_clean.equals("float"))
			arrayItemCls = float.class;
		else if (arrayItemClassName_clean.equals("boolean") || arrayItemClassName_clean.equals("bool"))
			arrayItemCls = boolean.class;
		else if (arrayItemClassName_clean.equals("string"))
			arrayItemCls = String.class;
		else
			// generic object
			arrayItemCls = classFinder.classByName(arrayItemClassName_clean);

		if (arrayItemCls == null)
			throw new SerializationException("Cannot find class for array '"+arrayItemClassName_clean+"'");

		ParserObjectInfo result = new ParserObjectInfo();
		result.val = null;
		result.fieldName = localName;
		result.arrayItemClass = arrayItemCls;
		result.arrayItems = new ArrayList<Object>();
		return result;
	}

	@Override
	public void endParse(String contentStr, ParserObjectInfo info) throws SerializationException
	{
		// Array.set unwraps boxed items for primitive component types, so an Integer item fills an
		// int[] slot. An item of the wrong type raises an exception, which is rethrown with the
		// expected class name and the actual one.
		info.val = ( Array.newInstance(info.arrayItemClass, info.arrayItems.size()) );
		for (int i=0; i<info.arrayItems.size(); i++)
		{
			try
			{
				Array.set(info.val, i, info.arrayItems.get(i));
			}
			catch (Exception e)
			{
				e.printStackTrace();
				throw new SerializationException("Array item type mismatch: expected '"+info.arrayItemClass.getName()+"' but current is '"+info.arrayItems.get(i).getClass().getName()+"'");
			}
		}
	}

    @Override
    public Class<?> getItemClass(ParserObjectInfo info)
    {
        return info.arrayItemClass;
    }
}
