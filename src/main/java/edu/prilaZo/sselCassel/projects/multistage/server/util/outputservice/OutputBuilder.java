/*
 * Contract for producing formatted output, either by streaming it to an OutputStream or by
 * returning it as one String.
 */
package edu.prilaZo.sselCassel.projects.multistage.server.util.outputservice;

import java.io.IOException;
import java.io.OutputStream;

public interface OutputBuilder
{
	public void formatOutput(OutputStream output)
		throws IOException, BadOutputFormatException;

	public String formatOutput()
		throws BadOutputFormatException;
}
