// Stand-in for the Knowledgeware services of the ENOVIA platform, written for this project.
package com.dassault_systemes.parameter_interfaces;

import com.dassault_systemes.knowledge_itfs.IKweList;
import com.dassault_systemes.knowledge_itfs.IKweUnit;
import com.dassault_systemes.knowledge_itfs.IKweValue;
import matrix.db.Context;

/** Reading and writing a parameter's values as they are displayed (no unit conversion). */
public interface IPlmParameterDisplay {
	/** Replaces the list of values. */
	void setMultiValuesForDisplay(Context context, IKweList values);

	/** The list of values (for a multiple-choice parameter: its choices). */
	IKweList getMultiValuesForDisplay(Context context) throws PLMParamUnsupportedException;

	/** The authorized values (may be empty); unsupported for a MULTI parameter. */
	IKweList getAuthorizedValuesForDisplay(Context context) throws PLMParamUnsupportedException;

	/** Sets a Boolean value. */
	void valuateForDisplay(Context context, boolean value);

	/** Sets a String value. */
	void valuateForDisplay(Context context, String value);

	/** Sets an Integer value. */
	void valuateForDisplay(Context context, int value);

	/** Sets a Real value. */
	void valuateForDisplay(Context context, double value);

	/** Sets the display unit (null removes it). */
	void setDisplayUnit(Context context, IKweUnit unit);

	/** The display unit; null when the parameter's type has no units. */
	IKweUnit getDisplayUnit(Context context);

	/** Whether a minimum is set; unsupported for Boolean and String parameters. */
	PLMParm_RangeStatus getMinStatus(Context context) throws PLMParamUnsupportedException;

	/** Whether a maximum is set; unsupported for Boolean and String parameters. */
	PLMParm_RangeStatus getMaxStatus(Context context) throws PLMParamUnsupportedException;

	/** The minimum (0 when undefined); unsupported for Boolean and String parameters. */
	double getMinValueForDisplay(Context context) throws PLMParamUnsupportedException;

	/** The maximum (0 when undefined); unsupported for Boolean and String parameters. */
	double getMaxValueForDisplay(Context context) throws PLMParamUnsupportedException;

	/** True when the parameter has a value. */
	boolean isValueSet(Context context);

	/** The value (never null; an empty String value when unset). */
	IKweValue getValueForDisplay(Context context);
}
