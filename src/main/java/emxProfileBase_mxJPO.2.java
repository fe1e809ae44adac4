import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.PLMProcessingGroup;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.PLMProfile;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.PLMProfileCheckInstance;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.ProfileConstants;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.ProfileException;
import com.matrixone.apps.domain.util.EnoviaResourceBundle;
import com.matrixone.apps.framework.ui.PostProcessCallable;
import com.matrixone.apps.framework.ui.ProgramCallable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import matrix.db.Context;
import matrix.db.JPO;

public class emxProfileBase_mxJPO {

    @PostProcessCallable
    public Object updateCheck(Context ctx, String[] args) throws Exception {
        if (args == null || args.length < 1)
            return null;

        HashMap map = new HashMap<Object, Object>();
        String error = "";
        try {
            HashMap argsMap = (HashMap) JPO.unpackArgs(args);
            HashMap paramMap = ((HashMap) argsMap.get("paramMap"));
            String id = (String) paramMap.get("objectId");
            if (null != id && !id.isEmpty()) {
                PLMProfileCheckInstance instance = PLMProfileCheckInstance.getInstance(ctx, id);
                if (instance == null)
                    return map;
                String profileId = instance.getProfile(ctx);
                if (null == profileId || profileId.isEmpty())
                    return map;
                PLMProfile profile = PLMProfile.openProfile(ctx, profileId);
                if (!profile.isOpen())
                    return map;

                error = setParam(ctx, args);
                if(null == error || error.isEmpty())
                		setFilters(ctx, args);

                if (error.length() > 0) {
                    map.put("Action", "STOP");
                    map.put("Message", error);
                } else {
                    map.put("Action", "CONTINUE");
                    map.put("Message", "");
                }
            }
        } catch (Exception ex) {
            RaiseError(ex);
        }
        return map;
    }

    @PostProcessCallable
    public Object updateProfile(Context ctx, String[] args) throws Exception {
        if (args == null || args.length < 1)
            return null;

        HashMap map = new HashMap<Object, Object>();
        String error = "";
        try {
            HashMap argsMap = (HashMap) JPO.unpackArgs(args);
            HashMap paramMap = ((HashMap) argsMap.get("paramMap"));
            String id = (String) paramMap.get("objectId");
            if (null != id && !id.isEmpty()) {
                PLMProfile profile = PLMProfile.openProfile(ctx, id);
                if (profile != null && profile.isOpen()) {

                    error = setProfile(ctx, args);
                    if (null == error) {
                        error = setPG(ctx, args);
                    }

                    if (null == setAssessmentValidation(ctx, args)) {

                        if (!setConfig(ctx, args)) {
                            String error_rw = setRangeWeight(ctx, args);
                            String error_vw = setValueWeight(ctx, args);
                            error = error_rw + error_vw;
                        } else {
                            profile.getWeightManager(ctx).restoreDefaultWeight(ctx);
                        }
                    } else {
                        error += setAssessmentValidation(ctx, args);
                    }
                }

                if (error != null && error.length() > 0) {
                    map.put("Action", "STOP");
                    map.put("Message", error);
                } else {
                    map.put("Action", "CONTINUE");
                    map.put("Message", "");
                }
            }
        } catch (Exception ex) {
            RaiseError(ex);
        }
        return map;
    }

    @PostProcessCallable
    public Object updateCheckInstance(Context ctx, String[] args) throws Exception {
        if (args == null || args.length < 1)
            return null;

        HashMap map = new HashMap<Object, Object>();
        String error = "";
        try {
            HashMap argsMap = (HashMap) JPO.unpackArgs(args);
            HashMap paramMap = ((HashMap) argsMap.get("paramMap"));
            String id = (String) paramMap.get("objectId");
            if (null != id && !id.isEmpty()) {
                PLMProcessingGroup cid = PLMProcessingGroup.getInstance(ctx, id);
                if (null != cid) {
                    error = setPrecondition(ctx, args);
                    if (error != null && error.length() > 0) {
                        map.put("Action", "STOP");
                        map.put("Message", error);
                    } else {
                        map.put("Action", "CONTINUE");
                        map.put("Message", "");
                    }
                }
            }
        } catch (Exception ex) {
            RaiseError(ex);
        }
        return map;
    }

