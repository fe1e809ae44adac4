/*
 * Drives the profile jobs of emxProfileBase_mxJPO and emxImportCloneProfile_mxJPO with the
 * string-array arguments the host passes, then checks the stored objects, the returned HTML and
 * the reply maps. Each test builds its own data through the Seed held in a field; with JUnit's
 * default per-method lifecycle, every test gets a fresh context and fresh objects. Arguments are
 * packed as alternating keys and values, mostly a paramMap plus a requestMap, and form() adds the
 * object id and the display mode. A test typically seeds profiles, groups, rule sets and check
 * instances, calls one job, and reads the result back through the assessment model classes or Seed
 * lookups such as find and groups.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.AttrRangeWeight;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.PLMProcessingGroup;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.PLMProfile;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.PLMStopCondition;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.ProfileConstants.IconList;
import com.matrixone.apps.domain.DomainObject;
import com.matrixone.apps.domain.util.MapList;

/** The profile programs emxProfileBase and emxImportCloneProfile, called as the host calls them. */
class ProfileJobsTest {
	/**
	 * The seed owns the context s.ctx that every job call in this class shares.
	 */
	private final Seed s = new Seed();
	private final emxProfileBase_mxJPO base = new emxProfileBase_mxJPO();
	/**
	 * Assigned in the constructor from the seed's context and an empty argument list. Field
	 * initializers run before the constructor body, so s already exists there.
	 */
	private final emxImportCloneProfile_mxJPO importer;

	ProfileJobsTest() throws Exception {
		importer = new emxImportCloneProfile_mxJPO(s.ctx, Seed.args());
	}

	/**
	 * Short aliases for Seed.args and Seed.map, so call sites read as nested key-value literals.
	 */
	private static String[] args(Object... keysAndValues) {
		return Seed.args(keysAndValues);
	}

	private static Map<String, Object> map(Object... keysAndValues) {
		return Seed.map(keysAndValues);
	}

	/** The form arguments of an object: paramMap and requestMap with its id and the mode. */
	private static String[] form(String id, String mode) {
		// Example: form(id, "view") gives paramMap {objectId=id} and requestMap {objectId=id,
		// mode=view}. The tests pass "view" or "edit" and expect different HTML for each.
		return args("paramMap", map("objectId", id), "requestMap", map("objectId", id, "mode", mode));
	}

	@Test
	void createProfile() throws Exception {
		// The profile object is created first and its real id is passed as objectId. createProfile
		// is then expected to fill in that object and return the same id.
		String made = DomainObject.createObject(s.ctx, "PLMProfile", "Cars").getObjectId();
		assertEquals(made, base.createProfile(s.ctx, args("paramMap", map("objectId", made), "requestMap", map("attrDescription", "Car rules"))));
		PLMProfile profile = s.open(made);
		assertEquals("Car rules", profile.getDescription(s.ctx));
		assertEquals("Manual", profile.getValidationType(s.ctx));
		// A new profile is expected to start with Manual validation and four value weights. The
		// severity test below shows them as High (10), Medium (5), Low (1) and None (0).
		assertEquals(4, profile.getWeightManager(s.ctx).getValueWeight(s.ctx).size());
		// Here objectId carries a name rather than an id, and attrODT gives the type.
		// createProfile makes a new profile named Trucks and returns its id.
		String[] byName = args("paramMap", map("objectId", "Trucks"), "requestMap", map("attrDescription", "Truck rules", "attrODT", "PLMProfile"));
		String trucks = base.createProfile(s.ctx, byName);
		assertEquals("Trucks", s.open(trucks).getName(s.ctx));
		assertEquals("Truck rules", s.open(trucks).getDescription(s.ctx));
		// The same name a second time gives null, so duplicate names are refused.
		assertNull(base.createProfile(s.ctx, byName));
		// An empty name is refused in the same way.
		assertNull(base.createProfile(s.ctx, args("paramMap", map("objectId", ""), "requestMap", map("attrDescription", "No name", "attrODT", "PLMProfile"))));
		String ruleSet = s.ruleSet("Geometry", null);
		// The id of a rule set, which is not a profile, with an empty description also gives null.
		assertNull(base.createProfile(s.ctx, args("paramMap", map("objectId", ruleSet), "requestMap", map("attrDescription", ""))));
		// Only the two accepted profiles exist, listed in creation order.
		assertEquals(List.of(made, trucks), s.find("PLMProfile"));
	}

