// Stand-in for the ENOVIA platform, written for this project.
package com.matrixone.apps.domain.util;

import java.util.ArrayList;

/** A list of row maps; adding a MapList adds its rows. */
@SuppressWarnings({ "rawtypes", "unchecked", "serial" })
public class MapList extends ArrayList {

	/** An empty list. */
	public MapList() {
	}

	/** Adds a row, or every row of a MapList. */
	@Override
	public boolean add(Object row) {
		return row instanceof MapList ? addAll((MapList) row) : super.add(row);
	}
}
