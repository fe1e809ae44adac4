// Stand-in for the Knowledgeware services of the ENOVIA platform, written for this project.
package com.dassault_systemes.parameter_interfaces;

import com.dassault_systemes.knowledge_itfs.IKweDictionary;
import com.dassault_systemes.knowledge_itfs.IKweType;
import com.dassault_systemes.knowledge_itfs.IKweUnit;
import com.dassault_systemes.knowledge_itfs.KweInterfacesServices;
import com.matrixone.apps.domain.DomainObject;
import com.matrixone.apps.domain.util.FrameworkException;
import java.util.ArrayList;
import java.util.List;
import matrix.db.Context;

/** Entry points to PLM parameters. */
public final class ParameterInterfacesServices {
	private static final Object UTILITIES = new Object();

	private ParameterInterfacesServices() {
	}

	/** The parameter utilities (nothing to set up in this stand-in). */
	public static Object getPlmParameterUtilities() {
		return UTILITIES;
	}

	/** The parameter kept in that business object; null unless it is an existing PlmParameter. */
	public static IPlmParameter getParameterById(Context context, String id) {
		try {
			DomainObject object = DomainObject.newInstance(context, id);
			if (!object.exists(context) || !PlmParameter.TYPE.equals(object.getInfo(context, DomainObject.SELECT_TYPE))) {
				return null;
			}
			return new PlmParameter(id);
		} catch (FrameworkException e) {
			return null;
		}
	}

	/** The units of a type: mm and m for LengthParameter, none otherwise. */
	public static List<IKweUnit> getRelatedUnits(Context context, IKweType type) {
		List<IKweUnit> units = new ArrayList<>();
		if (type != null && type.isaKindOf("LengthParameter")) {
			IKweDictionary dictionary = KweInterfacesServices.getKweDictionary();
			units.add(dictionary.findUnit(context, "mm"));
			units.add(dictionary.findUnit(context, "m"));
		}
		return units;
	}
}