	@Test
	void listProfilesAndResults() throws Exception {
		String profile = s.profile("Cars");
		// The expected totals below equal the first two seeded numbers added: 8+2 gives 10 for
		// Report1 and 1+4 gives 5 for Report2. The KO column is the second number (2 and 4).
		String ok = s.result(profile, "Report1", "8", "2", "0", "0");
		String ko = s.result(profile, "Report2", "1", "4", "1", "7");
		assertEquals(List.of(profile), Seed.ids(base.getProfilesList(s.ctx, args())));
		assertEquals(List.of(ok, ko), Seed.ids(base.getChildren(s.ctx, args("objectId", profile))));
		// Rows are the profile followed by its two results. Each column getter returns one cell
		// per row in that order, and the profile row gets empty text in result-only columns.
		String[] table = args("objectList", s.rows(profile, ok, ko), "columnMap", map("settings", map()), "paramList", map("objectId", profile));
		List<String> names = base.getName(s.ctx, table);
		assertTrue(names.get(0).contains("PLMProfile.gif") && names.get(0).contains(">Cars</a>"));
		assertTrue(names.get(1).contains("iconSmallAssessment.gif") && names.get(1).contains(">Report1</a>"));
		assertEquals(List.of("", "10", "5"), base.getTotal(s.ctx, table));
		assertEquals(List.of("", "2", "4"), base.getTotalKO(s.ctx, table));
		assertEquals(List.of("", "Car", "Car"), base.getContextName(s.ctx, table));
		List<String> validation = base.getValidation(s.ctx, table);
		// The profile row shows the share of passing results: one green result out of two gives
		// 50.00%.
		assertEquals("50.00%", validation.get(0));
		assertTrue(validation.get(1).contains("iconStatusGreen") && !validation.get(1).contains("("));
		// The failing row ends with the fourth seeded number in parentheses. The passing row has
		// no count.
		assertTrue(validation.get(2).contains("iconStatusRed") && validation.get(2).endsWith("(7)"));
		List<String> dates = base.getDate(s.ctx, table);
		// Only result rows carry a date; the profile row is empty.
		assertTrue(dates.get(0).isEmpty() && !dates.get(1).isEmpty() && !dates.get(2).isEmpty());
	}

	@Test
	void deleteProfiles() throws Exception {
		String plain = s.profile("Plain");
		String group = s.group(plain, 0, "Geometry");
		String check = s.check(s.ruleSet("Geometry", null), "CheckHoles");
		s.parameter(check, "MaxDepth", "IntegerParameter", "SIMPLE", "PlmParameter_value", "3");
		// Making the instance gives it its own copy of the check's MaxDepth parameter. The next
		// line reads that copy's id.
		String instance = s.instance(plain, check, null, 0);
		String copy = s.inst(instance).getParameters(s.ctx).get(0).getId(s.ctx);
		String used = s.profile("Used");
		String result = s.result(used, "Report1", "8", "2", "0", "0");
		// Rows of emxTableRowId have the form |objectId|parentId|level; a top-level profile has an
		// empty parent and level 0. An empty reply means the delete went through.
		assertEquals("", base.deleteProfile(s.ctx, args("emxTableRowId", new String[] { "|" + plain + "||0" })));
		// Deleting the profile also removes its processing group, its check instance and the
		// instance's parameter copy.
		for (String id : List.of(plain, group, instance, copy))
			assertFalse(s.exists(id), id);
		// Only the check's own parameter survives, because the check belongs to the rule set, not
		// the profile.
		assertEquals(1, s.find("PlmParameter").size());
		// A profile that still has an assessment result is kept, and the reply names it.
		assertEquals("Cannot delete the profile Used", base.deleteProfile(s.ctx, args("emxTableRowId", new String[] { "|" + used + "||0" })));
		// A level-1 row under the profile points at the result itself. That delete is refused too,
		// and both objects remain.
		assertEquals("Cannot delete Report1!", base.deleteProfile(s.ctx, args("emxTableRowId", new String[] { "|" + result + "|" + used + "|1" })));
		assertEquals(List.of(used), s.find("PLMProfile"));
		assertEquals(List.of(result), s.find("PLMAssessmentResult"));
	}

