/*
 * Server-side program methods that supply table columns, indented-table roots and children, form
 * fields and range lists for profiles of checks, and that write edits back to check instances.
 * Each method unpacks its inputs from the packed argument array through ProfileUtils. It then
 * branches on the object's type kind: check, rule set, profile check instance, processing group or
 * profile. Column methods mostly return one string per row of objectList, in row order. Root and
 * children methods return MapLists of rows built by ProfileUtils.buildList, and range methods
 * return parallel choice and display lists. The class keeps no fields, and several readers commit
 * any active transaction and start a new one before reading.
 */
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.AttrValueWeight;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.PLMCheck;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.PLMFilteringCheck;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.PLMProcessingGroup;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.PLMProfile;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.PLMProfileCheckInstance;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.ProfileConstants;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.ProfileUtils;
import com.matrixone.apps.domain.DomainObject;
import com.matrixone.apps.domain.util.EnoviaResourceBundle;
import com.matrixone.apps.domain.util.MapList;
import com.matrixone.apps.framework.ui.PostProcessCallable;
import com.matrixone.apps.framework.ui.ProgramCallable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Has no fields, so each call depends only on its context and arguments, and calls can come in any
 * order.
 */
public class emxProfileCheck_mxJPO {

	public emxProfileCheck_mxJPO() {
	}

	/**
	 * Like the no-argument constructor, it sets nothing up, and the context and arguments given
	 * here are not kept.
	 */
	public emxProfileCheck_mxJPO(Context context, String[] args) throws Exception {
	}

	/**
	 * Single-value field: returns the display name that ProfileUtils.getVName gives for the
	 * objectId request parameter.
	 */
	@ProgramCallable
	public String getName(Context context, String[] argv) throws Exception {
		return ProfileUtils.getVName(context, ProfileUtils.getParam(argv, "objectId"));
	}

	/** JPO Name List **/
	@ProgramCallable
	public Vector<String> getNameList(Context context, String[] argv) throws Exception {
		// Builds the name column with one cell per row of objectList, in row order, so the result
		// stays aligned with the table. With icons on, each cell is an icon plus a link. When the
		// No Display Icon setting is true, each cell is plain translated text.
		Vector names = new Vector();

		String language = context.getSession().getLanguage();

		MapList objects = ProfileUtils.getMapList(argv, "objectList");
		Map columnMap = ProfileUtils.getMap(argv, "columnMap");
		// columnMap and its settings map must both be present; if either is missing, the following
		// get throws a NullPointerException.
		Map settingMap = (Map) columnMap.get("settings");
		String rowId = (String) settingMap.get("Row Number");

		boolean noIcon = false;
		String sNoIcon = (String) settingMap.get("No Display Icon");
		// Only the exact string true hides icons; any other value, including TRUE, keeps them.
		if (sNoIcon != null) noIcon = sNoIcon.equals("true") ? true : false;

		// The row number defaults to 1 and becomes the first argument of the link call built
		// below.
		if (rowId == null) rowId = "1";

		for (Object obj: objects) {
			String id = ProfileUtils.getString(obj, "id");
			String name = ProfileUtils.getString(obj, "name");

			String type = ProfileUtils.getString(obj, "type");

			// For checks and rule sets, the display name replaces the name from the row map. That
			// name is also the base of the translation key looked up later.
			if (ProfileUtils.isTypeKindOf(context, type, ProfileConstants.Type.PLMCheck) || ProfileUtils.isTypeKindOf(context, type, ProfileConstants.Type.PLMRuleSet)) {
				name = ProfileUtils.getVName(context, id);
			}

			if (noIcon == false) {
				// Missing level and parent values become empty strings so they can be concatenated
				// into the JavaScript call without producing the text null.
				String level = ProfileUtils.getString(obj,"id[level]");
				if (level == null) level = "";

				String parentId = ProfileUtils.getString(obj,"id[parent]");
				if (parentId == null) parentId = "";

				// url is never filled in, so link() always gets an empty third argument.
				String url = "";
				boolean isCheck = false;
				final String iconDirectory = "PLMProfile";
				String showIcon = "";

				// Chooses icon and behaviour by type. Checks and check instances get the check
				// icon and open through link(). Rule sets get the rule set icon and toggle their
				// level. Any other type gets the unknown icon and also toggles.
				if (ProfileUtils.isTypeKindOf(context, type, ProfileConstants.Type.PLMCheck)) {
					showIcon = "I_Kwe2_ExpertCheck.png";
					isCheck = true;
				} else if (ProfileUtils.isTypeKindOf(context, type, ProfileConstants.Type.PLMRuleSet)) {
					showIcon = "I_Kwe2_ExpertRuleSet.png";
					isCheck = false;
				} else if (ProfileUtils.isTypeKindOf(context, type, ProfileConstants.Type.PLMProfileCheckInstance)) {
					// For an instance, its own name replaces the row name, so the translation
					// below is looked up with the instance name.
					PLMProfileCheckInstance cInstance = PLMProfileCheckInstance.getInstance(context, id);
					if (cInstance != null) {
						name = cInstance.getName(context);
					}

					isCheck = true;
					showIcon = "I_Kwe2_ExpertCheck.png";
				} else {
					isCheck = false;
					showIcon = "I_Kwe2_ExpertUnknow.png";
				}
				StringBuilder field = new StringBuilder();
				// The type is shown as the icon tooltip; the image path is relative to the parent
				// folder, under PLMProfile/images.
				field.append("<img border='0' title='").append(type).append("' width='20' height='20' src='../").append(iconDirectory).append("/images/").append(showIcon).append("' /> ");

				// The translation key is the name plus .Title. When the bundle hands back the key
				// itself, no entry exists and the raw name is shown. For example, a name ABC with
				// no entry yields ABC.Title, which is replaced by ABC.
				String tag = EnoviaResourceBundle.getProperty(context, ProfileConstants.nlsFile, new Locale(language), name + ".Title");
				if (tag.equals(name + ".Title")) tag = name;

				if (isCheck == true) {

					// Check rows call link(rowId, id, url, parentId), and the visible label is
					// HTML-encoded.
					field.append("<a " + "href='javascript:link(\"" + rowId + "\",\"" + id +"\",\"" + url + "\",\"" + parentId + "\")' " + "class=\"object\">" + ProfileUtils.encodeHtml(tag) + "</a>");
				} else {
					
					// Non-check rows call toggle with the row level, which expands or collapses
					// that branch instead of opening the object.
					field.append("<a " + "href=\"javascript:toggle('" + level + "')\" class=\"object\">" + ProfileUtils.encodeHtml(tag) + "</a>");
				}
				names.add(field.toString());
			} else {
				// In the plain-text path, an empty translation also counts as missing, so the cell
				// falls back to the name.
				String tag = EnoviaResourceBundle.getProperty(context, ProfileConstants.nlsFile,new Locale(language), name + ".Title");
					
				if (!tag.isEmpty() && !tag.equals(name + ".Title")) {
					names.add(tag);
				} else {
					names.add(name);
				}
			}
		}
		return names;
	}

	/**
	 * Builds the category column with one cell per row. A check instance gets a label built from
	 * its rule set chain, and a check gets its parent rule set's name. Any other type gets an
	 * empty string.
	 */
	@ProgramCallable
	public Vector<String> getCategoryList(Context context, String[] argv) throws Exception {
		Vector categories = new Vector();
		String language = context.getSession().getLanguage();

		MapList objects = ProfileUtils.getMapList(argv, "objectList");

		Iterator iterator = objects.iterator();
		while (iterator.hasNext()) {
			String category = "";


			Map infoMap = (Map) iterator.next();
			String id = (String) infoMap.get("id");
			String type = (String) infoMap.get("type");

			if (ProfileUtils.isTypeKindOf(context, type, ProfileConstants.Type.PLMProfileCheckInstance)) {
				if (id != null && !id.isEmpty()) {
					PLMProfileCheckInstance cInstance = PLMProfileCheckInstance.getInstance(context, id);
					if (cInstance != null) {
						// getPLMRuleSet gives rule set ids joined by |. The list is split and
						// reversed, so its last element is the first id of the stored string. For
						// example, A|B|C becomes [C, B, A]: A supplies the translated title, and
						// the names of C, B and A form the path.
						String parents = cInstance.getPLMRuleSet(context);

						if (parents != null && !parents.isEmpty()) {
							Vector<String> parentList = new Vector<String>(Arrays.asList(parents.split("\\|")));

							Collections.reverse(parentList);
							try {
								String title = ProfileUtils.getVName(context, parentList.lastElement());
								// Falls back to the plain name when the display name is null or
								// empty.
								if (null == title || title.isEmpty() || title.equals("")) {
									title = ProfileUtils.getName(context, parentList.lastElement());
								}

								String tag = EnoviaResourceBundle.getProperty(context, ProfileConstants.nlsFile, new Locale(language), title + ".Title");
			
								if (tag.equals(title + ".Title")) tag = title;

								// sep starts empty and becomes a backslash after the first name,
								// so the names join as C\B\A with no leading separator.
								String sep = "";
								for ( String parent : parentList) {
									category += sep;
									sep = "\\";
									category += ProfileUtils.getName(context, parent);
								}

								// getLabelHTML combines the path with the translated title; its
								// last flag is true only when the chain holds more than one rule
								// set.
								category = ProfileUtils.getLabelHTML(category, tag, 19, (parentList.size() > 1 ? true : false));

							} catch (MatrixException e) {
								Locale locale = new Locale(context.getSession().getLanguage());
								String msg = EnoviaResourceBundle.getProperty(context, ProfileConstants.resourcesFile, locale, "emxProfile.Warning.NoCategory");


								category += "<i>" + msg + "</i>";
							}
						}
					}
				}
			} else if (ProfileUtils.isTypeKindOf(context, type, ProfileConstants.Type.PLMCheck)) {
				// For a plain check, the category is the display name of its parent rule set, or
				// its plain name when the display name is empty.
				PLMCheck check = new PLMCheck(context, id);
				if (check != null) {
					String ruleSetId = check.getParentRuleSet(context);

					category = ProfileUtils.getVName(context, ruleSetId);
					if (null == category || category.isEmpty() || category.equals("")) {
						category = ProfileUtils.getName(context, ruleSetId);
					}
				}
			}

			// Exactly one entry is added per row, so the column stays aligned even when nothing
			// could be found.
			categories.add(category);
		}

		return categories;
	}

