// Stand-in for the Knowledgeware services of the ENOVIA platform, written for this project.
package com.dassault_systemes.parameter_interfaces;

import com.dassault_systemes.knowledge_itfs.IKweList;
import com.dassault_systemes.knowledge_itfs.IKweType;
import com.dassault_systemes.knowledge_itfs.IKweUnit;
import com.dassault_systemes.knowledge_itfs.IKweValue;
import com.dassault_systemes.knowledge_itfs.KweInterfacesServices;
import com.matrixone.apps.domain.DomainObject;
import com.matrixone.apps.domain.util.FrameworkException;
import java.util.List;
import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.Context;
import matrix.util.StringList;

import static com.dassault_systemes.knowledge_itfs.KweInterfacesServices.getKweDictionary;

/** A parameter read from and written to its business object on every call (nothing cached). */
final class PlmParameter implements IPlmParameter, IPlmParameterDisplay {
	static final String TYPE = "PlmParameter";
	static final String TITLE = "PlmParameter_title";
	static final String DIMENSION = "PlmParameter_dimension";
	static final String VALUATION = "PlmParameter_valuation";
	static final String VALUE = "PlmParameter_value";
	static final String VALUES = "PlmParameter_values";
	static final String AUTHORIZED = "PlmParameter_authorizedValues";
	static final String MIN = "PlmParameter_min";
	static final String MAX = "PlmParameter_max";
	static final String UNIT = "PlmParameter_displayUnit";

	private final String id;

	PlmParameter(String id) {
		this.id = id;
	}

	/** One access to the parameter's business object. */
	private interface Access<T> {
		T run(DomainObject object) throws FrameworkException;
	}

	private <T> T access(Context context, Access<T> access) {
		try {
			return access.run(DomainObject.newInstance(context, id));
		} catch (FrameworkException e) {
			throw new IllegalStateException("Parameter " + id + ": " + e.getMessage(), e);
		}
	}

	private String read(Context context, String attribute) {
		return access(context, object -> object.getAttributeValue(context, attribute));
	}

	private void write(Context context, String attribute, StringList values) {
		AttributeList list = new AttributeList();
		list.add(new Attribute(new AttributeType(attribute), values));
		access(context, object -> {
			object.setAttributeValues(context, list);
			return null;
		});
	}

	/** A list of values of the parameter's type from a list attribute. */
	private IKweList readList(Context context, String attribute) {
		IKweList list = (IKweList) getKweDictionary().findType(context, "List").createValue(context, null).instanceValue();
		for (String text : access(context, object -> object.getAttributeValues(context, attribute).getValueList())) {
			list.InsertItem(list.GetSize() + 1, toValue(context, text));
		}
		return list;
	}

	/** A value of the parameter's type; a String value when the text does not fit the type. */
	private IKweValue toValue(Context context, String text) {
		try {
			return getDimension(context).createValue(context, text);
		} catch (NumberFormatException e) {
			return KweInterfacesServices.getKweValueFactory().createString(context, text);
		}
	}

	/** The bound in that attribute, null when empty or not a number; none for Boolean and String. */
	private Double bound(Context context, String attribute) throws PLMParamUnsupportedException {
		IKweType type = getDimension(context);
		if (type.isaKindOf("BooleanParameter") || type.isaKindOf("StringParameter")) {
			throw new PLMParamUnsupportedException("No range for a parameter of type " + type.getName());
		}
		try {
			String text = read(context, attribute).trim();
			return text.isEmpty() ? null : Double.valueOf(text);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	@Override
	public String getId(Context context) {
		return id;
	}

	@Override
	public PLMParm_ValuationType getValuationType(Context context) {
		try {
			return PLMParm_ValuationType.valueOf(read(context, VALUATION).trim().toUpperCase());
		} catch (IllegalArgumentException e) {
			return PLMParm_ValuationType.NONE;
		}
	}

	/** Reads as StringParameter when the dimension is missing or unknown. */
	@Override
	public IKweType getDimension(Context context) {
		IKweType type = getKweDictionary().findType(context, read(context, DIMENSION).trim());
		return type != null ? type : getKweDictionary().findType(context, "StringParameter");
	}

	@Override
	public String getTitle(Context context) {
		return read(context, TITLE);
	}

	@Override
	public void setMultiValuesForDisplay(Context context, IKweList values) {
		StringList texts = new StringList();
		for (int i = 1; values != null && i <= values.GetSize(); i++) {
			texts.add(values.GetItem(i).asString());
		}
		write(context, VALUES, texts);
	}

	@Override
	public IKweList getMultiValuesForDisplay(Context context) throws PLMParamUnsupportedException {
		return readList(context, VALUES);
	}

	@Override
	public IKweList getAuthorizedValuesForDisplay(Context context) throws PLMParamUnsupportedException {
		if (getValuationType(context) == PLMParm_ValuationType.MULTI) {
			throw new PLMParamUnsupportedException("No authorized values for a multi-valued parameter");
		}
		return readList(context, AUTHORIZED);
	}

	@Override
	public void valuateForDisplay(Context context, boolean value) {
		write(context, VALUE, new StringList(Boolean.toString(value)));
	}

	@Override
	public void valuateForDisplay(Context context, String value) {
		write(context, VALUE, new StringList(value == null ? "" : value));
	}

	@Override
	public void valuateForDisplay(Context context, int value) {
		write(context, VALUE, new StringList(Integer.toString(value)));
	}

	@Override
	public void valuateForDisplay(Context context, double value) {
		write(context, VALUE, new StringList(Double.toString(value)));
	}

	@Override
	public void setDisplayUnit(Context context, IKweUnit unit) {
		write(context, UNIT, new StringList(unit == null ? "" : unit.getSymbol()));
	}

	/** The unit named by the object; when none, the first unit of the type (mm for a length). */
	@Override
	public IKweUnit getDisplayUnit(Context context) {
		IKweUnit unit = getKweDictionary().findUnit(context, read(context, UNIT).trim());
		if (unit == null) {
			List<IKweUnit> units = ParameterInterfacesServices.getRelatedUnits(context, getDimension(context));
			unit = units.isEmpty() ? null : units.get(0);
		}
		return unit;
	}

	@Override
	public PLMParm_RangeStatus getMinStatus(Context context) throws PLMParamUnsupportedException {
		return bound(context, MIN) == null ? PLMParm_RangeStatus.UNDEFINED : PLMParm_RangeStatus.DEFINED;
	}

	@Override
	public PLMParm_RangeStatus getMaxStatus(Context context) throws PLMParamUnsupportedException {
		return bound(context, MAX) == null ? PLMParm_RangeStatus.UNDEFINED : PLMParm_RangeStatus.DEFINED;
	}

	@Override
	public double getMinValueForDisplay(Context context) throws PLMParamUnsupportedException {
		Double min = bound(context, MIN);
		return min == null ? 0 : min;
	}

	@Override
	public double getMaxValueForDisplay(Context context) throws PLMParamUnsupportedException {
		Double max = bound(context, MAX);
		return max == null ? 0 : max;
	}

	@Override
	public boolean isValueSet(Context context) {
		return !read(context, VALUE).isEmpty();
	}

	@Override
	public IKweValue getValueForDisplay(Context context) {
		String text = read(context, VALUE);
		if (text.isEmpty()) {
			return KweInterfacesServices.getKweValueFactory().createString(context, "");
		}
		return toValue(context, text);
	}
}