	@Test
	void viewAndEditProfile() throws Exception {
		String profile = s.profile("Cars");
		s.group(profile, 0, "Geometry");
		// The apostrophe and double quote in this group name exercise the escaping of the view and
		// edit output below.
		s.group(profile, 1, "Driver's 6\" checks");
		String[] view = form(profile, "view");
		assertEquals("Cars rules", base.displayProfileDescription(s.ctx, view));
		assertEquals("Sum of violated weights", base.getModelAssessment(s.ctx, view));
		// In edit mode the model assessment is rendered as a choice list with the stored value
		// marked selected.
		assertTrue(base.getModelAssessment(s.ctx, form(profile, "edit")).contains("value=\"Sum of violated weights\" selected"));
		assertEquals("Manual", base.getAssessmentValidation(s.ctx, view));
		// With a new profile, the config text holds the value false after " : " and a newline.
		assertTrue(base.getConfig(s.ctx, view).contains(" : \nfalse"));
		for (String html : List.of(base.getRangeWeight(s.ctx, view), base.displayRangeWeight(s.ctx, view)))
			assertTrue(html.contains("Poor") && html.contains("Fair") && html.contains("I_Object_Green"), html);
		for (String html : List.of(base.getValueWeight(s.ctx, view), base.displayValueWeight(s.ctx, view)))
			assertTrue(html.contains("\"High\"") && html.contains("\"None\""), html);
		assertTrue(base.displayComboboxWeight(s.ctx, view).contains(">Medium (5)</option>"));
		assertTrue(base.getPG(s.ctx, view).contains("value=\"Geometry\""));
		// View mode escapes the name as HTML entities, &#39; and &quot;. Edit mode instead
		// backslash-escapes it inside a single-quoted JavaScript call.
		assertTrue(base.getPG(s.ctx, view).contains("value=\"Driver&#39;s 6&quot; checks\""));
		assertTrue(base.getPG(s.ctx, form(profile, "edit")).contains("addDataPGEdit('Driver\\'s 6\\\" checks', '1');"));
		assertTrue(base.displayPG(s.ctx, view).contains("value=\"Geometry\""));
		// Seed.weightForm supplies the weight fields with the given model assessment. The
		// automatic validation choice and an 80 threshold are added on top.
		Map<String, Object> request = Seed.weightForm("Maximum violated weight");
		request.putAll(map("assementValidationChoice", "Automatic", "validationMin", "80"));
		// Each listPG entry is name:rank, and "new" creates a group. Geometry keeps rank 0, and
		// Naming is created after it as rank 1.
		Map<?, ?> reply = (Map<?, ?>) base.updateProfile(s.ctx, args("paramMap",
				map("objectId", profile, "attrName", "Trucks", "attrDescription", "Truck rules", "listPG", "Geometry:0,Naming:new"), "requestMap", request));
		// Success is the reply Action CONTINUE with an empty Message.
		assertEquals(Map.of("Action", "CONTINUE", "Message", ""), reply);
		PLMProfile saved = s.open(profile);
		assertEquals("Trucks", saved.getName(s.ctx));
		assertEquals("Truck rules", base.displayProfileDescription(s.ctx, view));
		assertEquals("Maximum violated weight", saved.getWeightManager(s.ctx).getModelAssessment(s.ctx));
		// Automatic validation is shown together with its threshold.
		assertEquals("Automatic<br>Validation threshold: 80", base.getAssessmentValidation(s.ctx, view));
		assertEquals(List.of("0:Geometry", "1:Naming"), s.groups(profile));
		// updateWeight on its own changes the model assessment without touching the name or the
		// groups.
		reply = (Map<?, ?>) base.updateWeight(s.ctx, args("paramMap", map("objectId", profile), "requestMap", Seed.weightForm("Express as percentage")));
		assertEquals("CONTINUE", reply.get("Action"));
		assertEquals("Express as percentage", base.getModelAssessment(s.ctx, view));
		// An empty attrName stops the whole update with an error, and the stored name stays
		// Trucks.
		reply = (Map<?, ?>) base.updateProfile(s.ctx, args("paramMap", map("objectId", profile, "attrName", "", "listPG", "Geometry:0,Naming:1"),
				"requestMap", Seed.weightForm("Express as percentage")));
		assertEquals(Map.of("Action", "STOP", "Message", "Error : The profile name is required."), reply);
		assertEquals("Trucks", saved.getName(s.ctx));
	}

