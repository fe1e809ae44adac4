import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.PLMProfile;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.ProfileConstants;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.ProfileConstants.ImportConfigList;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.ProfileUtils;
import com.matrixone.apps.domain.DomainObject;
import com.matrixone.apps.domain.util.EnoviaResourceBundle;
import com.matrixone.apps.domain.util.FrameworkException;
import com.matrixone.apps.domain.util.MapList;
import com.matrixone.apps.framework.ui.PostProcessCallable;
import com.matrixone.apps.framework.ui.ProgramCallable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import matrix.db.Context;

/**
 * Backs the Profile import and clone forms: it lists candidate source Profiles, renders the option
 * checkboxes and method radios, and runs the import or clone when the form is posted.
 */
public class emxImportCloneProfile_mxJPO {

	/**
	 * Constructor of JPO.
	 * 
	 * @param context Context.
	 * @param args holds a list of arguments.
	 * @throws Exception if the operation fails.
	 */
	public emxImportCloneProfile_mxJPO(Context context, String[] args) throws Exception {}

	/**
	 * Return the list of Profiles available in the DB (except the parent Profile)
	 * 
	 * @param context Context.
	 * @param args holds a list of arguments.
	 * @return list of Profiles available in the DB
	 * @throws Exception if the operation fails.
	 */
	@ProgramCallable
	public MapList getProfilesToImport(Context context, String[] args) throws Exception {

		MapList profileList = new MapList();

		String strParentOID = ProfileUtils.getArg(args, "parentOID");

		// Find all Profiles; the selects must contain at least "id"
		MapList allProfiles = DomainObject.findObjects(context, ProfileConstants.Type.PLMProfile.getType(), "*", null,
				ProfileConstants.objectSelects);

		for (Object row : allProfiles) {
			Map<String, String> profileMap = new HashMap<String, String>();
			Map<String, String> objectMap = (Map<String, String>) row;

			// Leaves out the Profile being edited, so a Profile cannot be offered as its own
			// source. With no parentOID every Profile is kept, because equals(null) is false. Each
			// row must carry "id" or this line throws.
			if (!objectMap.get("id").equals(strParentOID)) {
				// Builds a fresh map holding only the objectSelects keys. A select missing from a
				// row is copied as a null value.
				for (Iterator selectIterator = ProfileConstants.objectSelects.iterator(); selectIterator.hasNext();) {
					String key = (String) selectIterator.next();
					profileMap.put(key, objectMap.get(key));
				}

				profileList.add(profileMap);
			}
		}

		return profileList;
	}

	/**
	 * Generate the HTML list of import options checkboxes.
	 * 
	 * @param context Context.
	 * @param args holds a list of arguments.
	 * @return HTML list of import options checkboxes
	 * @throws FrameworkException if the operation fails.
	 */
	@ProgramCallable
	public String getImportConfigList(Context context, String[] args) throws FrameworkException {
		return getConfigListHTML(context, true);
	}

	/**
	 * Generate the HTML list of clone options checkboxes.
	 * 
	 * @param context Context.
	 * @param args holds a list of arguments.
	 * @return HTML list of clone options checkboxes
	 * @throws FrameworkException if the operation fails.
	 */
	@ProgramCallable
	public String getCloneConfigList(Context context, String[] args) throws FrameworkException {
		return getConfigListHTML(context, false);
	}

