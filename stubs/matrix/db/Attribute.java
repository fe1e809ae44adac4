// Stand-in for the ENOVIA platform, written for this project.
package matrix.db;

import matrix.util.StringList;

/** An attribute with its values. */
public class Attribute {
	private final AttributeType type;
	private final StringList values;

	/** An attribute holding these values. */
	public Attribute(AttributeType type, StringList values) {
		this.type = type;
		this.values = values;
	}

	/** The attribute name. */
	public String getName() {
		return type.getName();
	}

	/** The attribute values. */
	public StringList getValueList() {
		return values;
	}
}
