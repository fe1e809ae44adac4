import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.PLMCheck;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.PLMProcessingGroup;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.PLMProfile;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.PLMProfileCheckInstance;
import com.matrixone.apps.domain.DomainObject;
import com.matrixone.apps.domain.util.MapList;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.StringList;

/**
 * An in-memory database seeded as other applications and the host seed it (objects through the
 * stand-in's DomainObject API), and the arguments packed as the server packs them.
 */
final class Seed {
	/**
	 * Every helper passes this one context, so objects made through one call are reached by the
	 * others through the same context.
	 */
	final Context ctx = new Context();

	/** A business object; attributes as name, value pairs (a name given twice holds a list). */
	String add(String type, String name, String... attributes) throws Exception {
		DomainObject object = DomainObject.createObject(ctx, type, name);
		Map<String, StringList> values = new LinkedHashMap<>();
		// Reads name, value pairs two at a time; an odd count makes attributes[i + 1] throw
		// ArrayIndexOutOfBoundsException. A repeated name adds to one StringList, and names keep
		// their first-seen order.
		for (int i = 0; i < attributes.length; i += 2)
			values.computeIfAbsent(attributes[i], k -> new StringList()).add(attributes[i + 1]);
		AttributeList list = new AttributeList();
		values.forEach((n, v) -> list.add(new Attribute(new AttributeType(n), v)));
		// All attributes are written in one call, after the object is created.
		object.setAttributeValues(ctx, list);
		return object.getObjectId();
	}

	void connect(String from, String relType, String to) throws Exception {
		DomainObject.newInstance(ctx, from).connectTo(ctx, relType, DomainObject.newInstance(ctx, to));
	}

	/** A rule set titled "NAME rules", under a parent rule set when one is given. */
	String ruleSet(String name, String parent) throws Exception {
		// The title is derived from the name, e.g. "Body" gives "Body rules".
		String id = add("PLMRuleSet", name, "V_Name", name + " rules");
		if (parent != null)
			connect(parent, "PLMRuleSet", id);
		return id;
	}

	/** A check of a rule set, on a part, titled "NAME title". */
	String check(String ruleSet, String name, String... attributes) throws Exception {
		String[] all = new String[attributes.length + 4];
		// The fixed pairs go first and the caller's follow, so a caller who passes V_Name again
		// gets a list of two values rather than a replacement. For example, check(rs, "C1") is
		// titled "C1 title".
		System.arraycopy(new String[] { "V_Name", name + " title", "PLMCheck_variables", "part:VPMReference" }, 0, all, 0, 4);
		System.arraycopy(attributes, 0, all, 4, attributes.length);
		String id = add("PLMCheck", name, all);
		connect(ruleSet, "PLMCheck", id);
		return id;
	}

	/** A parameter of a check. */
	String parameter(String check, String title, String dimension, String valuation, String... attributes) throws Exception {
		String[] all = new String[attributes.length + 6];
		// The three fixed pairs fill the first six slots, and the caller's pairs follow.
		System.arraycopy(new String[] { "PlmParameter_title", title, "PlmParameter_dimension", dimension, "PlmParameter_valuation", valuation }, 0, all, 0, 6);
		System.arraycopy(attributes, 0, all, 6, attributes.length);
		String id = add("PlmParameter", title, all);
		connect(check, "PLMParameter", id);
		return id;
	}

	/** An assessment result of a profile, on the context "Car". */
	String result(String profile, String name, String ok, String ko, String validation, String quality) throws Exception {
		// The counts and scores are stored as given, as text.
		String id = add("PLMAssessmentResult", name, "PLMAssessmentResult_context", "Car", "PLMAssessmentResult_totalOK", ok,
				"PLMAssessmentResult_totalKO", ko, "PLMAssessmentResult_validation", validation, "PLMAssessmentResult_quality", quality);
		connect(profile, "PLMAssessmentResult", id);
		return id;
	}

	/** A profile as the host's create form and createProfile make it, described "NAME rules". */
	String profile(String name) throws Exception {
		// The object must exist before createProfile runs, because its id reaches createProfile
		// through paramMap.objectId.
		String id = DomainObject.createObject(ctx, "PLMProfile", name).getObjectId();
		new emxProfileBase_mxJPO().createProfile(ctx, args("paramMap", map("objectId", id), "requestMap", map("attrDescription", name + " rules")));
		return id;
	}