	/**
	 * Lists the check instances attached to every profile other than the current one, as rows for
	 * an import table.
	 */
	@ProgramCallable
	public MapList getRootImport(Context context, String[] args) throws Exception {
		MapList roots = new MapList();
		
		String parentOID = ProfileUtils.getArg(args, "parentOID");
		String parentType = ProfileUtils.getType(context, parentOID);

		// When the parent is a processing group, it is swapped for its profile id, so that profile
		// is the one excluded below. This test names the type by the literal
		// PLMProfileProcessingGroup.
		if (ProfileUtils.isAnObjectId(parentOID) && ProfileUtils.isTypeKindOf(context,parentType,"PLMProfileProcessingGroup")) {
			parentOID = PLMProcessingGroup.getInstance(context,parentOID).getProfile(context);
		}

		String busWhere = null;
		StringList busSelect = new StringList();
		busSelect.add("id");
       
		// Queries every profile object: name pattern *, no where clause, selecting only id.
		MapList profileList = DomainObject.findObjects(context,
				ProfileConstants.Type.PLMProfile.getType(), // Type
				"*", // Name
				busWhere, // Where expression
				busSelect
		);

		Iterator expIter = profileList.iterator();
       
		while (expIter.hasNext()) {
			Map<?, ?> objectMap = (Map<?, ?>) expIter.next();

			String id = (String) objectMap.get("id");
          
			if (null == id || id.isEmpty()) continue;

			// Skips the current profile so its own instances are not offered.
			if (!parentOID.equals(id)) {
						   
				PLMProfile profile =  PLMProfile.openProfile(context, id);
				// Profiles that do not open are skipped without error.
				if (profile.isOpen()) {
					Iterator iterator = profile.getAttachedPLMProfileCheckInstance(context).iterator();
					while (iterator.hasNext()) {
						PLMProfileCheckInstance instance = (PLMProfileCheckInstance) iterator.next();
                
						String instanceId = instance.getId(context);
                
						// Only instances whose id passes the object-id test become rows.
						if (ProfileUtils.isAnObjectId(instanceId)) {
							roots.add(ProfileUtils.buildList(context, instanceId));
						}	
					}
				}
			}
		}

		return roots;
	}

	/**
	 * Helper used by the root providers rather than a table callback with packed arguments. It
	 * walks every root rule set from ProfileUtils.findAllRootQCCRuleSet. It keeps those linked,
	 * one level away, to at least one object matching relPattern and type.
	 */
	@ProgramCallable
	public MapList getIndentedTableRoot(Context context, String relPattern, String type) throws Exception {
		MapList objects = new MapList();
		Iterator iterator;

		iterator = ProfileUtils.findAllRootQCCRuleSet(context).iterator();

		while (iterator.hasNext() == true) {
			Map map = (Map) iterator.next();
			String id = (String) map.get("id");
			DomainObject obj = DomainObject.newInstance(context, id);

			if (null != obj) {
				// The arguments request both to and from directions, one level deep, with no where
				// clauses and no limit; only whether any result exists matters.
				if (obj.getRelatedObjects(context, relPattern, type, ProfileConstants.objectSelectsAll, null, true, true, (short) 1, null, null, 0).size() > 0) {
					objects.add(ProfileUtils.buildList(context, ProfileUtils.getString(map, "id")));
				}
			}
		}

		return objects;
	}

	/**
	 * Root rule sets that hold checks come first, then roots that hold child rule sets are
	 * appended.
	 */
	@ProgramCallable
	public MapList getRootCategory(Context context, String[] argv) throws Exception {
		MapList result = getIndentedTableRoot(context, ProfileConstants.Relation.PLMCheck.getName(), ProfileConstants.Type.PLMCheck.getType());
		MapList categories = getIndentedTableRoot(context, ProfileConstants.Relation.PLMRuleSet.getName(), ProfileConstants.Type.PLMRuleSet.getType());

		Iterator iterator = categories.iterator();

		while (iterator.hasNext() == true) {
			Map map = (Map) iterator.next();


			// contains compares maps by content, so a rule set found by both queries is added only
			// once when its two built maps are equal.
			if (!result.contains(map) == true) {
				result.add(map);
			}
		}
		return result;
	}

	/** JPO Root List of Filter Type **/
	@ProgramCallable
	public MapList getFilterRoot(Context context, String[] argv) throws Exception {
		// Keeps only roots that would show at least one child for the request's inputvariable, so
		// empty branches never appear.
		MapList filters = new MapList();

		String rel = ProfileConstants.Relation.PLMFilteringCheckInstance.getName();
		String type = ProfileConstants.Type.PLMFilteringCheck.getType();

		/* Get everything */
		MapList objects = getIndentedTableRoot(context, rel, type);

		Iterator iterator = objects.iterator();
		while (iterator.hasNext() == true) {
			Map map = (Map) iterator.next();
			String id = ProfileUtils.getString(map, "id");
			// inputvariable is read again for each root, but it is the same value every time.
			String inputVariable = ProfileUtils.getArg(argv, "inputvariable");
			// Child rule sets always count as children, so a root with any child rule set passes
			// even when no filter matches the variable.
			if (getIndentedTableChildren(context, id, rel, type, inputVariable).isEmpty() == false) {
				filters.add(ProfileUtils.buildList(context, ProfileUtils.getString(map, "id")));
			}
		}

		return filters;
	}

	/**
	 * Gets the pre-Condition checks for the program invoked.
	 * 
	 * @param context the eMatrix <code>Context</code> object
	 * @param argv the packed program arguments
	 * @return object of <code>MapList</code>
	 * @throws Exception if the operation fails
	 */
	@ProgramCallable
	public MapList getPreconditionRoot(Context context, String[] argv) throws Exception {
		// Precondition roots need no variable filtering, so the shared root lookup is returned as
		// is.
		String rel = ProfileConstants.Relation.PLMPrecondCheckInstance.getName();
		String type = ProfileConstants.Type.PLMPreCondCheck.getType();

		return getIndentedTableRoot(context, rel, type);
	}


