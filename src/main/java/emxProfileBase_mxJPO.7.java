import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.AttrRangeWeight;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.AttrValueWeight;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.PLMPreCondCheck;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.PLMProcessingGroup;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.PLMProfile;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.ProfileConstants;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.ProfileUtils;
import com.dassault_systemes.knowledge_itfs.IKweUnit;
import com.dassault_systemes.parameter_interfaces.IPlmParameter;
import com.dassault_systemes.parameter_interfaces.IPlmParameterDisplay;
import com.dassault_systemes.parameter_interfaces.ParameterInterfacesServices;
import com.matrixone.apps.domain.DomainObject;
import com.matrixone.apps.domain.util.EnoviaResourceBundle;
import com.matrixone.apps.domain.util.FrameworkException;
import com.matrixone.apps.framework.ui.PostProcessCallable;
import com.matrixone.apps.framework.ui.ProgramCallable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import matrix.db.Context;
import matrix.db.JPO;

/**
 *  
 *  This class holds functions used by the
 *  PLM Profile applet (PLMProfileXXX types).
 *
 */
public class emxProfileBase_mxJPO {

    /**
     * This is the effective function that sets the precondition attached to a processing group.
     * Any precondition already attached is detached first.
     *
     */
    @PostProcessCallable
    private String setPrecondition(Context context, String[] args) {
        String result = "";
        try {
            if (args == null || args.length < 1) {
                return null;
            }
            HashMap inputMap = (HashMap) JPO.unpackArgs(args);
            HashMap paramMap = (HashMap) inputMap.get("paramMap");

            String objectId = (String) paramMap.get("objectId");
            if (null != objectId && !objectId.isEmpty()) {

                PLMProcessingGroup myPG = PLMProcessingGroup.getInstance(context, objectId);

                if (myPG != null) {
                    //detach oldprecondition if exist
                    myPG.detachPrecondition(context);

                    //set a new one;
                    String oid = (String) paramMap.get("precondOID");
                    if (null != oid && !oid.isEmpty()) {
                        if (ProfileUtils.isTypeKindOf(context, ProfileUtils.getType(context, oid), ProfileConstants.Type.PLMPreCondCheck)) {
                            PLMPreCondCheck p = PLMPreCondCheck.getInstance(context, oid);
                            myPG.attachPrecondition(context, p);
                        }
                    }
                }
            }
        } catch (Exception e) {
            result = RaiseError(e);
        }
        return result;
    }

    /**
     * This is the effective function that sets the stop condition attached to a processing group.
     * The input parameter compare sub function.
     *
     */
    @PostProcessCallable
    private String setStopCondition(Context context, String[] args) {
        String result = "";
        try {
            if (args == null || args.length < 1) {
                return null;
            }
            HashMap inputMap = (HashMap) JPO.unpackArgs(args);
            HashMap requestMap = (HashMap) inputMap.get("requestMap");
            String comment = (String) requestMap.get("commentstopcondqualitycompare");
            if (comment != null && !comment.isEmpty()) {
                result = comment;
            } else {
            	createStopCondition(context, args);
            }
        } catch (Exception e) {
            return RaiseError(e);
        }
        if (result != null && !result.isEmpty()) {
            String language = context.getSession().getLanguage();
            String errorString = EnoviaResourceBundle.getProperty(context, ProfileConstants.resourcesFile, new Locale(language), "emxProfile.StopCondition.Error");
            result = errorString + result;
        }
        return result;
    }

