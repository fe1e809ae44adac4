package com.dassault_systemes.knowledge_expert.iplmassessmentmodel;

import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.ProfileConstants.Attributs;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.ProfileConstants.Relation;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.ProfileConstants.Type;
import com.matrixone.apps.domain.util.FrameworkException;
import matrix.db.Context;

/**
 * The stop condition of a processing group: processing stops unless the quality of the compared object
 * (the profile or a group of lower rank) is greater (or equal) than the compare value.
 */
public class PLMStopCondition {

	/**
	 * Holds only the object id; every getter reads the database again, so the values are never
	 * cached here.
	 */
	private final String id;

	/**
	 * Wraps an existing stop condition object and creates nothing in the database.
	 */
	PLMStopCondition(String id) {
		this.id = id;
	}

	/**
	 * Creates the stop condition of a processing group.
	 * @param pgObjectId the processing group
	 * @param compareObjectOID the profile or processing group whose quality is compared
	 * @param quantification "&gt;" or "&gt;="
	 * @param compareValue the value compared with
	 * @return the new stop condition
	 */
	public static PLMStopCondition createInstance(Context ctx, String pgObjectId, String compareObjectOID, String quantification, int compareValue) throws FrameworkException {
		// A null group is taken to mean the compared object is the profile, which has no title, so
		// its object name is used instead.
		PLMProcessingGroup group = PLMProcessingGroup.getInstance(ctx, compareObjectOID);
		String compareName = group != null ? group.getTitle(ctx) : ProfileUtils.getName(ctx, compareObjectOID);
		// The object is named after the compared object, and the same name is also kept in the
		// compareName attribute so that setPGName can follow a rename.
		PLMStopCondition condition = new PLMStopCondition(ProfileUtils.create(ctx, Type.PLMProfileStopCondition, compareName));
		ProfileUtils.setAttribute(ctx, condition.id, Attributs.PLMStopCondition_compareObject, compareObjectOID);
		ProfileUtils.setAttribute(ctx, condition.id, Attributs.PLMStopCondition_quantification, quantification);
		// Stored as text, so getCompareValue gives it back as a String: 5 comes back as "5".
		ProfileUtils.setAttribute(ctx, condition.id, Attributs.PLMStopCondition_compareValue, compareValue);
		condition.setPGName(ctx, compareName);
		// Connected last, so the group gains the condition only after all its attributes are
		// written. If a write throws, the object is left with no link to the group.
		ProfileUtils.connect(ctx, pgObjectId, Relation.PLMProfileStopCondition, condition.id);
		return condition;
	}

	/** @return the id of the compared profile or processing group */
	public String getCompareObjectOID(Context ctx) throws FrameworkException {
		return ProfileUtils.attribute(ctx, id, Attributs.PLMStopCondition_compareObject);
	}

	/** @return the value compared with */
	public String getCompareValue(Context ctx) throws FrameworkException {
		return ProfileUtils.attribute(ctx, id, Attributs.PLMStopCondition_compareValue);
	}

	/** @return "&gt;" or "&gt;=" */
	public String getQuantification(Context ctx) throws FrameworkException {
		return ProfileUtils.attribute(ctx, id, Attributs.PLMStopCondition_quantification);
	}

	/** @return the name of the compared object */
	public String getName(Context ctx) throws FrameworkException {
		return ProfileUtils.attribute(ctx, id, Attributs.PLMStopCondition_compareName);
	}

	/** Sets the name of the compared processing group, when it is renamed. */
	public void setPGName(Context ctx, String name) throws FrameworkException {
		ProfileUtils.setAttribute(ctx, id, Attributs.PLMStopCondition_compareName, name);
	}

	/** Deletes the stop condition. */
	void delete(Context ctx) throws FrameworkException {
		// Deleting the object also removes its relationships, so the link from the processing
		// group goes as well.
		ProfileUtils.delete(ctx, id);
	}
}
