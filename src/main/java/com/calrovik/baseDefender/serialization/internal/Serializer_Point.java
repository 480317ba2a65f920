/*
 * Builds an integer Point from the x and y attributes of an element named with an "ip2_" prefix.
 * Four characters are stripped, so "ip2_pos" gives field "pos". The value is complete at element
 * start, so endParse only rejects text content and getItemClass reports Point.
 */
package com.calrovik.baseDefender.serialization.internal;

import android.graphics.Point;

import com.calrovik.baseDefender.serialization.IClassFinder;
import com.calrovik.baseDefender.serialization.ISerializer;
import com.calrovik.baseDefender.serialization.ParserObjectInfo;
import com.calrovik.baseDefender.serialization.SerializationException;
import com.calrovik.baseDefender.serialization.Utils;

import org.xml.sax.Attributes;

public class Serializer_Point implements ISerializer
{
	@Override
	public ParserObjectInfo beginParse(String localName, Attributes attrs, IClassFinder classFinder)
	{
		if (!localName.startsWith("ip2_"))
			return null;

		int x = Utils.readAttrInt("x", attrs);
		int y = Utils.readAttrInt("y", attrs);

		ParserObjectInfo result = new ParserObjectInfo();
		result.val = new Point(x, y);
		result.fieldName = localName.substring(4);
		return result;
	}

	@Override
	public void endParse(String contentStr, ParserObjectInfo info) throws SerializationException
	{
		// The text is not trimmed, so any text inside the element fails, including whitespace.
		if (contentStr.length() > 0)
			throw new SerializationException("Invalid chars: '" + contentStr + "'");
	}

    @Override
    public Class<?> getItemClass(ParserObjectInfo info)
    {
        return Point.class;
    }
}