    /**
     * List the Weight attached to value ranges.
     *
     */
    @ProgramCallable
    public String displayRangeWeight(Context context, String[] args) {

        StringBuilder stbRange = new StringBuilder();

        ArrayList<AttrRangeWeight> r = new ArrayList<AttrRangeWeight>();
        try {
            if (args == null || args.length < 1) {
                return null;
            }
            HashMap inputMap = (HashMap) JPO.unpackArgs(args);
            HashMap paramMap = (HashMap) inputMap.get("paramMap");

            String objectId = (String) paramMap.get("objectId");
            try {
                if (null != objectId && !objectId.isEmpty()) {
                    PLMProfile ProfileObject = PLMProfile.openProfile(context, objectId);
                    if (ProfileObject.isOpen()) {

                        r = ProfileObject.getWeightManager(context).getRangeWeight(context);

                    }
                }
            } catch (FrameworkException e) {
                RaiseError(e);
            }
        } catch (Exception e) {
            RaiseError(e);
        }

        stbRange.append("<table id=\"RangeWeight\">");
        stbRange.append("<thead>");
        stbRange.append("<tr>");
        stbRange.append("<td style=\"text-align:center;\"><b>Min</b></td>");
        stbRange.append("<td style=\"text-align:center;\"><b>Max</b></td>");
        stbRange.append("<td style=\"text-align:center;\"><b>Label</b></td>");
        stbRange.append("<td style=\"text-align:center;\"><b>Icone</b></td>");
        stbRange.append("</tr>");
        stbRange.append("</thead>");
        stbRange.append("<tbody>");

        for (int i = 0; i < r.size(); i++) {

            stbRange.append("<tr id=\"rangeid").append(i).append("\" class=\"tab\" style=\"height:24px\">");

            stbRange.append("<td>");
            stbRange.append("<input id=\"rangemin").append(i).append("\" name=\"rangemin").append(i).append("\" type=\"text\" style=\"width:30px;height:16px;\" class=\"rangemin\" value=\"").append(encodeHtml(r.get(i).getMin())).append("\" disabled=\"disabled\"/>"); //min
            stbRange.append("</td>");

            stbRange.append("<td>");
            stbRange.append("<input id=\"rangemax").append(i).append("\" name=\"rangemax").append(i).append("\" type=\"text\" style=\"width:30px;height:16px;\" class=\"rangemax\" value=\"").append(encodeHtml(r.get(i).getMax())).append("\" disabled=\"disabled\"/>"); //max
            stbRange.append("</td>");

            stbRange.append("<td>");
            stbRange.append("<input id=\"rangelabel").append(i).append("\" name=\"rangelabel").append(i).append("\" type=\"text\" style=\"width:100px;height:16px;\" class=\"rangelabel\" value=\"").append(encodeHtml(r.get(i).getDesc())).append("\" disabled=\"disabled\"/>"); //desc
            stbRange.append("</td>");

            stbRange.append("<td>");
            String iconValue = r.get(i).getIcon();
            String iconName = "I_Object_" + iconValue;
            stbRange.append("<center><img src=\"../PLMProfile/images/" + encodeHtml(iconName) + ".png\" alt=\"" + encodeHtml(iconValue) + "\"height=\"22\" width=\"22\"></center>");
            stbRange.append("</td>");

            stbRange.append("</tr>");

        }

        stbRange.append("</tbody>");
        stbRange.append("</table>");

        return stbRange.toString();
    }