	/**
	 * Returns the children of one tree node: first its direct child rule sets, then its direct
	 * objects of the given relationship and type. An id that fails the object-id test gives an
	 * empty list.
	 */
	public MapList getIndentedTableChildren(Context context, String id, String rel, String type, String inputVariable) throws Exception {
		MapList objects = new MapList();

		if (ProfileUtils.isAnObjectId(id) == false)
			return objects;
		DomainObject obj = DomainObject.newInstance(context, id);
		if (obj == null) return objects;


		// Queries the from direction only, one level deep. Child rule sets are listed for every
		// caller so the tree can be expanded further.
		Iterator iterator = obj.getRelatedObjects(context, 
	    		ProfileConstants.Relation.PLMRuleSet.getName(),
	    		ProfileConstants.Type.PLMRuleSet.getType(),
	    		ProfileConstants.objectSelectsAll,
	    		null,
	    		false,
	    		true,
	    		(short) 1,
	    		null,
	    		null,
	    		0
		).iterator();

		while (iterator.hasNext() == true) {
			Map map = (Map) iterator.next();
			objects.add(ProfileUtils.buildList(context, ProfileUtils.getString(map, "id")));
		}

		// Filtering checks are matched against the input variable; every other relationship and
		// type is listed unfiltered in the else branch.
		if (rel.equalsIgnoreCase(ProfileConstants.Relation.PLMFilteringCheckInstance.getName()) && type.equalsIgnoreCase(ProfileConstants.Type.PLMFilteringCheck.getType() )) {
			iterator = obj.getRelatedObjects(context, 
					rel,
					type,
					ProfileConstants.objectSelectsAll,
					null,
					false,
					true,
					(short) 1,
					null,
					null,
					0
			).iterator();



			while (iterator.hasNext() == true) {
				Map map = (Map) iterator.next();
				PLMFilteringCheck filter = PLMFilteringCheck.getInstance(context,ProfileUtils.getString(map, "id"));
				// Filters whose variable list is null or does not hold exactly two entries are
				// skipped, so indexes 0 and 1 below are always present.
				String[] filterVariables = filter.getVariables(context);
				if (null == filterVariables || filterVariables.length != 2)
					continue;

				// inputVariable must not be null on this path. Boolean and Out Boolean count as
				// one kind, so a boolean input needs both filter variables to be boolean. Any
				// other input needs one variable equal to it, case-sensitively. For example,
				// Length matches the variables [Length, Boolean].
				if (inputVariable.equalsIgnoreCase("Boolean") || inputVariable.equalsIgnoreCase("Out Boolean")) {
					if ((filterVariables[0].equalsIgnoreCase("Boolean") || filterVariables[0].equalsIgnoreCase("Out Boolean"))
							&& (filterVariables[1].equalsIgnoreCase("Boolean") || filterVariables[1].equalsIgnoreCase("Out Boolean"))) {
						objects.add(ProfileUtils.buildList(context, ProfileUtils.getString(map, "id")));
					}
				} else {
					// break stops a filter whose two variables both match from being added twice.
					for (int i = 0; i < 2; i++) {
						if (filterVariables[i].equals(inputVariable)) {
							objects.add(ProfileUtils.buildList(context, ProfileUtils.getString(map, "id")));
							break;
						}
					}
				}
			}
		} else {
			// Same one-level, from-direction query, keeping every result.
			iterator = obj.getRelatedObjects(context, 
					rel,
					type,
					ProfileConstants.objectSelectsAll,
					null,
					false,
					true,
					(short) 1,
					null,
					null,
					0
			).iterator();

			while (iterator.hasNext() == true) {
				Map map = (Map) iterator.next();
				objects.add(ProfileUtils.buildList(context, ProfileUtils.getString(map, "id")));
			}
		}

		return objects;
	}

	@ProgramCallable
	public MapList getChildrenCategory(Context context, String[] argv) throws Exception {
		// Empty string, because the variable is only consulted for filtering checks.
		String inputVariable = "";
		return getIndentedTableChildren(context, ProfileUtils.getArg(argv, "objectId"), ProfileConstants.Relation.PLMCheck.getName(), ProfileConstants.Type.PLMCheck.getType(), inputVariable);
	}

	@ProgramCallable
	public MapList getFilterChildren(Context context, String[] argv) throws Exception {
		// The request's inputvariable decides which filtering checks are listed under the node.
		String inputVariable =  ProfileUtils.getArg(argv, "inputvariable");

		return getIndentedTableChildren(context, ProfileUtils.getArg(argv, "objectId"), ProfileConstants.Relation.PLMFilteringCheckInstance.getName(), ProfileConstants.Type.PLMFilteringCheck.getType(), inputVariable);
	}

	@ProgramCallable
	public MapList getPreconditionChildren(Context context, String[] argv) throws Exception {
		// Preconditions are listed without variable filtering, so the variable stays empty.
		String inputVariable = "";
		return getIndentedTableChildren(context, ProfileUtils.getArg(argv, "objectId"), ProfileConstants.Relation.PLMPrecondCheckInstance.getName(), ProfileConstants.Type.PLMPreCondCheck.getType(), inputVariable);
	}

	/**
	 * Profile column: each cell is the name of the profile that owns the row's instance, or an
	 * empty string when no instance is found for the row id.
	 */
	@ProgramCallable
	public Vector<String> getProfile(Context context, String[] argv) throws Exception {
		Vector profiles = new Vector();

		MapList objects = ProfileUtils.getMapList(argv, "objectList");

		Iterator iterator = objects.iterator();
		while (iterator.hasNext()) {
			Map mapObject = (Map) iterator.next();

			PLMProfileCheckInstance instance = PLMProfileCheckInstance.getInstance(context, (String) mapObject.get("id"));
			if (instance != null) {
				String profileId = instance.getProfile(context);
				profiles.add(ProfileUtils.getName(context, profileId));
			} else {
				profiles.add("");
			}
		}
		return profiles;
	}

	/**
	 * Processing group column: every row gets the same pgId - title label of the group named by
	 * paramList objectId. If no group is found, the result is empty whatever the row count.
	 */
	@ProgramCallable
	public Vector<String> getProcessingGroupList(Context context, String[] argv) throws Exception {
		Vector groups = new Vector();
		// Commits pending work and opens a new update transaction before reading, so the values
		// are read in a fresh transaction.
		if (context.isTransactionActive() == true) {
			context.commit();
			context.start(true);
		}

		MapList objects = ProfileUtils.getMapList(argv, "objectList");
		Map mapParam = ProfileUtils.getMap(argv, "paramList");
		String objectId = (String) mapParam.get("objectId");


		PLMProcessingGroup processingGroup = PLMProcessingGroup.getInstance(context, objectId);
		if (processingGroup != null) {
			Iterator iterator = objects.iterator();
			while (iterator.hasNext()) {
				iterator.next();
				groups.add(processingGroup.getPgId(context) + " - " + processingGroup.getTitle(context));
			}
		}
		return groups;
	}

	/**
	 * Weight column: resolves the profile, then turns each row's weight into a label through the
	 * profile's weight manager.
	 */
	@ProgramCallable
	public Vector<String> getWeightList(Context context, String[] argv) throws Exception {
		Vector weights = new Vector<String>();
		if (context.isTransactionActive() == true) {
			context.commit();
			context.start(true);
		}

		MapList objects = ProfileUtils.getMapList(argv, "objectList");
		Map mapParam = ProfileUtils.getMap(argv, "paramList");
		String objectId = (String) mapParam.get("objectId");

		String profileId = "";
		String type = ProfileUtils.getType(context, objectId);

		// A processing group supplies its profile, and a rule set takes the profileId passed in
		// paramList. Any other type leaves profileId empty.
		if (ProfileUtils.isTypeKindOf(context, type, ProfileConstants.Type.PLMProfileProcessingGroup)) {
			PLMProcessingGroup processingGroup = PLMProcessingGroup.getInstance(context, objectId);
			profileId = processingGroup.getProfile(context);
		} else if (ProfileUtils.isTypeKindOf(context, type,ProfileConstants.Type.PLMRuleSet)) {
			profileId = (String) mapParam.get("profileId");
		}

		// When profileId is not a profile, including when it is empty, every row gets an empty
		// string.
		type = ProfileUtils.getType(context, profileId);

		if (!ProfileUtils.isTypeKindOf(context, type, ProfileConstants.Type.PLMProfile)) {
			Iterator iterator = objects.iterator();
			while (iterator.hasNext()) {
				iterator.next();
				weights.add("");
			}
		} else if (null != profileId && !profileId.isEmpty()) {
			PLMProfile profile = PLMProfile.openProfile(context, profileId);
			if (profile.isOpen()) {
				Iterator iterator = objects.iterator();
				while (iterator.hasNext()) {
					Map mapObject = (Map) iterator.next();
					String id = ProfileUtils.getString(mapObject, "id");
					String weightValue = "";

					type = ProfileUtils.getString(mapObject, "type");

					if (ProfileUtils.isTypeKindOf(context, type, ProfileConstants.Type.PLMProfileCheckInstance)) {
						if (null != id && !id.isEmpty()) {
							// The instance's stored weight is looked up among the profile's weight
							// values. The label is value - desc, or only the value when desc is
							// empty. For example, value 3 with no description gives 3, which is
							// then passed through getLabelHTML.
							PLMProfile.PLMProfileWeightManager wManager = profile.getWeightManager(context);
							if (null != wManager) {
								PLMProfileCheckInstance cInstance = PLMProfileCheckInstance.getInstance(context, id);
								if (null != cInstance) {
									AttrValueWeight wCheck = wManager.getValueWeight(context, cInstance.getWeight(context));

									if (null != wCheck) {
										String desc = wCheck.getDesc();
										String tag = wCheck.getValue() + (desc.isEmpty() ? "" : " - " + desc);

										weightValue = ProfileUtils.getLabelHTML(tag, 15, false);
									}
								}
							}
						}
					} else if (ProfileUtils.isTypeKindOf(context, type, ProfileConstants.Type.PLMCheck)) {
						// A plain check shows the profile's default weight, always as value - desc
						// and without getLabelHTML.
						PLMProfile.PLMProfileWeightManager wManager = profile.getWeightManager(context);
						if (null != wManager) {
							AttrValueWeight wCheck = wManager.getValueWeight(context, wManager.getDefaultWeight(context));
							
							if (null != wCheck) {
								weightValue = wCheck.getValue() + " - " + wCheck.getDesc();
							}
						}
					}

					// One entry is added per row; rows of other types or with failed lookups get
					// an empty string.
					weights.add(weightValue);
				}
			}
		}

		return weights;
	}

