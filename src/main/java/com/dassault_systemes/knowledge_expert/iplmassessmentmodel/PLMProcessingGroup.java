package com.dassault_systemes.knowledge_expert.iplmassessmentmodel;

import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.ProfileConstants.Attributs;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.ProfileConstants.Relation;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.ProfileConstants.Type;
import com.matrixone.apps.domain.util.FrameworkException;
import matrix.db.Context;

/**
 * A processing group of a profile: its rank, title, optional precondition and optional stop condition.
 */
public class PLMProcessingGroup {

	private final String id;

	private PLMProcessingGroup(String id) {
		this.id = id;
	}

	/** @return the processing group, null when the id is not one */
	public static PLMProcessingGroup getInstance(Context ctx, String id) {
		return ProfileUtils.isTypeKindOf(ctx, ProfileUtils.getType(ctx, id), Type.PLMProfileProcessingGroup) ? new PLMProcessingGroup(id) : null;
	}

	/** @return a new processing group, not yet attached to a profile */
	public static PLMProcessingGroup createInstance(Context ctx, int rank, String title) throws FrameworkException {
		// The title is also used as the object name. The group is not connected, so the caller
		// must attach it to a profile; until then getProfile returns "".
		PLMProcessingGroup group = new PLMProcessingGroup(ProfileUtils.create(ctx, Type.PLMProfileProcessingGroup, title));
		group.setPgId(ctx, rank);
		group.setTitle(ctx, title);
		return group;
	}

	/** @return the stop condition, null when none */
	public PLMStopCondition getAttachedStopCondition(Context ctx) throws FrameworkException {
		String conditionId = ProfileUtils.relatedId(ctx, id, Relation.PLMProfileStopCondition, Type.PLMProfileStopCondition, true);
		// relatedId gives "" when there is no stop condition, which is turned into null here.
		return conditionId.isEmpty() ? null : new PLMStopCondition(conditionId);
	}

	/** Removes the stop condition. */
	public void detachStopCondition(Context ctx) throws FrameworkException {
		PLMStopCondition condition = getAttachedStopCondition(ctx);
		if (condition != null) {
			// This deletes the stop condition object, not just its link.
			condition.delete(ctx);
		}
	}

	/** @return the precondition, null when none */
	public PLMPreCondCheck getAttachedPrecondition(Context ctx) throws FrameworkException {
		return PLMPreCondCheck.getInstance(ctx, ProfileUtils.relatedId(ctx, id, Relation.PLMProfilePrecondition, Type.PLMPreCondCheck, true));
	}

	/** Removes the precondition. */
	public void detachPrecondition(Context ctx) throws FrameworkException {
		// The link is removed but the object is not deleted: a precondition can be shared by
		// several groups, as importToProfile shows.
		ProfileUtils.disconnectAll(ctx, id, Relation.PLMProfilePrecondition, Type.PLMPreCondCheck);
	}

	/** Sets the precondition. */
	public void attachPrecondition(Context ctx, PLMPreCondCheck precondition) throws FrameworkException {
		// This adds a link without removing an existing one, so to replace a precondition, call
		// detachPrecondition first.
		ProfileUtils.connect(ctx, id, Relation.PLMProfilePrecondition, precondition.getId(ctx));
	}

	/** @return the rank */
	public int getPgId(Context ctx) throws FrameworkException {
		return ProfileUtils.intAttribute(ctx, id, Attributs.PLMProcessingGroup_rank, 0);
	}

	/** Sets the rank. */
	public void setPgId(Context ctx, int rank) throws FrameworkException {
		ProfileUtils.setAttribute(ctx, id, Attributs.PLMProcessingGroup_rank, rank);
	}

	/** @return the title */
	public String getTitle(Context ctx) throws FrameworkException {
		return ProfileUtils.attribute(ctx, id, Attributs.PLMProcessingGroup_title);
	}

	/** Sets the title. */
	public void setTitle(Context ctx, String title) throws FrameworkException {
		ProfileUtils.setAttribute(ctx, id, Attributs.PLMProcessingGroup_title, title);
	}

	/** @return the id */
	public String getId(Context ctx) {
		return id;
	}

	/** @return the id of its profile, "" when none */
	public String getProfile(Context ctx) throws FrameworkException {
		return ProfileUtils.relatedId(ctx, id, Relation.PLMProfileProcessingGroup, Type.PLMProfile, false);
	}

	/** @return whether both are the same processing group */
	public boolean equals(Context ctx, PLMProcessingGroup other) {
		// Only the ids are compared. This does not override Object.equals, so collections and
		// equals(Object) ignore it.
		return other != null && id.equals(other.id);
	}

	/** Deletes the group, its stop condition and the stop conditions that compare with it. */
	public void deleteInstance(Context ctx) throws FrameworkException {
		// The own stop condition goes first. Then every stop condition of the profile that
		// compares with this group is deleted, so none is left pointing at a deleted group. The
		// group itself is deleted last.
		detachStopCondition(ctx);
		PLMProfile profile = PLMProfile.openProfile(ctx, getProfile(ctx));
		// A group with no profile gives an unopened profile, and then only its own stop condition
		// is removed.
		if (profile.isOpen()) {
			for (PLMStopCondition condition : profile.getAllStopConditions(ctx)) {
				if (id.equals(condition.getCompareObjectOID(ctx))) {
					condition.delete(ctx);
				}
			}
		}
		ProfileUtils.delete(ctx, id);
	}
}
