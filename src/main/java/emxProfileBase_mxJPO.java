import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.PLMAssessmentResult;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.PLMProcessingGroup;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.PLMProfile;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.PLMProfileCheckInstance;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.PLMStopCondition;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.ProfileConstants;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.ProfileException;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.ProfileUtils;
import com.matrixone.apps.domain.DomainObject;
import com.matrixone.apps.domain.util.EnoviaResourceBundle;
import com.matrixone.apps.domain.util.FrameworkException;
import com.matrixone.apps.domain.util.MapList;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import matrix.db.Context;
import matrix.db.JPO;

public class emxProfileBase_mxJPO {
	
	final private static boolean DoDebug = true;
	
	public static String RaiseError(Exception e)
	{
		System.out.println("Error has been raised ");
		StringWriter sw = new StringWriter();
		PrintWriter pw =  new PrintWriter(sw);
		e.printStackTrace(pw);
        String sTrace =  Thread.currentThread().getStackTrace()[2].getClassName() + " -> "+
        Thread.currentThread().getStackTrace()[2].getMethodName()+
        sw.toString();
        
        System.out.println("@dev1 :   Strack trace \n " +sTrace );
		return sTrace;
	}
	
    static public void Debug(String message)
    {    	
    	if (DoDebug)
    	{
    		System.out.println(Thread.currentThread().getStackTrace()[2].getClassName() + " -> " + Thread.currentThread().getStackTrace()[2].getMethodName() + 
    				           " in Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + " : "+ message);
    	}
    }
	
	private static String encodeHtml(String s)
	{
		String str = String.valueOf(s);
		StringBuilder out = new StringBuilder(str.length());
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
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

	private static String encodeJsString(String s)
	{
		String str = String.valueOf(s);
		StringBuilder out = new StringBuilder(str.length());
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (c == '\\' || c == '"' || c == '\'') {
				out.append('\\').append(c);
			} else if (c < 0x20 || c == '<' || c == '>' || c == '&' || c == '\u2028' || c == '\u2029') {
				out.append(String.format("\\u%04x", (int) c));
			} else {
				out.append(c);
			}
		}
		return out.toString();
	}
	
	public emxProfileBase_mxJPO() {	}
	
    /**
     * The constructor
     *
     * @param context
     *            the eMatrix <code>Context</code> object
     * @param args
     *            holds no arguments
     * @throws Exception
     *             if the operation fails
     */
    public emxProfileBase_mxJPO(Context context, String[] args) throws Exception
    {
    }
    
    /**
     * This method create a new empty instance of a PLMProfile object.
     * @param context
     *            the eMatrix <code>Context</code> object
     * @param args
     *            holds a HashMap containing the form properties.
     * @return the id of the new profile if successfull, null otherwise
     * @throws Exception
     */
    @com.matrixone.apps.framework.ui.PostProcessCallable
    public String createProfile(Context context, String[] args) throws Exception
    {
        if (args == null || args.length < 1)
        {
            return "";
        }
        try {
            PLMProfile assessment = null;
            Map map = (Map) JPO.unpackArgs(args);
            Map requestMap = (Map) map.get("requestMap");
            String sDescription = "";
            String sODT = "";
            
            if (requestMap != null) {
            	sDescription = (String) requestMap.get("attrDescription");
            	sODT = (String) requestMap.get("attrODT");
            }
            
            String sParentId = ProfileUtils.getParam(args, "objectId");
            
            if ((sODT == null) || sODT.equals("")) {
            	assessment = PLMProfile.makeProfile(context, sParentId); 
            }
            else {
            	assessment = PLMProfile.createProfile(context, sParentId); 
            }

            if (assessment != null) {
            	assessment.setProfileDescription(context, sDescription);
            	return assessment.getId(context);
            }
            else {
	            String language = context.getSession().getLanguage();
			    EnoviaResourceBundle.getProperty(context,
			            ProfileConstants.resourcesFile, new Locale(language),
			            "emxProfile.ValidateValue.Profile");                        
	            return null;
            }
        }
        catch (Exception e)
        {
            RaiseError(e);
        }        
        return null;
    }

    /**
     * This method creates, replaces or detaches the stop condition of a processing group.
     * @param context
     *            the eMatrix <code>Context</code> object
     * @param args
     *            holds a HashMap containing the processing group object Id and the
     *            stop condition compare object OID, quantification and compare value
     * @throws Exception
     */
    @com.matrixone.apps.framework.ui.PostProcessCallable
    public void createStopCondition(Context context, String[] args) throws Exception
    {
        if (args == null || args.length < 1)
        {
            return;
        }
        try {
			Map map = (Map)JPO.unpackArgs(args);
			HashMap paramMap = (HashMap) map.get("paramMap");
        	HashMap requestMap = (HashMap) map.get("requestMap");
        	String sObjectId = (String) paramMap.get("objectId");
        	String stopcondqualityid = (String) requestMap.get("stopcondqualityOID");
        	String stopcondquantification = (String) requestMap.get("stopcondquantification");
        	String stopcondqualitycompareval = (String) requestMap.get("stopcondqualitycomparevalue");
        	
	    	PLMProcessingGroup pg = PLMProcessingGroup.getInstance(context, sObjectId);
	    	if (pg != null) {
	    		PLMStopCondition sc = pg.getAttachedStopCondition(context);
	    		if (sc != null) {
	    			//Because there is already a stop condition we have to update it
	    			if (!stopcondqualityid.equals("") && (stopcondqualityid != null || !stopcondquantification.equals("")) && (stopcondquantification != null || !stopcondqualitycompareval.equals("")) && stopcondqualitycompareval != null) {
	    				if (!stopcondqualityid.equals("") && stopcondqualityid != null && !stopcondquantification.equals("") && stopcondquantification != null && !stopcondqualitycompareval.equals("") && stopcondqualitycompareval != null
	    						&& (!stopcondqualityid.equals(sc.getCompareObjectOID(context)) || !stopcondqualitycompareval.equals(sc.getCompareValue(context)) || !stopcondquantification.equals(sc.getQuantification(context)))) {
		    				pg.detachStopCondition(context);
	        				PLMStopCondition.createInstance(context, sObjectId, stopcondqualityid, stopcondquantification, Integer.parseInt(stopcondqualitycompareval));
		    			}
	    			}
	    			else {
	    				pg.detachStopCondition(context);
		    		}
		    	}
		    	else {
		    		if (stopcondqualityid.equals("") || (stopcondqualityid == null) ||  stopcondquantification.equals("") || (stopcondquantification == null) ||  stopcondqualitycompareval.equals("") || (stopcondqualitycompareval == null)) {
	    				// Incomplete stop condition: nothing is created
		    		}
	    			else {
	    				PLMStopCondition.createInstance(context, sObjectId, stopcondqualityid, stopcondquantification, Integer.parseInt(stopcondqualitycompareval));
	    			}
		    	}
	    	}
        }
        catch (Exception e)
        {
            RaiseError(e);
        }
    }

    
    /**
     * This method delete ALL the checks contained in a profile
     * @param context
     *            the eMatrix <code>Context</code> object
     * @param args
     *            holds a HashMap containing the object Id of a profile
     * @throws Exception
     */
    @com.matrixone.apps.framework.ui.ProgramCallable
    public void deleteAllChecks(Context context, String [] args) throws Exception {
    	if (args == null || args.length < 1)
        {
            return;
        }

    	try{
	    	Map programMap = (Map) JPO.unpackArgs(args);
	        
	    	String sParentObjectId = (String) programMap.get("objectId");
	        if (!ProfileUtils.isAnObjectId(sParentObjectId)) {
	            PLMProfile ProfileObj = PLMProfile.openProfile(context, sParentObjectId);
	            if (ProfileObj != null) {
		            if (ProfileObj.isOpen()) {
		        		ProfileObj.detachAllPLMProfileCheckInstance(context);
		            }
	            }
	        }
    	}
        catch (Exception e)
        {
            RaiseError(e);
        }
    }


    /**
     * This method delete a determined check identified by its OID
     * @param context
     *            the eMatrix <code>Context</code> object
     * @param args
     *            holds a HashMap containing the object Id of the parent profile and of the check
     * @throws Exception
     */
    @com.matrixone.apps.framework.ui.ProgramCallable
    public void deleteCheck(Context context, String [] args) throws Exception {

    	if (args == null || args.length < 1)
        {
            return;
        }
    	try
        {
    		Map deleteMap = (Map) JPO.unpackArgs(args);
    		String oidParent = (String) deleteMap.get("parentOID");
    		String oid = (String) deleteMap.get("objectId");
    		
            if (ProfileUtils.isAnObjectId(oidParent)) {
            	PLMProfile ProfileObj = PLMProfile.openProfile(context, oidParent);
	            if (ProfileObj != null) {
		            if (ProfileObj.isOpen()) {
		        		
		            	if (ProfileUtils.isAnObjectId(oid)) {
		            		
		            		PLMProfileCheckInstance ModelObj = PLMProfile.getInstance(context, oid);
		                
			                if (ModelObj!= null) {
			                	ProfileObj.detachInstance(context, ModelObj);
			                }
		            	}
		            	
		            }
	            }
            }
    	}
        catch (Exception e)
        {
            RaiseError(e);
        }
    }
    
    /**
     * This method deletes a processing group of a profile if no check is attached to it
     * @param context
     *            the eMatrix <code>Context</code> object
     * @param args
     *            holds a HashMap containing the object Id of a profile and the processing group id
     * @return an error message if the processing group still holds checks, an empty string otherwise
     * @throws Exception
     */
    @com.matrixone.apps.framework.ui.ProgramCallable
    public String deletePG(Context context, String [] args) throws Exception {

    	String retVal = "";
    	if (args == null || args.length < 1)
        {
            return retVal;
        }
    	try
        {
    		Map deleteMap = (Map) JPO.unpackArgs(args);
    		String oidParent = (String) deleteMap.get("parentOID");
    		String pgId = (String) deleteMap.get("PGId");
    		
            if (!ProfileUtils.isAnObjectId(oidParent)) {
            	return retVal;
            }
            	
        	PLMProfile ProfileObj = PLMProfile.openProfile(context, oidParent);
            if (ProfileObj == null) {
            	return retVal;
            }
            
            if (!ProfileObj.isOpen()) {
        		return retVal;
            }
	            
	        PLMProcessingGroup pGObj = ProfileObj.getProcessingGroup(context, Integer.parseInt(pgId));

            if (pGObj != null) {
            
            	ArrayList<PLMProfileCheckInstance> checkinstancelist = ProfileObj.getProfileCheckInstanceByProcessingGroup(context, Integer.parseInt(pgId));
            	
            	if ((checkinstancelist != null) && checkinstancelist.size() > 0) {
	            	//There are still checks
	            	String language = context.getSession().getLanguage();
		            String strMessage = EnoviaResourceBundle.getProperty(context,
		               	                              ProfileConstants.resourcesFile, 
		               	                              new Locale(language),
		               	                              "emxPG.ValidateValue.DeleteErrorMsg");
		            retVal = strMessage;
	    		}
	    		else {
		            ProfileObj.deleteProcessingGroup(context, pGObj.getPgId(context));
	        	}
            }
    	}
        catch (Exception e)
        {
            RaiseError(e);
        }
        return retVal;
    }
    
    /**
     * This method deletes the selected profiles
     * @param context : the eMatrix <code>Context</code> object
     * @param args    : holds a HashMap containing the selected table row Ids to be deleted
     * @return a message naming the profile which can not be deleted, an empty string otherwise.
     * @throws Exception
     */
    @com.matrixone.apps.framework.ui.ProgramCallable
    public String deleteProfile(Context context, String [] args) throws Exception {
   	
    	if (args == null || args.length < 1 )
        {
            return "";
        }
    	try
        {
    		PLMProfile ProfileObj = null;
    		PLMAssessmentResult AssessmentObj = null;
			String curType = "";
    		Map programMap = (Map) JPO.unpackArgs(args);
    		String[] emxTableRowIds = (String[]) programMap.get("emxTableRowId");
            if ((null != emxTableRowIds) && (emxTableRowIds.length > 0)) {
                for (int i = 0; i < emxTableRowIds.length; i++) {
    				String childId = ProfileUtils.extractObjectID(emxTableRowIds[i]);
    				curType = ProfileUtils.getType(context, childId);
    			
    				if (ProfileUtils.isTypeKindOf(context, curType , ProfileConstants.Type.PLMProfile)) {				
    					ProfileObj = PLMProfile.openProfile(context, childId);
    					boolean canDelete = false;
    					if (ProfileObj.isOpen())
    						canDelete = ProfileObj.delete(context);
    					if (!canDelete)
    		    			return "Cannot delete the profile " +ProfileObj.getName(context) ;
    				}
    				else if (ProfileUtils.isTypeKindOf(context, curType,ProfileConstants.Type.PLMAssessmentResult)) {
    					AssessmentObj = PLMAssessmentResult.getInstance(context, childId);
    					if (AssessmentObj != null)
							throw new Exception ("Cannot delete " + AssessmentObj.getNameOfReport(context) + "!");				  
    					else
							throw new Exception ("Cannot delete Assessment Result!");		  
		    		}
    			}
			}	
    	}
        catch (Exception e)
        {
            RaiseError(e);
        } 
        return "";
    }
	
	/**
     * This function clones the selected check and attaches the clone to its parent
     * @param context : the eMatrix <code>Context</code> object
     * @param args : holds a HashMap with the parent object id and the selected table row Ids
     * @throws Exception
     */
    @com.matrixone.apps.framework.ui.ProgramCallable
    public void cloneCheck (Context context, String [] args) throws Exception
    {
    	if (args == null || args.length < 1)
        {
            return;
        }
    	try
        {
    		String parentId = "";
    		String childId  = "";
    		PLMProfileCheckInstance chkInstance = null;
    		PLMProfile profile = null;
    		Map checkMap = (Map) JPO.unpackArgs(args);
    		
    		parentId = (String) checkMap.get("parentOID");
    		
    		String[] emxTableRowIds = (String[]) checkMap.get("emxTableRowId");
			
    		if (null != parentId && !parentId.isEmpty()) {
    			profile = PLMProfile.openProfile(context, parentId);
	            if (profile!= null) {
		            if (profile.isOpen()) {
		            	if ((null != emxTableRowIds) && (emxTableRowIds.length > 0)) {
			            	childId = ProfileUtils.extractObjectID(emxTableRowIds[0]);
		        			chkInstance= PLMProfileCheckInstance.getInstance(context, childId);
		        			
		            		profile.attachInstance(context, PLMProfileCheckInstance.cloneInstance(context, chkInstance));
	            		}
		            }
	            }
    		}        		
    	}
        catch (Exception e)
        {
            RaiseError(e);
        }    		
    }
	
	/**
     * This method gets all existing profile. It is used as a range filter
     * @param context
     *            the eMatrix <code>Context</code> object
     * @param args
     *            holds no arguments
     * @return MapList containing every existing profile.
     * @throws Exception
     */
	@com.matrixone.apps.framework.ui.ProgramCallable
    static public MapList getProfilesList(Context context, String[] args)
            throws Exception
    {
        if (args == null || args.length < 1)
        {
            return (null);
        }
        try
        {
            return (ProfileUtils.findAllProfile(context));
        }
        catch (FrameworkException e)
        {
            RaiseError(e);
            return (null);
        }
    }
    
	/**
     * This method gets all the assessments as children of this.
     * @param context
     *            the eMatrix <code>Context</code> object
     * @param args
     *            holds the profile object id.
     * @return MapList with these assessments.
     * @throws Exception
     */
    @com.matrixone.apps.framework.ui.ProgramCallable
    public MapList getChildren(Context context, String[] args) throws Exception
    {
        DomainObject curTarget = null;
        MapList results = new MapList();
        String tType = ProfileConstants.Type.PLMAssessmentResult.getType();

        curTarget = DomainObject.newInstance(context, ProfileUtils.getArg(args, "objectId"));
        
        MapList objList = curTarget.getRelatedObjects(context,
                                                      "*",
                                                      tType,
                                                      ProfileConstants.objectSelectsAll,
                                                      null,
                                                      true,
                                                      true,
                                                      (short) 0,
                                                      null,
                                                      null, 0);

        Iterator objListItr = objList.iterator();
        while (objListItr.hasNext())
        {
            Map m = (Map) objListItr.next();
            Map tMap = new HashMap();
            Iterator objSelsItr = ProfileConstants.objectSelects.iterator();

            while (objSelsItr.hasNext())
            {
                String key = (String) objSelsItr.next();
                String value = (String) m.get(key);
                tMap.put(key, value);
            }

            results.add(tMap);
        }

        return ((results));
    }
    
    /**
     * Returns the name (plus the icon) of the objects
     * @param context
     *            the eMatrix <code>Context</code> object
     * @param args
     *            holds a HashMap containing the object list and the column map
     * @return Vector with the attribute values
     * @throws Exception
     *             if the operation fails
     */
    @com.matrixone.apps.framework.ui.ProgramCallable
    public Vector<String> getName(Context context, String[] args)
        throws Exception
    {
        Vector<String> v = new Vector<String>();

        HashMap programMap = (HashMap) JPO.unpackArgs(args);
        MapList objectList = (MapList) programMap.get("objectList");
        HashMap tableData = (HashMap) programMap.get("columnMap");
        HashMap settings = (HashMap) tableData.get("settings");
        String sRowNumber = (String) settings.get("Row Number");
        if (sRowNumber == null) {
        	sRowNumber = "1";
        }

        Iterator objectListItr = objectList.iterator();
        while (objectListItr.hasNext()) {
            Map objectMap = (Map) objectListItr.next();
            String id  = (String)objectMap.get("id");
            String pid = (String)objectMap.get("id[parent]");
            if (pid == null) {
            	pid = "";
            }
            StringBuilder sb = new StringBuilder();
            String name = (String)objectMap.get("name");
                
            PLMAssessmentResult ar = PLMAssessmentResult.getInstance(context, id);
        	String sContextName = ar.getNameOfContext(context);
        	String imageURL = "../PLMProfile/images/PLMProfile.gif";;
            if (sContextName != null) {
            	name = ar.getNameOfReport(context);
            	imageURL = "../common/images/iconSmallAssessment.gif";
            }
            sb.append("<img src=\"" + imageURL + "\" border=\"0\"  align=\"middle\" /> <a href='javascript:link(\""+encodeHtml(encodeJsString(sRowNumber))+"\",\""+ encodeHtml(encodeJsString(id)) + "\",\"\",\"" + encodeHtml(encodeJsString(pid)) + "\")' class=\"object\">" + encodeHtml(name) + "</a>");
            v.add(sb.toString());
        }
        return v;
    }
    
    /**
     * Returns the total number of results for this assessment
     * @param context
     *            the eMatrix <code>Context</code> object
     * @param args
     *            holds a HashMap containing the object list
     * @return Vector with the attribute values
     * @throws Exception
     *             if the operation fails
     */
    @com.matrixone.apps.framework.ui.ProgramCallable
    public Vector<String> getTotal(Context context, String[] args)
        throws Exception
    {
        Vector<String> v = new Vector<String>();

        HashMap programMap = (HashMap) JPO.unpackArgs(args);
        MapList objectList = (MapList) programMap.get("objectList");

        Iterator objectListItr = objectList.iterator();
        while (objectListItr.hasNext()) {
            Map objectMap = (Map) objectListItr.next();
            String id  = (String)objectMap.get("id");
            
        	PLMAssessmentResult ar = PLMAssessmentResult.getInstance(context, id);
        	String sContextName = ar.getNameOfContext(context);
            if (sContextName != null) {
            	v.add(String.valueOf(ar.getTotalOK(context)+ar.getTotalKO(context)));
            }
            else {
            	v.add("");
            }
        }
        return v;
    }

    /**
     * Returns the total number of KO results for this assessment
     * @param context
     *            the eMatrix <code>Context</code> object
     * @param args
     *            holds a HashMap containing the object list
     * @return Vector with the attribute values
     * @throws Exception
     *             if the operation fails
     */
    @com.matrixone.apps.framework.ui.ProgramCallable
    public Vector<String> getTotalKO(Context context, String[] args)
        throws Exception
    {
        Vector<String> v = new Vector<String>();

        HashMap programMap = (HashMap) JPO.unpackArgs(args);
        MapList objectList = (MapList) programMap.get("objectList");

        Iterator objectListItr = objectList.iterator();
        while (objectListItr.hasNext()) {
            Map objectMap = (Map) objectListItr.next();
            String id  = (String)objectMap.get("id");
            
        	PLMAssessmentResult ar = PLMAssessmentResult.getInstance(context, id);
        	String sContextName = ar.getNameOfContext(context);
            if (sContextName != null) {
            	v.add(String.valueOf(ar.getTotalKO(context)));
            }
            else {
            	v.add("");
            }
        }
        return v;
    }

    /**
     * Returns the title of the context for this assessment.
     * @param context
     *            the eMatrix <code>Context</code> object
     * @param args
     *            holds a HashMap containing the object list
     * @return Vector with the attribute values
     * @throws Exception
     *             if the operation fails
     */
    @com.matrixone.apps.framework.ui.ProgramCallable
    public Vector<String> getContextName(Context context, String[] args)
        throws Exception
    {
        Vector<String> v = new Vector<String>();

        HashMap programMap = (HashMap) JPO.unpackArgs(args);
        MapList objectList = (MapList) programMap.get("objectList");

        Iterator objectListItr = objectList.iterator();
        while (objectListItr.hasNext()) {
            Map objectMap = (Map) objectListItr.next();
            String id = (String)objectMap.get("id");
            
        	PLMAssessmentResult ar = PLMAssessmentResult.getInstance(context, id);
        	String sTitle = ar.getNameOfContext(context);
            if (sTitle != null) {
            	v.add(sTitle);            	
            }
            else {
            	v.add("");
            }
        }
        return v;
    }
    
    /**
     * Gets the validation status of the current object; either a
     * profile or an assessment result
     * @param context
     *            the eMatrix <code>Context</code> object
     * @param args
     *            holds a HashMap containing the object list
     * @return Vector with the attribute values
     * @throws Exception
     *             if the operation fails
     */
    @com.matrixone.apps.framework.ui.ProgramCallable
    public Vector<String> getValidation(Context context, String[] args)
        throws Exception
    {
    	PLMProfile profileObj = null;
    	PLMAssessmentResult resultObj = null;
        Vector<String> v = new Vector<String>();
        String id = "";
        String curType = "";
        String imageURL = "";

		Map programMap = (HashMap) JPO.unpackArgs(args);
		
		// Then, we obtain the list of the displayed objects
        MapList objectList = (MapList) programMap.get("objectList");
        Iterator iObjList = objectList.iterator();
        Map curObj = null;

        while (iObjList.hasNext())
        {
        	curObj = (Map) iObjList.next();
            id = (String) curObj.get("id");
        	curType = ProfileUtils.getType(context, id);
            
            if (ProfileUtils.isTypeKindOf(context, curType, ProfileConstants.Type.PLMProfile)) {
				profileObj =  PLMProfile.openProfile(context, id);
				
		    	if (profileObj != null) {
			    	if (profileObj.isOpen()) {
			    		
			    		MapList allResults = profileObj.getAllResults(context);
			    		MapList allGoodResults = profileObj.getAllOKResults(context);

				    	float nbTotal = allResults.size();
			            float nbOkCount = allGoodResults.size(); 

			            if ((nbTotal == 0)||(nbOkCount == 0))
			            {
			            	v.add("-");
			            }
			            else {
			            	v.add(String.format("%.2f", (float) (100 * nbOkCount / nbTotal)) + "%");
			            }
		    	    }
		    	}	            

			}
			else if (ProfileUtils.isTypeKindOf(context, curType,ProfileConstants.Type.PLMAssessmentResult)) {
				resultObj = PLMAssessmentResult.getInstance(context, id);			    	
		    	String sContextName = resultObj.getNameOfContext(context);
		        if (sContextName != null) {
					int nVal = resultObj.getValidation(context);
					String sState ="";
					String sQuality ="";
				    if (nVal == 1) {
				    	imageURL = "../common/images/iconStatusRed.gif";
				    } else if (nVal == 0) {
				    	imageURL = "../common/images/iconStatusGreen.gif";
				    } else {
				    	imageURL = "../common/images/iconStatusYellow.gif";
				    }
				    sState = "<img src=\"" + imageURL + "\" border=\"0\"  align=\"middle\" />";
				    int qualVal = resultObj.getQuality(context);
				    if (qualVal > 0)
				    	sQuality = "(" + qualVal + ")";
			        v.add(sState+sQuality);  
			        
		        }
		    }
			else {
				v.add("");
			}
        }
    	return (v);
    }    
    
    /**
     * Returns the creation date of the assessment result
     * @param context
     *            the eMatrix <code>Context</code> object
     * @param args
     *            holds a HashMap containing the object list
     * @return Vector with the attribute values
     * @throws Exception
     *             if the operation fails
     */
    @com.matrixone.apps.framework.ui.ProgramCallable
    public Vector<String> getDate(Context context, String[] args)
        throws Exception
    {
        Vector<String> v = new Vector<String>();

        HashMap programMap = (HashMap) JPO.unpackArgs(args);
        MapList objectList = (MapList) programMap.get("objectList");

        Iterator objectListItr = objectList.iterator();
        while (objectListItr.hasNext()) {
            Map objectMap = (Map) objectListItr.next();
            String id = (String)objectMap.get("id");
            
        	PLMAssessmentResult ar = PLMAssessmentResult.getInstance(context, id);
        	String sContextName = ar.getNameOfContext(context);
            if (sContextName != null) {
            	Date creationDate = new Date(ar.getCreatedTimeStamp(context));
	    		DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.LONG, context.getLocale());
	    		v.add(df.format(creationDate));
            }
            else {
            	v.add("");
            }
        }
        return v;
    }