    /**
     * List the Weight attached to Values.
     *
     */
    @ProgramCallable
    public String displayValueWeight(Context context, String[] args) {

        /**
         * used to build dynamic list and table
         */
        StringBuilder stbValue = new StringBuilder();

        ArrayList<AttrValueWeight> v = new ArrayList<AttrValueWeight>();

        String language = context.getSession().getLanguage();
        String valueTitle = EnoviaResourceBundle.getProperty(context, ProfileConstants.resourcesFile, new Locale(language), "emxProfile.Weight.Value");
        String descTitle = EnoviaResourceBundle.getProperty(context, ProfileConstants.resourcesFile, new Locale(language), "emxProfile.Weight.Desc");

        try {
            if (args == null || args.length < 1) {
                return null;
            }
            HashMap inputMap = (HashMap) JPO.unpackArgs(args);
            HashMap paramMap = (HashMap) inputMap.get("paramMap");

            String objectId = (String) paramMap.get("objectId");

            try {

                if (null != objectId && !objectId.isEmpty()) {
                    PLMProfile ProfileObject = PLMProfile.openProfile(context, objectId);
                    if (ProfileObject.isOpen()) {
                        v = ProfileObject.getWeightManager(context).getValueWeight(context);
                    }
                }
            } catch (FrameworkException e) {
                RaiseError(e);
            }
        } catch (Exception e) {
            RaiseError(e);
        }

        stbValue.append("<table id=\"ValueWeight\">");
        stbValue.append("<thead>");
        stbValue.append("<tr>");
        stbValue.append("<td style=\"text-align:center;\"><b>").append(valueTitle).append("</b></td>");
        stbValue.append("<td style=\"text-align:center;\"><b>").append(descTitle).append("</b></td>");
        stbValue.append("</tr>");
        stbValue.append("</thead>");
        stbValue.append("<tbody>");
        for (int i = 0; i < v.size(); i++) {
            stbValue.append("<tr id=\"valueid").append(i).append("\" class=\"tab\" style=\"height:24px\">");
            stbValue.append("<td>");
            stbValue.append("<input id=\"value").append(i).append("\" name=\"value").append(i).append("\" type=\"text\" style=\"width:30px;height:16px;\" class=\"value\" value=\"").append(encodeHtml(v.get(i).getValue())).append("\" disabled=\"disabled\"/>");
            stbValue.append("</td>");
            stbValue.append("<td>");
            stbValue.append("<input id=\"valuedesc").append(i).append("\" name=\"valuedesc").append(i).append("\" type=\"text\" style=\"width:100px;height:16px;\" class=\"valuedesc\" value=\"").append(encodeHtml(v.get(i).getDesc())).append("\" disabled=\"disabled\"/>");
            stbValue.append("</td>");
            stbValue.append("</tr>");
        }
        stbValue.append("</tbody>");
        stbValue.append("</table>");
        return stbValue.toString();
    }

    /**
     * List attached processing group.
     *
     */
    @ProgramCallable
    public String displayPG(Context context, String[] args) {

        /**
         * used to build dynamic list and table
         */
        StringBuilder stbPG = new StringBuilder();

        ArrayList<PLMProcessingGroup> v = new ArrayList<PLMProcessingGroup>();

        String language = context.getSession().getLanguage();
        String valueTitle = EnoviaResourceBundle.getProperty(context, ProfileConstants.resourcesFile, new Locale(language), "emxPG.Common.Title");
        String descTitle = EnoviaResourceBundle.getProperty(context, ProfileConstants.resourcesFile, new Locale(language), "emxPG.Common.Int");

        try {
            if (args == null || args.length < 1) {
                return null;
            }
            HashMap inputMap = (HashMap) JPO.unpackArgs(args);
            HashMap paramMap = (HashMap) inputMap.get("paramMap");

            String objectId = (String) paramMap.get("objectId");

            try {

                if (null != objectId && !objectId.isEmpty()) {
                    PLMProfile ProfileObject = PLMProfile.openProfile(context, objectId);
                    if (ProfileObject.isOpen()) {
                        v = ProfileObject.getAllProcessingGroup(context);
                    }
                }
            } catch (FrameworkException e) {
                RaiseError(e);
            }
        } catch (Exception e) {
            RaiseError(e);
        }

        stbPG.append("<table id=\"PGWeight\">");
        stbPG.append("<thead>");
        stbPG.append("<tr>");
        stbPG.append("<td style=\"text-align:center;\"><b>").append(valueTitle).append("</b></td>");
        stbPG.append("<td style=\"text-align:center;\"><b>").append(descTitle).append("</b></td>");
        stbPG.append("</tr>");
        stbPG.append("</thead>");
        stbPG.append("<tbody>");

        try {
            for (int i = 0; i < v.size(); i++) {
                stbPG.append("<tr id=\"PGid").append(i).append("\" class=\"tab\" style=\"height:24px\">");

                stbPG.append("<td>");
                stbPG.append("<input id=\"PGvalue").append(i).append("\" name=\"PGvalue").append(i).append("\" type=\"text\" style=\"width:100px;height:16px;\" class=\"PGvalue\" value=\"").append(encodeHtml(v.get(i).getTitle(context))).append("\" disabled=\"disabled\"/>");
                stbPG.append("</td>");

                stbPG.append("<td>");
                stbPG.append("<input id=\"PGdesc").append(i).append("\" name=\"PGdesc").append(i).append("\" type=\"text\" style=\"width:30px;height:16px;\" class=\"PGdesc\" value=\"").append(encodeHtml(v.get(i).getPgId(context))).append("\" disabled=\"disabled\"/>");
                stbPG.append("</td>");

                stbPG.append("</tr>");

            }
        } catch (FrameworkException e) {
            RaiseError(e);
        }

        stbPG.append("</tbody>");
        stbPG.append("</table>");
        return stbPG.toString();
    }

