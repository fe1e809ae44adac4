package com.dassault_systemes.knowledge_expert.iplmassessmentmodel;

import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.ProfileConstants.Attributs;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.ProfileConstants.ImportConfigList;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.ProfileConstants.ImportMethod;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.ProfileConstants.Relation;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.ProfileConstants.Type;
import com.matrixone.apps.domain.DomainObject;
import com.matrixone.apps.domain.util.FrameworkException;
import com.matrixone.apps.domain.util.MapList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import matrix.db.Context;

/**
 * A profile: quality checks grouped into ordered processing groups, its weight settings, its validation
 * settings, and the assessment results other applications produced with it.
 */
public class PLMProfile {

	/** Severity id that new check instances get on a new profile (Medium). */
	static final int DEFAULT_WEIGHT = 1;

	/**
	 * This must list every attribute that PLMProfileWeightManager writes, or an import with
	 * IMPORT_WEIGHT leaves some of the target's old weight settings behind.
	 */
	private static final List<Attributs> WEIGHT_ATTRIBUTES = Arrays.asList(Attributs.PLMProfile_weightRange, Attributs.PLMProfile_weightValue,
			Attributs.PLMProfile_modelAssessment, Attributs.PLMProfile_defaultWeight, Attributs.PLMProfile_useDefaultWeight);

	/**
	 * These are the attributes copied by an import with IMPORT_VALIDATION.
	 */
	private static final List<Attributs> VALIDATION_ATTRIBUTES = Arrays.asList(Attributs.PLMProfile_validationType, Attributs.PLMProfile_validationValue);

	/**
	 * The id is null when openProfile was given something that is not a profile. Only isOpen and
	 * getName test for that.
	 */
	private final String id;

	private PLMProfile(String id) {
		this.id = id;
	}

	/** @return the profile of that id; not open when the id is not a profile */
	public static PLMProfile openProfile(Context ctx, String id) throws ProfileException {
		// A non-profile id gives a PLMProfile with a null id, never null itself, so callers must
		// test isOpen.
		return new PLMProfile(ProfileUtils.isTypeKindOf(ctx, ProfileUtils.getType(ctx, id), Type.PLMProfile) ? id : null);
	}

	/** @return the object just created as a PLMProfile, made a profile with default settings; null when it is not a PLMProfile */
	public static PLMProfile makeProfile(Context ctx, String id) throws FrameworkException {
		// The default settings are: default severities, ranges, model and default weight;
		// use-default-weights "FALSE"; Manual validation; an empty threshold.
		PLMProfile profile = openProfile(ctx, id);
		if (!profile.isOpen()) {
			return null;
		}
		// The weight manager holds no state of its own, so a new one per call writes to the same
		// profile.
		profile.getWeightManager(ctx).restoreDefaultWeight(ctx);
		profile.getWeightManager(ctx).setDefaultValue(ctx, "FALSE");
		profile.setValidationType(ctx, id, "Manual");
		profile.setValueValidation(ctx, "");
		return profile;
	}

	/** @return a new profile of that name with default settings, null when the name is empty or a profile of that name exists */
	public static PLMProfile createProfile(Context ctx, String name) throws FrameworkException {
		// For an empty or taken name, nothing is created and null is returned.
		if (name == null || name.isEmpty() || ProfileUtils.isProfileExist(ctx, name)) {
			return null;
		}
		return makeProfile(ctx, ProfileUtils.create(ctx, Type.PLMProfile, name));
	}

	/** @return the check instance of that id, null when the id is not one */
	public static PLMProfileCheckInstance getInstance(Context ctx, String id) {
		return PLMProfileCheckInstance.getInstance(ctx, id);
	}

	/** @return the validation types a profile can have */
	public static List<String> getValidationTypes() {
		// A new mutable list is built on each call, so callers may change it.
		return new ArrayList<String>(Arrays.asList("Manual", "Automatic"));
	}

	/** @return whether the profile exists */
	public boolean isOpen() {
		return id != null;
	}

	/** @return whether the profile can be changed: it has no assessment result */
	public boolean isEditable(Context ctx) throws FrameworkException {
		// This queries the results on every call. delete refuses to run while any result exists.
		return getAllResults(ctx).isEmpty();
	}

	/** @return the id */
	public String getId(Context ctx) {
		return id;
	}

	/** @return the name, "" when not open */
	public String getName(Context ctx) throws FrameworkException {
		return isOpen() ? ProfileUtils.getName(ctx, id) : "";
	}

