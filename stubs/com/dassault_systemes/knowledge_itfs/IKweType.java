// Stand-in for the Knowledgeware services of the ENOVIA platform, written for this project.
package com.dassault_systemes.knowledge_itfs;

import matrix.db.Context;

/** A knowledge type; toString() gives its name. */
public interface IKweType {
	/** True when this type is the named type or derives from it. */
	boolean isaKindOf(String typeName);

	/** A new value of this type from an initial value (null: the default; for List a new empty list). */
	IKweValue createValue(Context context, Object init);

	/** The type's name, e.g. "IntegerParameter". */
	String getName();

	/** A readable label, e.g. "Integer". */
	String getNLSName(Context context);
}
