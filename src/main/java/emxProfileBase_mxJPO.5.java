import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.PLMPreCondCheck;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.PLMProcessingGroup;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.PLMProfile;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.PLMStopCondition;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.ProfileConstants;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.ProfileException;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.ProfileUtils;
import com.matrixone.apps.domain.util.EnoviaResourceBundle;
import com.matrixone.apps.framework.ui.PostProcessCallable;
import com.matrixone.apps.framework.ui.ProgramCallable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import matrix.db.Context;
import matrix.db.JPO;

/**
 * Builds HTML fragments for the precondition and stop condition editors in
 * profile views, and handles the post-process updates for profile assessment
 * and configuration settings.
 */
public class emxProfileBase_mxJPO {
	
		/**
		 * Retrieve the precondition structure for a Processing Group
		 * @param context
		 * @param args
		 * @return An HTML fragment showing or editing the attached precondition
		 * @throws Exception
		 */
		@ProgramCallable
		public String getPreconditionStructureFromPG(Context context, String[] args) throws Exception {

			if (args == null || args.length < 1) {
				return null;
			}

			StringBuilder sbHTML = new StringBuilder();
			String mode = "view";
			PLMPreCondCheck PLMPrecond = null;
			String language = context.getSession().getLanguage();

			String strNoprecondition = EnoviaResourceBundle.getProperty(context,
					ProfileConstants.resourcesFile, new Locale(language),
					"emxProfile.Precondition.ErrorNoPrecondition");
			
			try {
				HashMap prgMap = (HashMap) JPO.unpackArgs(args);
				HashMap paramMap = (HashMap) prgMap.get("paramMap");
				HashMap requestMap = (HashMap) prgMap.get("requestMap");
				String oid = (String) paramMap.get("objectId");
				mode = (String) requestMap.get("mode");
				if (mode == null || !mode.equals("edit")) {
					mode = "view";
				}

				if (null != oid && !oid.isEmpty()) {
					PLMProcessingGroup processingGroup = PLMProcessingGroup
							.getInstance(context, oid);
					if (processingGroup != null) {
						PLMPrecond = processingGroup
								.getAttachedPrecondition(context);
					}
				}
			} catch (ProfileException e) {
				return RaiseError(e);
			}

			if (mode.equals("view")) {
				sbHTML.append("	<table id=\"PrecondView\">\n");				
				sbHTML.append("	<thead>\n");					
				sbHTML.append("	<tr>\n");
				sbHTML.append("	<td style=\"text-align:center;\"></td>\n");
				sbHTML.append("	</tr>\n");
				sbHTML.append("	</thead>\n");
				sbHTML.append("	<tbody>\n");
				sbHTML.append("	<tr id=\"precondview\" class=\"tab\" style=\"height:24px\">\n");
				sbHTML.append("	<td>\n");
				if (null == PLMPrecond) {
					sbHTML.append(strNoprecondition);
				} else {
					sbHTML.append("	<div id=\"preconddivview\" name=\"preconddivview\">"+ escapeHtml(PLMPrecond.getName(context)) + "</div>");
				}
				sbHTML.append("	</td>\n");
				sbHTML.append("	</tr>\n");
				sbHTML.append("	</tbody>\n");
				sbHTML.append("	</table>\n");

			} else {
				sbHTML.append("	<table id=\"PrecondEdit\">\n");				
				sbHTML.append("	<thead>\n");					
				sbHTML.append("	<tr>\n");
				sbHTML.append("	<td style=\"width:225px;text-align:center;\"></td>\n");
				sbHTML.append("	</tr>\n");
				sbHTML.append("	</thead>\n");
				sbHTML.append("	<tbody>\n");
				sbHTML.append("	<tr>\n");
				sbHTML.append("	<td>\n");
				sbHTML.append("	<div id=\"preconddiv\" name=\"preconddiv\">\n");
				if (null == PLMPrecond) {
					sbHTML.append("	<input id=\"precond\" name=\"precond\" value=\"\" type=\"text\" style=\"width:150px;height:18px;\""+ "class=\"value\" disabled=\"\">");
					sbHTML.append("<input id=\"precondvalue\" name=\"precondvalue\" value=\"\" type=\"hidden\">");
					sbHTML.append("<input id=\"precondOID\" name=\"precondOID\" value=\"\" type=\"hidden\">");
					sbHTML.append("<input type=\"button\" value=\"...\""+ "onclick=\"window.open('../common/emxIndentedTable.jsp?submitLabel=" + "emxProfile.Button.Submit"
									+ "&suiteKey=PLMProfile"
									+ "&header=emxProfile.Common.PreconditionStructure"
									+ "&showTabHeader=false"
									+ "&mode=view"
									+ "&program=emxProfileCheck:getPreconditionRoot"
									+ "&expandProgram=emxProfileCheck:getPreconditionChildren"
									+ "&selection=single"
									+ "&table=QCCPreconditionList"
									+ "&submitURL=../" + "PLMProfile" + "/emxProfilePrecondChooser.jsp"
									+ "&customize=false"
									+ "&PrinterFriendly=false"
									+ "&Export=false"
									+ "&expandLevelFilter=false"
									+ "&findMxLink=false"
									+ "&objectCompare=false"
									+ "&showPageURLIcon=false"
									+ "&rowGrouping=true"
									+ "&multiColumnSort=false"
									+ "&massUpdate=false"
									+ "&showClipboard=false"
									+ "&showRMB=true"
									+ "&displayView=details"
									+ "&editLink=false"
									+ "&triggerValidation=false"
									+ "','','height=400,width=400');\"> "
									);
					sbHTML.append("<img src=\"../common/images/buttonDialogCancel.gif\" class=\"cancelFilter\" onclick=\"onremoveprecondition(0);\">");
				} else {
					sbHTML.append("	<input id=\"precond\" name=\"precond\" value=\""
							+ escapeHtml(PLMPrecond.getName(context))
							+ "\" type=\"text\" style=\"width:150px;height:18px;\""
							+ "class=\"value\" disabled=\"\">");
					sbHTML.append("<input id=\"precondvalue\" name=\"precondvalue\" value=\""
							+ escapeHtml(PLMPrecond.getName(context))
							+ "\" type=\"hidden\">");
					sbHTML.append("<input id=\"precondOID\" name=\"precondOID\" value=\""
							+ escapeHtml(PLMPrecond.getId(context)) + "\" type=\"hidden\">");
					sbHTML.append("<input type=\"button\" value=\"...\""+ "onclick=\"window.open('../common/emxIndentedTable.jsp?submitLabel="+ "emxProfile.Button.Submit"
									+ "&suiteKey=PLMProfile"
									+ "&header=emxProfile.Common.PreconditionStructure"
									+ "&showTabHeader=false"
									+ "&mode=view"
									+ "&program=emxProfileCheck:getPreconditionRoot"
									+ "&expandProgram=emxProfileCheck:getPreconditionChildren"
									+ "&selection=single"
									+ "&table=QCCPreconditionList"
									+ "&submitURL=../" + "PLMProfile"	+ "/emxProfilePrecondChooser.jsp"
									+ "&customize=false"
									+ "&PrinterFriendly=false"
									+ "&Export=false"
									+ "&expandLevelFilter=false"
									+ "&findMxLink=false"
									+ "&objectCompare=false"
									+ "&showPageURLIcon=false"
									+ "&rowGrouping=true"
									+ "&multiColumnSort=false"
									+ "&massUpdate=false"
									+ "&showClipboard=false"
									+ "&showRMB=true"
									+ "&displayView=details"
									+ "&editLink=false"
									+ "&triggerValidation=false"
									+ "','','height=400,width=400');\"> ");
					sbHTML.append("<img src=\"../common/images/buttonDialogCancel.gif\" class=\"cancelPrecond\" onclick=\"onremoveprecondition();\">");
				}
				sbHTML.append("	</div>");
				sbHTML.append("	</td>\n");
				sbHTML.append("	</tr>\n");
				sbHTML.append("	</tbody>\n");
				sbHTML.append("	</table>\n");

				sbHTML.append("<SCRIPT type='text/javascript'>\n");
				sbHTML.append("function onremoveprecondition(idline){\n");
				
				for (Object profileItem : ProfileUtils.findAllProfile(context)) {
					String currentscope = ProfileUtils
							.getString(profileItem, "id");
					PLMProfile profile = PLMProfile.openProfile(context,
							currentscope);
					if (profile != null && profile.isOpen()) {
						sbHTML.append("$('#precondquality').append(new Option('"
								+ escapeJs(profile.getName(context)) + "', '"
								+ escapeJs(profile.getId(context)) + "', true, true));");
					}
				}
				sbHTML.append("	$('#precond').val('');\n");
				sbHTML.append("	$('#precondvalue').val('');\n");
				sbHTML.append("	$('#precondOID').val('');\n");
				sbHTML.append("}\n");
				sbHTML.append("$(\"document\").ready(mainFilter);\n");
				sbHTML.append("</SCRIPT>\n");

			}

			return sbHTML.toString();

		}
		
