/*
 * Drives emxProfileCheck_mxJPO the way the host does, through packed argument arrays built by
 * Seed, against a small catalogue that the constructor seeds for each test. Each test adds
 * profiles, processing groups, instances, filters or assessment results on top of that catalogue,
 * calls one area of the program (browsing, filter pickers, adding, tables, editing, removing),
 * then checks returned ids, HTML fragments or the stored attributes. JUnit Jupiter makes a new
 * test instance per method by default, so every test starts from its own Seed and catalogue.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.PLMProfileCheckInstance;
import com.matrixone.apps.domain.DomainObject;

/** The catalogue and check-table program emxProfileCheck, called as the host calls it. */
class CatalogueJobsTest {
	/**
	 * Gives each test its context and creates the objects that the assertions later read back.
	 */
	private final Seed s = new Seed();
	private final emxProfileCheck_mxJPO checks;
	private final String geometry, holes, checkHoles, checkDepth;

	/** The catalogue: rule set Geometry with the check CheckHoles (a parameter, help) and the sub rule set Holes with CheckDepth. */
	CatalogueJobsTest() throws Exception {
		// Built with packed arguments that hold no keys, before any object exists.
		checks = new emxProfileCheck_mxJPO(s.ctx, Seed.args());
		// Geometry has no parent, so it is a root rule set; Holes sits under it.
		geometry = s.ruleSet("Geometry", null);
		holes = s.ruleSet("Holes", geometry);
		// The single parameter given to CheckHoles is what later shows as "Configurable (1)".
		checkHoles = s.check(geometry, "CheckHoles", "PLMCheck_help", "Checks holes");
		s.parameter(checkHoles, "MaxDepth", "IntegerParameter", "SIMPLE", "PlmParameter_value", "3");
		checkDepth = s.check(holes, "CheckDepth");
	}

	/**
	 * Keys and values alternate, so the count of arguments must be even for the pairs to line up.
	 */
	private static String[] args(Object... keysAndValues) {
		return Seed.args(keysAndValues);
	}

	private static Map<String, Object> map(Object... keysAndValues) {
		return Seed.map(keysAndValues);
	}

	/**
	 * Each entry follows "relId|objectId|parentId|level"; the tests leave relId empty and give the
	 * level as a comma-separated index path.
	 */
	private static String[] selected(String... rowIds) {
		return rowIds;
	}

	/**
	 * The ids come in the order the profile returns its instances, and the tests index into that
	 * order.
	 */
	private List<String> instances(String profile) throws Exception {
		return s.open(profile).getAttachedPLMProfileCheckInstance(s.ctx).stream().map(i -> i.getId(s.ctx)).toList();
	}

