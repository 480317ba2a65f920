/*
 * XML serializer hook for DataRef fields. beginParse claims only elements named ref_ followed by a
 * field name, and stores that name without the prefix. For any other element it returns null.
 * endParse builds a DataRef from the element text with GameData.T_AUTODETECT and rethrows any
 * failure as a SerializationException that carries the text and the cause.
 */
package com.calrovik.baseDefender.gameData.serialization;

import com.calrovik.baseDefender.gameData.DataRef;
import com.calrovik.baseDefender.gameData.GameData;
import com.calrovik.baseDefender.serialization.IClassFinder;
import com.calrovik.baseDefender.serialization.ISerializer;
import com.calrovik.baseDefender.serialization.ParserObjectInfo;
import com.calrovik.baseDefender.serialization.SerializationException;

import org.xml.sax.Attributes;

public class Serializer_DataRef implements ISerializer {

	@Override
	public ParserObjectInfo beginParse(String elemName, Attributes a, IClassFinder cf) {
		ParserObjectInfo oi = null;
		if ( elemName.startsWith("ref_") ) {
			oi = new ParserObjectInfo();
			oi.val = null;
			// For example, an element named ref_bullet sets fieldName to bullet.
			oi.fieldName = elemName.substring(4);
		}
		return oi;
	}

	@Override
	public void endParse(String text, ParserObjectInfo oi) throws SerializationException {
		try {
			oi.val = new DataRef(text, GameData.T_AUTODETECT);
		}
		catch ( Exception e ) {
			throw new SerializationException("Error loading data ref from '" + text + "': " + e.getMessage(), e);		
		}
	}

	@Override
	public Class<?> getItemClass(ParserObjectInfo oi) {
		return DataRef.class;
	}
}