	/**
	 * Return a list of checkbox according to the ProfileConstants.ImportConfigList enum
	 * 
	 * @param context Context.
	 * @param isImport true for an import, false for a clone.
	 * @return list of checkbox according to the ProfileConstants.ImportConfigList enum
	 */
	@ProgramCallable
	private String getConfigListHTML(Context context, boolean isImport) {
		StringBuilder html = new StringBuilder();
		Locale pLocale = new Locale(context.getSession().getLanguage());

		html.append("<form>\n");

		for (ProfileConstants.ImportConfigList config : ProfileConstants.ImportConfigList.values()) {
			String currentImport = config.getImportItem();

			// Get Import label
			String label = EnoviaResourceBundle.getProperty(context, ProfileConstants.resourcesFile, pLocale, "emxProfile.Import." + currentImport);

			// Configuration need importation method ?
			boolean needImportationMethod = false;
			// Only the processing-group option, and only in import mode, is tied to the import
			// method. It is flagged and starred to match the footnote written below.
			if(isImport && currentImport.equals(ProfileConstants.ImportConfigList.IMPORT_PLMPROCESSINGGROUP.getImportItem()))
				needImportationMethod = true;

			// Add checkbox with label into html
			html.append("<p>");
			html.append("<input type=\"checkbox\" id=\"");
			html.append(currentImport);
			html.append("\"");
			html.append(" onclick=\"onCheckedImportOptions();\"");
			if(needImportationMethod)
				html.append(" needImportationMethod=\"true\"");
			// Every option starts checked, so an untouched form imports or clones everything.
			html.append(" checked=\"checked\">");
			html.append("</input>");
			html.append(label);
			if(needImportationMethod)
				html.append(" *");
			html.append("</p>");
		}

		html.append("</form>\n");
		// The field name matches the attrImportList argument that importProfile and cloneProfile
		// split on ';'.
		html.append("<input type=\"hidden\" name=\"attrImportList\" id=\"attrImportList\"/>\n");

		if(isImport){
			html.append("<span>");
			html.append("<br/>");
			html.append(EnoviaResourceBundle.getProperty(context, ProfileConstants.resourcesFile, pLocale, "emxProfile.Import.NeedImportationMethod"));
			html.append("<br>");
			html.append("<br>");
			html.append("</span>");
			html.append("<textarea rows=\"1\" cols=\"25\" id=\"commentImportWeight\" name=\"commentImportWeight\" style=\"border-width : 0px; background-color: transparent;\" readonly></textarea>\n");
		}

		// Display importList
		html.append("<SCRIPT language=\"Javascript\">\n");
		// The call is written after the form and hidden field so those elements already exist when
		// the script runs.
		html.append("displayImportList();");
		html.append("</SCRIPT>\n");

		return html.toString();
	}

	/**
	 *  Return a list of labels with radio button according to the ProfileConstants.ImportMethod enum
	 * 
	 * @param context Context.
	 * @param args holds a list of arguments.
	 * @return a list of labels with radio button according to the ProfileConstants.ImportMethod enum
	 * @throws FrameworkException if the operation fails.
	 */
	@ProgramCallable
	public String getImportMethod(Context context, String[] args) throws FrameworkException {
		StringBuilder html = new StringBuilder();

		Locale pLocale = new Locale(context.getSession().getLanguage());
		html.append("<form name='ProfileImportMethodForm'>\n");

		// Get default import method
		String defaultImportMethod = ProfileConstants.ImportMethod.IMPORTMETHOD_REPLACEALL.getImportMethod();

		for (ProfileConstants.ImportMethod importMethod : ProfileConstants.ImportMethod.values()) {
			String currentImportMethod = importMethod.getImportMethod();

			// Get Import Method label
			String label = EnoviaResourceBundle.getProperty(context, ProfileConstants.resourcesFile, pLocale, "emxProfile.Import." + currentImportMethod);

			// Create radio button with label
			html.append("<input name=\"group1\" type=\"radio\" value=\"");
			html.append(currentImportMethod);
			// Only REPLACEALL is pre-selected, so exactly one radio starts checked.
			if(currentImportMethod.equals(defaultImportMethod))
				html.append("\" checked=\"checked\">\n");
			else
				html.append("\">\n");
			html.append(label);
			html.append("<br/>\n");
		}

		html.append("</form>\n");
		html.append("<input type=\"hidden\" name=\"attrImportMethod\" id=\"attrImportMethod\"/>\n");
		html.append("<SCRIPT language=\"Javascript\">\n");
		// The hidden field is preset to the default method so a form submitted without touching
		// the radios still carries a valid method name.
		html.append("$('#attrImportMethod').val('" + defaultImportMethod + "');\n");
		html.append("$('input[name=group1]').change(function() {\n");
		html.append("\t$('#attrImportMethod').val($(\"input[name='group1']:checked\").val());\n");
		html.append("});\n");
		html.append("</SCRIPT>\n");

		return html.toString();
	}

