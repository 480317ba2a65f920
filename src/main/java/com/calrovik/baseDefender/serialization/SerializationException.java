/*
 * Unchecked exception for serialization errors, with a message and an optional cause.
 */
package com.calrovik.baseDefender.serialization;

public class SerializationException extends RuntimeException
{
	public SerializationException(String message)
	{
		super(message);
	}

	public SerializationException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