    /**
     * This method gets all processing groups attached to a profile as a children.
     * @param context
     *            the eMatrix <code>Context</code> object
     * @param args
     *            holds the profile object id.
     * @return MapList with these processing groups.
     * @throws Exception
     */
    @com.matrixone.apps.framework.ui.ProgramCallable
    static public MapList getPGList(Context context, String[] args) throws Exception
    {    	
        String profileObjId = "";
    	MapList PGMapList = new MapList();
    	PLMProfile profile = null;        
        // First, we obtain the objectId of the profile
		Map programMap = (HashMap) JPO.unpackArgs(args);
		profileObjId = (String) programMap.get("objectId");
		
		// And we get the profile object itself
    	profile = PLMProfile.openProfile(context, profileObjId);
        
    	// Get the attached pg
    	ArrayList<PLMProcessingGroup> PGList = profile.getAllProcessingGroup(context);
    	Iterator itrPG = PGList.iterator();
    	PLMProcessingGroup currentPG;
    	
    	while (itrPG.hasNext()) {
    		currentPG = (PLMProcessingGroup)itrPG.next();
    		Map checkMap = new HashMap();
    		checkMap.put ("id", currentPG.getId(context));
    		PGMapList.add(checkMap);
        }
        return PGMapList;
    }
    
    /**
     * Returns the processing group title, the checks connected to a profile
     * @param context
     *            the eMatrix <code>Context</code> object
     * @param args
     *            holds a HashMap containing the object list and the param list
     * @return Vector with the attribute values
     * @throws Exception
     *             if the operation fails
     */
    @com.matrixone.apps.framework.ui.ProgramCallable
    public Vector<String> getPGTitle(Context context, String[] args)
        throws Exception
    {
        Vector<String> v = new Vector<String>();
    	try
    	{
    	try
        {
	        MapList objectList = ProfileUtils.getMapList(args, "objectList");
	        Map programMap = ProfileUtils.getMap(args, "paramList");
	
	        // We try to open the current profile object
	        String objectId = (String)programMap.get("objectId");
	
	        // If the profile id is an empty string, then the profile can not be retrieved
	        if ((null != objectId) && !objectId.isEmpty()) {
	        
	        	// Otherwise, we trust that we obtained the good profile Id
	        	PLMProfile profileObj = PLMProfile.openProfile(context, objectId);
	            		            	
	            if (profileObj.isOpen()) {
			        
					Iterator objectListItr = objectList.iterator();
					PLMProcessingGroup PGObj = null;
			        while (objectListItr.hasNext()) {
			        	String value = "";
			            Map objectMap = (Map) objectListItr.next();
			            String id = (String)objectMap.get("id");
			            if ((id != null) && (!id.isEmpty())) {
				        	PGObj = PLMProcessingGroup.getInstance(context, id);
				        	if (PGObj != null) {
				        		id = PGObj.getTitle(context);
				               	value = ProfileUtils.getLabelHTML(id, 15, false);
				        	}
			        	}
			            v.add(value);
			        }
            	}
	        }
	        return v;
	    }
        catch (Exception e)
        {
        	RaiseError(e);
            return v;
        }
    	}
		catch (Throwable t) {
			return v;
		}
    }
    
    
    /**
     * Returns the processing group id, the checks connected to a profile
     * @param context
     *            the eMatrix <code>Context</code> object
     * @param args
     *            holds a HashMap containing the object list and the param list
     * @return Vector with the attribute values
     * @throws Exception
     *             if the operation fails
     */
    @com.matrixone.apps.framework.ui.ProgramCallable
    public Vector<String> getPGId(Context context, String[] args)
        throws Exception
    {
        Vector<String> v = new Vector<String>();
    	try
    	{
    	try
        {
	        MapList objectList = ProfileUtils.getMapList(args, "objectList");
	        Map programMap = ProfileUtils.getMap(args, "paramList");
	
	
	        // We try to open the current profile object
	        String objectId = (String)programMap.get("objectId");
	
	        // If the profile id is an empty string, then the profile can not be retrieved
	        if ((null != objectId) && !objectId.isEmpty()) {
	        
	        	// Otherwise, we trust that we obtained the good profile Id
	        	PLMProfile profileObj = PLMProfile.openProfile(context, objectId);
	            if (profileObj!= null) {
		            if (profileObj.isOpen()) {
				        
						Iterator objectListItr = objectList.iterator();
						PLMProcessingGroup PGObj = null;
				        while (objectListItr.hasNext()) {
				        	String value = "";
				            Map objectMap = (Map) objectListItr.next();
				            String id = (String)objectMap.get("id");
				            if ((id != null) && (!id.isEmpty())) {
					        	PGObj = PLMProcessingGroup.getInstance(context, id);
					        	if (PGObj != null) {
					        		int d = PGObj.getPgId(context);
					        		value = ProfileUtils.getLabelHTML(Integer.toString(d), 15, false);
					        	}
				        	}
				            v.add(value);
				        }
	            	}
	            }
	        }
	        return v;
	    }
        catch (Exception e)
        {
        	RaiseError(e);
            return v;
        }
    	}
		catch (Throwable t) {
			return v;
		}
    }

