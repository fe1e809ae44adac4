package com.dassault_systemes.knowledge_expert.iplmassessmentmodel;

import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.ProfileConstants.Attributs;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.ProfileConstants.IconList;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.ProfileConstants.Relation;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.ProfileConstants.Type;
import com.matrixone.apps.domain.DomainObject;
import com.matrixone.apps.domain.util.FrameworkException;
import com.matrixone.apps.domain.util.MapList;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.StringList;

/**
 * Utilities of the PLM Profile programs: argument readers, object tests and finders, defaults,
 * and the model's access to the objects of the database.
 */
public class ProfileUtils {

	/**
	 * Only static helpers here, so the class is never instantiated.
	 */
	private ProfileUtils() {
	}

	/** @return the value of key in the paramMap of the packed arguments, null when absent */
	public static String getParam(String[] args, String key) throws Exception {
		return getString(getMap(args, "paramMap"), key);
	}

	/** @return the value of key in the requestMap of the packed arguments, null when absent */
	public static String getRequest(String[] args, String key) throws Exception {
		return getString(getMap(args, "requestMap"), key);
	}

	/** @return the top-level value of key of the packed arguments */
	public static String getArg(String[] args, String key) throws Exception {
		// Each reader unpacks the whole argument array again. An absent key gives null, and a
		// value of another class throws ClassCastException.
		return (String) ((Map) JPO.unpackArgs(args)).get(key);
	}

	/** @return the top-level string array of key of the packed arguments */
	public static String[] getArgs(String[] args, String key) throws Exception {
		return (String[]) ((Map) JPO.unpackArgs(args)).get(key);
	}

	/** @return the top-level map of key of the packed arguments */
	public static Map getMap(String[] args, String key) throws Exception {
		return (Map) ((Map) JPO.unpackArgs(args)).get(key);
	}

	/** @return the top-level object list of key of the packed arguments */
	public static MapList getMapList(String[] args, String key) throws Exception {
		return (MapList) ((Map) JPO.unpackArgs(args)).get(key);
	}

	/** @return the value of key in a row map, null when absent */
	public static String getString(Object row, String key) {
		// A null or non-map row gives null rather than throwing. A non-String value still throws
		// ClassCastException.
		return row instanceof Map ? (String) ((Map) row).get(key) : null;
	}

	/** @return whether id is an object id (four dot-separated numbers) */
	public static boolean isAnObjectId(String id) {
		return id != null && id.matches("\\d+(\\.\\d+){3}");
	}

	/** @return the object id of a table row id "relId|objectId|parentId|level", "" when absent */
	public static String extractObjectID(String rowId) {
		return rowIdPart(rowId, 1);
	}

	/** @return the parent id of a table row id "relId|objectId|parentId|level", "" when absent */
	public static String extractParentID(String rowId) {
		return rowIdPart(rowId, 2);
	}

	private static String rowIdPart(String rowId, int index) {
		// The -1 limit keeps trailing empty fields, so "|id||0,0" splits into 4 parts and index 2
		// is "". A null row id gives "".
		String[] part = rowId == null ? new String[0] : rowId.split("\\|", -1);
		return part.length > index ? part[index] : "";
	}

	/** @return the type of the object, "" when it does not exist */
	public static String getType(Context ctx, String id) {
		// A FrameworkException is swallowed here and gives "", unlike getName, which lets the
		// exception through.
		try {
			DomainObject object = DomainObject.newInstance(ctx, id);
			return object.exists(ctx) ? object.getInfo(ctx, DomainObject.SELECT_TYPE) : "";
		} catch (FrameworkException e) {
			return "";
		}
	}

	/** @return whether type is the given type */
	public static boolean isTypeKindOf(Context ctx, String type, Type kind) {
		// Compares names exactly, so a subtype of kind does not match.
		return kind.getType().equals(type);
	}

	/** @return whether type is the given type */
	public static boolean isTypeKindOf(Context ctx, String type, String kind) {
		// A null type gives false, while a null kind throws NullPointerException.
		return kind.equals(type);
	}

