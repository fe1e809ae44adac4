package com.dassault_systemes.knowledge_expert.iplmassessmentmodel;

import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.ProfileConstants.Attributs;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.ProfileConstants.Relation;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.ProfileConstants.Type;
import com.dassault_systemes.parameter_interfaces.IPlmParameter;
import com.matrixone.apps.domain.DomainObject;
import com.matrixone.apps.domain.util.FrameworkException;
import com.matrixone.apps.domain.util.MapList;
import java.util.List;
import matrix.db.Context;

/**
 * A check of a profile: its name, weight (severity id), processing group (rank), note, check,
 * filters, own copies of the check's parameters and the rule-set path it was taken from.
 */
public class PLMProfileCheckInstance {

	private final String id;

	private PLMProfileCheckInstance(String id) {
		this.id = id;
	}

	/** @return the check instance, null when the id is not one */
	public static PLMProfileCheckInstance getInstance(Context ctx, String id) {
		// The result is null for any object not of the check-instance kind.
		return ProfileUtils.isTypeKindOf(ctx, ProfileUtils.getType(ctx, id), Type.PLMProfileCheckInstance) ? new PLMProfileCheckInstance(id) : null;
	}

	/** @return a new, unattached instance of the check with copies of its parameters */
	static PLMProfileCheckInstance create(Context ctx, String checkId, String name, int weight, String ruleSetPath) throws FrameworkException {
		// The name becomes the object name.
		PLMProfileCheckInstance instance = new PLMProfileCheckInstance(ProfileUtils.create(ctx, Type.PLMProfileCheckInstance, name));
		// The link to the check comes first. Then the weight and rank 0 are set, so a new instance
		// sits in group rank 0 until the caller moves it.
		ProfileUtils.connect(ctx, instance.id, Relation.PLMProfileCheck, checkId);
		instance.setWeight(ctx, weight);
		instance.setProcessingGroup(ctx, 0);
		ProfileUtils.setAttribute(ctx, instance.id, Attributs.PLMCheckInstance_ruleSetPath, ruleSetPath);
		// The instance gets its own parameter copies, so editing them leaves the check and other
		// instances unchanged.
		copyParameters(ctx, checkId, instance.id);
		return instance;
	}

	/** @return a new, unattached copy of the instance: attributes, note, check, filters and parameters */
	public static PLMProfileCheckInstance cloneInstance(Context ctx, PLMProfileCheckInstance source) throws FrameworkException {
		// The clone keeps the source's name. The check, filters and parameters are linked below.
		DomainObject copy = DomainObject.newInstance(ctx, source.id).cloneObject(ctx, source.getName(ctx));
		PLMProfileCheckInstance clone = new PLMProfileCheckInstance(copy.getObjectId());
		String checkId = source.getPLMCheckId(ctx);
		// A source without a check gives a clone without one.
		if (!checkId.isEmpty()) {
			ProfileUtils.connect(ctx, clone.id, Relation.PLMProfileCheck, checkId);
		}
		for (String filterId : ProfileUtils.related(ctx, source.id, Relation.PLMProfileFilter, Type.PLMFilteringCheck, true)) {
			// Filters are linked, not copied: they are catalogue objects shared by instances.
			ProfileUtils.connect(ctx, clone.id, Relation.PLMProfileFilter, filterId);
		}
		// Parameters are cloned, unlike the check and filters, because each instance owns its
		// copies and delete removes them.
		copyParameters(ctx, source.id, clone.id);
		return clone;
	}

	private static void copyParameters(Context ctx, String fromId, String toId) throws FrameworkException {
		for (String parameterId : ProfileUtils.related(ctx, fromId, Relation.PLMParameter, Type.PlmParameter, true)) {
			DomainObject parameter = DomainObject.newInstance(ctx, parameterId);
			// The parameter copy keeps the parameter's name.
			String copyId = parameter.cloneObject(ctx, parameter.getInfo(ctx, DomainObject.SELECT_NAME)).getObjectId();
			ProfileUtils.connect(ctx, toId, Relation.PLMParameter, copyId);
		}
	}

	/** Deletes the instance with its parameter copies. */
	void delete(Context ctx) throws FrameworkException {
		// The parameter copies belong only to this instance and are deleted. The check and filters
		// are catalogue objects and stay.
		for (String parameterId : ProfileUtils.related(ctx, id, Relation.PLMParameter, Type.PlmParameter, true)) {
			ProfileUtils.delete(ctx, parameterId);
		}
		ProfileUtils.delete(ctx, id);
	}

	/** @return the id */
	public String getId(Context ctx) {
		return id;
	}

	/** @return the name */
	public String getName(Context ctx) throws FrameworkException {
		return ProfileUtils.getName(ctx, id);
	}

	/** Renames the instance. */
	public void setName(Context ctx, String name) throws FrameworkException {
		DomainObject.newInstance(ctx, id).setName(ctx, name);
	}