	/**
	 * Import an existing Profile into the selected Profile
	 * 
	 * @param context Threaded context.
	 * @param args holds the following input arguments:
	 *            objectId - String containing the Id of the Profile to be imported to. 
	 *            attrImportList - String of import items separated by ';'.
	 *            attrImportMethod - String of importation method name to use.
	 *            ImportProfile - String of Id of the Profile
	 *            being imported from.
	 * @throws Exception if the operation fails.
	 */
	@PostProcessCallable
	public void importProfile(Context context, String[] args) throws Exception {
		/** Parameters. */
		final String param_attrImportMethod = ProfileUtils.getRequest(args, "attrImportMethod");
		final String param_attrImportList = ProfileUtils.getRequest(args, "attrImportList");
		final String param_Profile_objectId = ProfileUtils.getParam(args, "objectId"),
				param_ImportProfile_id = ProfileUtils.getRequest(args, "ImportProfile");

		// Check Profiles are not null.
		if ((null == param_Profile_objectId) || (param_Profile_objectId.isEmpty()) || (null == param_ImportProfile_id) || (param_ImportProfile_id.isEmpty()) || (null == param_attrImportList))
			return;

		// Open the Profiles.
		PLMProfile profile = PLMProfile.openProfile(context, param_Profile_objectId);
		PLMProfile importProfile = PLMProfile.openProfile(context, param_ImportProfile_id);

		// If either Profile fails to open, the request ends silently with nothing imported.
		if (!profile.isOpen() || !importProfile.isOpen())
			return;
		else{

			// List of import constants
			List<ImportConfigList> importConstantList = new ArrayList<ImportConfigList>();

			// Parse importList
			String[] importList = param_attrImportList.split(";");
			for (String importItem : importList) {
				if (importItem.isEmpty())
					continue;
				// Empty tokens are skipped, e.g. a leading ';'. Any other token must be an exact
				// ImportConfigList constant name or valueOf throws IllegalArgumentException.
				// Duplicates collapse when the list is copied into the HashSet below.
				ImportConfigList importConfig = ImportConfigList.valueOf(importItem);

				// Processing Group is the only one having an ImportMethod
				// Adding it in first position of the list
				if(importConfig.equals(ImportConfigList.IMPORT_PLMPROCESSINGGROUP))
					importConstantList.add(0, importConfig);
				else
					importConstantList.add(importConfig);
			}

			// Import Profiles
			importProfile.importToProfile(context, profile, new HashSet<ImportConfigList>(importConstantList), ProfileConstants.ImportMethod.valueOf(param_attrImportMethod));

		}
	}

	/**
	 * Clone an existing Profile into a new Profile
	 * 
	 * @param context Threaded context.
	 * @param args holds the following input arguments:
	 *            Name - String containing the new Profile name.
	 *            Description - String containing the description of the new Profile. 
	 *            objectId - String containing the Id
	 *            of the Profile to be cloned. 
	 *            attrImportList - String of import items separated by ';'.
	 * @return a warning message if a Profile with such name already exists, null otherwise.
	 * @throws Exception if the operation fails.
	 */
	@PostProcessCallable
	public String cloneProfile(Context context, String[] args) throws Exception {
		/** Parameters. */
		final String param_attrImportList = ProfileUtils.getParam(args, "attrImportList");
		final String param_Profile_name = ProfileUtils.getParam(args, "Name");
		final String param_Profile_objectId = ProfileUtils.getParam(args, "objectId");
		final String param_Profile_description = ProfileUtils.getParam(args, "Description");

		// Get locale for language translation.
		Locale pLocale = new Locale(context.getSession().getLanguage());

		// Check a Profile with such name do not already exists.
		if (ProfileUtils.isProfileExist(context, param_Profile_name)) {
			return EnoviaResourceBundle.getProperty(context, ProfileConstants.resourcesFile, pLocale, "emxProfile.Warning.ProfileExist");
		}

		// Check the Profile is not null.
		if ((null == param_Profile_objectId) || (param_Profile_objectId.isEmpty()))
			return null;

		// Open the Profile.
		PLMProfile profile = PLMProfile.openProfile(context, param_Profile_objectId);

		// Create the cloned Profile.
		PLMProfile clonedProfile = PLMProfile.createProfile(context, param_Profile_name);

		// Commit the creation and start a new transaction.
		if(context.isTransactionActive())
			{
			// Commits the new Profile before the import starts, so it persists even if the import
			// later throws. A fresh transaction is then opened for the import work.
			context.commit();
			context.start(true);}
		else {context.start(true);}

		// Fetch the names again.
		clonedProfile.getName(context);
		profile.getName(context);

		// Import Properties according to the configured import options.
		if (param_attrImportList!=null)
		{		
			// List of import constants
			List<ImportConfigList> importConstantList = new ArrayList<ImportConfigList>();

			// Parse importList
			String[] importList = param_attrImportList.split(";");
			for (String importItem : importList) {
				if (importItem.isEmpty())
					continue;

				ImportConfigList importConfig = ImportConfigList.valueOf(importItem);

				// Processing Group is the only one having an ImportMethod
				// Adding it in first position of the list
				if(importConfig.equals(ImportConfigList.IMPORT_PLMPROCESSINGGROUP))
					importConstantList.add(0, importConfig);
				else
					importConstantList.add(importConfig);
			}

			// Import Profile
			profile.importToProfile(context, clonedProfile, new HashSet<ImportConfigList>(importConstantList), ProfileConstants.ImportMethod.IMPORTMETHOD_REPLACEALL);

			// Set the Profile description.
			if ((param_Profile_description != null) && (!param_Profile_description.isEmpty()))
				clonedProfile.setProfileDescription(context, param_Profile_description);
		}

		return null;
	}

