/*
 * Handles one kind of XML element: beginParse claims an element by returning non-null info,
 * endParse builds the value from the element's text, and getItemClass reports its type for error
 * paths.
 */
package com.calrovik.baseDefender.serialization;

import org.xml.sax.Attributes;

public interface ISerializer 
{
	ParserObjectInfo beginParse(String name, Attributes attributes, IClassFinder classFinder);
	void endParse(String value, ParserObjectInfo objectInfo) throws SerializationException;
	Class<?> getItemClass(ParserObjectInfo objectInfo);
}
