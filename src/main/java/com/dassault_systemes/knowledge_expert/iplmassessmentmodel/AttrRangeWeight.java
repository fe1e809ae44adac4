package com.dassault_systemes.knowledge_expert.iplmassessmentmodel;

/**
 * A score range of a profile: min, max (-1 for no upper bound), label and icon.
 * Kept as one line "min:max:icon:label" of the profile's range attribute.
 */
public class AttrRangeWeight {

	private final int min;
	private final int max;
	private final String desc;
	private final String icon;

	/**
	 * @param min lowest score of the range
	 * @param max highest score of the range, -1 for no upper bound
	 * @param desc label
	 * @param icon icon name (see ProfileConstants.IconList)
	 */
	public AttrRangeWeight(int min, int max, String desc, String icon) {
		this.min = min;
		this.max = max;
		this.desc = desc == null ? "" : desc;
		this.icon = icon == null ? "" : icon;
	}

	/** @param line a line written by toString() */
	AttrRangeWeight(String line) {
		// The limit of 4 keeps any ':' inside the label, so "0:10:ok:a:b" gives the label "a:b". A
		// line with fewer than four parts throws ArrayIndexOutOfBoundsException.
		this(line.split(":", 4));
	}

	private AttrRangeWeight(String[] part) {
		// The line order is min, max, icon, label, but the constructor takes the label before the
		// icon, hence part[3] then part[2].
		this(Integer.parseInt(part[0]), Integer.parseInt(part[1]), part[3], part[2]);
	}

	/** @return the lowest score */
	public int getMin() {
		return min;
	}

	/** @return the highest score, -1 for no upper bound */
	public int getMax() {
		return max;
	}

	/** @return the label */
	public String getDesc() {
		return desc;
	}

	/** @return the icon name */
	public String getIcon() {
		return icon;
	}

	@Override
	public String toString() {
		return min + ":" + max + ":" + icon + ":" + desc;
	}
}
