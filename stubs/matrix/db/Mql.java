// Stand-in for the ENOVIA platform, written for this project: the command line (like the server's MQL).
package matrix.db;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.matrixone.apps.domain.DomainObject;
import com.matrixone.apps.domain.util.MapList;

import matrix.util.StringList;

/** One command per call on the database file named by the system property matrix.db (default enovia.db). */
public final class Mql {
	private static final String USAGE = "usage: add bus TYPE NAME [ATTRIBUTE VALUE]... | connect bus FROMID RELTYPE TOID"
			+ " | print bus ID | execute program PROGRAM -method METHOD [JSON] [EXTRA]...";

	private Mql() {
	}

	/** Runs one command and prints its result; on error prints one line to stderr and exits 1. */
	public static void main(String[] args) {
		try {
			System.out.println(run(new Context(System.getProperty("matrix.db", "enovia.db")), args));
		} catch (Throwable e) {
			Throwable cause = e instanceof InvocationTargetException && e.getCause() != null ? e.getCause() : e;
			String message = cause.getMessage() == null ? cause.toString() : cause.getMessage();
			System.err.println("Error: " + message.replaceAll("\\s*\\R\\s*", " "));
			System.exit(1);
		}
	}

	/** Runs one command on the context's database and returns what it prints. */
	public static String run(Context context, String[] a) throws Exception {
		String command = a.length > 1 ? a[0] + " " + a[1] : "";
		// An object made here has only a type and a name, with no revision, policy or vault, which
		// the server's add bus command requires; the arguments after the name are read as pairs,
		// with a description pair setting the description and every other pair adding a value to
		// that attribute.
		if (command.equals("add bus") && a.length >= 4 && a.length % 2 == 0) {
			DomainObject object = DomainObject.createObject(context, a[2], a[3]);
			Map<String, StringList> values = new LinkedHashMap<>();
			for (int i = 4; i < a.length; i += 2)
				if (a[i].equals("description"))
					object.setDescription(context, a[i + 1]);
				else
					values.computeIfAbsent(a[i], k -> new StringList()).add(a[i + 1]);
			AttributeList attributes = new AttributeList();
			values.forEach((name, list) -> attributes.add(new Attribute(new AttributeType(name), list)));
			object.setAttributeValues(context, attributes);
			context.commit();
			return object.getObjectId();
		}
		if (command.equals("connect bus") && a.length == 5) {
			String id = DomainObject.newInstance(context, a[2]).connectTo(context, a[3], DomainObject.newInstance(context, a[4]));
			context.commit();
			return id;
		}
		if (command.equals("print bus") && a.length == 3)
			return print(context.getDatabase(), a[2]);
		if (command.equals("execute program") && a.length >= 5 && a[3].equals("-method"))
			return execute(context, a);
		throw new IllegalArgumentException(USAGE);
	}

	private static String print(Database db, String id) {
		Database.Bus bus = db.get(id);
		if (bus == null)
			throw new IllegalArgumentException("No business object with id '" + id + "'");
		StringBuilder out = new StringBuilder("business object " + bus.type + " " + bus.name + "\n");
		out.append("  id = ").append(bus.id).append("\n  description = ").append(bus.description);
		bus.attributes.forEach((name, values) -> values.forEach(v -> out.append("\n  attribute[" + name + "] = " + v)));
		for (Database.Rel rel : db.relationships()) {
			boolean from = rel.from.equals(id);
			if (!from && !rel.to.equals(id))
				continue;
			Database.Bus other = db.get(from ? rel.to : rel.from);
			out.append(from ? "\n  from[" : "\n  to[").append(rel.type).append(from ? "] -> " : "] <- ")
					.append(other.id).append(" ").append(other.type).append(" ").append(other.name)
					.append(" (relationship ").append(rel.id).append(")");
		}
		return out.toString();
	}

	private static String execute(Context context, String[] a) throws Exception {
		boolean json = a.length > 5 && a[5].trim().startsWith("{");
		Object map = json ? convert(new JSONObject(a[5])) : new HashMap<String, Object>();
		int first = json ? 6 : 5;
		Class<?> program;
		try {
			program = Class.forName(a[2] + "_mxJPO");
		} catch (ClassNotFoundException e) {
			throw new ClassNotFoundException("No program " + a[2] + " (class " + a[2] + "_mxJPO)");
		}
		String[] packed = JPO.packArgs(map);
		Object instance;
		try {
			instance = program.getConstructor(Context.class, String[].class).newInstance(context, packed);
		} catch (NoSuchMethodException e) {
			instance = program.getConstructor().newInstance();
		}
		int extras = a.length - first;
		for (Method method : program.getMethods()) {
			Class<?>[] types = method.getParameterTypes();
			if (!method.getName().equals(a[4]) || types.length != 2 + extras || types[0] != Context.class
					|| types[1] != String[].class)
				continue;
			Object[] values = new Object[types.length];
			values[0] = context;
			values[1] = packed;
			for (int i = 0; i < extras; i++)
				values[2 + i] = argument(types[2 + i], a[first + i]);
			Object result = method.invoke(instance, values);
			context.commit();
			return result == null ? "null" : result instanceof String ? (String) result : String.valueOf(toJson(result));
		}
		throw new NoSuchMethodException("No public method " + a[4] + "(Context, String[]" + ", String".repeat(extras)
				+ ") in " + program.getName());
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Object argument(Class<?> type, String value) {
		if (type == String.class)
			return value;
		if (type.isEnum())
			return Enum.valueOf((Class<Enum>) type, value);
		throw new IllegalArgumentException("Cannot pass an argument of type " + type.getName());
	}

	/** JSON to the host's argument values: objects to HashMap, arrays of objects to MapList, other arrays to String[], scalars to String. */
	@SuppressWarnings("unchecked")
	private static Object convert(Object value) {
		if (value instanceof JSONObject) {
			JSONObject object = (JSONObject) value;
			HashMap<String, Object> map = new HashMap<>();
			for (String key : object.keySet())
				map.put(key, convert(object.get(key)));
			return map;
		}
		if (value instanceof JSONArray) {
			JSONArray array = (JSONArray) value;
			boolean rows = !array.isEmpty();
			for (Object item : array)
				rows &= item instanceof JSONObject;
			if (rows) {
				MapList list = new MapList();
				for (Object item : array)
					list.add(convert(item));
				return list;
			}
			String[] strings = new String[array.length()];
			for (int i = 0; i < strings.length; i++)
				strings[i] = (String) convert(array.get(i));
			return strings;
		}
		return value == JSONObject.NULL ? null : String.valueOf(value);
	}

	/** A result as JSON: collections and arrays to arrays, maps to objects, other objects by their getters. */
	private static Object toJson(Object value) {
		if (value == null)
			return JSONObject.NULL;
		if (value instanceof String || value instanceof Boolean || value instanceof Number)
			return value;
		if (value instanceof Map) {
			JSONObject object = new JSONObject();
			((Map<?, ?>) value).forEach((k, v) -> object.put(String.valueOf(k), toJson(v)));
			return object;
		}
		if (value instanceof Collection) {
			JSONArray array = new JSONArray();
			((Collection<?>) value).forEach(item -> array.put(toJson(item)));
			return array;
		}
		if (value.getClass().isArray()) {
			JSONArray array = new JSONArray();
			for (int i = 0; i < Array.getLength(value); i++)
				array.put(toJson(Array.get(value, i)));
			return array;
		}
		return new JSONObject(value);
	}
}
