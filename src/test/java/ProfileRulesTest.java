/*
 * Covers the rules and error paths behind the profile jobs: turning weight form fields into ranges
 * and severities, remapping instance weights when severities are reordered, renaming, renumbering,
 * creating and deleting groups through listPG, stop-condition errors, import in add mode, and
 * writing parameter values of each type. Each test starts from a fresh Seed and one CheckHoles
 * check in a Geometry rule set, made in the constructor so that any test can make instances of it.
 * Jobs reply with a map of Action (CONTINUE or STOP) and Message. After a STOP, the tests check
 * that the stored data is unchanged.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.PLMPreCondCheck;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.PLMProcessingGroup;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.PLMProfile;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.PLMStopCondition;

/** The rules and error paths the jobs rest on: weights, severities, processing groups, import, parameter values. */
class ProfileRulesTest {
	private final Seed s = new Seed();
	private final emxProfileBase_mxJPO base = new emxProfileBase_mxJPO();
	/**
	 * Made once for each test instance and shared by every instance that the test creates.
	 */
	private final String check;

	ProfileRulesTest() throws Exception {
		check = s.check(s.ruleSet("Geometry", null), "CheckHoles");
	}

	private static Map<String, Object> map(Object... keysAndValues) {
		return Seed.map(keysAndValues);
	}

	/**
	 * Renders each item through String.valueOf, so weights compare as text such as
	 * "min:max:icon:desc" or "index:value:desc".
	 */
	private static List<String> text(List<?> items) {
		List<String> lines = new ArrayList<>();
		for (Object item : items)
			lines.add(String.valueOf(item));
		return lines;
	}

	private Map<?, ?> updateWeight(String profile, Map<String, Object> request) throws Exception {
		return (Map<?, ?>) base.updateWeight(s.ctx, Seed.args("paramMap", map("objectId", profile), "requestMap", request));
	}

	@Test
	void weightsSavedReadBackAndRangeNotANumber() throws Exception {
		String profile = s.profile("Cars");
		PLMProfile.PLMProfileWeightManager weights = s.open(profile).getWeightManager(s.ctx);
		Map<String, Object> form = Seed.weightForm("Sum of violated weights");
		// Only the first nbrrange ranges carry a min; the extra label Good has none and becomes
		// 0:0. Trace: mins 20, 10 and 1 give 20:-1 (open top), 10:19 and 1:9, so each max is the
		// previous min minus one. Severity Info, with no value, is stored as 0.
		form.putAll(map("nbrrange", "3", "min0", "20", "labell0", "Bad", "color0", "Red", "min1", "10", "labell1", "Poor", "color1", "Orange",
				"min2", "1", "labell2", "Fair", "color2", "Orange", "labell3", "Good", "color3", "Green", "nbrvalueweight", "2", "value0", "8", "desc0", "Major",
				"value1", "3", "desc1", "Minor", "desc2", "Info", "severitiesids", "0,1,2", "valueweightdefault", "0"));
		assertEquals("CONTINUE", updateWeight(profile, form).get("Action"));
		List<String> ranges = List.of("20:-1:Red:Bad", "10:19:Orange:Poor", "1:9:Orange:Fair", "0:0:Green:Good");
		assertEquals(ranges, text(weights.getRangeWeight(s.ctx)));
		assertEquals(List.of("0:8:Major", "1:3:Minor", "2:0:Info"), text(weights.getValueWeight(s.ctx)));
		assertEquals(0, weights.getDefaultWeight(s.ctx));
		// Edit mode writes 'max' for the open top stored as -1.
		assertTrue(base.getRangeWeight(s.ctx, Seed.args("paramMap", map("objectId", profile), "requestMap", map("mode", "edit")))
				.contains("addDataRangeWeightEdit('20', 'max', 'Bad', 'Red');\naddDataRangeWeightEdit('10', '19', 'Poor', 'Orange');"));
		// A non-numeric min stops the profile update with a message, and the stored ranges stay as
		// before.
		form.put("min1", "ten");
		Map<?, ?> reply = (Map<?, ?>) base.updateProfile(s.ctx, Seed.args("paramMap", map("objectId", profile, "attrName", "Cars", "listPG", "Geometry:new"),
				"requestMap", form));
		assertEquals(Map.of("Action", "STOP", "Message", "Weight ranges : Minimum and maximum must be whole numbers."), reply);
		assertEquals(ranges, text(weights.getRangeWeight(s.ctx)));
		// With configDefaultValueChoice set to yes, the ranges go back to Poor, Fair and Good and
		// there are four value weights again.
		assertEquals("CONTINUE", updateWeight(profile, map("configDefaultValueChoice", "yes")).get("Action"));
		assertTrue(weights.useDefaultValue(s.ctx));
		assertEquals(List.of("10:-1:Red:Poor", "1:9:Orange:Fair", "0:0:Green:Good"), text(weights.getRangeWeight(s.ctx)));
		assertEquals(4, weights.getValueWeight(s.ctx).size());
	}

