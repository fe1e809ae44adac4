import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.AttrValueWeight;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.PLMCheck;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.PLMProcessingGroup;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.PLMProfile;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.PLMProfileCheckInstance;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.ProfileConstants;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.ProfileUtils;
import com.dassault_systemes.knowledge_itfs.IKweType;
import com.dassault_systemes.knowledge_itfs.IKweUnit;
import com.dassault_systemes.parameter_interfaces.IPlmParameter;
import com.dassault_systemes.parameter_interfaces.IPlmParameterDisplay;
import com.dassault_systemes.parameter_interfaces.ParameterInterfacesServices;
import com.matrixone.apps.domain.util.EnoviaResourceBundle;
import com.matrixone.apps.domain.util.MapList;
import com.matrixone.apps.framework.ui.ProgramCallable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.StringList;

public class emxProfileBase_mxJPO {

/*
 * Display Parameter.
 */
    @ProgramCallable
    public String displayParameterForPLMCheck(Context context, String[] args) {

	    StringBuilder sb = new StringBuilder();
	    ParameterInterfacesServices.getPlmParameterUtilities();

	    try {

    		// get parameters

    		Map programMap = (HashMap) JPO.unpackArgs(args);
    		Map paramMap    = (HashMap) programMap.get("requestMap");

    		String language = context.getSession().getLanguage();
			String noParameter = EnoviaResourceBundle.getProperty(context, ProfileConstants.resourcesFile, new Locale(language), "emxProfile.Warning.NoParameter");
    		String id = (String)paramMap.get("objectId") ;
    		String mode = (String)paramMap.get("mode");
    		if(mode == null || !mode.equals("edit")){
    			mode = "view";
    		}

    		// Build Box

    		if(ProfileUtils.isAnObjectId(id)){
    			PLMCheck pc = new PLMCheck(context, id);
    			List<IPlmParameter> parameters = pc.getParameters(context);
    			if(parameters.size() == 0){
    			    sb.append(noParameter);
    			}else{
    				sb.append("<form id=\"form\">");
    				for(int i = 0; i < parameters.size(); i++){
    					IPlmParameter inputParam = parameters.get(i);
    					IPlmParameterDisplay inputParamDisplay = (IPlmParameterDisplay)inputParam;
    					String valueParam = inputParamDisplay.getValueForDisplay(context).asString();
    					IKweUnit unitParam = inputParamDisplay.getDisplayUnit(context);
    					IKweType typeParam = inputParam.getDimension(context);
    					String typeParamString = typeParam.getName();

    					sb.append(inputParam.getTitle(context));
    					sb.append(" : ");
    					sb.append("<input type=\"text\" name=\"inputParam");
    					sb.append(i);
    					sb.append("\" value=\"");
    					sb.append(valueParam);
    					if(mode.equals("edit")){
    						sb.append("\"  style=\"text-align:right;width:75px;height:16px;\">");
    					}else{
    						sb.append("\"  style=\"text-align:right;width:75px;height:16px;\" disabled=\"disabled\">");
    					}
    					// Load all units with the given dimension
    					List<IKweUnit> unitsArray = ParameterInterfacesServices.getRelatedUnits(context, typeParam);
    					if(unitsArray.size() > 0){
    						if(mode.equals("edit")){
	    						sb.append("<select name=\"selectUnits");
	    						sb.append(i);
	    						sb.append("\">");
	    						for(int k = 0 ; k < unitsArray.size(); k++){
	    							IKweUnit currentUnit = unitsArray.get(k);
	    							String symboleCurrentUnit = currentUnit.getSymbol();
	    							sb.append("<option name=\"selectUnits"+k+"\" value=\"");
	    							sb.append(symboleCurrentUnit);
	    							if(symboleCurrentUnit.equals(unitParam.getSymbol())){
	    								sb.append("\" selected=\"selected\">");
	    							}else{
	    								sb.append("\">");
	    							}
	    							sb.append(currentUnit.getNLSName(context));
	    							sb.append("</option>");
	    						}
	    						sb.append("</select>");
    						}else{
    							sb.append("<input type=\"text\" name=\"selectUnits");
        						sb.append(inputParam.getTitle(context));
        						sb.append("\" value=\"");
        						sb.append(unitParam.getNLSName(context));
        						sb.append("\"  style=\"text-align:right;width:75px;height:16px;\" disabled=\"disabled\">");
    						}
    					}

    					sb.append("<input type=\"text\" name=\"inputTypeParam");
    					sb.append(i);
    					sb.append("\" value=\"");
    					sb.append(typeParamString);
    					sb.append("\"  style=\"text-align:right;width:75px;height:16px;\" disabled=\"disabled\">");
    					sb.append("<br>");
    				}
    				sb.append("</form>");
    			}
    		}
	    } catch (Exception exception) {
	        exception.printStackTrace();
		    RaiseError(exception);
		}
        return sb.toString() ;
	}

