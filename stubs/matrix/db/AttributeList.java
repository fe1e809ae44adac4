// Stand-in for the ENOVIA platform, written for this project.
package matrix.db;

import java.util.ArrayList;

/** A list of attributes. */
public class AttributeList extends ArrayList<Attribute> {

	/** An empty list. */
	public AttributeList() {
	}
}