	/** @return whether the object is of the given type */
	public static boolean isObjectKindOf(Context ctx, DomainObject object, Type kind) {
		return isTypeKindOf(ctx, getType(ctx, object.getObjectId()), kind);
	}

	/** @return the name of the object, "" when it does not exist */
	public static String getName(Context ctx, String id) throws FrameworkException {
		DomainObject object = DomainObject.newInstance(ctx, id);
		return object.exists(ctx) ? object.getInfo(ctx, DomainObject.SELECT_NAME) : "";
	}

	/** @return the title (V_Name) of the object, "" when it has none */
	public static String getVName(Context ctx, String id) throws FrameworkException {
		DomainObject object = DomainObject.newInstance(ctx, id);
		return object.exists(ctx) ? object.getAttributeValue(ctx, Attributs.V_Name.get()) : "";
	}

	/** @return the text cut to length, with the whole text as tooltip */
	public static String getLabelHTML(String text, int length, boolean inPath) {
		return getLabelHTML(text, text, length, inPath);
	}

	/**
	 * @param text the tooltip
	 * @param label the label, cut to length
	 * @param inPath whether the label ends a longer path (shown with a leading "...\")
	 * @return the label as HTML
	 */
	public static String getLabelHTML(String text, String label, int length, boolean inPath) {
		// With length 10, "abcdefghijkl" becomes "abcdefg...". Math.max keeps a length below 3
		// from giving a negative index, so length 2 shows just "...".
		String shown = label.length() > length ? label.substring(0, Math.max(0, length - 3)) + "..." : label;
		// Text and label are escaped, but the "...\" prefix is added as is.
		return "<span title=\"" + encodeHtml(text) + "\">" + (inPath ? "...\\" : "") + encodeHtml(shown) + "</span>";
	}

