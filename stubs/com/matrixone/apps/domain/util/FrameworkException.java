// Stand-in for the ENOVIA platform, written for this project.
package com.matrixone.apps.domain.util;

import matrix.util.MatrixException;

/** An error reported by the application framework. */
public class FrameworkException extends MatrixException {

	/** Creates the exception with its message. */
	public FrameworkException(String message) {
		super(message);
	}
}
