// Stand-in for the Knowledgeware services of the ENOVIA platform, written for this project.
package com.dassault_systemes.parameter_interfaces;

import com.dassault_systemes.knowledge_itfs.IKweType;
import matrix.db.Context;

/** A PLM parameter (a business object of type PlmParameter). */
public interface IPlmParameter {
	/** How a parameter is valuated: not at all, one value, or a list of values. */
	enum PLMParm_ValuationType {
		NONE, SIMPLE, MULTI
	}

	/** The id of the parameter's business object. */
	String getId(Context context);

	/** The valuation type (NONE when not set). */
	PLMParm_ValuationType getValuationType(Context context);

	/** The parameter's type, e.g. IntegerParameter (never null). */
	IKweType getDimension(Context context);

	/** The parameter's title. */
	String getTitle(Context context);
}
