import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.AttrRangeWeight;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.AttrValueWeight;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.PLMProfile;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.ProfileConstants;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.ProfileException;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.ProfileUtils;
import com.matrixone.apps.domain.util.EnoviaResourceBundle;
import com.matrixone.apps.framework.ui.ProgramCallable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import matrix.db.Context;
import matrix.db.JPO;

public class emxProfileBase_mxJPO
{
   @ProgramCallable
   public String getRangeWeight(Context context, String[] args) throws Exception
   {
      if (args == null || args.length < 1)
      {
         return null;
      }

      HashMap<?, ?> programMap;
      HashMap<?, ?> paramMap;
      HashMap<?, ?> requestMap;
      StringBuilder strJavaScriptRangeWeight = new StringBuilder();
      ArrayList<AttrRangeWeight> cycleRW = new ArrayList<AttrRangeWeight>();
      String modeRW = "view";

      String sumViolated = "Sum of violated weights";

      try
      {
         programMap = (HashMap<?, ?>) JPO.unpackArgs(args);
         paramMap = (HashMap<?, ?>) programMap.get("paramMap");
         requestMap = (HashMap<?, ?>) programMap.get("requestMap");
         String objectId = (String) paramMap.get("objectId");
         modeRW = (String) requestMap.get("mode");

         // check input mode view or edit
         if (modeRW == null || !modeRW.equals("edit"))
            modeRW = "view";

         if (null != objectId && !objectId.isEmpty())
         {
            PLMProfile cyc = PLMProfile.openProfile(context, objectId);
            if (cyc.isOpen())
            {
               cycleRW = cyc.getWeightManager(context).getRangeWeight(context);
            }

         }
      } catch (Exception ex)
      {
         try
         {
            cycleRW = ProfileUtils.getDefaultWeightRangeList();
            RaiseError(ex);
         } catch (ProfileException e)
         {
            return RaiseError(e);
         }
      }

      // model assessment value: use the default if not set
      if (sumViolated.isEmpty() || sumViolated == null)
      {
         sumViolated = ProfileUtils.getDefaultModelAssessment();
      }

      // no ranges found: use the default range list
      if (cycleRW.size() == 0){
          try
          {
             cycleRW = ProfileUtils.getDefaultWeightRangeList();
          } catch (ProfileException e)
          {
             return RaiseError(e);
          }

      }
      // HTML Generate
      String language = context.getSession().getLanguage();

      String strMin = EnoviaResourceBundle.getProperty(context, ProfileConstants.resourcesFile, new Locale(language), "emxProfile.Weight.Min");
      String strMax = EnoviaResourceBundle.getProperty(context, ProfileConstants.resourcesFile, new Locale(language), "emxProfile.Weight.Max");
      String strLabel = EnoviaResourceBundle.getProperty(context, ProfileConstants.resourcesFile, new Locale(language), "emxProfile.Weight.Label");
      String strIcon = EnoviaResourceBundle.getProperty(context, ProfileConstants.resourcesFile, new Locale(language), "emxProfile.Weight.Icon");
      String strNoDeleteRanges = EnoviaResourceBundle.getProperty(context, ProfileConstants.resourcesFile, new Locale(language), "emxProfile.Weight.NoDeleteRanges");
      String strListRanges = EnoviaResourceBundle.getProperty(context, ProfileConstants.resourcesFile, new Locale(language), "emxProfile.Weight.ListRanges");


      if (modeRW.equals("view"))
      {
         strJavaScriptRangeWeight.append("<table id=\"RangeWeightView\">\n");
         strJavaScriptRangeWeight.append("<thead>\n");
         strJavaScriptRangeWeight.append("<tr>\n");
         strJavaScriptRangeWeight.append("<td style=\"text-align:center;\"><b>" + strMin + "</b></td>\n");
         strJavaScriptRangeWeight.append("<td style=\"text-align:center;\"><b>" + strMax + "</b></td>\n");
         strJavaScriptRangeWeight.append("<td style=\"text-align:center;\"><b>" + strLabel + "</b></td>\n");
         strJavaScriptRangeWeight.append("<td style=\"text-align:center;\"><b>" + strIcon + "</b></td>\n");
         strJavaScriptRangeWeight.append("</tr>\n");

         strJavaScriptRangeWeight.append("</thead>\n");
         strJavaScriptRangeWeight.append("<tbody>\n");
         for (int j = 0; j < cycleRW.size(); j++)
         {

            strJavaScriptRangeWeight.append("<tr>\n");
            strJavaScriptRangeWeight.append("<td><input id=\"minview" + j + "\" name=\"minview" + j + "\" type=\"text\" style=\"width:50px;\" " + "value=\"" + cycleRW.get(j).getMin() + "\" disabled/></td>\n");
            if (cycleRW.get(j).getMax() == -1)
            {
               strJavaScriptRangeWeight.append("<td><input id=\"maxview" + j + "\" name=\"maxview" + j + "\" type=\"text\" style=\"width:50px;\" " + "value=\"max\" disabled/></td>"); //max = -1 means no upper bound, shown as "max"

            } else
            {
               strJavaScriptRangeWeight.append("<td><input id=\"maxview" + j + "\" name=\"maxview" + j + "\" type=\"text\" style=\"width:50px;\" " + "value=\"" + cycleRW.get(j).getMax() + "\" disabled/></td>");

            }
            strJavaScriptRangeWeight.append("<td><input id=\"labelview" + j + "\" name=\"labelview" + j + "\" type=\"text\" style=\"width:100px;\" " + "value=\"" + encodeHtml(cycleRW.get(j).getDesc()) + "\" disabled/></td>");
            strJavaScriptRangeWeight.append("<td><img id=\"iconRangeWview" + j + "\" name=" + "\"iconRangeWview" + j + "\"" + " height=\"22\" width=\"22\" src=" + "\"../" + "PLMProfile"
                  + "/images/I_Object_" + encodeHtml(cycleRW.get(j).getIcon()) + ".png\"/></td>");
            strJavaScriptRangeWeight.append("</tr>\n");
         }
         strJavaScriptRangeWeight.append("</tbody>\n");
         strJavaScriptRangeWeight.append("</table>\n");
      } else
      {
         // Construct table header
         strJavaScriptRangeWeight.append("<table id=\"RangeWeightAdd\">\n");
         strJavaScriptRangeWeight.append("<thead>\n");
         strJavaScriptRangeWeight.append("<tr>\n");
         strJavaScriptRangeWeight.append("<td style=\"text-align:center;\"><b>" + strMin + "</b></td>\n");
         strJavaScriptRangeWeight.append("<td style=\"text-align:center;\"><b>" + strMax + "</b></td>\n");
         strJavaScriptRangeWeight.append("<td style=\"text-align:center;\"><b>" + strLabel + "</b></td>\n");
         strJavaScriptRangeWeight.append("<td style=\"text-align:center;\"></td>\n"); //join the tables
         strJavaScriptRangeWeight.append("<td style=\"text-align:center;\"><b>" + strIcon + "</b></td>\n");
         strJavaScriptRangeWeight.append("<td style=\"text-align:center;width:22px;\"></td>\n"); // for X button
         strJavaScriptRangeWeight.append("</tr>\n");
         strJavaScriptRangeWeight.append("</thead>\n");

         strJavaScriptRangeWeight.append("</table>\n");

         // field for description
         strJavaScriptRangeWeight.append("<input id=\"commentAddRangeWeight\" name=\"commentAddRangeWeight\" type=\"text\" size=\"60\" style=\"border-width : 0px; background-color: transparent; color:red;\" readonly>\n");
         strJavaScriptRangeWeight.append("<br><br>\n");

         strJavaScriptRangeWeight.append("<table id=\"RangeWeightEdit\">\n");
         strJavaScriptRangeWeight.append("<thead>\n");
         strJavaScriptRangeWeight.append("<tr><b>" + strListRanges + "</b></tr>\n");
         strJavaScriptRangeWeight.append("<tr>\n");
         strJavaScriptRangeWeight.append("<td style=\"text-align:center;\">").append("<b>").append(strMin).append("</b></td>\n");
         strJavaScriptRangeWeight.append("<td style=\"text-align:center;\">").append("<b>").append(strMax).append("</b></td>\n");
         strJavaScriptRangeWeight.append("<td style=\"text-align:center;\">").append("<b>").append(strLabel).append("</b></td>\n");
         strJavaScriptRangeWeight.append("<td style=\"text-align:center;\">").append("</td>"); //join the tables
         strJavaScriptRangeWeight.append("<td style=\"text-align:center;\">").append("<b>").append(strIcon).append("</b></td>\n");
         strJavaScriptRangeWeight.append("<td style=\"text-align:center;width:22px;\">").append("</td>"); // for X button
         strJavaScriptRangeWeight.append("</tr>\n");
         strJavaScriptRangeWeight.append("</thead>\n");
         strJavaScriptRangeWeight.append("<input id=\"nbrrange\" name=\"nbrrange\" type=\"hidden\" style=\"width:30px;\"/>");
         strJavaScriptRangeWeight.append("</table>\n");

         // field for description
         strJavaScriptRangeWeight.append("<input id=\"commentRangeWeight\" name=\"commentRangeWeight\" type=\"text\" size=\"60\" style=\"border-width : 0px; background-color: transparent; color:red;\" readonly>\n");
         strJavaScriptRangeWeight.append("<br><br>\n");

         strJavaScriptRangeWeight.append("<i>" + strNoDeleteRanges + "</i>\n");

         strJavaScriptRangeWeight.append("<SCRIPT type='text/javascript'>\n");
         strJavaScriptRangeWeight.append("function mainWeightRangeWeightEdit(){\n");
         strJavaScriptRangeWeight.append("id=0;\n"); //init the ID variable
         strJavaScriptRangeWeight.append("OptionsList();\n");
         strJavaScriptRangeWeight.append("onChangeAddRangeWeight();\n");
         strJavaScriptRangeWeight.append("addOption();\n");
         strJavaScriptRangeWeight.append("mode = 'Maximum violated weight';\n");


         for (int k = 0; k < cycleRW.size(); k++)
         {
            // -1 mean INFINITY. So we put INFINTY=="max"
            if (cycleRW.get(k).getMax() == -1)
            {
               strJavaScriptRangeWeight.append("addDataRangeWeightEdit('" + cycleRW.get(k).getMin() + "', " + "'max'" + ", '" + encodeJs(cycleRW.get(k).getDesc()) + "', '" + encodeJs(cycleRW.get(k).getIcon()) + "');\n");

            } else
            {
               strJavaScriptRangeWeight.append("addDataRangeWeightEdit('" + cycleRW.get(k).getMin() + "', '" + cycleRW.get(k).getMax() + "', '" + encodeJs(cycleRW.get(k).getDesc()) + "', '" + encodeJs(cycleRW.get(k).getIcon())
                     + "');\n");
            }

         }

         strJavaScriptRangeWeight.append("onChangeActionColorAdd();\n");
         strJavaScriptRangeWeight.append("onChangeActionModeChoice();\n");
         strJavaScriptRangeWeight.append("setDefaultValue();\n");

         strJavaScriptRangeWeight.append("$('#nbrrange').val(" + Integer.toString(cycleRW.size() - 1) + ");\n");
         strJavaScriptRangeWeight.append("}\n");
         strJavaScriptRangeWeight.append("$(\"document\").ready(mainWeightRangeWeightEdit);\n");
         strJavaScriptRangeWeight.append("</SCRIPT>\n");
      }
      return strJavaScriptRangeWeight.toString();

   }