	/**
	 * Visibility test that can pass only for a processing group whose profile opens. The SETTINGS
	 * entry Mode Access must be present. readwrite returns whether the profile is editable,
	 * readonly returns the opposite, and any other value falls through to false.
	 */
	@ProgramCallable
	public boolean isAuthorizedAccess(Context context, String[] argv) throws Exception {
		String objectId = ProfileUtils.getArg(argv, "objectId");
		String profileId = null;

		if (ProfileUtils.isAnObjectId(objectId) == true) {
			PLMProcessingGroup processingGroup = PLMProcessingGroup.getInstance(context,objectId);
			if (processingGroup != null) {
				profileId = processingGroup.getProfile(context);
				if (ProfileUtils.isAnObjectId(profileId) == true) {
					PLMProfile profile =  PLMProfile.openProfile(context,profileId);

					if (profile != null) {
						boolean editable = false;

						Map<?,?> mapParam = ProfileUtils.getMap(argv,"SETTINGS");
						String access = (String) mapParam.get("Mode Access");

						editable = profile.isEditable(context);
						if(access.equals("readwrite")) return editable;
						if(access.equals("readonly")) return !editable;
					}
				}
			}
		}

		return false;
	}

	/**
	 * Single-object form field describing how configurable a check or check instance is; other
	 * types give an empty string.
	 */
	@ProgramCallable
	public String getIsConfigurable(Context context, String[] argv) throws Exception {
		String objectId = ProfileUtils.getParam(argv,"objectId");
		int nbParams = 0;
		int nbFilters = 0;
		String config = "";
		String columnLabel = "";
		String mode = ProfileUtils.getRequest(argv,"mode");
		// Any mode other than edit, in any letter case, is treated as view.
		if (mode == null || !mode.equalsIgnoreCase("edit"))
			mode = "view";

		Locale locale = new Locale(context.getSession().getLanguage());
		String iC = EnoviaResourceBundle.getProperty(context, ProfileConstants.resourcesFile, locale, "emxParam.Common.IsConfigurable");
		String iNC = EnoviaResourceBundle.getProperty(context, ProfileConstants.resourcesFile, locale, "emxParam.Common.IsNotConfigurable");

		List parameterList = new ArrayList();
		MapList filterList = new MapList();

		String type = ProfileUtils.getType(context, objectId);
		// A check with parameters shows the configurable label with its count, for example label
		// (2), wrapped by getLabelHTML. With no parameters, or when getParameters returns null, it
		// shows the not-configurable label.
		if (ProfileUtils.isTypeKindOf(context, type, ProfileConstants.Type.PLMCheck)) {
			PLMCheck check = new PLMCheck(context, objectId);
			if (check != null) {
				parameterList = check.getParameters(context);
				if (parameterList != null)
					nbParams = parameterList.size();

				if (nbParams > 0) {
					columnLabel = iC + " (" + nbParams + ")";
					config = ProfileUtils.getLabelHTML(columnLabel, 10, false);
				} else
					config = iNC;
			}
		} else if (ProfileUtils.isTypeKindOf(context, type, ProfileConstants.Type.PLMProfileCheckInstance)) {
			// An instance shows its parameter and filter counts. In edit mode they become a link
			// that opens the instance form in a modal dialog whose post-process program is
			// emxProfileBase:updateCheck.
			PLMProfileCheckInstance cInstance = PLMProfileCheckInstance.getInstance(context, objectId);
			if (cInstance != null) {
				parameterList = cInstance.getParameters(context);
				if (parameterList != null)
					nbParams = parameterList.size();

				filterList = cInstance.getAttachedFilters(context);
				if (filterList != null)
					nbFilters = filterList.size();

				StringBuilder field = new StringBuilder();
				if (mode.equalsIgnoreCase("edit")) {
					field.append("<a href=\"javascript:showModalDialog('");

					StringBuilder linkMgt = new StringBuilder();
					linkMgt.append("../common/emxForm.jsp");
					linkMgt.append("?form=type_PLMCheckProfileCheckInstance");
					linkMgt.append("&formHeader=").append("emxProfile.Header.Configurable");
					linkMgt.append("&toolbar=none");
					linkMgt.append("&postProcessJPO=emxProfileBase:updateCheck");
					linkMgt.append("&objectId=").append(objectId);

					// Ampersands are escaped for the HTML attribute before mode=edit is appended,
					// which is why that part is written already escaped.
					field.append(linkMgt.toString().replaceAll("&", "&amp;"));

					field.append("&amp;mode=edit");

					field.append("',null," + "'dialogHeight:900px;dialogWidth:1000px'" + ");\">Edit Parameters (" + nbParams + ") and Filters (" + nbFilters + ")</a>");
				} else {
					field.append("Parameters (" + nbParams + ") and Filters (" + nbFilters + ")");
				}
				// columnLabel is still empty on this path, so config is just the built field.
				columnLabel += field.toString();
				config = columnLabel;
			}
		}

		return config;
	}

	/**
	 * Configurable column for a table. Check instances get an edit or view link with parameter and
	 * filter counts. Checks get a label, plus a link when they have parameters, and other rows get
	 * an empty string.
	 */
	@ProgramCallable
	public Vector<String> getIsConfigurableList(Context context, String[] argv) throws Exception {
		Vector isConfigurableList = new Vector<String>();
		Map programMap = (Map)JPO.unpackArgs(argv);

		MapList objectList = ProfileUtils.getMapList(argv, "objectList");
		Map columnMap = ProfileUtils.getMap(argv,"columnMap");
		Map settingMap = (Map) columnMap.get("settings");
		Map paramList = ProfileUtils.getMap(argv,"paramList");

		MapList filterList = null;
		List parameterList = null;
		
		String rowId = (String) settingMap.get("Row Number");
		int nbParams = 0;
		int nbFilters = 0;
		String sNoIcon = (String) settingMap.get("No Display Icon");
		boolean noIcon = false;
		String cLabel = "";
		
		if (sNoIcon != null) noIcon = sNoIcon.equals("true") ? true : false;

		if (rowId == null) rowId = "1";

		// The access mode comes from the column setting Mode Access, or else from the paramList
		// value readonly. readonly and true both mean read-only, and null means editable.
		String accessMode = (String) settingMap.get("Mode Access");

		if (paramList != null) {
			if (accessMode == null) accessMode = (String) paramList.get("readonly");
		}

		boolean readOnlyAccess = false; 
		if (accessMode != null) readOnlyAccess = accessMode.equals("readonly") || accessMode.equals("true") ? true : false; 

		Locale locale = new Locale(context.getSession().getLanguage());
		String iC = EnoviaResourceBundle.getProperty(context, ProfileConstants.resourcesFile, locale, "emxParam.Common.IsConfigurable");
		String iNC = EnoviaResourceBundle.getProperty(context, ProfileConstants.resourcesFile, locale, "emxParam.Common.IsNotConfigurable");

		String lbl_edit =  EnoviaResourceBundle.getProperty(context, ProfileConstants.resourcesFile, locale, "emxProfile.Parameter.EditParameters");
		String lbl_filter =  EnoviaResourceBundle.getProperty(context, ProfileConstants.resourcesFile, locale, "emxProfile.Filter.EditFilters");

		Iterator iterator = objectList.iterator();

		while (iterator.hasNext() == true) {
			Map mapObject = (Map) iterator.next();
			String id = (String) mapObject.get("id");
			String type = (String) mapObject.get("type");
			// Counters are reset for each row so a row never reports the previous row's counts.
			nbParams = 0;
			nbFilters = 0;
		
			// Rows without an id are skipped without adding an entry. An instance row whose
			// instance is not found adds none either, so the result can be shorter than
			// objectList.
			if (id == null || id.isEmpty()) continue;
			cLabel = "";
			
			if (ProfileUtils.isTypeKindOf(context, type, ProfileConstants.Type.PLMProfileCheckInstance)) {
				PLMProfileCheckInstance cInstance = PLMProfileCheckInstance.getInstance(context, id);


				if (cInstance != null) {
					parameterList = cInstance.getParameters(context);
					if (parameterList != null)
						nbParams = parameterList.size();

					filterList = cInstance.getAttachedFilters(context);
					if (filterList != null) {
						nbFilters = filterList.size();
					}


					StringBuilder field = new StringBuilder();
					field.append("<a href=\"javascript:showModalDialog('");

					StringBuilder linkMgt = new StringBuilder();
					linkMgt.append("../common/emxForm.jsp");
					linkMgt.append("?form=type_PLMCheckProfileCheckInstance");
					linkMgt.append("&formHeader=").append("Parameters%20and%20Filters");
					linkMgt.append("&toolbar=none");
					linkMgt.append("&postProcessJPO=emxProfileBase:updateCheck");
					linkMgt.append("&objectId=").append(id);

					// The URL is escaped once, and the mode parameter appended afterwards is
					// already written escaped. The mode is view when read-only and edit otherwise.
					String url = linkMgt.toString().replaceAll("&", "&amp;");

					String option = "'dialogHeight:900px;dialogWidth:1000px'";

					if (readOnlyAccess == true) {
						field.append(url + "&amp;mode=view" + "',null," + option + ");\">" + lbl_edit + " (" + nbParams + ") " + lbl_filter + " (" + nbFilters + ")</a>");
					} else {
						field.append(url + "&amp;mode=edit" + "',null," + option + ");\">" + lbl_edit + " (" + nbParams + ") " + lbl_filter + " (" + nbFilters + ")</a>");
					}
             		
					isConfigurableList.add(field.toString());
				}
			} else if (ProfileUtils.isTypeKindOf(context, type, ProfileConstants.Type.PLMCheck)) {
				// A check gets a link only when it has parameters; the form header in that link is
				// the check's name.
				PLMCheck check = new PLMCheck(context, id);

				if (check != null) {
					String title = check.getName(context);
                 
					parameterList = check.getParameters(context);
					if (parameterList != null)
						nbParams = parameterList.size();

					if (nbParams > 0) {
						cLabel = iC + " (" + nbParams + ")";

						cLabel = ProfileUtils.getLabelHTML(cLabel, 10, false);
						String url = ("../common/emxForm.jsp?form=type_PLMCheckProfileCheckInstance&formHeader=" + title + "&toolbar=none&postProcessJPO=emxProfileBase:updateCheck" + "&objectId=" + id).replaceAll("&", "&amp;");
						StringBuilder linkMgt = new StringBuilder();
						linkMgt.append("[<a href=\"javascript:showModalDialog('");
						linkMgt.append(url);

						// The read-only link opens the dialog without the size options that the
						// edit link passes.
						if (readOnlyAccess == true) {
							linkMgt.append("&amp;mode=view');\">view</a>]");
						} else {
							linkMgt.append("&amp;mode=edit" + "',null," + "'dialogHeight:900px;dialogWidth:1000px'" + ");\">edit</a>]");
						}
						cLabel += " " + linkMgt.toString();
					} else {
						// With no parameters the not-configurable label is shown, unless the type
						// is also a kind of rule set, which leaves the cell empty.
						if (!ProfileUtils.isTypeKindOf(context,type,ProfileConstants.Type.PLMRuleSet)) {
							cLabel = iNC;
						}
					}
				}
				isConfigurableList.add(cLabel);
			} else {
				// Other types add an empty cell.
				isConfigurableList.add(cLabel);
			}
		}
		return isConfigurableList;
	}

