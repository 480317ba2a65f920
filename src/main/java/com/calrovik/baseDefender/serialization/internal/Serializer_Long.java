/*
 * Parses the text of an element named with an "i64_" prefix into a Long. The four-character prefix
 * is stripped, so "i64_score" gives field "score". The value is parsed in endParse, not at element
 * start.
 */
package com.calrovik.baseDefender.serialization.internal;

import com.calrovik.baseDefender.serialization.IClassFinder;
import com.calrovik.baseDefender.serialization.ISerializer;
import com.calrovik.baseDefender.serialization.ParserObjectInfo;
import com.calrovik.baseDefender.serialization.SerializationException;

import org.xml.sax.Attributes;

public class Serializer_Long implements ISerializer
{
	@Override
	public ParserObjectInfo beginParse(String localName, Attributes attrs, IClassFinder classFinder)
	{
		if (!localName.startsWith("i64_"))
			return null;

		ParserObjectInfo result = new ParserObjectInfo();
		result.val = null;
		result.fieldName = localName.substring(4);
		return result;
	}

	@Override
	public void endParse(String contentStr, ParserObjectInfo info) throws SerializationException
	{
        // parseLong accepts values past the int range, such as "3000000000". Non-numeric trimmed
        // text is wrapped in SerializationException together with its cause.
        try { info.val = Long.parseLong(contentStr.trim()); } catch (NumberFormatException e) { throw new SerializationException("Long: Cannot parse value: '"+contentStr+"'", e); }
	}

    @Override
    public Class<?> getItemClass(ParserObjectInfo info)
    {
        return Long.class;
    }
}