	@Test
	void reorderingSeveritiesRemapsInstanceWeights() throws Exception {
		String profile = s.profile("Cars");
		// New instances start at the default severity index 1 (Medium). high is then set to 0 and
		// none to 3.
		String high = s.instance(profile, check, null, 0), medium = s.instance(profile, check, null, 0), none = s.instance(profile, check, null, 0);
		s.inst(high).setWeight(s.ctx, 0);
		s.inst(none).setWeight(s.ctx, 3);
		String other = s.instance(s.profile("Other"), check, null, 0);
		Map<String, Object> form = Seed.weightForm("Sum of violated weights");
		// severitiesids gives, for each new position, the old index or "new": 1,new,0,2,3. So old
		// 0 moves to 2, old 1 to 0 and old 3 to 4, giving high 2, medium 0 and none 4.
		form.putAll(map("nbrvalueweight", "4", "value0", "5", "desc0", "Medium", "value1", "7", "desc1", "Major", "value2", "10", "desc2", "High",
				"value3", "1", "desc3", "Low", "desc4", "None", "severitiesids", "1,new,0,2,3", "valueweightdefault", "0"));
		assertEquals("CONTINUE", updateWeight(profile, form).get("Action"));
		assertEquals(List.of("0:5:Medium", "1:7:Major", "2:10:High", "3:1:Low", "4:0:None"), text(s.open(profile).getWeightManager(s.ctx).getValueWeight(s.ctx)));
		assertEquals(List.of(2, 0, 4), List.of(s.inst(high).getWeight(s.ctx), s.inst(medium).getWeight(s.ctx), s.inst(none).getWeight(s.ctx)));
		// The instance in another profile keeps its index of 1.
		assertEquals(1, s.inst(other).getWeight(s.ctx));
		// getWeightListValidation is static, and it now reports the remapped High entry.
		assertEquals(List.of("High (10)"), emxProfileBase_mxJPO.getWeightListValidation(s.ctx, Seed.args("requestMap", map("objectId", high))));
		assertEquals(0, s.open(profile).getWeightManager(s.ctx).getDefaultWeight(s.ctx));
	}

	@Test
	void profileFormRenamesRenumbersCreatesAndDeletesGroups() throws Exception {
		String profile = s.profile("Cars");
		String geometry = s.group(profile, 0, "Geometry"), naming = s.group(profile, 1, "Naming");
		String old = s.group(profile, 2, "Old"), last = s.group(profile, 3, "Last");
		String inGeometry = s.instance(profile, check, null, 0), inOld = s.instance(profile, check, null, 2);
		PLMStopCondition.createInstance(s.ctx, old, geometry, ">", 5);
		PLMStopCondition.createInstance(s.ctx, last, naming, ">=", 50);
		// The order of listPG sets the new ranks, and name:oldRank renames the group that had that
		// rank. Old moves 2 to 0, Geometry becomes Shapes at 1, Last moves 3 to 2, Extra is
		// created at 3, and Naming, which is not listed, is deleted.
		Map<?, ?> reply = (Map<?, ?>) base.updateProfile(s.ctx, Seed.args("paramMap", map("objectId", profile, "attrName", "Cars",
				"listPG", "Old:2,Shapes:0,Last:3,Extra:new"), "requestMap", Seed.weightForm("Sum of violated weights")));
		assertEquals("CONTINUE", reply.get("Action"));
		assertEquals(List.of("0:Old", "1:Shapes", "2:Last", "3:Extra"), s.groups(profile));
		assertFalse(s.exists(naming));
		// Instances follow their groups: Geometry 0 becomes 1 and Old 2 becomes 0.
		assertEquals(List.of(1, 0), List.of(s.inst(inGeometry).getProcessingGroup(s.ctx), s.inst(inOld).getProcessingGroup(s.ctx)));
		PLMStopCondition renamed = PLMProcessingGroup.getInstance(s.ctx, old).getAttachedStopCondition(s.ctx);
		// Old's stop condition still compares to the same group object and takes its new name,
		// Shapes. Last's stop condition compared to the deleted Naming and is removed.
		assertEquals(List.of(geometry, "Shapes"), List.of(renamed.getCompareObjectOID(s.ctx), renamed.getName(s.ctx)));
		assertTrue(base.getStopCondition(s.ctx, Seed.args("paramMap", map("objectId", old), "requestMap", map())).contains(">Shapes</div>"));
		assertNull(PLMProcessingGroup.getInstance(s.ctx, last).getAttachedStopCondition(s.ctx));
		assertEquals(1, s.find("PLMProfileStopCondition").size());
		// A new group listed first pushes every other group down one rank, so the instance in
		// Shapes ends up at 4.
		reply = (Map<?, ?>) base.updateProfile(s.ctx, Seed.args("paramMap", map("objectId", profile, "attrName", "Cars",
				"listPG", "First:new,Old:0,Last:2,Extra:3,Shapes:1"), "requestMap", Seed.weightForm("Sum of violated weights")));
		assertEquals("CONTINUE", reply.get("Action"));
		assertEquals(List.of("0:First", "1:Old", "2:Last", "3:Extra", "4:Shapes"), s.groups(profile));
		assertEquals(List.of(4, 1), List.of(s.inst(inGeometry).getProcessingGroup(s.ctx), s.inst(inOld).getProcessingGroup(s.ctx)));
	}

