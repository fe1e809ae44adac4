import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.PLMCheck;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.PLMFilteringCheck;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.PLMProcessingGroup;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.PLMProfile;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.PLMProfileCheckInstance;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.ProfileConstants;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.ProfileException;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.ProfileUtils;
import com.matrixone.apps.domain.util.EnoviaResourceBundle;
import com.matrixone.apps.domain.util.MapList;
import com.matrixone.apps.framework.ui.ProgramCallable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import matrix.db.Context;
import matrix.db.JPO;

public class emxProfileBase_mxJPO {

	@ProgramCallable
	public String getPG(Context context, String[] args) throws Exception{

		if (null == args || args.length < 1) {
			return null;
		}

		StringBuilder	sb = new StringBuilder();
		PLMProfile				profile = null;
		ArrayList<PLMProcessingGroup>	listPG1 = new ArrayList<PLMProcessingGroup>();
		ArrayList<PLMProcessingGroup>	listPG = new ArrayList<PLMProcessingGroup>();
		String					mode = "view";

		try {
			HashMap programMap = (HashMap) JPO.unpackArgs(args);
			HashMap paramMap = (HashMap) programMap.get("paramMap");
			String objectId = (String) paramMap.get("objectId");

			HashMap requestMap = (HashMap) programMap.get("requestMap");
			mode = (String) requestMap.get("mode");
			if (mode != null) {
				if (!mode.equals("edit"))
					mode = "view";
			}else{
				mode = "view";
			}

			if ((null != objectId) && !objectId.isEmpty()) {
				// open profile
				profile = PLMProfile.openProfile(context, objectId);
				// get all PG of profile
				if (profile.isOpen()) {
					listPG1 = profile.getAllProcessingGroup(context);
					// sort PG by id
					while(listPG1.size()>0){
						int num = 0;
						for(int i=1;i<listPG1.size();i++){
							if(listPG1.get(i).getPgId(context)<listPG1.get(num).getPgId(context)){
								num = i;
							}
						}
						listPG.add(listPG1.get(num));
						listPG1.remove(num);
					}
				}
			}
		}catch(Exception e) {
			return RaiseError(e);
		}

		String language = context.getSession().getLanguage();
		String warning = EnoviaResourceBundle.getProperty(context, ProfileConstants.resourcesFile, new Locale(language), "emxProfile.Warning.PGInstanciate");

		// Create HTML Table
		if(mode.equals("view")){
			// get title
			String sTitle = EnoviaResourceBundle.getProperty(context, ProfileConstants.resourcesFile, new Locale(language), "emxPG.Common.Title");
			String sRank = EnoviaResourceBundle.getProperty(context, ProfileConstants.resourcesFile, new Locale(language), "emxPG.Common.Rank");

			sb.append("<table id=\"PGView\">\n");
			sb.append("<thead>\n");
			sb.append("<tr>\n");
			sb.append("<td style=\"text-align:center;\"><b>");
			sb.append(sRank);
			sb.append("</b></td>\n");
			sb.append("<td style=\"text-align:center;\"><b>");
			sb.append(sTitle);
			sb.append("</b></td>\n");
			sb.append("<td style=\"text-align:center;\"></td>");
			sb.append("</tr>\n");
			sb.append("</thead>\n");
			sb.append("<tbody>\n");		
			
			for(int i=0;i<listPG.size();i++){
				sb.append("<tr>\n");
				sb.append("<td><input id=\"valuePGview"+ i +"\" name=\"valuePGview" + i + "\" type=\"text\" style=\"width:30px;\" value=\"" + listPG.get(i).getPgId(context) + "\" disabled/></td>\n");
				sb.append("<td><input id=\"titleview"+ i +"\" name=\"titleview" + i+ "\" type=\"text\" style=\"width:100px;\" value=\"" + listPG.get(i).getTitle(context) + "\" disabled/></td>");
				sb.append("</tr>\n");
			}

			sb.append("</tbody>\n");
			sb.append("</table>\n");
		}else{
			
			sb.append("<table id=\"PGAdd\">\n");
			sb.append("<tr>\n");
			sb.append("\t<td>\n");
			sb.append("\t\t<input type=\"text\" id=\"titlePG\" name=\"titlePG\" style=\"width:200px;\" class=\"title\" onkeyup=\"onClickClearPGComment()\"/>\n");
			sb.append("\t</td>\n");
			sb.append("\t<td>\n");
			sb.append("\t\t<img src=\"../common/images/buttonDialogAdd.gif\" class=\"addPG\" onclick=\"onAddPGEdit();\"/>\n");
			sb.append("\t</td>\n");
			sb.append("</tr>\n");
			sb.append("</table>\n");
			sb.append("<input id=\"commentAddPG\" name=\"commentAddPG\" type=\"text\" size=\"60\" style=\"border-width : 0px; background-color: transparent; color:red;\" readonly>\n");
			sb.append("<br>\n");

			sb.append("<table id=\"PGEdit\">\n");
			sb.append("<tr>\n");
			sb.append("\t<td>\n");
			sb.append("\t\t<select id=\"selectPG\" name=\"selectPG\" value=\"testvalue\" size=\"10\" style=\"width:205px;\" onChange=\"onChangeSelectedPG();\"></select>\n");
			sb.append("\t</td>\n");
			sb.append("\t<td>\n");
			sb.append("\t\t<img src=\"../PLMProfile/images/buttonDialogUp.gif\" class=\"upPG\" height=\"22\" width=\"22\" onclick=\"onUpPGEdit();\"/><br>\n");
			sb.append("\t\t<img src=\"../PLMProfile/images/buttonDialogDown.gif\" class=\"downPG\" height=\"22\" width=\"22\" onclick=\"onDownPGEdit();\"/><br>\n");
			sb.append("\t\t<img src=\"../common/images/buttonDialogCancel.gif\" class=\"deletePG\" onclick=\"onDeletePGEdit();\"/><br>\n");
			sb.append("\t</td>\n");
			sb.append("</tr>\n");
			sb.append("<tr>\n");
			sb.append("\t<td>\n");
			sb.append("\t\t<input type=\"text\" id=\"updateTitlePG\" name=\"updateTitlePG\" style=\"width:200px;\" class=\"title\" onKeyPress=\"if (event.keyCode == 13) onUpdatePGEdit();\"/>\n");
			sb.append("\t</td>\n");
			sb.append("\t<td>\n");
			sb.append("\t\t<img src=\"../common/images/buttonDialogRefresh.gif\" class=\"updatePG\" onclick=\"onUpdatePGEdit();\"/>\n");
			sb.append("\t</td>\n");
			sb.append("</tr>\n");
			sb.append("</table>\n");
			sb.append("<input id=\"listPG\" name=\"listPG\" type=\"hidden\"/>");
			sb.append("<input id=\"commentPG\" name=\"commentPG\" type=\"text\" size=\"60\" style=\"border-width : 0px; background-color: transparent; color:red;\" readonly>\n");
			sb.append("<br><i>"+warning+"</i>\n");
			
			
			sb.append("<SCRIPT type='text/javascript'>\n");
			// instantiationList
			sb.append("var id = 0;\n");
			sb.append("var instanciatePG = [];\n");
			sb.append("function mainPGEdit(){\n");
			
			for (int i = 0; i < listPG.size(); i++) {
				if(profile != null){
					ArrayList PGName = profile.getProfileCheckInstanceByProcessingGroup(context,listPG.get(i).getPgId(context));
					if (PGName != null) {
						if (PGName.size() > 0) {
							sb.append("\taddDataPGEdit('");
							sb.append(listPG.get(i).getTitle(context));
							sb.append("', '");
							sb.append(listPG.get(i).getPgId(context));
							sb.append("');\n");
							sb.append("\tinstanciatePG.push('"+listPG.get(i).getPgId(context)+"');\n");
						}else{
							sb.append("\taddDataPGEdit('");
							sb.append(listPG.get(i).getTitle(context));
							sb.append("', '");
							sb.append(listPG.get(i).getPgId(context));
							sb.append("');\n");
						}
					}else{
						sb.append("\taddDataPGEdit('");
						sb.append(listPG.get(i).getTitle(context));
						sb.append("', '");
						sb.append(listPG.get(i).getPgId(context));
						sb.append("');\n");
					}
				}else{
					sb.append("\taddDataPGEdit('");
					sb.append(listPG.get(i).getTitle(context));
					sb.append("', '");
					sb.append(listPG.get(i).getPgId(context));
					sb.append("');\n");
				}
			}

			sb.append("onChangeSelectedPG();");
			sb.append("}\n");

			sb.append("$(\"document\").ready(mainPGEdit);\n");
			sb.append("</SCRIPT>\n");
		}

		return sb.toString();

	}
	