	/** Renames the profile. */
	public void setName(Context ctx, String name) throws FrameworkException {
		DomainObject.newInstance(ctx, id).setName(ctx, name);
	}

	/** @return the description */
	public String getDescription(Context ctx) throws FrameworkException {
		return DomainObject.newInstance(ctx, id).getInfo(ctx, DomainObject.SELECT_DESCRIPTION);
	}

	/** Sets the description. */
	public void setProfileDescription(Context ctx, String description) throws FrameworkException {
		DomainObject.newInstance(ctx, id).setDescription(ctx, description == null ? "" : description);
	}

	/**
	 * Deletes the profile with its processing groups, stop conditions and check instances.
	 * @return false when it is not deleted: it has assessment results
	 */
	public boolean delete(Context ctx) throws FrameworkException {
		// A profile with results is left untouched.
		if (!isEditable(ctx)) {
			return false;
		}
		// Groups go first, because deleteInstance also removes their stop conditions. Then the
		// check instances go with their parameter copies, and the profile goes last.
		for (PLMProcessingGroup group : getAllProcessingGroup(ctx)) {
			group.deleteInstance(ctx);
		}
		detachAllPLMProfileCheckInstance(ctx);
		ProfileUtils.delete(ctx, id);
		return true;
	}

	/** @return "Manual" or "Automatic" */
	public String getValidationType(Context ctx) throws FrameworkException {
		return ProfileUtils.attribute(ctx, id, Attributs.PLMProfile_validationType);
	}

	/** Sets the validation type of the profile objectId (this profile). */
	public void setValidationType(Context ctx, String objectId, String type) throws FrameworkException {
		ProfileUtils.setAttribute(ctx, id, Attributs.PLMProfile_validationType, type);
	}

	/** @return the minimum value of an automatic validation */
	public String getValueValidation(Context ctx) throws FrameworkException {
		return ProfileUtils.attribute(ctx, id, Attributs.PLMProfile_validationValue);
	}

	/** Sets the minimum value of an automatic validation. */
	public void setValueValidation(Context ctx, String value) throws FrameworkException {
		ProfileUtils.setAttribute(ctx, id, Attributs.PLMProfile_validationValue, value);
	}

	/** @return the manager of the weight settings */
	public PLMProfileWeightManager getWeightManager(Context ctx) {
		return new PLMProfileWeightManager();
	}

	/** @return the assessment results, a row each */
	public MapList getAllResults(Context ctx) throws FrameworkException {
		// This follows the relation from the profile, one level deep, with no where clauses.
		return DomainObject.newInstance(ctx, id).getRelatedObjects(ctx, Relation.PLMAssessmentResult.getName(), Type.PLMAssessmentResult.getType(),
				ProfileConstants.objectSelects, null, false, true, (short) 1, null, null, 0);
	}

	/** @return the assessment results validated OK */
	public MapList getAllOKResults(Context ctx) throws FrameworkException {
		MapList results = new MapList();
		for (Object row : getAllResults(ctx)) {
			// Each row's "id" is read, and validation 0 means OK. This costs one attribute read
			// per result.
			if (PLMAssessmentResult.getInstance(ctx, ProfileUtils.getString(row, "id")).getValidation(ctx) == 0) {
				results.add(row);
			}
		}
		return results;
	}

	/** @return the processing groups by rank */
	public ArrayList<PLMProcessingGroup> getAllProcessingGroup(Context ctx) throws FrameworkException {
		ArrayList<PLMProcessingGroup> groups = new ArrayList<PLMProcessingGroup>();
		// The related ids come in no rank order, hence the sort below.
		for (String groupId : ProfileUtils.related(ctx, id, Relation.PLMProfileProcessingGroup, Type.PLMProfileProcessingGroup, true)) {
			groups.add(PLMProcessingGroup.getInstance(ctx, groupId));
		}
		// This is an insertion sort by rank. It is stable, so groups of equal rank keep their
		// related order. Ranks [2,0,1] give [0,1,2]. Each comparison reads the rank from the
		// database.
		for (int i = 1; i < groups.size(); i++) {
			for (int j = i; j > 0 && groups.get(j).getPgId(ctx) < groups.get(j - 1).getPgId(ctx); j--) {
				groups.add(j - 1, groups.remove(j));
			}
		}
		return groups;
	}

