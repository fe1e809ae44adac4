// Stand-in for the Knowledgeware services of the ENOVIA platform, written for this project.
package com.dassault_systemes.knowledge_itfs;

/** A typed value; toString() gives the same text as asString(). */
public interface IKweValue {
	/** The Java value (Boolean, String, Integer, Double, or the IKweList of a list). */
	Object instanceValue();

	/** The value as text ("true", "3", "2.5", ...). */
	String asString();
}