    /**
     * Display a combobox with weight value list.
     *
     */
    @ProgramCallable
    public String displayComboboxWeight(Context context, String[] args) {

        /**
         * used to build dynamic list and table
         */
        StringBuilder stbCombo = new StringBuilder();

        ArrayList<AttrValueWeight> v = new ArrayList<AttrValueWeight>();
        try {
            if (args == null || args.length < 1) {
                return null;
            }
            HashMap inputMap = (HashMap) JPO.unpackArgs(args);
            HashMap paramMap = (HashMap) inputMap.get("paramMap");

            String objectId = (String) paramMap.get("objectId");

            try {

                if (null != objectId && !objectId.isEmpty()) {
                    PLMProfile ProfileObject = PLMProfile.openProfile(context, objectId);
                    if (ProfileObject.isOpen()) {
                        DomainObject d = DomainObject.newInstance(context, objectId);
                        for (Object line : d.getAttributeValues(context, ProfileConstants.Attributs.PLMProfile_weightValue.get()).getValueList()) {
                            v.add(new AttrValueWeight((String) line));
                        }

                        if (v != ProfileObject.getWeightManager(context).getValueWeight(context)) {
                            ProfileObject.getWeightManager(context).setValueWeight(context, v);
                        }

                        stbCombo.append("<select name=\"thelist\">");
                        for (int i = 0; i < v.size(); i++) {
                            stbCombo.append("<option value=\"");
                            stbCombo.append(encodeHtml(v.get(i).getValue()));
                            stbCombo.append("\">");
                            stbCombo.append(encodeHtml(v.get(i).getDesc()));
                            stbCombo.append(" (");
                            stbCombo.append(encodeHtml(v.get(i).getValue()));
                            stbCombo.append(")");
                            stbCombo.append("</option>");
                        }
                        stbCombo.append("</select>");
                    }
                }
            } catch (FrameworkException e) {
                RaiseError(e);
            }
        } catch (Exception e) {
            RaiseError(e);
        }
        return stbCombo.toString();
    }

    /*
     * 
     * Util for input parameter views management.
     *
     */