   /**
    * Generate HTML section that displays the value weight table, in view or edit mode.
    * 
    * @param context
    *           The ENOVIA Context object.
    * @param args
    *           packed map holding paramMap (objectId) and requestMap (mode)
    * @return the generated HTML and script, or null if no arguments are given.
    * @throws Exception
    *            if the operation fails.
    */
   @ProgramCallable
   public String getValueWeight(Context context, String[] args) throws Exception
   {
      if (args == null || args.length < 1)
      {
         return null;
      }

      HashMap<?, ?> programMap;
      HashMap<?, ?> paramMap;
      HashMap<?, ?> requestMap;
      StringBuilder strJavaScriptValueWeight = new StringBuilder();

      ArrayList<AttrValueWeight> cycleVW = new ArrayList<AttrValueWeight>();

      String modeVW = "view";
      String SumViolated = "Sum of violated weights";
      int DefaultWeightId = 0;

      try
      {
         programMap = (HashMap<?, ?>) JPO.unpackArgs(args);
         paramMap = (HashMap<?, ?>) programMap.get("paramMap");
         requestMap = (HashMap<?, ?>) programMap.get("requestMap");
         String objectId = (String) paramMap.get("objectId");
         modeVW = (String) requestMap.get("mode");

         //check input value is view or edit
         if (modeVW == null || !modeVW.equals("edit"))
            modeVW = "view";
         if (null != objectId && !objectId.isEmpty())
         {
            PLMProfile cyc = PLMProfile.openProfile(context, objectId);
            if (cyc.isOpen())
            {
               // Get risk weight list
               cycleVW = cyc.getWeightManager(context).getValueWeight(context);
               // Get default risk weight
               if (cyc.getWeightManager(context).useDefaultValue(context))
               {
                  DefaultWeightId = 0;
               } else
               {
                  int tempDefaultW = cyc.getWeightManager(context).getDefaultWeight(context);
                  DefaultWeightId = tempDefaultW;
               }

               if ((DefaultWeightId < 0 || DefaultWeightId > cycleVW.size()) && (cycleVW.size() > 0))
               {
                  DefaultWeightId = 0;
               }
            }
         }
      } catch (Exception ex)
      {
         try
         {
            SumViolated = ProfileUtils.getDefaultModelAssessment();
            cycleVW = ProfileUtils.getDefaultWeightValueList();
            if (cycleVW.size() > 0)
               DefaultWeightId = 0;
            RaiseError(ex);
         } catch (ProfileException e)
         {
            return RaiseError(e);
         }
      }
      // model assessment value: use the default if not set
      if (SumViolated.isEmpty() || SumViolated == null)
      {
         SumViolated = ProfileUtils.getDefaultModelAssessment();
      }
      // no values found: use the default value list
      if (cycleVW.size() == 0)
      {
         try
         {
            cycleVW = ProfileUtils.getDefaultWeightValueList();
            if (cycleVW.size() > 0)
               DefaultWeightId = 0;
         } catch (ProfileException e)
         {
            return RaiseError(e);
         }

      }

      // HTML Generate
      String language = context.getSession().getLanguage();

      String strValue = EnoviaResourceBundle.getProperty(context, ProfileConstants.resourcesFile,
            new Locale(language), "emxProfile.Weight.Value");
      String strDesc = EnoviaResourceBundle.getProperty(context, ProfileConstants.resourcesFile,
            new Locale(language), "emxProfile.Weight.Desc");
      String strDefautWeight = EnoviaResourceBundle.getProperty(context, ProfileConstants.resourcesFile,
            new Locale(language), "emxProfile.Weight.DefautWeight");
      String strDecrementation = EnoviaResourceBundle.getProperty(context, ProfileConstants.resourcesFile,
            new Locale(language), "emxProfile.Weight.Decrementation");
      String strNoDeleteValues = EnoviaResourceBundle.getProperty(context, ProfileConstants.resourcesFile,
            new Locale(language), "emxProfile.Weight.NoDeleteValues");
      String strListSeverity = EnoviaResourceBundle.getProperty(context, ProfileConstants.resourcesFile,
            new Locale(language), "emxProfile.Weight.ListSeverities");

      if (modeVW.equals("view"))
      {
         strJavaScriptValueWeight.append("<table id=\"ValueWeightView\">\n");
         strJavaScriptValueWeight.append("<thead>\n");
         strJavaScriptValueWeight.append("<tr>\n");
         strJavaScriptValueWeight.append("<td style=\"text-align:center;\"><b>" + strValue + "</b></td>\n");
         strJavaScriptValueWeight.append("<td style=\"text-align:center;\"><b>" + strDesc + "</b></td>\n");
         strJavaScriptValueWeight.append("<td style=\"text-align:center;\"><b>" + strDefautWeight + "</b></td>\n");
         strJavaScriptValueWeight.append("<td style=\"text-align:center;width:22px;\"></td>\n");
         strJavaScriptValueWeight.append("</tr>\n");

         strJavaScriptValueWeight.append("</thead>\n");
         strJavaScriptValueWeight.append("<tbody>\n");
         for (int j = 0; j < cycleVW.size(); j++)
         {
            strJavaScriptValueWeight.append("<tr>\n");
            strJavaScriptValueWeight.append("<td><input id=\"valueview" + j + "\" name=\"valueview" + j + "\" type=\"text\" style=\"width:50px;\" "
                  + "value=\"" + cycleVW.get(j).getValue() + "\" disabled/></td>\n");
            strJavaScriptValueWeight.append("<td><input id=\"descview" + j + "\" name=\"descview" + j + "\" type=\"text\" style=\"width:100px;\" "
                  + "value=\"" + encodeHtml(cycleVW.get(j).getDesc()) + "\" disabled/></td>");
            if (Integer.parseInt(cycleVW.get(j).getId()) == DefaultWeightId)
            {
              strJavaScriptValueWeight.append("<td><center><input type=\"radio\" id=\"defaultWeightview\" name=\"defaultWeightview\" checked disabled></center></td>");
            } else
            {
               strJavaScriptValueWeight.append("<td><center><input type=\"radio\" id=\"defaultWeightview\" name=\"defaultWeightview\" disabled></center></td>");
            }
            strJavaScriptValueWeight.append("</tr>\n");
         }
         strJavaScriptValueWeight.append("</tbody>\n");
         strJavaScriptValueWeight.append("</table>\n");
      } else
      {
         // Construct table header
         strJavaScriptValueWeight.append("<table id=\"ValueWeightAdd\">\n");
         strJavaScriptValueWeight.append("<thead>\n");
         strJavaScriptValueWeight.append("<tr>\n");
         strJavaScriptValueWeight.append("<td class=\"valueVW\" style=\"text-align:center;\"><b>" + strValue + "</b></td>\n");
         strJavaScriptValueWeight.append("<td class=\"decrem\" style=\"text-align:center;\"><b>" + strDecrementation + "</b></td>\n");
         strJavaScriptValueWeight.append("<td style=\"text-align:center;\"><b>" + strDesc + "</b></td>\n");
         strJavaScriptValueWeight.append("<td style=\"text-align:center;width:22px;\"></td>\n"); // for DefautWeight
         strJavaScriptValueWeight.append("<td style=\"text-align:center;width:22px;\"></td>\n"); // for X button
         strJavaScriptValueWeight.append("</tr>\n");
         strJavaScriptValueWeight.append("</thead>\n");

         strJavaScriptValueWeight.append("</table>\n");

         // field for description
         strJavaScriptValueWeight.append("<input id=\"commentAddValueWeight\" name=\"commentAddValueWeight\" type=\"text\" size=\"60\" style=\"border-width : 0px; background-color: transparent; color:red;\" readonly>\n");
         strJavaScriptValueWeight.append("<br><br>\n");

         strJavaScriptValueWeight.append("<table id=\"ValueWeightEdit\">\n");
         strJavaScriptValueWeight.append("<thead>\n");
         strJavaScriptValueWeight.append("<tr><b>" + strListSeverity + "</b></tr>\n");
         strJavaScriptValueWeight.append("<tr>\n");
         strJavaScriptValueWeight.append("<td class=\"valueVW\" style=\"text-align:center;\"><b>" + strValue + "</b></td>\n");
         strJavaScriptValueWeight.append("<td class=\"decrem\" style=\"text-align:center;\"><b>" + strDecrementation + "</b></td>\n");
         strJavaScriptValueWeight.append("<td style=\"text-align:center;\"><b>" + strDesc + "</b></td>\n");
         strJavaScriptValueWeight.append("<td style=\"text-align:center;\"><b>" + strDefautWeight + "</b></td>\n"); // for DefautWeight
         strJavaScriptValueWeight.append("<td style=\"text-align:center;width:22px;\"></td>\n"); // for X button
         strJavaScriptValueWeight.append("</tr>\n");
         strJavaScriptValueWeight.append("</thead>\n");
         strJavaScriptValueWeight.append("<input id=\"nbrvalueweight\" name=\"nbrvalueweight\" type=\"hidden\" "
               + "value=\"" + (cycleVW.size() - 1) + "\"/>\n");
         strJavaScriptValueWeight.append("<input id=\"valueweightdefault\" name=\"valueweightdefault\" type=\"hidden\"/>\n");
         strJavaScriptValueWeight.append("<input id=\"severitiesids\" name=\"severitiesids\" type=\"hidden\"/>\n");
         strJavaScriptValueWeight.append("</table>\n");

         // field for description
         strJavaScriptValueWeight.append("<input id=\"commentValueWeight\" name=\"commentValueWeight\" type=\"text\" size=\"60\" style=\"border-width : 0px; background-color: transparent; color:red;\" readonly>\n");
         strJavaScriptValueWeight.append("<br><br>\n");

         strJavaScriptValueWeight.append("<i>" + strNoDeleteValues + "</i>\n");

         strJavaScriptValueWeight.append("<SCRIPT type='text/javascript'>\n");
         strJavaScriptValueWeight.append("function mainWeightValueWeightEdit(){\n");
         strJavaScriptValueWeight.append("onChangeAddRangeWeight();\n");
         strJavaScriptValueWeight.append("addOption();\n");
         strJavaScriptValueWeight.append("mode = 'Maximum violated weight';\n");

         String strCycleIds = "";
         strJavaScriptValueWeight.append("mode = '" + SumViolated + "';\n");
         for (int k = 0; k < cycleVW.size(); k++)
         {
            strCycleIds += k + ",";
            strJavaScriptValueWeight.append("addDataValueWEdit('" + cycleVW.get(k).getValue() + "', " + "'" + encodeJs(cycleVW.get(k).getDesc()) + "');\n");
         }
         if (!strCycleIds.equals("") && !strCycleIds.isEmpty() && strCycleIds.endsWith(","))
         {
            strCycleIds = strCycleIds.substring(0, strCycleIds.length() - 1);
         }
         strJavaScriptValueWeight.append("$('#nbrvalueweight').val('" + (cycleVW.size() - 1) + "');");
         strJavaScriptValueWeight.append("$('#severitiesids').val('" + strCycleIds + "');");
         strJavaScriptValueWeight.append("severitiesids = [" + strCycleIds + "];\n");
         strJavaScriptValueWeight.append("onChangeActionColorAdd();\n");
         strJavaScriptValueWeight.append("onChangeActionModeChoice();\n");
         strJavaScriptValueWeight.append("setDefaultValue();\n");
         strJavaScriptValueWeight.append("initDefaultWeight();\n");
         strJavaScriptValueWeight.append("}\n");

         strJavaScriptValueWeight.append("$(\"document\").ready(mainWeightValueWeightEdit);\n");
         strJavaScriptValueWeight.append("</SCRIPT>\n");
      }
      return strJavaScriptValueWeight.toString();
   }

   private static String encodeHtml(Object value)
   {
      String s = String.valueOf(value);
      StringBuilder sb = new StringBuilder(s.length());
      for (char c : s.toCharArray())
      {
         switch (c)
         {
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

   private static String encodeJs(Object value)
   {
      String s = String.valueOf(value);
      StringBuilder sb = new StringBuilder(s.length());
      for (char c : s.toCharArray())
      {
         if (c == '\\' || c == '\'' || c == '"')
         {
            sb.append('\\').append(c);
         } else if (c < 0x20 || c == '<' || c == '>' || c == '&' || c == '\u2028' || c == '\u2029')
         {
            sb.append(String.format("\\u%04x", (int) c));
         } else
         {
            sb.append(c);
         }
      }
      return sb.toString();
   }

}