	@Test
	void stopConditionErrorKeepsTheGroupUnchanged() throws Exception {
		String profile = s.profile("Cars");
		String group = s.group(profile, 1, "Naming");
		// commentstopcondqualitycompare carries the form's validation message. A non-numeric
		// compare value stops the update with that message behind a prefix, and no stop condition
		// is created.
		Map<?, ?> reply = (Map<?, ?>) base.updateConditions(s.ctx, Seed.args("paramMap", map("objectId", group, "precondOID", ""),
				"requestMap", map("commentstopcondqualitycompare", "The value must be a number.", "stopcondqualityOID", profile,
						"stopcondquantification", ">", "stopcondqualitycomparevalue", "x")));
		assertEquals(Map.of("Action", "STOP", "Message", "Stop condition error: The value must be a number."), reply);
		assertEquals(List.of(), s.find("PLMProfileStopCondition"));
	}

	@Test
	void importAddAppendsGroupsWithShiftedRanks() throws Exception {
		String source = s.profile("Source");
		String geometry = s.group(source, 0, "Geometry");
		String precondition = s.add("PLMPreCondCheck", "IsPart");
		PLMProcessingGroup.getInstance(s.ctx, geometry).attachPrecondition(s.ctx, PLMPreCondCheck.getInstance(s.ctx, precondition));
		PLMStopCondition.createInstance(s.ctx, geometry, source, ">=", 50);
		PLMStopCondition.createInstance(s.ctx, s.group(source, 1, "Naming"), geometry, ">", 5);
		s.instance(source, check, null, 1);
		String target = s.profile("Target");
		s.group(target, 0, "Old");
		String old = s.instance(target, check, null, 0);
		// ADD appends the source groups after the target's own: ranks shift by the one existing
		// group, and Old keeps rank 0.
		new emxImportCloneProfile_mxJPO(s.ctx, Seed.args()).importProfile(s.ctx, Seed.args("paramMap", map("objectId", target),
				"requestMap", map("ImportProfile", source, "attrImportMethod", "IMPORTMETHOD_ADD",
						"attrImportList", "IMPORT_PLMPROFILECHECKINSTANCE;IMPORT_PLMPROCESSINGGROUP")));
		PLMProfile imported = s.open(target);
		assertEquals(List.of("0:Old", "1:Geometry", "2:Naming"), s.groups(target));
		assertEquals(0, s.inst(old).getProcessingGroup(s.ctx));
		assertEquals(1, imported.getProfileCheckInstanceByProcessingGroup(s.ctx, 2).size());
		PLMProcessingGroup geometryCopy = imported.getProcessingGroup(s.ctx, 1);
		// The copied group points at the same precondition object.
		assertEquals(precondition, geometryCopy.getAttachedPrecondition(s.ctx).getId(s.ctx));
		// A stop condition on the source profile is remapped to the target profile.
		assertEquals(target, geometryCopy.getAttachedStopCondition(s.ctx).getCompareObjectOID(s.ctx));
		PLMStopCondition namingStop = imported.getProcessingGroup(s.ctx, 2).getAttachedStopCondition(s.ctx);
		// A stop condition on the source's Geometry group is remapped to its copy and keeps the
		// name Geometry.
		assertEquals(List.of(geometryCopy.getId(s.ctx), "Geometry", ">", "5"), List.of(namingStop.getCompareObjectOID(s.ctx), namingStop.getName(s.ctx),
				namingStop.getQuantification(s.ctx), namingStop.getCompareValue(s.ctx)));
		assertEquals(List.of("0:Geometry", "1:Naming"), s.groups(source));
	}