    /**
     * display min value of the input parameter.
     *
     */
    @ProgramCallable
    public String displayInputParamMin(Context context, String[] args) {

        StringBuilder stb = new StringBuilder();
        ParameterInterfacesServices.getPlmParameterUtilities();
        IPlmParameter p;
        try {
            HashMap inputMap = (HashMap) JPO.unpackArgs(args);
            HashMap paramMap = (HashMap) inputMap.get("requestMap");
            String objectId = (String) paramMap.get("objectId");
            p = ParameterInterfacesServices.getParameterById(context, objectId);
            IPlmParameterDisplay disp = (IPlmParameterDisplay) p;

            if (p != null) {
                String dimension = p.getDimension(context).getName();
                String unit = "";
                IKweUnit iu = disp.getDisplayUnit(context);
                if (null != iu) {
                    unit = iu.getSymbol();
                }

                stb.append("<input type=\"text\" style=\"width:75px;height:16px;text-align:right;\" value=\"");//begin input
                stb.append(encodeHtml(disp.getMinValueForDisplay(context)));//min value
                stb.append("\" id=\"parammin");//min parameter name
                stb.append(encodeHtml(p.getTitle(context)));//parameter name
                stb.append("\" name=\"parammin");//min parameter name
                stb.append(encodeHtml(p.getTitle(context)));//parameter name
                stb.append("\"disabled=\"disabled\"/>");//end input

                if (!unit.equals("")) {

                    stb.append("<input type=\"text\" style=\"width:75px;height:16px;text-align:right;\" value=\"");//begin input
                    stb.append(encodeHtml(unit));//unit
                    stb.append("\" id=\"paramminunit");//min parameter name
                    stb.append(encodeHtml(p.getTitle(context)));//parameter name
                    stb.append("\" name=\"paramminunit");//min parameter name
                    stb.append(encodeHtml(p.getTitle(context)));//parameter name
                    stb.append("\"disabled=\"disabled\"/>");//end input

                }

                if (!dimension.equals("")) {
                    stb.append("<input type=\"text\" style=\"width:75px;height:16px;text-align:right;\" value=\"");//begin input
                    stb.append(encodeHtml(dimension));//dimension

                    stb.append("\" id=\"parammintype");//min parameter name
                    stb.append(encodeHtml(p.getTitle(context)));//parameter name

                    stb.append("\" name=\"parammintype");//min parameter name
                    stb.append(encodeHtml(p.getTitle(context)));//parameter name

                    stb.append("\"disabled=\"disabled\"/>");//end input
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            RaiseError(e1);
        }
        return stb.toString();
    }

    /**
     * display max value of the input parameter.
     *
     */
    @ProgramCallable
    public String displayInputParamMax(Context context, String[] args) {

        StringBuilder stb = new StringBuilder();
        ParameterInterfacesServices.getPlmParameterUtilities();
        IPlmParameter p;
        try {
            HashMap inputMap = (HashMap) JPO.unpackArgs(args);
            HashMap paramMap = (HashMap) inputMap.get("requestMap");
            String objectId = (String) paramMap.get("objectId");
            p = ParameterInterfacesServices.getParameterById(context, objectId);
            IPlmParameterDisplay disp = (IPlmParameterDisplay) p;

            if (p != null) {

                String dimension = p.getDimension(context).getName();
                String unit = "";
                IKweUnit iu = disp.getDisplayUnit(context);
                if (null != iu) {
                    unit = iu.getSymbol();
                }

                stb.append("<input type=\"text\" style=\"width:75px;height:16px;text-align:right;\" value=\"");//begin input
                stb.append(encodeHtml(disp.getMaxValueForDisplay(context)));//max value
                stb.append("\" id=\"parammax");//max parameter name
                stb.append(encodeHtml(p.getTitle(context)));//parameter name
                stb.append("\" name=\"parammax");//max parameter name
                stb.append(encodeHtml(p.getTitle(context)));//parameter name
                stb.append("\"disabled=\"disabled\"/>");//end input

                if (!unit.equals("")) {

                    stb.append("<input type=\"text\" style=\"width:75px;height:16px;text-align:right;\" value=\"");//begin input
                    stb.append(encodeHtml(unit));//unit
                    stb.append("\" id=\"parammaxunit");//max parameter name
                    stb.append(encodeHtml(p.getTitle(context)));//parameter name
                    stb.append("\" name=\"parammaxunit");//max parameter name
                    stb.append(encodeHtml(p.getTitle(context)));//parameter name
                    stb.append("\"disabled=\"disabled\"/>");//end input

                }

                if (!dimension.equals("")) {
                    stb.append("<input type=\"text\" style=\"width:75px;height:16px;text-align:right;\" value=\"");//begin input
                    stb.append(encodeHtml(dimension));//dimension

                    stb.append("\" id=\"parammaxtype");//max parameter name
                    stb.append(encodeHtml(p.getTitle(context)));//parameter name

                    stb.append("\" name=\"parammaxtype");//max parameter name
                    stb.append(encodeHtml(p.getTitle(context)));//parameter name

                    stb.append("\"disabled=\"disabled\"/>");//end input
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            RaiseError(e1);
        }
        return stb.toString();
    }

    /**
     * Encodes a value as HTML text, usable in element content and quoted attributes.
     */
    private static String encodeHtml(Object value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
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

}