	/** Sets the note of the instance. */
	public void setInstanceDescription(Context ctx, String note) throws FrameworkException {
		// The note is stored as the object description. Unlike setProfileDescription, a null note
		// is not replaced by "".
		DomainObject.newInstance(ctx, id).setDescription(ctx, note);
	}

	/** @return the id of the profile holding the instance, "" when none */
	public String getProfile(Context ctx) throws FrameworkException {
		return ProfileUtils.relatedId(ctx, id, Relation.PLMProfileCheckInstance, Type.PLMProfile, false);
	}

	/** @return the id of the check, "" when none */
	public String getPLMCheckId(Context ctx) throws FrameworkException {
		// true follows the relation from the instance to its check.
		return ProfileUtils.relatedId(ctx, id, Relation.PLMProfileCheck, Type.PLMCheck, true);
	}

	/** @return the rule-set path: ids joined by "|", innermost rule set first */
	public String getPLMRuleSet(Context ctx) throws FrameworkException {
		// The path is built by PLMProfile.attachCheckToProfile, for example "A|B|C", and is ""
		// when no parent rule set was given.
		return ProfileUtils.attribute(ctx, id, Attributs.PLMCheckInstance_ruleSetPath);
	}

	/** @return the check, as a one-row list */
	public MapList getAttachedPLMCheck(Context ctx) throws FrameworkException {
		return relatedRows(ctx, Relation.PLMProfileCheck, Type.PLMCheck);
	}

	/** @return the instance's own parameters */
	public List<IPlmParameter> getParameters(Context ctx) throws FrameworkException {
		return PLMCheck.parameters(ctx, id);
	}

	/** @return the attached filters, a row each */
	public MapList getAttachedFilters(Context ctx) throws FrameworkException {
		return relatedRows(ctx, Relation.PLMProfileFilter, Type.PLMFilteringCheck);
	}

	private MapList relatedRows(Context ctx, Relation rel, Type type) throws FrameworkException {
		// This follows the relation from the instance, one level deep.
		return DomainObject.newInstance(ctx, id).getRelatedObjects(ctx, rel.getName(), type.getType(), ProfileConstants.objectSelects,
				null, false, true, (short) 1, null, null, 0);
	}

	/** Detaches all the filters. */
	public void detachAllFilter(Context ctx) throws FrameworkException {
		ProfileUtils.disconnectAll(ctx, id, Relation.PLMProfileFilter, Type.PLMFilteringCheck);
	}

	/** Attaches a filter. */
	public void attachFilter(Context ctx, PLMFilteringCheck filter) throws FrameworkException {
		ProfileUtils.connect(ctx, id, Relation.PLMProfileFilter, filter.getId(ctx));
	}

	/** @return the weight: the id of a severity of the profile */
	public int getWeight(Context ctx) throws FrameworkException {
		// An unset weight reads as 0. Look it up with PLMProfileWeightManager.getValueWeight(ctx,
		// severity), which gives null for an unknown id.
		return ProfileUtils.intAttribute(ctx, id, Attributs.PLMCheckInstance_weight, 0);
	}

	/** Sets the weight (a severity id). */
	public void setWeight(Context ctx, int weight) throws FrameworkException {
		ProfileUtils.setAttribute(ctx, id, Attributs.PLMCheckInstance_weight, weight);
	}

	/** @return the rank of its processing group */
	public int getProcessingGroup(Context ctx) throws FrameworkException {
		// An unset rank reads as 0, the same rank create gives.
		return ProfileUtils.intAttribute(ctx, id, Attributs.PLMCheckInstance_processingGroup, 0);
	}

	/** Sets the rank of its processing group. */
	public void setProcessingGroup(Context ctx, int rank) throws FrameworkException {
		ProfileUtils.setAttribute(ctx, id, Attributs.PLMCheckInstance_processingGroup, rank);
	}

	/** @return whether its check can heal what it finds */
	public boolean getHealing(Context ctx) throws FrameworkException {
		// This is read from the check, not the instance. Anything but "TRUE" in any case reads as
		// false.
		return "TRUE".equalsIgnoreCase(checkAttribute(ctx, Attributs.PLMCheck_healing));
	}

	/** @return the healing type of its check */
	public String getHealingType(Context ctx) throws FrameworkException {
		return checkAttribute(ctx, Attributs.PLMCheck_healingType);
	}

	/** @return the healing comment of its check */
	public String getHealingComment(Context ctx) throws FrameworkException {
		return checkAttribute(ctx, Attributs.PLMCheck_healingComment);
	}

	private String checkAttribute(Context ctx, Attributs attribute) throws FrameworkException {
		String checkId = getPLMCheckId(ctx);
		// With no check attached, every healing attribute reads as "", and getHealing gives false.
		return checkId.isEmpty() ? "" : ProfileUtils.attribute(ctx, checkId, attribute);
	}
}
