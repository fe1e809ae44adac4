import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.PLMCheck;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.PLMProfileCheckInstance;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.ProfileConstants;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.ProfileUtils;
import com.dassault_systemes.knowledge_itfs.IKweDictionary;
import com.dassault_systemes.knowledge_itfs.IKweList;
import com.dassault_systemes.knowledge_itfs.IKweType;
import com.dassault_systemes.knowledge_itfs.IKweUnit;
import com.dassault_systemes.knowledge_itfs.KweInterfacesServices;
import com.dassault_systemes.parameter_interfaces.IPlmParameter;
import com.dassault_systemes.parameter_interfaces.IPlmParameterDisplay;
import com.dassault_systemes.parameter_interfaces.PLMParamUnsupportedException;
import com.dassault_systemes.parameter_interfaces.PLMParm_RangeStatus;
import com.matrixone.apps.domain.DomainObject;
import com.matrixone.apps.domain.util.EnoviaResourceBundle;
import com.matrixone.apps.framework.ui.ProgramCallable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.StringList;

public class emxProfileBase_mxJPO
{
	/****************************************************************************************
	 * HTML display Parameters base on attribute type and Authorized values of a PLM Check
	 * 
	 * @return the HTML of the parameters table (view or edit mode)
	 ****************************************************************************************/
	@ProgramCallable
	public String displayParameter(Context context, String[] args) {
	    StringBuilder sb = new StringBuilder();
	    List<IPlmParameter> listParam = new ArrayList<IPlmParameter>();
	    try {
	        HashMap<?, ?> programMap = (HashMap<?, ?>) JPO.unpackArgs(args);
	        HashMap<?, ?> requestMap = (HashMap<?, ?>) programMap.get("requestMap");
	        String objectId = (String) requestMap.get("objectId");
	        String mode = (String) requestMap.get("mode");
	        String checkName = "";
	        if (mode == null || !mode.equals("edit")) {
	            mode = "view";
	        }
	        String language = context.getSession().getLanguage();
	
	        if (null != objectId && !objectId.isEmpty()) {
	            String type = ProfileUtils.getType(context, objectId);
	
	            if (ProfileUtils.isAnObjectId(objectId)) {
	                if (ProfileUtils.isTypeKindOf(context, type, "PLMProfileCheckInstance")) {
	                    PLMProfileCheckInstance checkInstance = PLMProfileCheckInstance.getInstance(context, objectId);
	                    PLMCheck plmCheck = new PLMCheck(context, checkInstance.getPLMCheckId(context));
	                    checkName = plmCheck.getName(context);
	                    listParam = checkInstance.getParameters(context);
	                } else if (ProfileUtils.isTypeKindOf(context, type, "PLMCheck")) {
	                    PLMCheck plmCheck = new PLMCheck(context, objectId);
	                    checkName = plmCheck.getName(context);
	                    listParam = plmCheck.getParameters(context);
	                }
	            }
	        }
	
	        if (listParam.size() == 0) {
	            sb.append(EnoviaResourceBundle.getProperty(context, ProfileConstants.resourcesFile,
	                new Locale(language), "emxProfile.Warning.NoParameter"));
	        } else {
	            if (mode.equals("view")) {
	                // TABLE view begin
	                sb.append("<table id=\"RangeWeightView\">\n");
	                sb.append("<thead>\n");
	                sb.append("<tr>\n");
	                sb.append("<td style=\"text-align:center;min-width:150px;\"><b>" + EnoviaResourceBundle
	                    .getProperty(context, ProfileConstants.resourcesFile, new Locale(language),
	                        "emxProfile.Parameter.Name")
	                    + "</b></td>\n");
	                sb.append("<td style=\"text-align:center;min-width:125px;\"><b>" + EnoviaResourceBundle
	                    .getProperty(context, ProfileConstants.resourcesFile, new Locale(language),
	                        "emxProfile.Parameter.Value")
	                    + "</b></td>\n");
	                sb.append("<td style=\"text-align:center;min-width:75px;\"><b>" + EnoviaResourceBundle
	                    .getProperty(context, ProfileConstants.resourcesFile, new Locale(language),
	                        "emxProfile.Parameter.Unit")
	                    + "</b></td>\n");
	                sb.append("<td style=\"text-align:center;min-width:125px;\"><b>" + EnoviaResourceBundle
	                    .getProperty(context, ProfileConstants.resourcesFile, new Locale(language),
	                        "emxProfile.Parameter.ValueMin")
	                    + "</b></td>\n");
	                sb.append("<td style=\"text-align:center;min-width:125px;\"><b>" + EnoviaResourceBundle
	                    .getProperty(context, ProfileConstants.resourcesFile, new Locale(language),
	                        "emxProfile.Parameter.ValueMax")
	                    + "</b></td>\n");
	                sb.append("</tr>\n");
	                sb.append("</thead>\n");
	
	                // Body
	                sb.append("<tbody>\n");
	                for (int i = 0; i < listParam.size(); i++) {
	                    IPlmParameter param = listParam.get(i);
	                    IPlmParameterDisplay paramDisplay = (IPlmParameterDisplay) param;
	                    String nameParam = "", value = "", valueMin = "", valueMax = "", valueSet = "";
	
	                    if (null != param) {
	                        IPlmParameter.PLMParm_ValuationType paramType = param.getValuationType(context);
	                        
	                        if (paramType != IPlmParameter.PLMParm_ValuationType.NONE) {
	                            nameParam = param.getTitle(context);
	                            IKweType paramDimension = param.getDimension(context);
	                            String unitName = paramDimension.getNLSName(context);
	
	                            try {
	                                if (paramDisplay.getMinStatus(context) != PLMParm_RangeStatus.UNDEFINED) {
	                                    valueMin = String.valueOf(paramDisplay.getMinValueForDisplay(context));
	                                }
	                                if (paramDisplay.getMaxStatus(context) != PLMParm_RangeStatus.UNDEFINED) {
	                                    valueMax = String.valueOf(paramDisplay.getMaxValueForDisplay(context));
	                                }
	                            } catch (PLMParamUnsupportedException ex) {
	                                // nothing
	                            }
	
	                            if (paramType == IPlmParameter.PLMParm_ValuationType.SIMPLE && paramDisplay.isValueSet(context)) {
	                                value = paramDisplay.getValueForDisplay(context).asString();
	                            }
	
	                            IKweUnit unit = paramDisplay.getDisplayUnit(context);
	                            
	                            if (unit != null) {
	                                valueSet = unit.getSymbol();
	                            }
	
	                            IKweDictionary dico = KweInterfacesServices.getKweDictionary();
	                            IKweList valueList = null;
	                            IKweList valueListAttr = null;
	                            try {
	                                if (paramType == IPlmParameter.PLMParm_ValuationType.SIMPLE) {
	                                    paramDisplay.getAuthorizedValuesForDisplay(context);
	                                } else if (paramType == IPlmParameter.PLMParm_ValuationType.MULTI) {
	                                    DomainObject paramDomainObject = DomainObject.newInstance(context,
	                                            param.getId(context));
	
	                                    if (paramDomainObject.getAttributes(context,
	                                            new StringList("IPLMMultiChoiceListAttribute")).size() > 0) {
	                                        valueListAttr = paramDisplay.getMultiValuesForDisplay(context);
	                                    } else {
	                                        valueList = paramDisplay.getMultiValuesForDisplay(context);
	                                    }
	                                } else {
	                                    IKweType kweTypeList = dico.findType(context, "List");
	                                    valueList = (IKweList) kweTypeList.createValue(context, null).instanceValue();
	                                }
	                            } catch (PLMParamUnsupportedException ex) {
	                                IKweType kweTypeList = dico.findType(context, "List");
	                                valueList = (IKweList) kweTypeList.createValue(context, null).instanceValue();

	                            }
	
	                            sb.append("<tr>\n");
	                            sb.append(
	                                "<td style=\"text-align:center;padding: 15px;\">" + encodeHtml(nameParam) + " (" + encodeHtml(unitName) + ")</td>\n");
	
	                            // Value
	                            if (paramDimension.isaKindOf("BooleanParameter")) {
	                                sb.append("<td style=\"text-align:center;\"><select disabled>");
	                                sb.append("<option style=\"width:90px;height:18px;\" value=\"" + encodeHtml(value) + "\">"
	                                    + encodeHtml(value) + "</option>\n");
	                                sb.append("</select></td>");
	                            } else if (paramType == IPlmParameter.PLMParm_ValuationType.MULTI) {
	                                if (valueList != null) {
	                                    if (valueList.GetSize() != 0) {
	                                        sb.append(
	                                            "<td style=\"text-align:center;\"><select size=\"4\" style=\"width: 14em\" disabled>");
	                                        for (int j = 1; j <= valueList.GetSize(); j++) {
	                                            sb.append("<option value=\"" + encodeHtml(valueList.GetItem(j)) + "\">"
	                                                + encodeHtml(valueList.GetItem(j)) + "</option>\n");
	                                        }
	                                        sb.append("</select></td>");
	                                    }
	                                } else {
	                                    if (valueListAttr != null && valueListAttr.GetSize() != 0) {
	                                        sb.append("<td style=\"padding: 15px;\">");
	                                        for (int k = 1; k <= valueListAttr.GetSize(); k++) {
	                                            sb.append(
	                                                "<input type=\"checkbox\" id=\"cbmultiplechoice" + k + "\" name=\"cbmultiplechoice"
	                                                    + k + "\" disabled>");
	                                            sb.append(encodeHtml(valueListAttr.GetItem(k)));
	                                            sb.append("<br>");
	                                        }
	                                        sb.append("</td>");
	                                    }
	                                }
	                            } else {
	                                sb.append(
	                                    "<td style=\"text-align:center;\"><input style=\"width:90px;height:18px;\" value=\""
	                                        + encodeHtml(value) + "\" disabled/></td>\n");
	                            }
	
	                            // Unit
	                            if (valueSet != null && !valueSet.equals("")) {
	                                sb.append("<td style=\"text-align:center;\"><select disabled>");
	                                sb.append("<option style=\"width:90px;height:18px;\" value=\"" + encodeHtml(valueSet) + "\">"
	                                    + encodeHtml(valueSet) + "</option>\n");
	                                sb.append("</select></td>");
	                            } else {
	                                sb.append("<td style=\"text-align:center;\">-</td>\n");
	                            }
	
	                            // ValueMin
	                            if (valueMin != null && !valueMin.equals("")) {
	                                sb.append("<td style=\"text-align:center;\" disabled>" + valueMin + "</td>\n");
	                            } else {
	                                sb.append("<td style=\"text-align:center;\">-</td>\n");
	                            }
	
	                            // ValueMax
	                            if (valueMax != null && !valueMax.equals("")) {
	                                sb.append("<td style=\"text-align:center;\" disabled>" + valueMax + "</td>\n");
	                            } else {
	                                sb.append("<td style=\"text-align:center;\">-</td>\n");
	                            }
	                            sb.append("</tr>\n");
	                        }
	                    }
	                }
	                sb.append("</tbody>\n");
	                sb.append("</table>\n");
	
	            } else {
	////////////////////////// EDIT ///////////////////////////////////
	
	                // TABLE edit
	                sb.append("<table id=\"RangeWeightView\">\n");
	                sb.append("<thead>\n");
	                sb.append("<tr>\n");
	                sb.append("<td style=\"text-align:center;min-width:150px;\"><b>" + EnoviaResourceBundle
	                    .getProperty(context, ProfileConstants.resourcesFile, new Locale(language),
	                        "emxProfile.Parameter.Name")
	                    + "</b></td>\n");
	                sb.append("<td style=\"text-align:center;min-width:125px;\"><b>" + EnoviaResourceBundle
	                    .getProperty(context, ProfileConstants.resourcesFile, new Locale(language),
	                        "emxProfile.Parameter.Value")
	                    + "</b></td>\n");
	                sb.append("<td style=\"text-align:center;min-width:75px;\"><b>" + EnoviaResourceBundle
	                    .getProperty(context, ProfileConstants.resourcesFile, new Locale(language),
	                        "emxProfile.Parameter.Unit")
	                    + "</b></td>\n");
	                sb.append("<td style=\"text-align:center;min-width:125px;\"><b>" + EnoviaResourceBundle
	                    .getProperty(context, ProfileConstants.resourcesFile, new Locale(language),
	                        "emxProfile.Parameter.ValueMin")
	                    + "</b></td>\n");
	                sb.append("<td style=\"text-align:center;min-width:125px;\"><b>" + EnoviaResourceBundle
	                    .getProperty(context, ProfileConstants.resourcesFile, new Locale(language),
	                        "emxProfile.Parameter.ValueMax")
	                    + "</b></td>\n");
	                sb.append("</tr>\n");
	                sb.append("</thead>\n");
	
	                // Body
	                sb.append("<tbody>\n");
	                for (int i = 0; i < listParam.size(); i++) {
	                    IPlmParameter param = listParam.get(i);
	                    IPlmParameterDisplay paramDisplay = (IPlmParameterDisplay) param;
	                    IPlmParameter.PLMParm_ValuationType paramType = param.getValuationType(context);
	
	                    if (paramType != IPlmParameter.PLMParm_ValuationType.NONE) {
	                        String nameParam = param.getTitle(context);
	                        String nameParamTrad = EnoviaResourceBundle.getProperty(context, ProfileConstants.nlsFile,
	                            new Locale(language), checkName + "." + nameParam + ".Title");
	                        if (nameParamTrad.equals(checkName + "." + nameParam + ".Title"))// Get the base title
	                            nameParamTrad = nameParam;
	                        IKweType paramDimension = param.getDimension(context);
	                        String unitName = paramDimension.getNLSName(context);
	                        String valueMin = "", valueMax = "", valueSet = "";
	
	                        try {
	                            if (paramDisplay.getMinStatus(context) != PLMParm_RangeStatus.UNDEFINED) {
	                                valueMin = String.valueOf(paramDisplay.getMinValueForDisplay(context));
	                            }
	                            if (paramDisplay.getMaxStatus(context) != PLMParm_RangeStatus.UNDEFINED) {
	                                valueMax = String.valueOf(paramDisplay.getMaxValueForDisplay(context));
	                            }
	                        } catch (PLMParamUnsupportedException ex) {
	                            // nothing
	                        }
	
	                        String value = "";
	                        IKweUnit unit = paramDisplay.getDisplayUnit(context);
	                        if (unit != null) {
	                            valueSet = unit.getSymbol();
	                        }
	
	                        IKweDictionary dico = KweInterfacesServices.getKweDictionary();
	                        IKweList valueList = null;
	                        IKweList authValue = null;
	                        IKweList valueListAttr = null;
	                        try {
	                            // On boolean has a list where value is "TRUE" or "FALSE"
	                            if (!paramDimension.isaKindOf("BooleanParameter")) {
	                                if (paramType == IPlmParameter.PLMParm_ValuationType.SIMPLE) {
	                                    authValue = paramDisplay.getAuthorizedValuesForDisplay(context);
	                                } else if (paramType == IPlmParameter.PLMParm_ValuationType.MULTI) {
	                                    DomainObject paramDomainObject = DomainObject.newInstance(context,
	                                            param.getId(context));
	
	                                    if (paramDomainObject.getAttributes(context,
	                                            new StringList("IPLMMultiChoiceListAttribute")).size() > 0) {
	                                        valueListAttr = paramDisplay.getMultiValuesForDisplay(context);
	                                    } else {
	                                        valueList = paramDisplay.getMultiValuesForDisplay(context);
	                                    }
	                                } else {
	                                    IKweType kweTypeList = dico.findType(context, "List");
	                                    valueList = (IKweList) kweTypeList.createValue(context, null).instanceValue();
	                                }
	                            }
	                        } catch (PLMParamUnsupportedException ex) {
	                            IKweType kweTypeList = dico.findType(context, "List");
	                            valueList = (IKweList) kweTypeList.createValue(context, null).instanceValue();
	                            RaiseError(ex);
	                        }
	
	                        sb.append("<tr style=\"margin:5px;padding: 15px;\">\n");
	                        sb.append(
	                            "<td style=\"text-align:center;padding: 15px;\">" + encodeHtml(nameParamTrad) + " (" + encodeHtml(unitName) + ")</td>\n");
	
	                        // Value
	                        if (paramDimension.isaKindOf("BooleanParameter")) { // If param is a boolean --> value is an
	                                                                             // combo box with "TRUE" or "FALSE"
	                            String boolValue = paramDisplay.getValueForDisplay(context).asString();
	                            sb.append(
	                                "<td style=\"padding: 15px;\"><select style=\"width: 125px\" id=\"paramvalue" + i + "\" name=\"paramvalue"
	                                    + i + "\">");
	                            sb.append("<option value=\"TRUE\"");
	                            if (boolValue.equalsIgnoreCase("TRUE"))
	                                sb.append(" selected=\"selected\">TRUE</option>\n");
	                            else
	                                sb.append(">TRUE</option>\n");
	                            sb.append("<option value=\"FALSE\"");
	                            if (boolValue.equalsIgnoreCase("FALSE"))
	                                sb.append(" selected=\"selected\">FALSE</option>\n");
	                            else
	                                sb.append(">FALSE</option>\n");
	                            sb.append("</select></td>");
	                        } else if (paramType == IPlmParameter.PLMParm_ValuationType.MULTI) {
	                            if (valueList != null) {
	                                String multiValue = "";
	                                sb.append("<td style=\"padding: 15px;\"><input type=\"text\" style=\"width: 99px\" id=\"addmultivalue" + i + "\" name=\"addmultivalue" + i + "\">");
	                                sb.append("<img src=\"../common/images/buttonDialogAdd.gif\" onclick=\"onClickMultiValueAdd(" + i + ",'" + paramDimension.toString() +  "')\"><br>");
	
	                                sb.append("<select size=\"4\" id=\"selectmultivalue" + i + "\" name=\"selectmultivalue" + i + "\""
	                                    + " style=\"width: 125px\" onChange=\"onChangeSelectedMultiValue(" + i + ")\">");
	
	                                if (valueList.GetSize() != 0) {
	                                    for (int k = 1; k <= valueList.GetSize(); k++) {
	                                        sb.append("<option value=\"" + encodeHtml(valueList.GetItem(k)) + "\">"
	                                            + encodeHtml(valueList.GetItem(k)) + "</option>\n");
	                                        if (multiValue.equals(""))
	                                            multiValue += k - 1 + ":" + valueList.GetItem(k);
	                                        else
	                                            multiValue += ";" + (k - 1) + ":" + valueList.GetItem(k);
	
	                                    }
	                                }
	                            sb.append("</select><br>");
	                            sb.append("<input type=\"text\" id=\"updatemultivalue" + i + "\" style=\"width: 77px\" name=\"updatemultivalue" + i + "\">");
	                            sb.append("<img src=\"../common/images/buttonDialogRefresh.gif\" onclick=\"onClickMultiValueUpdate(" + i + ",'" + paramDimension.toString() + "')\">");
	                            sb.append("<img src=\"../common/images/buttonDialogCancel.gif\" onclick=\"onClickMultiValueDelete(" + i + ")\">");
	
	                            sb.append("<input type=\"hidden\" id=\"parammultivalue" + i + "\" name=\"parammultivalue" + i + "\" value=\"" + encodeHtml(multiValue) + "\"></td>");
	
	                            } else {
	                                if (valueListAttr != null && valueListAttr.GetSize() != 0) {
	                                    DomainObject paramDomainObject = DomainObject.newInstance(context,
	                                            param.getId(context));
	                                    StringList attrValList = paramDomainObject.getAttributeValues(context,
	                                            "IPLMMultiChoiceListAttribute").getValueList();
	
	                                    String multiValue = "";
	                                    sb.append("<td style=\"padding: 15px;\">");
	                                    for (int k = 1; k <= valueListAttr.GetSize(); k++) {
	                                        String nameAttrValue = valueListAttr.GetItem(k).asString();
	                                        String nameAttrValueTrad = EnoviaResourceBundle.getProperty(context,
	                                            ProfileConstants.nlsFile, new Locale(language),
	                                            checkName + "." + nameParam + "." + nameAttrValue + ".Title");
	                                        if (nameAttrValueTrad.equals(checkName + "." + nameParam + "." + nameAttrValue + ".Title"))// Get the base title
	                                            nameAttrValueTrad = nameAttrValue;
	
	                                        if (attrValList.contains(nameAttrValueTrad)) {
	                                            sb.append("<input type=\"checkbox\" id=\"cbmultiplechoice" + i + k
	                                                + "\" name=\"cbmultiplechoice" + i + k + "\"" + " onclick=\"onClickMultipleChoiceAdd("
	                                                + i + "," + valueListAttr.GetSize() + ")\"" + " value=\"" + encodeHtml(nameAttrValueTrad)
	                                                + "\" checked>");
	                                            if (multiValue.equals(""))
	                                                multiValue += k - 1 + ":" + nameAttrValueTrad;
	                                            else
	                                                multiValue += ";" + (k - 1) + ":" + nameAttrValueTrad;
	                                        } else {
	                                            sb.append("<input type=\"checkbox\" id=\"cbmultiplechoice" + i + k
	                                                + "\" name=\"cbmultiplechoice" + i + k + "\"" + " onclick=\"onClickMultipleChoiceAdd("
	                                                + i + "," + valueListAttr.GetSize() + ")\"" + "value=\"" + encodeHtml(nameAttrValueTrad)
	                                                + "\" >");
	                                        }
	                                        sb.append(encodeHtml(nameAttrValueTrad));
	                                        sb.append("<br>");
	                                    }
	                                    sb.append("<input type=\"hidden\" id=\"parammultiplechoicevalue" + i
	                                        + "\" name=\"parammultiplechoicevalue" + i + "\" value=\"" + encodeHtml(multiValue) + "\"></td>");
	                                }
	                            }
	                        } else if (paramType == IPlmParameter.PLMParm_ValuationType.SIMPLE) {
	                            if (authValue != null && authValue.GetSize() != 0) {
	                                sb.append("<td style=\"padding: 15px;\"><select id=\"selectauthvalues" + i
	                                    + "\" style=\"width: 125px\" name=\"selectauthvalues" + i + "\"  onchange=\"onChangeAuthValue(" + i + ")\">");
	                                for (int k = 1; k <= authValue.GetSize(); k++) {
	                                    String nameAuthValue = authValue.GetItem(k).asString();
	                                    String nameAuthValueTrad = EnoviaResourceBundle.getProperty(context,
	                                        ProfileConstants.nlsFile, new Locale(language),
	                                        checkName + "." + nameParam + "." + nameAuthValue + ".Title");
	                                    if (nameAuthValueTrad
	                                        .equals(checkName + "." + nameParam + "." + nameAuthValue + ".Title"))// Get the base title
	                                        nameAuthValueTrad = nameAuthValue;
	
	                                    if (paramDisplay.getValueForDisplay(context).asString().equalsIgnoreCase(authValue.GetItem(k).asString()))
	                                        sb.append("<option value=\"" + encodeHtml(authValue.GetItem(k).asString()) + "\" selected=\"selected\">"
	                                            + encodeHtml(nameAuthValueTrad) + "</option>\n");
	                                    else
	                                        sb.append("<option value=\"" + encodeHtml(authValue.GetItem(k).asString()) + "\">"
	                                            + encodeHtml(nameAuthValueTrad) + "</option>\n");
	                                }
	                                sb.append("</select>");
	                                sb.append("<input type=\"hidden\" id=\"paramvalue" + i + "\" name=\"paramvalue" + i + "\" value=\"" +
	                                    encodeHtml(paramDisplay.getValueForDisplay(context).asString()) + "\"></td>");
	                            } else { // Or an input if there is not authorized values
	                                if (paramType == IPlmParameter.PLMParm_ValuationType.SIMPLE) {
	                                    if (paramDisplay.isValueSet(context)) {
	                                        value = paramDisplay.getValueForDisplay(context).asString();
	                                    }
	                                }
	                                sb.append("<td style=\"padding: 15px;\"><input id=\"paramvalue" + i + "\" name=\"paramvalue" + i
	                                    + "\" style=\"width:125px;height:25px;\" value=\"" + encodeHtml(value) + "\"  onkeyup=\"onChangeActionParamValue(" + i + ",'" + paramDimension.toString() + "','" + paramType + "')\"/></td>\n");
	                            }
	                        }
	
	                        // Unit
	                        if (valueSet != null && !valueSet.equals("")) {
	                            sb.append("<td style=\"text-align:center;padding: 15px;\"><select id=\"paramunit" + i + "\" name=\"paramunit" + i
	                                + "\" onchange=\"onChangeParameterUnit(" + i + ")\" disabled>");
	
	                            sb.append("<option id=\"selectUnits0\" name=\"selectUnits0\" value=\"");
	                            sb.append(encodeHtml(valueSet));
	                            sb.append("\" selected=\"selected\">");
	                            sb.append(encodeHtml(unit.getNLSName(context)));
	                            sb.append("</option>");
	
	                            sb.append("</select></td>");
	
	
	                            sb.append("<input id=\"exParamUnit" + i + "\" name=\"exParamUnit" + i + "\" value=\"" + encodeHtml(valueSet)
	                                + "\" hidden=\"hidden\">\n");
	                        } else {
	                            sb.append("<td style=\"text-align:center;padding: 15px;\">-</td>\n");
	                        }
	
	                        // ValueMin
	                        if (valueMin != null && !valueMin.equals("")) {
	                            sb.append("<td style=\"text-align:center;padding: 15px;\"><input id=\"parammin" + i + "\" name=\"parammin" + i
	                                + "\" style=\"width:90px;height:18px;\" value=\"" + valueMin + "\"  disabled/></td>\n");
	                        } else {
	                            sb.append("<td style=\"text-align:center;padding: 15px;\">-</td>\n");
	                        }
	
	                        // ValueMax
	                        if (valueMax != null && !valueMax.equals("")) {
	                            sb.append("<td style=\"text-align:center;padding: 15px;\"><input id=\"parammax" + i + "\" name=\"parammax" + i
	                                + "\" style=\"width:90px;height:18px;\" value=\"" + valueMax + "\"  disabled/></td>\n");
	                        } else {
	                            sb.append("<td style=\"text-align:center;padding: 15px;\">-</td>\n");
	                        }
	                        sb.append("</tr>\n");
	                    }
	                }
	                sb.append("</tbody>\n");
	                sb.append("</table>\n");
	                sb.append(
	                    "<input id=\"commentEditParam\" name=\"commentEditParam\" type=\"text\" size=\"60\" style=\"border-width : 0px; background-color: transparent; color:red;\" readonly>\n");
	
	                // Get trad
	                String minError = EnoviaResourceBundle.getProperty(context, ProfileConstants.resourcesFile,
	                    new Locale(language), "emxProfile.Parameter.ErrorMin");
	                String maxError = EnoviaResourceBundle.getProperty(context, ProfileConstants.resourcesFile,
	                    new Locale(language), "emxProfile.Parameter.ErrorMax");
	                String numberError = EnoviaResourceBundle.getProperty(context, ProfileConstants.resourcesFile,
	                    new Locale(language), "emxProfile.Parameter.ErrorNumber");
	
	                // Script
	                sb.append("<SCRIPT type='text/javascript'>\n");
	
	                // Change Value when authorized value
	                sb.append("function onChangeAuthValue(idparam){\n");
	                sb.append("\t$('#paramvalue'+idparam).val($('#selectauthvalues'+idparam+' option:selected').text());\n");
	                sb.append("}\n");
	
	                // When value is change
	                sb.append(
	                    "function onChangeActionParamValue(idparam,type,valuationtype){\n");
	                sb.append("\t$('#commentEditParam').val('');\n");
	                sb.append("\tif(type != 'BooleanParameter' && type != 'StringParameter'){\n");
	                sb.append("\t\tif(valuationtype === '" + IPlmParameter.PLMParm_ValuationType.MULTI + "'){\n");
	                sb.append("\t\t\tvar list = $('#parammultivalue'+idparam).val();\n");
	                sb.append("\t\t\tvar elements = list.split(\";\"), i = 0;\n");
	                sb.append("\t\t\tfor(i = 0; i < elements.length; i++){\n");
	                sb.append("\t\t\t\tvar element = elements[i].split(\":\");\n");
	                sb.append("\t\t\t\tif(isNaN(parseFloat(element[1]))){\n");
	                sb.append("\t\t\t\t\t$('#commentEditParam').val('" + numberError + "');\n");
	                sb.append("\t\t\t\t}\n");
	                sb.append("\t\t\t}\n");
	                sb.append("\t\t}else if(valuationtype === '" + IPlmParameter.PLMParm_ValuationType.SIMPLE + "'){\n");
	                sb.append("\t\t\tif(isNaN(parseFloat($('#paramvalue'+idparam).val()))){\n");
	                sb.append("\t\t\t\t$('#commentEditParam').val('" + numberError + "');\n");
	                sb.append("\t\t\t}\n");
	                sb.append("\t\t}\n");
	                sb.append("\t}\n");
	                sb.append("\tvar parammin = $('#parammin'+idparam).val();\n");
	                sb.append("\tvar parammax = $('#parammax'+idparam).val();\n");
	                sb.append("\tif(parammin != ''){\n");
	                sb.append("\t\tif(parseInt(parammin) > parseInt($('#paramvalue'+idparam).val())){\n");
	                sb.append("\t\t\t$('#commentEditParam').val('" + minError + "');\n");
	                sb.append("\t\t}\n");
	                sb.append("\t}\n");
	                sb.append("\tif(parammax != ''){\n");
	                sb.append("\t\tif(parseInt(parammax) < parseInt($('#paramvalue'+idparam).val())){\n");
	                sb.append("\t\t\t$('#commentEditParam').val('" + maxError + "');\n");
	                sb.append("\t\t}\n");
	                sb.append("\t}\n");
	                sb.append("}\n");
	
	                // When Selected Multi value is change
	                sb.append("function onChangeSelectedMultiValue(idmultivalue){\n");
	                sb.append("\t$('#updatemultivalue'+idmultivalue).val($('#selectmultivalue'+idmultivalue+' option:selected').text());\n");
	                sb.append("\tonClickMultiValueRefresh(idmultivalue);\n");
	                sb.append("}\n");
	
	                // On click multiple choice
	                sb.append("function onClickMultipleChoiceAdd(idparam,sizelist){\n");
	                sb.append("\tvar i = 0, value = '';\n");
	                sb.append("\tfor(i = 1; i <= sizelist; i++){\n");
	                sb.append("\t\tif($('#cbmultiplechoice'+idparam+i)[0].checked)\n");
	                sb.append("\t\t\tvalue = value + i + ':' + $('#cbmultiplechoice'+idparam+i).val() + ';';\n");
	                sb.append("\t}\n");
	                sb.append("\tvalue = value.substr(0, value.length -1);");
	                sb.append("\t$('#parammultiplechoicevalue'+idparam).val(value);\n");
	                sb.append("\tonClickMultiValueRefresh(idparam);\n");
	                sb.append("}\n");
	
	                // Action on Multi value Add button
	                sb.append("function onClickMultiValueAdd(idmultivalue,type){\n");
	                sb.append("\t$('#commentEditParam').val('');\n");
	                sb.append("\tvar title = $('#addmultivalue'+idmultivalue).val(), bool = true;\n");
	                sb.append("\tif(title != \"\"){\n");
	                sb.append("\t\tif(type != 'StringParameter' && type != 'BooleanParameter'){\n");
	                sb.append("\t\t\tif(isNaN(parseInt(title))){\n");
	                sb.append("\t\t\t\t$('#commentEditParam').val('" + numberError + "');\n");
	                sb.append("\t\t\t}else{\n");
	                sb.append("\t\t\t\t$('#selectmultivalue'+idmultivalue).append(new Option(title, title, true, true));\n");
	                sb.append("\t\t\t\t$('#addmultivalue'+idmultivalue).val('');\n");
	                sb.append("\t\t\t}\n");
	                sb.append("\t\t}else{\n");
	                sb.append("\t\t\t$('#selectmultivalue'+idmultivalue).append(new Option(title, title, true, true));\n");
	                sb.append("\t\t\t$('#addmultivalue'+idmultivalue).val('');\n");
	                sb.append("\t\t}\n");
	                sb.append("\t}\n");
	                sb.append("\tonChangeSelectedMultiValue(idmultivalue);\n");
	                sb.append("\tonClickMultiValueRefresh(idmultivalue);\n");
	                sb.append("}\n");
	
	                // Action on Multi value Update button
	                sb.append("function onClickMultiValueUpdate(idmultivalue,type){\n");
	                sb.append("\t$('#commentEditParam').val('');\n");
	                sb.append("\tif(type != 'StringParameter' && type != 'BooleanParameter'){\n");
	                sb.append("\t\tif(isNaN(parseInt($('#updatemultivalue'+idmultivalue).val()))){\n");
	                sb.append("\t\t\t$('#commentEditParam').val('" + numberError + "');\n");
	                sb.append("\t\t}else{\n");
	                sb.append(
	                    "\t\t\t$('#selectmultivalue'+idmultivalue+' option:selected').text($('#updatemultivalue'+idmultivalue).val());\n");
	                sb.append(
	                    "\t\t\t$('#selectmultivalue'+idmultivalue+' option:selected').val($('#updatemultivalue'+idmultivalue).val());\n");
	                sb.append("\t\t}\n");
	                sb.append("\t}else{\n");
	                sb.append("\t\t$('#selectmultivalue'+idmultivalue+' option:selected').text($('#updatemultivalue'+idmultivalue).val());\n");
	                sb.append("\t\t$('#selectmultivalue'+idmultivalue+' option:selected').val($('#updatemultivalue'+idmultivalue).val());\n");
	                sb.append("\t}\n");
	                sb.append("\tonClickMultiValueRefresh(idmultivalue);\n");
	                sb.append("}\n");
	
	                // Action on Multi value Delete button
	                sb.append("function onClickMultiValueDelete(idmultivalue){\n");
	                sb.append("\tvar del = $('#selectmultivalue'+idmultivalue+' option:selected').prevAll().size();\n");
	                sb.append("\tvar val = $('#selectmultivalue'+idmultivalue+' option:selected').val();\n");
	                sb.append("\t$('#selectmultivalue'+idmultivalue+' option:selected').remove();\n");
	                sb.append("\t$('#selectmultivalue'+idmultivalue).val($('#selectmultivalue'+idmultivalue+' option:first').val());\n");
	                sb.append(
	                    "\t$('#updatemultivalue'+idmultivalue).val($('#selectmultivalue'+idmultivalue+' option:first').text());\n");
	                sb.append("\tonClickMultiValueRefresh(idmultivalue);\n");
	                sb.append("}\n");
	
	                // Action on Multi Value when add, update or delete button is pressed, it will refresh multi value
	                sb.append("function onClickMultiValueRefresh(idmultivalue){\n");
	                sb.append("\tvar values = '';\n");
	                sb.append("\t$(\"#selectmultivalue\"+idmultivalue+\">option\").each(function(index) {\n");
	                sb.append("\t\tif(values == ''){\n");
	                sb.append("\t\t\tvalues = index + ':' + $(this).val();\n");
	                sb.append("\t\t}\n");
	                sb.append("\t\telse{\n");
	                sb.append("\t\t\tvalues = values + ';' + index + ':' + $(this).val();\n");
	                sb.append("\t\t}\n");
	                sb.append("\t});\n");
	                sb.append("\t$('#parammultivalue'+idmultivalue).val(values);\n");
	                sb.append("}\n");
	
	                // $(main) //Call function Edit Parameter
	                sb.append("function mainParameterEdit(){\n");
	                for (int i = 0; i < listParam.size(); i++) {
	                    IPlmParameter param = listParam.get(i);
	                    IPlmParameter.PLMParm_ValuationType paramType = param.getValuationType(context);
	                    IKweType paramDimension = param.getDimension(context);
	                    sb.append("onChangeActionParamValue(" + i + ",'" + paramDimension.toString() + "','" + paramType + "');\n");
	                }
	                sb.append("}\n");
	
	                sb.append("$(\"document\").ready(mainParameterEdit);\n");
	
	                sb.append("</SCRIPT>\n");
	            }
	        }
	    } catch (Exception e) {
	        e.printStackTrace();
	        RaiseError(e);
	    }
	
	    return sb.toString();
	}

	private static String encodeHtml(Object input) {
	    String text = String.valueOf(input);
	    StringBuilder out = new StringBuilder(text.length());
	    for (int c = 0; c < text.length(); c++) {
	        char ch = text.charAt(c);
	        switch (ch) {
	            case '&': out.append("&amp;"); break;
	            case '<': out.append("&lt;"); break;
	            case '>': out.append("&gt;"); break;
	            case '"': out.append("&quot;"); break;
	            case '\'': out.append("&#39;"); break;
	            default: out.append(ch);
	        }
	    }
	    return out.toString();
	}
	
}