	/**
	 * Build the cloned Profile name.
	 * 
	 * @param context Threaded context.
	 * @param args holds the following input arguments: objectId String object id of the Profile to clone.
	 * @return Proposal name for the Profile clone.
	 * @throws Exception
	 */
	@ProgramCallable
	public String getClonedName(Context context, String[] args) throws Exception {
		StringBuilder builder = new StringBuilder();

		Locale pLocale = new Locale(context.getSession().getLanguage());

		final String param_Profile_objectId = ProfileUtils.getRequest(args, "objectId");

		if ((null != param_Profile_objectId) && (!param_Profile_objectId.isEmpty())) {
			PLMProfile profile = PLMProfile.openProfile(context, param_Profile_objectId);
			if (profile.isOpen()) {
				// Gives e.g. the localized "Clone of " prefix followed by the source name. The
				// result is an empty string when there is no objectId or the Profile does not
				// open.
				builder.append(EnoviaResourceBundle.getProperty(context, ProfileConstants.resourcesFile, pLocale, "emxProfile.Common.CloneOf"));
				builder.append(profile.getName(context));
			}
		}

		return builder.toString();
	}

	/**
	 * Build the cloned Profile description.
	 * 
	 * @param context Threaded context.
	 * @param args holds the following input arguments: objectId String object id of the Profile to clone.
	 * @return Proposal description for the Profile clone.
	 * @throws Exception
	 */
	@ProgramCallable
	public String getClonedDescription(Context context, String[] args) throws Exception {
		StringBuilder builder = new StringBuilder();

		final String param_Profile_objectId = ProfileUtils.getRequest(args, "objectId");

		if ((null != param_Profile_objectId) && (!param_Profile_objectId.isEmpty())) {
			PLMProfile profile = PLMProfile.openProfile(context, param_Profile_objectId);
			if (profile.isOpen()) {
				builder.append("<textarea style=\"float:left\" cols=\"25\" rows=\"5\" name=\"Description\" title=\"Description\" id=\"Description\">"
						+ escapeHtml(profile.getDescription(context)) + "</textarea>");
			}
		}

		return builder.toString();
	}

	/**
	 * Escape the HTML special characters of a text.
	 * 
	 * @param text text to escape, may be null.
	 * @return escaped text ("null" for a null text).
	 */
	private static String escapeHtml(String text) {
		// A null text becomes the literal four-character string "null".
		if (text == null)
			return String.valueOf(text);
		// '&' is replaced first so the entities added after it are not escaped again. For example,
		// a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	@ProgramCallable
	public String getLink(Context context, String[] args) throws Exception {
		StringBuilder builder = new StringBuilder();

		final String objectId = ProfileUtils.getRequest(args, "objectId");
		// "Link Name" is read from the field's settings map. It chooses the link mode, and
		// otherwise it is the resource key for the link label.
		final String linkName = (String)((Map) ProfileUtils.getMap(args, "fieldMap").get("settings")).get("Link Name");

		// "this" means link to the Profile given by objectId. Any other setting builds a link to
		// whichever Profile is in the ImportProfile input when the link is clicked.
		if ((null != objectId) && (!objectId.isEmpty()) && (linkName!=null) && (linkName.equals("this"))) {
			final PLMProfile profile = PLMProfile.openProfile(context, objectId);
			if (profile.isOpen()) {
				builder.append("<a href=\"javascript:showModalDialog('../common/emxForm.jsp?form=QCCPLMProfile&mode=view&objectId=" + objectId + "');\" >");
				builder.append(profile.getName(context));
			}
		}
		else{
			Locale pLocale = new Locale(context.getSession().getLanguage());

			builder.append("<SCRIPT language=\"Javascript\">\n");
			builder.append("function manageProfileDialog() {\n");
			builder.append("\tvar id = $('input[name=ImportProfile]').val();\n");
			// The id is read at click time, not at render time. An empty selection shows the
			// localized warning instead of opening a dialog.
			builder.append("\tif(id.length != 0) {\n");
			builder.append("\t\tshowModalDialog('../common/emxForm.jsp?form=QCCPLMProfile&mode=view&objectId='+id);\n");
			builder.append("\t} else {\n");
			builder.append("\t\talert('");
			builder.append(EnoviaResourceBundle.getProperty(context, ProfileConstants.resourcesFile, pLocale, "emxProfile.Warning.ProfileInfoNone"));
			builder.append("');");
			builder.append("\t}\n");
			builder.append("}\n");
			builder.append("</SCRIPT>\n");
			builder.append("<a href=\"javascript:manageProfileDialog();\" >");
			builder.append(EnoviaResourceBundle.getProperty(context, ProfileConstants.resourcesFile, pLocale, linkName));
		}

		// Closes the anchor opened by either branch.
		builder.append("</a>");
		return builder.toString();
	}
}
