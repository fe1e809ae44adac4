// Stand-in for the ENOVIA platform, written for this project.
package matrix.util;

/** An error reported by the platform. */
public class MatrixException extends Exception {

	/** Creates the exception with its message. */
	public MatrixException(String message) {
		super(message);
	}
}