	@ProgramCallable
    public String displayCheckName(Context context, String[] args) {


	    StringBuilder sb = new StringBuilder();
        if ((args == null) || (args.length < 1)) {
            return null;
        }
	    try {

    		// get parameters

    		Map programMap = (HashMap)JPO.unpackArgs(args);
    		Map paramMap    = (HashMap)programMap.get("requestMap");

    		String checkId = (String)paramMap.get("objectId");
    		if( (null == checkId) || (checkId.isEmpty()) ){
    			return "";
    		}

    		PLMProfileCheckInstance plmCheck = PLMProfileCheckInstance.getInstance(context, checkId);
    		if(plmCheck != null){
    			sb.append(plmCheck.getName(context));
    		}
	    } catch (Exception exception) {
		    exception.printStackTrace();
		}
        return sb.toString();
    }

	@ProgramCallable
    public String getHealing(Context context, String[] args) {

		StringBuilder sb = new StringBuilder();

		String language = context.getSession().getLanguage();
		String healingAuto = EnoviaResourceBundle.getProperty(context, ProfileConstants.resourcesFile, new Locale(language), "emxCheck.Common.AutoHealing");
		String healingManual = EnoviaResourceBundle.getProperty(context, ProfileConstants.resourcesFile, new Locale(language), "emxCheck.Common.ManualHealing");
		String noHealing = EnoviaResourceBundle.getProperty(context, ProfileConstants.resourcesFile, new Locale(language), "emxCheck.Common.NoHealing");

        if ((args == null) || (args.length < 1)) {
            return null;
        }
	    try {

            // get parameters

            Map programMap = (HashMap)JPO.unpackArgs(args);
            Map paramMap    = (HashMap)programMap.get("requestMap");

            String checkId = (String)paramMap.get("objectId");
            if( (null == checkId) || (checkId.isEmpty()) ){
                return "";
            }

            PLMProfileCheckInstance plmCheck = PLMProfileCheckInstance.getInstance(context, checkId);
            if(plmCheck != null){
            	if(plmCheck.getHealing(context)){
            		String healingType = plmCheck.getHealingType(context);
            		if(healingType.equalsIgnoreCase(ProfileConstants.HealingType.VBFunction.getName())
        					|| healingType.equalsIgnoreCase(ProfileConstants.HealingType.UserFunction.getName()))
            		{
            			sb.append(healingAuto);
            		}else{
            			sb.append(healingManual);
            		}
            		sb.append(plmCheck.getHealingComment(context));
            	}else{
            		sb.append(noHealing);
            	}
            }
	    } catch (Exception exception) {
            exception.printStackTrace();
        }
        return sb.toString();
    }

