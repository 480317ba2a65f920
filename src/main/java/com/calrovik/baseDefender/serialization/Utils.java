/*
 * Helpers for serializers: a strict boolean parser, and readers that fetch a required attribute
 * and parse it as a float or int. A missing attribute or bad value becomes a
 * SerializationException, which the attribute readers throw without declaring, so it is unchecked.
 */
package com.calrovik.baseDefender.serialization;

import org.xml.sax.Attributes;

public final class Utils
{
	public static boolean parseBoolean(String value) throws SerializationException
	{
		final boolean result;
		final String str = value.trim();
		// Surrounding whitespace is ignored, but only these spellings count: true, TRUE, True, t
		// and 1, or the matching false forms; "tRue" or "yes" throw.
		if (str.equals("true") || str.equals("TRUE") || str.equals("True") || str.equals("t") || str.equals("1")) {
			result = true;
		}
		else if (str.equals("false") || str.equals("FALSE") || str.equals("False") || str.equals("f") || str.equals("0")) {
			result = false;
		}
		else {
			throw new SerializationException("Boolean: Cannot parse value: '" + str + "'");
		}
		
		return result;
	}
	
	public static float readAttrFloat(String attrName, Attributes attrs)
	{
		int index = attrs.getIndex(attrName);
		
		if (index < 0)
			throw new SerializationException("Cannot find attribute: '" + attrName + "'");
		
		String rawVal = attrs.getValue(index);
		try {
			// The value is trimmed before parsing, while the error message shows it untrimmed.
			return Float.parseFloat(rawVal.trim());
		}
		catch (NumberFormatException e) {
			throw new SerializationException("Float: Cannot parse value '"+rawVal+"' for attribute '"+attrName+"'");
		}
	}
	
	public static int readAttrInt(String attrName, Attributes attrs)
	{
		int index = attrs.getIndex(attrName);
		
		if (index < 0)
			throw new SerializationException("Cannot find attribute: '" + attrName + "'");
				
		String rawVal = attrs.getValue(index);
		try {
			return Integer.parseInt(rawVal.trim());
		}
		catch (NumberFormatException e) {
			throw new SerializationException("Int: Cannot parse value '"+rawVal+"' for attribute '"+attrName+"'");
		}
	}
}
