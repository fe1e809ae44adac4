// Stand-in for the Knowledgeware services of the ENOVIA platform, written for this project.
package com.dassault_systemes.parameter_interfaces;

/** Thrown when a call does not apply to a parameter. */
public class PLMParamUnsupportedException extends Exception {
	private static final long serialVersionUID = 1L;

	/** An exception with that message. */
	public PLMParamUnsupportedException(String message) {
		super(message);
	}
}