	 @ProgramCallable
	 public Vector<String> displayFilterName(Context context, String[] args) throws Exception {
        Vector<String> vf = new Vector<String>();
        MapList objectList = (MapList) ProfileUtils.getMapList(args, "objectList");

        Map settings = (Map)ProfileUtils.getMap(args,"columnMap").get("settings");

        String paramInt0 = (String)settings.get("Row Number");
        if(paramInt0 == null)
        {
            paramInt0 = "1";
        }
        Iterator objItr = objectList.iterator();
 		while (objItr.hasNext())
 		{
 			Object objectMap = objItr.next();
 			String id = (String)ProfileUtils.getString(objectMap, "id");
 			String vName = ProfileUtils.getVName(context, id);
 			vf.add(vName);
 		}
 		return vf;
    }

	@ProgramCallable
    public String displayPGName(Context context, String[] args) throws Exception {

	    StringBuilder sb = new StringBuilder();
        if ((args == null) || (args.length < 1)) {
            return null;
        }
        try {

    		// get parameters

    		Map programMap = (HashMap)JPO.unpackArgs(args);
    		Map paramMap    = (HashMap)programMap.get("requestMap");

    		String pgId = (String)paramMap.get("objectId");
    		if( (null == pgId) || (pgId.isEmpty()) ){
    			return "";
    		}

    		PLMProcessingGroup plmPG = PLMProcessingGroup.getInstance(context, pgId);
    		if(plmPG != null){
    			sb.append(plmPG.getTitle(context));
    		}
	    } catch (Exception exception) {
		    exception.printStackTrace();
		}
        return sb.toString();
	}

	@ProgramCallable
    public String displayPGRank(Context context, String[] args) throws Exception {

	    StringBuilder sb = new StringBuilder();
        if ((args == null) || (args.length < 1)) {
            return null;
        }
        try {

            // get parameters

            Map programMap = (HashMap)JPO.unpackArgs(args);
            Map paramMap    = (HashMap)programMap.get("requestMap");

            String pgId = (String)paramMap.get("objectId");
            if( (null == pgId) || (pgId.isEmpty()) ){
                return "";
            }

            PLMProcessingGroup plmPG = PLMProcessingGroup.getInstance(context, pgId);
            if(plmPG != null){
            	sb.append(plmPG.getPgId(context));
            }
	    } catch (Exception exception) {
            exception.printStackTrace();
        }
        return sb.toString();
    }

	@ProgramCallable
    public String displayProfileDescription(Context context, String[] args) {

        StringBuilder sb = new StringBuilder();
        if ((args == null) || (args.length < 1)) {
            return null;
        }
        try {

            // get parameters

            Map programMap = (HashMap)JPO.unpackArgs(args);
            Map paramMap    = (HashMap)programMap.get("requestMap");

            String profileId = (String)paramMap.get("objectId");
            if( (null == profileId) || (profileId.isEmpty()) ){
                return "";
            }

            PLMProfile profile = PLMProfile.openProfile(context, profileId);
            if(profile != null){
            	sb.append(profile.getDescription(context));
            }
	    } catch (Exception exception) {
            exception.printStackTrace();
        }
        return sb.toString();
    }

	@ProgramCallable
	public static Object getWeightListValidation(Context context, String[] args) throws Exception
	{

		if (args == null || args.length < 1)
		{
			return null;
		}
		StringList fieldRangeValues = new StringList();
		try {
			HashMap programMap = (HashMap) JPO.unpackArgs(args);
			HashMap paramMap = (HashMap) programMap.get("requestMap");

			String id = (String)paramMap.get("objectId") ;
			ArrayList<AttrValueWeight> defaultList = new ArrayList<AttrValueWeight>();

			if( (null == id) || (id.isEmpty()) ){
				return fieldRangeValues;
			}

			PLMProfileCheckInstance pci = PLMProfileCheckInstance.getInstance(context, id);
			if(pci != null){
				String profileName = pci.getProfile(context);
				if( (null == profileName) || (profileName.isEmpty()) ){
					return fieldRangeValues;
				}

				PLMProfile profile = PLMProfile.openProfile(context, profileName);
				if(profile.isOpen()){
					ArrayList<AttrValueWeight> weightList = profile.getWeightManager(context).getValueWeight(context);
					int currentWeight = pci.getWeight(context);
					for(int i=0; i<weightList.size(); i++){
						if( currentWeight == Integer.parseInt( weightList.get(i).getId() ) ){
							fieldRangeValues.addElement(weightList.get(i).getDesc() + " (" + weightList.get(i).getValue() + ")");
							break;
						}
					}
					if( (fieldRangeValues.size() == 0) && (weightList.size() > 0) ){
						fieldRangeValues.addElement(weightList.get(0).getDesc() + " (" + weightList.get(0).getValue() + ")");
					}
				}else{
					if(defaultList.size() > 0){
						fieldRangeValues.addElement(defaultList.get(0).getDesc() + " (" + defaultList.get(0).getValue() + ")");
					}
				}
			}
		} catch (Exception e) {
			RaiseError(e);
		}
		return fieldRangeValues;
	}

