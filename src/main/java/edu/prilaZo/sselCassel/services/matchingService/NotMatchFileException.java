package edu.prilaZo.sselCassel.services.matchingService;

/**
 * The NotMatchFileException is thrown when a file cannot be parsed
 * into a MatchFile object
 *
 */
public class NotMatchFileException extends Exception {

	/**
	 * Constructs a <code>NotMatchFileException</code> without a detailed message.
	 */
	public NotMatchFileException() {
	}

	/**
	  * Constructs a <code>NotMatchFileException</code> with a detailed message.
	  * @param s the detail message.
	  */
	public NotMatchFileException(String s) {
		// The message appears in readMatchFile's log line through the exception's string form.
		super(s);
	}

}