	@Test
	void browseCatalogue() throws Exception {
		// Only geometry is expected as a root, so this root rule set without checks is left out of
		// the list.
		s.ruleSet("Empty", null);
		assertEquals(List.of(geometry), Seed.ids(checks.getRootCategory(s.ctx, args())));
		// Sub rule sets come before checks, and getCriteriaList also reaches CheckDepth, which
		// lives one level down in Holes.
		assertEquals(List.of(holes, checkHoles), Seed.ids(checks.getChildrenCategory(s.ctx, args("objectId", geometry))));
		assertEquals(List.of(checkHoles, checkDepth), Seed.ids(checks.getCriteriaList(s.ctx, args("objectId", geometry))));
		assertEquals(List.of(holes, checkHoles), Seed.ids(checks.getStructureList(s.ctx, args("paramMap", map("objectId", geometry)))));
		// The table methods read rows from objectList, column settings from columnMap and page
		// values from paramList.
		String[] table = args("objectList", s.rows(holes, checkHoles), "columnMap", map("settings", map()), "paramList", map());
		List<String> names = checks.getNameList(s.ctx, table);
		assertTrue(names.get(0).contains("I_Kwe2_ExpertRuleSet.png") && names.get(0).contains("toggle('')\" class=\"object\">Holes rules</a>"));
		assertTrue(names.get(1).contains("I_Kwe2_ExpertCheck.png") && names.get(1).contains(">CheckHoles title</a>"));
		// A rule set row has no category, while a check row shows the label of its rule set.
		assertEquals(List.of("", "Geometry rules"), checks.getCategoryList(s.ctx, table));
		List<String> configurable = checks.getIsConfigurableList(s.ctx, table);
		assertEquals("", configurable.get(0));
		assertTrue(configurable.get(1).contains("Configurable (1)") && configurable.get(1).contains("mode=edit"));
		assertTrue(checks.getIsConfigurable(s.ctx, args("paramMap", map("objectId", checkHoles), "requestMap", map())).contains("Configurable (1)"));
		List<String> help = checks.getHelpList(s.ctx, table);
		assertTrue(help.get(0).isEmpty() && help.get(1).contains("iconActionHelp.gif"));
		assertEquals("Checks holes", checks.getHelp(s.ctx, args("paramMap", map("objectId", checkHoles))));
		String instance = s.instance(s.profile("Cars"), checkDepth, holes, 0);
		// CheckGaps is marked for healing with a comment, so its instance in Trucks reports manual
		// healing with that comment appended.
		String healed = s.instance(s.profile("Trucks"), s.check(holes, "CheckGaps", "PLMCheck_healing", "TRUE", "PLMCheck_healingComment", " (by hand)"), holes, 0);
		// The rows are a rule set, the healed instance and an unmarked one, giving "", manual
		// healing and "No healing" in that order.
		assertEquals(List.of("", "Manual healing (by hand)", "No healing"), checks.getHealingList(s.ctx, args("objectList", s.rows(holes, healed, instance))));
		s.inst(instance).setName(s.ctx, "Depth < 2 mm");
		// The "<" in the instance name comes back escaped as &lt; inside the link.
		assertTrue(checks.getNameList(s.ctx, args("objectList", s.rows(instance), "columnMap", map("settings", map()))).get(0).contains(">Depth &lt; 2 mm</a>"));
		// With "No Display Icon" set, the cell is the bare label with no icon or link.
		assertEquals(List.of("Holes rules"), checks.getNameList(s.ctx, args("objectList", s.rows(holes), "columnMap", map("settings", map("No Display Icon", "true")))));
		assertEquals("Geometry rules", checks.getName(s.ctx, args("paramMap", map("objectId", geometry))));
		assertEquals(List.of("", ""), checks.getEmptyField(s.ctx, table));
		// Passes as long as the call does not throw.
		checks.doNothing(s.ctx, table);
	}

	@Test
	void pickFilterOrPrecondition() throws Exception {
		String filters = s.ruleSet("Filters", null);
		String parts = s.ruleSet("Parts", filters);
		// OnReference takes a VPMReference and OnInstance a VPMInstance; the pickers match filters
		// on that input variable.
		String onReference = s.add("PLMFilteringCheck", "OnReference", "PLMCheck_variables", "VPMReference", "PLMCheck_variables", "Out Boolean");
		String onInstance = s.add("PLMFilteringCheck", "OnInstance", "PLMCheck_variables", "VPMInstance", "PLMCheck_variables", "Out Boolean");
		s.connect(filters, "PLMFilteringCheckInstance", onReference);
		s.connect(parts, "PLMFilteringCheckInstance", onInstance);
		String precondition = s.add("PLMPreCondCheck", "IsPart");
		s.connect(filters, "PLMPrecondCheckInstance", precondition);
		assertEquals(List.of(filters), Seed.ids(checks.getFilterRoot(s.ctx, args("inputvariable", "VPMReference"))));
		assertEquals(List.of(parts, onReference), Seed.ids(checks.getFilterChildren(s.ctx, args("objectId", filters, "inputvariable", "VPMReference"))));
		// Parts holds only OnInstance, so asking for VPMReference filters under it gives an empty
		// list.
		assertEquals(List.of(), checks.getFilterChildren(s.ctx, args("objectId", parts, "inputvariable", "VPMReference")));
		assertEquals(List.of(onInstance), Seed.ids(checks.getFilterChildren(s.ctx, args("objectId", parts, "inputvariable", "VPMInstance"))));
		assertEquals(List.of(filters), Seed.ids(checks.getPreconditionRoot(s.ctx, args())));
		assertEquals(List.of(parts, precondition), Seed.ids(checks.getPreconditionChildren(s.ctx, args("objectId", filters))));
	}

