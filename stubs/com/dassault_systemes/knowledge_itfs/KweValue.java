// Stand-in for the Knowledgeware services of the ENOVIA platform, written for this project.
package com.dassault_systemes.knowledge_itfs;

/** A value: a Java value, or a KweList for a List. */
final class KweValue implements IKweValue {
	private final Object value;

	KweValue(Object value) {
		this.value = value;
	}

	@Override
	public Object instanceValue() {
		return value;
	}

	@Override
	public String asString() {
		return String.valueOf(value);
	}

	@Override
	public String toString() {
		return asString();
	}
}
