import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.AttrRangeWeight;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.AttrValueWeight;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.PLMCheck;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.PLMFilteringCheck;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.PLMProcessingGroup;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.PLMProfile;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.PLMProfileCheckInstance;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.PLMStopCondition;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.ProfileConstants;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.ProfileUtils;
import com.dassault_systemes.knowledge_itfs.IKweDictionary;
import com.dassault_systemes.knowledge_itfs.IKweList;
import com.dassault_systemes.knowledge_itfs.IKweType;
import com.dassault_systemes.knowledge_itfs.IKweValue;
import com.dassault_systemes.knowledge_itfs.IKweValueFactory;
import com.dassault_systemes.knowledge_itfs.KweInterfacesServices;
import com.dassault_systemes.parameter_interfaces.IPlmParameter;
import com.dassault_systemes.parameter_interfaces.IPlmParameterDisplay;
import com.matrixone.apps.domain.DomainObject;
import com.matrixone.apps.domain.util.EnoviaResourceBundle;
import com.matrixone.apps.domain.util.MapList;
import com.matrixone.apps.framework.ui.PostProcessCallable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.StringList;

public class emxProfileBase_mxJPO {

@PostProcessCallable
  private String setRangeWeight(Context context,
									String args[]) {
	String error = "";
	try {
        if (args == null || args.length < 1)
        {
            return null;
        }
        
        HashMap programMap = (HashMap) JPO.unpackArgs(args);
		HashMap requestMap = (HashMap) programMap.get("requestMap");
		HashMap paramMap = (HashMap) programMap.get("paramMap");
		String objectId = (String)paramMap.get("objectId");
		ArrayList<AttrRangeWeight> range = new ArrayList<AttrRangeWeight>();
		
		String language = context.getSession().getLanguage();
		
		String titre = EnoviaResourceBundle.getProperty(context, ProfileConstants.resourcesFile, new Locale(language), "emxProfile.ValidateValue.RangeWeight");
		
		if (null != objectId && !objectId.isEmpty()) {
			PLMProfile profile = PLMProfile.openProfile(context, objectId);
			
			if (profile.isOpen()) {
				String comment = (String)requestMap.get("commentRangeWeight");
				
				if (null != comment && !comment.isEmpty()) {
					return titre + comment;
				}
				
				profile.getWeightManager(context).getModelAssessment(context);

				String nbrRangeWeight = (String)requestMap.get("nbrrange");
				
				for(int i = 0; i<Integer.parseInt(nbrRangeWeight); i++) {
					String maxRange = (String)requestMap.get("min"+i);
					String minRange = null;
				
					if(i == 0) {
						minRange = "-1";
					}
					else {
						minRange = (String)requestMap.get("min"+(i-1));
					}
					
					String label = (String)requestMap.get("labell"+i);
					String color = (String)requestMap.get("color"+i);
					
					if(null!=maxRange && null!=minRange && null!=label && null!=color) {
						if(!maxRange.isEmpty() && !minRange.isEmpty() && !label.isEmpty() && !color.isEmpty()) {
							try {
								AttrRangeWeight rangeWeight = null; 
								if(minRange.equalsIgnoreCase("-1")) {
									rangeWeight = new AttrRangeWeight(Integer.parseInt(maxRange), Integer.parseInt(minRange), label, color);
								}

								else {
									int minusRange = Integer.parseInt(minRange)-1;
									rangeWeight = new AttrRangeWeight(Integer.parseInt(maxRange), minusRange, label, color);
								}
								
								range.add(rangeWeight);
							}
							catch(NumberFormatException e) {
								String msg = titre + " : " + EnoviaResourceBundle.getProperty(context, ProfileConstants.resourcesFile, new Locale(language), "emxProfile.ValidateValue.IntMinMaxErrorMsg");
								RaiseError(e);
								return msg;
							}
						}
					}
				}
				
				try {
					String minFirstRange = "0";
					String minLastRange = (String)requestMap.get("min"+(Integer.parseInt(nbrRangeWeight)-1));				
					String labelDefault = (String)requestMap.get("labell"+Integer.parseInt(nbrRangeWeight));
					String colorDefault = (String)requestMap.get("color"+Integer.parseInt(nbrRangeWeight));	
					AttrRangeWeight rangeWeightDefault = new AttrRangeWeight(Integer.parseInt(minFirstRange), Integer.parseInt(minLastRange)-1, labelDefault, colorDefault);
					range.add(rangeWeightDefault);
				}
				catch(NumberFormatException e) {
					String msg = titre + " : " + EnoviaResourceBundle.getProperty(context, ProfileConstants.resourcesFile, new Locale(language), "emxProfile.ValidateValue.IntMinMaxErrorMsg");
					RaiseError(e);
					return msg;
				}
				
				profile.getWeightManager(context).setRangeWeight(context, range);
			}
		}		
	}
	catch(Exception e) {
		return RaiseError(e);
	}
	
	return error;
	
  }

@PostProcessCallable
private String setValueWeight(Context context, String args[])
  {
	String error = "";	

	try {
      if (args == null || args.length < 1)
      {
          return null;
      }
      
      HashMap programMap = (HashMap) JPO.unpackArgs(args);

		HashMap requestMap = (HashMap) programMap.get("requestMap");
		HashMap paramMap = (HashMap) programMap.get("paramMap");
		String objectId = (String)paramMap.get("objectId");
	
		ArrayList<AttrValueWeight> value = new ArrayList<AttrValueWeight>();
		int newValue = 0;
		
		String language = context.getSession().getLanguage();
		
		String titre = EnoviaResourceBundle.getProperty(context, ProfileConstants.resourcesFile, new Locale(language), "emxProfile.ValidateValue.ValueWeight");		

		if (null != objectId && !objectId.isEmpty()) {
			PLMProfile profile = PLMProfile.openProfile(context, objectId);
			
			if (profile.isOpen()) {
				
				String comment = (String)requestMap.get("commentValueWeight");
				
				if (null != comment && !comment.isEmpty()) {
					return titre + " : " + comment;
				}
				
				else {
					profile.getWeightManager(context).getModelAssessment(context);
					
					String severitiesids = (String)requestMap.get("severitiesids");
					String[] severitiesid = severitiesids.split(",");
					final int VALUE_DEFAULT = -1;
					
					MapList mlPLMProfileCheckInstance = ProfileUtils.findAllProfileCheckInstance(context);
					
					String nbrValueWeight = (String)requestMap.get("nbrvalueweight");
					
					final int numberOfSeverities = Integer.parseInt(nbrValueWeight);
					
					String defaultValueWeight = (String)requestMap.get("valueweightdefault");
					if(null!=defaultValueWeight && !defaultValueWeight.isEmpty()) {
						profile.getWeightManager(context).setDefaultWeight(context, Integer.parseInt(defaultValueWeight));			
					}
					
					HashMap<Integer, MapList> hmMapList = new HashMap<Integer, MapList>();
					
					for(int i = 0; i<numberOfSeverities; i++) {
						String aValue = (String)requestMap.get("value"+i);				
						String description = (String)requestMap.get("desc"+i);
						
						if(null!=aValue && null!=description) {
							if(!aValue.isEmpty() && !description.isEmpty()) {
								try {
									AttrValueWeight valueWeight = new AttrValueWeight(newValue, aValue, description);
									
									value.add(valueWeight);
									newValue++;
								}
								catch(NumberFormatException e) {
									error = titre + " : " + EnoviaResourceBundle.getProperty(context, ProfileConstants.resourcesFile, new Locale(language), "emxProfile.ValidateValue.IntValueErrorMsg");
								}
							}
						}
						
						if(!severitiesid[i].equals(String.valueOf(i)) && !severitiesid[i].equalsIgnoreCase("new")) {																
							MapList mlFilteredPCI = ProfileUtils.findPLMCheckInstancebySeverity(context, mlPLMProfileCheckInstance, Integer.parseInt(severitiesid[i]));
									
							if(!mlFilteredPCI.isEmpty() && mlFilteredPCI != null) {						
								for (int j = 0; j<severitiesid.length; j++) {
									if(severitiesid[j].equals(severitiesid[i])) {
										hmMapList.put(j, mlFilteredPCI);
									}
								}
							}												
						}
					}
					
					try {							
						String minLastValueWeight = Integer.toString(0);								
						String descriptionDefault = (String)requestMap.get("desc"+numberOfSeverities);
						
						AttrValueWeight valueWeightDefault = new AttrValueWeight(newValue, minLastValueWeight, descriptionDefault);
						
						value.add(valueWeightDefault);
					}
					catch(NumberFormatException e) {
						error = titre + " : " + EnoviaResourceBundle.getProperty(context, ProfileConstants.resourcesFile, new Locale(language), "emxProfile.ValidateValue.IntValueErrorMsg");
						RaiseError(e);
					}

					if(!severitiesid[numberOfSeverities].equals(numberOfSeverities) && !severitiesid[numberOfSeverities].equalsIgnoreCase("new")) {														
						MapList mlFilteredPCI = ProfileUtils.findPLMCheckInstancebySeverity(context, mlPLMProfileCheckInstance, Integer.parseInt(severitiesid[numberOfSeverities])); 

						if(!mlFilteredPCI.isEmpty() && mlFilteredPCI != null) {
							for (int k = 0; k<severitiesid.length; k++) {													
								if(severitiesid[k].equals(severitiesid[numberOfSeverities])) {
									hmMapList.put(k, mlFilteredPCI);				
								}					
							}
						}						
					}
					
					for (int idSeverities : hmMapList.keySet()) {
						for (Iterator iterator = hmMapList.get(idSeverities).iterator(); iterator.hasNext();) {
							PLMProfileCheckInstance plmProfileCheckInstance = (PLMProfileCheckInstance) iterator.next();
							
							if(plmProfileCheckInstance != null ) {
								if(idSeverities != VALUE_DEFAULT) {
									plmProfileCheckInstance.setWeight(context, idSeverities);
								}
							}
						}
					}
					
					profile.getWeightManager(context).setValueWeight(context, value);
				}
			}
		}		
	}
	catch(Exception e) {
		return RaiseError(e);
	}
	
	return error;
  }

@PostProcessCallable
private String setPG(Context context, String args[])
  {
	String error = null;
	
	try {
      if (args == null || args.length < 1)
      {
          return null;
      }

      HashMap programMap = (HashMap) JPO.unpackArgs(args);

		HashMap paramMap = (HashMap) programMap.get("paramMap");
		String objectId = (String)paramMap.get("objectId");		
		String[] listPG = ((String)paramMap.get("listPG")).split(",");
		ArrayList<PLMProcessingGroup> toSetProcessingGroup = new ArrayList<PLMProcessingGroup>();
			
		if (null != objectId && !objectId.isEmpty()) {
			PLMProfile profile = PLMProfile.openProfile(context, objectId);

			if (profile.isOpen()) {
				HashMap<Integer, PLMProcessingGroup> hmPPGCreated = new HashMap<Integer, PLMProcessingGroup>();
				HashMap<Integer, ArrayList> hmPCIbyProcessingGroup = new HashMap<Integer, ArrayList>();	
								
				for(int i = 0; i < listPG.length; i++) {
					String[] pgTitle = listPG[i].split(":");
						try {
							if(ProfileUtils.parsePGName(context, pgTitle[1])){
								int pgTitleInt = Integer.parseInt(pgTitle[1]);
								
								PLMProcessingGroup ppg = profile.getProcessingGroup(context, pgTitleInt);
								
								if(!pgTitle[0].equals(ppg.getTitle(context))) {
									ArrayList<PLMStopCondition> alStopCondition = (ArrayList) profile.getAllStopConditions(context);
									
									for (PLMStopCondition plmStopCondition : alStopCondition) {
										String idPG = plmStopCondition.getCompareObjectOID(context);
										
										if(idPG.equals(ppg.getId(context))) {
											plmStopCondition.setPGName(context, pgTitle[0]);
										}
									}
								}
								
								ppg.setTitle(context, pgTitle[0]);
								
								hmPPGCreated.put(i, ppg);
								
								ArrayList pciByPG = profile.getProfileCheckInstanceByProcessingGroup(context, pgTitleInt);							
								hmPCIbyProcessingGroup.put(i, pciByPG);							
								toSetProcessingGroup.add(ppg);
							}
						}
						catch (Exception e) {							
							PLMProcessingGroup ppg = PLMProcessingGroup.createInstance(context, i, pgTitle[0]);
							profile.attachInstance(context, ppg);
							
							toSetProcessingGroup.add(ppg);
							
							RaiseError(e);
						}																																																						
				}
				
				for(int id : hmPPGCreated.keySet()) {						
					PLMProcessingGroup ppg = hmPPGCreated.get(id);						
					
					ppg.setPgId(context, id);						
				}
				
				for(int i = 0; i<hmPCIbyProcessingGroup.size(); i++) {
					if( !hmPCIbyProcessingGroup.get(i).isEmpty() || hmPCIbyProcessingGroup.get(i) != null) {
						ArrayList alPCI = hmPCIbyProcessingGroup.get(i);
						
						for(int j = 0; j < alPCI.size(); j++) {
							PLMProfileCheckInstance pci = (PLMProfileCheckInstance) alPCI.get(j);
							
							pci.setProcessingGroup(context, i);
						}
					}
				}
				
				ArrayList<PLMProcessingGroup> alPPG = (ArrayList) profile.getAllProcessingGroup(context);
				
				for(PLMProcessingGroup pg : alPPG) {
					boolean alreadyExist = false;
					
					for(int i = 0; i<toSetProcessingGroup.size(); i++) {
						if(pg.equals(context, toSetProcessingGroup.get(i))) {
							alreadyExist = true;
						}
					}
					
					if(!alreadyExist) {
						pg.deleteInstance(context);
					}
				}
			}				
		}
	}
	catch(Exception e) {
		return RaiseError(e);
	}
	
	return error;
  }

@PostProcessCallable
private String setProfile(Context context, String args[])
  {	
	String error = null;
	
	try {
      if (args == null || args.length < 1)
      {
          return null;
      }

      HashMap programMap = (HashMap) JPO.unpackArgs(args);

	  HashMap paramMap = (HashMap) programMap.get("paramMap");
      
      /*Params to edit*/
      String objectId = (String)paramMap.get("objectId");   
	  
	  String language = context.getSession().getLanguage();
	  
	  String sGeneralErrorMsg = EnoviaResourceBundle.getProperty(context, ProfileConstants.resourcesFile, new Locale(language), "emxProfile.ValidateValue.GeneralErrorMsg");
	  
      if (null != objectId && !objectId.isEmpty()) {		
		  PLMProfileCheckInstance pci = PLMProfileCheckInstance.getInstance(context, objectId);
		  
		  if(pci != null) {
			  String profileObjectId = pci.getProfile(context);
			  
			  if (null != profileObjectId && !profileObjectId.isEmpty()) {
				  PLMProfile profile = PLMProfile.openProfile(context, profileObjectId);
					  
				  if (profile.isOpen()) {
					  	String profileName = (String)paramMap.get("attrName");
					  	String profileDescription = (String)paramMap.get("attrDescription");
					  	
					  	if(null!=profileName && !profileName.isEmpty()) {
						  	profile.setName(context, profileName);
						  	profile.setProfileDescription(context, profileDescription);
					  	}
					  	else {
					  		return sGeneralErrorMsg + " : " + EnoviaResourceBundle.getProperty(context, ProfileConstants.resourcesFile, new Locale(language), "emxProfile.ValidateValue.Profile");
					  	}
				  }
			  }
		  }
      }
	}
	catch(Exception e) {
		System.out.println("emxProfileBase.setProfile Error = "+ e.getMessage());
		RaiseError(e);
		return e.getMessage();
	}
	
	return error;
  }

@PostProcessCallable
private String setParam(Context context, String args[]) {
	
	String error = "";
	try {				
		if (args == null || args.length < 1)
		{
			return null;
		}
		
		HashMap programMap = (HashMap) JPO.unpackArgs(args);
		HashMap paramMap = (HashMap) programMap.get("paramMap");
		HashMap requestMap = (HashMap) programMap.get("requestMap");
		String objectId = (String)paramMap.get("objectId");
		
		String language = context.getSession().getLanguage();
		String sCheckErrorMsg = EnoviaResourceBundle.getProperty(context, ProfileConstants.resourcesFile, new Locale(language), "emxProfile.ValidateValue.Check");
		
		String comment = (String)requestMap.get("commentEditParam");
		
		if (null != comment && !comment.isEmpty() && !comment.equals("")) {
			return comment;
		}
		else {
			if(null!=objectId && !objectId.isEmpty()) {				
				PLMProfileCheckInstance pci = PLMProfileCheckInstance.getInstance(context, objectId);
				
				if(pci != null) {
					String profileId = pci.getProfile(context);
					
					if(null != profileId && !profileId.isEmpty()) {
						PLMProfile profile = PLMProfile.openProfile(context, profileId);
						
						if (profile.isOpen()) {
							
							List parameters = pci.getParameters(context);
							
							for(int j=0; j<parameters.size(); j++) {
								IPlmParameter parameter = (IPlmParameter) parameters.get(j);
								
								DomainObject dmoParam = DomainObject.newInstance(context,parameter.getId(context));
								
								IPlmParameterDisplay iparamdisp = (IPlmParameterDisplay)parameter;
								
								IPlmParameter.PLMParm_ValuationType plmparmValuationType = parameter.getValuationType(context);
								
								IKweType iDimension = parameter.getDimension(context);
								
								if(plmparmValuationType == IPlmParameter.PLMParm_ValuationType.MULTI) {									
									if(dmoParam.getAttributes(context, new StringList("IPLMMultiChoiceListAttribute")).size() > 0) {																				
										String multipleparam = (String)paramMap.get("parammultiplechoicevalue"+j);
										
										if(null!=multipleparam && !multipleparam.isEmpty()) {
											StringList strList = new StringList();
											
											String[] arrMultiParam = multipleparam.split(";");
											
											for (int i=0;i<arrMultiParam.length;i++) {
												String[] arrCurValue = arrMultiParam[i].split(":");
												strList.add(arrCurValue[1]);
											}
											
											AttributeList atlist = new AttributeList();									
											atlist.add(new Attribute(new AttributeType("IPLMMultiChoiceListAttribute"), strList));
											
											dmoParam.setAttributeValues(context, atlist);
										}
										else {											
											AttributeList atlist = new AttributeList();
											
											StringList strList = new StringList();											
											atlist.add(new Attribute(new AttributeType("IPLMMultiChoiceListAttribute"), strList));
											
											dmoParam.setAttributeValues(context, atlist);
										}
									}
									else {
										String multipleparam = (String)paramMap.get("parammultivalue"+j);

										if(null!=multipleparam && !multipleparam.isEmpty()) {
											IKweValueFactory valueFactory = KweInterfacesServices.getKweValueFactory();
											IKweList multiValues = (IKweList) KweInterfacesServices
													.getKweDictionary()
													.findType(context, "List")
													.createValue(context, null)
													.instanceValue();
											
											String[] arrMultiParam = multipleparam.split(";");
											
											for (int m=0;m<arrMultiParam.length;m++)
											{
												String[] arrCurValue = arrMultiParam[m].split(":");												
												
												IKweValue iVal = null;
												
												if (iDimension.isaKindOf("BooleanParameter")) {
													iVal = valueFactory.createBoolean(context, Boolean.parseBoolean(arrCurValue[1]));
												}
												else if (iDimension.isaKindOf("StringParameter")) {
													iVal = valueFactory.createString(context, arrCurValue[1]);
												}
												else if (iDimension.isaKindOf("IntegerParameter")) {
													iVal = valueFactory.createInteger(context, Integer.parseInt(arrCurValue[1]));
												}
												else {
													iVal = valueFactory.createReal(context, Double.parseDouble(arrCurValue[1]));
												}											    
												
												if (iVal != null) {
													multiValues.InsertItem(m+1, iVal);									
												}									
											}
											
											iparamdisp.setMultiValuesForDisplay(context, multiValues);
										}
										else {											
											IKweList multiValues = (IKweList) KweInterfacesServices
													.getKweDictionary()
													.findType(context, "List")
													.createValue(context, null)
													.instanceValue();
											
											iparamdisp.setMultiValuesForDisplay(context, multiValues);
										}
									}
								}
								else if(plmparmValuationType == IPlmParameter.PLMParm_ValuationType.SIMPLE) {
									String simple = (String)paramMap.get("paramvalue"+j);

									if(null!=simple && !simple.isEmpty()) {									
										if (iDimension.isaKindOf("BooleanParameter")) {
											iparamdisp.valuateForDisplay(context, Boolean.parseBoolean(simple));
										}
										else if (iDimension.isaKindOf("StringParameter")) {
											iparamdisp.valuateForDisplay(context, simple);
										}
										else if (iDimension.isaKindOf("IntegerParameter")) {
											iparamdisp.valuateForDisplay(context, Integer.parseInt(simple));
										}
										else {
											iparamdisp.valuateForDisplay(context, Double.parseDouble(simple));
										}    
									}
									else {
										if (iDimension.isaKindOf("StringParameter")) {
											iparamdisp.valuateForDisplay(context, "");
										}
										else {
											error = sCheckErrorMsg + " : " + EnoviaResourceBundle.getProperty(context, ProfileConstants.resourcesFile, new Locale(language), "emxProfile.ValidateValue.Param");
										}
									}
								}
								
								IKweDictionary idicti = KweInterfacesServices.getKweDictionary();
								String sUnitChoice = (String)paramMap.get("paramunit"+j);
								if(sUnitChoice != null) {
									iparamdisp.setDisplayUnit(context, idicti.findUnit(context,sUnitChoice));
								}		
							}
						}
					}
				}
			}
		}		
	}
	catch(Exception e) {
		return RaiseError(e);
	}	
	
	return error;	    
}

@PostProcessCallable
  private String setFilters(Context context, String args[])
  {	
	String error = "";
	
	try {
      if (args == null || args.length < 1)
      {
          return null;
      }
      
      HashMap programMap = (HashMap) JPO.unpackArgs(args);

	HashMap paramMap = (HashMap) programMap.get("paramMap");	      		
      String objectId = (String)paramMap.get("objectId");	
      
      if (null != objectId && !objectId.isEmpty()) {
    	  PLMProfileCheckInstance pci = PLMProfileCheckInstance.getInstance(context, objectId);
    	  
    	  if(pci != null) {
    		  String profileId = pci.getProfile(context);
    		  
    		  if(null != profileId && !profileId.isEmpty()) {
    			  PLMProfile profile = PLMProfile.openProfile(context, profileId);
    			  
    			  if(profile.isOpen()) {				
    		    	  
    				  String plmcheckId = pci.getPLMCheckId(context);
    				  PLMCheck plmcheck = new PLMCheck(context, plmcheckId);
				
    				  String variables = ProfileUtils.parseVariable(plmcheck.getVariables(context));
    				  String[] variableList = variables.split(";");
				
    				  pci.detachAllFilter(context);
				
    				  for(int i = 0; i<variableList.length; i++) {
    					  String filterObjectId = (String)paramMap.get("filterOID"+i);				
    					  
    					  if (null != filterObjectId && !filterObjectId.isEmpty()) {				
    						  if(ProfileUtils.isTypeKindOf(context, ProfileUtils.getType(context, filterObjectId), ProfileConstants.Type.PLMFilteringCheck)) {							
    							  PLMFilteringCheck plmfilteringcheck = PLMFilteringCheck.getInstance(context, filterObjectId);
    							  pci.attachFilter(context, plmfilteringcheck);						
    						  }			
    					  }
					
    				  }
			
    			  }
    		  }
    	  }
      }      
	}
	catch(Exception e) {
		return RaiseError(e);
	}
	
    return error;     
  }
}