	@ProgramCallable
	public static Object getWeightListValidationForPLMCheck(Context context, String[] args) throws Exception {
		if (args == null || args.length < 1) {
			return null;
		}
		StringList fieldRangeValues = new StringList();
		try {
			HashMap programMap = (HashMap) JPO.unpackArgs(args);
			HashMap paramMap = (HashMap) programMap.get("requestMap");
			PLMProfile profile = PLMProfile.openProfile(context, (String) paramMap.get("profileId"));
			ArrayList<AttrValueWeight> defaultList = new ArrayList<AttrValueWeight>();

			if(profile.isOpen()){
				ArrayList<AttrValueWeight> weightList = profile.getWeightManager(context).getValueWeight(context);
				int currentWeight = profile.getWeightManager(context).getDefaultWeight(context);
				for(int i=0; i<weightList.size(); i++){
					if( currentWeight == Integer.parseInt( weightList.get(i).getId() ) ){
						fieldRangeValues.addElement(weightList.get(i).getDesc() + " (" + weightList.get(i).getValue() + ")");
						break;
					}
				}
				if( (fieldRangeValues.size() == 0) && (weightList.size() > 0) ){
					fieldRangeValues.addElement(weightList.get(0).getDesc() + " (" + weightList.get(0).getValue() + ")");
				}
			}else{
				if(defaultList.size() > 0){
					fieldRangeValues.addElement(defaultList.get(0).getDesc() + " (" + defaultList.get(0).getValue() + ")");
				}
			}
		} catch (Exception e) {
			RaiseError(e);
		}

		return fieldRangeValues;
	}

	@ProgramCallable
    public static Object getPGListValidationFromCheck(Context context, String[] args) throws Exception {

        if ((args == null) || (args.length < 1)) {
            return null;
        }
        try {

    		HashMap programMap = (HashMap)JPO.unpackArgs(args);
    		HashMap paramMap    = (HashMap)programMap.get("requestMap");

    		StringList fieldRangeValues = new StringList();

    		String checkId = (String)paramMap.get("objectId");

    		String language = context.getSession().getLanguage();
			String errorMessage = EnoviaResourceBundle.getProperty(context, ProfileConstants.resourcesFile, new Locale(language), "emxProfile.ValidateValue.Error");

    		if( (null == checkId) || (checkId.isEmpty()) ){
    			fieldRangeValues.addElement(errorMessage);
    			return fieldRangeValues;
    		}

    		PLMProfileCheckInstance plmProfileCheckInstance = PLMProfileCheckInstance.getInstance(context, checkId);
    		if(plmProfileCheckInstance != null){

    			String profileName = plmProfileCheckInstance.getProfile(context);
    			if( (null == profileName) || (profileName.isEmpty()) ){
    				return fieldRangeValues;
    			}

    			PLMProfile profile = PLMProfile.openProfile(context, profileName);

    			if(profile.isOpen()){
    				ArrayList<PLMProcessingGroup> pgList = profile.getAllProcessingGroup(context);
    				int currentPgId = plmProfileCheckInstance.getProcessingGroup(context);
    				for(int i=0; i<pgList.size(); i++){
    					if( currentPgId == (pgList.get(i)).getPgId(context) ){
    						fieldRangeValues.addElement((pgList.get(i)).getTitle(context));
    						break;
    					}
    				}
    				if( (fieldRangeValues.size() == 0) && (pgList.size() > 0) ){
    					fieldRangeValues.addElement((pgList.get(0)).getTitle(context));
    				}
    				if( (fieldRangeValues.size() == 0) ){
    					fieldRangeValues.addElement(errorMessage);
    				}
    			}
    		}
    		return fieldRangeValues;
	    } catch (Exception exception) {
            RaiseError(exception);
        }
        return null ;
	}

