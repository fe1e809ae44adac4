// Stand-in for the ENOVIA platform, written for this project.
package matrix.db;

import java.io.File;
import java.util.Locale;

import matrix.util.MatrixException;

/** A connection to one database: in memory, or kept in a file that {@link #commit()} writes. */
public class Context {
	private final Database database;
	private final File file;
	private boolean transaction;

	/** Opens an empty in-memory database. */
	public Context() {
		database = new Database();
		file = null;
	}

	/** Opens the database kept in that file (empty if the file is missing). */
	public Context(String file) {
		this.file = new File(file);
		database = this.file.exists() ? Database.read(this.file) : new Database();
	}

	/** Starts a transaction. */
	public void start(boolean update) throws MatrixException {
		// The update flag is ignored and no undo state is kept, unlike ENOVIA, where a started
		// transaction can be aborted.
		transaction = true;
	}

	/** Whether a transaction was started and not committed. */
	public boolean isTransactionActive() {
		return transaction;
	}

	/** Ends the transaction and writes the database to its file (nothing to write in memory). */
	public void commit() throws MatrixException {
		transaction = false;
		if (file != null)
			database.write(file);
	}

	/** The user session. */
	public Session getSession() {
		return new Session();
	}

	/** The locale of the session's language. */
	public Locale getLocale() {
		return new Locale(getSession().getLanguage());
	}

	/** The database (stand-in plumbing). */
	public Database getDatabase() {
		return database;
	}
}
