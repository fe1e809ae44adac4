// Stand-in for the ENOVIA platform, written for this project.
package matrix.db;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;
import java.util.Base64;

/** Packs the arguments of a program call into a String array and back. */
public final class JPO {

	private JPO() {
	}

	/** The object (Serializable) Java-serialised, Base64, as a one-element array. */
	public static String[] packArgs(Object args) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(args);
		} catch (IOException e) {
			throw new UncheckedIOException("Cannot pack the arguments", e);
		}
		return new String[] { Base64.getEncoder().encodeToString(bytes.toByteArray()) };
	}

	/** The object packed by {@link #packArgs}; null for no arguments. */
	public static Object unpackArgs(String[] args) throws Exception {
		if (args == null || args.length == 0 || args[0] == null)
			return null;
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(args[0])))) {
			return in.readObject();
		}
	}
}