    @PostProcessCallable
    public Object updateConditions(Context ctx, String[] args) throws Exception {
        if (args == null || args.length < 1)
            return null;

        HashMap map = new HashMap<Object, Object>();
        String error = "";
        try {
            HashMap argsMap = (HashMap) JPO.unpackArgs(args);
            HashMap paramMap = ((HashMap) argsMap.get("paramMap"));
            String id = (String) paramMap.get("objectId");
            if (null != id && !id.isEmpty()) {
                PLMProcessingGroup cid = PLMProcessingGroup.getInstance(ctx, id);
                if (null != cid) {
                    error = setPrecondition(ctx, args);
                    error += setStopCondition(ctx, args);
                    if (error != null && error.length() > 0) {
                        map.put("Action", "STOP");
                        map.put("Message", error);
                    } else {
                        map.put("Action", "CONTINUE");
                        map.put("Message", "");
                    }
                }
            }
        } catch (Exception ex) {
            RaiseError(ex);
        }
        return map;
    }

    @ProgramCallable
    public String getModelAssessment(Context ctx, String[] args) throws Exception {
        if (args == null || args.length < 1)
            return null;

        StringBuilder sb = new StringBuilder();
        String language = ctx.getSession().getLanguage();
        String maxWeightMessage = EnoviaResourceBundle.getProperty(ctx, ProfileConstants.resourcesFile, new Locale(language), "emxProfile.ModelAssessment.MaxWeight");
        String sumUpMessage = EnoviaResourceBundle.getProperty(ctx, ProfileConstants.resourcesFile, new Locale(language), "emxProfile.ModelAssessment.SumUp");
        String percentageMessage = EnoviaResourceBundle.getProperty(ctx, ProfileConstants.resourcesFile, new Locale(language), "emxProfile.ModelAssessment.Percentage");
        String modeAction = "view";
        String modelAssessment = "";

        try {
            HashMap argsMap = (HashMap) JPO.unpackArgs(args);
            HashMap paramMap = ((HashMap) argsMap.get("paramMap"));
            HashMap requestMap = ((HashMap) argsMap.get("requestMap"));
            String profileId = (String) paramMap.get("objectId");

            String mode = (String) requestMap.get("mode");
            if (mode == null || !mode.equalsIgnoreCase("edit"))
                modeAction = "view";
            else
                modeAction = mode;
            if (null != profileId && !profileId.isEmpty()) {
                PLMProfile profile = PLMProfile.openProfile(ctx, profileId);
                if (profile.isOpen()) {
                    modelAssessment = profile.getWeightManager(ctx).getModelAssessment(ctx);
                }
            }
        } catch (ProfileException ex) {
            return RaiseError(ex);
        }

        if (modeAction.equalsIgnoreCase("view")) {
            if (modelAssessment.equals("Maximum violated weight")) {
                sb.append(maxWeightMessage);
            } else {
                if (modelAssessment.equals("Sum of violated weights")) {
                    sb.append(sumUpMessage);
                } else {
                    sb.append(percentageMessage);
                }
            }
        } else {
            sb.append("	<select id=\"modelAssessment\" style=\"width:122px;\" onchange=\"onChangeActionModeChoice()\">\n");

            if (modelAssessment.equals("Maximum violated weight")) {
                sb.append("		<option value=\"Maximum violated weight\" selected=\"selected\">" + maxWeightMessage + "</option>\n");
            } else {
                sb.append("		<option value=\"Maximum violated weight\">" + maxWeightMessage + "</option>\n");
            }
            if (modelAssessment.equals("Sum of violated weights")) {
                sb.append("		<option value=\"Sum of violated weights\" selected=\"selected\">" + sumUpMessage + "</option>\n");
            } else {
                sb.append("		<option value=\"Sum of violated weights\">" + sumUpMessage + "</option>\n");
            }
            if (modelAssessment.equals("Express as percentage")) {
                sb.append("		<option value=\"Express as percentage\" selected=\"selected\">" + percentageMessage + "</option>\n");
            } else {
                sb.append("		<option value=\"Express as percentage\">" + percentageMessage + "</option>\n");
            }
            sb.append("	</select>\n");
            sb.append("	<input id=\"modelAssementChoice\" name=\"modelAssementChoice\" type=\"hidden\"/>\n");
            sb.append("<SCRIPT type='text/javascript'>\n");
            sb.append("function mainModelAssessment(){\n");
            sb.append("	onChangeActionModeChoice();\n");
            sb.append("}\n");
            sb.append("$(\"document\").ready(mainModelAssessment);\n");
            sb.append("</SCRIPT>\n");

        }
        return sb.toString();
    }

