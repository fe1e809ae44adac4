package com.dassault_systemes.knowledge_expert.iplmassessmentmodel;

import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.ProfileConstants.Attributs;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.ProfileConstants.Relation;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.ProfileConstants.Type;
import com.dassault_systemes.parameter_interfaces.IPlmParameter;
import com.dassault_systemes.parameter_interfaces.ParameterInterfacesServices;
import com.matrixone.apps.domain.util.FrameworkException;
import java.util.ArrayList;
import java.util.List;
import matrix.db.Context;

/**
 * A check of the catalogue: its variables, parameters, rule set and help.
 */
public class PLMCheck {

	/**
	 * This field is package-visible so that PLMProfile.attachCheckToProfile can pass the check's
	 * id when it creates an instance.
	 */
	final String id;

	/** @param id the check object */
	public PLMCheck(Context ctx, String id) {
		// Any id is accepted here. Unlike the catalogue classes that have getInstance, this
		// constructor does no type test.
		this.id = id;
	}

	/** @return the variables, "name:Type" each */
	public String[] getVariables(Context ctx) throws FrameworkException {
		return ProfileUtils.attributes(ctx, id, Attributs.PLMCheck_variables).toArray(new String[0]);
	}

	/** @return the name */
	public String getName(Context ctx) throws FrameworkException {
		return ProfileUtils.getName(ctx, id);
	}

	/** @return the parameters of the check */
	public List<IPlmParameter> getParameters(Context ctx) throws FrameworkException {
		return parameters(ctx, id);
	}

	/** @return the parameters held by an object (a check or a check instance) */
	static List<IPlmParameter> parameters(Context ctx, String holderId) throws FrameworkException {
		List<IPlmParameter> parameters = new ArrayList<IPlmParameter>();
		// true follows the relation from the holder to its parameters. false, as in
		// getParentRuleSet, walks back to the object that holds this one.
		for (String parameterId : ProfileUtils.related(ctx, holderId, Relation.PLMParameter, Type.PlmParameter, true)) {
			parameters.add(ParameterInterfacesServices.getParameterById(ctx, parameterId));
		}
		return parameters;
	}

	/** @return the rule set that holds the check, "" when none */
	public String getParentRuleSet(Context ctx) throws FrameworkException {
		// The result is "" rather than null when the check is not in a rule set.
		return ProfileUtils.relatedId(ctx, id, Relation.PLMCheck, Type.PLMRuleSet, false);
	}

	/** @return the help text */
	public String getHelp(Context ctx) throws FrameworkException {
		return ProfileUtils.attribute(ctx, id, Attributs.PLMCheck_help);
	}
}
