/*
 * Builds a Rect from the integer attributes x, y, w and h of an element named with an "r_" prefix,
 * turning width and height into inclusive right and bottom edges. The value is ready at element
 * start, so endParse only rejects text content.
 */
package com.calrovik.baseDefender.serialization.internal;

import android.graphics.Rect;

import com.calrovik.baseDefender.serialization.IClassFinder;
import com.calrovik.baseDefender.serialization.ISerializer;
import com.calrovik.baseDefender.serialization.ParserObjectInfo;
import com.calrovik.baseDefender.serialization.SerializationException;
import com.calrovik.baseDefender.serialization.Utils;

import org.xml.sax.Attributes;

public class Serializer_Rect implements ISerializer
{

	@Override
	public ParserObjectInfo beginParse(String localName, Attributes attrs, IClassFinder classFinder)
	{
		if (!localName.startsWith("r_"))
			return null;

		int x = Utils.readAttrInt("x", attrs);
		int y = Utils.readAttrInt("y", attrs);
		int w = Utils.readAttrInt("w", attrs);
		int h = Utils.readAttrInt("h", attrs);

		ParserObjectInfo result = new ParserObjectInfo();
		// The right edge is x+w-1, so x=10 and w=5 give right 14. With w=0 the result 9 is clamped
		// to x, so right is never less than left, and the same holds for bottom and top.
		result.val = new Rect(x, y, Math.max(x, x+w-1), Math.max(y, y+h-1));
		result.fieldName = localName.substring(2);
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
        return Rect.class;
    }
}