    @ProgramCallable
    public String getAssessmentValidation(Context ctx, String[] args) throws Exception {
        if (args == null || args.length < 1)
            return null;

        StringBuilder sb = new StringBuilder();
        String modeAction = "view";
        String assessmentValidation = "";
        String validationValue = "";
        String language = ctx.getSession().getLanguage();
        String labelValidationValue = EnoviaResourceBundle.getProperty(ctx, ProfileConstants.resourcesFile, new Locale(language), "emxProfile.Weight.Validation");

        try {
            HashMap argsMap = (HashMap) JPO.unpackArgs(args);
            HashMap paramMap = ((HashMap) argsMap.get("paramMap"));
            HashMap requestMap = ((HashMap) argsMap.get("requestMap"));

            String profileId = (String) paramMap.get("objectId");

            String mode = (String) requestMap.get("mode");
            if (mode == null || !mode.equalsIgnoreCase("edit"))
                modeAction = "view";
            else
                modeAction = mode;

            if (null != profileId && !profileId.isEmpty()) {
                PLMProfile profile = PLMProfile.openProfile(ctx, profileId);
                if (profile.isOpen()) {
                    assessmentValidation = profile.getValidationType(ctx);
                    validationValue = profile.getValueValidation(ctx);
                }
            }
        } catch (ProfileException ex) {
            return RaiseError(ex);
        }

        if (modeAction.equalsIgnoreCase("view")) {
            if (assessmentValidation.equals("Automatic")) {
                sb.append(assessmentValidation + "<br>" + labelValidationValue + encodeHtml(validationValue));
            } else {
                sb.append(assessmentValidation);
            }
        } else {
            sb.append("	<select id=\"assessmentValidation\" style=\"width:122px;\" onchange=\"onChangeActionValidationChoice()\"></select>\n");
            sb.append("	<br><br>\n");
            sb.append("	<div id=\"validationLabel\" name=\"validationLabel\">" + labelValidationValue + "<input id=\"validationMin\" value=\"" + encodeHtml(validationValue) + "\" name=\"validationMin\" onkeyup=\"onKeyUpValidationValue()\" type=\"text\" style=\"width:50px;\"/></div>\n");
            sb.append("	<div id=\"validationLabelp\" name=\"validationLabelp\">" + labelValidationValue + "<input id=\"validationMinp\" value=\"" + encodeHtml(validationValue) + "\" name=\"validationMinp\" onkeyup=\"onKeyUpValidationValue()\" type=\"text\" style=\"width:50px;\"/>%</div>\n");
            sb.append("	<input id=\"assementValidationChoice\" name=\"assementValidationChoice\" type=\"hidden\"/>\n");
            sb.append("	<input id=\"commentValidationValue\" name=\"commentValidationValue\" type=\"text\" size=\"60\" style=\"border-width : 0px; background-color: transparent; color:red;\" readonly>\n");
            sb.append("<SCRIPT type='text/javascript'>\n");
            sb.append("var assessmentValidationSelect=document.getElementById('assessmentValidation');\n");
            int i = -1;
            for (Iterator<String> iterator = ((ArrayList<String>) (ArrayList) PLMProfile.getValidationTypes()).iterator(); iterator.hasNext();) {
                i++;
                String v = iterator.next();
                sb.append("assessmentValidationSelect.add(new Option('" + v + "', '" + v + "'));\n");
                if (assessmentValidation.equals(v)) {
                    sb.append("assessmentValidationSelect.selectedIndex=" + i + ";\n");
                }
            }

            sb.append("function mainAssessmentValidation(){\n");
            sb.append("$('#validationMin').attr('hidden', 'hidden');\n");
            sb.append("$('#validationLabel').attr('hidden', 'hidden');\n");
            sb.append("$('#validationMinp').attr('hidden', 'hidden');\n");
            sb.append("$('#validationLabelp').attr('hidden', 'hidden');\n");
            sb.append("	onChangeActionValidationChoice();\n");
            sb.append("}\n");
            sb.append("$(\"document\").ready(mainAssessmentValidation);\n");
            sb.append("</SCRIPT>\n");

        }
        return sb.toString();
    }