	@Test
	void listAndDeleteProcessingGroups() throws Exception {
		String profile = s.profile("Cars");
		// Groups are created out of rank order. getPGList is expected to return them sorted by
		// rank: Geometry (0), then Naming (1).
		String first = s.group(profile, 1, "Naming");
		String zero = s.group(profile, 0, "Geometry");
		// A check instance in rank 0 is what blocks deleting that group further down.
		s.instance(profile, s.check(s.ruleSet("Geometry", null), "CheckHoles"), null, 0);
		MapList groups = base.getPGList(s.ctx, args("objectId", profile));
		assertEquals(List.of(zero, first), Seed.ids(groups));
		String[] table = args("objectList", groups, "paramList", map("objectId", profile));
		List<String> titles = base.getPGTitle(s.ctx, table);
		assertTrue(titles.get(0).contains(">Geometry<") && titles.get(1).contains(">Naming<"), titles.toString());
		List<String> ranks = base.getPGId(s.ctx, table);
		assertTrue(ranks.get(0).contains(">0<") && ranks.get(1).contains(">1<"), ranks.toString());
		assertEquals("Naming", base.displayPGName(s.ctx, form(first, "view")));
		assertEquals("1", base.displayPGRank(s.ctx, form(first, "view")));
		// deletePG takes the profile as parentOID and the group's rank as PGId, as a string.
		assertEquals("This processing group still contains checks and cannot be deleted.",
				base.deletePG(s.ctx, args("parentOID", profile, "PGId", "0")));
		// The empty group at rank 1 is deleted, with an empty reply, leaving only Geometry.
		assertEquals("", base.deletePG(s.ctx, args("parentOID", profile, "PGId", "1")));
		assertEquals(List.of(zero), s.find("PLMProfileProcessingGroup"));
	}