	/** @return the processing group of that rank, null when none */
	public PLMProcessingGroup getProcessingGroup(Context ctx, int rank) throws FrameworkException {
		for (PLMProcessingGroup group : getAllProcessingGroup(ctx)) {
			// When two groups share a rank, the first one in sorted order is returned.
			if (group.getPgId(ctx) == rank) {
				return group;
			}
		}
		return null;
	}

	/** Deletes the processing group of that rank. */
	public void deleteProcessingGroup(Context ctx, int rank) throws FrameworkException {
		PLMProcessingGroup group = getProcessingGroup(ctx, rank);
		if (group != null) {
			// Nothing happens when no group has that rank. Check instances of that rank are left
			// as they are.
			group.deleteInstance(ctx);
		}
	}

	/** @return the stop conditions of the processing groups */
	public ArrayList<PLMStopCondition> getAllStopConditions(Context ctx) throws FrameworkException {
		ArrayList<PLMStopCondition> conditions = new ArrayList<PLMStopCondition>();
		for (PLMProcessingGroup group : getAllProcessingGroup(ctx)) {
			// Groups without a stop condition are skipped, and the list keeps the rank order.
			PLMStopCondition condition = group.getAttachedStopCondition(ctx);
			if (condition != null) {
				conditions.add(condition);
			}
		}
		return conditions;
	}

	/** @return the check instances */
	public ArrayList<PLMProfileCheckInstance> getAttachedPLMProfileCheckInstance(Context ctx) throws FrameworkException {
		ArrayList<PLMProfileCheckInstance> instances = new ArrayList<PLMProfileCheckInstance>();
		for (String instanceId : ProfileUtils.related(ctx, id, Relation.PLMProfileCheckInstance, Type.PLMProfileCheckInstance, true)) {
			instances.add(PLMProfileCheckInstance.getInstance(ctx, instanceId));
		}
		return instances;
	}

	/** @return the check instances of the processing group of that rank */
	public ArrayList<PLMProfileCheckInstance> getProfileCheckInstanceByProcessingGroup(Context ctx, int rank) throws FrameworkException {
		ArrayList<PLMProfileCheckInstance> instances = new ArrayList<PLMProfileCheckInstance>();
		for (PLMProfileCheckInstance instance : getAttachedPLMProfileCheckInstance(ctx)) {
			// Matching is by rank number, not by group object. A new instance has rank 0 until it
			// is set.
			if (instance.getProcessingGroup(ctx) == rank) {
				instances.add(instance);
			}
		}
		return instances;
	}

	/**
	 * Creates an instance of the check in the profile: the given name, the default weight, copies of the
	 * check's parameters and the rule-set path from that parent up to the root.
	 * @return the new instance
	 */
	public PLMProfileCheckInstance attachCheckToProfile(Context ctx, PLMCheck check, String parentRuleSetId, String name) throws FrameworkException {
		List<String> path = new ArrayList<String>();
		// This walks up the parent rule sets. path.contains stops the walk on a cycle, and a null
		// or "" parent gives an empty path. Rule set A in B in C gives "A|B|C".
		for (String ruleSet = parentRuleSetId == null ? "" : parentRuleSetId; !ruleSet.isEmpty() && !path.contains(ruleSet);
				ruleSet = ProfileUtils.relatedId(ctx, ruleSet, Relation.PLMRuleSet, Type.PLMRuleSet, false)) {
			path.add(ruleSet);
		}
		// The instance gets the profile's current default severity id.
		PLMProfileCheckInstance instance = PLMProfileCheckInstance.create(ctx, check.id, name, getWeightManager(ctx).getDefaultWeight(ctx), String.join("|", path));
		// create leaves the instance unattached, so it is attached here.
		attachInstance(ctx, instance);
		return instance;
	}

	/** Attaches a check instance. */
	public void attachInstance(Context ctx, PLMProfileCheckInstance instance) throws FrameworkException {
		ProfileUtils.connect(ctx, id, Relation.PLMProfileCheckInstance, instance.getId(ctx));
	}

	/** Attaches a processing group. */
	public void attachInstance(Context ctx, PLMProcessingGroup group) throws FrameworkException {
		ProfileUtils.connect(ctx, id, Relation.PLMProfileProcessingGroup, group.getId(ctx));
	}

	/** Removes a check instance from the profile and deletes it. */
	public void detachInstance(Context ctx, PLMProfileCheckInstance instance) throws FrameworkException {
		// The instance is deleted, not just unlinked, together with its parameter copies.
		instance.delete(ctx);
	}

