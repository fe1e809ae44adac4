// Stand-in for the Knowledgeware services of the ENOVIA platform, written for this project.
package com.dassault_systemes.knowledge_itfs;

import matrix.db.Context;

/** The known units (of length). */
enum KweUnit implements IKweUnit {
	MM("mm", "millimetre"),
	M("m", "metre");

	private final String symbol;
	private final String label;

	KweUnit(String symbol, String label) {
		this.symbol = symbol;
		this.label = label;
	}

	/** The unit of that symbol, null when unknown. */
	static KweUnit find(String symbol) {
		for (KweUnit unit : values()) {
			if (unit.symbol.equals(symbol)) {
				return unit;
			}
		}
		return null;
	}

	@Override
	public String getSymbol() {
		return symbol;
	}

	@Override
	public String getNLSName(Context context) {
		return label;
	}

	@Override
	public String toString() {
		return symbol;
	}
}
