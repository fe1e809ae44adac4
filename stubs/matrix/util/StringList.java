// Stand-in for the ENOVIA platform, written for this project.
package matrix.util;

import java.util.ArrayList;

/** A list of strings. */
public class StringList extends ArrayList<String> {

	/** An empty list. */
	public StringList() {
	}

	/** A list holding one string. */
	public StringList(String value) {
		add(value);
	}

	/** Appends a string. */
	public void addElement(String value) {
		add(value);
	}
}
