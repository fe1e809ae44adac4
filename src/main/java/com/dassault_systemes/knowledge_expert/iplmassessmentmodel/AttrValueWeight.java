package com.dassault_systemes.knowledge_expert.iplmassessmentmodel;

/**
 * A severity of a profile: id (its rank), integer value and description.
 * Kept as one line "id:value:description" of the attribute PLMProfile_weightValue.
 */
public class AttrValueWeight {

	private final int id;
	private final String value;
	private final String desc;

	/**
	 * @param id rank of the severity
	 * @param value its weight, an integer
	 * @param desc its description
	 * @throws NumberFormatException when the value is not an integer
	 */
	public AttrValueWeight(int id, String value, String desc) {
		this.id = id;
		// The value is parsed and then printed back, so " 07 " is stored as "7". A non-integer
		// throws NumberFormatException.
		this.value = String.valueOf(Integer.parseInt(value.trim()));
		this.desc = desc == null ? "" : desc;
	}

	/** @param line one value of the attribute PLMProfile_weightValue */
	public AttrValueWeight(String line) {
		// The limit of 3 keeps any ':' inside the description. A non-integer id throws
		// NumberFormatException.
		this(line.split(":", 3));
	}

	private AttrValueWeight(String[] part) {
		this(Integer.parseInt(part[0]), part[1], part[2]);
	}

	/** @return the rank of the severity */
	public String getId() {
		return String.valueOf(id);
	}

	/** @return the weight */
	public String getValue() {
		return value;
	}

	/** @return the description */
	public String getDesc() {
		return desc;
	}

	@Override
	public String toString() {
		return id + ":" + value + ":" + desc;
	}
}