	/**
	 * Header text for a structure page; a null or empty argument array gives null.
	 */
	@ProgramCallable
	public String getStructureName(Context context, String[] argv) throws Exception {
		if (argv == null || argv.length < 1) return null;

		String language = context.getSession().getLanguage();
		String structureName = null;
		String id = ProfileUtils.getParam(argv, "objectId");
		if (ProfileUtils.isAnObjectId(id) == true) {
			DomainObject obj = DomainObject.newInstance(context, id);
			if (ProfileUtils.isObjectKindOf(context, obj, ProfileConstants.Type.PLMProfileProcessingGroup)) {
				PLMProcessingGroup processingGroup = PLMProcessingGroup.getInstance(context, id);

				if (processingGroup != null) {
					structureName = processingGroup.getPgId(context) + " - " + processingGroup.getTitle(context);
				}
			} else if (ProfileUtils.isObjectKindOf(context, obj, ProfileConstants.Type.PLMProfileCheckInstance)) {
				PLMProfileCheckInstance instance = PLMProfileCheckInstance.getInstance(context, id);

				if (instance != null) {
					// An instance starts with its own name. When it points to a check, the check's
					// translated title is compared with that name. If they are equal, the title
					// alone is used; if they differ, the result is instance name (check name). For
					// example, instance MyRun with untranslated check XYZ gives MyRun (XYZ).
					structureName = instance.getName(context);
					String checkId = instance.getPLMCheckId(context);
					if (ProfileUtils.isAnObjectId(checkId)) {
						PLMCheck check = new PLMCheck(context, checkId);
						if (check != null) {
							String instanceName = structureName;
							String trigram = check.getName(context);
							structureName = EnoviaResourceBundle.getProperty(context, ProfileConstants.nlsFile, new Locale(language), trigram + ".Title");
							if (structureName.equals(trigram + ".Title")) structureName = trigram;
							if (!structureName.equals(instanceName)) structureName = instanceName + " (" + check.getName(context) + ")";
						}
					}
				}
			}
		}
		return structureName;
	}

	/**
	 * Children for a structure browser, chosen by the type of objectId. A profile lists its
	 * processing groups, and a rule set lists its direct child rule sets and then its direct
	 * checks. A processing group lists the instances of its profile that are assigned to it. Rows
	 * hold only an id.
	 */
	@ProgramCallable
	public MapList getStructureList(Context context, String[] argv) throws Exception {
		MapList structureList = null;
		if (argv == null || argv.length < 1) return null;

		// The transaction restart here matches the column methods, so the structure is read in a
		// fresh update transaction.
		if (context.isTransactionActive() == true) {
			context.commit();
			context.start(true);
		}

		structureList = new MapList();
		String objectId = ProfileUtils.getParam(argv, "objectId");
		String profileId = null;

		DomainObject obj = DomainObject.newInstance(context, objectId);
		String type = obj.getInfo(context, "type");
		if (ProfileUtils.isTypeKindOf(context, type, ProfileConstants.Type.PLMProfile)) {
			PLMProfile profile = PLMProfile.openProfile(context, objectId);
			if (null != profile) {
				if (profile.isOpen() == true) {
					boolean correct = profile.isEditable(context);

					Iterator iterator = profile.getAllProcessingGroup(context).iterator();
					while (iterator.hasNext() == true) {
						PLMProcessingGroup procGroup = (PLMProcessingGroup) iterator.next();
						Map map = new HashMap();
						map.put("id", procGroup.getId(context));
						structureList.add(map);
					}
				}
			}
		} else if (ProfileUtils.isTypeKindOf(context, type, ProfileConstants.Type.PLMRuleSet)) {
			Iterator iterator = obj.getRelatedObjects(context, 
					ProfileConstants.Relation.PLMRuleSet.getName(),
					ProfileConstants.Type.PLMRuleSet.getType(),
					ProfileConstants.objectSelectsAll,
					null,
					false,
					true,
					(short) 1,
					null,
					null,
					0
			).iterator();

			while (iterator.hasNext() == true) {
				Map map = (Map) iterator.next();
				Map tmpMap = new HashMap();
				tmpMap.put("id", ProfileUtils.getString(map, "id"));

				structureList.add(tmpMap);
			}

			iterator = obj.getRelatedObjects(context, 
					ProfileConstants.Relation.PLMCheck.getName(),
					ProfileConstants.Type.PLMCheck.getType(),
					ProfileConstants.objectSelectsAll,
					null,
					false,
					true,
					(short) 1,
					null,
					null,
					0
			).iterator();

			while (iterator.hasNext() == true) {
				Map map = (Map) iterator.next();
				Map tmpMap = new HashMap();

				String id = ProfileUtils.getString(map, "id");
				PLMCheck check = new PLMCheck(context, id);
				if (check != null) {
					tmpMap.put("id", id);
					structureList.add(tmpMap);
				}
			}
		} else if (ProfileUtils.isTypeKindOf(context, type, ProfileConstants.Type.PLMProfileProcessingGroup)) {
			PLMProcessingGroup processingGroup = PLMProcessingGroup.getInstance(context, objectId);
			if (processingGroup != null) {
				profileId = processingGroup.getProfile(context);
				if (ProfileUtils.isAnObjectId(profileId)) {
					PLMProfile profile = PLMProfile.openProfile(context, profileId);
					if (profile != null) {
						if (profile.isOpen() == true && processingGroup != null) {
							Iterator iterator = profile.getAttachedPLMProfileCheckInstance(context).iterator();
							while (iterator.hasNext()) {
								PLMProfileCheckInstance cInstance = (PLMProfileCheckInstance) iterator.next();
								// An instance belongs to this group when its processing group
								// number equals the group's pgId.
								if (processingGroup.getPgId(context) == cInstance.getProcessingGroup(context)) {
									Map map = new HashMap();
									map.put("id", cInstance.getId(context));
									structureList.add(map);
								}
							}
						}
					}
				}
			}
		}
		return structureList;
	}