	@ProgramCallable
	public static Object getPGListValidationForPLMCheck(Context context, String[] args) throws Exception {

		if (args == null || args.length < 1) {
			return null;
		}
		try {
			HashMap programMap = (HashMap) JPO.unpackArgs(args);
			HashMap paramMap = (HashMap) programMap.get("requestMap");
			StringList fieldRangeValues = new StringList();

			PLMProfile profile = PLMProfile.openProfile(context, (String) paramMap.get("profileId"));

			String language = context.getSession().getLanguage();
			String errorMessage = EnoviaResourceBundle.getProperty(context, ProfileConstants.resourcesFile, new Locale(language), "emxProfile.ValidateValue.Error");

			if(profile.isOpen()){
				ArrayList<PLMProcessingGroup> pgList = profile.getAllProcessingGroup(context);
				if(pgList.size() > 0){
					fieldRangeValues.addElement((pgList.get(0)).getTitle(context));
				}else{
					fieldRangeValues.addElement(errorMessage);
				}
			}else{
				fieldRangeValues.addElement(errorMessage);
			}
			return fieldRangeValues;
		} catch (Exception exception) {
            RaiseError(exception);
        }
        return null;
	}

    @ProgramCallable
    public static Object getWeightList(Context context, String[] args) throws Exception

    {
        if (args == null || args.length < 1)
        {
            return null;
        }

        HashMap programMap = new HashMap();
        StringList fieldRangeValues = new StringList();
        StringList fieldDisplayRangeValues = new StringList();

        try {
			HashMap params = (HashMap) JPO.unpackArgs(args);
			HashMap reqMap = (HashMap) params.get("requestMap");
			String id = (String)reqMap.get("objectId") ;

			if( (null == id) || (id.isEmpty()) ){
				programMap.put("field_choices", fieldRangeValues);
				programMap.put("field_display_choices", fieldDisplayRangeValues);
				return programMap;
			}
			PLMProfileCheckInstance pci = PLMProfileCheckInstance.getInstance(context, id);
			PLMProfile profile = PLMProfile.openProfile(context, pci.getProfile(context));

			if(profile.isOpen()){
				ArrayList<AttrValueWeight> weightList = profile.getWeightManager(context).getValueWeight(context);
				for(int i=0; i<weightList.size(); i++){
					AttrValueWeight currentAVW = (weightList.get(i));
					fieldRangeValues.addElement(currentAVW.getId());
					fieldDisplayRangeValues.addElement(currentAVW.getDesc() + " (" + currentAVW.getValue() + ")");
				}
			}
		} catch (Exception e) {
			RaiseError(e);
		}
        programMap.put("field_choices", fieldRangeValues);
        programMap.put("field_display_choices", fieldDisplayRangeValues);

		return programMap;
    }