    /**
     * This method return the list of rulesets. It is used as a range filter
     * @param context
     *            the eMatrix <code>Context</code> object
     * @param args
     *            holds no arguments
     * @return MapList containing the root rulesets.
     * @throws Exception
     */
	@com.matrixone.apps.framework.ui.ProgramCallable
    public MapList getPLMRuleSetList(Context context, String[] args)
            throws Exception
    {
        if (args == null || args.length < 1)
        {
            return (null);
        }
        try
        {
            return (ProfileUtils.findAllRootQCCRuleSet(context));
        }
        catch (FrameworkException e)
        {
            RaiseError(e);
            return (null);
        }
    }

	
	/**
     * This method sets the assessment validation, or the configuration, range and
     * value weights of the profile
     * 
     * @param context
     *            the eMatrix <code>Context</code> object
     * @param args
     *            a Map holding the new weight values
     * @return A Map holding the action to perform ("CONTINUE" or "STOP")
     *         and the error message if any
     * @throws Exception
     *             if the operation fails
     */
    @com.matrixone.apps.framework.ui.PostProcessCallable
    public Object updateWeight(Context context, String[] args) throws Exception
    {
        if (args == null || args.length < 1)
        {
            return (null);
        }

        HashMap tempMap = new HashMap();
    	try
        {
            String profileId = ProfileUtils.getParam(args, "objectId");

            String retInfo = "";
			
			if ((null == profileId) || profileId.isEmpty())
			{
				throw new ProfileException("objectId is empty.");
			}
			else
			{
				//Open the current profile
				PLMProfile profileObj = PLMProfile.openProfile(context, profileId);
				
				if (profileObj.isOpen()) {
                    
                	if (null == setAssessmentValidation(context, args)) {

                		if (!setConfig(context, args)) { 
	                    
	                    	retInfo += setRangeWeight(context, args);
				            
				            retInfo += setValueWeight(context, args);
                		}
				        else {
				        	//Restore the default weights of the profile
				            profileObj.getWeightManager(context).restoreDefaultWeight(context);
				        }
			    	} else {
                		retInfo = setAssessmentValidation(context, args);
			    	}
			        
			        if (retInfo.length() > 0) {
                        tempMap.put("Action", "STOP");
                        tempMap.put("Message", retInfo);
                    } else {
                    	tempMap.put("Action", "CONTINUE");
                        tempMap.put("Message", "");
                    }
				}
			}
	    }
        catch (Exception e)
        {
        	RaiseError(e);
        }
        return (tempMap);
    }
        
	
}