	@Test
	void addChecksToGroup() throws Exception {
		String profile = s.profile("Cars");
		s.group(profile, 0, "Geometry");
		// The checks below are added to the group at rank 1, so they take rank 1 as their
		// processing group.
		String group = s.group(profile, 1, "Naming");
		String other = s.profile("Other");
		String theirs = s.instance(other, checkHoles, geometry, 1);
		// The new instance takes the check's name, the rule set path "holes|geometry" (child
		// first, joined by "|"), the group's rank 1 and weight index 1.
		checks.addCheck(s.ctx, args("objectId", group, "SelectedObjectId", selected("|" + checkDepth + "|" + holes + "|0,0,0")));
		PLMProfileCheckInstance added = s.inst(instances(profile).get(0));
		assertEquals(List.of("CheckDepth", holes + "|" + geometry, "1", "1"), List.of(added.getName(s.ctx), added.getPLMRuleSet(s.ctx),
				"" + added.getProcessingGroup(s.ctx), "" + added.getWeight(s.ctx)));
		checks.addCheck(s.ctx, args("objectId", group, "SelectedObjectId", selected("|" + geometry + "||0,0", "|" + checkHoles + "|" + geometry + "|0,0,1")));
		// The selected rule set and the selected check leave three instances at rank 1 in total,
		// counting the one added before.
		assertEquals(3, s.open(profile).getProfileCheckInstanceByProcessingGroup(s.ctx, 1).size());
		// With parentOID set to the group, the import list offers only the instance held by the
		// other profile.
		assertEquals(List.of(theirs), Seed.ids(checks.getRootImport(s.ctx, args("parentOID", group))));
		// Selecting an instance of another profile adds a copy with one parameter, while Other
		// keeps its own instance.
		checks.addCheck(s.ctx, args("objectId", group, "SelectedObjectId", selected("|" + theirs + "||0,0")));
		List<String> ours = instances(profile);
		assertEquals(4, ours.size());
		assertEquals(1, s.inst(ours.get(3)).getParameters(s.ctx).size());
		assertEquals(List.of(theirs), instances(other));
		assertEquals(4, s.find("PlmParameter").size());
	}

	@Test
	void groupsAndChecksTables() throws Exception {
		String profile = s.profile("Cars");
		String group = s.group(profile, 0, "Geometry");
		String instance = s.instance(profile, checkHoles, geometry, 0);
		assertEquals(List.of(group), Seed.ids(checks.getStructureList(s.ctx, args("paramMap", map("objectId", profile)))));
		assertEquals(List.of(instance), Seed.ids(checks.getStructureList(s.ctx, args("paramMap", map("objectId", group)))));
		assertEquals(List.of(instance), Seed.ids(checks.getInstanceList(s.ctx, args("objectId", group))));
		// A group's structure name is "rank - title", here "0 - Geometry".
		assertEquals("0 - Geometry", checks.getStructureName(s.ctx, args("paramMap", map("objectId", group))));
		s.inst(instance).setName(s.ctx, "Holes 1");
		// An instance shows its own name followed by its check's name in brackets.
		assertEquals("Holes 1 (CheckHoles)", checks.getStructureName(s.ctx, args("paramMap", map("objectId", instance))));
		assertEquals("Holes 1", checks.getInstance(s.ctx, args("paramMap", map("objectId", instance))));
		String[] table = args("objectList", s.rows(instance), "paramList", map("objectId", group));
		assertEquals(List.of("Cars"), checks.getProfile(s.ctx, table));
		assertEquals(List.of("0 - Geometry"), checks.getProcessingGroupList(s.ctx, table));
		// The instance's weight index 1 selects the second default severity, value "5" labelled
		// "Medium", so the cell reads "5 - Medium".
		assertTrue(checks.getWeightList(s.ctx, table).get(0).contains(">5 - Medium<"));
		assertEquals("Geometry rules", checks.getCategoryName(s.ctx, args("paramMap", map("objectId", instance))));
		assertEquals(Map.of("field_choices", List.of("0"), "field_display_choices", List.of("0 - Geometry")),
				checks.getProcessingGroupMap(s.ctx, args("requestMap", map("objectId", group))));
		// The choices follow the profile's severity list in order, starting at the highest value.
		assertEquals(List.of("10 - High", "5 - Medium", "1 - Low", "0 - None"),
				checks.getWeightMap(s.ctx, args("requestMap", map("profileId", profile))).get("field_display_choices"));
		String[] readWrite = args("objectId", group, "SETTINGS", map("Mode Access", "readwrite"));
		// Read-write access is granted only while the profile has no assessment result; after
		// Report1 is attached the same request is refused.
		assertTrue(checks.isAuthorizedAccess(s.ctx, readWrite));
		assertFalse(checks.isAuthorizedAccess(s.ctx, args("objectId", group, "SETTINGS", map("Mode Access", "readonly"))));
		s.result(profile, "Report1", "8", "2", "0", "0");
		assertFalse(checks.isAuthorizedAccess(s.ctx, readWrite));
	}

