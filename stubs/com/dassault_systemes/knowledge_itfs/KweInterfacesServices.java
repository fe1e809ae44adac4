// Stand-in for the Knowledgeware services of the ENOVIA platform, written for this project.
package com.dassault_systemes.knowledge_itfs;

import matrix.db.Context;

/** Entry points to the knowledge dictionary and value factory. */
public final class KweInterfacesServices {
	private static final IKweDictionary DICTIONARY = new IKweDictionary() {
		@Override
		public IKweType findType(Context context, String name) {
			return KweType.find(name);
		}

		@Override
		public IKweUnit findUnit(Context context, String symbol) {
			return KweUnit.find(symbol);
		}
	};

	private static final IKweValueFactory FACTORY = new IKweValueFactory() {
		@Override
		public IKweValue createBoolean(Context context, boolean value) {
			return new KweValue(value);
		}

		@Override
		public IKweValue createString(Context context, String value) {
			return new KweValue(value);
		}

		@Override
		public IKweValue createInteger(Context context, int value) {
			return new KweValue(value);
		}

		@Override
		public IKweValue createReal(Context context, double value) {
			return new KweValue(value);
		}
	};

	private KweInterfacesServices() {
	}

	/** The value factory. */
	public static IKweValueFactory getKweValueFactory() {
		return FACTORY;
	}

	/** The dictionary of types and units. */
	public static IKweDictionary getKweDictionary() {
		return DICTIONARY;
	}
}
