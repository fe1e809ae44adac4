// Stand-in for the ENOVIA platform, written for this project.
package com.matrixone.apps.domain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import com.matrixone.apps.domain.util.FrameworkException;
import com.matrixone.apps.domain.util.MapList;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.Context;
import matrix.db.Database;
import matrix.util.StringList;

/** A business object of the context's database, reached by its id. */
public class DomainObject {
	/** Select keys of getInfo and of the rows of findObjects / getRelatedObjects. */
	public static final String SELECT_ID = "id", SELECT_TYPE = "type", SELECT_NAME = "name",
			SELECT_DESCRIPTION = "description";
	private static final Pattern ID = Pattern.compile("\\d+\\.\\d+\\.\\d+\\.\\d+");
	private static final StringList DEFAULT_SELECTS = new StringList();
	static {
		DEFAULT_SELECTS.add(SELECT_ID);
		DEFAULT_SELECTS.add(SELECT_TYPE);
		DEFAULT_SELECTS.add(SELECT_NAME);
	}
	private final String id;

	private DomainObject(String id) {
		this.id = id;
	}

	/** The object of that id (its existence is not checked). */
	public static DomainObject newInstance(Context context, String id) throws FrameworkException {
		return new DomainObject(id);
	}

	/** Creates a new object. */
	public static DomainObject createObject(Context context, String type, String name) throws FrameworkException {
		if (type == null || type.isEmpty() || name == null)
			throw new FrameworkException("An object needs a type and a name");
		return new DomainObject(context.getDatabase().create(type, name).id);
	}

	/** The object id. */
	public String getObjectId() {
		return id;
	}

	/** Whether the id is well formed and names an object of the database. */
	public boolean exists(Context context) {
		return id != null && ID.matcher(id).matches() && context.getDatabase().get(id) != null;
	}

	private Database.Bus bus(Context context) throws FrameworkException {
		Database.Bus bus = context.getDatabase().get(id);
		if (bus == null)
			throw new FrameworkException("No business object with id '" + id + "'");
		return bus;
	}

	private static String select(Database.Bus bus, String select) throws FrameworkException {
		switch (String.valueOf(select)) {
		case SELECT_ID: return bus.id;
		case SELECT_TYPE: return bus.type;
		case SELECT_NAME: return bus.name;
		case SELECT_DESCRIPTION: return bus.description;
		case "originated": return String.valueOf(bus.originated);
		default:
			if (select.startsWith("attribute[") && select.endsWith("]"))
				return first(bus.attributes.get(select.substring(10, select.length() - 1)));
			throw new FrameworkException("Unknown select '" + select + "'");
		}
	}

	private static String first(List<String> values) {
		return values == null || values.isEmpty() ? "" : values.get(0);
	}

	/** One select: id, type, name, description, originated (epoch ms) or attribute[NAME] (first value). */
	public String getInfo(Context context, String select) throws FrameworkException {
		return select(bus(context), select);
	}

	/** The first value of the attribute, "" when absent. */
	public String getAttributeValue(Context context, String name) throws FrameworkException {
		return first(bus(context).attributes.get(name));
	}

	/** Sets the attribute to one value. */
	public void setAttributeValue(Context context, String name, String value) throws FrameworkException {
		List<String> values = new ArrayList<>();
		values.add(value == null ? "" : value);
		bus(context).attributes.put(name, values);
	}

	/** All values of the attribute (an empty list when absent). */
	public Attribute getAttributeValues(Context context, String name) throws FrameworkException {
		StringList values = new StringList();
		List<String> held = bus(context).attributes.get(name);
		if (held != null)
			values.addAll(held);
		return new Attribute(new AttributeType(name), values);
	}

	/** Sets each attribute to its list of values. */
	public void setAttributeValues(Context context, AttributeList attributes) throws FrameworkException {
		Database.Bus bus = bus(context);
		for (Attribute attribute : attributes)
			bus.attributes.put(attribute.getName(), new ArrayList<>(attribute.getValueList()));
	}

	/** Those of the named attributes that the object holds, with their values. */
	public AttributeList getAttributes(Context context, StringList names) throws FrameworkException {
		Database.Bus bus = bus(context);
		AttributeList attributes = new AttributeList();
		for (String name : names)
			if (bus.attributes.containsKey(name))
				attributes.add(getAttributeValues(context, name));
		return attributes;
	}

	/** Renames the object. */
	public void setName(Context context, String name) throws FrameworkException {
		bus(context).name = name;
	}

	/** Sets the description. */
	public void setDescription(Context context, String description) throws FrameworkException {
		bus(context).description = description == null ? "" : description;
	}

