package com.dassault_systemes.knowledge_expert.iplmassessmentmodel;

import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.ProfileConstants.Type;
import com.matrixone.apps.domain.util.FrameworkException;
import matrix.db.Context;

/**
 * A precondition of the catalogue, that a processing group may require.
 */
public class PLMPreCondCheck {

	private final String id;

	private PLMPreCondCheck(String id) {
		this.id = id;
	}

	/** @return the precondition, null when the id is not one */
	public static PLMPreCondCheck getInstance(Context ctx, String id) {
		// getAttachedPrecondition passes its related id straight in, so any id that fails the type
		// test comes back as null.
		return ProfileUtils.isTypeKindOf(ctx, ProfileUtils.getType(ctx, id), Type.PLMPreCondCheck) ? new PLMPreCondCheck(id) : null;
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