		/**
		 * Retrieve the StopCondition of a Processing Group
		 * @param context
		 * @param args
		 * @return An HTML fragment showing or editing the stop condition
		 * @throws Exception
		 */
		@ProgramCallable
		public String getStopCondition(Context context, String[] args)
				throws Exception {
			if (args == null || args.length < 1) {
				return null;
			}

			StringBuilder sbHTML = new StringBuilder();
			String mode = "view";
			PLMStopCondition PLMStopCondition = null;
			PLMProfile PLMProfile = null;
			PLMProcessingGroup PLMProcessingGroup = null;

			String language = context.getSession().getLanguage();

			String strstructurestopcond = EnoviaResourceBundle.getProperty(
					context, ProfileConstants.resourcesFile, new Locale(language),
					"emxProfile.StopCondition.NotDefined");
			String strQualityof = EnoviaResourceBundle.getProperty(context,
					ProfileConstants.resourcesFile, new Locale(language),
					"emxProfile.StopCondition.Qualityof");
			String strMustbe = EnoviaResourceBundle.getProperty(context,
					ProfileConstants.resourcesFile, new Locale(language),
					"emxProfile.StopCondition.Mustbe");
			String strThan = EnoviaResourceBundle.getProperty(context,
					ProfileConstants.resourcesFile, new Locale(language),
					"emxProfile.StopCondition.Than");

			try {

				HashMap prgMap = (HashMap) JPO.unpackArgs(args);
				HashMap paramMap = (HashMap) prgMap.get("paramMap");
				HashMap requestMap = (HashMap) prgMap.get("requestMap");

				String oid = (String) paramMap.get("objectId");
				mode = (String) requestMap.get("mode");
				if (mode == null || !mode.equals("edit")) {
					mode = "view";
				}

				if (null != oid && !oid.isEmpty()) {
					PLMProcessingGroup = PLMProcessingGroup.getInstance(context,
							oid);
					if (PLMProcessingGroup != null) {
						PLMStopCondition = PLMProcessingGroup
								.getAttachedStopCondition(context);
						PLMProfile = PLMProfile.openProfile(context,
								PLMProcessingGroup.getProfile(context));
					}
				}
			} catch (ProfileException e) {
				return RaiseError(e);
			}

			if (mode.equalsIgnoreCase("view")) {
				sbHTML.append("	<table id=\"stopcondView\">\n");				
				sbHTML.append("	<thead>\n");					
				sbHTML.append("	<tr>\n");
				sbHTML.append("	<td style=\"text-align:center;\"></td>\n");
				sbHTML.append("	</tr>\n");
				sbHTML.append("	</thead>\n");
				sbHTML.append("	<tbody>\n");
				sbHTML.append("	<tr id=\"stopcondview\" class=\"tab\" style=\"height:24px\">\n");
				sbHTML.append("	<td>\n");
				if (null == PLMStopCondition) {
					sbHTML.append(strstructurestopcond);
				} else {
					sbHTML.append("	<div id=\"stopconddivview\" name=\"stopconddivview\">"+ escapeHtml(PLMStopCondition.getName(context))+"</div>");
				}
				sbHTML.append("	</td>\n");
				sbHTML.append("	</tr>\n");
				sbHTML.append("	</tbody>\n");
				sbHTML.append("	</table>\n");

			} else {
				sbHTML.append("	<table id=\"stopcondEdit\">\n");				
				sbHTML.append("	<thead>\n");					
				sbHTML.append("	<tr>\n");
				sbHTML.append("	<td style=\"width:225px;text-align:center;\"></td>\n");
				sbHTML.append("	</tr>\n");
				sbHTML.append("	</thead>\n");
				if (null == PLMStopCondition) {
					sbHTML.append("	<tbody>\n");
					sbHTML.append("	<tr>\n");
					sbHTML.append("	<td>\n");
					sbHTML.append("	<div id=\"stopcondcreatediv\" name=\"stopcondcreatediv\">\n");
					sbHTML.append("	"+strQualityof + " ");
					sbHTML.append("	<select id=\"stopcondquality\" name=\"stopcondquality\" style=\"width:122px;height:20px;\" onchange=\"onChangeStopConditionCompareObject()\">");
					if (PLMProfile != null) {
						sbHTML.append("	<option value=\"\"></option>");
						sbHTML.append("	<option value=\"" + escapeHtml(PLMProfile.getId(context)) + "\">" + escapeHtml(PLMProfile.getName(context)) + "</option>");
						ArrayList listPGS = PLMProfile.getAllProcessingGroup(context);
						for (int i = 0; i < listPGS.size(); i++) {
							PLMProcessingGroup pgitem = (PLMProcessingGroup) listPGS.get(i);
							if (pgitem.getPgId(context) < PLMProcessingGroup.getPgId(context)) {
								sbHTML.append("	<option value=\"" + escapeHtml(pgitem.getId(context))+"\">" + escapeHtml(pgitem.getTitle(context))	+ "</option>");
							}
						}
					}
					sbHTML.append("	</select> ");
					sbHTML.append(strMustbe);
					sbHTML.append("	<select id=\"stopcondquantification\" name=\"stopcondquantification\" style=\"width:122px;height:20px;\" onchange=\"onChangeStopConditionQuantification()\"><option value=\"\"></option><option value=\">\">></option><option value=\">=\">>=</option></select> ");
					sbHTML.append(strThan+" ");
					sbHTML.append("	<input id=\"stopcondqualitycompare\" name=\"stopcondqualitycompare\" value=\"\" type=\"text\" onkeyup=\"onChangeStopConditionCompareValue()\">");
					sbHTML.append("	<img src=\"../common/images/buttonDialogCancel.gif\" onclick=\"onremovestopcond();\"><br>");
					sbHTML.append("	<input id=\"commentstopcondqualitycompare\" name=\"commentstopcondqualitycompare\" value=\"\" type=\"text\"  size=\"60\" style=\"border-width : 0px; background-color: transparent; color:red;\" readonly>");
					sbHTML.append("	<input id=\"stopcondqualityvalue\" name=\"stopcondqualityvalue\" value=\"\" type=\"hidden\">");
					sbHTML.append("	<input id=\"stopcondqualityOID\" name=\"stopcondqualityOID\" value=\"\" type=\"hidden\">");
					sbHTML.append("	<input id=\"stopcondquantificationvalue\" name=\"stopcondquantification\" value=\"\" type=\"hidden\">");
					sbHTML.append("	<input id=\"stopcondqualitycomparevalue\" name=\"stopcondqualitycomparevalue\" value=\"\" type=\"hidden\">");
					sbHTML.append("	</div>");
					sbHTML.append("	</td>\n");
					sbHTML.append("	</tr>\n");
					sbHTML.append("	</tbody>\n");
					sbHTML.append("	</table>\n");

				} else {
					String compareObjectOID = PLMStopCondition
							.getCompareObjectOID(context);
					String typeStopcondQualitycompareobj = ProfileUtils.getType(
							context, compareObjectOID);
					sbHTML.append("	<tbody>\n");
					sbHTML.append("	<tr>\n");
					sbHTML.append("	<td>\n");
					sbHTML.append("	<div id=\"stopcondcreatediv\" name=\"stopcondcreatediv\">\n");
					sbHTML.append("	Quality of ");
					sbHTML.append("	<select id=\"stopcondquality\" name=\"stopcondquality\" style=\"width:122px;height:20px;\" onchange=\"onChangeStopConditionCompareObject()\">");
					if (PLMProfile != null) {
						sbHTML.append("	<option value=\"\"></option>");
						if (PLMProfile.getId(context).equals(compareObjectOID)) {
							sbHTML.append("	<option value=\"" + escapeHtml(PLMProfile.getId(context)) + "\" selected>" + escapeHtml(PLMProfile.getName(context)) + "</option>");
						} else {
							sbHTML.append("	<option value=\"" + escapeHtml(PLMProfile.getId(context)) + "\">" + escapeHtml(PLMProfile.getName(context)) + "</option>");
						}
						ArrayList listPGS = PLMProfile.getAllProcessingGroup(context);
						for (int i = 0; i < listPGS.size(); i++) {
							PLMProcessingGroup pgitem = (PLMProcessingGroup) listPGS.get(i);
							if (pgitem.getPgId(context) < PLMProcessingGroup.getPgId(context)) {
								if (pgitem.getId(context).equals(compareObjectOID)) {
									sbHTML.append("	<option value=\"" + escapeHtml(pgitem.getId(context))+ "\" selected>"+ escapeHtml(pgitem.getTitle(context)) + "</option>");
								} else {
									sbHTML.append("	<option value=\""+ escapeHtml(pgitem.getId(context)) + "\">"+ escapeHtml(pgitem.getTitle(context)) + "</option>");
								}
							}
						}
					}
					sbHTML.append("	</select>");
					sbHTML.append("	 must be ");
					if (PLMStopCondition.getQuantification(context).equals(">")) {
						sbHTML.append("	<select id=\"stopcondquantification\" name=\"stopcondquantification\" style=\"width:122px;height:20px;\" onchange=\"onChangeStopConditionQuantification()\"><option value=\"\"></option><option value=\">\" selected>></option><option value=\">=\">>=</option></select>");
					} else {
						sbHTML.append("	<select id=\"stopcondquantification\" name=\"stopcondquantification\" style=\"width:122px;height:20px;\" onchange=\"onChangeStopConditionQuantification()\"><option value=\"\"></option><option value=\">\">></option><option value=\">=\" selected>>=</option></select>");
					}
					sbHTML.append("	 than ");
					sbHTML.append("	<input id=\"stopcondqualitycompare\" name=\"stopcondqualitycompare\" value=\""+ escapeHtml(PLMStopCondition.getCompareValue(context))+ "\" type=\"text\" onkeyup=\"onChangeStopConditionCompareValue()\">");
					sbHTML.append("	<img src=\"../common/images/buttonDialogCancel.gif\" onclick=\"onremovestopcond();\"><br>");
					sbHTML.append("	<input id=\"commentstopcondqualitycompare\" name=\"commentstopcondqualitycompare\" value=\"\" type=\"text\"  size=\"60\" style=\"border-width : 0px; background-color: transparent; color:red;\" readonly>");
					if (ProfileUtils.isTypeKindOf(context,typeStopcondQualitycompareobj, ProfileConstants.Type.PLMProfile)) {
						sbHTML.append("	<input id=\"stopcondqualityvalue\" name=\"stopcondqualityvalue\" value=\"" + escapeHtml(PLMProfile.getName(context))+ "\" type=\"hidden\">");
						sbHTML.append("	<input id=\"stopcondqualityOID\" name=\"stopcondqualityOID\" value=\""+ escapeHtml(PLMProfile.getId(context)) + "\" type=\"hidden\">");
					} else if (ProfileUtils.isTypeKindOf(context,typeStopcondQualitycompareobj, ProfileConstants.Type.PLMProfileProcessingGroup)) {
						PLMProcessingGroup compareobj = PLMProcessingGroup.getInstance(context, compareObjectOID);
						sbHTML.append("	<input id=\"stopcondqualityvalue\" name=\"stopcondqualityvalue\" value=\""+ escapeHtml(compareobj.getTitle(context))+ "\" type=\"hidden\">");
						sbHTML.append("	<input id=\"stopcondqualityOID\" name=\"stopcondqualityOID\" value=\""+ escapeHtml(compareobj.getId(context)) + "\" type=\"hidden\">");
					}
					sbHTML.append("	<input id=\"stopcondquantificationvalue\" name=\"stopcondquantification\" value=\""+ escapeHtml(PLMStopCondition.getQuantification(context))+ "\" type=\"hidden\">");
					sbHTML.append("	<input id=\"stopcondqualitycomparevalue\" name=\"stopcondqualitycomparevalue\" value=\""+ escapeHtml(PLMStopCondition.getCompareValue(context))+ "\" type=\"hidden\">");
					sbHTML.append("	</div>");
					sbHTML.append("	</td>\n");
					sbHTML.append("	</tr>\n");
					sbHTML.append("	</tbody>\n");
					sbHTML.append("	</table>\n");
				}
			}
			return sbHTML.toString();
		}
		
