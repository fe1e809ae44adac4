// Stand-in for the ENOVIA platform, written for this project.
package matrix.db;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

/** The business objects and relationships of one database, in creation order (stand-in plumbing). */
public class Database implements Serializable {
	private static final long serialVersionUID = 1L;

	/** A business object. */
	public static final class Bus implements Serializable {
		private static final long serialVersionUID = 1L;
		public final String id;
		public final String type;
		public String name;
		public String description = "";
		public final long originated = System.currentTimeMillis();
		/** Attribute name to its values, in insertion order. */
		public final LinkedHashMap<String, List<String>> attributes = new LinkedHashMap<>();

		Bus(String id, String type, String name) {
			this.id = id;
			this.type = type;
			this.name = name;
		}
	}

	/** A relationship from one business object to another. */
	public static final class Rel implements Serializable {
		private static final long serialVersionUID = 1L;
		public final String id, type, from, to;

		Rel(String id, String type, String from, String to) {
			this.id = id;
			this.type = type;
			this.from = from;
			this.to = to;
		}
	}

	private final LinkedHashMap<String, Bus> objects = new LinkedHashMap<>();
	private final List<Rel> relationships = new ArrayList<>();
	private long sequence;

	private String newId() {
		sequence++;
		return "12345.6789." + (sequence / 10000 + 1) + "." + (sequence % 10000);
	}

	/** Creates a business object. */
	public Bus create(String type, String name) {
		Bus bus = new Bus(newId(), type, name);
		objects.put(bus.id, bus);
		return bus;
	}

	/** The business object of that id, null if none. */
	public Bus get(String id) {
		return id == null ? null : objects.get(id);
	}

	/** All business objects, in creation order. */
	public Collection<Bus> objects() {
		return objects.values();
	}

	/** All relationships, in creation order (the live list). */
	public List<Rel> relationships() {
		return relationships;
	}

	/** Creates a relationship. */
	public Rel connect(String type, String from, String to) {
		Rel rel = new Rel(newId(), type, from, to);
		relationships.add(rel);
		return rel;
	}

	/** Removes a business object and all its relationships. */
	public void delete(String id) {
		objects.remove(id);
		relationships.removeIf(r -> r.from.equals(id) || r.to.equals(id));
	}

	/** Reads the database kept in a file. */
	public static Database read(File file) {
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
			return (Database) in.readObject();
		} catch (IOException | ClassNotFoundException | ClassCastException e) {
			throw new IllegalStateException("Cannot read the database " + file + ": " + e.getMessage(), e);
		}
	}

	/** Writes the database to a file (through a temporary file, then renamed). */
	public void write(File file) {
		File tmp = new File(file.getAbsoluteFile().getParentFile(), file.getName() + ".tmp");
		try {
			try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(tmp))) {
				out.writeObject(this);
			}
			Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			throw new UncheckedIOException("Cannot write the database " + file, e);
		}
	}
}
