package com.dassault_systemes.knowledge_expert.iplmassessmentmodel;

import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.ProfileConstants.Attributs;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.ProfileConstants.Type;
import com.matrixone.apps.domain.DomainObject;
import com.matrixone.apps.domain.util.FrameworkException;
import matrix.db.Context;

/**
 * An assessment result that another application produced with a profile: its report, context, totals and validation.
 */
public class PLMAssessmentResult {

	private final String id;

	private PLMAssessmentResult(String id) {
		this.id = id;
	}

	/** @return the result object of that id (for any id: see getNameOfContext) */
	public static PLMAssessmentResult getInstance(Context ctx, String id) {
		// The type is not checked here. getNameOfContext is the only method that tests it, and the
		// others read attributes of whatever object the id names.
		return new PLMAssessmentResult(id);
	}

	/** @return the name of the report */
	public String getNameOfReport(Context ctx) throws FrameworkException {
		return ProfileUtils.getName(ctx, id);
	}

	/** @return the name of the assessed context, null when the object is not an assessment result */
	public String getNameOfContext(Context ctx) throws FrameworkException {
		// Any object that is not of the assessment-result kind gives null instead of an attribute
		// read.
		if (!ProfileUtils.isTypeKindOf(ctx, ProfileUtils.getType(ctx, id), Type.PLMAssessmentResult)) {
			return null;
		}
		return ProfileUtils.attribute(ctx, id, Attributs.PLMAssessmentResult_context);
	}

	/** @return the number of OK results */
	public int getTotalOK(Context ctx) throws FrameworkException {
		return ProfileUtils.intAttribute(ctx, id, Attributs.PLMAssessmentResult_totalOK, 0);
	}

	/** @return the number of KO results */
	public int getTotalKO(Context ctx) throws FrameworkException {
		return ProfileUtils.intAttribute(ctx, id, Attributs.PLMAssessmentResult_totalKO, 0);
	}

	/** @return 0 when validated OK, 1 when KO, -1 when not validated */
	public int getValidation(Context ctx) throws FrameworkException {
		// The fallback -1 is the "not validated" value, so an unset attribute reads as not
		// validated.
		return ProfileUtils.intAttribute(ctx, id, Attributs.PLMAssessmentResult_validation, -1);
	}

	/** @return the quality score, 0 when none */
	public int getQuality(Context ctx) throws FrameworkException {
		return ProfileUtils.intAttribute(ctx, id, Attributs.PLMAssessmentResult_quality, 0);
	}

	/** @return the creation time, epoch milliseconds */
	public long getCreatedTimeStamp(Context ctx) throws FrameworkException {
		// The "originated" value is parsed as a long. A value that is not a plain integer throws
		// NumberFormatException.
		return Long.parseLong(DomainObject.newInstance(ctx, id).getInfo(ctx, "originated"));
	}
}
