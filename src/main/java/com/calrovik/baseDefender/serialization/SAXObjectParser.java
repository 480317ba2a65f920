/*
 * SAX handler that builds objects from XML using a stack of open elements. startElement asks each
 * serializer in turn to claim the element and pushes the result; characters gathers text;
 * endElement pops the element, lets its serializer build the value from that text, then adds it to
 * a parent array or sets the parent's field of the same name by reflection. The first element
 * becomes the root and may list class namespaces for classByName. Failures are rethrown as
 * SerializationException carrying the element path and stack trace.
 */
package com.calrovik.baseDefender.serialization;

import android.util.Log;

import com.calrovik.baseDefender.Globals;
import com.calrovik.baseDefender.utils.Localized;
import com.calrovik.baseDefender.utils.Reflection;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SAXObjectParser extends DefaultHandler implements IClassFinder 
{
	private ParserObjectInfo _root;
	/**
	 * Cleared at every start and end tag, so an element's text is only what follows its last child
	 * element, or all of it if it has none.
	 */
	private StringBuilder _charBuffer;
	private ArrayList<ISerializer> _serializers;
	private Stack<ParserObjectInfo> _stack;
	/**
	 * Package prefixes from the root's namespace attribute, tried in order when a bare class name
	 * does not load.
	 */
	private String[] _classNamespaces;
	private boolean _verbose;
	private String _fileName;
	
	public SAXObjectParser(ArrayList<ISerializer> serializers, boolean verbose, String fileName) 
	{
		_serializers = serializers;
		_verbose = verbose;
		_fileName = fileName;
	}

	private String _getCurrentPath()
    {
    	StringBuilder sb = new StringBuilder();
    	sb.append(_fileName);
    	// Walks the stack from bottom to top, so the path reads fileName/field(Type)/field(Type[])
    	// from the root down.
    	for (ParserObjectInfo obj : _stack) {
    		sb.append("/");
    		sb.append(obj.fieldName);

    		// The parentheses stay empty when the serializer reports no class.
    		Class<?> rtClass = obj.serializer.getItemClass(obj);
    		sb.append("(");    		
        	if (rtClass != null)
        	{
	    		sb.append(rtClass.getSimpleName());
	    		if (obj.isArray()) 
	    			sb.append("[]");
        	}
    		sb.append(")");				
    	}
    	
    	return sb.toString();
    }
	
	private String _makeItemError(String currentFieldName, Throwable e)
	{
    	StringBuilder sb = new StringBuilder();
    	sb.append(_getCurrentPath());
    	
		if (currentFieldName != null) {
			sb.append("/"); 
			sb.append(currentFieldName);
		}

		// The message holds the path, the exception's simple class name and message, then one
		// tab-indented stack frame per line.
		sb.append("\n");	
		sb.append("[");
		sb.append(e.getClass().getSimpleName());
		sb.append("]");
		if (e.getMessage() != null) {
			sb.append(" - ");
			sb.append(e.getMessage());
		}
		sb.append("\n");		

		StackTraceElement[] stTrace = e.getStackTrace();
		for (StackTraceElement st : stTrace)
		{
			sb.append("\n");
			sb.append("\t");
			sb.append(st.toString());
		}			
		return sb.toString();
	}
	
	private void _throwItemError(String currentFieldName, Throwable e)
	{
		String error = _makeItemError(currentFieldName, e);
		if (_verbose) {
			Log.e("serializer", "There is an exception:\n" + error);
		}
		
		// Logged only in verbose mode but always thrown.
		throw new SerializationException(error, e);
	}
	
	public void characters(char[] ch, int start, int length) throws SAXException 
	{		
		super.characters(ch, start, length);
		// SAX may deliver one run of text in several calls, so the pieces are appended.
		_charBuffer.append(ch, start, length);
	}
	
	public Class<?> classByName(String className)
	{
		Class<?> classObj;
		try {		
			// The name is tried as given, then with each namespace prefix in order, returning the
			// first that loads or null: with namespaces "a.b;c" and name Unit it tries Unit,
			// a.b.Unit, c.Unit.
			classObj = Class.forName(className);
		}
		catch (ClassNotFoundException e) {
			if (_classNamespaces != null)
			{
				for (String namespace : _classNamespaces)
				{
					try {
						classObj = Class.forName(namespace + "." + className);
						
						// Class found!
						return classObj;
					}
					catch (ClassNotFoundException ex) {}
				}
			}
			
			classObj = null;
		}
		return classObj;
	}

	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);

		if (_verbose) {
			Log.i("serializer", "endElement '" + localName + "' - BEGIN");
			Log.i("serializer", "    item: " + _getCurrentPath());
		}

		ParserObjectInfo endedObj = null, parentObj = null;
		try
		{
			endedObj = _stack.pop();
			// With the ended element popped, its parent, if any, is now on top.
			if (!_stack.empty()) {
				parentObj = _stack.peek();
			}

			String val = _charBuffer.toString();
			_charBuffer.setLength(0);

			endedObj.serializer.endParse(val, endedObj);

			if (parentObj != null)
			{
				if (parentObj.isArray())
				{
					if (_verbose) {
						Log.i("serializer", "    adding item to array '" + parentObj.fieldName + "'");
					}

					// Array parents just collect values in document order; the field name is not
					// used.
					parentObj.arrayItems.add(endedObj.val);
				}
				else
				{
					if (_verbose) {
						Log.i("serializer", "    assigning item to '" + parentObj.fieldName + "." + endedObj.fieldName + "'");
					}

					Field field = Reflection.getField(parentObj.val.getClass(), endedObj.fieldName);
					// setAccessible lets private fields be set.
					field.setAccessible(true);


					Localized localAnnot = field.getAnnotation(Localized.class);
					// Only String values headed for fields marked @Localized are localized.
					if (localAnnot != null && endedObj.val.getClass() == String.class)
					{
						try {
							endedObj.val = Globals.localizeEx((String)endedObj.val);
						}
						catch (Exception e) {
							// A localization failure is logged and kept in Globals.lastLocError
							// but is not fatal; the raw string is assigned instead.
							String excDesc = _makeItemError(endedObj != null ? endedObj.fieldName : null, e);
							Log.w("serializer", excDesc);
							Globals.lastLocError = excDesc;
						}
					}

					field.set(parentObj.val, endedObj.val);
				}
			}
		}
		catch (Exception e)
		{
			// The path here covers only the still-open parents, so the ended element's name is
			// appended to it.
			_throwItemError(endedObj != null ? endedObj.fieldName : null, e);
		}

		if (_verbose) {
			Log.i("serializer", "endElement '" + localName + "' - END");
		}
	}
	
	public Object getRoot()
	{
		return _root == null ? null : _root.val;
	}
	
	public void startDocument() throws SAXException {
		_root = null;
		// Stack, buffer and root are reset at the start of each document.
		_stack = new Stack<ParserObjectInfo>();		
		_charBuffer = new StringBuilder();
		
		super.startDocument();
	}

	public void startElement(String uri, String localName, String qName,
							 Attributes attrs) throws SAXException {
		super.startElement(uri, localName, qName, attrs);

		if (_verbose) {
			Log.i("serializer", "startElement '" + localName + "' - BEGIN");
			Log.i("serializer", "    parent: " + _getCurrentPath());
		}

		if (_root == null)
		{
			// Only the root element's namespace attribute is read; its value is split on
			// semicolons, and an empty value leaves no namespaces.
			int nsAttrIndex = attrs.getIndex("namespace");
			if (nsAttrIndex >= 0)
			{
				String classNamespaces = attrs.getValue(nsAttrIndex);
				if (_verbose) {
					Log.i("serializer", "    Namespaces: " + classNamespaces);
				}
				if (classNamespaces.length() > 0)
					_classNamespaces = classNamespaces.split("\\;");
			}
		}

		_charBuffer.setLength(0);

		ParserObjectInfo startedObj = null;

		try
		{
			// The first serializer returning non-null claims the element; the rest are not asked.
			for(ISerializer serial : _serializers)
			{
				startedObj = serial.beginParse(localName, attrs, this);
				if (startedObj == null) continue;

				if (_verbose) {
					Log.i("serializer", "    SELECTED: '" + serial.getClass().getSimpleName() + "'");
				}

				startedObj.serializer = serial;
				break;
			}

			// No serializer accepted the element, so the error lists its attributes as name=value
			// pairs.
			if (startedObj == null) {
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < attrs.getLength(); i++) {
					if (sb.length() != 0) sb.append(" ");

					sb.append(attrs.getLocalName(i));
					sb.append("=");
					sb.append(attrs.getValue(i));
				}
				throw new SerializationException("Cannot find serializer for XML item " + localName + " attributes=" + sb.toString());
			}

			// Every element needs a field name, since parents look their fields up by it and error
			// paths show it.
			if (startedObj.fieldName == null)
				throw new SerializationException("fieldName is not assigned by " + startedObj.serializer.getClass().getName());
		}
		catch (Exception e)
		{
			_throwItemError(localName, e);
		}

		// Reached only without an error, because _throwItemError always throws.
		_stack.add(startedObj);

		if (_root == null)
		{
			if (_verbose) {
				Log.i("serializer", "    set as ROOT object");
			}
			_root = startedObj;
		}

		if (_verbose) {
			Log.i("serializer", "startElement '" + localName + "' - END");
		}
	}
}