	@Test
	void groupConditions() throws Exception {
		String profile = s.profile("Cars");
		String first = s.group(profile, 0, "Geometry");
		String group = s.group(profile, 1, "Naming");
		String precondition = s.add("PLMPreCondCheck", "IsPart");
		// The precondition is linked to a rule set through PLMPrecondCheckInstance;
		// getPreconditionsList is expected to find it.
		s.connect(s.ruleSet("Preconditions", null), "PLMPrecondCheckInstance", precondition);
		assertEquals(List.of(precondition), Seed.ids(base.getPreconditionsList(s.ctx, args())));
		assertTrue(base.getPreconditionStructureFromPG(s.ctx, form(group, "view")).contains("No precondition"));
		assertTrue(base.getStopCondition(s.ctx, form(group, "view")).contains("No stop condition"));
		// precondOID attaches the precondition. The stop condition fields give the compared object
		// (here the Geometry group), an operator and a value, so Naming stops on Geometry >= 50.
		Map<?, ?> reply = (Map<?, ?>) base.updateConditions(s.ctx, args("paramMap", map("objectId", group, "precondOID", precondition),
				"requestMap", map("stopcondqualityOID", first, "stopcondquantification", ">=", "stopcondqualitycomparevalue", "50")));
		assertEquals("CONTINUE", reply.get("Action"));
		assertTrue(base.getPreconditionStructureFromPG(s.ctx, form(group, "view")).contains(">IsPart</div>"));
		assertTrue(base.getStopCondition(s.ctx, form(group, "view")).contains(">Geometry</div>"));
		assertTrue(base.getStopCondition(s.ctx, form(group, "edit")).contains("name=\"stopcondqualitycompare\" value=\"50\""));
		// A second update that compares against the profile replaces the existing stop condition
		// rather than adding one. Its name becomes the compared object's name, Cars.
		base.updateConditions(s.ctx, args("paramMap", map("objectId", group, "precondOID", precondition),
				"requestMap", map("stopcondqualityOID", profile, "stopcondquantification", ">", "stopcondqualitycomparevalue", "80")));
		PLMStopCondition condition = PLMProcessingGroup.getInstance(s.ctx, group).getAttachedStopCondition(s.ctx);
		assertEquals(List.of(profile, ">", "80", "Cars"), List.of(condition.getCompareObjectOID(s.ctx), condition.getQuantification(s.ctx),
				condition.getCompareValue(s.ctx), condition.getName(s.ctx)));
		assertEquals(1, s.find("PLMProfileStopCondition").size());
		// An empty precondOID detaches the precondition, and empty stop fields remove the stop
		// condition object. The precondition object itself still exists afterwards.
		base.updateCheckInstance(s.ctx, args("paramMap", map("objectId", group, "precondOID", ""), "requestMap", map()));
		base.createStopCondition(s.ctx, args("paramMap", map("objectId", group),
				"requestMap", map("stopcondqualityOID", "", "stopcondquantification", "", "stopcondqualitycomparevalue", "")));
		assertNull(PLMProcessingGroup.getInstance(s.ctx, group).getAttachedPrecondition(s.ctx));
		assertEquals(List.of(), s.find("PLMProfileStopCondition"));
		assertTrue(s.exists(precondition));
	}

	@Test
	void deleteAndCloneChecks() throws Exception {
		String profile = s.profile("Cars");
		// The healing comment begins with a space, and getHealing appends it directly to
		// "Automatic healing".
		String check = s.check(s.ruleSet("Geometry", null), "CheckHoles", "PLMCheck_healing", "TRUE", "PLMCheck_healingType", "VBFunction",
				"PLMCheck_healingComment", " (fills holes)");
		s.parameter(check, "MaxDepth", "IntegerParameter", "SIMPLE", "PlmParameter_value", "3");
		String instance = s.instance(profile, check, null, 0);
		assertEquals("CheckHoles", base.displayCheckName(s.ctx, form(instance, "view")));
		assertEquals("Automatic healing (fills holes)", base.getHealing(s.ctx, form(instance, "view")));
		// The row names the instance with the profile as parent and level "0,0". Cloning adds a
		// second instance that has its own parameter copy.
		base.cloneCheck(s.ctx, args("parentOID", profile, "emxTableRowId", new String[] { "|" + instance + "|" + profile + "|0,0" }));
		List<String> instances = s.find("PLMProfileCheckInstance");
		assertEquals(2, s.open(profile).getAttachedPLMProfileCheckInstance(s.ctx).size());
		// Three parameters: the check's own, the original instance's copy and the clone's copy.
		assertEquals(3, s.find("PlmParameter").size());
		// Deleting one instance removes its parameter copy too. The clone survives and keeps the
		// check's name.
		base.deleteCheck(s.ctx, args("parentOID", profile, "objectId", instance));
		assertEquals(List.of(instances.get(1)), s.find("PLMProfileCheckInstance"));
		assertEquals(2, s.find("PlmParameter").size());
		assertEquals("CheckHoles", s.inst(instances.get(1)).getName(s.ctx));
		// deleteAllChecks clears the remaining instances and their copies, leaving only the
		// check's own parameter.
		base.deleteAllChecks(s.ctx, args("objectId", profile));
		assertEquals(List.of(), s.find("PLMProfileCheckInstance"));
		assertEquals(1, s.find("PlmParameter").size());
	}

