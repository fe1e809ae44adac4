// Stand-in for the Knowledgeware services of the ENOVIA platform, written for this project.
package com.dassault_systemes.knowledge_itfs;

import matrix.db.Context;

/** A unit of measure. */
public interface IKweUnit {
	/** The unit's symbol, e.g. "mm". */
	String getSymbol();

	/** A readable name, e.g. "millimetre". */
	String getNLSName(Context context);
}
