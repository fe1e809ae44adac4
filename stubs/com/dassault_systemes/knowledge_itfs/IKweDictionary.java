// Stand-in for the Knowledgeware services of the ENOVIA platform, written for this project.
package com.dassault_systemes.knowledge_itfs;

import matrix.db.Context;

/** The dictionary of knowledge types and units. */
public interface IKweDictionary {
	/** The type of that name, or null when unknown. */
	IKweType findType(Context context, String name);

	/** The unit of that symbol, or null when unknown. */
	IKweUnit findUnit(Context context, String symbol);
}