	/** @return the text with the HTML special characters escaped ("null" for null) */
	public static String encodeHtml(String s) {
		// "&" is replaced first so that the entities added afterwards are not escaped twice: "<"
		// gives "&lt;", not "&amp;lt;".
		return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** @return the variables "name:Type" joined by ";", "" when there are none */
	public static String parseVariable(String[] variables) {
		// {"a:Integer", "b:String"} gives "a:Integer;b:String", and an empty array gives "".
		return variables == null ? "" : String.join(";", variables);
	}

	/**
	 * @param rank the rank part of a processing group entry of the profile form
	 * @return whether it names a rank
	 * @throws NumberFormatException when it is not a number (a new group)
	 */
	public static boolean parsePGName(Context ctx, String rank) {
		// "2" gives true and "-1" gives false, while "new" throws. Callers rely on that exception
		// to recognise a new group.
		return Integer.parseInt(rank) >= 0;
	}

	/** @return whether a profile of that name exists */
	public static boolean isProfileExist(Context ctx, String name) throws FrameworkException {
		// A null or empty name returns false without querying the database.
		return name != null && !name.isEmpty()
				&& !DomainObject.findObjects(ctx, Type.PLMProfile.getType(), name, null, ProfileConstants.objectSelects).isEmpty();
	}

	/** @return all the profiles */
	public static MapList findAllProfile(Context ctx) throws FrameworkException {
		// The name pattern "*" matches every profile.
		return DomainObject.findObjects(ctx, Type.PLMProfile.getType(), "*", null, ProfileConstants.objectSelects);
	}

	/** @return the rule sets that no rule set holds */
	public static MapList findAllRootQCCRuleSet(Context ctx) throws FrameworkException {
		MapList roots = new MapList();
		for (Object row : DomainObject.findObjects(ctx, Type.PLMRuleSet.getType(), "*", null, ProfileConstants.objectSelects)) {
			// One query per rule set, looking at incoming PLMRuleSet links. A rule set is a root
			// when no rule set leads to it.
			if (related(ctx, getString(row, "id"), Relation.PLMRuleSet, Type.PLMRuleSet, false).isEmpty()) {
				roots.add(row);
			}
		}
		return roots;
	}

	/** @return all the check instances of all profiles */
	public static MapList findAllProfileCheckInstance(Context ctx) throws FrameworkException {
		return DomainObject.findObjects(ctx, Type.PLMProfileCheckInstance.getType(), "*", null, ProfileConstants.objectSelects);
	}

	/** @return the check instances (PLMProfileCheckInstance objects) of the rows whose weight is that severity */
	public static MapList findPLMCheckInstancebySeverity(Context ctx, MapList instances, int severity) throws FrameworkException {
		MapList found = new MapList();
		for (Object row : instances) {
			// Rows for which getInstance gives null are skipped. The list gets the instance
			// objects, not the rows.
			PLMProfileCheckInstance instance = PLMProfileCheckInstance.getInstance(ctx, getString(row, "id"));
			if (instance != null && instance.getWeight(ctx) == severity) {
				found.add(instance);
			}
		}
		return found;
	}

	/** @return the checks of the rule set and of its sub rule sets */
	public static List<PLMCheck> getAllPLMCheckFromPLMRuleSet(Context ctx, String ruleSetId) throws FrameworkException {
		List<String> ruleSets = new ArrayList<String>();
		ruleSets.add(ruleSetId);
		// Recurse level 0 follows outgoing links to every depth. The root is added first, so its
		// checks come before those of its sub rule sets.
		for (Object row : DomainObject.newInstance(ctx, ruleSetId).getRelatedObjects(ctx, Relation.PLMRuleSet.getName(),
				Type.PLMRuleSet.getType(), null, null, false, true, (short) 0, null, null, 0)) {
			ruleSets.add(getString(row, "id"));
		}
		List<PLMCheck> checks = new ArrayList<PLMCheck>();
		for (String ruleSet : ruleSets) {
			// One more query per rule set found.
			for (String checkId : related(ctx, ruleSet, Relation.PLMCheck, Type.PLMCheck, true)) {
				checks.add(new PLMCheck(ctx, checkId));
			}
		}
		return checks;
	}

	/** @return a list of one row holding the selects of the object */
	public static MapList buildList(Context ctx, String id) throws FrameworkException {
		DomainObject object = DomainObject.newInstance(ctx, id);
		Map<String, String> row = new HashMap<String, String>();
		// One getInfo call per select, so five database reads per object.
		for (String select : ProfileConstants.objectSelectsAll) {
			row.put(select, object.getInfo(ctx, select));
		}
		MapList list = new MapList();
		list.add(row);
		return list;
	}

	/** @return the score ranges of a new profile */
	public static ArrayList<AttrRangeWeight> getDefaultWeightRangeList() throws ProfileException {
		ArrayList<AttrRangeWeight> ranges = new ArrayList<AttrRangeWeight>();
		// Listed from worst to best. Fair covers 1 to 9 and Good 0 to 0, just below Poor's lower
		// bound of 10.
		ranges.add(new AttrRangeWeight(10, -1, "Poor", IconList.Red.toString()));
		ranges.add(new AttrRangeWeight(1, 9, "Fair", IconList.Orange.toString()));
		ranges.add(new AttrRangeWeight(0, 0, "Good", IconList.Green.toString()));
		return ranges;
	}

	/** @return the severities of a new profile */
	public static ArrayList<AttrValueWeight> getDefaultWeightValueList() throws ProfileException {
		ArrayList<AttrValueWeight> values = new ArrayList<AttrValueWeight>();
		// The first argument gives the order 0 to 3, then the weight as text, then its label.
		values.add(new AttrValueWeight(0, "10", "High"));
		values.add(new AttrValueWeight(1, "5", "Medium"));
		values.add(new AttrValueWeight(2, "1", "Low"));
		values.add(new AttrValueWeight(3, "0", "None"));
		return values;
	}

	/** @return the model assessment of a new profile */
	public static String getDefaultModelAssessment() {
		// Stored and compared as this exact text.
		return "Sum of violated weights";
	}

	/** @return the ids of the objects of that type related one level away: those it leads to (from) or that lead to it */
	static List<String> related(Context ctx, String id, Relation rel, Type type, boolean from) throws FrameworkException {
		List<String> ids = new ArrayList<String>();
		// from=true follows links leaving the object (getFrom) and from=false follows links
		// arriving at it (getTo). The walk is one level only.
		for (Object row : DomainObject.newInstance(ctx, id).getRelatedObjects(ctx, rel.getName(), type.getType(), null, null,
				!from, from, (short) 1, null, null, 0)) {
			ids.add(getString(row, "id"));
		}
		return ids;
	}

	/** @return the first id that related() finds, "" when none */
	static String relatedId(Context ctx, String id, Relation rel, Type type, boolean from) throws FrameworkException {
		List<String> ids = related(ctx, id, rel, type, from);
		// Gives "" rather than null, so callers test isEmpty. When several ids are found, only the
		// first in query order is used.
		return ids.isEmpty() ? "" : ids.get(0);
	}

	/** @return the first value of the attribute, "" when absent */
	static String attribute(Context ctx, String id, Attributs attribute) throws FrameworkException {
		return DomainObject.newInstance(ctx, id).getAttributeValue(ctx, attribute.get());
	}

	/** @return the first value of the attribute as an integer, or fallback when absent or not a number */
	static int intAttribute(Context ctx, String id, Attributs attribute, int fallback) throws FrameworkException {
		try {
			// trim() accepts " 3 ". An empty value, "3.5" or a number beyond int range such as
			// "9999999999" gives the fallback.
			return Integer.parseInt(attribute(ctx, id, attribute).trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	/** Sets the attribute to one value. */
	static void setAttribute(Context ctx, String id, Attributs attribute, Object value) throws FrameworkException {
		// A null value is stored as the text "null".
		DomainObject.newInstance(ctx, id).setAttributeValue(ctx, attribute.get(), String.valueOf(value));
	}

	/** @return all the values of the attribute */
	static StringList attributes(Context ctx, String id, Attributs attribute) throws FrameworkException {
		return DomainObject.newInstance(ctx, id).getAttributeValues(ctx, attribute.get()).getValueList();
	}

	/** Sets the attribute to a list of values. */
	static void setAttributes(Context ctx, String id, Attributs attribute, List<?> values) throws FrameworkException {
		StringList lines = new StringList();
		for (Object value : values) {
			// Every value is turned into text, so a null element also becomes "null".
			lines.add(String.valueOf(value));
		}
		AttributeList list = new AttributeList();
		list.add(new Attribute(new AttributeType(attribute.get()), lines));
		DomainObject.newInstance(ctx, id).setAttributeValues(ctx, list);
	}

	/** @return the id of a new object */
	static String create(Context ctx, Type type, String name) throws FrameworkException {
		return DomainObject.createObject(ctx, type.getType(), name).getObjectId();
	}

	/** Connects two objects. */
	static void connect(Context ctx, String fromId, Relation rel, String toId) throws FrameworkException {
		DomainObject.newInstance(ctx, fromId).connectTo(ctx, rel.getName(), DomainObject.newInstance(ctx, toId));
	}

	/** Disconnects the objects of that type that the object leads to through rel. */
	static void disconnectAll(Context ctx, String id, Relation rel, Type type) throws FrameworkException {
		// The ids are collected before any disconnect, so the loop does not walk a list that the
		// disconnects change.
		for (String toId : related(ctx, id, rel, type, true)) {
			DomainObject.newInstance(ctx, id).disconnect(ctx, rel.getName(), DomainObject.newInstance(ctx, toId));
		}
	}

	/** Deletes an object with its relationships. */
	static void delete(Context ctx, String id) throws FrameworkException {
		// The object's relationships are deleted along with it.
		DomainObject.newInstance(ctx, id).deleteObject(ctx);
	}
}
