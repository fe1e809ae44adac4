package com.dassault_systemes.knowledge_expert.iplmassessmentmodel;

import matrix.util.StringList;

/**
 * Names shared by the PLM Profile programs and the assessment model: types, relationships,
 * attributes, resource files and the choices of the profile forms.
 */
public class ProfileConstants {

	/** Resource bundle of the programs' messages and labels. */
	public static final String resourcesFile = "emxPLMProfileStringResource";

	/** Resource bundle of the check titles (may be absent). */
	public static final String nlsFile = "emxPLMProfileCheckNLS";

	/** Selects of the object lists shown in tables. */
	public static final StringList objectSelects = new StringList();

	/** Selects of the expanded structures. */
	public static final StringList objectSelectsAll = new StringList();

	static {
		// objectSelectsAll copies these entries, so any select every list needs must be added
		// before the copy below.
		objectSelects.add("id");
		objectSelects.add("type");
		objectSelects.add("name");
		objectSelects.add("description");
		// Both lists are shared and mutable, so an add made by any caller changes the selects of
		// every later query.
		objectSelectsAll.addAll(objectSelects);
		objectSelectsAll.add("originated");
	}

	/** Business types. */
	public enum Type {
		/**
		 * The constant names are the database type names, so renaming a constant changes which
		 * type is queried. PlmParameter's casing has to stay as written.
		 */
		PLMProfile, PLMAssessmentResult, PLMProfileProcessingGroup, PLMProfileCheckInstance, PLMProfileStopCondition,
		PLMCheck, PLMRuleSet, PLMFilteringCheck, PLMPreCondCheck, PlmParameter;

		/** @return the type name in the database */
		public String getType() {
			// The database name is the constant name itself, so the enum and the schema must be
			// renamed together.
			return name();
		}
	}

	/** Relationships: the catalogue's, then the profile's own. */
	public enum Relation {
		PLMCheck, PLMRuleSet, PLMFilteringCheckInstance, PLMPrecondCheckInstance, PLMParameter, PLMAssessmentResult,
		PLMProfileProcessingGroup, PLMProfileCheckInstance, PLMProfileStopCondition, PLMProfilePrecondition,
		PLMProfileCheck, PLMProfileFilter;

		/** @return the relationship name in the database */
		public String getName() {
			// The database name is the constant name itself, so a relationship renamed in the
			// schema needs the constant renamed too.
			return name();
		}
	}

	/** Attributes of the objects. */
	public enum Attributs {
		PLMProfile_weightValue, PLMProfile_weightRange, PLMProfile_modelAssessment, PLMProfile_defaultWeight,
		PLMProfile_useDefaultWeight, PLMProfile_validationType, PLMProfile_validationValue,
		PLMProcessingGroup_rank, PLMProcessingGroup_title,
		PLMStopCondition_compareObject, PLMStopCondition_quantification, PLMStopCondition_compareValue,
		PLMStopCondition_compareName,
		PLMCheckInstance_weight, PLMCheckInstance_processingGroup, PLMCheckInstance_ruleSetPath,
		V_Name, PLMCheck_variables, PLMCheck_help, PLMCheck_healing, PLMCheck_healingType, PLMCheck_healingComment,
		PLMAssessmentResult_context, PLMAssessmentResult_totalOK, PLMAssessmentResult_totalKO,
		PLMAssessmentResult_validation, PLMAssessmentResult_quality;

		/** @return the attribute name in the database */
		public String get() {
			// The attribute name is the constant name, including the "Type_" prefix, for example
			// PLMStopCondition_compareName.
			return name();
		}
	}

	/** Icons of the score ranges (images I_Object_&lt;icon&gt;.png). */
	public enum IconList {
		/**
		 * Used through toString(), so the names must match the image files, for example
		 * I_Object_Green.png.
		 */
		Green, Orange, Red
	}

	/** Parts of a profile that can be imported or cloned. */
	public enum ImportConfigList {
		IMPORT_PLMPROCESSINGGROUP, IMPORT_PLMPROFILECHECKINSTANCE, IMPORT_WEIGHT, IMPORT_VALIDATION;

		/** @return the item as the pages send it back */
		public String getImportItem() {
			// Compared with the text the pages send back, so renaming a constant breaks the match
			// with those pages.
			return name();
		}
	}

	/** How imported processing groups join the target's. */
	public enum ImportMethod {
		IMPORTMETHOD_REPLACEALL, IMPORTMETHOD_ADD;

		/** @return the method as the pages send it back */
		public String getImportMethod() {
			return name();
		}
	}

	/** Healing types that heal automatically. */
	public enum HealingType {
		/**
		 * Only these healing type names count as automatic. Any other value is not treated as one
		 * of these types.
		 */
		VBFunction, UserFunction;

		/** @return the healing type as the checks hold it */
		public String getName() {
			return name();
		}
	}
}
