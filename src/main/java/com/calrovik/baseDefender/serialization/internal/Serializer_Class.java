/*
 * Creates an object of a named class when an element carries an unbracketed class attribute,
 * calling the class's public no-argument constructor at element start. The new instance goes into
 * info.val straight away, endParse does nothing, and getItemClass reports the instance's runtime
 * class.
 */
package com.calrovik.baseDefender.serialization.internal;

import com.calrovik.baseDefender.serialization.IClassFinder;
import com.calrovik.baseDefender.serialization.ISerializer;
import com.calrovik.baseDefender.serialization.ParserObjectInfo;
import com.calrovik.baseDefender.serialization.SerializationException;

import java.lang.reflect.Constructor;

import org.xml.sax.Attributes;

public class Serializer_Class implements ISerializer
{
	@Override
	public ParserObjectInfo beginParse(String localName, Attributes attrs, IClassFinder classFinder)
	{
		final int classIndex = attrs.getIndex("class");
		if (classIndex < 0)
			return null;

		final String clsName = attrs.getValue(classIndex);
		// Bracketed names such as "[int]" describe arrays and are declined here, mirroring the
		// check in Serializer_Array.
		if (clsName.startsWith("[") && clsName.endsWith("]"))
			return null;
		Class<?> cls = classFinder.classByName(clsName);
		if (cls == null)
			throw new SerializationException("Cannot find class '"+clsName+"'");

		Object newObj = null;
		try {
			// getConstructor finds only a public no-argument constructor. A missing constructor
			// and a constructor that throws both end in the same SerializationException.
			Constructor<?> constructor = cls.getConstructor();
			if (constructor != null)
				newObj = constructor.newInstance();
		} catch (Exception e) {
			throw new SerializationException("Cannot invoke default constructor for class '"+cls.getName()+"'");
		}

		ParserObjectInfo result = new ParserObjectInfo();
		result.val = newObj;
		result.fieldName = localName;
		return result;
	}

	@Override
	public void endParse(String contentStr, ParserObjectInfo info) throws SerializationException
	{

	}

    @Override
    public Class<?> getItemClass(ParserObjectInfo info)
    {
        return info.val.getClass();
    }
}
