/*
 * Reads a colour from the integer attributes r, g, b and a of an element named with a "c_" prefix,
 * and packs it with Color.argb into one int stored in info.val. The value is ready at element
 * start, so endParse only checks that the element has no text, and getItemClass reports Integer.
 */
package com.calrovik.baseDefender.serialization.internal;

import android.graphics.Color;

import com.calrovik.baseDefender.serialization.IClassFinder;
import com.calrovik.baseDefender.serialization.ISerializer;
import com.calrovik.baseDefender.serialization.ParserObjectInfo;
import com.calrovik.baseDefender.serialization.SerializationException;
import com.calrovik.baseDefender.serialization.Utils;

import org.xml.sax.Attributes;

public class Serializer_Color implements ISerializer
{
	@Override
	public ParserObjectInfo beginParse(String localName, Attributes attrs, IClassFinder classFinder)
	{
		if (!localName.startsWith("c_"))
			return null;

		int r = Utils.readAttrInt("r", attrs);
		int g = Utils.readAttrInt("g", attrs);
		int b = Utils.readAttrInt("b", attrs);
		int a = Utils.readAttrInt("a", attrs);

		ParserObjectInfo result = new ParserObjectInfo();
		result.val = Color.argb(a, r, g, b);
		result.fieldName = localName.substring(2);
		return result;
	}

	@Override
	public void endParse(String contentStr, ParserObjectInfo info) throws SerializationException
	{
		// The text is not trimmed, so even whitespace inside the element is rejected.
		if (contentStr.length() > 0)
			throw new SerializationException("Invalid chars: '"+contentStr+"'");
	}

    @Override
    public Class<?> getItemClass(ParserObjectInfo info)
    {
        return Integer.class;
    }
}