	@Test
	void editInstancesInTable() throws Exception {
		String profile = s.profile("Cars");
		String one = s.instance(profile, checkHoles, geometry, 0);
		String two = s.instance(profile, checkDepth, holes, 0);
		checks.updateNameInstance(s.ctx, args("paramMap", map("objectId", one, "New Value", "Holes 1")));
		// The group and weight values arrive as strings and are stored as the integers 2 and 3.
		checks.updatePGInstance(s.ctx, args("paramMap", map("objectId", one, "New Value", "2")));
		checks.updateWeightInstance(s.ctx, args("paramMap", map("objectId", one, "New Value", "3")));
		// The note is written to the object's description, not to an attribute.
		checks.updateNoteInstance(s.ctx, args("paramMap", map("objectId", one, "New Value", "Looked at")));
		PLMProfileCheckInstance edited = s.inst(one);
		assertEquals(List.of("Holes 1", 2, 3), List.of(edited.getName(s.ctx), edited.getProcessingGroup(s.ctx), edited.getWeight(s.ctx)));
		assertEquals("Looked at", DomainObject.newInstance(s.ctx, one).getInfo(s.ctx, "description"));
		// rowIds is comma-separated, and both rows get group 1 and weight 0.
		checks.massUpdate(s.ctx, args("requestMap", map("rowIds", one + "," + two, "attrWeight", "0", "attrProcessingGroup", "1")));
		for (String id : List.of(one, two))
			assertEquals(List.of(1, 0), List.of(s.inst(id).getProcessingGroup(s.ctx), s.inst(id).getWeight(s.ctx)));
		// Only the rows named in rowIds change, so the instance given as objectId keeps group 1
		// from the mass update.
		checks.updateInstances(s.ctx, args("paramMap", map("objectId", one), "requestMap", map("rowIds", two, "attrWeight", "2", "attrProcessingGroup", "0")));
		assertEquals(List.of(0, 2), List.of(s.inst(two).getProcessingGroup(s.ctx), s.inst(two).getWeight(s.ctx)));
		assertEquals(1, s.inst(one).getProcessingGroup(s.ctx));
	}

	@Test
	void removeChecksFromGroup() throws Exception {
		String profile = s.profile("Cars");
		String group = s.group(profile, 0, "Geometry");
		String onTop = s.instance(profile, checkHoles, geometry, 0);
		s.instance(profile, checkDepth, holes, 0);
		s.instance(profile, checkDepth, holes, 0);
		// Selecting the Holes rule set removes every instance of a check under it, here both
		// CheckDepth instances, and the call returns the profile id.
		String[] underHoles = args("objectId", group, "SelectedObjectId", selected("|" + holes + "|" + geometry + "|0,0,0"),
				"IndexedObjectList", map("0,0", map("id", geometry)));
		assertEquals(profile, checks.deleteCheck(s.ctx, underHoles));
		assertEquals(List.of(onTop), instances(profile));
		// Two parameters remain: the one on CheckHoles in the catalogue and the one on the
		// CheckHoles instance.
		assertEquals(2, s.find("PlmParameter").size());
		checks.deleteCheck(s.ctx, args("objectId", group, "SelectedObjectId", selected("|" + onTop + "|" + group + "|0,0"), "IndexedObjectList", map()));
		assertEquals(List.of(), s.find("PLMProfileCheckInstance"));
		// Removing the last instance takes its parameter with it, leaving only the catalogue's.
		assertEquals(1, s.find("PlmParameter").size());
	}
}
