/*
 * Turns an XML document into an object graph. A fixed list of element serializers is built at
 * construction and more may be added with register; each read runs a SAX parse whose handler asks
 * them in list order to claim each element, then returns the root element's value. Any parse or
 * serialization failure is printed and rethrown wrapped in a RuntimeException.
 */
package com.calrovik.baseDefender.serialization;

import com.calrovik.baseDefender.serialization.internal.Serializer_Array;
import com.calrovik.baseDefender.serialization.internal.Serializer_Boolean;
import com.calrovik.baseDefender.serialization.internal.Serializer_Class;
import com.calrovik.baseDefender.serialization.internal.Serializer_Color;
import com.calrovik.baseDefender.serialization.internal.Serializer_Float;
import com.calrovik.baseDefender.serialization.internal.Serializer_Int;
import com.calrovik.baseDefender.serialization.internal.Serializer_Long;
import com.calrovik.baseDefender.serialization.internal.Serializer_Point;
import com.calrovik.baseDefender.serialization.internal.Serializer_PointF;
import com.calrovik.baseDefender.serialization.internal.Serializer_Ptr;
import com.calrovik.baseDefender.serialization.internal.Serializer_Rect;
import com.calrovik.baseDefender.serialization.internal.Serializer_String;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class ObjectReader
{
	private ArrayList<ISerializer> _serializers = new ArrayList<ISerializer>();
	private boolean _verbose = false;
	
	public ObjectReader(boolean verbose) 
	{
		_verbose = verbose;
		// Order matters: the first serializer whose beginParse accepts an element wins, so
		// registered ones, added last, only get elements all of these refuse.
		_serializers.add(new Serializer_Array());
		_serializers.add(new Serializer_Ptr());
		_serializers.add(new Serializer_Class());
		_serializers.add(new Serializer_Int());		
		_serializers.add(new Serializer_Long());
		_serializers.add(new Serializer_Float());
		_serializers.add(new Serializer_Boolean());
		_serializers.add(new Serializer_String());
		_serializers.add(new Serializer_Point());
		_serializers.add(new Serializer_PointF());
		_serializers.add(new Serializer_Color());
		_serializers.add(new Serializer_Rect());
	}
	
	public Object read(InputStream input, String fileName)
	{
		SAXParserFactory factory = SAXParserFactory.newInstance();		
		factory.setNamespaceAware(true);
		try
		{
			// Turning off external entities keeps the parser from loading outside files or URLs
			// named in the document.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		}
		catch (Exception e)
		{
			// Parser does not support these features; keep its defaults
		}
	    try 
	    {
	    	SAXParser saxParser = factory.newSAXParser();	    	
	    	SAXObjectParser handler = new SAXObjectParser(_serializers, _verbose, fileName);
	    	saxParser.parse(input, handler);
	    	
	    	return handler.getRoot();
	    }
	    catch (Exception e)
	    {
	    	e.printStackTrace();
	    	// Callers get an unchecked exception whose cause is the original failure.
	    	throw new RuntimeException(e);
	    }		
	}
	
	public Object read(String xml, String fileName)
	{
		// Uses the platform default charset to turn the string into bytes.
		return read(new ByteArrayInputStream(xml.getBytes()), fileName);
	}
	
	public void register(ISerializer serializer)
	{
		// Check for duplicates
		for(ISerializer serial : _serializers)
		{
			// Duplicates are judged by class name, so another instance of an already listed
			// serializer class is ignored even if set up differently.
			if (serial.getClass().getName().equals(serializer.getClass().getName()))
				return;
		}
		
		_serializers.add(serializer);
	}
}