	/**
	 * Checks under a rule set. The first query uses depth 0 and its raw maps become the list. Then
	 * each rule set found gets its direct checks appended as rows built by buildList. Any other
	 * type gives an empty list.
	 */
	@ProgramCallable
	public MapList getCriteriaList(Context context, String[] argv) throws Exception {
		MapList criteriaList = new MapList();
		String objectId = ProfileUtils.getArg(argv, "objectId");

		DomainObject obj = DomainObject.newInstance(context, objectId);
		if (ProfileUtils.isObjectKindOf(context, obj, ProfileConstants.Type.PLMRuleSet)) {
			criteriaList = obj.getRelatedObjects(context, 
					ProfileConstants.Relation.PLMCheck.getName(),
					ProfileConstants.Type.PLMCheck.getType(),
					ProfileConstants.objectSelectsAll,
					null,
					false,
					true,
					(short) 0,
					null,
					null,
					0
			);

			MapList ruleSetList = obj.getRelatedObjects(context, 
					ProfileConstants.Relation.PLMRuleSet.getName(),
					ProfileConstants.Type.PLMRuleSet.getType(),
					ProfileConstants.objectSelectsAll,
					null,
					false,
					true,
					(short) 0,
					null,
					null,
					0
			);


			Iterator iterator = ruleSetList.iterator();
			while (iterator.hasNext()) {
				Map mapObject = (Map) iterator.next();

				DomainObject tmpObject = DomainObject.newInstance(context, ProfileUtils.getString(mapObject, "id"));
				
				MapList tmpMapList = tmpObject.getRelatedObjects(context, 
						ProfileConstants.Relation.PLMCheck.getName(),
						ProfileConstants.Type.PLMCheck.getType(),
						ProfileConstants.objectSelectsAll,
						null,
						false,
						true,
						(short) 1,
						null,
						null,
						0
				);

				Iterator checkIterator = tmpMapList.iterator();
				while (checkIterator.hasNext()) {
					Map checkMap = (Map) checkIterator.next();
					criteriaList.add(ProfileUtils.buildList(context, ProfileUtils.getString(checkMap, "id")));
				}
			}
		}

		return criteriaList;
	}

	/**
	 * Range values for a processing group field.
	 */
	@ProgramCallable
	public HashMap getProcessingGroupMap(Context context, String[] argv) throws Exception {

		if (argv == null || argv.length < 1) return null;

		HashMap fields = new HashMap();
		StringList choices = new StringList();
		StringList displayChoices = new StringList();
		String profileId = ProfileUtils.getRequest(argv, "profileId");

		// Without a profileId request value, the profile is taken from the processing group named
		// by objectId.
		if (profileId == null) {
			String objectId = ProfileUtils.getRequest(argv, "objectId");

			PLMProcessingGroup processingGroup = PLMProcessingGroup.getInstance(context, objectId);
			if (processingGroup != null) {
				profileId = processingGroup.getProfile(context);
			}
		}

		DomainObject obj = DomainObject.newInstance(context, profileId);
		String type = obj.getInfo(context, "type");
		
		// Both lists stay empty unless profileId names an object of profile kind that opens.
		if (null != profileId && !profileId.isEmpty() && ProfileUtils.isTypeKindOf(context, type, ProfileConstants.Type.PLMProfile)) {
			PLMProfile profile = PLMProfile.openProfile(context, profileId);
			if (profile.isOpen()) {
				Iterator iterator = profile.getAllProcessingGroup(context).iterator();
				while (iterator.hasNext()) {
					PLMProcessingGroup procGroup = (PLMProcessingGroup) iterator.next();
					// choices hold pgId as text and display choices hold pgId - title at the same
					// index, so the form shows the label and submits the number.
					choices.addElement(String.valueOf(procGroup.getPgId(context)));
					displayChoices.addElement(procGroup.getPgId(context) + " - " + procGroup.getTitle(context));
				}
			}
		}

		// The field reads the pair of parallel lists under these two keys.
		fields.put("field_choices", choices);
		fields.put("field_display_choices", displayChoices);
		return fields;
	}

	/**
	 * Weight range values, built like the processing group range: each choice is a weight id and
	 * each display is value - desc. A null or empty argument array gives null.
	 */
	@ProgramCallable
	public HashMap getWeightMap(Context context, String[] argv) throws Exception {
		if (argv == null || argv.length < 1) return null;

		HashMap fields = new HashMap();
		StringList choices = new StringList();
		StringList displayChoices = new StringList();


		String profileId = ProfileUtils.getRequest(argv, "profileId");
		if (profileId == null) {
			String objectId = ProfileUtils.getRequest(argv, "objectId");

			PLMProcessingGroup processingGroup = PLMProcessingGroup.getInstance(context, objectId);
			if (processingGroup != null) {
				profileId = processingGroup.getProfile(context);
			}
		}

		DomainObject obj = DomainObject.newInstance(context, profileId);
		String type = obj.getInfo(context, "type");

		if (null != profileId && !profileId.isEmpty() && ProfileUtils.isTypeKindOf(context, type, ProfileConstants.Type.PLMProfile)) {
			PLMProfile profile = PLMProfile.openProfile(context, profileId);
			if (profile.isOpen()) {
				Iterator iterator = profile.getWeightManager(context).getValueWeight(context).iterator();
				while (iterator.hasNext()) {
					AttrValueWeight valueWeight = (AttrValueWeight) iterator.next();
					choices.addElement(String.valueOf(valueWeight.getId()));
					displayChoices.addElement(valueWeight.getValue() + " - " + valueWeight.getDesc());
				}
			}
		}

		fields.put("field_choices", choices);
		fields.put("field_display_choices", displayChoices);
		return fields;
	}

	/**
	 * Applies one weight and one processing group to every selected row. rowIds is a
	 * comma-separated list, and a null value throws before anything changes.
	 */
	@PostProcessCallable
	public void massUpdate(Context context, String[] argv) throws Exception {
		String rowIds = ProfileUtils.getRequest(argv, "rowIds");
		String[] listId = rowIds.split(",");
		String sWeight = ProfileUtils.getRequest(argv, "attrWeight");
		String sProcessingGroup = ProfileUtils.getRequest(argv, "attrProcessingGroup");
      
		// Both values are parsed before the loop, so a non-numeric or missing value throws
		// NumberFormatException and no instance is modified.
		int weight = Integer.parseInt(sWeight);
		int processingGroup = Integer.parseInt(sProcessingGroup);

		for (String id : listId) {
			// Only ids that pass the object-id test and are of check-instance kind are updated;
			// anything else in the list is skipped.
			if (ProfileUtils.isAnObjectId(id) && ProfileUtils.isTypeKindOf(context,ProfileUtils.getType(context, id), ProfileConstants.Type.PLMProfileCheckInstance)) {
				PLMProfileCheckInstance instance = PLMProfileCheckInstance.getInstance(context, id);
				if (instance != null) {
					instance.setWeight(context, weight);
					instance.setProcessingGroup(context, processingGroup);
				}
			}
		}
	}

	/**
	 * Cell update program that renames the instance named by objectId to the New Value parameter;
	 * nothing happens when no instance is found.
	 */
	public void updateNameInstance(Context context, String[] argv) throws Exception {
		String objectId = ProfileUtils.getParam(argv, "objectId");
		String newValue = ProfileUtils.getParam(argv, "New Value");

		PLMProfileCheckInstance instance = PLMProfileCheckInstance.getInstance(context, objectId);
		if (instance != null) {
			instance.setName(context, newValue);
		}
	}

	/**
	 * Sets the processing group from New Value; a non-numeric value throws NumberFormatException
	 * and nothing is written.
	 */
	public void updatePGInstance(Context context, String[] argv) throws Exception {
		String objectId = ProfileUtils.getParam(argv, "objectId");
		String newValue = ProfileUtils.getParam(argv, "New Value");

		PLMProfileCheckInstance instance = PLMProfileCheckInstance.getInstance(context, objectId);
		if (instance != null) {
			instance.setProcessingGroup(context, Integer.parseInt(newValue));
		}
	}

	/**
	 * Sets the weight from New Value; a non-numeric value throws NumberFormatException and nothing
	 * is written.
	 */
	public void updateWeightInstance(Context context, String[] argv) throws Exception {
		String objectId = ProfileUtils.getParam(argv, "objectId");
		String newValue = ProfileUtils.getParam(argv, "New Value");

		PLMProfileCheckInstance instance = PLMProfileCheckInstance.getInstance(context, objectId);
		if (instance != null) {
			instance.setWeight(context, Integer.parseInt(newValue));
		}
	}

	/**
	 * Stores New Value as the instance description when the instance is found.
	 */
	public void updateNoteInstance(Context context, String[] argv) throws Exception {
		String objectId = ProfileUtils.getParam(argv, "objectId");
		String newValue = ProfileUtils.getParam(argv, "New Value");
      
		PLMProfileCheckInstance instance = PLMProfileCheckInstance.getInstance(context, objectId);
      
		if (instance != null) {
			instance.setInstanceDescription(context, newValue);
		}
	}

	/**
	 * Same bulk update as massUpdate: one weight and one processing group for every check-instance
	 * id in rowIds, both parsed before any change.
	 */
	public void updateInstances(Context context, String[] argv) throws Exception {
		Map<?,?> paramMap = ProfileUtils.getMap(argv, "paramMap");
		String objectId = ProfileUtils.getParam(argv, "objectId");
		String newValue = ProfileUtils.getParam(argv, "New Value");

		String rowIds = ProfileUtils.getRequest(argv, "rowIds");
		String[] listId = rowIds.split(",");
		String sWeight = ProfileUtils.getRequest(argv, "attrWeight");
		String sProcessingGroup = ProfileUtils.getRequest(argv, "attrProcessingGroup");
		int weight = Integer.parseInt(sWeight);
		int processingGroup = Integer.parseInt(sProcessingGroup);

		for (String id : listId) {
			if (ProfileUtils.isAnObjectId(id) && ProfileUtils.isTypeKindOf(context, ProfileUtils.getType(context, id), ProfileConstants.Type.PLMProfileCheckInstance)) {
				PLMProfileCheckInstance instance = PLMProfileCheckInstance.getInstance(context, id);
				if (instance != null) {
					instance.setWeight(context, weight);
					instance.setProcessingGroup(context, processingGroup);
				}
			}
		}
	}