	@Test
	void editParametersAndFilters() throws Exception {
		String ruleSet = s.ruleSet("Filters", null);
		String check = s.check(ruleSet, "CheckHoles");
		s.parameter(check, "MaxDepth", "IntegerParameter", "SIMPLE", "PlmParameter_value", "3", "PlmParameter_min", "1", "PlmParameter_max", "10");
		// The filter lists VPMReference among its variables, which the by-variable lookup below
		// matches. A lookup for VPMInstance returns an empty list.
		String filter = s.add("PLMFilteringCheck", "OnlyParts", "V_Name", "Only parts", "PLMCheck_variables", "VPMReference", "PLMCheck_variables", "Out Boolean");
		s.connect(ruleSet, "PLMFilteringCheckInstance", filter);
		String labels = s.check(ruleSet, "CheckLabels");
		s.parameter(labels, "Pipe <size>", "StringParameter", "SIMPLE", "PlmParameter_value", "6\" pipe");
		// Both the parameter name and its value are HTML-escaped in the check's parameter form.
		assertTrue(base.displayParameterForPLMCheck(s.ctx, form(labels, "view")).startsWith("<form id=\"form\">Pipe &lt;size&gt; : <input type=\"text\" name=\"inputParam0\" value=\"6&quot; pipe\""));
		String instance = s.instance(s.profile("Cars"), check, ruleSet, 0);
		String copy = s.inst(instance).getParameters(s.ctx).get(0).getId(s.ctx);
		String shown = base.displayParameter(s.ctx, form(instance, "view"));
		// The instance view shows the type in parentheses and the minimum and maximum as decimals,
		// 1.0 and 10.0.
		assertTrue(shown.contains("MaxDepth (Integer)") && shown.contains("value=\"3\"") && shown.contains(">1.0<") && shown.contains(">10.0<"), shown);
		assertTrue(base.displayParameterForPLMCheck(s.ctx, form(check, "view")).contains("MaxDepth : <input type=\"text\" name=\"inputParam0\" value=\"3\""));
		assertTrue(base.displayInputParamMin(s.ctx, form(copy, "view")).contains("value=\"1.0\""));
		assertTrue(base.displayInputParamMax(s.ctx, form(copy, "view")).contains("value=\"10.0\""));
		assertEquals(List.of(filter), Seed.ids(base.getAllFiltersList(s.ctx, args())));
		assertEquals(List.of(filter), Seed.ids(base.getFiltersListByVariable(s.ctx, args("inputvariable", "VPMReference"))));
		assertEquals(List.of(), base.getFiltersListByVariable(s.ctx, args("inputvariable", "VPMInstance")));
		assertEquals(List.of("Only parts"), base.displayFilterName(s.ctx, args("objectList", s.rows(filter), "columnMap", map("settings", map()))));
		assertTrue(base.getFilter(s.ctx, form(instance, "view")).contains("No filter"));
		// paramvalueN and filterOIDN are indexed by parameter position. Index 0 writes 7 into the
		// instance's MaxDepth copy and attaches the filter.
		Map<?, ?> reply = (Map<?, ?>) base.updateCheck(s.ctx, args("paramMap", map("objectId", instance, "paramvalue0", "7", "filterOID0", filter), "requestMap", map()));
		assertEquals("CONTINUE", reply.get("Action"));
		assertEquals("7", s.attr(copy, "PlmParameter_value"));
		assertTrue(base.getFilter(s.ctx, form(instance, "view")).contains(">OnlyParts</div>"));
		// Edit mode emits addFilter(index, variable, name, id). The pattern captures the filter's
		// name and object id.
		Matcher shownFilter = Pattern.compile("addFilter\\(0, 'VPMReference', '([^']*)', '([^']*)'\\)").matcher(base.getFilter(s.ctx, form(instance, "edit")));
		assertTrue(shownFilter.find());
		assertEquals(List.of("OnlyParts", filter), List.of(shownFilter.group(1), shownFilter.group(2)));
		// Resubmitting the filter id taken from the edit page keeps exactly one attached filter.
		base.updateCheck(s.ctx, args("paramMap", map("objectId", instance, "paramvalue0", "7", "filterOID0", shownFilter.group(2)), "requestMap", map()));
		assertEquals(List.of(filter), Seed.ids(s.inst(instance).getAttachedFilters(s.ctx)));
	}