		/**
		 * Update the Assessment Model Selection
		 * @param context the eMatrix <code>Context</code> object
		 * @param args holds the following input arguments:
		 *            0 - HashMap containing the following arguments
		 *              paramMap  - Map containing the object id
		 *              requestMap - Map containing the model assessment choice
		 * @return false when a model assessment choice was applied, true otherwise
		 */
		@PostProcessCallable
		private boolean setModelAssessment(matrix.db.Context context,
				String[] args) {
			boolean returnVal = true;
			try {
				if (args == null || args.length < 1) {
					return returnVal;
				}
				HashMap prgMap = (HashMap) JPO.unpackArgs(args);
				HashMap requestMap = (HashMap) prgMap
						.get("requestMap");
				HashMap paramMap = (HashMap) prgMap.get("paramMap");
				String oid = (String) paramMap.get("objectId");

				if (null != oid && !oid.isEmpty()) {
					PLMProfile pp = PLMProfile.openProfile(context, oid);
					if (pp.isOpen()) {
						String assementmod = (String) requestMap
								.get("modelAssementChoice");
						if (null != assementmod && !assementmod.isEmpty()) {
							returnVal = false;
							pp.getWeightManager(context).setModelAssessment(
									context, assementmod);
						}
					}
				}
			} catch (Exception e) {
				RaiseError(e);
			}
			return returnVal;
		}
		
