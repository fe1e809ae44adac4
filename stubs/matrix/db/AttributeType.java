// Stand-in for the ENOVIA platform, written for this project.
package matrix.db;

/** An attribute name. */
public class AttributeType {
	private final String name;

	/** The attribute type of that name. */
	public AttributeType(String name) {
		this.name = name;
	}

	/** The attribute name. */
	public String getName() {
		return name;
	}
}