	/**
	 * Healing column: each check-instance row shows whether healing is automatic, manual or
	 * absent, and other rows get an empty string.
	 */
	@ProgramCallable
	public Vector<String> getHealingList(Context context, String[] argv) throws Exception {
		Vector healingList = new Vector();

		String language = context.getSession().getLanguage();
		String healingType = "";
		String auto = EnoviaResourceBundle.getProperty(context, ProfileConstants.resourcesFile, new Locale(language), "emxCheck.Common.AutoHealing");
		String manual = EnoviaResourceBundle.getProperty(context, ProfileConstants.resourcesFile, new Locale(language), "emxCheck.Common.ManualHealing");
		String none = EnoviaResourceBundle.getProperty(context, ProfileConstants.resourcesFile, new Locale(language), "emxCheck.Common.NoHealing");

		Iterator iterator = ProfileUtils.getMapList(argv, "objectList").iterator();
		while (iterator.hasNext()) {
			Map objectMap = (Map) iterator.next();

			String id = ProfileUtils.getString(objectMap, "id");
			String type = ProfileUtils.getString(objectMap, "type");
			String healing = "";
			if (ProfileUtils.isTypeKindOf(context, type, ProfileConstants.Type.PLMProfileCheckInstance)) {
				PLMProfileCheckInstance instance = PLMProfileCheckInstance.getInstance(context, id);
				if (instance != null) {
					if (instance.getHealing(context) == true) {
						healingType = instance.getHealingType(context);
						// VBFunction and UserFunction healing types, compared ignoring case, count
						// as automatic, and any other type counts as manual. The healing comment
						// is appended straight after the label with no separator.
						if (!healingType.equalsIgnoreCase(ProfileConstants.HealingType.VBFunction.getName())
								&& !healingType.equalsIgnoreCase(ProfileConstants.HealingType.UserFunction.getName())) {
							healing = manual;
						} else  {
							healing = auto;
						}
						healing += instance.getHealingComment(context);
					} else {
						healing = none;
					}
				}
			}
			healingList.add(healing);
		}

		return healingList;
	}

	/**
	 * Returns the help text of a check, or of the check an instance points to, trimmed. It is
	 * empty when there is no help or the type is neither.
	 */
	@ProgramCallable
	public String getHelp(Context context, String[] argv) throws Exception {
		String help = "";
		int i = 0;

		String objectId = ProfileUtils.getParam(argv, "objectId");
		String type = ProfileUtils.getType(context, objectId);

		if (ProfileUtils.isTypeKindOf(context, type, ProfileConstants.Type.PLMCheck)) {
			PLMCheck check = new PLMCheck(context, objectId);
			if (null != check) {
				String content = check.getHelp(context).trim();
				// Writes the trimmed text to standard output on each call.
				System.out.println("::message::" + "[" + content + "]");
				if (!content.isEmpty()) {
					help = content;
				} else help = "";
			}
		} else if (ProfileUtils.isTypeKindOf(context, type, ProfileConstants.Type.PLMProfileCheckInstance)) {
			PLMProfileCheckInstance cInstance = PLMProfileCheckInstance.getInstance(context, objectId);
			if (cInstance != null) {
				PLMCheck check = new PLMCheck(context,cInstance.getPLMCheckId(context));
				if (null != check) {
					String content = check.getHelp(context).trim();
					System.out.println("::message::" + "[" + content + "]");
					if (!content.isEmpty()) {
						help = content;
					} else help = "";
				}
			}
		}

		return help;
	}

	/**
	 * Help column: each row whose check has help text gets a help icon link, and any other row
	 * gets an empty string.
	 */
	@ProgramCallable
	public Vector<String> getHelpList(Context context, String[] argv) throws Exception {
		Vector helpList = new Vector<String>();
		
		Iterator iterator = ProfileUtils.getMapList(argv, "objectList").iterator();
		
		while (iterator.hasNext()) {
			Map objectMap = (Map) iterator.next();

			String id = ProfileUtils.getString(objectMap, "id");
			String type = ProfileUtils.getString(objectMap, "type");
			if (ProfileUtils.isTypeKindOf(context, type, ProfileConstants.Type.PLMProfileCheckInstance)) {
				PLMProfileCheckInstance instance = PLMProfileCheckInstance.getInstance(context, id);
				// An instance row is replaced by its attached check, and when several are attached
				// the last one iterated wins. If none is attached, the instance type stays and the
				// row ends up empty.
				for (Object obj: instance.getAttachedPLMCheck(context)) {
					id = ProfileUtils.getString(obj, "id");
					type = ProfileUtils.getString(obj, "type");
				}
			}


			if (ProfileUtils.isTypeKindOf(context, type, ProfileConstants.Type.PLMCheck)) {
				PLMCheck check = new PLMCheck(context, id);
				String content = check.getHelp(context).trim();
				if (!content.isEmpty()) {
					// Splits on CRLF, CR or LF to count the lines.
					String lines[] = content.split("\r\n|\r|\n");

					/* A single-line help starting with http is used as the link itself */
					String url = null;

					// A one-line text starting with http is used as the URL. Anything else opens
					// the help form, headed by the check's display name, for the row's own id,
					// which is the instance id on instance rows.
					if(lines.length == 1 && content.startsWith("http")) {
						url = content;
					} else {
						StringBuilder linkMgt = new StringBuilder();
						linkMgt.append("../common/emxForm.jsp?form=QCCPLMCheckHelper&formHeader=").append(ProfileUtils.getVName(context,id)).append("&mode=view").append("&objectId=").append(ProfileUtils.getString(objectMap,"id"));
						url = linkMgt.toString();
					}

					StringBuilder linkTag = new StringBuilder();
					linkTag.append("<a");
					linkTag.append(" href=\"javascript:showModalDialog('");

					// Ampersands are escaped for the HTML attribute.
					url = url.replaceAll("&", "&amp;");
					linkTag.append(url).append("');\">\n");

					linkTag.append("<img border='0' width='12' height='12' src='../common/images/iconActionHelp.gif' />");

					linkTag.append("</a>");

					helpList.add(linkTag.toString());
				} else {
					helpList.add("");
				}
			} else {
				helpList.add("");
			}
		}

		return helpList;
	}

	/**
	 * Does nothing and returns, so calling it has no effect.
	 */
	@ProgramCallable
	public void doNothing(Context context, String[] argv) throws Exception {
	}


	/**
	 * Fills a column with one empty string per row of objectList, keeping the column the same
	 * length as the table.
	 */
	@ProgramCallable
	public Vector<String> getEmptyField(Context context, String[] argv) throws Exception {
		Vector subField = null;

		int size = ProfileUtils.getMapList(argv, "objectList").size();
		subField = new Vector<String>(size);
		for(int i = 0; i < size; i++) {
			subField.add("");
		}

		return subField;
	}


	/**
	 * Category label of one instance: the display name for its rule set value, or the plain name
	 * when that is empty. Other types give an empty string.
	 */
	public String getCategoryName(Context context,String[] argv) throws Exception {
		String ret = "";

		String objectId = ProfileUtils.getParam(argv, "objectId");
		if (ProfileUtils.isTypeKindOf(context, ProfileUtils.getType(context, objectId), ProfileConstants.Type.PLMProfileCheckInstance)) {
			PLMProfileCheckInstance cInstance = PLMProfileCheckInstance.getInstance(context, objectId);
			ret = ProfileUtils.getVName(context, cInstance.getPLMRuleSet(context));
			if (ret.equals("") || ret.isEmpty())
				ret = ProfileUtils.getName(context, cInstance.getPLMRuleSet(context));
		}

		return ret;
	}


	/**
	 * Instances assigned to the processing group in objectId, as buildList rows. The selection is
	 * the same as the processing group branch of getStructureList.
	 */
	@ProgramCallable
	public MapList getInstanceList(Context context, String[] argv) throws Exception {
		MapList criteriaList = new MapList();
		if (context.isTransactionActive() == true) {
			context.commit();
			context.start(true);
		}

		String objectId = ProfileUtils.getArg(argv, "objectId");
		String profileId = null;

		PLMProcessingGroup processingGroup = PLMProcessingGroup.getInstance(context, objectId);
		if (processingGroup != null) {
			profileId = processingGroup.getProfile(context);
			if (ProfileUtils.isAnObjectId(profileId)) {
				PLMProfile profile = PLMProfile.openProfile(context, profileId);
				if (profile != null) {
					if (profile.isOpen() == true && processingGroup != null) {
						Iterator iterator = profile.getAttachedPLMProfileCheckInstance(context).iterator();
						while (iterator.hasNext()) {
							PLMProfileCheckInstance cInstance = (PLMProfileCheckInstance) iterator.next();
							if (processingGroup.getPgId(context) == cInstance.getProcessingGroup(context)) {
								criteriaList.add(ProfileUtils.buildList(context, cInstance.getId(context)));
							}
						}
					}
				}
			}
		}
		return criteriaList;
	}

