// Stand-in for the Knowledgeware services of the ENOVIA platform, written for this project.
package com.dassault_systemes.knowledge_itfs;

/** A list of values; positions start at 1. */
public interface IKweList {
	/** Inserts a value at that position (1 to size + 1). */
	void InsertItem(int index, IKweValue value);

	/** The number of values. */
	int GetSize();

	/** The value at that position (1 to size). */
	IKweValue GetItem(int index);
}