	@ProgramCallable
	public String getFilter(Context context, String[] args) throws Exception{

		if (null == args || args.length < 1) {
			return null;
		}

		StringBuilder			sb = new StringBuilder();
		String					language = context.getSession().getLanguage();
		String					instanceName = "";
		String					mode = "view";
		String					stringListVariables = "";
		MapList 				r = new MapList();
		String 					filterOID = "";

		String 					errorNoFilter = EnoviaResourceBundle.getProperty(context, ProfileConstants.resourcesFile, new Locale(language), "emxProfile.Filter.ErrorNoFilter");

		String objectId;
		try {
			
			HashMap programMap = (HashMap) JPO.unpackArgs(args);
			HashMap paramMap = (HashMap) programMap.get("paramMap");
			objectId = (String) paramMap.get("objectId");

			HashMap requestMap = (HashMap) programMap.get("requestMap");
			mode = (String) requestMap.get("mode");
			if (mode != null) {
				if (!mode.equals("edit"))
					mode = "view";
			}else{
				mode = "view";
			}

			// get the check variables and the filters attached to the check instance
			if ((null != objectId) && !objectId.isEmpty()) {
				PLMProfileCheckInstance instance = PLMProfileCheckInstance.getInstance(context, objectId);
				if (instance != null) {
					instanceName = instance.getName(context);
					String checkId = instance.getPLMCheckId(context);
					if ((null != checkId) && !checkId.isEmpty()) {
						stringListVariables = ProfileUtils.parseVariable(new PLMCheck(context, checkId).getVariables(context));
						r = instance.getAttachedFilters(context);
					}
				}
			}
							
		}catch(ProfileException e) {
			return RaiseError(e);
		}

		String variable = EnoviaResourceBundle.getProperty(context, ProfileConstants.resourcesFile, new Locale(language), "emxProfile.Filter.Variable");
		String rulecheck = EnoviaResourceBundle.getProperty(context, ProfileConstants.resourcesFile, new Locale(language), "emxProfile.Filter.Specific");
		// Create HTML Table
		if(mode.equals("view")){
			sb.append("\t<table id=\"FiltrageView\">\n");
			sb.append("\t<thead>\n");
			sb.append("\t<tr>\n");
			sb.append("\t<td style=\"text-align:center;height:50px;\"><b>" + variable +"</b></td>\n");
			sb.append("\t<td style=\"width:30px;\"></td>\n");
			sb.append("\t<td style=\"width:225px;text-align:center;\"><b>" +rulecheck+ "</b></td>\n");
			sb.append("\t</tr>\n");
			sb.append("\t</thead>\n");
			String filterViewVariables = "";
			String[] listVariables = stringListVariables.isEmpty() ? new String[0] : stringListVariables.split(";");
			ArrayList<String> listAttributes = new ArrayList<String>();
			sb.append("\t<tbody>\n");
			
			String variableView = "";
			for(int i = 0; i < listVariables.length; i++){
				PLMFilteringCheck filter = null;
				variableView = listVariables[i].split(":")[1];
				
				if(!variableView.equalsIgnoreCase("boolean") && !listAttributes.contains(variableView)){
					listAttributes.add(variableView);
					for(int k = 0; k < r.size(); k++){
						String filterId = (String)((Map)r.get(k)).get("id");
						String attribute = PLMFilteringCheck.getInstance(context, filterId).getVariables(context)[0];
						if(variableView.equals(attribute)){
							filter= PLMFilteringCheck.getInstance(context, filterId);
						}						
					}
					sb.append("\t<tr id=\"filtrageview"+i+"\" class=\"tab\" style=\"height:24px\">\n");
					sb.append("\t<td id=\"variablenameview"+i+"\" name=\"variablenameview"+i+"\" style=\"color:#ffffff;text-align:center;height:15px;outline:1px solid #468DC6;background:-webkit-linear-gradient(top, #7db9e8 0%,#2b88d9 50%,#207cca 51%,#4fa0e2 100%);\">"+variableView+"</td>\n");
					sb.append("\t<td><img src=\"../common/images/lifecycleHorizontalArrowW38.gif\" class=\"addFilter\"/></td>\n");
					sb.append("\t<td style=\"color:#ffffff;text-align:center;height:9px;background:#42a2da;-webkit-border-radius:3px;\">");
					if(null == filter){
						sb.append(errorNoFilter);
					}
					else{
						sb.append("\t<div id=\"filterdivview"+i+"\" name=\"filterdivview"+i+"\">"+filter.getName((context))+"</div>");		
					}
					sb.append("\t</td>\n");
					sb.append("\t</tr>\n");
				
				}
			}
			sb.append("\t</tbody>\n");
			sb.append("\t</table>\n");
		}else{
			if(null == stringListVariables || stringListVariables.isEmpty()){
				sb.append(errorNoFilter);
			}else{
				sb.append("\t<table id=\"FiltrageEdit\">\n");
				sb.append("\t<thead>\n");
				sb.append("\t<tr>\n");
				sb.append("\t<td style=\"text-align:center;height:50px;\"><b>"+variable+"</b></td>\n");
				sb.append("\t<td style=\"width:30px;\"></td>\n");
				sb.append("\t<td style=\"width:225px;text-align:center;\"><b>"+rulecheck+"</b></td>\n");
				sb.append("\t</tr>\n");
				sb.append("\t</thead>\n");
				sb.append("\t</table>\n");

				sb.append("<SCRIPT type='text/javascript'>\n");
				sb.append("var attributesList = [];\n");
				String[] listVariables = stringListVariables.split(";");
				
				for(int i = 0; i < listVariables.length; i++){
					String[] typeVariable = listVariables[i].split(":");
					sb.append("if(attributesList.indexOf('"+typeVariable[1]+"') == -1)");
					sb.append("\tattributesList.push('"+typeVariable[1]+"');\n");
				}

				sb.append("var checkName = '"+ instanceName +"';\n");

				// addLineAttributes()
				sb.append("var nbline = 0;\n");
				
				sb.append("function addLineAttributes(){\n");
				String filterName = "";
				String variableList = "";
				for(int i = 0; i < listVariables.length; i++){
					filterName = "";
					filterOID = "";
					String value = "";
					variableList = listVariables[i].split(":")[1];
					for(int k = 0; k < r.size(); k++){
						String filterId = (String)((Map)r.get(k)).get("id");
						String value2 = PLMFilteringCheck.getInstance(context, filterId).getVariables(context)[1];
						if(value2.equalsIgnoreCase(variableList)){
							PLMFilteringCheck filter =  PLMFilteringCheck.getInstance(context, filterId);
							filterName = filter.getName(context);
							filterOID = filter.getId(context);
						}
					}					
					sb.append("\t\tvar html"+i+" = '<tr id=\"filtrage"+i+"\" class=\"tab\" style=\"height:24px\">'\n");
					sb.append("\t\t+\t\t'<td id=\"variablename"+i+"\" name=\"variablename"+i+"\" style=\"color:#ffffff;text-align:center;height:15px;background:#42a2da;-webkit-border-radius:3px;\">"+variableList+"</td>'\n");
					sb.append("\t\t+\t\t'<td>'+addConnexion("+i+")+'</td>'\n");
					sb.append("\t\t+\t\t'<td style=\"text-align:center;\">'+addFilter("+i+", '"+variableList+"', '" +filterName+ "', '"+filterOID+"')+'</td>'\n");
					sb.append("\t\t+ '<td></td></tr>';\n");
					sb.append("\t\t$('#FiltrageEdit').append(html"+i+");\n");
				}
				sb.append("}\n");

				// addFilter(idline, value, filterName, filterOID)
				sb.append("function addFilter(idline, value, filterName, filterOID){\n");
				sb.append("\tvar url =" +
						"'../common/emxIndentedTable.jsp?submitLabel=emxProfile.Button.Submit&suiteKey=PLMProfile&header=emxProfile.Toolbar.Filter&inputvariable='"
						+ "+value+'&inputname=filter'"
						+ "+idline+'&inputvalue=filtervalue'"
						+ "+idline+'&inputOID=filterOID'"
						+ "+idline+'"
						+ "&showTabHeader=false&header=&mode=view&program=emxProfileCheck:getFilterRoot&expandProgram=emxProfileCheck:getFilterChildren&selection=single&table=QCCFilterList&submitURL=../PLMProfile/emxProfileFilterChooser.jsp&customize=false&PrinterFriendly=false&Export=false&expandLevelFilter=false&findMxLink=false&objectCompare=false&showPageURLIcon=false&rowGrouping=true&multiColumnSort=false&massUpdate=false&showClipboard=false&showRMB=true&displayView=details&editLink=false&triggerValidation=false';");

				sb.append("\treturn '<div id=\"filterdiv'+idline+'\" name=\"filterdiv'+idline+'\"><input id=\"filter'+idline+'\" name=\"filter'+idline+'\" value=\"'+filterName+'\" type=\"text\" style=\"width:150px;height:18px;\" class=\"value\" disabled=\"disabled\"/>"
										   + "<input id=\"filtervalue'+idline+'\" name=\"filtervalue'+idline+'\" value=\"'+filterName+'\" type=\"hidden\"/>"
										   + "<input id=\"filterOID'+idline+'\" name=\"filterOID'+idline+'\" value=\"'+filterOID+'\" type=\"hidden\"/>"
											  + "<input type=\"button\" value=\"...\" onclick=\"window.open(\\''+url+'\\',\\'\\',\\'height=400,width=400\\');\"/>" +
											    " <img src=\"../common/images/buttonDialogCancel.gif\" class=\"cancelFilter\" onclick=\"onremovefilter('+idline+');\"></div>';\n");
				sb.append("}\n");


				// addGlobalFilter
				sb.append("function addGlobalFilter(idline){\n");
				sb.append("\treturn '<div id=\"addglobalfilterdiv'"
							+"+idline+'\" name=\"addglobalfilterdiv'"
							+"+idline+'\"><img src=\"../common/images/buttonDialogAdd.gif\" class=\"addFilter\" onclick=\"onaddglobalfilter('"
							+"+idline+');\"/> Add a filter</div>"
							+"<div id=\"globalfilterdiv'+idline+'\" name=\"globalfilterdiv'+idline+'\">"
							+"<input id=\"globalfilter'+idline+'\" name=\"globalfilter'+idline+'\" type=\"text\" style=\"width:150px;height:18px;\" class=\"value\" disabled=\"disabled\"/>"
							+"<input id=\"globalfiltervalue'+idline+'\" name=\"globalfiltervalue'+idline+'\" type=\"hidden\"/>"
							+"<input id=\"globalfilterOID'+idline+'\" name=\"globalfilterOID'+idline+'\" type=\"hidden\"/>"
							+"<input type=\"button\" value=\"...\" onclick=\"window.open(\"../common/emxIndentedTable.jsp?"
							+"objectId="+objectId
							+"&header=Filters&inputname=globalfilter'+idline+'"
							+"&inputvalue=globalfiltervalue'+idline+'"
							+"&inputOID=globalfilterOID'+idline+'"
							+"&showTabHeader=false"
							+"&header=&mode=view"
							+"&program=emxProfileBase:getAllFiltersList"
							+"&selection=single"
							+"&table=QCCFilterList"
							+"&submitURL=../PLMProfile/emxProfileGlobalFilterChooser.jsp"
							+"&customize=false&PrinterFriendly=false&Export=false&expandLevelFilter=false&findMxLink=false&objectCompare=false&showPageURLIcon=false&rowGrouping=true&multiColumnSort=false&massUpdate=false&showClipboard=false&showRMB=true&displayView=details&editLink=false&triggerValidation=false"
							+"\",\"\",\"height=400,width=400\");\"/> <img src=\"../common/images/buttonDialogCancel.gif\" class=\"cancelFilter\" onclick=\"onremoveglobalfilter('+idline+');\"></div>';\n");
				sb.append("}\n");

				// addConnexion(idline)
				sb.append("function addConnexion(idline){\n");
				sb.append("\treturn '<img src=\"../common/images/lifecycleHorizontalArrowW38.gif\" class=\"addFilter\"/>';\n");
				sb.append("}\n");

				// onaddfilter(idline, idattribute)
				sb.append("function onaddfilter(idline,idattribute){\n");
				sb.append("\t$('#filterdiv'+idline).show();\n");
				sb.append("\t$('#addfilterdiv'+idline).hide();\n");
				sb.append("}\n");

				// onremovefilter(idline)
				sb.append("function onremovefilter(idline){\n");
				sb.append("\t$('#filter'+idline).val('');\n");
				sb.append("\t$('#filtervalue'+idline).val('');\n");
				sb.append("\t$('#filterOID'+idline).val('');\n");
				sb.append("}\n");

				// onaddglobalfilter(idline, idattribute)
				sb.append("function onaddglobalfilter(idline,idattribute){\n");
				sb.append("\t$('#globalfilterdiv'+idline).show();\n");
				sb.append("\t$('#addglobalfilterdiv'+idline).hide();\n");
				sb.append("}\n");
				
				

				// onremoveglobalfilter(idline)
				sb.append("function onremoveglobalfilter(idline){\n");
				sb.append("\t$('#globalfilterdiv'+idline).hide();\n");
				sb.append("\t$('#addglobalfilterdiv'+idline).show();\n");
				sb.append("}\n");

				// initUIFilter()
				sb.append("function initUIFilter(){\n");
				sb.append("\tfor(var i = 0; i < nbline; i++){\n");
				sb.append("\t\t$('#globalfilterdiv'+i).hide();\n");
				sb.append("\t}\n");
				sb.append("}\n");

				// main
				sb.append("\taddLineAttributes();\n");

				sb.append("\tinitUIFilter();\n");


				sb.append("</SCRIPT>\n");



			}
		}

		return sb.toString();

	}

}