	@Test
	void severityAndGroupChoices() throws Exception {
		String profile = s.profile("Cars");
		s.group(profile, 0, "Geometry");
		s.group(profile, 1, "Naming");
		// The instance sits in the group of rank 1, Naming.
		String instance = s.instance(profile, s.check(s.ruleSet("Geometry", null), "CheckHoles"), null, 1);
		String[] onInstance = form(instance, "edit");
		String[] onProfile = args("requestMap", map("profileId", profile));
		// For an instance, the validation lists hold its current severity and group.
		assertEquals(List.of("Medium (5)"), base.getWeightListValidation(s.ctx, onInstance));
		// For a new check, keyed by profileId, the lists hold Medium and the first group,
		// Geometry.
		assertEquals(List.of("Medium (5)"), base.getWeightListValidationForPLMCheck(s.ctx, onProfile));
		assertEquals(List.of("Naming"), base.getPGListValidationFromCheck(s.ctx, onInstance));
		assertEquals(List.of("Geometry"), base.getPGListValidationForPLMCheck(s.ctx, onProfile));
		// Choices are positional indexes, and display choices read "description (value)" in
		// severity order.
		Map<String, Object> severities = map("field_choices", List.of("0", "1", "2", "3"),
				"field_display_choices", List.of("High (10)", "Medium (5)", "Low (1)", "None (0)"));
		assertEquals(severities, base.getWeightList(s.ctx, onInstance));
		assertEquals(severities, base.getWeightListForPLMCheck(s.ctx, onProfile));
		Map<String, Object> groups = map("field_choices", List.of("0", "1"), "field_display_choices", List.of("Geometry", "Naming"));
		assertEquals(groups, base.getPGListFromCheck(s.ctx, onInstance));
		assertEquals(groups, base.getPGListForPLMCheck(s.ctx, onProfile));
	}

	@Test
	void ruleSetsAndRangeByIcon() throws Exception {
		String geometry = s.ruleSet("Geometry", null);
		// Holes is nested under Geometry and is left out of the list, which holds only the
		// top-level rule sets Geometry and Naming.
		s.ruleSet("Holes", geometry);
		String naming = s.ruleSet("Naming", null);
		assertEquals(List.of(geometry, naming), Seed.ids(base.getPLMRuleSetList(s.ctx, args())));
		// Looks up the range whose icon is Orange. In the default ranges that is Fair, from 1 to
		// 9.
		AttrRangeWeight fair = base.getRangeWeight(s.ctx, args("paramMap", map("objectId", s.profile("Cars"))), IconList.Orange);
		assertEquals("1:9:Orange:Fair", fair.getMin() + ":" + fair.getMax() + ":" + fair.getIcon() + ":" + fair.getDesc());
	}

	/** A profile "Source" with groups Geometry (0) and Naming (1, stopped on Geometry), an instance in Naming and its own model assessment. */
	private String source() throws Exception {
		String source = s.profile("Source");
		String geometry = s.group(source, 0, "Geometry");
		// Naming stops on the Geometry group's object, which an import has to remap to the copied
		// group.
		PLMStopCondition.createInstance(s.ctx, s.group(source, 1, "Naming"), geometry, ">", 5);
		s.instance(source, s.check(s.ruleSet("Geometry", null), "CheckHoles"), null, 1);
		// A non-default model assessment makes it visible whether weights were imported.
		s.open(source).getWeightManager(s.ctx).setModelAssessment(s.ctx, "Maximum violated weight");
		return source;
	}