		/**
		 * Update the Validation of Assessment by the User
		 * @param context the eMatrix <code>Context</code> object
		 * @param args holds the following input arguments:
		 *            0 - HashMap containing the following arguments
		 *              paramMap  - Map containing the object id
		 *              requestMap - Map containing the validation choice
		 *                         - Map containing the value of new comment (optional)
		 * @return String the new comment, an error message, or null
		 */
		@PostProcessCallable
		private String setAssessmentValidation(matrix.db.Context context,
				String[] args) {
			String returnVal = null;
			try {
				if (args == null || args.length < 1) {
					return returnVal;
				}
				HashMap prgMap = (HashMap) JPO.unpackArgs(args);
				HashMap requestMap = (HashMap) prgMap
						.get("requestMap");
				HashMap paramMap = (HashMap) prgMap.get("paramMap");
				String oid = (String) paramMap.get("objectId");

				if (null != oid && !oid.isEmpty()) {
					PLMProfile pp = PLMProfile.openProfile(context, oid);
					if (pp.isOpen()) {
						String newValueComment = (String) requestMap
								.get("commentValidationValue");
						if (null != newValueComment
								&& !newValueComment.isEmpty()
								&& !newValueComment.equals("")) {
							pp.setValueValidation(context, "");
							returnVal = newValueComment;
						} else {
							String assementvali = (String) requestMap
									.get("assementValidationChoice");
							if (null != assementvali && !assementvali.isEmpty()) {
								if (assementvali.equals("Automatic")) {
									String valuemin = (String) requestMap
											.get("validationMin");
									if (null != valuemin && !valuemin.isEmpty()) {
										pp.setValueValidation(context, valuemin);
									}
								} else {
									pp.setValueValidation(context, "");
								}
								pp.setValidationType(context, oid, assementvali);
							}
						}
					}
				}
			} catch (Exception e) {
				return RaiseError(e);
			}
			return returnVal;
		}
		
