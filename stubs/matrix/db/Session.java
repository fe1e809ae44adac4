// Stand-in for the ENOVIA platform, written for this project.
package matrix.db;

/** The user session of a context. */
public class Session {

	/** The session's language: always "en". */
	public String getLanguage() {
		return "en";
	}
}