    @ProgramCallable
    public static Object getWeightListForPLMCheck(Context context, String[] args) throws Exception {

        if (args == null || args.length < 1) {
            return null;
        }

        HashMap programMap = new HashMap();
        StringList fieldRangeValues = new StringList();
        StringList fieldDisplayRangeValues = new StringList();
        try {
			HashMap params = (HashMap) JPO.unpackArgs(args);
			HashMap reqMap = (HashMap) params.get("requestMap");

			PLMProfile profile = PLMProfile.openProfile(context, (String) reqMap.get("profileId"));
			if(profile.isOpen()){

				ArrayList<AttrValueWeight> weightList = profile.getWeightManager(context).getValueWeight(context);
				for(int i=0; i<weightList.size(); i++){
					AttrValueWeight currentAVW = (weightList.get(i));
					fieldRangeValues.addElement(currentAVW.getId());
					fieldDisplayRangeValues.addElement(currentAVW.getDesc() + " (" + currentAVW.getValue() + ")");
				}
			}
		} catch (Exception e) {
			RaiseError(e);
		}
        programMap.put("field_choices", fieldRangeValues);
        programMap.put("field_display_choices", fieldDisplayRangeValues);

        return programMap;
    }

	@ProgramCallable
    public static Object getPGListFromCheck(Context context, String[] args) throws Exception {

        if ((args == null) || (args.length < 1)) {
            return null;
        }
        try {

    		HashMap programMap = (HashMap)JPO.unpackArgs(args);
    		HashMap paramMap    = (HashMap)programMap.get("requestMap");

    		HashMap infoMap = new HashMap();
    		StringList fieldRangeValues = new StringList();
    		StringList fieldDisplayRangeValues = new StringList();

    		String checkId = (String)paramMap.get("objectId");
    		if( (null == checkId) || (checkId.isEmpty()) ){
    			infoMap.put("field_choices", fieldRangeValues);
    			infoMap.put("field_display_choices", fieldDisplayRangeValues);
    			return infoMap;
    		}

    		PLMProfileCheckInstance plmProfileCheckInstance = PLMProfileCheckInstance.getInstance(context, checkId);
    		String profileName = plmProfileCheckInstance.getProfile(context);

    		PLMProfile profile = PLMProfile.openProfile(context, profileName);

    		if(profile.isOpen()){
    			ArrayList<PLMProcessingGroup> pgList = profile.getAllProcessingGroup(context);
    			for(int i=0; i<pgList.size(); i++){
    				PLMProcessingGroup currentPG = (pgList.get(i));
    				fieldRangeValues.addElement(Integer.toString(currentPG.getPgId(context)));
    				fieldDisplayRangeValues.addElement(currentPG.getTitle(context));
    			}
    		}

    		infoMap.put("field_choices", fieldRangeValues);
    		infoMap.put("field_display_choices", fieldDisplayRangeValues);

    		return infoMap;
	    } catch (Exception exception) {
            RaiseError(exception);
        }
        return null ;
	}

	@ProgramCallable
    public static Object getPGListForPLMCheck(Context context, String[] args) throws Exception {

        if ((args == null) || (args.length < 1)) {
            return null;
        }
        try {

    		HashMap programMap = (HashMap)JPO.unpackArgs(args);
    		HashMap paramMap    = (HashMap)programMap.get("requestMap");

    		HashMap infoMap = new HashMap();
    		StringList fieldRangeValues = new StringList();
    		StringList fieldDisplayRangeValues = new StringList();

    		PLMProfile profile = PLMProfile.openProfile(context, (String) paramMap.get("profileId"));

    		if(profile.isOpen()){
    			ArrayList<PLMProcessingGroup> pgList = profile.getAllProcessingGroup(context);
    			for(int i=0; i<pgList.size(); i++){
    				PLMProcessingGroup currentPG = (pgList.get(i));
    				fieldRangeValues.addElement(Integer.toString(currentPG.getPgId(context)));
    				fieldDisplayRangeValues.addElement(currentPG.getTitle(context));
    			}
    		}

    		infoMap.put("field_choices", fieldRangeValues);
    		infoMap.put("field_display_choices", fieldDisplayRangeValues);

    		return infoMap;
	    } catch (Exception exception) {
            RaiseError(exception);
        }
        return null ;
	}

}