		/**
		 * Update the default value (TRUE or FALSE) of the weight manager
		 * from the choice made by the User
		 * @param context the eMatrix <code>Context</code> object
		 * @param args holds the following input arguments:
		 *            0 - HashMap containing the following arguments
		 *              paramMap  - Map containing the object id
		 *              requestMap - Map containing the choice: yes or not
		 * @return boolean true when the default value was set to TRUE
		 */
		@PostProcessCallable
		private boolean setConfig(matrix.db.Context context, String[] args) {
			String valSetConfig = "FALSE";
			boolean returnVal = false;
			try {
				if (args == null || args.length < 1) {
					return returnVal;
				}
				HashMap prgMap = (HashMap) JPO.unpackArgs(args);
				HashMap requestMap = (HashMap) prgMap
						.get("requestMap");
				HashMap paramMap = (HashMap) prgMap.get("paramMap");
				String oid = (String) paramMap.get("objectId");
				
				if (null != oid && !oid.isEmpty())
				{
						PLMProfile pp = PLMProfile.openProfile(context, oid);
						if (pp.isOpen()) {
							String choice = (String) requestMap
									.get("configDefaultValueChoice");
							if (null != choice && !choice.isEmpty()
									&& choice.equals("yes")) {
								valSetConfig = "TRUE";
								returnVal = true;
							}
							pp.getWeightManager(context).setDefaultValue(context,
									valSetConfig);
						}
				}
			} catch (Exception e) {
				RaiseError(e);
			}
			return returnVal;
		}

		/**
		 * Encodes a value as HTML text, usable in element content and quoted attributes
		 */
		private static String escapeHtml(Object value) {
			String text = String.valueOf(value);
			StringBuilder sb = new StringBuilder(text.length());
			for (int i = 0; i < text.length(); i++) {
				char c = text.charAt(i);
				switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
				}
			}
			return sb.toString();
		}

		/**
		 * Encodes a value for use inside a quoted JavaScript string in an inline script
		 */
		private static String escapeJs(Object value) {
			String text = String.valueOf(value);
			StringBuilder sb = new StringBuilder(text.length());
			for (int i = 0; i < text.length(); i++) {
				char c = text.charAt(i);
				if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>'
						|| c == '&' || c < 0x20 || c == '\u2028' || c == '\u2029') {
					sb.append(String.format("\\u%04x", (int) c));
				} else {
					sb.append(c);
				}
			}
			return sb.toString();
		}

}
