// Stand-in for the Knowledgeware services of the ENOVIA platform, written for this project.
package com.dassault_systemes.parameter_interfaces;

/** Whether a bound (minimum or maximum) of a parameter is set. */
public enum PLMParm_RangeStatus {
	/** No bound. */
	UNDEFINED,
	/** A bound is set. */
	DEFINED
}
