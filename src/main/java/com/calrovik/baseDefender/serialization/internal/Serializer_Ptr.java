/*
 * Reads a single object reference from an element that has both a "ptr_" name prefix and a class
 * attribute, so "ptr_target" targets field "target". It reuses the array fields of
 * ParserObjectInfo: arrayItemClass holds the expected class and arrayItems collects the items.
 * endParse accepts at most one item as the value.
 */
package com.calrovik.baseDefender.serialization.internal;

import com.calrovik.baseDefender.serialization.IClassFinder;
import com.calrovik.baseDefender.serialization.ISerializer;
import com.calrovik.baseDefender.serialization.ParserObjectInfo;
import com.calrovik.baseDefender.serialization.SerializationException;

import java.util.ArrayList;

import org.xml.sax.Attributes;

public class Serializer_Ptr implements ISerializer
{
	@Override
	public ParserObjectInfo beginParse(String localName, Attributes attrs, IClassFinder classFinder)
	{
		if (!localName.startsWith("ptr_"))
			return null;

		final int classIndex = attrs.getIndex("class");
		if (classIndex < 0)
			return null;
		final String clsName = attrs.getValue(classIndex);

		Class<?> cls = classFinder.classByName(clsName);
		if (cls == null)
			throw new SerializationException("Cannot find class for ptr '"+clsName+"'");

		ParserObjectInfo result = new ParserObjectInfo();
		result.val = null;
		result.fieldName = localName.substring(4);
		result.arrayItemClass = cls;
		result.arrayItems = new ArrayList<Object>();
		return result;
	}

	@Override
	public void endParse(String contentStr, ParserObjectInfo info) throws SerializationException
	{
		// An empty list leaves info.val null, so an absent pointer reads as null. Two or more
		// items are an error.
		if (info.arrayItems.size() == 0)
			return;

		if (info.arrayItems.size() > 1)
			throw new SerializationException("Too many items for ptr!");

		info.val = info.arrayItems.get(0);
	}

    @Override
    public Class<?> getItemClass(ParserObjectInfo info)
    {
        return info.arrayItemClass;
    }
}
