package com.dassault_systemes.knowledge_expert.iplmassessmentmodel;

import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.ProfileConstants.Attributs;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.ProfileConstants.Type;
import com.matrixone.apps.domain.util.FrameworkException;
import matrix.db.Context;

/**
 * A filter of the catalogue: a check that takes an object of one type and answers a boolean.
 */
public class PLMFilteringCheck {

	private final String id;

	/**
	 * The constructor is private, so every instance comes from getInstance and has passed its type
	 * test.
	 */
	private PLMFilteringCheck(String id) {
		this.id = id;
	}

	/** @return the filter, null when the id is not one */
	public static PLMFilteringCheck getInstance(Context ctx, String id) {
		// The test is kind-of, so objects of a subtype are accepted as well.
		return ProfileUtils.isTypeKindOf(ctx, ProfileUtils.getType(ctx, id), Type.PLMFilteringCheck) ? new PLMFilteringCheck(id) : null;
	}

	/** @return its two variable types: the input type, then "Out Boolean" */
	public String[] getVariables(Context ctx) throws FrameworkException {
		// This reads the same variables attribute as PLMCheck.
		return ProfileUtils.attributes(ctx, id, Attributs.PLMCheck_variables).toArray(new String[0]);
	}

	/** @return the name */
	public String getName(Context ctx) throws FrameworkException {
		return ProfileUtils.getName(ctx, id);
	}

	/** @return the id */
	public String getId(Context ctx) {
		return id;
	}
}