	/** Removes all the check instances. */
	public void detachAllPLMProfileCheckInstance(Context ctx) throws FrameworkException {
		for (PLMProfileCheckInstance instance : getAttachedPLMProfileCheckInstance(ctx)) {
			detachInstance(ctx, instance);
		}
	}

	/**
	 * Copies the chosen parts of this profile into the target: processing groups first (with their
	 * preconditions and stop conditions), then check instances, weight settings and validation settings.
	 * IMPORTMETHOD_REPLACEALL replaces the target's groups (and instances, when they are imported);
	 * IMPORTMETHOD_ADD appends them after the target's, ranks shifted.
	 */
	public void importToProfile(Context ctx, PLMProfile target, Set<ImportConfigList> items, ImportMethod method) throws FrameworkException {
		// Any method other than IMPORTMETHOD_REPLACEALL adds.
		boolean replace = method == ImportMethod.IMPORTMETHOD_REPLACEALL;
		// The offset stays 0 when replacing or when groups are not imported, so instance ranks are
		// then copied unchanged.
		int offset = 0;
		if (items.contains(ImportConfigList.IMPORT_PLMPROCESSINGGROUP)) {
			for (PLMProcessingGroup group : target.getAllProcessingGroup(ctx)) {
				if (replace) {
					// Replacing deletes the target's groups, and their stop conditions with them.
					group.deleteInstance(ctx);
				} else {
					// The offset is the highest target rank plus 1. Target ranks 0, 1 and 2 give
					// offset 3, so source rank 0 becomes 3.
					offset = Math.max(offset, group.getPgId(ctx) + 1);
				}
			}
			Map<String, String> copies = new HashMap<String, String>();
			// A stop condition that compares with this profile is redirected to the target
			// profile.
			copies.put(id, target.id);
			// The groups are read once, and both passes below use the same list.
			List<PLMProcessingGroup> groups = getAllProcessingGroup(ctx);
			for (PLMProcessingGroup group : groups) {
				PLMProcessingGroup copy = PLMProcessingGroup.createInstance(ctx, group.getPgId(ctx) + offset, group.getTitle(ctx));
				target.attachInstance(ctx, copy);
				PLMPreCondCheck precondition = group.getAttachedPrecondition(ctx);
				if (precondition != null) {
					// The precondition is linked, not copied, so the copy shares the catalogue
					// object.
					copy.attachPrecondition(ctx, precondition);
				}
				copies.put(group.getId(ctx), copy.getId(ctx));
			}
			// There is a second pass because a stop condition may compare with a group whose copy
			// is only made later in the first pass.
			for (PLMProcessingGroup group : groups) {
				PLMStopCondition condition = group.getAttachedStopCondition(ctx);
				// Stop conditions whose compare object is neither this profile nor one of its
				// groups are not copied.
				if (condition != null && copies.containsKey(condition.getCompareObjectOID(ctx))) {
					// The compare value must parse as an int, or NumberFormatException is thrown.
					PLMStopCondition.createInstance(ctx, copies.get(group.getId(ctx)), copies.get(condition.getCompareObjectOID(ctx)),
							condition.getQuantification(ctx), Integer.parseInt(condition.getCompareValue(ctx)));
				}
			}
		}
		if (items.contains(ImportConfigList.IMPORT_PLMPROFILECHECKINSTANCE)) {
			if (replace) {
				// Target instances are cleared only when instances are imported with the replace
				// method.
				target.detachAllPLMProfileCheckInstance(ctx);
			}
			for (PLMProfileCheckInstance instance : getAttachedPLMProfileCheckInstance(ctx)) {
				PLMProfileCheckInstance clone = PLMProfileCheckInstance.cloneInstance(ctx, instance);
				// Ranks are shifted by the same offset as the groups, so the clones fall into the
				// copied groups.
				clone.setProcessingGroup(ctx, instance.getProcessingGroup(ctx) + offset);
				target.attachInstance(ctx, clone);
			}
		}
		if (items.contains(ImportConfigList.IMPORT_WEIGHT)) {
			copyAttributes(ctx, target, WEIGHT_ATTRIBUTES);
		}
		if (items.contains(ImportConfigList.IMPORT_VALIDATION)) {
			copyAttributes(ctx, target, VALIDATION_ATTRIBUTES);
		}
	}

