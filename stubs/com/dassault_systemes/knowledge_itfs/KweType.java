// Stand-in for the Knowledgeware services of the ENOVIA platform, written for this project.
package com.dassault_systemes.knowledge_itfs;

import matrix.db.Context;

/** The known types: the parameter dimensions and List. */
enum KweType implements IKweType {
	BOOLEAN("BooleanParameter", "Boolean", null),
	STRING("StringParameter", "String", null),
	INTEGER("IntegerParameter", "Integer", null),
	REAL("RealParameter", "Real", null),
	LENGTH("LengthParameter", "Length", REAL),
	LIST("List", "List", null);

	private final String typeName;
	private final String label;
	private final KweType parent;

	KweType(String typeName, String label, KweType parent) {
		this.typeName = typeName;
		this.label = label;
		this.parent = parent;
	}

	/** The type of that name, null when unknown. */
	static KweType find(String typeName) {
		for (KweType type : values()) {
			if (type.typeName.equals(typeName)) {
				return type;
			}
		}
		return null;
	}

	@Override
	public boolean isaKindOf(String name) {
		return typeName.equals(name) || (parent != null && parent.isaKindOf(name));
	}

	/** Text is parsed for the type (NumberFormatException when it does not fit). */
	@Override
	public IKweValue createValue(Context context, Object init) {
		if (this == LIST) {
			return new KweValue(init instanceof IKweList ? init : new KweList());
		}
		String text = init == null ? null : String.valueOf(init).trim();
		if (this == BOOLEAN) {
			return new KweValue(Boolean.parseBoolean(text));
		} else if (this == INTEGER) {
			return new KweValue(text == null ? 0 : Integer.parseInt(text));
		} else if (isaKindOf("RealParameter")) {
			return new KweValue(text == null ? 0.0 : Double.parseDouble(text));
		}
		return new KweValue(init == null ? "" : String.valueOf(init));
	}

	@Override
	public String getName() {
		return typeName;
	}

	@Override
	public String getNLSName(Context context) {
		return label;
	}

	@Override
	public String toString() {
		return typeName;
	}
}