	@Test
	void parameterValuesOfEachTypeWrittenAndReadBack() throws Exception {
		// Parameters are indexed 0 to 6 in creation order, and the paramvalueN, parammultivalueN
		// and parammultiplechoicevalueN keys below use those indexes.
		s.parameter(check, "Strict", "BooleanParameter", "SIMPLE", "PlmParameter_value", "false");
		s.parameter(check, "Prefix", "StringParameter", "SIMPLE", "PlmParameter_value", "abc");
		s.parameter(check, "MaxDepth", "IntegerParameter", "SIMPLE", "PlmParameter_value", "3");
		s.parameter(check, "Ratio", "RealParameter", "SIMPLE", "PlmParameter_value", "1.5");
		s.parameter(check, "Radius", "LengthParameter", "SIMPLE", "PlmParameter_value", "2", "PlmParameter_displayUnit", "mm");
		s.parameter(check, "Levels", "IntegerParameter", "MULTI", "PlmParameter_values", "1", "PlmParameter_values", "2");
		s.parameter(check, "Colours", "StringParameter", "MULTI", "PlmParameter_values", "red", "PlmParameter_values", "green",
				"PlmParameter_values", "blue", "IPLMMultiChoiceListAttribute", "red");
		String instance = s.instance(s.profile("Cars"), check, null, 0);
		// An empty string value (1) is accepted. The length 30 with unit m is stored as "30.0".
		// Multi values are index:value pairs separated by ";". The multiple choice lists the
		// chosen values.
		Map<String, Object> values = map("objectId", instance, "paramvalue0", "true", "paramvalue1", "", "paramvalue2", "7", "paramvalue3", "2.5",
				"paramvalue4", "30", "paramunit4", "m", "parammultivalue5", "0:4;1:5;2:6", "parammultiplechoicevalue6", "0:green;1:blue");
		Map<?, ?> reply = (Map<?, ?>) base.updateCheck(s.ctx, Seed.args("paramMap", values, "requestMap", map()));
		assertEquals(Map.of("Action", "CONTINUE", "Message", ""), reply);
		List<String> copies = new ArrayList<>();
		for (var parameter : s.inst(instance).getParameters(s.ctx))
			copies.add(parameter.getId(s.ctx));
		List<String> written = new ArrayList<>();
		for (String copy : copies.subList(0, 5))
			written.add(s.attr(copy, "PlmParameter_value"));
		assertEquals(List.of("true", "", "7", "2.5", "30.0"), written);
		assertEquals("m", s.attr(copies.get(4), "PlmParameter_displayUnit"));
		assertEquals(List.of("4", "5", "6"), s.values(copies.get(5), "PlmParameter_values"));
		assertEquals(List.of("green", "blue"), s.values(copies.get(6), "IPLMMultiChoiceListAttribute"));
		// The third PlmParameter found is the check's own MaxDepth, which keeps 3: only the
		// instance's copies change.
		assertEquals("3", s.attr(s.find("PlmParameter").get(2), "PlmParameter_value"));
		String edit = base.displayParameter(s.ctx, Seed.args("requestMap", map("objectId", instance, "mode", "edit")));
		// In edit mode, chosen options are checked, and the multi values are shown back as the
		// index:value string.
		assertTrue(edit.contains("value=\"green\" checked>") && edit.contains("value=\"red\" >") && edit.contains("value=\"0:4;1:5;2:6\""), edit);
		// An empty integer value stops the update with "A parameter value is missing", and the
		// earlier 7 stays stored.
		values.put("paramvalue2", "");
		reply = (Map<?, ?>) base.updateCheck(s.ctx, Seed.args("paramMap", values, "requestMap", map()));
		assertEquals(Map.of("Action", "STOP", "Message", "Check error : A parameter value is missing."), reply);
		assertEquals("7", s.attr(copies.get(2), "PlmParameter_value"));
	}
}
