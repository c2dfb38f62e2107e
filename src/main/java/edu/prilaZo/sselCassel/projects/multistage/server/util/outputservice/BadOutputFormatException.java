/*
 * Checked exception for output that cannot be put into the requested format, with an optional
 * message.
 */
package edu.prilaZo.sselCassel.projects.multistage.server.util.outputservice;

public class BadOutputFormatException extends Exception
{
	public BadOutputFormatException()
	{
		super();
	}

	public BadOutputFormatException(String msg)
	{
		super(msg);
	}
}
