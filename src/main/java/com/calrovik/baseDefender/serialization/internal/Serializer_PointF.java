/*
 * Builds a float PointF from the x and y attributes of an element named with a "p2_" prefix. Three
 * characters are stripped, so "p2_target" gives field "target". The point is built in beginParse,
 * and endParse only checks that the element holds no text.
 */
package com.calrovik.baseDefender.serialization.internal;

import android.graphics.PointF;

import com.calrovik.baseDefender.serialization.IClassFinder;
import com.calrovik.baseDefender.serialization.ISerializer;
import com.calrovik.baseDefender.serialization.ParserObjectInfo;
import com.calrovik.baseDefender.serialization.SerializationException;
import com.calrovik.baseDefender.serialization.Utils;

import org.xml.sax.Attributes;

public class Serializer_PointF implements ISerializer
{
	@Override
	public ParserObjectInfo beginParse(String localName, Attributes attrs, IClassFinder classFinder)
	{
		if (!localName.startsWith("p2_"))
			return null;

		// Coordinates go through Utils.readAttrFloat rather than the int reads used in
		// Serializer_Point, so both values are read as floats.
		float x = Utils.readAttrFloat("x", attrs);
		float y = Utils.readAttrFloat("y", attrs);

		ParserObjectInfo result = new ParserObjectInfo();
		result.val = new PointF(x, y);
		result.fieldName = localName.substring(3);
		return result;
	}

	@Override
	public void endParse(String contentStr, ParserObjectInfo info) throws SerializationException
	{
		if (contentStr.length() > 0)
			throw new SerializationException("Invalid chars: '"+contentStr+"'");
	}

    @Override
    public Class<?> getItemClass(ParserObjectInfo info)
    {
        return PointF.class;
    }
}