	String group(String profile, int rank, String title) throws Exception {
		PLMProcessingGroup group = PLMProcessingGroup.createInstance(ctx, rank, title);
		open(profile).attachInstance(ctx, group);
		return group.getId(ctx);
	}

	/** An instance of a check taken from a rule set, in the group of that rank. */
	String instance(String profile, String check, String ruleSet, int rank) throws Exception {
		PLMCheck c = new PLMCheck(ctx, check);
		// The check is attached under its own name first, and is only then moved into the group of
		// that rank.
		PLMProfileCheckInstance instance = open(profile).attachCheckToProfile(ctx, c, ruleSet, c.getName(ctx));
		instance.setProcessingGroup(ctx, rank);
		return instance.getId(ctx);
	}

	/** The processing groups of a profile by rank, as "rank:title". */
	List<String> groups(String profile) throws Exception {
		List<String> groups = new ArrayList<>();
		for (PLMProcessingGroup group : open(profile).getAllProcessingGroup(ctx))
			groups.add(group.getPgId(ctx) + ":" + group.getTitle(ctx));
		return groups;
	}

	PLMProfile open(String profile) throws Exception {
		return PLMProfile.openProfile(ctx, profile);
	}

	PLMProfileCheckInstance inst(String id) {
		return PLMProfileCheckInstance.getInstance(ctx, id);
	}

	boolean exists(String id) throws Exception {
		return DomainObject.newInstance(ctx, id).exists(ctx);
	}

	String attr(String id, String name) throws Exception {
		return DomainObject.newInstance(ctx, id).getAttributeValue(ctx, name);
	}

	List<String> values(String id, String name) throws Exception {
		return DomainObject.newInstance(ctx, id).getAttributeValues(ctx, name).getValueList();
	}

	/** Table rows (id, type, name) of these objects, as the host passes an objectList. */
	MapList rows(String... ids) throws Exception {
		MapList rows = new MapList();
		for (String id : ids) {
			DomainObject object = DomainObject.newInstance(ctx, id);
			// The type and name are read from each object, one object at a time.
			rows.add(map("id", id, "type", object.getInfo(ctx, "type"), "name", object.getInfo(ctx, "name")));
		}
		return rows;
	}

	/** The ids of the objects of a type, in creation order. */
	List<String> find(String type) throws Exception {
		// The name pattern "*" matches every object of the type.
		return ids(DomainObject.findObjects(ctx, type, "*", null, null));
	}

	/** The ids of the rows (maps) of a list. */
	static List<String> ids(List<?> rows) {
		List<String> ids = new ArrayList<>();
		for (Object row : rows)
			ids.add((String) ((Map<?, ?>) row).get("id"));
		return ids;
	}

	/** The weight fields of the profile form: the default ranges and severities, and a model assessment. */
	static HashMap<String, Object> weightForm(String model) {
		// Indexed keys start at 0. There are two min entries and three label/color entries for
		// nbrrange "2", three values for nbrvalueweight "3", and four descriptions for
		// severitiesids "0,1,2,3".
		return map("modelAssementChoice", model, "nbrrange", "2", "min0", "10", "labell0", "Poor", "color0", "Red",
				"min1", "1", "labell1", "Fair", "color1", "Orange", "labell2", "Good", "color2", "Green",
				"nbrvalueweight", "3", "value0", "10", "desc0", "High", "value1", "5", "desc1", "Medium", "value2", "1", "desc2", "Low",
				"desc3", "None", "severitiesids", "0,1,2,3", "valueweightdefault", "1");
	}

	static HashMap<String, Object> map(Object... keysAndValues) {
		HashMap<String, Object> map = new HashMap<>();
		// An odd count throws ArrayIndexOutOfBoundsException, and a non-String key throws
		// ClassCastException. A repeated key keeps its last value.
		for (int i = 0; i < keysAndValues.length; i += 2)
			map.put((String) keysAndValues[i], keysAndValues[i + 1]);
		return map;
	}

	static String[] args(Object... keysAndValues) {
		return JPO.packArgs(map(keysAndValues));
	}
}