	/** Connects this object to another one; returns the relationship id. */
	public String connectTo(Context context, String relType, DomainObject to) throws FrameworkException {
		bus(context);
		to.bus(context);
		return context.getDatabase().connect(relType, id, to.id).id;
	}

	/** Removes the relationships of that type from this object to the other one. */
	public void disconnect(Context context, String relType, DomainObject to) throws FrameworkException {
		bus(context);
		context.getDatabase().relationships()
				.removeIf(r -> r.type.equals(relType) && r.from.equals(id) && r.to.equals(to.id));
	}

	/** Removes the object and all its relationships. */
	public void deleteObject(Context context) throws FrameworkException {
		bus(context);
		context.getDatabase().delete(id);
	}

	/** A new object of the same type, description and attributes, without relationships. */
	public DomainObject cloneObject(Context context, String newName) throws FrameworkException {
		Database.Bus bus = bus(context);
		Database.Bus copy = context.getDatabase().create(bus.type, newName);
		copy.description = bus.description;
		bus.attributes.forEach((name, values) -> copy.attributes.put(name, new ArrayList<>(values)));
		return new DomainObject(copy.id);
	}

	/** Expands the object breadth first (level 0: all levels); rows hold the selects, level, relationship, id[connection]. */
	@SuppressWarnings("unchecked")
	public MapList getRelatedObjects(Context context, String relPattern, String typePattern, StringList objectSelects,
			StringList relSelects, boolean getTo, boolean getFrom, short recurseToLevel, String objectWhere,
			String relWhere, int limit) throws FrameworkException {
		noWhere(objectWhere);
		noWhere(relWhere);
		bus(context);
		Database db = context.getDatabase();
		MapList rows = new MapList();
		Set<String> seen = new HashSet<>();
		seen.add(id);
		List<String> current = List.of(id);
		for (int level = 1; !current.isEmpty() && (recurseToLevel <= 0 || level <= recurseToLevel); level++) {
			List<String> next = new ArrayList<>();
			for (String from : current)
				for (Database.Rel rel : db.relationships()) {
					String other = getFrom && rel.from.equals(from) ? rel.to : getTo && rel.to.equals(from) ? rel.from : null;
					if (other == null || seen.contains(other) || !matches(relPattern, rel.type))
						continue;
					Database.Bus bus = db.get(other);
					if (!matches(typePattern, bus.type))
						continue;
					seen.add(other);
					next.add(other);
					Map<String, String> row = row(bus, objectSelects);
					row.put("level", String.valueOf(level));
					row.put("relationship", rel.type);
					row.put("id[connection]", rel.id);
					rows.add(row);
					if (limit > 0 && rows.size() >= limit)
						return rows;
				}
			current = next;
		}
		return rows;
	}

	/** The objects of a matching type and name (`*` wildcards), in creation order, one row of selects each. */
	@SuppressWarnings("unchecked")
	public static MapList findObjects(Context context, String typePattern, String namePattern, String where,
			StringList selects) throws FrameworkException {
		noWhere(where);
		MapList rows = new MapList();
		for (Database.Bus bus : context.getDatabase().objects())
			if (matches(typePattern, bus.type) && glob(namePattern, bus.name))
				rows.add(row(bus, selects));
		return rows;
	}

	/**
	 * Any where clause that is not blank throws here, unlike ENOVIA, which evaluates it to filter
	 * the objects.
	 */
	private static void noWhere(String where) throws FrameworkException {
		if (where != null && !where.trim().isEmpty())
			throw new FrameworkException("Where clauses are not supported: " + where);
	}

	private static Map<String, String> row(Database.Bus bus, StringList selects) throws FrameworkException {
		Map<String, String> row = new HashMap<>();
		for (String select : selects == null ? DEFAULT_SELECTS : selects)
			row.put(select, select(bus, select));
		return row;
	}

	/** A pattern: null, "*", or a comma-separated list of names (each may hold `*` wildcards). */
	private static boolean matches(String pattern, String value) {
		if (pattern == null)
			return true;
		for (String item : pattern.split(","))
			if (glob(item.trim(), value))
				return true;
		return false;
	}

	private static boolean glob(String pattern, String value) {
		if (pattern == null || pattern.equals("*"))
			return true;
		StringBuilder regex = new StringBuilder();
		for (String part : pattern.split("\\*", -1))
			regex.append(regex.length() == 0 ? "" : ".*").append(Pattern.quote(part));
		return value != null && value.matches(regex.toString());
	}
}