	@Test
	void importProfile() throws Exception {
		String source = source();
		String target = s.profile("Target");
		s.group(target, 0, "Old");
		String old = s.instance(target, s.check(s.ruleSet("Naming", null), "CheckNames"), null, 0);
		// The only importable profile is Source; the target itself is not offered.
		assertEquals(List.of(source), Seed.ids(importer.getProfilesToImport(s.ctx, args("parentOID", target))));
		String items = importer.getImportConfigList(s.ctx, args());
		assertTrue(items.contains("id=\"IMPORT_WEIGHT\"") && items.contains("Processing groups *") && items.contains("commentImportWeight\" style=\"border-width : 0px; background-color: transparent;\" readonly></textarea>"), items);
		assertTrue(importer.getImportMethod(s.ctx, args()).contains("IMPORTMETHOD_REPLACEALL\" checked=\"checked\">\nReplace all"));
		assertTrue(importer.getImportMethod(s.ctx, args()).contains("<input name=\"group1\" type=\"radio\" value=\"IMPORTMETHOD_ADD\">"));
		assertTrue(importer.getLink(s.ctx, args("requestMap", map("objectId", source), "fieldMap", map("settings", map("Link Name", "this"))))
				.endsWith("objectId=" + source + "');\" >Source</a>"));
		// attrImportList is separated by semicolons. REPLACEALL drops the target's group Old and
		// its instance before copying weights, instances and groups.
		importer.importProfile(s.ctx, args("paramMap", map("objectId", target), "requestMap", map("ImportProfile", source,
				"attrImportMethod", "IMPORTMETHOD_REPLACEALL", "attrImportList", "IMPORT_WEIGHT;IMPORT_PLMPROFILECHECKINSTANCE;IMPORT_PLMPROCESSINGGROUP")));
		PLMProfile imported = s.open(target);
		assertEquals(List.of("0:Geometry", "1:Naming"), s.groups(target));
		assertFalse(s.exists(old));
		assertEquals(1, imported.getProfileCheckInstanceByProcessingGroup(s.ctx, 1).size());
		PLMStopCondition condition = imported.getProcessingGroup(s.ctx, 1).getAttachedStopCondition(s.ctx);
		// The copied stop condition compares to the copied Geometry group, not to the source's.
		assertEquals(imported.getProcessingGroup(s.ctx, 0).getId(s.ctx), condition.getCompareObjectOID(s.ctx));
		assertEquals("Maximum violated weight", imported.getWeightManager(s.ctx).getModelAssessment(s.ctx));
		// The source keeps its two groups.
		assertEquals(2, s.open(source).getAllProcessingGroup(s.ctx).size());
	}

	@Test
	void cloneProfile() throws Exception {
		String source = source();
		// In the clone dialog, processing groups are checked by default.
		assertTrue(importer.getCloneConfigList(s.ctx, args()).contains("id=\"IMPORT_PLMPROCESSINGGROUP\" onclick=\"onCheckedImportOptions();\" checked"));
		// The proposed name is "Clone of " followed by the source name.
		assertEquals("Clone of Source", importer.getClonedName(s.ctx, form(source, "edit")));
		assertTrue(importer.getClonedDescription(s.ctx, form(source, "edit")).contains(">Source rules</textarea>"));
		// IMPORT_WEIGHT is not in this list, so the copy keeps the default model assessment "Sum
		// of violated weights".
		String[] clone = args("paramMap", map("objectId", source, "Name", "Copy", "Description", "Copied rules",
				"attrImportList", "IMPORT_PLMPROCESSINGGROUP;IMPORT_PLMPROFILECHECKINSTANCE;IMPORT_VALIDATION"));
		// A null reply means the clone was made.
		assertNull(importer.cloneProfile(s.ctx, clone));
		// The copy is the second profile in creation order.
		String copy = s.find("PLMProfile").get(1);
		assertEquals("Copy", s.open(copy).getName(s.ctx));
		assertEquals("Copied rules", s.open(copy).getDescription(s.ctx));
		assertEquals(List.of("0:Geometry", "1:Naming"), s.groups(copy));
		assertEquals(1, s.open(copy).getProfileCheckInstanceByProcessingGroup(s.ctx, 1).size());
		assertEquals("Sum of violated weights", s.open(copy).getWeightManager(s.ctx).getModelAssessment(s.ctx));
		// Cloning again under the same name returns a message and creates no profile.
		assertEquals("A profile with this name already exists.", importer.cloneProfile(s.ctx, clone));
		assertEquals(2, s.find("PLMProfile").size());
	}
}