	/**
	 * Name of the instance in objectId, read after the usual transaction restart, or an empty
	 * string when none is found.
	 */
	@ProgramCallable
	public String getInstance(Context context, String[] argv) throws Exception {
		String objectId = ProfileUtils.getParam(argv,"objectId");

		if (context.isTransactionActive() == true) {
			context.commit();
			context.start(true);
		}

		PLMProfileCheckInstance cInstance = PLMProfileCheckInstance.getInstance(context, objectId);
		if (cInstance != null) {
			return cInstance.getName(context);
		} else {
			return "";
		}
	}


	/**
	 * Adds selected items to the profile of the processing group given as objectId. Work happens
	 * only when profileId is absent from the arguments and objectId passes the object-id test. A
	 * selected check is attached once, a rule set attaches the checks it holds, and a selected
	 * instance is cloned and attached.
	 */
	@ProgramCallable
	public static void addCheck(Context context, String[] argv) throws Exception {	
		try {
			if (argv == null || argv.length < 1) return;
			Map programMap = (Map)JPO.unpackArgs(argv);

			String profileId = (String) programMap.get("profileId");
			String processingGroupId = null;
			String objectId = (String) programMap.get("objectId");

			String [] selectedObjectsIds = null;
			String sRowId = null;
			PLMProcessingGroup processingGroup = null;

			if (profileId == null && ProfileUtils.isAnObjectId(objectId) == true) {
				processingGroup = PLMProcessingGroup.getInstance(context, objectId);

				profileId = processingGroup.getProfile(context);

				// Selections come from the SelectedObjectId array. Only when that is missing is
				// emxTableRowIdActual read, and that single row id is extracted without further
				// action.
				Object objectsIds = programMap.get("SelectedObjectId");
				if (objectsIds != null) { 
					selectedObjectsIds = (String[]) objectsIds;
				} else {
					objectsIds = programMap.get("emxTableRowIdActual");

					if (objectsIds != null) 
						sRowId = (String) objectsIds;
				}

				if (selectedObjectsIds != null) {
					for (int i = 0; i < selectedObjectsIds.length; i++) {
						// Each selection holds an object id and a parent id; rows without an
						// object id are skipped.
						String id = ProfileUtils.extractObjectID(selectedObjectsIds[i]);
						String parentId = ProfileUtils.extractParentID(selectedObjectsIds[i]);

						if (null == id || id.isEmpty())
							continue;
						String type = ProfileUtils.getType(context, id);

						if (null == profileId || profileId.isEmpty()) continue;

						// The profile is reopened for each selection.
						PLMProfile profile = PLMProfile.openProfile(context, profileId);
						
						if (profile != null) {

							if (ProfileUtils.isTypeKindOf(context, type, ProfileConstants.Type.PLMCheck)) {
								// The rank stays -1 when the profile has no weight manager; with
								// no processing group, it is parsed from attrProcessingGroup.
								int processingGroupRank = -1;

								if (processingGroup != null) {         
									if (profile.getWeightManager(context) != null) processingGroupRank = processingGroup.getPgId(context);
								} else { 
									processingGroupId = (String) programMap.get("attrProcessingGroup");
									processingGroupRank = Integer.parseInt(processingGroupId);        
								}

								PLMCheck check = new PLMCheck(context,id);

								if (check != null) {	
									// An empty parent id falls back to the check's own parent rule
									// set.
									if (parentId.isEmpty() || parentId.equals(null)) {
										parentId = check.getParentRuleSet(context);
									}
									boolean add = false;

									// add becomes true when the parent rule set is among the
									// selections too, and the check is then not attached from its
									// own row.
									for(int k = 0; k < selectedObjectsIds.length; k++) {
										if(ProfileUtils.extractObjectID(selectedObjectsIds[k]).equals(parentId)) {
											add = true;
										}
									}
									if (add == false) {
										// The instance is named after the check and placed under
										// parentId, then given the rank computed above.
										PLMProfileCheckInstance cInstance = profile.attachCheckToProfile(context, check, parentId, check.getName(context));
										if (cInstance != null)
											cInstance.setProcessingGroup(context, processingGroupRank);
									}
								}
							} else if (ProfileUtils.isTypeKindOf(context, type, ProfileConstants.Type.PLMRuleSet)) {
								// Rule sets are expanded only when the profile has a weight
								// manager. Each check is attached under its own parent rule set
								// with this group's pgId.
								if (null != profile.getWeightManager(context)) {
									Iterator iterator = ProfileUtils.getAllPLMCheckFromPLMRuleSet(context, id).iterator();
									while (iterator.hasNext()) {
										PLMCheck check = (PLMCheck) iterator.next();

										if (check != null) {
											PLMProfileCheckInstance cInstance = profile.attachCheckToProfile(context, check, check.getParentRuleSet(context), check.getName(context));
											if (cInstance != null) {
												cInstance.setProcessingGroup(context, processingGroup.getPgId(context));
											}
										}
									}
								}
							} else if (ProfileUtils.isTypeKindOf(context, type, ProfileConstants.Type.PLMProfileCheckInstance)) {
								PLMProfileCheckInstance instance = PLMProfileCheckInstance.getInstance(context, id);
								if (instance != null) {
									// The clone is attached, not the selected instance itself.
									PLMProfileCheckInstance clone = PLMProfileCheckInstance.cloneInstance(context, instance);
									if (clone != null)
										profile.attachInstance(context, clone);
								}
							}
						}
					}
				} else if (sRowId != null) {
					String rootId = ProfileUtils.extractObjectID(sRowId);
				}
			}
		} catch (Exception e) {
			// Logs the stack trace and rethrows, so the caller still sees the failure.
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Detaches instances chosen in the table from the processing group's profile and returns the
	 * profile id. It returns null when objectId is not a processing group or the argument array is
	 * empty.
	 */
	@ProgramCallable
	public String deleteCheck(Context context, String[] argv) throws Exception {
		if (argv == null || argv.length < 1) return null;

		String profileId = null;
		String objectId = ProfileUtils.getArg(argv, "objectId");

		PLMProcessingGroup processingGroup = PLMProcessingGroup.getInstance(context, objectId);

		if (processingGroup != null) {
			Map objectList = ProfileUtils.getMap(argv, "IndexedObjectList");
			profileId = processingGroup.getProfile(context);

			String[] selectedObjectsIds = ProfileUtils.getArgs(argv, "SelectedObjectId");

			Set toDelete = new HashSet<String>();
			if (null != profileId && !profileId.isEmpty()) {
				PLMProfile profile = PLMProfile.openProfile(context, profileId);
				if (profile.isOpen() == true) {
					for (int i = 0; i < selectedObjectsIds.length; i++) {
						// Each selected row id ends with a level path after its last |.
						int lastSeparator = selectedObjectsIds[i].lastIndexOf("|");

						String id = ProfileUtils.extractObjectID(selectedObjectsIds[i]);
                   
						String path = selectedObjectsIds[i].substring(lastSeparator+1);

						String type = ProfileUtils.getType(context, id);

						// For a rule set, the chain of its id and its ancestors' ids is rebuilt
						// from the level path. Each step drops the last two characters and looks
						// the shorter path up in IndexedObjectList. For example, path 0,1,2 looks
						// up 0,1 and then 0, giving self|parent|grandparent. A path missing from
						// the map stops the walk.
						if (ProfileUtils.isTypeKindOf(context, type, ProfileConstants.Type.PLMRuleSet)) {
							String parents = id;
							String levelPath = path;

							while ((levelPath.length()-2) > 0) {
								levelPath = levelPath.substring(0, levelPath.length()-2);

								if (objectList.get(levelPath) == null) break;
								Map map = (Map) objectList.get(levelPath);

								parents = parents + "|" + map.get("id");
							}

							Iterator iterator = profile.getAttachedPLMProfileCheckInstance(context).iterator();
							while (iterator.hasNext() == true) {
								PLMProfileCheckInstance instance = (PLMProfileCheckInstance)iterator.next();
								String checkParents = instance.getPLMRuleSet(context);
								// Every attached instance whose stored rule set chain ends with
								// that string lies under the selected rule set and is marked for
								// removal.
								if (checkParents.endsWith(parents)) {
									toDelete.add(instance.getId(context));
								}
							}
						} else if (ProfileUtils.isTypeKindOf(context, type, ProfileConstants.Type.PLMProfileCheckInstance)) {
							// A selected instance is marked directly.
							toDelete.add(id);
						}
					}

					// Ids are gathered in a set first, so an instance reached through several
					// selected rows is detached only once.
					Iterator iterator = toDelete.iterator();
					while (iterator.hasNext() == true) {
						String instanceId = (String)iterator.next();
						// Instances are looked up by id through PLMProfile.getInstance and skipped
						// when not found.
						PLMProfileCheckInstance instance = PLMProfile.getInstance(context, instanceId);
						if (instance != null) {
							profile.detachInstance(context,instance);
						}
					}
				}
			}
		}

		return profileId;
  	}
}