    private static String encodeHtml(String s) {
        if (s == null)
            return s;
        StringBuilder out = new StringBuilder(s.length());
        for (int k = 0; k < s.length(); k++) {
            char c = s.charAt(k);
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&#39;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }

    @ProgramCallable
    public String getConfig(Context ctx, String[] args) throws Exception {
        if (args == null || args.length < 1)
            return null;

        StringBuilder sb = new StringBuilder();
        String language = ctx.getSession().getLanguage();
        String labelDefaultValue = EnoviaResourceBundle.getProperty(ctx, ProfileConstants.resourcesFile, new Locale(language), "emxProfile.Weight.defaultValue");
        String defaultValue = "false";
        String modeAction = "view";
        try {
            HashMap argsMap = (HashMap) JPO.unpackArgs(args);
            HashMap paramMap = ((HashMap) argsMap.get("paramMap"));
            HashMap requestMap = ((HashMap) argsMap.get("requestMap"));

            String profileId = (String) paramMap.get("objectId");
            String mode = (String) requestMap.get("mode");
            if (mode == null || !mode.equalsIgnoreCase("edit"))
                modeAction = "view";
            else
                modeAction = mode;
            if (null != profileId && !profileId.isEmpty()) {
                PLMProfile profile = PLMProfile.openProfile(ctx, profileId);
                if (profile.isOpen()) {
                    defaultValue = Boolean.toString(profile.getWeightManager(ctx).useDefaultValue(ctx));
                }
            }

        } catch (ProfileException ex) {
            return RaiseError(ex);
        }

        sb.append(labelDefaultValue + " : " + "\n");

        if (modeAction.equals("view")) {
            sb.append(defaultValue + "\n");
        } else {
            sb.append("	<select id=\"configDefaultValue\" style=\"width:122px;\" onchange=\"setDefaultValue()\">");
            if (defaultValue.equals("true")) {
                sb.append("		<option value=\"yes\" selected=\"selected\">yes</option>");
                sb.append("		<option value=\"no\">no</option>");
            } else {
                sb.append("		<option value=\"yes\">yes</option>");
                sb.append("		<option value=\"no\" selected=\"selected\">no</option>");
            }
            sb.append("	</select>\n");
            sb.append("	<br>\n");
            sb.append("	<input id=\"configDefaultValueChoice\" name=\"configDefaultValueChoice\" type=\"hidden\"/>\n");
        }
        if (modeAction.equalsIgnoreCase("view")) {
            sb.append("<SCRIPT type='text/javascript'>\n");
            sb.append("function mainConfigW(){\n");
            sb.append("	setDefaultValue();\n");
            sb.append("	setSortWeight();\n");
            sb.append("}\n");
            sb.append("$(\"document\").ready(mainConfigW);\n");
            sb.append("</SCRIPT>\n");
        }
        return sb.toString();
    }
}
