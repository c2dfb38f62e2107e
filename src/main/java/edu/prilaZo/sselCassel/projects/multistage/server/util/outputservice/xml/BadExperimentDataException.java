/*
 * Subtype of BadOutputFormatException for experiment data that cannot be formatted; a handler
 * catching the parent type also catches this one.
 */
package edu.prilaZo.sselCassel.projects.multistage.server.util.outputservice.xml;

import edu.prilaZo.sselCassel.projects.multistage.server.util.outputservice.BadOutputFormatException;

public class BadExperimentDataException extends BadOutputFormatException
{
	public BadExperimentDataException()
	{
		super();
	}

	public BadExperimentDataException(String msg)
	{
		super(msg);
	}
}
