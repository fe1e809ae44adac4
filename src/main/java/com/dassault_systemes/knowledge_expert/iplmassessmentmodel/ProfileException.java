package com.dassault_systemes.knowledge_expert.iplmassessmentmodel;

import com.matrixone.apps.domain.util.FrameworkException;

/**
 * Error raised by the assessment model.
 */
public class ProfileException extends FrameworkException {

	/**
	 * Kept at 1 because the class adds no fields of its own.
	 */
	private static final long serialVersionUID = 1L;

	/** @param message what went wrong */
	public ProfileException(String message) {
		super(message);
	}
}