	private void copyAttributes(Context ctx, PLMProfile target, List<Attributs> attributes) throws FrameworkException {
		for (Attributs attribute : attributes) {
			// The values are written as read, overwriting what the target has.
			ProfileUtils.setAttributes(ctx, target.id, attribute, ProfileUtils.attributes(ctx, id, attribute));
		}
	}

	/**
	 * The weight settings of the profile: severities, score ranges, model assessment, default weight
	 * and whether the default weights are used.
	 */
	public class PLMProfileWeightManager {

		/** @return "Maximum violated weight", "Sum of violated weights" or "Express as percentage" */
		public String getModelAssessment(Context ctx) throws FrameworkException {
			String model = ProfileUtils.attribute(ctx, id, Attributs.PLMProfile_modelAssessment);
			// An unset model falls back to the default model.
			return model.isEmpty() ? ProfileUtils.getDefaultModelAssessment() : model;
		}

		/** Sets how a score is computed. */
		public void setModelAssessment(Context ctx, String model) throws FrameworkException {
			ProfileUtils.setAttribute(ctx, id, Attributs.PLMProfile_modelAssessment, model);
		}

		/** @return whether the profile uses the default weights */
		public boolean useDefaultValue(Context ctx) throws FrameworkException {
			// Anything but "TRUE" in any case, including "", reads as false.
			return "TRUE".equalsIgnoreCase(ProfileUtils.attribute(ctx, id, Attributs.PLMProfile_useDefaultWeight));
		}

		/** Sets whether the profile uses the default weights: "TRUE" or "FALSE". */
		public void setDefaultValue(Context ctx, String value) throws FrameworkException {
			ProfileUtils.setAttribute(ctx, id, Attributs.PLMProfile_useDefaultWeight, value);
		}

		/** Puts back the default severities, score ranges, model assessment and default weight. */
		public void restoreDefaultWeight(Context ctx) throws FrameworkException {
			setRangeWeight(ctx, ProfileUtils.getDefaultWeightRangeList());
			setValueWeight(ctx, ProfileUtils.getDefaultWeightValueList());
			setModelAssessment(ctx, ProfileUtils.getDefaultModelAssessment());
			setDefaultWeight(ctx, DEFAULT_WEIGHT);
		}

		/** @return the score ranges */
		public ArrayList<AttrRangeWeight> getRangeWeight(Context ctx) throws FrameworkException {
			ArrayList<AttrRangeWeight> ranges = new ArrayList<AttrRangeWeight>();
			for (String line : ProfileUtils.attributes(ctx, id, Attributs.PLMProfile_weightRange)) {
				// Each line must be "min:max:icon:label". A malformed line throws.
				ranges.add(new AttrRangeWeight(line));
			}
			return ranges;
		}

		/** Sets the score ranges. */
		public void setRangeWeight(Context ctx, ArrayList<AttrRangeWeight> ranges) throws FrameworkException {
			ProfileUtils.setAttributes(ctx, id, Attributs.PLMProfile_weightRange, ranges);
		}

		/** @return the severities */
		public ArrayList<AttrValueWeight> getValueWeight(Context ctx) throws FrameworkException {
			ArrayList<AttrValueWeight> values = new ArrayList<AttrValueWeight>();
			for (String line : ProfileUtils.attributes(ctx, id, Attributs.PLMProfile_weightValue)) {
				values.add(new AttrValueWeight(line));
			}
			return values;
		}

		/** @return the severity of that id, null when none */
		public AttrValueWeight getValueWeight(Context ctx, int severity) throws FrameworkException {
			for (AttrValueWeight value : getValueWeight(ctx)) {
				// Ids are compared as strings; getId prints the int without padding.
				if (value.getId().equals(String.valueOf(severity))) {
					return value;
				}
			}
			return null;
		}

		/** Sets the severities. */
		public void setValueWeight(Context ctx, ArrayList<AttrValueWeight> values) throws FrameworkException {
			ProfileUtils.setAttributes(ctx, id, Attributs.PLMProfile_weightValue, values);
		}

		/** @return the severity id that new check instances get */
		public int getDefaultWeight(Context ctx) throws FrameworkException {
			// An unset default falls back to DEFAULT_WEIGHT.
			return ProfileUtils.intAttribute(ctx, id, Attributs.PLMProfile_defaultWeight, DEFAULT_WEIGHT);
		}

		/** Sets the severity id that new check instances get. */
		public void setDefaultWeight(Context ctx, int severity) throws FrameworkException {
			ProfileUtils.setAttribute(ctx, id, Attributs.PLMProfile_defaultWeight, severity);
		}
	}
}
