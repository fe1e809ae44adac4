// Stand-in for the Knowledgeware services of the ENOVIA platform, written for this project.
package com.dassault_systemes.knowledge_itfs;

import matrix.db.Context;

/** Makes values of the basic types. */
public interface IKweValueFactory {
	/** A Boolean value. */
	IKweValue createBoolean(Context context, boolean value);

	/** A String value. */
	IKweValue createString(Context context, String value);

	/** An Integer value. */
	IKweValue createInteger(Context context, int value);

	/** A Real value. */
	IKweValue createReal(Context context, double value);
}
