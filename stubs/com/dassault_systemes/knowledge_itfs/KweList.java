// Stand-in for the Knowledgeware services of the ENOVIA platform, written for this project.
package com.dassault_systemes.knowledge_itfs;

import java.util.ArrayList;
import java.util.List;

/** A list of values, 1-based. */
final class KweList implements IKweList {
	private final List<IKweValue> items = new ArrayList<>();

	@Override
	public void InsertItem(int index, IKweValue value) {
		items.add(index - 1, value);
	}

	@Override
	public int GetSize() {
		return items.size();
	}

	@Override
	public IKweValue GetItem(int index) {
		return items.get(index - 1);
	}

	@Override
	public String toString() {
		return items.toString();
	}
}
