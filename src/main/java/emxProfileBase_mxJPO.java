/*
 * Backs the profile screens of the platform: table column programs, form field programs, range
 * programs and post-process hooks, each called by the UI framework with a Context and packed
 * String arguments. Each entry point unpacks its arguments with JPO.unpackArgs, reads objectId and
 * mode from paramMap or requestMap, and opens a PLMProfile, PLMProcessingGroup or
 * PLMProfileCheckInstance through the assessment model. Getters return column values, range
 * choices or HTML plus inline script; the update* hooks call the private set* helpers in a fixed
 * order and turn any text they return into an Action/Message map of STOP or CONTINUE. Edit-mode
 * HTML names its inputs (nbrrange, severitiesids, listPG, filterOIDn, precondOID, stopcond*,
 * paramvalueN) so the submitted form carries exactly the keys the set* helpers read back. Most
 * failures are printed through RaiseError and end in empty output, null, or the stack-trace text
 * itself.
 */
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
import com.matrixone.apps.framework.ui.PostProcessCallable;
import com.matrixone.apps.framework.ui.ProgramCallable;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.AttrRangeWeight;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.AttrValueWeight;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.PLMCheck;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.PLMFilteringCheck;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.PLMPreCondCheck;
import com.dassault_systemes.knowledge_itfs.IKweDictionary;
import com.dassault_systemes.knowledge_itfs.IKweList;
import com.dassault_systemes.knowledge_itfs.IKweType;
import com.dassault_systemes.knowledge_itfs.IKweValue;
import com.dassault_systemes.knowledge_itfs.IKweValueFactory;
import com.dassault_systemes.knowledge_itfs.KweInterfacesServices;
import com.dassault_systemes.parameter_interfaces.IPlmParameter;
import com.dassault_systemes.parameter_interfaces.IPlmParameterDisplay;
import java.util.List;
import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.util.StringList;
import com.dassault_systemes.knowledge_itfs.IKweUnit;
import com.dassault_systemes.parameter_interfaces.ParameterInterfacesServices;
import com.dassault_systemes.parameter_interfaces.PLMParamUnsupportedException;
import com.dassault_systemes.parameter_interfaces.PLMParm_RangeStatus;
import static com.dassault_systemes.knowledge_expert.iplmassessmentmodel.ProfileConstants.objectSelects;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.ProfileConstants.Type;

/**
 *  
 *  This class holds functions used by the
 *  PLM Profile applet (PLMProfileXXX types).
 *
 */
public class emxProfileBase_mxJPO {
	
	/**
	 * Compile-time switch for Debug; while it is true every Debug call prints, and setting it
	 * false turns those calls into no-ops.
	 */
	final private static boolean DoDebug = true;
	
	/**
	 * Prints the exception's stack trace prefixed with the calling class and method, and returns
	 * that same text; several HTML getters return it directly as their page fragment when a
	 * ProfileException occurs.
	 */
	public static String RaiseError(Exception e)
	{
		System.out.println("Error has been raised ");
		// The trace is written into an in-memory StringWriter so it can be both printed and
		// returned as a String.
		StringWriter sw = new StringWriter();
		PrintWriter pw =  new PrintWriter(sw);
		e.printStackTrace(pw);
        // Frame 0 of getStackTrace is getStackTrace itself and frame 1 is RaiseError, so frame 2
        // is the method that called RaiseError.
        String sTrace =  Thread.currentThread().getStackTrace()[2].getClassName() + " -> "+
        Thread.currentThread().getStackTrace()[2].getMethodName()+
        sw.toString();
        
        System.out.println("@dev1 :   Strack trace \n " +sTrace );
		// Callers that treat a non-empty string as an error message (the set* helpers and
		// updateConditions) pass this trace on as the message shown to the user.
		return sTrace;
	}
	
    /**
     * Prints a message tagged with the caller's class, method and line, read from stack frame 2
     * for the same reason as in RaiseError.
     */
    static public void Debug(String message)
    {    	
    	// Because the flag is a final constant, the compiler keeps this branch; only editing the
    	// constant changes the behaviour.
    	if (DoDebug)
    	{
    		System.out.println(Thread.currentThread().getStackTrace()[2].getClassName() + " -> " + Thread.currentThread().getStackTrace()[2].getMethodName() + 
    				           " in Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + " : "+ message);
    	}
    }
	
	/**
	 * HTML-encodes a String for element text or a quoted attribute by replacing the five
	 * characters &, <, >, " and ' with entities; for example a<b & "c" becomes a&lt;b &amp;
	 * &quot;c&quot;. A second overload taking Object applies the same mapping to non-string
	 * values.
	 */
	private static String encodeHtml(String s)
	{
		// String.valueOf on a String argument resolves to valueOf(Object), so a null input becomes
		// the text "null" instead of throwing.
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
			// Escaping both quote kinds lets the result sit inside either '...' or "..." literals;
			// for example O'Neil becomes O\'Neil.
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
	
	/**
	 * No-argument constructor; the framework-style constructor below takes a context and arguments
	 * and likewise keeps no state.
	 */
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
        // Form post-process hook; with no packed arguments it returns an empty string and creates
        // nothing.
        if (args == null || args.length < 1)
        {
            return "";
        }
        try {
            PLMProfile profile = null;
            // The packed map may lack requestMap; description and ODT then stay empty, which
            // selects the makeProfile path below.
            Map map = (Map) JPO.unpackArgs(args);
            Map requestMap = (Map) map.get("requestMap");
            String sDescription = "";
            String sODT = "";
            
            // Both attrDescription and attrODT come from the create form's request parameters;
            // either may still be null after the lookup.
            if (requestMap != null) {
            	sDescription = (String) requestMap.get("attrDescription");
            	sODT = (String) requestMap.get("attrODT");
            }
            
            // The parent object id is read through ProfileUtils.getParam from the same packed
            // arguments rather than from the maps above.
            String sParentId = ProfileUtils.getParam(args, "objectId");
            
            // A missing or empty attrODT selects PLMProfile.makeProfile; any non-empty value
            // selects PLMProfile.createProfile; both receive the parent id.
            if ((sODT == null) || sODT.equals("")) {
            	profile = PLMProfile.makeProfile(context, sParentId); 
            }
            else {
            	profile = PLMProfile.createProfile(context, sParentId); 
            }

            if (profile != null) {
            	// The description is set only after the profile exists, and the new object id is
            	// what the hook returns to the caller.
            	profile.setProfileDescription(context, sDescription);
            	return profile.getId(context);
            }
            else {
	            String language = context.getSession().getLanguage();
			    EnoviaResourceBundle.getProperty(context,
			            ProfileConstants.resourcesFile, new Locale(language),
			            "emxProfile.ValidateValue.Profile");                        
	            // A null result tells the caller that no profile was produced.
	            return null;
            }
        }
        catch (Exception e)
        {
            // Any failure is printed and the method falls through to return null, so callers
            // cannot tell an exception from a failed creation.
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
        // Creates, replaces or detaches the stop condition of a processing group from three
        // request fields; it returns silently when no arguments are given.
        if (args == null || args.length < 1)
        {
            return;
        }
        try {
			// The processing group id comes from paramMap, while the three stop-condition fields
			// come from requestMap, where getStopCondition's hidden inputs stopcondqualityOID,
			// stopcondquantification and stopcondqualitycomparevalue place them.
			Map map = (Map)JPO.unpackArgs(args);
			HashMap paramMap = (HashMap) map.get("paramMap");
        	HashMap requestMap = (HashMap) map.get("requestMap");
        	String sObjectId = (String) paramMap.get("objectId");
        	String stopcondqualityid = (String) requestMap.get("stopcondqualityOID");
        	String stopcondquantification = (String) requestMap.get("stopcondquantification");
        	String stopcondqualitycompareval = (String) requestMap.get("stopcondqualitycomparevalue");
        	
	    	// getInstance may return null for an unknown id, in which case nothing is changed.
	    	PLMProcessingGroup pg = PLMProcessingGroup.getInstance(context, sObjectId);
	    	if (pg != null) {
	    		// Whether a condition is already attached decides between the update path and the
	    		// create-only path.
	    		PLMStopCondition sc = pg.getAttachedStopCondition(context);
	    		if (sc != null) {
	    			//Because there is already a stop condition we have to update it
	    			if (!stopcondqualityid.equals("") && (stopcondqualityid != null || !stopcondquantification.equals("")) && (stopcondquantification != null || !stopcondqualitycompareval.equals("")) && stopcondqualitycompareval != null) {
	    				// An existing condition is replaced only when all three fields are
	    				// non-empty and at least one differs from the stored compare object,
	    				// compare value or quantification; an unchanged form, as prefilled by
	    				// getStopCondition, therefore leaves the condition as it is.
	    				if (!stopcondqualityid.equals("") && stopcondqualityid != null && !stopcondquantification.equals("") && stopcondquantification != null && !stopcondqualitycompareval.equals("") && stopcondqualitycompareval != null
	    						&& (!stopcondqualityid.equals(sc.getCompareObjectOID(context)) || !stopcondqualitycompareval.equals(sc.getCompareValue(context)) || !stopcondquantification.equals(sc.getQuantification(context)))) {
		    				// The old condition is detached before the new one is created, so the
		    				// group does not end up with both attached.
		    				pg.detachStopCondition(context);
	        				// The compare value is parsed as an int; non-numeric text throws
	        				// NumberFormatException, which reaches the catch below and is
	        				// rethrown.
	        				PLMStopCondition.createInstance(context, sObjectId, stopcondqualityid, stopcondquantification, Integer.parseInt(stopcondqualitycompareval));
		    			}
	    			}
	    			else {
	    				// When the form no longer carries a complete set of values, the existing
	    				// condition is simply detached, which is how the cancel button of the
	    				// editor removes it.
	    				pg.detachStopCondition(context);
		    		}
		    	}
		    	else {
		    		// With no condition attached, a new one is created only when all three fields
		    		// are present and non-empty; a partly filled form creates nothing.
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
            // Unlike most methods here the exception is rethrown after printing, so
            // setStopCondition receives it and returns the trace as its message.
            throw e;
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
    	// Table command; removes every check instance of the profile named by objectId, and does
    	// nothing for missing arguments.
    	if (args == null || args.length < 1)
        {
            return;
        }

    	try{
	    	// The packed arguments here are a flat map, so objectId is read directly from it
	    	// rather than from a paramMap.
	    	Map programMap = (Map) JPO.unpackArgs(args);
	        
	    	String sParentObjectId = (String) programMap.get("objectId");
	        // Anything ProfileUtils does not accept as an object id, including null, skips the
	        // whole operation.
	        if (ProfileUtils.isAnObjectId(sParentObjectId)) {
	            PLMProfile ProfileObj = PLMProfile.openProfile(context, sParentObjectId);
	            if (ProfileObj != null) {
		            // Checks are detached only from a profile that opened successfully; a closed
		            // profile is left untouched.
		            if (ProfileObj.isOpen()) {
		        		ProfileObj.detachAllPLMProfileCheckInstance(context);
		            }
	            }
	        }
    	}
        catch (Exception e)
        {
            // Errors are printed and swallowed, so the command gives no feedback on failure.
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
    		// The map carries parentOID for the owning profile and objectId for the check instance
    		// to remove.
    		Map deleteMap = (Map) JPO.unpackArgs(args);
    		String oidParent = (String) deleteMap.get("parentOID");
    		String oid = (String) deleteMap.get("objectId");
    		
            // Both ids are validated separately; the profile must open before the check id is even
            // examined.
            if (ProfileUtils.isAnObjectId(oidParent)) {
            	PLMProfile ProfileObj = PLMProfile.openProfile(context, oidParent);
	            if (ProfileObj != null) {
		            if (ProfileObj.isOpen()) {
		        		
		            	if (ProfileUtils.isAnObjectId(oid)) {
		            		
		            		// The check instance is resolved through the static
		            		// PLMProfile.getInstance, and a null result means nothing is detached.
		            		PLMProfileCheckInstance checkInstance = PLMProfile.getInstance(context, oid);
		                
			                if (checkInstance!= null) {
			                	// Detaching goes through the profile object so the instance is
			                	// removed from that profile's structure.
			                	ProfileObj.detachInstance(context, checkInstance);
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

    	// An empty string means the group was deleted or nothing applied; a non-empty string is a
    	// localized refusal message for the caller to show.
    	String retVal = "";
    	if (args == null || args.length < 1)
        {
            return retVal;
        }
    	try
        {
    		Map deleteMap = (Map) JPO.unpackArgs(args);
    		String oidParent = (String) deleteMap.get("parentOID");
    		// PGId carries the group's rank number as text, not an object id.
    		String pgId = (String) deleteMap.get("PGId");
    		
            // Each guard returns the empty result early, so an invalid parent id, an unopened
            // profile or a closed profile all look like a silent no-op.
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
	            
	        // The rank text is parsed as an int; non-numeric text throws NumberFormatException,
	        // which the catch below prints before returning the empty string.
	        PLMProcessingGroup pGObj = ProfileObj.getProcessingGroup(context, Integer.parseInt(pgId));

            if (pGObj != null) {
            
            	// Check instances are looked up by the same rank to decide whether deletion is
            	// allowed.
            	ArrayList<PLMProfileCheckInstance> checkinstancelist = ProfileObj.getProfileCheckInstanceByProcessingGroup(context, Integer.parseInt(pgId));
            	
            	// A group that still holds at least one check instance is not deleted; for example
            	// a group with two checks yields the DeleteErrorMsg text instead.
            	if ((checkinstancelist != null) && checkinstancelist.size() > 0) {
	            	//There are still checks
	            	String language = context.getSession().getLanguage();
		            retVal = EnoviaResourceBundle.getProperty(context,
		               	                              ProfileConstants.resourcesFile, 
		               	                              new Locale(language),
		               	                              "emxPG.ValidateValue.DeleteErrorMsg");
	    		}
	    		else {
		            // The rank passed to deleteProcessingGroup is read back from the group object
		            // itself rather than reusing the parsed request value.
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
     * @return a message naming the profile or assessment result which can not be deleted, an empty string otherwise.
     * @throws Exception
     */
    @com.matrixone.apps.framework.ui.ProgramCallable
    public String deleteProfile(Context context, String [] args) throws Exception {
   	
    	// Deletes the selected rows of a profile table and returns a message naming the first row
    	// that could not be deleted, or an empty string.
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
    		// emxTableRowId holds the selected table rows; ProfileUtils.extractObjectID pulls each
    		// object id out of its row string.
    		String[] emxTableRowIds = (String[]) programMap.get("emxTableRowId");
            if ((null != emxTableRowIds) && (emxTableRowIds.length > 0)) {
                for (int i = 0; i < emxTableRowIds.length; i++) {
    				String childId = ProfileUtils.extractObjectID(emxTableRowIds[i]);
    				// The row's type decides the branch, and isTypeKindOf also accepts subtypes of
    				// PLMProfile and PLMAssessmentResult.
    				curType = ProfileUtils.getType(context, childId);
    			
    				// Rows are handled in order and the first failure returns at once, so earlier
    				// profiles stay deleted and later rows are not processed; with rows [profile
    				// A, result R, profile B], A is deleted, R is reported and B is left
    				// untouched.
    				if (ProfileUtils.isTypeKindOf(context, curType , ProfileConstants.Type.PLMProfile)) {				
    					ProfileObj = PLMProfile.openProfile(context, childId);
    					boolean canDelete = false;
    					// A profile that is not open is treated as not deletable and reported by
    					// name.
    					if (ProfileObj.isOpen())
    						canDelete = ProfileObj.delete(context);
    					if (!canDelete)
    		    			return "Cannot delete the profile " +ProfileObj.getName(context) ;
    				}
    				else if (ProfileUtils.isTypeKindOf(context, curType,ProfileConstants.Type.PLMAssessmentResult)) {
    					// Assessment results are not deleted by this command; the first selected
    					// result returns a message with its report name, or a generic one when the
    					// instance cannot be resolved.
    					AssessmentObj = PLMAssessmentResult.getInstance(context, childId);
    					if (AssessmentObj != null)
							return "Cannot delete " + AssessmentObj.getNameOfReport(context) + "!";				  
    					else
							return "Cannot delete Assessment Result!";		  
		    		}
    			}
			}	
    	}
        catch (Exception e)
        {
            RaiseError(e);
        } 
        // Reached when no row was refused, including when no rows were selected or an exception
        // was printed.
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
    	// Clones one selected check instance and attaches the copy to the profile named by
    	// parentOID.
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
    		Map programMap = (Map) JPO.unpackArgs(args);
    		
    		parentId = (String) programMap.get("parentOID");
    		
    		String[] emxTableRowIds = (String[]) programMap.get("emxTableRowId");
			
    		// A missing or empty parent id skips the operation before any object is opened.
    		if (null != parentId && !parentId.isEmpty()) {
    			profile = PLMProfile.openProfile(context, parentId);
	            if (profile!= null) {
		            if (profile.isOpen()) {
		            	if ((null != emxTableRowIds) && (emxTableRowIds.length > 0)) {
			            	// Only the first selected row is cloned even when several rows are
			            	// selected.
			            	childId = ProfileUtils.extractObjectID(emxTableRowIds[0]);
		        			chkInstance= PLMProfileCheckInstance.getInstance(context, childId);
		        			
		            		// cloneInstance builds the copy from the resolved instance and
		            		// attachInstance adds it to the same parent profile.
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
        // Range program for profile choices; null is returned for missing arguments and when the
        // lookup raises FrameworkException, while other exceptions propagate to the caller.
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
        // Table program listing the assessment results connected to the object given as objectId.
        DomainObject curTarget = null;
        MapList results = new MapList();
        String tType = ProfileConstants.Type.PLMAssessmentResult.getType();

        // The id is read through ProfileUtils.getArg from the packed arguments.
        curTarget = DomainObject.newInstance(context, ProfileUtils.getArg(args, "objectId"));
        
        // Any relationship ("*") to objects of the assessment result type is followed, in both the
        // to and the from direction, fetching the objectSelectsAll columns.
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

        // Each returned row is copied into a new map holding only the keys of
        // ProfileConstants.objectSelects, so the table receives a fixed column set.
        Iterator objListItr = objList.iterator();
        while (objListItr.hasNext())
        {
            Map m = (Map) objListItr.next();
            Map tMap = new HashMap();
            Iterator objSelsItr = ProfileConstants.objectSelects.iterator();

            while (objSelsItr.hasNext())
            {
                String key = (String) objSelsItr.next();
                // A key absent from the fetched row is still copied, with a null value.
                String value = (String) m.get(key);
                tMap.put(key, value);
            }

            results.add(tMap);
        }

        return results;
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
        // Column program that renders one HTML link per row, in the same order as objectList, as
        // the table requires.
        Vector<String> v = new Vector<String>();

        // columnMap and its settings map are assumed present; the Row Number setting is passed on
        // to the link script.
        HashMap programMap = (HashMap) JPO.unpackArgs(args);
        MapList objectList = (MapList) programMap.get("objectList");
        HashMap columnMap = (HashMap) programMap.get("columnMap");
        HashMap settings = (HashMap) columnMap.get("settings");
        // A missing Row Number setting defaults to "1".
        String sRowNumber = (String) settings.get("Row Number");
        if (sRowNumber == null) {
        	sRowNumber = "1";
        }

        Iterator objectListItr = objectList.iterator();
        while (objectListItr.hasNext()) {
            Map objectMap = (Map) objectListItr.next();
            String id  = (String)objectMap.get("id");
            // Rows without a parent id get an empty string so the generated link call still has
            // all of its arguments.
            String pid = (String)objectMap.get("id[parent]");
            if (pid == null) {
            	pid = "";
            }
            StringBuilder sb = new StringBuilder();
            String name = (String)objectMap.get("name");
                
            // Every row is opened as an assessment result; a non-null context name is what marks
            // the row as a real result.
            PLMAssessmentResult ar = PLMAssessmentResult.getInstance(context, id);
        	String sContextName = ar.getNameOfContext(context);
        	String imageURL = "../PLMProfile/images/PLMProfile.gif";
            // For a result row the displayed name becomes the report name and the icon the
            // assessment icon; any other row keeps its name column and the profile icon.
            if (sContextName != null) {
            	name = ar.getNameOfReport(context);
            	imageURL = "../common/images/iconSmallAssessment.gif";
            }
            // Ids go through encodeJsString first, to form a valid JavaScript literal, and then
            // encodeHtml, because the script lives inside a single-quoted href attribute whose
            // entities the browser decodes before running it; an id containing ' becomes \&#39; in
            // the markup and \' for the script. The visible name is link text, so it is only
            // HTML-encoded.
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
        // Column program giving the total result count of each assessment row.
        Vector<String> v = new Vector<String>();

        HashMap programMap = (HashMap) JPO.unpackArgs(args);
        MapList objectList = (MapList) programMap.get("objectList");

        Iterator objectListItr = objectList.iterator();
        while (objectListItr.hasNext()) {
            Map objectMap = (Map) objectListItr.next();
            String id  = (String)objectMap.get("id");
            
        	// Each row is opened as an assessment result, and the context name again tells real
        	// results from other rows.
        	PLMAssessmentResult ar = PLMAssessmentResult.getInstance(context, id);
        	String sContextName = ar.getNameOfContext(context);
            if (sContextName != null) {
            	// The total is the sum of OK and KO counts; 7 OK and 3 KO give "10".
            	v.add(String.valueOf(ar.getTotalOK(context)+ar.getTotalKO(context)));
            }
            else {
            	// Non-result rows get an empty cell so the vector stays aligned with objectList.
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
        // Column program giving only the KO count per assessment row, with empty cells for other
        // rows.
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
        // Column program showing the context name of each assessment row.
        Vector<String> v = new Vector<String>();

        HashMap programMap = (HashMap) JPO.unpackArgs(args);
        MapList objectList = (MapList) programMap.get("objectList");

        Iterator objectListItr = objectList.iterator();
        while (objectListItr.hasNext()) {
            Map objectMap = (Map) objectListItr.next();
            String id = (String)objectMap.get("id");
            
        	PLMAssessmentResult ar = PLMAssessmentResult.getInstance(context, id);
        	// The same context name that other columns use as a marker is itself the displayed
        	// value here; null becomes an empty cell.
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
    	// Column program for a mixed list of profiles and assessment results: profiles show their
    	// OK percentage, results show a status icon and quality.
    	PLMProfile profileObj = null;
    	PLMAssessmentResult resultObj = null;
        Vector<String> v = new Vector<String>();
        String id = "";
        String curType = "";
        String imageURL = "";

		Map programMap = (HashMap) JPO.unpackArgs(args);
		
		// Then, we obtain the list of the displayed objects
        MapList objectList = (MapList) programMap.get("objectList");
        // Rows are processed in objectList order and each branch adds at most one value per row.
        Iterator iObjList = objectList.iterator();
        Map curObj = null;

        while (iObjList.hasNext())
        {
        	curObj = (Map) iObjList.next();
            id = (String) curObj.get("id");
        	// The type is fetched per row so profiles and results can be told apart, subtypes
        	// included.
        	curType = ProfileUtils.getType(context, id);
            
            if (ProfileUtils.isTypeKindOf(context, curType, ProfileConstants.Type.PLMProfile)) {
				// A profile row's percentage is computed from all of its results and from its OK
				// results.
				profileObj =  PLMProfile.openProfile(context, id);
				
		    	if (profileObj != null) {
			    	if (profileObj.isOpen()) {
			    		
			    		MapList allResults = profileObj.getAllResults(context);
			    		MapList allGoodResults = profileObj.getAllOKResults(context);

				    	// The counts are held as floats so the percentage division below is not
				    	// integer division.
				    	float nbTotal = allResults.size();
			            float nbOkCount = allGoodResults.size(); 

			            // A profile with no results, or no OK results, shows "-" instead of a
			            // percentage.
			            if ((nbTotal == 0)||(nbOkCount == 0))
			            {
			            	v.add("-");
			            }
			            else {
			            	// Percentage with two decimals; 3 OK of 8 results gives 100 * 3 / 8 =
			            	// 37.50%. String.format uses the default locale, so the decimal
			            	// separator may be a comma.
			            	v.add(String.format("%.2f", 100 * nbOkCount / nbTotal) + "%");
			            }
		    	    } else {
		    	    	// A profile that did not open shows an empty cell.
		    	    	v.add("");
		    	    }
		    	}	            

			}
			else if (ProfileUtils.isTypeKindOf(context, curType,ProfileConstants.Type.PLMAssessmentResult)) {
				// Result rows only get an icon when they carry a context name; otherwise the cell
				// is empty.
				resultObj = PLMAssessmentResult.getInstance(context, id);			    	
		    	String sContextName = resultObj.getNameOfContext(context);
		        if (sContextName != null) {
					// Validation code 1 maps to the red icon, 0 to green, and any other value to
					// yellow.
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
				    // Quality is appended in parentheses only when positive, for example "(4)";
				    // zero or negative shows the icon alone.
				    int qualVal = resultObj.getQuality(context);
				    if (qualVal > 0)
				    	sQuality = "(" + qualVal + ")";
			        v.add(sState+sQuality);  
			        
		        } else {
		        	v.add("");
		        }
		    }
			else {
				// Rows of any other type get an empty cell.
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
        // Column program giving the creation date of each assessment row.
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
            	// The stored timestamp is used as milliseconds since the epoch by Date(long).
            	Date creationDate = new Date(ar.getCreatedTimeStamp(context));
	    		// Short date style and long time style are formatted in the context's locale, so
	    		// the text differs between users.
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
        // Table program listing the processing groups of a profile, each as a map holding only its
        // id.
        String profileObjId = "";
    	MapList PGMapList = new MapList();
    	PLMProfile profile = null;        
        // First, we obtain the objectId of the profile
		Map programMap = (HashMap) JPO.unpackArgs(args);
		// The profile id comes straight from the packed map; the profile returned by openProfile
		// is then used without a null or open check.
		profileObjId = (String) programMap.get("objectId");
		
		// And we get the profile object itself
    	profile = PLMProfile.openProfile(context, profileObjId);
        
    	// Get the attached pg
    	ArrayList<PLMProcessingGroup> PGList = profile.getAllProcessingGroup(context);
    	// Groups are listed in the order getAllProcessingGroup returns them, without sorting by
    	// rank.
    	Iterator itrPG = PGList.iterator();
    	PLMProcessingGroup currentPG;
    	
    	while (itrPG.hasNext()) {
    		currentPG = (PLMProcessingGroup)itrPG.next();
    		Map pgMap = new HashMap();
    		pgMap.put ("id", currentPG.getId(context));
    		PGMapList.add(pgMap);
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
        // Column program giving each processing group's title, one cell per row of objectList.
        Vector<String> v = new Vector<String>();
    	// The outer try catches Throwable, including Errors, and the inner one catches Exception;
    	// both return the vector as built so far, so a failure yields a shorter or empty column
    	// rather than an error page.
    	try
    	{
    	try
        {
	        // objectList and paramList are pulled from the packed arguments with ProfileUtils
	        // helpers.
	        MapList objectList = ProfileUtils.getMapList(args, "objectList");
	        Map programMap = ProfileUtils.getMap(args, "paramList");
	
	        // We try to open the current profile object
	        String objectId = (String)programMap.get("objectId");
	
	        // If the profile id is an empty string, then the profile can not be retrieved
	        if ((null != objectId) && !objectId.isEmpty()) {
	        
	        	// Otherwise, we trust that we obtained the good profile Id
	        	PLMProfile profileObj = PLMProfile.openProfile(context, objectId);
	            		            	
	            // The profile is opened only to confirm it is open; a closed profile produces an
	            // empty vector.
	            if (profileObj.isOpen()) {
			        
					Iterator objectListItr = objectList.iterator();
					PLMProcessingGroup PGObj = null;
			        while (objectListItr.hasNext()) {
			        	String value = "";
			            Map objectMap = (Map) objectListItr.next();
			            String id = (String)objectMap.get("id");
			            // Rows with a missing id, or an id that does not resolve to a group, still
			            // get an empty cell so rows stay aligned.
			            if ((id != null) && (!id.isEmpty())) {
				        	PGObj = PLMProcessingGroup.getInstance(context, id);
				        	if (PGObj != null) {
				               	// The title is passed through ProfileUtils.getLabelHTML before
				               	// being shown.
				               	value = ProfileUtils.getLabelHTML(PGObj.getTitle(context), 15, false);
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
        	// The partial vector is still returned after printing.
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
        // Column program giving each processing group's rank, with the same guards and fallbacks
        // as getPGTitle.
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
	            // Unlike getPGTitle, a null profile is checked here before isOpen is called.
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
					        		// The integer rank is turned into text and passed through
					        		// getLabelHTML like the title column.
					        		value = ProfileUtils.getLabelHTML(Integer.toString(PGObj.getPgId(context)), 15, false);
					        	}
				        	}
				            v.add(value);
				        }
	            	}
	            }
	        }
	        // Rows beyond a failure are absent, since either catch returns the partial vector.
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
        // Range program for root rule sets; null is returned for missing arguments or on
        // FrameworkException.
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
        // Post-process hook for the weight form; it returns a map with Action STOP or CONTINUE and
        // a Message, an empty map when an exception occurred, and null for missing arguments.
        if (args == null || args.length < 1)
        {
            return (null);
        }

        // Starts empty so a caught exception returns a map without any Action key.
        HashMap tempMap = new HashMap();
    	try
        {
            // The profile id is read with ProfileUtils.getParam from the packed arguments.
            String profileId = ProfileUtils.getParam(args, "objectId");

            String retInfo = "";
			
			if ((null == profileId) || profileId.isEmpty())
			{
				// Thrown here only to reach the catch below, which prints it and returns the empty
				// map.
				throw new ProfileException("objectId is empty.");
			}
			else
			{
				//Open the current profile
				PLMProfile profileObj = PLMProfile.openProfile(context, profileId);
				
				// Nothing is written, and no Action is set, when the profile is not open.
				if (profileObj.isOpen()) {
                    
                	// setAssessmentValidation runs first; a null result means no validation
                	// message, and only then are the configuration and weights processed.
                	if (null == setAssessmentValidation(context, args)) {

                		// setConfig returns true when the user chose default values; in that case
                		// the stored weights are reset instead of being read from the range and
                		// value tables.
                		if (!setConfig(context, args)) { 
                			// Model assessment, range weights and value weights are written in
                			// this order, and the two weight helpers' messages are concatenated.
                			setModelAssessment(context, args);
	                    
	                    	retInfo += setRangeWeight(context, args);
				            
				            retInfo += setValueWeight(context, args);
                		}
				        else {
				        	//Restore the default weights of the profile
				            profileObj.getWeightManager(context).restoreDefaultWeight(context);
				        }
			    	} else {
                		// A non-null validation result becomes the whole message, so weights are
                		// not saved in that submission.
                		retInfo = setAssessmentValidation(context, args);
			    	}
			        
			        // Any non-empty message makes the form stop and display it; an empty message
			        // lets the form continue.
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
        
	

    /**
     * Post-process hook for a check instance form: writes the edited parameters and then the
     * filters, and reports STOP with a message or CONTINUE.
     */
    @PostProcessCallable
    public Object updateCheck(Context ctx, String[] args) throws Exception {
        if (args == null || args.length < 1)
            return null;

        // An empty map, without Action, is what the early returns and exceptions below hand back.
        HashMap map = new HashMap<Object, Object>();
        String error = "";
        try {
            HashMap argsMap = (HashMap) JPO.unpackArgs(args);
            HashMap paramMap = ((HashMap) argsMap.get("paramMap"));
            String id = (String) paramMap.get("objectId");
            if (null != id && !id.isEmpty()) {
                // The check instance must resolve, name a profile, and that profile must open;
                // otherwise nothing is saved and the empty map is returned.
                PLMProfileCheckInstance instance = PLMProfileCheckInstance.getInstance(ctx, id);
                if (instance == null)
                    return map;
                String profileId = instance.getProfile(ctx);
                if (null == profileId || profileId.isEmpty())
                    return map;
                PLMProfile profile = PLMProfile.openProfile(ctx, profileId);
                if (!profile.isOpen())
                    return map;

                // Parameters are saved first; filters are saved only when setParam reported
                // nothing, so a parameter error leaves the attached filters unchanged.
                error = setParam(ctx, args);
                if(null == error || error.isEmpty())
                		error = setFilters(ctx, args);

                // setFilters returns "" on success, so a non-empty text here is either a parameter
                // or a filter error.
                if (error.length() > 0) {
                    map.put("Action", "STOP");
                    map.put("Message", error);
                } else {
                    map.put("Action", "CONTINUE");
                    map.put("Message", "");
                }
            }
        } catch (Exception ex) {
            // Exceptions are printed and the map is returned in whatever state it reached.
            RaiseError(ex);
        }
        return map;
    }

    /**
     * Post-process hook for the profile form: saves name and description, processing groups,
     * validation, configuration and weights in that order.
     */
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
                // A null or closed profile skips all saving, and the response then reports
                // CONTINUE with an empty message.
                PLMProfile profile = PLMProfile.openProfile(ctx, id);
                if (profile != null && profile.isOpen()) {

                    // setProfile returns null on success; only then are the processing groups
                    // saved, so a missing name also blocks group changes.
                    error = setProfile(ctx, args);
                    if (null == error) {
                        error = setPG(ctx, args);
                    }
                    // Null from either helper is normalized to "" so the later messages can be
                    // appended.
                    error = (null == error) ? "" : error;

                    // As in updateWeight, a validation message replaces the configuration and
                    // weight processing.
                    if (null == setAssessmentValidation(ctx, args)) {

                        // A default-values choice resets the weights; otherwise the model
                        // assessment is saved and both weight tables are written, their messages
                        // appended.
                        if (!setConfig(ctx, args)) {
                            setModelAssessment(ctx, args);
                            error += setRangeWeight(ctx, args) + setValueWeight(ctx, args);
                        } else {
                            // restoreDefaultWeight replaces whatever range and value weights were
                            // stored on the profile.
                            profile.getWeightManager(ctx).restoreDefaultWeight(ctx);
                        }
                    } else {
                        // The validation text is added after any name or group message.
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

    /**
     * Post-process hook for a processing-group form that only sets its precondition.
     */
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
                // Nothing is saved, and the map stays empty, when the id does not resolve to a
                // processing group.
                PLMProcessingGroup processingGroup = PLMProcessingGroup.getInstance(ctx, id);
                if (null != processingGroup) {
                    // setPrecondition returns "" on success or the stack trace on failure, which
                    // becomes the STOP message.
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

    /**
     * Post-process hook for a processing group's conditions: precondition first, then stop
     * condition, with both messages concatenated.
     */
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
                PLMProcessingGroup processingGroup = PLMProcessingGroup.getInstance(ctx, id);
                if (null != processingGroup) {
                    // The precondition is replaced even when the stop-condition step then fails.
                    error = setPrecondition(ctx, args);
                    // setStopCondition returns the client-side validation comment, prefixed, or a
                    // trace; either one makes the form stop.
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

    /**
     * Field program for the model assessment setting: a localized label in view mode, or a select
     * with its supporting hidden input and script in edit mode.
     */
    @ProgramCallable
    public String getModelAssessment(Context ctx, String[] args) throws Exception {
        if (args == null || args.length < 1)
            return null;

        StringBuilder sb = new StringBuilder();
        String language = ctx.getSession().getLanguage();
        // The three localized labels are looked up before any argument is read, because both
        // branches below need them.
        String maxWeightMessage = EnoviaResourceBundle.getProperty(ctx, ProfileConstants.resourcesFile, new Locale(language), "emxProfile.ModelAssessment.MaxWeight");
        String sumUpMessage = EnoviaResourceBundle.getProperty(ctx, ProfileConstants.resourcesFile, new Locale(language), "emxProfile.ModelAssessment.SumUp");
        String percentageMessage = EnoviaResourceBundle.getProperty(ctx, ProfileConstants.resourcesFile, new Locale(language), "emxProfile.ModelAssessment.Percentage");
        // Any mode other than "edit", compared case-insensitively, renders as view.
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
                    // When the profile id is missing or the profile is closed, the stored value
                    // stays empty.
                    modelAssessment = profile.getWeightManager(ctx).getModelAssessment(ctx);
                }
            }
        } catch (ProfileException ex) {
            // A ProfileException returns the stack trace as the field's HTML; other exceptions
            // propagate.
            return RaiseError(ex);
        }

        // In view mode the stored string is mapped to its label; anything other than the two
        // matched values, including an empty string, shows the percentage label.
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
            // The option values are the stored strings, so the submitted choice can be saved as it
            // stands.
            sb.append("	<select id=\"modelAssessment\" style=\"width:122px;\" onchange=\"onChangeActionModeChoice()\">\n");

            // Each option is marked selected only when it equals the stored value; an empty stored
            // value selects none.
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
            // The hidden modelAssementChoice input is what setModelAssessment reads on submit; the
            // page's onChangeActionModeChoice is called on ready to initialise it.
            sb.append("	<input id=\"modelAssementChoice\" name=\"modelAssementChoice\" type=\"hidden\"/>\n");
            sb.append("<SCRIPT type='text/javascript'>\n");
            sb.append("function mainModelAssessment(){\n");
            sb.append("	onChangeActionModeChoice();\n");
            sb.append("}\n");
            // Registering the function on document ready runs it after the select exists in the
            // page.
            sb.append("$(\"document\").ready(mainModelAssessment);\n");
            sb.append("</SCRIPT>\n");

        }
        return sb.toString();
    }

    /**
     * Field program for the assessment validation type and its threshold value, rendered as text
     * in view mode or as a scripted select in edit mode.
     */
    @ProgramCallable
    public String getAssessmentValidation(Context ctx, String[] args) throws Exception {
        if (args == null || args.length < 1)
            return null;

        StringBuilder sb = new StringBuilder();
        String modeAction = "view";
        String assessmentValidation = "";
        String validationValue = "";
        String language = ctx.getSession().getLanguage();
        // The label for the threshold value is looked up once and reused in both modes.
        String labelValidationValue = EnoviaResourceBundle.getProperty(ctx, ProfileConstants.resourcesFile, new Locale(language), "emxProfile.Weight.Validation");

        try {
            HashMap argsMap = (HashMap) JPO.unpackArgs(args);
            HashMap paramMap = ((HashMap) argsMap.get("paramMap"));
            HashMap requestMap = ((HashMap) argsMap.get("requestMap"));

            String profileId = (String) paramMap.get("objectId");

            // Mode handling matches getModelAssessment: only a case-insensitive "edit" gives the
            // edit form.
            String mode = (String) requestMap.get("mode");
            if (mode == null || !mode.equalsIgnoreCase("edit"))
                modeAction = "view";
            else
                modeAction = mode;

            if (null != profileId && !profileId.isEmpty()) {
                PLMProfile profile = PLMProfile.openProfile(ctx, profileId);
                if (profile.isOpen()) {
                    // Type and threshold stay empty when the profile id is missing or the profile
                    // is closed.
                    assessmentValidation = profile.getValidationType(ctx);
                    validationValue = profile.getValueValidation(ctx);
                }
            }
        } catch (ProfileException ex) {
            // As in the other field programs, a ProfileException returns the trace text as the
            // HTML.
            return RaiseError(ex);
        }

        if (modeAction.equalsIgnoreCase("view")) {
            // Only the "Automatic" type shows the threshold in view mode; other types show the
            // type name alone.
            if (assessmentValidation.equals("Automatic")) {
                sb.append(assessmentValidation + "<br>" + labelValidationValue + encodeHtml(validationValue));
            } else {
                sb.append(assessmentValidation);
            }
        } else {
            // The select is emitted empty and filled by the script below from
            // PLMProfile.getValidationTypes.
            sb.append("	<select id=\"assessmentValidation\" style=\"width:122px;\" onchange=\"onChangeActionValidationChoice()\"></select>\n");
            sb.append("	<br><br>\n");
            // Two threshold inputs are emitted: validationMin as a plain number and validationMinp
            // followed by a percent sign; both are hidden on load and
            // onChangeActionValidationChoice decides which to show.
            sb.append("	<div id=\"validationLabel\" name=\"validationLabel\">" + labelValidationValue + "<input id=\"validationMin\" value=\"" + encodeHtml(validationValue) + "\" name=\"validationMin\" onkeyup=\"onKeyUpValidationValue()\" type=\"text\" style=\"width:50px;\"/></div>\n");
            sb.append("	<div id=\"validationLabelp\" name=\"validationLabelp\">" + labelValidationValue + "<input id=\"validationMinp\" value=\"" + encodeHtml(validationValue) + "\" name=\"validationMinp\" onkeyup=\"onKeyUpValidationValue()\" type=\"text\" style=\"width:50px;\"/>%</div>\n");
            // The hidden assementValidationChoice and the read-only red commentValidationValue
            // field are read back by setAssessmentValidation; a non-empty comment blocks the save.
            sb.append("	<input id=\"assementValidationChoice\" name=\"assementValidationChoice\" type=\"hidden\"/>\n");
            sb.append("	<input id=\"commentValidationValue\" name=\"commentValidationValue\" type=\"text\" size=\"60\" style=\"border-width : 0px; background-color: transparent; color:red;\" readonly>\n");
            sb.append("<SCRIPT type='text/javascript'>\n");
            sb.append("var assessmentValidationSelect=document.getElementById('assessmentValidation');\n");
            // i counts options from 0 so it matches the select's option indexes.
            int i = -1;
            for (Iterator<String> iterator = PLMProfile.getValidationTypes().iterator(); iterator.hasNext();) {
                i++;
                String v = iterator.next();
                // One option is added per validation type, using the type string as both label and
                // value.
                sb.append("assessmentValidationSelect.add(new Option('" + v + "', '" + v + "'));\n");
                // The stored type sets selectedIndex; with types [A, Automatic, C] and Automatic
                // stored, the script selects index 1.
                if (assessmentValidation.equals(v)) {
                    sb.append("assessmentValidationSelect.selectedIndex=" + i + ";\n");
                }
            }

            // On ready, all threshold fields are hidden first and then the choice handler shows
            // the one matching the selected type.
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

    /**
     * Field program for the "use default weights" flag, showing true or false in view mode or a
     * yes/no select in edit mode.
     */
    @ProgramCallable
    public String getConfig(Context ctx, String[] args) throws Exception {
        if (args == null || args.length < 1)
            return null;

        StringBuilder sb = new StringBuilder();
        String language = ctx.getSession().getLanguage();
        String labelDefaultValue = EnoviaResourceBundle.getProperty(ctx, ProfileConstants.resourcesFile, new Locale(language), "emxProfile.Weight.defaultValue");
        // Defaults to "false" when the profile is missing or closed.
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
                    // useDefaultValue's boolean is turned into "true" or "false" for display and
                    // for the selection test below.
                    defaultValue = Boolean.toString(profile.getWeightManager(ctx).useDefaultValue(ctx));
                }
            }

        } catch (ProfileException ex) {
            return RaiseError(ex);
        }

        // The localized label precedes the value in both modes.
        sb.append(labelDefaultValue + " : " + "\n");

        // mode holds "view" or a case variant of "edit", so any non-view value renders the select.
        if (modeAction.equals("view")) {
            sb.append(defaultValue + "\n");
        } else {
            // Option values are "yes" and "no"; setConfig only stores TRUE when the submitted
            // choice equals "yes".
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
            // The hidden configDefaultValueChoice is the field setConfig reads on submit.
            sb.append("	<input id=\"configDefaultValueChoice\" name=\"configDefaultValueChoice\" type=\"hidden\"/>\n");
        }
        // This script block is added only in view mode, where it calls the page's setDefaultValue
        // and setSortWeight on ready.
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
   /**
    * Field program for the range weight table: read-only rows in view mode, or an editable table
    * whose rows are created by script in edit mode.
    */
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
      ArrayList<AttrRangeWeight> rangeWeights = new ArrayList<AttrRangeWeight>();
      // The mode is compared case-sensitively here, unlike getModelAssessment and getConfig.
      String modeRW = "view";

      String modelAssessment = "Sum of violated weights";

      try
      {
         programMap = (HashMap<?, ?>) JPO.unpackArgs(args);
         paramMap = (HashMap<?, ?>) programMap.get("paramMap");
         requestMap = (HashMap<?, ?>) programMap.get("requestMap");
         String objectId = (String) paramMap.get("objectId");
         // A missing mode, or anything other than exactly "edit", becomes "view".
         modeRW = (String) requestMap.get("mode");

         // check input mode view or edit
         if (modeRW == null || !modeRW.equals("edit"))
            modeRW = "view";

         // Range weights are read only from an open profile; otherwise the list stays empty and
         // the defaults are used further on.
         if (null != objectId && !objectId.isEmpty())
         {
            PLMProfile profile = PLMProfile.openProfile(context, objectId);
            if (profile.isOpen())
            {
               // The weight manager supplies the stored ranges in their stored order.
               rangeWeights = profile.getWeightManager(context).getRangeWeight(context);
            }

         }
      } catch (Exception ex)
      {
         // Any exception falls back to the default range list; if even that throws
         // ProfileException, the trace is returned as the HTML.
         try
         {
            rangeWeights = ProfileUtils.getDefaultWeightRangeList();
            RaiseError(ex);
         } catch (ProfileException e)
         {
            return RaiseError(e);
         }
      }

      // model assessment value: use the default if not set
      if (modelAssessment.isEmpty() || modelAssessment == null)
      {
         modelAssessment = ProfileUtils.getDefaultModelAssessment();
      }

      // no ranges found: use the default range list
      if (rangeWeights.size() == 0){
          // A profile with no stored ranges also gets the default list, so both modes always have
          // rows to render unless the defaults are empty.
          try
          {
             rangeWeights = ProfileUtils.getDefaultWeightRangeList();
          } catch (ProfileException e)
          {
             return RaiseError(e);
          }

      }
      // HTML Generate
      String language = context.getSession().getLanguage();

      // All column headers and hints are localized through the profile resources in the session
      // language.
      String strMin = EnoviaResourceBundle.getProperty(context, ProfileConstants.resourcesFile, new Locale(language), "emxProfile.Weight.Min");
      String strMax = EnoviaResourceBundle.getProperty(context, ProfileConstants.resourcesFile, new Locale(language), "emxProfile.Weight.Max");
      String strLabel = EnoviaResourceBundle.getProperty(context, ProfileConstants.resourcesFile, new Locale(language), "emxProfile.Weight.Label");
      String strIcon = EnoviaResourceBundle.getProperty(context, ProfileConstants.resourcesFile, new Locale(language), "emxProfile.Weight.Icon");
      String strNoDeleteRanges = EnoviaResourceBundle.getProperty(context, ProfileConstants.resourcesFile, new Locale(language), "emxProfile.Weight.NoDeleteRanges");
      String strListRanges = EnoviaResourceBundle.getProperty(context, ProfileConstants.resourcesFile, new Locale(language), "emxProfile.Weight.ListRanges");


      // View mode renders one disabled row per range with min, max, label and icon.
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
         // Row inputs are numbered from 0 (minview0, maxview0, ...) in list order.
         for (int j = 0; j < rangeWeights.size(); j++)
         {

            strJavaScriptRangeWeight.append("<tr>\n");
            strJavaScriptRangeWeight.append("<td><input id=\"minview" + j + "\" name=\"minview" + j + "\" type=\"text\" style=\"width:50px;\" " + "value=\"" + rangeWeights.get(j).getMin() + "\" disabled/></td>\n");
            // A max of -1 stands for an open upper bound and is displayed as "max".
            if (rangeWeights.get(j).getMax() == -1)
            {
               strJavaScriptRangeWeight.append("<td><input id=\"maxview" + j + "\" name=\"maxview" + j + "\" type=\"text\" style=\"width:50px;\" " + "value=\"max\" disabled/></td>"); //max = -1 means no upper bound, shown as "max"

            } else
            {
               strJavaScriptRangeWeight.append("<td><input id=\"maxview" + j + "\" name=\"maxview" + j + "\" type=\"text\" style=\"width:50px;\" " + "value=\"" + rangeWeights.get(j).getMax() + "\" disabled/></td>");

            }
            // The label is HTML-encoded because it is placed inside a double-quoted value
            // attribute.
            strJavaScriptRangeWeight.append("<td><input id=\"labelview" + j + "\" name=\"labelview" + j + "\" type=\"text\" style=\"width:100px;\" " + "value=\"" + encodeHtml(rangeWeights.get(j).getDesc()) + "\" disabled/></td>");
            // The icon value names an image file of the form I_Object_<icon>.png under the
            // PLMProfile images folder.
            strJavaScriptRangeWeight.append("<td><img id=\"iconRangeWview" + j + "\" name=" + "\"iconRangeWview" + j + "\"" + " height=\"22\" width=\"22\" src=" + "\"../" + "PLMProfile"
                  + "/images/I_Object_" + encodeHtml(rangeWeights.get(j).getIcon()) + ".png\"/></td>");
            strJavaScriptRangeWeight.append("</tr>\n");
         }
         strJavaScriptRangeWeight.append("</tbody>\n");
         strJavaScriptRangeWeight.append("</table>\n");
      } else
      {
         // Construct table header
         strJavaScriptRangeWeight.append("<table id=\"RangeWeightAdd\">\n");
         // Edit mode first emits a header-only table, RangeWeightAdd, which the page script uses
         // as the entry row for new ranges.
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
         // The red read-only commentAddRangeWeight field shows add-row validation messages.
         strJavaScriptRangeWeight.append("<br><br>\n");

         // RangeWeightEdit holds the editable ranges; its rows are added by the script below
         // rather than written here.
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
         // The hidden nbrrange input is set at load to the number of ranges minus one;
         // setRangeWeight reads it as the count of regular ranges and as the index of the default
         // range.
         strJavaScriptRangeWeight.append("<input id=\"nbrrange\" name=\"nbrrange\" type=\"hidden\" style=\"width:30px;\"/>");
         strJavaScriptRangeWeight.append("</table>\n");

         // field for description
         strJavaScriptRangeWeight.append("<input id=\"commentRangeWeight\" name=\"commentRangeWeight\" type=\"text\" size=\"60\" style=\"border-width : 0px; background-color: transparent; color:red;\" readonly>\n");
         strJavaScriptRangeWeight.append("<br><br>\n");

         // The italic hint tells the user that ranges cannot be deleted.
         strJavaScriptRangeWeight.append("<i>" + strNoDeleteRanges + "</i>\n");

         // The script runs on ready, resets the page's id counter, prepares the add row and then
         // fills the edit table.
         strJavaScriptRangeWeight.append("<SCRIPT type='text/javascript'>\n");
         strJavaScriptRangeWeight.append("function mainWeightRangeWeightEdit(){\n");
         strJavaScriptRangeWeight.append("id=0;\n"); //init the ID variable
         strJavaScriptRangeWeight.append("OptionsList();\n");
         strJavaScriptRangeWeight.append("onChangeAddRangeWeight();\n");
         strJavaScriptRangeWeight.append("addOption();\n");
         strJavaScriptRangeWeight.append("mode = 'Maximum violated weight';\n");


         // Each stored range becomes one addDataRangeWeightEdit call, in list order, so row
         // numbers in the page match list indexes.
         for (int k = 0; k < rangeWeights.size(); k++)
         {
            // -1 mean INFINITY. So we put INFINTY=="max"
            if (rangeWeights.get(k).getMax() == -1)
            {
               // A max of -1 is sent as 'max'; label and icon pass through encodeJs because they
               // sit inside single-quoted script literals, while min and max are plain integers.
               strJavaScriptRangeWeight.append("addDataRangeWeightEdit('" + rangeWeights.get(k).getMin() + "', " + "'max'" + ", '" + encodeJs(rangeWeights.get(k).getDesc()) + "', '" + encodeJs(rangeWeights.get(k).getIcon()) + "');\n");

            } else
            {
               strJavaScriptRangeWeight.append("addDataRangeWeightEdit('" + rangeWeights.get(k).getMin() + "', '" + rangeWeights.get(k).getMax() + "', '" + encodeJs(rangeWeights.get(k).getDesc()) + "', '" + encodeJs(rangeWeights.get(k).getIcon())
                     + "');\n");
            }

         }

         // After the rows exist, colours, the mode choice and the default-value toggle are
         // refreshed by page functions.
         strJavaScriptRangeWeight.append("onChangeActionColorAdd();\n");
         strJavaScriptRangeWeight.append("onChangeActionModeChoice();\n");
         strJavaScriptRangeWeight.append("setDefaultValue();\n");

         // With four ranges this writes 3, meaning three regular ranges at indexes 0..2 and the
         // default range at index 3.
         strJavaScriptRangeWeight.append("$('#nbrrange').val(" + Integer.toString(rangeWeights.size() - 1) + ");\n");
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
      // Field program for the value (severity) weight table: view mode marks the default weight
      // with a checked radio, edit mode builds rows by script and emits the ids setValueWeight
      // needs.
      if (args == null || args.length < 1)
      {
         return null;
      }

      HashMap<?, ?> programMap;
      HashMap<?, ?> paramMap;
      HashMap<?, ?> requestMap;
      StringBuilder strJavaScriptValueWeight = new StringBuilder();

      ArrayList<AttrValueWeight> valueWeights = new ArrayList<AttrValueWeight>();

      String modeVW = "view";
      String modelAssessment = "Sum of violated weights";
      // Id of the weight to mark as default; 0 unless the profile supplies another.
      int DefaultWeightId = 0;

      try
      {
         programMap = (HashMap<?, ?>) JPO.unpackArgs(args);
         paramMap = (HashMap<?, ?>) programMap.get("paramMap");
         requestMap = (HashMap<?, ?>) programMap.get("requestMap");
         String objectId = (String) paramMap.get("objectId");
         // As in getRangeWeight, only exactly "edit" enables edit mode.
         modeVW = (String) requestMap.get("mode");

         //check input value is view or edit
         if (modeVW == null || !modeVW.equals("edit"))
            modeVW = "view";
         // Value weights and the default id are read only from an open profile; otherwise the
         // default list is used further on.
         if (null != objectId && !objectId.isEmpty())
         {
            PLMProfile profile = PLMProfile.openProfile(context, objectId);
            if (profile.isOpen())
            {
               // Get risk weight list
               valueWeights = profile.getWeightManager(context).getValueWeight(context);
               // Get default risk weight
               if (profile.getWeightManager(context).useDefaultValue(context))
               {
                  // When the profile uses default values, the first weight id (0) is the default.
                  DefaultWeightId = 0;
               } else
               {
                  // Otherwise the stored default weight id is used, subject to the range check
                  // below.
                  DefaultWeightId = profile.getWeightManager(context).getDefaultWeight(context);
               }

               // An id below 0 or above the list size falls back to 0 as long as the list is not
               // empty.
               if ((DefaultWeightId < 0 || DefaultWeightId > valueWeights.size()) && (valueWeights.size() > 0))
               {
                  DefaultWeightId = 0;
               }
            }
         }
      } catch (Exception ex)
      {
         // Any exception switches to the default model assessment and the default value list,
         // making 0 the default id.
         try
         {
            modelAssessment = ProfileUtils.getDefaultModelAssessment();
            valueWeights = ProfileUtils.getDefaultWeightValueList();
            if (valueWeights.size() > 0)
               DefaultWeightId = 0;
            RaiseError(ex);
         } catch (ProfileException e)
         {
            // If the defaults themselves fail, the trace text becomes the HTML.
            return RaiseError(e);
         }
      }
      // model assessment value: use the default if not set
      if (modelAssessment.isEmpty() || modelAssessment == null)
      {
         // Only the fallback paths change modelAssessment from its initial "Sum of violated
         // weights".
         modelAssessment = ProfileUtils.getDefaultModelAssessment();
      }
      // no values found: use the default value list
      if (valueWeights.size() == 0)
      {
         // A profile with no stored value weights also gets the defaults.
         try
         {
            valueWeights = ProfileUtils.getDefaultWeightValueList();
            if (valueWeights.size() > 0)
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

      // View mode renders one disabled row per weight with its value, description and default
      // radio.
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
         for (int j = 0; j < valueWeights.size(); j++)
         {
            strJavaScriptValueWeight.append("<tr>\n");
            // Inputs are numbered valueview0, valueview1, ... in list order.
            strJavaScriptValueWeight.append("<td><input id=\"valueview" + j + "\" name=\"valueview" + j + "\" type=\"text\" style=\"width:50px;\" "
                  + "value=\"" + valueWeights.get(j).getValue() + "\" disabled/></td>\n");
            strJavaScriptValueWeight.append("<td><input id=\"descview" + j + "\" name=\"descview" + j + "\" type=\"text\" style=\"width:100px;\" "
                  + "value=\"" + encodeHtml(valueWeights.get(j).getDesc()) + "\" disabled/></td>");
            // The radio is checked on the row whose stored id, parsed as an int, equals the
            // default id; a non-numeric id throws NumberFormatException out of the method.
            if (Integer.parseInt(valueWeights.get(j).getId()) == DefaultWeightId)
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
         // Edit mode first emits a header-only ValueWeightAdd table used by the page script to add
         // severities.
         strJavaScriptValueWeight.append("<thead>\n");
         strJavaScriptValueWeight.append("<tr>\n");
         strJavaScriptValueWeight.append("<td class=\"valueVW\" style=\"text-align:center;\"><b>" + strValue + "</b></td>\n");
         strJavaScriptValueWeight.append("<td class=\"decrem\" style=\"text-align:center;\"><b>" + strDecrementation + "</b></td>\n");
         strJavaScriptValueWeight.append("<td style=\"text-align:center;\"><b>" + strDesc + "</b></td>\n");
         strJavaScriptValueWeight.append("<td style=\"text-align:center;width:22px;\"></td>\n"); // for DefautWeight
         strJavaScriptValueWeight.append("<td style=\"text-align:center;width:22px;\"></td>\n"); // for X button
         strJavaScriptValueWeight.append("</tr>\n");
         strJavaScriptValueWeight.append("</thead>\n");

         // The red read-only commentAddValueWeight field shows add-row validation messages.
         strJavaScriptValueWeight.append("</table>\n");

         // field for description
         strJavaScriptValueWeight.append("<input id=\"commentAddValueWeight\" name=\"commentAddValueWeight\" type=\"text\" size=\"60\" style=\"border-width : 0px; background-color: transparent; color:red;\" readonly>\n");
         strJavaScriptValueWeight.append("<br><br>\n");

         // ValueWeightEdit holds the editable severities, which are added by the script below.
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
         // nbrvalueweight holds the number of weights minus one, which setValueWeight uses as the
         // count of regular rows and the index of the default row.
         strJavaScriptValueWeight.append("<input id=\"nbrvalueweight\" name=\"nbrvalueweight\" type=\"hidden\" "
               + "value=\"" + (valueWeights.size() - 1) + "\"/>\n");
         // valueweightdefault carries the chosen default weight back to setValueWeight, which
         // stores it when it is non-empty.
         strJavaScriptValueWeight.append("<input id=\"valueweightdefault\" name=\"valueweightdefault\" type=\"hidden\"/>\n");
         // severitiesids carries the original id of each row, in its current order, so
         // setValueWeight can tell which severities were moved.
         strJavaScriptValueWeight.append("<input id=\"severitiesids\" name=\"severitiesids\" type=\"hidden\"/>\n");
         strJavaScriptValueWeight.append("</table>\n");

         // field for description
         strJavaScriptValueWeight.append("<input id=\"commentValueWeight\" name=\"commentValueWeight\" type=\"text\" size=\"60\" style=\"border-width : 0px; background-color: transparent; color:red;\" readonly>\n");
         strJavaScriptValueWeight.append("<br><br>\n");

         strJavaScriptValueWeight.append("<i>" + strNoDeleteValues + "</i>\n");

         // The setup function runs on ready and rebuilds the severity rows from the stored list.
         strJavaScriptValueWeight.append("<SCRIPT type='text/javascript'>\n");
         strJavaScriptValueWeight.append("function mainWeightValueWeightEdit(){\n");
         strJavaScriptValueWeight.append("onChangeAddRangeWeight();\n");
         strJavaScriptValueWeight.append("addOption();\n");
         strJavaScriptValueWeight.append("mode = 'Maximum violated weight';\n");

         String strSeverityIds = "";
         // The model assessment string is placed unencoded in a single-quoted script literal as
         // the page's mode value.
         strJavaScriptValueWeight.append("mode = '" + modelAssessment + "';\n");
         // Each weight becomes one addDataValueWEdit call; the description passes through encodeJs
         // for the single-quoted literal.
         for (int k = 0; k < valueWeights.size(); k++)
         {
            // Ids are simply the positions 0..n-1, because the rows are written in list order;
            // three weights give "0,1,2,".
            strSeverityIds += k + ",";
            strJavaScriptValueWeight.append("addDataValueWEdit('" + valueWeights.get(k).getValue() + "', " + "'" + encodeJs(valueWeights.get(k).getDesc()) + "');\n");
         }
         // The trailing comma is removed, so "0,1,2," becomes "0,1,2".
         if (!strSeverityIds.equals("") && !strSeverityIds.isEmpty() && strSeverityIds.endsWith(","))
         {
            strSeverityIds = strSeverityIds.substring(0, strSeverityIds.length() - 1);
         }
         // nbrvalueweight is set again by script, with the same size-minus-one value as the hidden
         // input.
         strJavaScriptValueWeight.append("$('#nbrvalueweight').val('" + (valueWeights.size() - 1) + "');");
         // The hidden severitiesids input and the script array start with the same ids; the page
         // reorders them as the user moves rows.
         strJavaScriptValueWeight.append("$('#severitiesids').val('" + strSeverityIds + "');");
         strJavaScriptValueWeight.append("severitiesids = [" + strSeverityIds + "];\n");
         strJavaScriptValueWeight.append("onChangeActionColorAdd();\n");
         strJavaScriptValueWeight.append("onChangeActionModeChoice();\n");
         strJavaScriptValueWeight.append("setDefaultValue();\n");
         // initDefaultWeight, a page function, runs last, once all rows exist.
         strJavaScriptValueWeight.append("initDefaultWeight();\n");
         strJavaScriptValueWeight.append("}\n");

         // Runs mainWeightValueWeightEdit when the document is ready, after the tables above
         // exist.
         strJavaScriptValueWeight.append("$(\"document\").ready(mainWeightValueWeightEdit);\n");
         strJavaScriptValueWeight.append("</SCRIPT>\n");
      }
      return strJavaScriptValueWeight.toString();
   }

   /**
    * Object overload of encodeHtml, used for ints and other non-string values; String arguments
    * resolve to the String overload, which applies the same five-character mapping.
    */
   private static String encodeHtml(Object value)
   {
      // A null argument becomes the text "null".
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

   /**
    * Object counterpart of encodeJsString with the same escaping rules, used by the range and
    * value weight edit scripts.
    */
   private static String encodeJs(Object value)
   {
      String s = String.valueOf(value);
      StringBuilder sb = new StringBuilder(s.length());
      for (char c : s.toCharArray())
      {
         // Quotes and backslash are escaped with a backslash, so the result fits in either quote
         // style.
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


	/**
	 * Field program for a profile's processing groups: a rank/title table in view mode, or an
	 * editable list with add, move, rename and delete controls in edit mode.
	 */
	@ProgramCallable
	public String getPG(Context context, String[] args) throws Exception{

		if (null == args || args.length < 1) {
			return null;
		}

		// listPG1 is the unsorted list read from the profile and listPG receives the same groups
		// in rank order.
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
			// Only exactly "edit" gives edit mode; null and other values become "view".
			mode = (String) requestMap.get("mode");
			if (mode != null) {
				if (!mode.equals("edit"))
					mode = "view";
			}else{
				mode = "view";
			}

			// Groups are read only from an open profile; otherwise both lists stay empty.
			if ((null != objectId) && !objectId.isEmpty()) {
				// open profile
				profile = PLMProfile.openProfile(context, objectId);
				// get all PG of profile
				if (profile.isOpen()) {
					// getAllProcessingGroup does not guarantee rank order, so the list is sorted
					// below.
					listPG1 = profile.getAllProcessingGroup(context);
					// sort PG by id
					while(listPG1.size()>0){
						// Selection sort: each pass finds the group with the smallest rank, moves
						// it to listPG and removes it from listPG1; ranks [3, 1, 2] are moved out
						// as 1, then 2, then 3.
						int num = 0;
						for(int i=1;i<listPG1.size();i++){
							// The strict less-than keeps the earlier group when two ranks are
							// equal.
							if(listPG1.get(i).getPgId(context)<listPG1.get(num).getPgId(context)){
								num = i;
							}
						}
						listPG.add(listPG1.get(num));
						// Removing the chosen group shrinks listPG1 so the outer loop ends once
						// every group has been moved.
						listPG1.remove(num);
					}
				}
			}
		}catch(Exception e) {
			// Any exception returns the trace as the HTML, before any markup is built.
			return RaiseError(e);
		}

		String language = context.getSession().getLanguage();
		// The warning explains the restriction on groups that already hold checks and is shown
		// under the edit area.
		String warning = EnoviaResourceBundle.getProperty(context, ProfileConstants.resourcesFile, new Locale(language), "emxProfile.Warning.PGInstanciate");

		// Create HTML Table
		if(mode.equals("view")){
			// get title
			String sTitle = EnoviaResourceBundle.getProperty(context, ProfileConstants.resourcesFile, new Locale(language), "emxPG.Common.Title");
			// View mode shows the rank in the first column and the title in the second.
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
				// Inputs are numbered valuePGview0, titleview0, ... in rank order; the title is
				// HTML-encoded for its value attribute.
				sb.append("<td><input id=\"valuePGview"+ i +"\" name=\"valuePGview" + i + "\" type=\"text\" style=\"width:30px;\" value=\"" + listPG.get(i).getPgId(context) + "\" disabled/></td>\n");
				sb.append("<td><input id=\"titleview"+ i +"\" name=\"titleview" + i+ "\" type=\"text\" style=\"width:100px;\" value=\"" + encodeHtml(listPG.get(i).getTitle(context)) + "\" disabled/></td>");
				sb.append("</tr>\n");
			}

			sb.append("</tbody>\n");
			sb.append("</table>\n");
		}else{
			
			// PGAdd holds the title field and add button for new groups; typing clears the red
			// commentAddPG message.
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

			// PGEdit holds the group list (filled by script), the up/down/delete buttons and a
			// rename field that also fires on Enter.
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
			// The hidden listPG input is sent back as "title:rank" entries separated by commas,
			// which setPG splits to rename, reorder, create and delete groups.
			sb.append("<input id=\"listPG\" name=\"listPG\" type=\"hidden\"/>");
			sb.append("<input id=\"commentPG\" name=\"commentPG\" type=\"text\" size=\"60\" style=\"border-width : 0px; background-color: transparent; color:red;\" readonly>\n");
			sb.append("<br><i>"+warning+"</i>\n");
			
			
			// The script defines the page's id counter and instanciatePG, then fills the list on
			// ready.
			sb.append("<SCRIPT type='text/javascript'>\n");
			// instantiationList
			sb.append("var id = 0;\n");
			// instanciatePG collects the ranks of groups that still hold check instances.
			sb.append("var instanciatePG = [];\n");
			sb.append("function mainPGEdit(){\n");
			
			// Groups are added in rank order so their positions in the select match the sorted
			// list.
			for (int i = 0; i < listPG.size(); i++) {
				// A profile is needed to ask for check instances; without one, the group is added
				// without being marked.
				if(profile != null){
					// Check instances are looked up by rank to find groups that already hold
					// checks.
					ArrayList pgCheckInstances = profile.getProfileCheckInstanceByProcessingGroup(context,listPG.get(i).getPgId(context));
					if (pgCheckInstances != null) {
						// Groups with one or more check instances are added to the list and also
						// pushed into instanciatePG.
						if (pgCheckInstances.size() > 0) {
							// Titles pass through encodeJsString because they sit inside
							// single-quoted script literals; the rank is a plain integer.
							sb.append("\taddDataPGEdit('");
							sb.append(encodeJsString(listPG.get(i).getTitle(context)));
							sb.append("', '");
							sb.append(listPG.get(i).getPgId(context));
							sb.append("');\n");
							sb.append("\tinstanciatePG.push('"+listPG.get(i).getPgId(context)+"');\n");
						}else{
							// Groups without check instances, or with a null instance list, are
							// added without being marked.
							sb.append("\taddDataPGEdit('");
							sb.append(encodeJsString(listPG.get(i).getTitle(context)));
							sb.append("', '");
							sb.append(listPG.get(i).getPgId(context));
							sb.append("');\n");
						}
					}else{
						sb.append("\taddDataPGEdit('");
						sb.append(encodeJsString(listPG.get(i).getTitle(context)));
						sb.append("', '");
						sb.append(listPG.get(i).getPgId(context));
						sb.append("');\n");
					}
				}else{
					sb.append("\taddDataPGEdit('");
					sb.append(encodeJsString(listPG.get(i).getTitle(context)));
					sb.append("', '");
					sb.append(listPG.get(i).getPgId(context));
					sb.append("');\n");
				}
			}

			// onChangeSelectedPG refreshes the controls once the list is filled.
			sb.append("onChangeSelectedPG();");
			sb.append("}\n");

			// The fill function runs on document ready, after the select exists.
			sb.append("$(\"document\").ready(mainPGEdit);\n");
			sb.append("</SCRIPT>\n");
		}

		return sb.toString();

	}
	
	/**
	 * Field program for the filters of a check instance: view mode lists each checked attribute
	 * with its attached filter, edit mode builds rows by script with a chooser per variable.
	 */
	@ProgramCallable
	public String getFilter(Context context, String[] args) throws Exception{

		if (null == args || args.length < 1) {
			return null;
		}

		StringBuilder			sb = new StringBuilder();
		String					language = context.getSession().getLanguage();
		String					instanceName = "";
		String					mode = "view";
		// Receives the check's variables as parsed by ProfileUtils.parseVariable, a ';'-separated
		// list whose entries have the type after a ':'.
		String					stringListVariables = "";
		MapList 				attachedFilters = new MapList();
		// Holds the id of the filter matched for the current variable in edit mode; it is reset
		// for each variable.
		String 					filterOID = "";

		// Localized text shown when a variable has no filter, or when the check has no variables
		// at all.
		String 					errorNoFilter = EnoviaResourceBundle.getProperty(context, ProfileConstants.resourcesFile, new Locale(language), "emxProfile.Filter.ErrorNoFilter");

		String objectId;
		try {
			
			HashMap programMap = (HashMap) JPO.unpackArgs(args);
			HashMap paramMap = (HashMap) programMap.get("paramMap");
			objectId = (String) paramMap.get("objectId");

			HashMap requestMap = (HashMap) programMap.get("requestMap");
			// Only exactly "edit" gives edit mode.
			mode = (String) requestMap.get("mode");
			if (mode != null) {
				if (!mode.equals("edit"))
					mode = "view";
			}else{
				mode = "view";
			}

			// get the check variables and the filters attached to the check instance
			if ((null != objectId) && !objectId.isEmpty()) {
				// An unknown instance id leaves the name, variables and filters empty.
				PLMProfileCheckInstance instance = PLMProfileCheckInstance.getInstance(context, objectId);
				if (instance != null) {
					instanceName = instance.getName(context);
					// Variables come from the PLMCheck behind the instance, while the filters come
					// from the instance itself.
					String checkId = instance.getPLMCheckId(context);
					if ((null != checkId) && !checkId.isEmpty()) {
						stringListVariables = ProfileUtils.parseVariable(new PLMCheck(context, checkId).getVariables(context));
						// Attached filters are read only when the instance names a check.
						attachedFilters = instance.getAttachedFilters(context);
					}
				}
			}
							
		}catch(ProfileException e) {
			// A ProfileException returns the trace as the HTML; other exceptions propagate.
			return RaiseError(e);
		}

		String variable = EnoviaResourceBundle.getProperty(context, ProfileConstants.resourcesFile, new Locale(language), "emxProfile.Filter.Variable");
		String rulecheck = EnoviaResourceBundle.getProperty(context, ProfileConstants.resourcesFile, new Locale(language), "emxProfile.Filter.Specific");
		// Create HTML Table
		if(mode.equals("view")){
			// View mode builds a three-column table: variable, arrow, and filter name or the
			// no-filter message.
			sb.append("\t<table id=\"FiltrageView\">\n");
			sb.append("\t<thead>\n");
			sb.append("\t<tr>\n");
			sb.append("\t<td style=\"text-align:center;height:50px;\"><b>" + variable +"</b></td>\n");
			sb.append("\t<td style=\"width:30px;\"></td>\n");
			sb.append("\t<td style=\"width:225px;text-align:center;\"><b>" +rulecheck+ "</b></td>\n");
			sb.append("\t</tr>\n");
			sb.append("\t</thead>\n");
			String filterViewVariables = "";
			// An empty variable string gives no rows instead of one bogus entry from splitting "".
			String[] listVariables = stringListVariables.isEmpty() ? new String[0] : stringListVariables.split(";");
			// Tracks attribute types already shown, so a type used by several variables appears
			// once.
			ArrayList<String> listAttributes = new ArrayList<String>();
			sb.append("\t<tbody>\n");
			
			String variableView = "";
			for(int i = 0; i < listVariables.length; i++){
				PLMFilteringCheck filter = null;
				// The type is the text after the first ':'; for "x:Length;y:Length;b:Boolean" the
				// types are Length, Length and Boolean.
				variableView = listVariables[i].split(":")[1];
				
				// Boolean variables are skipped and duplicates are dropped, so the example yields
				// a single Length row.
				if(!variableView.equalsIgnoreCase("boolean") && !listAttributes.contains(variableView)){
					listAttributes.add(variableView);
					// Each attached filter is reopened and its first variable compared with the
					// type; when several match, the last one wins.
					for(int k = 0; k < attachedFilters.size(); k++){
						String filterId = (String)((Map)attachedFilters.get(k)).get("id");
						String attribute = PLMFilteringCheck.getInstance(context, filterId).getVariables(context)[0];
						if(variableView.equals(attribute)){
							filter= PLMFilteringCheck.getInstance(context, filterId);
						}						
					}
					// Row ids use the variable's index in the full list, so skipped variables
					// leave gaps in the numbering.
					sb.append("\t<tr id=\"filtrageview"+i+"\" class=\"tab\" style=\"height:24px\">\n");
					sb.append("\t<td id=\"variablenameview"+i+"\" name=\"variablenameview"+i+"\" style=\"color:#ffffff;text-align:center;height:15px;outline:1px solid #468DC6;background:-webkit-linear-gradient(top, #7db9e8 0%,#2b88d9 50%,#207cca 51%,#4fa0e2 100%);\">"+variableView+"</td>\n");
					sb.append("\t<td><img src=\"../common/images/lifecycleHorizontalArrowW38.gif\" class=\"addFilter\"/></td>\n");
					sb.append("\t<td style=\"color:#ffffff;text-align:center;height:9px;background:#42a2da;-webkit-border-radius:3px;\">");
					// A variable with no matching filter shows the localized no-filter text in its
					// filter cell.
					if(null == filter){
						sb.append(errorNoFilter);
					}
					else{
						sb.append("\t<div id=\"filterdivview"+i+"\" name=\"filterdivview"+i+"\">"+filter.getName(context)+"</div>");		
					}
					sb.append("\t</td>\n");
					sb.append("\t</tr>\n");
				
				}
			}
			sb.append("\t</tbody>\n");
			sb.append("\t</table>\n");
		}else{
			// In edit mode a check without variables shows only the no-filter message and no
			// script.
			if(null == stringListVariables || stringListVariables.isEmpty()){
				sb.append(errorNoFilter);
			}else{
				// Only the header of FiltrageEdit is written; addLineAttributes appends one row
				// per variable.
				sb.append("\t<table id=\"FiltrageEdit\">\n");
				sb.append("\t<thead>\n");
				sb.append("\t<tr>\n");
				sb.append("\t<td style=\"text-align:center;height:50px;\"><b>"+variable+"</b></td>\n");
				sb.append("\t<td style=\"width:30px;\"></td>\n");
				sb.append("\t<td style=\"width:225px;text-align:center;\"><b>"+rulecheck+"</b></td>\n");
				sb.append("\t</tr>\n");
				sb.append("\t</thead>\n");
				sb.append("\t</table>\n");

				// The script defines the row builders and page handlers, then runs
				// addLineAttributes and initUIFilter immediately while the page is parsed.
				sb.append("<SCRIPT type='text/javascript'>\n");
				// attributesList collects the distinct variable types; the generated code checks
				// indexOf before each push.
				sb.append("var attributesList = [];\n");
				String[] listVariables = stringListVariables.split(";");
				
				for(int i = 0; i < listVariables.length; i++){
					String[] typeVariable = listVariables[i].split(":");
					// Types are written into single-quoted literals unencoded.
					sb.append("if(attributesList.indexOf('"+typeVariable[1]+"') == -1)");
					sb.append("\tattributesList.push('"+typeVariable[1]+"');\n");
				}

				// The instance name is emitted into the script as checkName.
				sb.append("var checkName = '"+ instanceName +"';\n");

				// addLineAttributes()
				sb.append("var nbline = 0;\n");
				
				// Unlike view mode, every variable gets a row here, Boolean ones and duplicates
				// included, numbered by its index i.
				sb.append("function addLineAttributes(){\n");
				String filterName = "";
				String variableType = "";
				// Row index i matches the index setFilters uses when it reads filterOIDi, because
				// both split the same parsed variable string on ';'.
				for(int i = 0; i < listVariables.length; i++){
					filterName = "";
					filterOID = "";
					String value = "";
					// Name and id are cleared per variable, so a variable without a matching
					// filter gets empty fields.
					variableType = listVariables[i].split(":")[1];
					for(int k = 0; k < attachedFilters.size(); k++){
						String filterId = (String)((Map)attachedFilters.get(k)).get("id");
						String attribute = PLMFilteringCheck.getInstance(context, filterId).getVariables(context)[0];
						// Edit mode compares the filter's first variable with the type ignoring
						// case, whereas view mode compares exactly.
						if(attribute.equalsIgnoreCase(variableType)){
							PLMFilteringCheck filter =  PLMFilteringCheck.getInstance(context, filterId);
							filterName = filter.getName(context);
							filterOID = filter.getId(context);
						}
					}					
					// Each row's HTML is built in a JS variable html<i> and appended to
					// FiltrageEdit.
					sb.append("\t\tvar html"+i+" = '<tr id=\"filtrage"+i+"\" class=\"tab\" style=\"height:24px\">'\n");
					sb.append("\t\t+\t\t'<td id=\"variablename"+i+"\" name=\"variablename"+i+"\" style=\"color:#ffffff;text-align:center;height:15px;background:#42a2da;-webkit-border-radius:3px;\">"+variableType+"</td>'\n");
					sb.append("\t\t+\t\t'<td>'+addConnexion("+i+")+'</td>'\n");
					// addFilter receives the row index, the variable type and the current filter
					// name and id, to prefill the hidden fields.
					sb.append("\t\t+\t\t'<td style=\"text-align:center;\">'+addFilter("+i+", '"+variableType+"', '" +filterName+ "', '"+filterOID+"')+'</td>'\n");
					sb.append("\t\t+ '<td></td></tr>';\n");
					sb.append("\t\t$('#FiltrageEdit').append(html"+i+");\n");
				}
				sb.append("}\n");

				// addFilter(idline, value, filterName, filterOID)
				sb.append("function addFilter(idline, value, filterName, filterOID){\n");
				// The chooser URL passes the variable type as inputvariable and names the fields
				// filteri, filtervaluei and filterOIDi for the chooser page to fill.
				sb.append("\tvar url =" +
						"'../common/emxIndentedTable.jsp?submitLabel=emxProfile.Button.Submit&suiteKey=PLMProfile&header=emxProfile.Toolbar.Filter&inputvariable='"
						+ "+value+'&inputname=filter'"
						+ "+idline+'&inputvalue=filtervalue'"
						+ "+idline+'&inputOID=filterOID'"
						+ "+idline+'"
						+ "&showTabHeader=false&header=&mode=view&program=emxProfileCheck:getFilterRoot&expandProgram=emxProfileCheck:getFilterChildren&selection=single&table=QCCFilterList&submitURL=../PLMProfile/emxProfileFilterChooser.jsp&customize=false&PrinterFriendly=false&Export=false&expandLevelFilter=false&findMxLink=false&objectCompare=false&showPageURLIcon=false&rowGrouping=true&multiColumnSort=false&massUpdate=false&showClipboard=false&showRMB=true&displayView=details&editLink=false&triggerValidation=false';");

				// addFilter returns a disabled text box with the filter name, hidden filtervalue
				// and filterOID inputs, a "..." button opening the chooser in a 400x400 window,
				// and a cancel image that clears the row.
				sb.append("\treturn '<div id=\"filterdiv'+idline+'\" name=\"filterdiv'+idline+'\"><input id=\"filter'+idline+'\" name=\"filter'+idline+'\" value=\"'+filterName+'\" type=\"text\" style=\"width:150px;height:18px;\" class=\"value\" disabled=\"disabled\"/>"
										   + "<input id=\"filtervalue'+idline+'\" name=\"filtervalue'+idline+'\" value=\"'+filterName+'\" type=\"hidden\"/>"
										   + "<input id=\"filterOID'+idline+'\" name=\"filterOID'+idline+'\" value=\"'+filterOID+'\" type=\"hidden\"/>"
											  + "<input type=\"button\" value=\"...\" onclick=\"window.open(\\''+url+'\\',\\'\\',\\'height=400,width=400\\');\"/>" +
											    " <img src=\"../common/images/buttonDialogCancel.gif\" class=\"cancelFilter\" onclick=\"onremovefilter('+idline+');\"></div>';\n");
				sb.append("}\n");


				// addGlobalFilter
				sb.append("function addGlobalFilter(idline){\n");
				// addGlobalFilter builds an "Add a filter" link and a chooser for any filter
				// listed by getAllFiltersList, with the current object id in the URL.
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
				// addConnexion returns the arrow image placed between the variable and its filter.
				sb.append("\treturn '<img src=\"../common/images/lifecycleHorizontalArrowW38.gif\" class=\"addFilter\"/>';\n");
				sb.append("}\n");

				// onaddfilter(idline, idattribute)
				sb.append("function onaddfilter(idline,idattribute){\n");
				// onaddfilter shows a row's filter block and hides its add link.
				sb.append("\t$('#filterdiv'+idline).show();\n");
				sb.append("\t$('#addfilterdiv'+idline).hide();\n");
				sb.append("}\n");

				// onremovefilter(idline)
				sb.append("function onremovefilter(idline){\n");
				// Clearing filterOIDi means setFilters attaches nothing for that variable on the
				// next save.
				sb.append("\t$('#filter'+idline).val('');\n");
				sb.append("\t$('#filtervalue'+idline).val('');\n");
				sb.append("\t$('#filterOID'+idline).val('');\n");
				sb.append("}\n");

				// onaddglobalfilter(idline, idattribute)
				sb.append("function onaddglobalfilter(idline,idattribute){\n");
				// onaddglobalfilter and onremoveglobalfilter toggle between a row's add link and
				// its global filter block.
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
				// initUIFilter hides the global filter block of each of the first nbline rows.
				sb.append("\tfor(var i = 0; i < nbline; i++){\n");
				sb.append("\t\t$('#globalfilterdiv'+i).hide();\n");
				sb.append("\t}\n");
				sb.append("}\n");

				// main
				sb.append("\taddLineAttributes();\n");

				// These calls run as soon as the script is parsed, not on document ready.
				sb.append("\tinitUIFilter();\n");


				sb.append("</SCRIPT>\n");



			}
		}

		return sb.toString();

	}

/*
 * Builds HTML fragments for the precondition and stop condition editors in
 * profile views, and handles the post-process updates for profile assessment
 * and configuration settings.
 */
	
		/**
		 * Retrieve the precondition structure for a Processing Group
		 * @param context
		 * @param args
		 * @return An HTML fragment showing or editing the attached precondition
		 * @throws Exception
		 */
		@ProgramCallable
		public String getPreconditionStructureFromPG(Context context, String[] args) throws Exception {

			// Field program showing the precondition attached to a processing group, or an editor
			// to pick or remove one.
			if (args == null || args.length < 1) {
				return null;
			}

			// The HTML is assembled here; mode is only read inside the try below.
			StringBuilder sbHTML = new StringBuilder();
			String mode = "view";
			PLMPreCondCheck PLMPrecond = null;
			String language = context.getSession().getLanguage();

			// Localized message for a group without a precondition.
			String strNoprecondition = EnoviaResourceBundle.getProperty(context,
					ProfileConstants.resourcesFile, new Locale(language),
					"emxProfile.Precondition.ErrorNoPrecondition");
			
			try {
				HashMap prgMap = (HashMap) JPO.unpackArgs(args);
				HashMap paramMap = (HashMap) prgMap.get("paramMap");
				HashMap requestMap = (HashMap) prgMap.get("requestMap");
				String oid = (String) paramMap.get("objectId");
				// Only exactly "edit" gives edit mode.
				mode = (String) requestMap.get("mode");
				if (mode == null || !mode.equals("edit")) {
					mode = "view";
				}

				// The precondition stays null when the id is missing or the group cannot be found.
				if (null != oid && !oid.isEmpty()) {
					PLMProcessingGroup processingGroup = PLMProcessingGroup
							.getInstance(context, oid);
					if (processingGroup != null) {
						PLMPrecond = processingGroup
								.getAttachedPrecondition(context);
					}
				}
			} catch (ProfileException e) {
				// A ProfileException returns the trace as the HTML.
				return RaiseError(e);
			}

			// View mode shows the precondition name, HTML-escaped, or the no-precondition message.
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
				// Edit mode shows a disabled name field plus hidden precondvalue and precondOID
				// inputs; setPrecondition reads precondOID on submit.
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
				// Without a precondition, the fields start empty.
				if (null == PLMPrecond) {
					sbHTML.append("	<input id=\"precond\" name=\"precond\" value=\"\" type=\"text\" style=\"width:150px;height:18px;\""+ "class=\"value\" disabled=\"\">");
					sbHTML.append("<input id=\"precondvalue\" name=\"precondvalue\" value=\"\" type=\"hidden\">");
					sbHTML.append("<input id=\"precondOID\" name=\"precondOID\" value=\"\" type=\"hidden\">");
					// The "..." button opens the precondition chooser in a 400x400 window, which
					// fills the three fields.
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
					// The cancel image calls onremoveprecondition to clear the fields.
					sbHTML.append("<img src=\"../common/images/buttonDialogCancel.gif\" class=\"cancelFilter\" onclick=\"onremoveprecondition(0);\">");
				} else {
					// With a precondition, its name and id prefill the fields so resubmitting
					// unchanged reattaches the same precondition.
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
					// This branch calls onremoveprecondition with no argument; the generated
					// function does not use its idline parameter.
					sbHTML.append("<img src=\"../common/images/buttonDialogCancel.gif\" class=\"cancelPrecond\" onclick=\"onremoveprecondition();\">");
				}
				sbHTML.append("	</div>");
				sbHTML.append("	</td>\n");
				sbHTML.append("	</tr>\n");
				sbHTML.append("	</tbody>\n");
				sbHTML.append("	</table>\n");

				// The script defines onremoveprecondition and registers mainFilter, a page
				// function, on ready.
				sbHTML.append("<SCRIPT type='text/javascript'>\n");
				sbHTML.append("function onremoveprecondition(idline){\n");
				
				// While the page is built, every profile found is opened and, when open, its name
				// and id are written into the function as an option for the precondquality select.
				for (Object profileItem : ProfileUtils.findAllProfile(context)) {
					String profileId = ProfileUtils
							.getString(profileItem, "id");
					PLMProfile profile = PLMProfile.openProfile(context,
							profileId);
					if (profile != null && profile.isOpen()) {
						// Names and ids pass through escapeJs because they sit inside
						// single-quoted script literals.
						sbHTML.append("$('#precondquality').append(new Option('"
								+ escapeJs(profile.getName(context)) + "', '"
								+ escapeJs(profile.getId(context)) + "', true, true));");
					}
				}
				// Clearing precondOID makes setPrecondition detach the current precondition and
				// attach nothing.
				sbHTML.append("	$('#precond').val('');\n");
				sbHTML.append("	$('#precondvalue').val('');\n");
				sbHTML.append("	$('#precondOID').val('');\n");
				sbHTML.append("}\n");
				// Registers the page's mainFilter function to run once the document is ready.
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
			// Field program showing a processing group's stop condition, or an editor with compare
			// object, comparison and value.
			if (args == null || args.length < 1) {
				return null;
			}

			StringBuilder sbHTML = new StringBuilder();
			String mode = "view";
			// Condition, profile and group stay null when the id is missing or unknown; edit mode
			// then shows an empty form without choices.
			PLMStopCondition stopCondition = null;
			PLMProfile profile = null;
			PLMProcessingGroup processingGroup = null;

			String language = context.getSession().getLanguage();

			// Localized "not defined" text plus the fragments of the sentence "Quality of ... must
			// be ... than ...".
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
				// Only exactly "edit" gives edit mode here, although the branch below compares
				// ignoring case.
				mode = (String) requestMap.get("mode");
				if (mode == null || !mode.equals("edit")) {
					mode = "view";
				}

				if (null != oid && !oid.isEmpty()) {
					// The group is needed both for its condition and for its rank, which limits
					// the compare choices.
					processingGroup = PLMProcessingGroup.getInstance(context,
							oid);
					if (processingGroup != null) {
						stopCondition = processingGroup
								.getAttachedStopCondition(context);
						// The owning profile is opened from the group's profile id to list the
						// possible compare objects.
						profile = PLMProfile.openProfile(context,
								processingGroup.getProfile(context));
					}
				}
			} catch (ProfileException e) {
				// A ProfileException returns the trace as the HTML.
				return RaiseError(e);
			}

			// View mode shows the condition name, HTML-escaped, or the localized "not defined"
			// text.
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
				if (null == stopCondition) {
					sbHTML.append(strstructurestopcond);
				} else {
					sbHTML.append("	<div id=\"stopconddivview\" name=\"stopconddivview\">"+ escapeHtml(stopCondition.getName(context))+"</div>");
				}
				sbHTML.append("	</td>\n");
				sbHTML.append("	</tr>\n");
				sbHTML.append("	</tbody>\n");
				sbHTML.append("	</table>\n");

			} else {
				// Edit mode uses one header and then either an empty form or a form prefilled with
				// the stored condition.
				sbHTML.append("	<table id=\"stopcondEdit\">\n");				
				sbHTML.append("	<thead>\n");					
				sbHTML.append("	<tr>\n");
				sbHTML.append("	<td style=\"width:225px;text-align:center;\"></td>\n");
				sbHTML.append("	</tr>\n");
				sbHTML.append("	</thead>\n");
				// No condition yet: all fields start empty.
				if (null == stopCondition) {
					sbHTML.append("	<tbody>\n");
					sbHTML.append("	<tr>\n");
					sbHTML.append("	<td>\n");
					sbHTML.append("	<div id=\"stopcondcreatediv\" name=\"stopcondcreatediv\">\n");
					sbHTML.append("	"+strQualityof + " ");
					// The compare-object select offers a blank entry, the whole profile, and the
					// groups ranked lower than this one.
					sbHTML.append("	<select id=\"stopcondquality\" name=\"stopcondquality\" style=\"width:122px;height:20px;\" onchange=\"onChangeStopConditionCompareObject()\">");
					if (profile != null) {
						sbHTML.append("	<option value=\"\"></option>");
						sbHTML.append("	<option value=\"" + escapeHtml(profile.getId(context)) + "\">" + escapeHtml(profile.getName(context)) + "</option>");
						ArrayList listPGS = profile.getAllProcessingGroup(context);
						for (int i = 0; i < listPGS.size(); i++) {
							PLMProcessingGroup pgitem = (PLMProcessingGroup) listPGS.get(i);
							// Only groups with a smaller rank are offered; when editing rank 3 of
							// ranks 1, 2 and 3, the choices are the profile, group 1 and group 2.
							if (pgitem.getPgId(context) < processingGroup.getPgId(context)) {
								sbHTML.append("	<option value=\"" + escapeHtml(pgitem.getId(context))+"\">" + escapeHtml(pgitem.getTitle(context))	+ "</option>");
							}
						}
					}
					sbHTML.append("	</select> ");
					sbHTML.append(strMustbe);
					// The comparison offers ">" and ">="; the empty option allows clearing.
					sbHTML.append("	<select id=\"stopcondquantification\" name=\"stopcondquantification\" style=\"width:122px;height:20px;\" onchange=\"onChangeStopConditionQuantification()\"><option value=\"\"></option><option value=\">\">></option><option value=\">=\">>=</option></select> ");
					sbHTML.append(strThan+" ");
					// The compare value is free text; createStopCondition parses it as an int.
					sbHTML.append("	<input id=\"stopcondqualitycompare\" name=\"stopcondqualitycompare\" value=\"\" type=\"text\" onkeyup=\"onChangeStopConditionCompareValue()\">");
					sbHTML.append("	<img src=\"../common/images/buttonDialogCancel.gif\" onclick=\"onremovestopcond();\"><br>");
					sbHTML.append("	<input id=\"commentstopcondqualitycompare\" name=\"commentstopcondqualitycompare\" value=\"\" type=\"text\"  size=\"60\" style=\"border-width : 0px; background-color: transparent; color:red;\" readonly>");
					// The hidden inputs are what createStopCondition reads; page script copies the
					// visible choices into them, and the red comment field shows validation
					// messages that block the save.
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
					// The stored compare object's type decides which hidden values are prefilled
					// below.
					String compareObjectOID = stopCondition
							.getCompareObjectOID(context);
					String typeStopcondQualitycompareobj = ProfileUtils.getType(
							context, compareObjectOID);
					sbHTML.append("	<tbody>\n");
					sbHTML.append("	<tr>\n");
					sbHTML.append("	<td>\n");
					sbHTML.append("	<div id=\"stopcondcreatediv\" name=\"stopcondcreatediv\">\n");
					sbHTML.append("	Quality of ");
					sbHTML.append("	<select id=\"stopcondquality\" name=\"stopcondquality\" style=\"width:122px;height:20px;\" onchange=\"onChangeStopConditionCompareObject()\">");
					if (profile != null) {
						sbHTML.append("	<option value=\"\"></option>");
						// The stored compare object is preselected, whether it is the profile or a
						// lower-ranked group.
						if (profile.getId(context).equals(compareObjectOID)) {
							sbHTML.append("	<option value=\"" + escapeHtml(profile.getId(context)) + "\" selected>" + escapeHtml(profile.getName(context)) + "</option>");
						} else {
							sbHTML.append("	<option value=\"" + escapeHtml(profile.getId(context)) + "\">" + escapeHtml(profile.getName(context)) + "</option>");
						}
						ArrayList listPGS = profile.getAllProcessingGroup(context);
						for (int i = 0; i < listPGS.size(); i++) {
							PLMProcessingGroup pgitem = (PLMProcessingGroup) listPGS.get(i);
							if (pgitem.getPgId(context) < processingGroup.getPgId(context)) {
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
					// A stored ">" selects that option; any other stored value selects ">=".
					if (stopCondition.getQuantification(context).equals(">")) {
						sbHTML.append("	<select id=\"stopcondquantification\" name=\"stopcondquantification\" style=\"width:122px;height:20px;\" onchange=\"onChangeStopConditionQuantification()\"><option value=\"\"></option><option value=\">\" selected>></option><option value=\">=\">>=</option></select>");
					} else {
						sbHTML.append("	<select id=\"stopcondquantification\" name=\"stopcondquantification\" style=\"width:122px;height:20px;\" onchange=\"onChangeStopConditionQuantification()\"><option value=\"\"></option><option value=\">\">></option><option value=\">=\" selected>>=</option></select>");
					}
					sbHTML.append("	 than ");
					// The compare value input is prefilled with the stored value, HTML-escaped.
					sbHTML.append("	<input id=\"stopcondqualitycompare\" name=\"stopcondqualitycompare\" value=\""+ escapeHtml(stopCondition.getCompareValue(context))+ "\" type=\"text\" onkeyup=\"onChangeStopConditionCompareValue()\">");
					sbHTML.append("	<img src=\"../common/images/buttonDialogCancel.gif\" onclick=\"onremovestopcond();\"><br>");
					sbHTML.append("	<input id=\"commentstopcondqualitycompare\" name=\"commentstopcondqualitycompare\" value=\"\" type=\"text\"  size=\"60\" style=\"border-width : 0px; background-color: transparent; color:red;\" readonly>");
					// If the compare object is a profile, the hidden name and OID are the owning
					// profile's; if it is a processing group, they come from that group.
					if (ProfileUtils.isTypeKindOf(context,typeStopcondQualitycompareobj, ProfileConstants.Type.PLMProfile)) {
						sbHTML.append("	<input id=\"stopcondqualityvalue\" name=\"stopcondqualityvalue\" value=\"" + escapeHtml(profile.getName(context))+ "\" type=\"hidden\">");
						sbHTML.append("	<input id=\"stopcondqualityOID\" name=\"stopcondqualityOID\" value=\""+ escapeHtml(profile.getId(context)) + "\" type=\"hidden\">");
					} else if (ProfileUtils.isTypeKindOf(context,typeStopcondQualitycompareobj, ProfileConstants.Type.PLMProfileProcessingGroup)) {
						PLMProcessingGroup compareobj = PLMProcessingGroup.getInstance(context, compareObjectOID);
						sbHTML.append("	<input id=\"stopcondqualityvalue\" name=\"stopcondqualityvalue\" value=\""+ escapeHtml(compareobj.getTitle(context))+ "\" type=\"hidden\">");
						sbHTML.append("	<input id=\"stopcondqualityOID\" name=\"stopcondqualityOID\" value=\""+ escapeHtml(compareobj.getId(context)) + "\" type=\"hidden\">");
					}
					// The hidden values repeat the stored ones, so an untouched form resubmits
					// them and createStopCondition finds nothing to replace.
					sbHTML.append("	<input id=\"stopcondquantificationvalue\" name=\"stopcondquantification\" value=\""+ escapeHtml(stopCondition.getQuantification(context))+ "\" type=\"hidden\">");
					sbHTML.append("	<input id=\"stopcondqualitycomparevalue\" name=\"stopcondqualitycomparevalue\" value=\""+ escapeHtml(stopCondition.getCompareValue(context))+ "\" type=\"hidden\">");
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
			// Returns false when a model assessment choice was saved and true otherwise, including
			// on errors; the callers here ignore the result.
			boolean returnVal = true;
			try {
				// Missing arguments leave the setting untouched.
				if (args == null || args.length < 1) {
					return returnVal;
				}
				HashMap prgMap = (HashMap) JPO.unpackArgs(args);
				HashMap requestMap = (HashMap) prgMap
						.get("requestMap");
				HashMap paramMap = (HashMap) prgMap.get("paramMap");
				// objectId comes from paramMap while the choice comes from requestMap.
				String oid = (String) paramMap.get("objectId");

				if (null != oid && !oid.isEmpty()) {
					PLMProfile pp = PLMProfile.openProfile(context, oid);
					// The profile is used without a null check; an exception is caught below and
					// the setting is not changed.
					if (pp.isOpen()) {
						// modelAssementChoice is the hidden input emitted by getModelAssessment.
						String assementmod = (String) requestMap
								.get("modelAssementChoice");
						// An empty or missing choice leaves the stored model assessment unchanged.
						if (null != assementmod && !assementmod.isEmpty()) {
							returnVal = false;
							pp.getWeightManager(context).setModelAssessment(
									context, assementmod);
						}
					}
				}
			} catch (Exception e) {
				// Errors are only printed; the true result then reads as "not applied".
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
			// Returns null when there is nothing to report, the client-side validation comment
			// when one was posted, or the trace on failure; callers treat any non-null text as a
			// blocking message.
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

				// Nothing is written and null is returned when the id is missing.
				if (null != oid && !oid.isEmpty()) {
					PLMProfile pp = PLMProfile.openProfile(context, oid);
					if (pp.isOpen()) {
						// commentValidationValue is the red read-only field that
						// getAssessmentValidation's page fills with validation errors.
						String newValueComment = (String) requestMap
								.get("commentValidationValue");
						// A non-empty comment takes precedence: the stored threshold is cleared
						// and the comment returned, so the type is not saved.
						if (null != newValueComment
								&& !newValueComment.isEmpty()
								&& !newValueComment.equals("")) {
							pp.setValueValidation(context, "");
							returnVal = newValueComment;
						} else {
							// Without a comment, the hidden choice from the validation select is
							// applied.
							String assementvali = (String) requestMap
									.get("assementValidationChoice");
							if (null != assementvali && !assementvali.isEmpty()) {
								// "Automatic" stores the validationMin threshold only when one was
								// posted; otherwise the old threshold remains.
								if (assementvali.equals("Automatic")) {
									String valuemin = (String) requestMap
											.get("validationMin");
									if (null != valuemin && !valuemin.isEmpty()) {
										pp.setValueValidation(context, valuemin);
									}
								} else {
									// Any other validation type clears the threshold.
									pp.setValueValidation(context, "");
								}
								// The type is saved after the threshold, and only when a choice
								// was posted.
								pp.setValidationType(context, oid, assementvali);
							}
						}
					}
				}
			} catch (Exception e) {
				// A failure returns the trace, which the update hooks show as the error message.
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
			// Writes TRUE to the weight manager only when the posted choice is exactly "yes"; any
			// other or missing choice writes FALSE whenever the profile is open.
			String valSetConfig = "FALSE";
			// The return value tells updateWeight and updateProfile whether to reset the weights
			// to defaults instead of saving the tables.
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
							// configDefaultValueChoice is the hidden input emitted by getConfig's
							// edit form.
							String choice = (String) requestMap
									.get("configDefaultValueChoice");
							if (null != choice && !choice.isEmpty()
									&& choice.equals("yes")) {
								valSetConfig = "TRUE";
								returnVal = true;
							}
							// The flag is written in both cases, so submitting the form without a
							// choice turns default values off.
							pp.getWeightManager(context).setDefaultValue(context,
									valSetConfig);
						}
				}
			} catch (Exception e) {
				// Errors are printed and false is returned, so the callers then go on to save the
				// weight tables.
				RaiseError(e);
			}
			return returnVal;
		}

		/**
		 * Encodes a value as HTML text, usable in element content and quoted attributes
		 */
		private static String escapeHtml(Object value) {
			// Same five-character entity mapping as encodeHtml, used by the precondition and stop
			// condition editors; null becomes "null".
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
				// The test covers backslash, both quotes, <, >, &, control characters and the two
				// Unicode line separators.
				if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>'
						|| c == '&' || c < 0x20 || c == '\u2028' || c == '\u2029') {
					// The four lowercase hex digits of the character code form the escape.
					sb.append(String.format("\\u%04x", (int) c));
				} else {
					sb.append(c);
				}
			}
			return sb.toString();
		}


/**
 * Rebuilds the profile's range weights from the edit form; returns "" on success, a localized
 * message on invalid input, null for missing arguments, or a trace on failure.
 */
@PostProcessCallable
  private String setRangeWeight(Context context,
									String args[]) {
	// Stays empty on success; problems return early with their own message.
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
		
		// Localized title prefixed to every message from this method.
		String titre = EnoviaResourceBundle.getProperty(context, ProfileConstants.resourcesFile, new Locale(language), "emxProfile.ValidateValue.RangeWeight");
		
		if (null != objectId && !objectId.isEmpty()) {
			PLMProfile profile = PLMProfile.openProfile(context, objectId);
			
			// Nothing is saved unless the profile opens.
			if (profile.isOpen()) {
				// commentRangeWeight is the red field of getRangeWeight's edit form; a non-empty
				// value blocks the save and becomes the message.
				String comment = (String)requestMap.get("commentRangeWeight");
				
				if (null != comment && !comment.isEmpty()) {
					return titre + comment;
				}
				
				profile.getWeightManager(context).getModelAssessment(context);

				// nbrrange is the number of regular ranges; the form sets it to the row count
				// minus one, and the last row is the default range. A missing value throws and the
				// trace is returned.
				String nbrRangeWeight = (String)requestMap.get("nbrrange");
				
				// Regular ranges are rebuilt in form order from the posted fields min<i>,
				// labell<i> and color<i>.
				for(int i = 0; i<Integer.parseInt(nbrRangeWeight); i++) {
					String minRange = (String)requestMap.get("min"+i);
					String maxRange = null;
				
					// The first range has -1 as its max, meaning no upper bound.
					if(i == 0) {
						maxRange = "-1";
					}
					else {
						// Every other range ends just below the previous range's min; with
						// min0=100, min1=50 and min2=10, the ranges are [100, -1], [50, 99] and
						// [10, 49].
						maxRange = (String)requestMap.get("min"+(i-1));
					}
					
					String label = (String)requestMap.get("labell"+i);
					String color = (String)requestMap.get("color"+i);
					
					// A row with any missing or empty field is skipped, but its min is still read
					// from the request by the next row.
					if(null!=minRange && null!=maxRange && null!=label && null!=color) {
						if(!minRange.isEmpty() && !maxRange.isEmpty() && !label.isEmpty() && !color.isEmpty()) {
							try {
								AttrRangeWeight rangeWeight = null; 
								// The -1 open bound is passed as it is; other maxima are reduced
								// by one below.
								if(maxRange.equalsIgnoreCase("-1")) {
									rangeWeight = new AttrRangeWeight(Integer.parseInt(minRange), Integer.parseInt(maxRange), label, color);
								}

								else {
									// Subtracting one keeps consecutive ranges from overlapping.
									int minusRange = Integer.parseInt(maxRange)-1;
									rangeWeight = new AttrRangeWeight(Integer.parseInt(minRange), minusRange, label, color);
								}
								
								range.add(rangeWeight);
							}
							catch(NumberFormatException e) {
								// A non-integer min or max aborts with the localized integer
								// message and nothing is saved.
								String msg = titre + " : " + EnoviaResourceBundle.getProperty(context, ProfileConstants.resourcesFile, new Locale(language), "emxProfile.ValidateValue.IntMinMaxErrorMsg");
								RaiseError(e);
								return msg;
							}
						}
					}
				}
				
				try {
					// The default range starts at 0 and ends just below the last regular range's
					// min; continuing the example, min2=10 gives [0, 9].
					String minLastRange = (String)requestMap.get("min"+(Integer.parseInt(nbrRangeWeight)-1));				
					// The default row's label and colour use index nbrrange, one past the last
					// regular row.
					String labelDefault = (String)requestMap.get("labell"+Integer.parseInt(nbrRangeWeight));
					String colorDefault = (String)requestMap.get("color"+Integer.parseInt(nbrRangeWeight));	
					// A missing or non-integer last min aborts with the same message.
					AttrRangeWeight rangeWeightDefault = new AttrRangeWeight(0, Integer.parseInt(minLastRange)-1, labelDefault, colorDefault);
					range.add(rangeWeightDefault);
				}
				catch(NumberFormatException e) {
					String msg = titre + " : " + EnoviaResourceBundle.getProperty(context, ProfileConstants.resourcesFile, new Locale(language), "emxProfile.ValidateValue.IntMinMaxErrorMsg");
					RaiseError(e);
					return msg;
				}
				
				// The new list replaces all stored ranges in one call.
				profile.getWeightManager(context).setRangeWeight(context, range);
			}
		}		
	}
	catch(Exception e) {
		// Unexpected failures return the trace as the message.
		return RaiseError(e);
	}
	
	return error;
	
  }

/**
 * Rebuilds the profile's value weights from the edit form and moves check instances to new
 * severity positions when rows were reordered; returns "", a localized message, null for missing
 * arguments, or a trace.
 */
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
				
				// commentValueWeight is the red field of getValueWeight's edit form; a non-empty
				// value blocks the save.
				String comment = (String)requestMap.get("commentValueWeight");
				
				if (null != comment && !comment.isEmpty()) {
					return titre + " : " + comment;
				}
				
				else {
					profile.getWeightManager(context).getModelAssessment(context);
					
					// severitiesids holds the original id of each row in its current order, for
					// example "1,0,2" after swapping the first two rows; new rows carry "new".
					String severitiesids = (String)requestMap.get("severitiesids");
					// A missing severitiesids throws here and the trace is returned.
					String[] severitiesid = severitiesids.split(",");
					final int VALUE_DEFAULT = -1;
					
					// Check instances connected to the profile through the check-instance
					// relationship, one level out, are fetched once before any weight is changed.
					MapList mlPLMProfileCheckInstance = DomainObject.newInstance(context, objectId).getRelatedObjects(context, ProfileConstants.Relation.PLMProfileCheckInstance.getName(), ProfileConstants.Type.PLMProfileCheckInstance.getType(), ProfileConstants.objectSelects, null, false, true, (short) 1, null, null, 0);
					
					// nbrvalueweight is the row count minus one, i.e. the number of regular rows
					// and the index of the default row.
					String nbrValueWeight = (String)requestMap.get("nbrvalueweight");
					
					final int numberOfSeverities = Integer.parseInt(nbrValueWeight);
					
					String defaultValueWeight = (String)requestMap.get("valueweightdefault");
					// A posted default weight is stored before the rows are processed; an empty
					// one leaves the stored default unchanged.
					if(null!=defaultValueWeight && !defaultValueWeight.isEmpty()) {
						profile.getWeightManager(context).setDefaultWeight(context, Integer.parseInt(defaultValueWeight));			
					}
					
					// Maps a new row position to the check instances that must move to that
					// position.
					HashMap<Integer, MapList> hmMapList = new HashMap<Integer, MapList>();
					
					// Rows with a non-empty value and description get consecutive new ids from
					// newValue; skipped rows consume no id.
					for(int i = 0; i<numberOfSeverities; i++) {
						String aValue = (String)requestMap.get("value"+i);				
						String description = (String)requestMap.get("desc"+i);
						
						if(null!=aValue && null!=description) {
							if(!aValue.isEmpty() && !description.isEmpty()) {
								try {
									// A NumberFormatException from the constructor records the
									// integer message, but the loop continues and the list is
									// still saved.
									AttrValueWeight valueWeight = new AttrValueWeight(newValue, aValue, description);
									
									value.add(valueWeight);
									newValue++;
								}
								catch(NumberFormatException e) {
									error = titre + " : " + EnoviaResourceBundle.getProperty(context, ProfileConstants.resourcesFile, new Locale(language), "emxProfile.ValidateValue.IntValueErrorMsg");
								}
							}
						}
						
						// When the original id at position i differs from i and is not "new", that
						// severity moved; unchanged positions and new rows need no remapping.
						if(!severitiesid[i].equals(String.valueOf(i)) && !severitiesid[i].equalsIgnoreCase("new")) {																
							// The instances still carrying the old id are found in the list
							// fetched before any change.
							MapList mlFilteredPCI = ProfileUtils.findPLMCheckInstancebySeverity(context, mlPLMProfileCheckInstance, Integer.parseInt(severitiesid[i]));
									
							if(!mlFilteredPCI.isEmpty() && mlFilteredPCI != null) {						
								// Instances are mapped under every position holding the same old
								// id; with "1,0,2", instances weighted 1 go to 0 and those
								// weighted 0 go to 1.
								for (int j = 0; j<severitiesid.length; j++) {
									if(severitiesid[j].equals(severitiesid[i])) {
										hmMapList.put(j, mlFilteredPCI);
									}
								}
							}												
						}
					}
					
					try {							
						// The default row, at index nbrvalueweight, gets the next new id and the
						// fixed value "0".
						String descriptionDefault = (String)requestMap.get("desc"+numberOfSeverities);
						
						AttrValueWeight valueWeightDefault = new AttrValueWeight(newValue, "0", descriptionDefault);
						
						value.add(valueWeightDefault);
					}
					catch(NumberFormatException e) {
						error = titre + " : " + EnoviaResourceBundle.getProperty(context, ProfileConstants.resourcesFile, new Locale(language), "emxProfile.ValidateValue.IntValueErrorMsg");
						RaiseError(e);
					}

					// The default row's original id is remapped the same way as the regular rows.
					if(!severitiesid[numberOfSeverities].equals(String.valueOf(numberOfSeverities)) && !severitiesid[numberOfSeverities].equalsIgnoreCase("new")) {														
						MapList mlFilteredPCI = ProfileUtils.findPLMCheckInstancebySeverity(context, mlPLMProfileCheckInstance, Integer.parseInt(severitiesid[numberOfSeverities])); 

						if(!mlFilteredPCI.isEmpty() && mlFilteredPCI != null) {
							for (int k = 0; k<severitiesid.length; k++) {													
								if(severitiesid[k].equals(severitiesid[numberOfSeverities])) {
									hmMapList.put(k, mlFilteredPCI);				
								}					
							}
						}						
					}
					
					// Weights are written only after every lookup is done, so swapping two
					// severities does not move the same instances twice.
					for (int idSeverities : hmMapList.keySet()) {
						for (Iterator iterator = hmMapList.get(idSeverities).iterator(); iterator.hasNext();) {
							PLMProfileCheckInstance plmProfileCheckInstance = (PLMProfileCheckInstance) iterator.next();
							
							if(plmProfileCheckInstance != null ) {
								if(idSeverities != VALUE_DEFAULT) {
									// Each instance's weight becomes the new position of its
									// severity.
									plmProfileCheckInstance.setWeight(context, idSeverities);
								}
							}
						}
					}
					
					// The new list replaces all stored value weights.
					profile.getWeightManager(context).setValueWeight(context, value);
				}
			}
		}		
	}
	catch(Exception e) {
		// Unexpected failures return the trace as the message.
		return RaiseError(e);
	}
	
	return error;
  }

/**
 * Renames, reorders, creates and deletes a profile's processing groups from the posted listPG;
 * returns null on success, null for missing arguments, or a trace.
 */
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
		// listPG comes from paramMap as comma-separated "title:rank" entries in the order the user
		// arranged, e.g. "Naming:2,Geometry:1,Checks"; a missing value throws and the trace is
		// returned.
		String[] listPG = ((String)paramMap.get("listPG")).split(",");
		// Collects every group that appears in the list, existing or new, to decide later which
		// groups to delete.
		ArrayList<PLMProcessingGroup> toSetProcessingGroup = new ArrayList<PLMProcessingGroup>();
			
		if (null != objectId && !objectId.isEmpty()) {
			PLMProfile profile = PLMProfile.openProfile(context, objectId);

			if (profile.isOpen()) {
				// hmPPGExisting maps each existing group to its new position, and
				// hmPCIbyProcessingGroup maps that position to the group's check instances.
				HashMap<Integer, PLMProcessingGroup> hmPPGExisting = new HashMap<Integer, PLMProcessingGroup>();
				HashMap<Integer, ArrayList> hmPCIbyProcessingGroup = new HashMap<Integer, ArrayList>();	
								
				// Position i in the list is the new rank of the entry.
				for(int i = 0; i < listPG.length; i++) {
					// pgEntry[0] is the title and pgEntry[1] the current rank.
					String[] pgEntry = listPG[i].split(":");
						try {
							// The rank part is first validated with ProfileUtils.parsePGName; an
							// entry it rejects is neither updated nor created.
							if(ProfileUtils.parsePGName(context, pgEntry[1])){
								int pgRank = Integer.parseInt(pgEntry[1]);
								
								// The existing group is looked up by its current rank.
								PLMProcessingGroup ppg = profile.getProcessingGroup(context, pgRank);
								
								// On a title change, every stop condition of the profile that
								// compares against this group gets the new name.
								if(!pgEntry[0].equals(ppg.getTitle(context))) {
									ArrayList<PLMStopCondition> alStopCondition = profile.getAllStopConditions(context);
									
									for (PLMStopCondition plmStopCondition : alStopCondition) {
										String idPG = plmStopCondition.getCompareObjectOID(context);
										
										if(idPG.equals(ppg.getId(context))) {
											plmStopCondition.setPGName(context, pgEntry[0]);
										}
									}
								}
								
								// The title is saved whether or not it changed.
								ppg.setTitle(context, pgEntry[0]);
								
								hmPPGExisting.put(i, ppg);
								
								// Check instances are fetched by the old rank now, before any rank
								// changes below, so each group keeps its own checks.
								ArrayList pciByPG = profile.getProfileCheckInstanceByProcessingGroup(context, pgRank);							
								hmPCIbyProcessingGroup.put(i, pciByPG);							
								toSetProcessingGroup.add(ppg);
							}
						}
						catch (Exception e) {							
							// An entry that makes the block above throw, for example one without a
							// ":rank" part, is treated as new: a group is created at rank i with
							// that title and attached to the profile.
							PLMProcessingGroup ppg = PLMProcessingGroup.createInstance(context, i, pgEntry[0]);
							profile.attachInstance(context, ppg);
							
							toSetProcessingGroup.add(ppg);
							
							RaiseError(e);
						}																																																						
				}
				
				// Existing groups get their new ranks only after all entries are read, so old
				// ranks stay valid during the lookups; in "Naming:2,Geometry:1" Naming becomes
				// rank 0 and Geometry rank 1.
				for(int id : hmPPGExisting.keySet()) {						
					PLMProcessingGroup ppg = hmPPGExisting.get(id);						
					
					ppg.setPgId(context, id);						
				}
				
				// Each captured check instance is moved to its group's new rank.
				for(int i : hmPCIbyProcessingGroup.keySet()) {
					if( hmPCIbyProcessingGroup.get(i) != null && !hmPCIbyProcessingGroup.get(i).isEmpty()) {
						ArrayList alPCI = hmPCIbyProcessingGroup.get(i);
						
						for(int j = 0; j < alPCI.size(); j++) {
							PLMProfileCheckInstance pci = (PLMProfileCheckInstance) alPCI.get(j);
							
							pci.setProcessingGroup(context, i);
						}
					}
				}
				
				// Any group of the profile not present in the submitted list is deleted.
				ArrayList<PLMProcessingGroup> alPPG = profile.getAllProcessingGroup(context);
				
				for(PLMProcessingGroup pg : alPPG) {
					boolean alreadyExist = false;
					
					for(int i = 0; i<toSetProcessingGroup.size(); i++) {
						// Groups are compared with equals(context, ...), which uses the context to
						// read the compared groups.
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
		// Failures return the trace as the message.
		return RaiseError(e);
	}
	
	return error;
  }

/**
 * Saves the profile's name and description from paramMap; returns null on success, a localized
 * message when the name is empty, or the exception message on failure.
 */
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
	  
	  // Prefix for the missing-name message.
	  String sGeneralErrorMsg = EnoviaResourceBundle.getProperty(context, ProfileConstants.resourcesFile, new Locale(language), "emxProfile.ValidateValue.GeneralErrorMsg");
	  
      if (null != objectId && !objectId.isEmpty()) {		
		  
		  // The id must also be a well-formed object id before the profile is opened.
		  if(ProfileUtils.isAnObjectId(objectId)) {
			  if (null != objectId && !objectId.isEmpty()) {
				  PLMProfile profile = PLMProfile.openProfile(context, objectId);
					  
				  if (profile.isOpen()) {
					  	String profileName = (String)paramMap.get("attrName");
					  	String profileDescription = (String)paramMap.get("attrDescription");
					  	
					  	// Name and description are saved together, and only when the name is
					  	// non-empty; the description may be null.
					  	if(null!=profileName && !profileName.isEmpty()) {
						  	profile.setName(context, profileName);
						  	profile.setProfileDescription(context, profileDescription);
					  	}
					  	else {
					  		// An empty name stops the save and, in updateProfile, also skips the
					  		// processing group update.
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
		// Returns the exception's own message rather than the trace, unlike the other set*
		// helpers.
		return e.getMessage();
	}
	
	return error;
  }

/**
 * Writes the edited parameter values of a check instance back to its parameters; returns "", a
 * localized message, the client-side comment, null for missing arguments, or a trace.
 */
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
		
		// commentEditParam is the red field displayParameter's edit form fills with validation
		// messages.
		String comment = (String)requestMap.get("commentEditParam");
		
		// A non-empty comment is returned as the error and nothing is saved.
		if (null != comment && !comment.isEmpty() && !comment.equals("")) {
			return comment;
		}
		else {
			if(null!=objectId && !objectId.isEmpty()) {				
				// The instance must resolve, name a profile, and that profile must open before any
				// parameter is written.
				PLMProfileCheckInstance pci = PLMProfileCheckInstance.getInstance(context, objectId);
				
				if(pci != null) {
					String profileId = pci.getProfile(context);
					
					if(null != profileId && !profileId.isEmpty()) {
						PLMProfile profile = PLMProfile.openProfile(context, profileId);
						
						if (profile.isOpen()) {
							
							// Index j follows the parameter list order, which matches the i that
							// displayParameter uses to name paramvalueN, parammultivalueN,
							// parammultiplechoicevalueN and paramunitN for the same instance.
							List parameters = pci.getParameters(context);
							
							for(int j=0; j<parameters.size(); j++) {
								IPlmParameter parameter = (IPlmParameter) parameters.get(j);
								
								// A DomainObject for the parameter is used to test for and write
								// the multi-choice attribute.
								DomainObject dmoParam = DomainObject.newInstance(context,parameter.getId(context));
								
								// The display interface is where values are written in display
								// units.
								IPlmParameterDisplay iparamdisp = (IPlmParameterDisplay)parameter;
								
								IPlmParameter.PLMParm_ValuationType plmparmValuationType = parameter.getValuationType(context);
								
								IKweType iDimension = parameter.getDimension(context);
								
								// Multi-valued parameters are stored either in the
								// IPLMMultiChoiceListAttribute attribute or as a knowledge-engine
								// list, depending on whether the attribute exists on the
								// parameter.
								if(plmparmValuationType == IPlmParameter.PLMParm_ValuationType.MULTI) {									
									if(dmoParam.getAttributes(context, new StringList("IPLMMultiChoiceListAttribute")).size() > 0) {																				
										// The posted value has the form "1:Red;3:Blue"; only the
										// part after ':' is kept, giving [Red, Blue] whatever
										// numbering the page used.
										String multipleparam = (String)paramMap.get("parammultiplechoicevalue"+j);
										
										if(null!=multipleparam && !multipleparam.isEmpty()) {
											StringList strList = new StringList();
											
											String[] arrMultiParam = multipleparam.split(";");
											
											for (int i=0;i<arrMultiParam.length;i++) {
												String[] arrCurValue = arrMultiParam[i].split(":");
												// An entry without ':' throws here and the trace is
												// returned.
												strList.add(arrCurValue[1]);
											}
											
											AttributeList atlist = new AttributeList();									
											// The whole attribute is replaced with the checked
											// choices.
											atlist.add(new Attribute(new AttributeType("IPLMMultiChoiceListAttribute"), strList));
											
											dmoParam.setAttributeValues(context, atlist);
										}
										else {											
											// No posted choices clears the attribute.
											AttributeList atlist = new AttributeList();
											
											StringList strList = new StringList();											
											atlist.add(new Attribute(new AttributeType("IPLMMultiChoiceListAttribute"), strList));
											
											dmoParam.setAttributeValues(context, atlist);
										}
									}
									else {
										// Plain multi-valued parameters post "0:12;1:15" in
										// parammultivalueN.
										String multipleparam = (String)paramMap.get("parammultivalue"+j);

										if(null!=multipleparam && !multipleparam.isEmpty()) {
											IKweValueFactory valueFactory = KweInterfacesServices.getKweValueFactory();
											// An empty list value is created from the dictionary's
											// "List" type to hold the new items.
											IKweList multiValues = (IKweList) KweInterfacesServices
													.getKweDictionary()
													.findType(context, "List")
													.createValue(context, null)
													.instanceValue();
											
											String[] arrMultiParam = multipleparam.split(";");
											
											for (int m=0;m<arrMultiParam.length;m++)
											{
												// Each item's text after ':' is converted according
												// to the parameter's dimension.
												String[] arrCurValue = arrMultiParam[m].split(":");												
												
												IKweValue iVal = null;
												
												// Boolean, String and Integer dimensions get
												// matching values; any other dimension is parsed as
												// a real, so non-numeric text throws and the trace
												// is returned.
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
													// Knowledge-engine lists are 1-based, hence m+1.
													multiValues.InsertItem(m+1, iVal);									
												}									
											}
											
											// The list replaces all previous values of the
											// parameter.
											iparamdisp.setMultiValuesForDisplay(context, multiValues);
										}
										else {											
											// No posted values stores an empty list.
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
									// Single-valued parameters post their text in paramvalueN.
									String simple = (String)paramMap.get("paramvalue"+j);

									if(null!=simple && !simple.isEmpty()) {									
										// The text is converted according to the dimension, as in
										// the multi-valued case.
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
										// An empty value is accepted only for string parameters,
										// where it stores "".
										if (iDimension.isaKindOf("StringParameter")) {
											iparamdisp.valuateForDisplay(context, "");
										}
										else {
											// For other types an empty value records the localized
											// message, but the loop continues and later parameters
											// are still saved.
											error = sCheckErrorMsg + " : " + EnoviaResourceBundle.getProperty(context, ProfileConstants.resourcesFile, new Locale(language), "emxProfile.ValidateValue.Param");
										}
									}
								}
								
								IKweDictionary dico = KweInterfacesServices.getKweDictionary();
								// A posted unit symbol is looked up in the dictionary and set as
								// the display unit.
								String sUnitChoice = (String)paramMap.get("paramunit"+j);
								if(sUnitChoice != null) {
									iparamdisp.setDisplayUnit(context, dico.findUnit(context,sUnitChoice));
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
	
	// Returns the last recorded message, or "" when all parameters were accepted.
	return error;	    
}

/**
 * Replaces the filters of a check instance with those chosen in getFilter's edit form; returns "",
 * null for missing arguments, or a trace.
 */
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
      // The check instance id comes from paramMap.
      String objectId = (String)paramMap.get("objectId");	
      
      if (null != objectId && !objectId.isEmpty()) {
    	  PLMProfileCheckInstance pci = PLMProfileCheckInstance.getInstance(context, objectId);
    	  
    	  if(pci != null) {
    		  String profileId = pci.getProfile(context);
    		  
    		  if(null != profileId && !profileId.isEmpty()) {
    			  PLMProfile profile = PLMProfile.openProfile(context, profileId);
    			  
    			  if(profile.isOpen()) {				
    		    	  
    				  // Variables are read from the check behind the instance, just as getFilter
    				  // does, so indexes line up with the form rows.
    				  String plmcheckId = pci.getPLMCheckId(context);
    				  PLMCheck plmcheck = new PLMCheck(context, plmcheckId);
				
    				  String variables = ProfileUtils.parseVariable(plmcheck.getVariables(context));
    				  // An empty variable string still yields one entry after split, so filterOID0
    				  // is read.
    				  String[] variableList = variables.split(";");
				
    				  // Every filter is detached first, so a row left empty in the form ends up
    				  // with no filter.
    				  pci.detachAllFilter(context);
				
    				  for(int i = 0; i<variableList.length; i++) {
    					  // filterOIDi is the hidden input addFilter emitted for row i.
    					  String filterObjectId = (String)paramMap.get("filterOID"+i);				
    					  
    					  if (null != filterObjectId && !filterObjectId.isEmpty()) {				
    						  // Only objects of the filtering-check type, subtypes included, are
    						  // attached; other ids are ignored.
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

    /**
     * This is the effective function that sets the precondition attached to a processing group.
     * Any precondition already attached is detached first.
     *
     */
    @PostProcessCallable
    private String setPrecondition(Context context, String[] args) {
        // "" on success, null for missing arguments, or the trace on failure.
        String result = "";
        try {
            if (args == null || args.length < 1) {
                return null;
            }
            HashMap inputMap = (HashMap) JPO.unpackArgs(args);
            HashMap paramMap = (HashMap) inputMap.get("paramMap");

            String objectId = (String) paramMap.get("objectId");
            if (null != objectId && !objectId.isEmpty()) {

                // The processing group comes from the form's objectId.
                PLMProcessingGroup myPG = PLMProcessingGroup.getInstance(context, objectId);

                // The current precondition is detached before the new one is read, so an empty
                // precondOID leaves the group without any.
                if (myPG != null) {
                    //detach oldprecondition if exist
                    myPG.detachPrecondition(context);

                    //set a new one;
                    String oid = (String) paramMap.get("precondOID");
                    // precondOID is the hidden input filled by the precondition chooser and
                    // cleared by onremoveprecondition.
                    if (null != oid && !oid.isEmpty()) {
                        // Only a precondition-check object, subtypes included, is attached; an id
                        // of any other type leaves the group without a precondition.
                        if (ProfileUtils.isTypeKindOf(context, ProfileUtils.getType(context, oid), ProfileConstants.Type.PLMPreCondCheck)) {
                            PLMPreCondCheck p = PLMPreCondCheck.getInstance(context, oid);
                            myPG.attachPrecondition(context, p);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // The trace becomes the message that updateCheckInstance or updateConditions shows.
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
        // "" on success, null for missing arguments, a prefixed validation message, or a trace.
        String result = "";
        try {
            if (args == null || args.length < 1) {
                return null;
            }
            HashMap inputMap = (HashMap) JPO.unpackArgs(args);
            HashMap requestMap = (HashMap) inputMap.get("requestMap");
            // commentstopcondqualitycompare is the red field of getStopCondition's editor.
            String comment = (String) requestMap.get("commentstopcondqualitycompare");
            // A non-empty comment blocks the save and becomes the message.
            if (comment != null && !comment.isEmpty()) {
                result = comment;
            } else {
            	// createStopCondition reads the same packed arguments and compares them with the
            	// stored condition.
            	createStopCondition(context, args);
            }
        } catch (Exception e) {
            // createStopCondition rethrows its failures, so they surface here as the raw trace
            // without the localized prefix.
            return RaiseError(e);
        }
        // Only the comment path reaches this point with text, which then gets the localized error
        // prefix.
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

        // Read-only range weight table; the headers are fixed English labels rather than localized
        // text.
        StringBuilder stbRange = new StringBuilder();

        // Stays empty when the profile is missing or closed, giving a table with headers only.
        ArrayList<AttrRangeWeight> rangeWeights = new ArrayList<AttrRangeWeight>();
        try {
            if (args == null || args.length < 1) {
                return null;
            }
            HashMap inputMap = (HashMap) JPO.unpackArgs(args);
            HashMap paramMap = (HashMap) inputMap.get("paramMap");

            String objectId = (String) paramMap.get("objectId");
            // The inner catch handles FrameworkException from the profile calls, and the outer one
            // the rest; both only print.
            try {
                if (null != objectId && !objectId.isEmpty()) {
                    // The profile is used without a null check; the resulting exception is printed
                    // and an empty table returned.
                    PLMProfile ProfileObject = PLMProfile.openProfile(context, objectId);
                    if (ProfileObject.isOpen()) {

                        rangeWeights = ProfileObject.getWeightManager(context).getRangeWeight(context);

                    }
                }
            } catch (FrameworkException e) {
                RaiseError(e);
            }
        } catch (Exception e) {
            RaiseError(e);
        }

        // The table is built after the lookups, even when they failed.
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

        // One row per range in stored order, numbered from 0.
        for (int i = 0; i < rangeWeights.size(); i++) {

            stbRange.append("<tr id=\"rangeid").append(i).append("\" class=\"tab\" style=\"height:24px\">");

            stbRange.append("<td>");
            stbRange.append("<input id=\"rangemin").append(i).append("\" name=\"rangemin").append(i).append("\" type=\"text\" style=\"width:30px;height:16px;\" class=\"rangemin\" value=\"").append(encodeHtml(rangeWeights.get(i).getMin())).append("\" disabled=\"disabled\"/>"); //min
            stbRange.append("</td>");

            stbRange.append("<td>");
            // The max is shown as stored, so an open upper bound appears as -1 here, unlike
            // getRangeWeight's "max".
            stbRange.append("<input id=\"rangemax").append(i).append("\" name=\"rangemax").append(i).append("\" type=\"text\" style=\"width:30px;height:16px;\" class=\"rangemax\" value=\"").append(encodeHtml(rangeWeights.get(i).getMax())).append("\" disabled=\"disabled\"/>"); //max
            stbRange.append("</td>");

            stbRange.append("<td>");
            stbRange.append("<input id=\"rangelabel").append(i).append("\" name=\"rangelabel").append(i).append("\" type=\"text\" style=\"width:100px;height:16px;\" class=\"rangelabel\" value=\"").append(encodeHtml(rangeWeights.get(i).getDesc())).append("\" disabled=\"disabled\"/>"); //desc
            stbRange.append("</td>");

            stbRange.append("<td>");
            // The icon value names the file I_Object_<icon>.png and is also used as the alt text.
            String iconValue = rangeWeights.get(i).getIcon();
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

        // Stays empty when the profile is missing or closed.
        ArrayList<AttrValueWeight> v = new ArrayList<AttrValueWeight>();

        String language = context.getSession().getLanguage();
        // Headers are localized, unlike displayRangeWeight.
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
        // One row per value weight with its value and description, in stored order.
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

        // Stays empty when the profile is missing or closed.
        ArrayList<PLMProcessingGroup> v = new ArrayList<PLMProcessingGroup>();

        String language = context.getSession().getLanguage();
        String valueTitle = EnoviaResourceBundle.getProperty(context, ProfileConstants.resourcesFile, new Locale(language), "emxPG.Common.Title");
        // Headers are localized title and number labels.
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
                        // Groups are listed in the order returned by the profile, not sorted by
                        // rank as in getPG.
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
            // getTitle and getPgId can throw FrameworkException, which ends the loop but still
            // closes the table.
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

        // Built from the raw attribute values on the profile object rather than from the weight
        // manager.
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
                        DomainObject profileObject = DomainObject.newInstance(context, objectId);
                        // Each value of the PLMProfile weight value attribute is turned into one
                        // AttrValueWeight.
                        for (String line : profileObject.getAttributeValues(context, ProfileConstants.Attributs.PLMProfile_weightValue.get()).getValueList()) {
                            v.add(new AttrValueWeight(line));
                        }

                        // When the list built from the attribute and the manager's list differ in
                        // their toString text, the attribute's list is written back through the
                        // manager, so displaying this field can update the profile.
                        if (!v.toString().equals(ProfileObject.getWeightManager(context).getValueWeight(context).toString())) {
                            ProfileObject.getWeightManager(context).setValueWeight(context, v);
                        }

                        // The select named thelist uses each weight's value as option value and
                        // "desc (value)" as its label.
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

        // Renders disabled inputs for a parameter's minimum, its unit and its dimension.
        StringBuilder stb = new StringBuilder();
        ParameterInterfacesServices.getPlmParameterUtilities();
        IPlmParameter p;
        try {
            HashMap inputMap = (HashMap) JPO.unpackArgs(args);
            HashMap requestMap = (HashMap) inputMap.get("requestMap");
            // The parameter id is read from requestMap, not paramMap.
            String objectId = (String) requestMap.get("objectId");
            // An id that does not resolve gives an empty fragment.
            p = ParameterInterfacesServices.getParameterById(context, objectId);
            IPlmParameterDisplay disp = (IPlmParameterDisplay) p;

            if (p != null) {
                // The dimension name is shown in a third field when it is not empty.
                String dimension = p.getDimension(context).getName();
                String unit = "";
                IKweUnit iu = disp.getDisplayUnit(context);
                // A parameter without a display unit shows no unit field.
                if (null != iu) {
                    unit = iu.getSymbol();
                }

                // Input ids and names are built from the parameter title, e.g. parammin<title>,
                // parammininit<title>-style prefixes per field.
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
            // Errors are printed twice, once directly and once through RaiseError, and an empty or
            // partial fragment is returned.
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

        // Same layout as displayInputParamMin, but for the maximum value, with parammax-prefixed
        // ids.
        StringBuilder stb = new StringBuilder();
        ParameterInterfacesServices.getPlmParameterUtilities();
        IPlmParameter p;
        try {
            HashMap inputMap = (HashMap) JPO.unpackArgs(args);
            HashMap requestMap = (HashMap) inputMap.get("requestMap");
            String objectId = (String) requestMap.get("objectId");
            // Again the parameter id comes from requestMap.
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

	/****************************************************************************************
	 * HTML display Parameters base on attribute type and Authorized values of a PLM Check
	 * 
	 * @return the HTML of the parameters table (view or edit mode)
	 ****************************************************************************************/
	@ProgramCallable
	public String displayParameter(Context context, String[] args) {
	    // Renders the parameter table of a check or check instance: read-only cells in view mode,
	    // editable controls with validation script in edit mode.
	    StringBuilder sb = new StringBuilder();
	    // Stays empty for ids that are not a check or check instance, which shows the no-parameter
	    // warning.
	    List<IPlmParameter> listParam = new ArrayList<IPlmParameter>();
	    try {
	        HashMap<?, ?> programMap = (HashMap<?, ?>) JPO.unpackArgs(args);
	        HashMap<?, ?> requestMap = (HashMap<?, ?>) programMap.get("requestMap");
	        // Both objectId and mode come from requestMap.
	        String objectId = (String) requestMap.get("objectId");
	        String mode = (String) requestMap.get("mode");
	        String checkName = "";
	        // Only exactly "edit" gives edit mode.
	        if (mode == null || !mode.equals("edit")) {
	            mode = "view";
	        }
	        String language = context.getSession().getLanguage();
	
	        if (null != objectId && !objectId.isEmpty()) {
	            String type = ProfileUtils.getType(context, objectId);
	
	            if (ProfileUtils.isAnObjectId(objectId)) {
	                // For a check instance, the parameters are the instance's own values and the
	                // name comes from its underlying check; that name prefixes the translation
	                // keys in edit mode.
	                if (ProfileUtils.isTypeKindOf(context, type, "PLMProfileCheckInstance")) {
	                    PLMProfileCheckInstance checkInstance = PLMProfileCheckInstance.getInstance(context, objectId);
	                    PLMCheck plmCheck = new PLMCheck(context, checkInstance.getPLMCheckId(context));
	                    checkName = plmCheck.getName(context);
	                    listParam = checkInstance.getParameters(context);
	                } else if (ProfileUtils.isTypeKindOf(context, type, "PLMCheck")) {
	                    // A plain check supplies its own parameters and name.
	                    PLMCheck plmCheck = new PLMCheck(context, objectId);
	                    checkName = plmCheck.getName(context);
	                    listParam = plmCheck.getParameters(context);
	                }
	            }
	        }
	
	        // With no parameters only the localized warning is returned, without a table or
	        // script.
	        if (listParam.size() == 0) {
	            sb.append(EnoviaResourceBundle.getProperty(context, ProfileConstants.resourcesFile,
	                new Locale(language), "emxProfile.Warning.NoParameter"));
	        } else {
	            if (mode.equals("view")) {
	                // TABLE view begin
	                sb.append("<table id=\"RangeWeightView\">\n");
	                sb.append("<thead>\n");
	                sb.append("<tr>\n");
	                // View headers: name, value, unit, minimum and maximum, all localized.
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
	                // Row index i follows the parameter list; parameters of valuation type NONE
	                // produce no row.
	                for (int i = 0; i < listParam.size(); i++) {
	                    IPlmParameter param = listParam.get(i);
	                    IPlmParameterDisplay paramDisplay = (IPlmParameterDisplay) param;
	                    String nameParam = "", value = "", valueMin = "", valueMax = "", unitSymbol = "";
	
	                    if (null != param) {
	                        IPlmParameter.PLMParm_ValuationType paramType = param.getValuationType(context);
	                        
	                        // Parameters with a null entry or type NONE are skipped.
	                        if (paramType != IPlmParameter.PLMParm_ValuationType.NONE) {
	                            nameParam = param.getTitle(context);
	                            IKweType paramDimension = param.getDimension(context);
	                            // The dimension's localized name is shown next to the parameter
	                            // title.
	                            String dimensionName = paramDimension.getNLSName(context);
	
	                            // Minimum and maximum are shown only when their status is not
	                            // UNDEFINED; unsupported parameters leave both blank.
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
	
	                            // A value is shown only for single-valued parameters that have one
	                            // set.
	                            if (paramType == IPlmParameter.PLMParm_ValuationType.SIMPLE && paramDisplay.isValueSet(context)) {
	                                value = paramDisplay.getValueForDisplay(context).asString();
	                            }
	
	                            IKweUnit unit = paramDisplay.getDisplayUnit(context);
	                            
	                            if (unit != null) {
	                                unitSymbol = unit.getSymbol();
	                            }
	
	                            // Multi-valued parameters are read either from the multi-choice
	                            // attribute (valueListAttr) or as a list (valueList); other types
	                            // get an empty list.
	                            IKweDictionary dico = KweInterfacesServices.getKweDictionary();
	                            IKweList valueList = null;
	                            IKweList valueListAttr = null;
	                            try {
	                                if (paramType == IPlmParameter.PLMParm_ValuationType.SIMPLE) {
	                                    paramDisplay.getAuthorizedValuesForDisplay(context);
	                                } else if (paramType == IPlmParameter.PLMParm_ValuationType.MULTI) {
	                                    DomainObject paramDomainObject = DomainObject.newInstance(context,
	                                            param.getId(context));
	
	                                    // The presence of IPLMMultiChoiceListAttribute on the
	                                    // parameter object decides which of the two lists is
	                                    // filled.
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
	                                // A parameter that does not support these calls gets an empty
	                                // list so the row can still be rendered.
	                                IKweType kweTypeList = dico.findType(context, "List");
	                                valueList = (IKweList) kweTypeList.createValue(context, null).instanceValue();

	                            }
	
	                            sb.append("<tr>\n");
	                            sb.append(
	                                "<td style=\"text-align:center;padding: 15px;\">" + encodeHtml(nameParam) + " (" + encodeHtml(dimensionName) + ")</td>\n");
	
	                            // Value
	                            if (paramDimension.isaKindOf("BooleanParameter")) {
	                                // Boolean parameters show their single value in a disabled
	                                // select.
	                                sb.append("<td style=\"text-align:center;\"><select disabled>");
	                                sb.append("<option style=\"width:90px;height:18px;\" value=\"" + encodeHtml(value) + "\">"
	                                    + encodeHtml(value) + "</option>\n");
	                                sb.append("</select></td>");
	                            } else if (paramType == IPlmParameter.PLMParm_ValuationType.MULTI) {
	                                // Multi-valued list parameters show a disabled 4-row select,
	                                // or no value cell when the list is empty.
	                                if (valueList != null) {
	                                    if (valueList.GetSize() != 0) {
	                                        sb.append(
	                                            "<td style=\"text-align:center;\"><select size=\"4\" style=\"width: 14em\" disabled>");
	                                        // List items are read from 1 to GetSize because
	                                        // knowledge-engine lists are 1-based.
	                                        for (int j = 1; j <= valueList.GetSize(); j++) {
	                                            sb.append("<option value=\"" + encodeHtml(valueList.GetItem(j)) + "\">"
	                                                + encodeHtml(valueList.GetItem(j)) + "</option>\n");
	                                        }
	                                        sb.append("</select></td>");
	                                    }
	                                } else {
	                                    // Multi-choice parameters show one disabled checkbox per
	                                    // choice, unchecked in this mode.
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
	                                // Other parameters show the value in a disabled text input.
	                                sb.append(
	                                    "<td style=\"text-align:center;\"><input style=\"width:90px;height:18px;\" value=\""
	                                        + encodeHtml(value) + "\" disabled/></td>\n");
	                            }
	
	                            // Unit
	                            if (unitSymbol != null && !unitSymbol.equals("")) {
	                                // A unit symbol shows in a disabled select; no unit shows "-".
	                                sb.append("<td style=\"text-align:center;\"><select disabled>");
	                                sb.append("<option style=\"width:90px;height:18px;\" value=\"" + encodeHtml(unitSymbol) + "\">"
	                                    + encodeHtml(unitSymbol) + "</option>\n");
	                                sb.append("</select></td>");
	                            } else {
	                                sb.append("<td style=\"text-align:center;\">-</td>\n");
	                            }
	
	                            // ValueMin
	                            if (valueMin != null && !valueMin.equals("")) {
	                                // Minimum and maximum are inserted as they are, with "-" for
	                                // empty values.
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
	                // The edit table uses the same id and headers as the view table.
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
	                // Row index i is the same index setParam uses for paramvalueN,
	                // parammultivalueN, parammultiplechoicevalueN and paramunitN.
	                for (int i = 0; i < listParam.size(); i++) {
	                    IPlmParameter param = listParam.get(i);
	                    IPlmParameterDisplay paramDisplay = (IPlmParameterDisplay) param;
	                    // Type NONE parameters produce no row, but their index is still consumed.
	                    IPlmParameter.PLMParm_ValuationType paramType = param.getValuationType(context);
	
	                    if (paramType != IPlmParameter.PLMParm_ValuationType.NONE) {
	                        String nameParam = param.getTitle(context);
	                        String nameParamTrad = EnoviaResourceBundle.getProperty(context, ProfileConstants.nlsFile,
	                            new Locale(language), checkName + "." + nameParam + ".Title");
	                        // When the lookup returns its own key, no translation exists and the
	                        // raw title is used.
	                        if (nameParamTrad.equals(checkName + "." + nameParam + ".Title"))// Get the base title
	                            nameParamTrad = nameParam;
	                        IKweType paramDimension = param.getDimension(context);
	                        String dimensionName = paramDimension.getNLSName(context);
	                        String valueMin = "", valueMax = "", unitSymbol = "";
	
	                        // Minimum and maximum are read as in view mode and placed in disabled
	                        // parammin/parammax inputs that the validation script compares
	                        // against.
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
	                            unitSymbol = unit.getSymbol();
	                        }
	
	                        IKweDictionary dico = KweInterfacesServices.getKweDictionary();
	                        IKweList valueList = null;
	                        IKweList authValue = null;
	                        IKweList valueListAttr = null;
	                        // Boolean parameters skip list loading because they render as a
	                        // TRUE/FALSE select.
	                        try {
	                            // On boolean has a list where value is "TRUE" or "FALSE"
	                            if (!paramDimension.isaKindOf("BooleanParameter")) {
	                                // Single-valued parameters load their authorized values, which
	                                // decide between a select and a text input.
	                                if (paramType == IPlmParameter.PLMParm_ValuationType.SIMPLE) {
	                                    // An empty or null authorized-value list leads to the free
	                                    // text input further down.
	                                    authValue = paramDisplay.getAuthorizedValuesForDisplay(context);
	                                } else if (paramType == IPlmParameter.PLMParm_ValuationType.MULTI) {
	                                    // Multi-valued parameters load the multi-choice or the
	                                    // plain list, as in view mode.
	                                    DomainObject paramDomainObject = DomainObject.newInstance(context,
	                                            param.getId(context));
	
	                                    if (paramDomainObject.getAttributes(context,
	                                            new StringList("IPLMMultiChoiceListAttribute")).size() > 0) {
	                                        valueListAttr = paramDisplay.getMultiValuesForDisplay(context);
	                                    } else {
	                                        valueList = paramDisplay.getMultiValuesForDisplay(context);
	                                    }
	                                } else {
	                                    // Any other type gets an empty list.
	                                    IKweType kweTypeList = dico.findType(context, "List");
	                                    valueList = (IKweList) kweTypeList.createValue(context, null).instanceValue();
	                                }
	                            }
	                        } catch (PLMParamUnsupportedException ex) {
	                            // On unsupported parameters an empty list is used and the error is
	                            // printed.
	                            IKweType kweTypeList = dico.findType(context, "List");
	                            valueList = (IKweList) kweTypeList.createValue(context, null).instanceValue();
	                            RaiseError(ex);
	                        }
	
	                        // Each editable parameter becomes one row.
	                        sb.append("<tr style=\"margin:5px;padding: 15px;\">\n");
	                        sb.append(
	                            "<td style=\"text-align:center;padding: 15px;\">" + encodeHtml(nameParamTrad) + " (" + encodeHtml(dimensionName) + ")</td>\n");
	
	                        // Value
	                        if (paramDimension.isaKindOf("BooleanParameter")) { // If param is a boolean --> value is an
	                                                                             // combo box with "TRUE" or "FALSE"
	                            String boolValue = paramDisplay.getValueForDisplay(context).asString();
	                            // A Boolean parameter becomes a TRUE/FALSE select named
	                            // paramvalueN, with the current value preselected ignoring case.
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
	                            // Plain multi-valued parameters get an add box, a 4-row select of
	                            // values, a rename box with update and delete buttons, and a
	                            // hidden parammultivalueN.
	                            if (valueList != null) {
	                                // Built as 0-based "index:value" pairs joined by ';', e.g.
	                                // "0:12;1:15", the same format onClickMultiValueRefresh
	                                // rebuilds and setParam parses.
	                                String multiValue = "";
	                                sb.append("<td style=\"padding: 15px;\"><input type=\"text\" style=\"width: 99px\" id=\"addmultivalue" + i + "\" name=\"addmultivalue" + i + "\">");
	                                // The dimension's toString is passed to the script so numeric
	                                // types can be validated on add.
	                                sb.append("<img src=\"../common/images/buttonDialogAdd.gif\" onclick=\"onClickMultiValueAdd(" + i + ",'" + paramDimension.toString() +  "')\"><br>");
	
	                                sb.append("<select size=\"4\" id=\"selectmultivalue" + i + "\" name=\"selectmultivalue" + i + "\""
	                                    + " style=\"width: 125px\" onChange=\"onChangeSelectedMultiValue(" + i + ")\">");
	
	                                if (valueList.GetSize() != 0) {
	                                    // Items are read 1-based from the list, so the emitted
	                                    // index is k-1.
	                                    for (int k = 1; k <= valueList.GetSize(); k++) {
	                                        sb.append("<option value=\"" + encodeHtml(valueList.GetItem(k)) + "\">"
	                                            + encodeHtml(valueList.GetItem(k)) + "</option>\n");
	                                        if (multiValue.equals(""))
	                                            multiValue += k - 1 + ":" + valueList.GetItem(k);
	                                        else
	                                            multiValue += ";" + (k - 1) + ":" + valueList.GetItem(k);
	
	                                    }
	                                }
	                            // These closing elements are written only when the plain list
	                            // exists, even though this branch is also entered for multi-choice
	                            // parameters.
	                            sb.append("</select><br>");
	                            sb.append("<input type=\"text\" id=\"updatemultivalue" + i + "\" style=\"width: 77px\" name=\"updatemultivalue" + i + "\">");
	                            sb.append("<img src=\"../common/images/buttonDialogRefresh.gif\" onclick=\"onClickMultiValueUpdate(" + i + ",'" + paramDimension.toString() + "')\">");
	                            sb.append("<img src=\"../common/images/buttonDialogCancel.gif\" onclick=\"onClickMultiValueDelete(" + i + ")\">");
	
	                            // The hidden value is HTML-encoded because it sits in a
	                            // double-quoted attribute.
	                            sb.append("<input type=\"hidden\" id=\"parammultivalue" + i + "\" name=\"parammultivalue" + i + "\" value=\"" + encodeHtml(multiValue) + "\"></td>");
	
	                            } else {
	                                // Multi-choice parameters become checkboxes named
	                                // cbmultiplechoice<i><k>, one per allowed choice.
	                                if (valueListAttr != null && valueListAttr.GetSize() != 0) {
	                                    DomainObject paramDomainObject = DomainObject.newInstance(context,
	                                            param.getId(context));
	                                    // The attribute's current values decide which checkboxes
	                                    // start checked.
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
	
	                                        // A choice is checked when its translated label is
	                                        // among the stored attribute values.
	                                        if (attrValList.contains(nameAttrValueTrad)) {
	                                            sb.append("<input type=\"checkbox\" id=\"cbmultiplechoice" + i + k
	                                                + "\" name=\"cbmultiplechoice" + i + k + "\"" + " onclick=\"onClickMultipleChoiceAdd("
	                                                + i + "," + valueListAttr.GetSize() + ")\"" + " value=\"" + encodeHtml(nameAttrValueTrad)
	                                                + "\" checked>");
	                                            // The initial hidden value is 0-based, e.g.
	                                            // "0:Red;2:Blue"; the script's rebuild uses 1-based
	                                            // indexes, and setParam keeps only the part after
	                                            // ':'.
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
	                                    // parammultiplechoicevalueN carries the checked choices
	                                    // back to setParam.
	                                    sb.append("<input type=\"hidden\" id=\"parammultiplechoicevalue" + i
	                                        + "\" name=\"parammultiplechoicevalue" + i + "\" value=\"" + encodeHtml(multiValue) + "\"></td>");
	                                }
	                            }
	                        } else if (paramType == IPlmParameter.PLMParm_ValuationType.SIMPLE) {
	                            // Single-valued parameters with authorized values get a select
	                            // plus a hidden paramvalueN holding the current value.
	                            if (authValue != null && authValue.GetSize() != 0) {
	                                sb.append("<td style=\"padding: 15px;\"><select id=\"selectauthvalues" + i
	                                    + "\" style=\"width: 125px\" name=\"selectauthvalues" + i + "\"  onchange=\"onChangeAuthValue(" + i + ")\">");
	                                for (int k = 1; k <= authValue.GetSize(); k++) {
	                                    String nameAuthValue = authValue.GetItem(k).asString();
	                                    // Each authorized value's label is translated the same way
	                                    // as multi-choice labels, with the raw value as fallback.
	                                    String nameAuthValueTrad = EnoviaResourceBundle.getProperty(context,
	                                        ProfileConstants.nlsFile, new Locale(language),
	                                        checkName + "." + nameParam + "." + nameAuthValue + ".Title");
	                                    if (nameAuthValueTrad
	                                        .equals(checkName + "." + nameParam + "." + nameAuthValue + ".Title"))// Get the base title
	                                        nameAuthValueTrad = nameAuthValue;
	
	                                    // The option matching the current value, ignoring case, is
	                                    // preselected; option values stay untranslated.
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
	                                // Without authorized values, a text input paramvalueN holds
	                                // the current value when one is set.
	                                if (paramType == IPlmParameter.PLMParm_ValuationType.SIMPLE) {
	                                    if (paramDisplay.isValueSet(context)) {
	                                        value = paramDisplay.getValueForDisplay(context).asString();
	                                    }
	                                }
	                                // Each keystroke runs onChangeActionParamValue with the row
	                                // index, dimension text and valuation type.
	                                sb.append("<td style=\"padding: 15px;\"><input id=\"paramvalue" + i + "\" name=\"paramvalue" + i
	                                    + "\" style=\"width:125px;height:25px;\" value=\"" + encodeHtml(value) + "\"  onkeyup=\"onChangeActionParamValue(" + i + ",'" + paramDimension.toString() + "','" + paramType + "')\"/></td>\n");
	                            }
	                        }
	
	                        // Unit
	                        if (unitSymbol != null && !unitSymbol.equals("")) {
	                            // The unit select is emitted disabled with the current unit as its
	                            // only option.
	                            sb.append("<td style=\"text-align:center;padding: 15px;\"><select id=\"paramunit" + i + "\" name=\"paramunit" + i
	                                + "\" onchange=\"onChangeParameterUnit(" + i + ")\" disabled>");
	
	                            sb.append("<option id=\"selectUnits0\" name=\"selectUnits0\" value=\"");
	                            sb.append(encodeHtml(unitSymbol));
	                            sb.append("\" selected=\"selected\">");
	                            sb.append(encodeHtml(unit.getNLSName(context)));
	                            sb.append("</option>");
	
	                            sb.append("</select></td>");
	
	
	                            // The hidden exParamUnitN records the unit symbol shown at load.
	                            sb.append("<input id=\"exParamUnit" + i + "\" name=\"exParamUnit" + i + "\" value=\"" + encodeHtml(unitSymbol)
	                                + "\" hidden=\"hidden\">\n");
	                        } else {
	                            sb.append("<td style=\"text-align:center;padding: 15px;\">-</td>\n");
	                        }
	
	                        // ValueMin
	                        if (valueMin != null && !valueMin.equals("")) {
	                            // Minimum and maximum are placed in disabled inputs so the
	                            // validation script can read them by id.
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
	                // commentEditParam receives script validation messages, and setParam refuses
	                // to save while it is not empty.
	                sb.append(
	                    "<input id=\"commentEditParam\" name=\"commentEditParam\" type=\"text\" size=\"60\" style=\"border-width : 0px; background-color: transparent; color:red;\" readonly>\n");
	
	                // Get trad
	                String minError = EnoviaResourceBundle.getProperty(context, ProfileConstants.resourcesFile,
	                    new Locale(language), "emxProfile.Parameter.ErrorMin");
	                // Localized error texts are inserted unencoded into single-quoted script
	                // literals.
	                String maxError = EnoviaResourceBundle.getProperty(context, ProfileConstants.resourcesFile,
	                    new Locale(language), "emxProfile.Parameter.ErrorMax");
	                String numberError = EnoviaResourceBundle.getProperty(context, ProfileConstants.resourcesFile,
	                    new Locale(language), "emxProfile.Parameter.ErrorNumber");
	
	                // Script
	                sb.append("<SCRIPT type='text/javascript'>\n");
	
	                // Change Value when authorized value
	                sb.append("function onChangeAuthValue(idparam){\n");
	                // Copies the selected option's text into the hidden paramvalueN that setParam
	                // reads.
	                sb.append("\t$('#paramvalue'+idparam).val($('#selectauthvalues'+idparam+' option:selected').text());\n");
	                sb.append("}\n");
	
	                // When value is change
	                sb.append(
	                    "function onChangeActionParamValue(idparam,type,valuationtype){\n");
	                // Each validation run starts by clearing the previous message, so only the
	                // last failing test is shown.
	                sb.append("\t$('#commentEditParam').val('');\n");
	                // Numeric checks apply only to parameters that are neither Boolean nor String.
	                sb.append("\tif(type != 'BooleanParameter' && type != 'StringParameter'){\n");
	                // The valuation type enum's text is inlined so the script compares against the
	                // same names the rows pass.
	                sb.append("\t\tif(valuationtype === '" + IPlmParameter.PLMParm_ValuationType.MULTI + "'){\n");
	                sb.append("\t\t\tvar list = $('#parammultivalue'+idparam).val();\n");
	                sb.append("\t\t\tvar elements = list.split(\";\"), i = 0;\n");
	                sb.append("\t\t\tfor(i = 0; i < elements.length; i++){\n");
	                sb.append("\t\t\t\tvar element = elements[i].split(\":\");\n");
	                // For multi-valued parameters every "index:value" pair must parse as a number.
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
	                // The minimum and maximum tests use parseInt on both sides, so decimal parts
	                // are ignored; with min 10 and value 9.5, parseInt gives 9 and the min message
	                // is shown.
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
	                // Selecting a value copies it into the rename box and rebuilds the hidden
	                // list.
	                sb.append("\t$('#updatemultivalue'+idmultivalue).val($('#selectmultivalue'+idmultivalue+' option:selected').text());\n");
	                sb.append("\tonClickMultiValueRefresh(idmultivalue);\n");
	                sb.append("}\n");
	
	                // On click multiple choice
	                sb.append("function onClickMultipleChoiceAdd(idparam,sizelist){\n");
	                // Rebuilds parammultiplechoicevalueN from the checked boxes as 1-based
	                // "i:value" pairs.
	                sb.append("\tvar i = 0, value = '';\n");
	                sb.append("\tfor(i = 1; i <= sizelist; i++){\n");
	                sb.append("\t\tif($('#cbmultiplechoice'+idparam+i)[0].checked)\n");
	                sb.append("\t\t\tvalue = value + i + ':' + $('#cbmultiplechoice'+idparam+i).val() + ';';\n");
	                sb.append("\t}\n");
	                // Drops the trailing ';' from the rebuilt string.
	                sb.append("\tvalue = value.substr(0, value.length -1);");
	                sb.append("\t$('#parammultiplechoicevalue'+idparam).val(value);\n");
	                sb.append("\tonClickMultiValueRefresh(idparam);\n");
	                sb.append("}\n");
	
	                // Action on Multi value Add button
	                sb.append("function onClickMultiValueAdd(idmultivalue,type){\n");
	                // Adding clears the message, rejects non-integer text for numeric types, and
	                // otherwise appends and selects the new option.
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
	                // Updating renames the selected option's text and value, with the same integer
	                // check for numeric types.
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
	                // Deleting removes the selected option, selects the first remaining one, and
	                // rebuilds the hidden list.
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
	                // Rebuilds parammultivalueN from the select in display order as "0:a;1:b"; an
	                // empty select gives "".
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
	                // On ready, validation runs once per parameter, so stored values outside their
	                // bounds show a message as soon as the page opens.
	                for (int i = 0; i < listParam.size(); i++) {
	                    IPlmParameter param = listParam.get(i);
	                    IPlmParameter.PLMParm_ValuationType paramType = param.getValuationType(context);
	                    IKweType paramDimension = param.getDimension(context);
	                    sb.append("onChangeActionParamValue(" + i + ",'" + paramDimension.toString() + "','" + paramType + "');\n");
	                }
	                sb.append("}\n");
	
	                // Registers mainParameterEdit to run once the document is ready.
	                sb.append("$(\"document\").ready(mainParameterEdit);\n");
	
	                sb.append("</SCRIPT>\n");
	            }
	        }
	    } catch (Exception e) {
	        // Errors are printed and the HTML built so far is returned.
	        e.printStackTrace();
	        RaiseError(e);
	    }
	
	    return sb.toString();
	}


/*
 * Display Parameter.
 */
    @ProgramCallable
    public String displayParameterForPLMCheck(Context context, String[] args) {

	    // Renders a simple form of a check's parameters: value, unit and dimension per line.
	    StringBuilder sb = new StringBuilder();
	    ParameterInterfacesServices.getPlmParameterUtilities();

	    try {

    		// get parameters

    		Map programMap = (HashMap) JPO.unpackArgs(args);
    		Map requestMap    = (HashMap) programMap.get("requestMap");

    		String language = context.getSession().getLanguage();
			String noParameter = EnoviaResourceBundle.getProperty(context, ProfileConstants.resourcesFile, new Locale(language), "emxProfile.Warning.NoParameter");
    		// The check id and mode are read from requestMap; only exactly "edit" enables the
    		// inputs.
    		String id = (String)requestMap.get("objectId") ;
    		String mode = (String)requestMap.get("mode");
    		if(mode == null || !mode.equals("edit")){
    			mode = "view";
    		}

    		// Build Box

    		if(ProfileUtils.isAnObjectId(id)){
    			// The id is used as a PLMCheck directly, without a type check.
    			PLMCheck pc = new PLMCheck(context, id);
    			List<IPlmParameter> parameters = pc.getParameters(context);
    			if(parameters.size() == 0){
    			    sb.append(noParameter);
    			}else{
    				sb.append("<form id=\"form\">");
    				for(int i = 0; i < parameters.size(); i++){
    					IPlmParameter inputParam = parameters.get(i);
    					IPlmParameterDisplay inputParamDisplay = (IPlmParameterDisplay)inputParam;
    					// The current value is read through the display interface, i.e. in display
    					// units.
    					String valueParam = inputParamDisplay.getValueForDisplay(context).asString();
    					IKweUnit unitParam = inputParamDisplay.getDisplayUnit(context);
    					IKweType typeParam = inputParam.getDimension(context);
    					// The dimension's name is shown in a disabled field after the unit.
    					String typeParamString = typeParam.getName();

    					sb.append(encodeHtml(inputParam.getTitle(context)));
    					sb.append(" : ");
    					// Inputs are named inputParam0, inputParam1, ... by position.
    					sb.append("<input type=\"text\" name=\"inputParam");
    					sb.append(i);
    					sb.append("\" value=\"");
    					sb.append(encodeHtml(valueParam));
    					if(mode.equals("edit")){
    						sb.append("\"  style=\"text-align:right;width:75px;height:16px;\">");
    					}else{
    						sb.append("\"  style=\"text-align:right;width:75px;height:16px;\" disabled=\"disabled\">");
    					}
    					// Load all units with the given dimension
    					List<IKweUnit> unitsArray = ParameterInterfacesServices.getRelatedUnits(context, typeParam);
    					// The unit control appears only when the dimension has related units.
    					if(unitsArray.size() > 0){
    						if(mode.equals("edit")){
	    						sb.append("<select name=\"selectUnits");
	    						sb.append(i);
	    						sb.append("\">");
	    						// In edit mode every related unit is offered, with the parameter's
	    						// current unit preselected by symbol.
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
    							// In view mode the current unit's localized name is shown in a
    							// disabled field named after the parameter title.
    							sb.append("<input type=\"text\" name=\"selectUnits");
        						sb.append(encodeHtml(inputParam.getTitle(context)));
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

	/**
	 * Returns the name of the check instance given as objectId, "" for a missing id, null for
	 * missing arguments.
	 */
	@ProgramCallable
    public String displayCheckName(Context context, String[] args) {


	    StringBuilder sb = new StringBuilder();
        if ((args == null) || (args.length < 1)) {
            return null;
        }
	    try {

    		// get parameters

    		Map programMap = (HashMap)JPO.unpackArgs(args);
    		Map requestMap    = (HashMap)programMap.get("requestMap");

    		String checkId = (String)requestMap.get("objectId");
    		if( (null == checkId) || (checkId.isEmpty()) ){
    			return "";
    		}

    		PLMProfileCheckInstance checkInstance = PLMProfileCheckInstance.getInstance(context, checkId);
    		if(checkInstance != null){
    			sb.append(checkInstance.getName(context));
    		}
	    } catch (Exception exception) {
		    // Errors are printed and an empty string returned.
		    exception.printStackTrace();
		}
        return sb.toString();
    }

	/**
	 * Shows the healing mode of a check instance: automatic or manual followed by its comment, or
	 * the no-healing text.
	 */
	@ProgramCallable
    public String getHealing(Context context, String[] args) {

		StringBuilder sb = new StringBuilder();

		// The localized labels are looked up before the arguments are checked.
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
            Map requestMap    = (HashMap)programMap.get("requestMap");

            String checkId = (String)requestMap.get("objectId");
            if( (null == checkId) || (checkId.isEmpty()) ){
                return "";
            }

            PLMProfileCheckInstance checkInstance = PLMProfileCheckInstance.getInstance(context, checkId);
            if(checkInstance != null){
            	// Healing applies only when the instance's healing flag is set.
            	if(checkInstance.getHealing(context)){
            		String healingType = checkInstance.getHealingType(context);
            		// VBFunction and UserFunction healing types, compared ignoring case, count as
            		// automatic; any other type counts as manual.
            		if(healingType.equalsIgnoreCase(ProfileConstants.HealingType.VBFunction.getName())
        					|| healingType.equalsIgnoreCase(ProfileConstants.HealingType.UserFunction.getName()))
            		{
            			sb.append(healingAuto);
            		}else{
            			sb.append(healingManual);
            		}
            		// The healing comment is appended directly after the label without a
            		// separator.
            		sb.append(checkInstance.getHealingComment(context));
            	}else{
            		sb.append(noHealing);
            	}
            }
	    } catch (Exception exception) {
            exception.printStackTrace();
        }
        return sb.toString();
    }

	 /**
	  * Column program giving a display name per row through ProfileUtils.getVName.
	  */
	 @ProgramCallable
	 public Vector<String> displayFilterName(Context context, String[] args) throws Exception {
        Vector<String> vf = new Vector<String>();
        // objectList and columnMap are read with ProfileUtils helpers from the packed arguments.
        MapList objectList = ProfileUtils.getMapList(args, "objectList");

        Map settings = (Map)ProfileUtils.getMap(args,"columnMap").get("settings");

        String rowNumber = (String)settings.get("Row Number");
        if(rowNumber == null)
        {
            rowNumber = "1";
        }
        Iterator objItr = objectList.iterator();
 		while (objItr.hasNext())
 		{
 			Object objectMap = objItr.next();
 			String id = ProfileUtils.getString(objectMap, "id");
 			// One name per row in objectList order keeps the column aligned.
 			vf.add(ProfileUtils.getVName(context, id));
 		}
 		return vf;
    }

	/**
	 * Returns the title of the processing group given as objectId, or "" when it is missing or
	 * unknown.
	 */
	@ProgramCallable
    public String displayPGName(Context context, String[] args) throws Exception {

	    StringBuilder sb = new StringBuilder();
        if ((args == null) || (args.length < 1)) {
            return null;
        }
        try {

    		// get parameters

    		Map programMap = (HashMap)JPO.unpackArgs(args);
    		Map requestMap    = (HashMap)programMap.get("requestMap");

    		String pgId = (String)requestMap.get("objectId");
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

	/**
	 * Returns the rank of the processing group given as objectId, or "" when it is missing or
	 * unknown.
	 */
	@ProgramCallable
    public String displayPGRank(Context context, String[] args) throws Exception {

	    StringBuilder sb = new StringBuilder();
        if ((args == null) || (args.length < 1)) {
            return null;
        }
        try {

            // get parameters

            Map programMap = (HashMap)JPO.unpackArgs(args);
            Map requestMap    = (HashMap)programMap.get("requestMap");

            String pgId = (String)requestMap.get("objectId");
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

	/**
	 * Returns the description of the profile given as objectId, or "" when it is missing.
	 */
	@ProgramCallable
    public String displayProfileDescription(Context context, String[] args) {

        StringBuilder sb = new StringBuilder();
        if ((args == null) || (args.length < 1)) {
            return null;
        }
        try {

            // get parameters

            Map programMap = (HashMap)JPO.unpackArgs(args);
            Map requestMap    = (HashMap)programMap.get("requestMap");

            String profileId = (String)requestMap.get("objectId");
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

	/**
	 * Range program returning the single current weight of a check instance as "desc (value)", or
	 * an empty list.
	 */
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
			HashMap requestMap = (HashMap) programMap.get("requestMap");

			// The check instance id comes from requestMap.
			String id = (String)requestMap.get("objectId") ;
			ArrayList<AttrValueWeight> defaultList = new ArrayList<AttrValueWeight>();

			if( (null == id) || (id.isEmpty()) ){
				return fieldRangeValues;
			}

			PLMProfileCheckInstance pci = PLMProfileCheckInstance.getInstance(context, id);
			if(pci != null){
				String profileId = pci.getProfile(context);
				if( (null == profileId) || (profileId.isEmpty()) ){
					return fieldRangeValues;
				}

				// The profile is used without a null check; exceptions are printed and the list
				// returned as built.
				PLMProfile profile = PLMProfile.openProfile(context, profileId);
				if(profile.isOpen()){
					ArrayList<AttrValueWeight> weightList = profile.getWeightManager(context).getValueWeight(context);
					// The instance's stored weight is compared with each weight's id parsed as an
					// int.
					int currentWeight = pci.getWeight(context);
					for(int i=0; i<weightList.size(); i++){
						// The first weight with a matching id is shown as, for example, "High
						// (3)".
						if( currentWeight == Integer.parseInt( weightList.get(i).getId() ) ){
							fieldRangeValues.addElement(weightList.get(i).getDesc() + " (" + weightList.get(i).getValue() + ")");
							break;
						}
					}
					// An unmatched weight falls back to the first weight of the list.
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

	/**
	 * Variant for a check not yet placed in a profile: the profile comes from requestMap's
	 * profileId and its default weight is shown.
	 */
	@ProgramCallable
	public static Object getWeightListValidationForPLMCheck(Context context, String[] args) throws Exception {
		if (args == null || args.length < 1) {
			return null;
		}
		StringList fieldRangeValues = new StringList();
		try {
			HashMap programMap = (HashMap) JPO.unpackArgs(args);
			HashMap requestMap = (HashMap) programMap.get("requestMap");
			PLMProfile profile = PLMProfile.openProfile(context, (String) requestMap.get("profileId"));
			ArrayList<AttrValueWeight> defaultList = new ArrayList<AttrValueWeight>();

			if(profile.isOpen()){
				ArrayList<AttrValueWeight> weightList = profile.getWeightManager(context).getValueWeight(context);
				// The profile's default weight id plays the role of the instance weight.
				int currentWeight = profile.getWeightManager(context).getDefaultWeight(context);
				for(int i=0; i<weightList.size(); i++){
					if( currentWeight == Integer.parseInt( weightList.get(i).getId() ) ){
						fieldRangeValues.addElement(weightList.get(i).getDesc() + " (" + weightList.get(i).getValue() + ")");
						break;
					}
				}
				// Falls back to the first weight when the default id matches none.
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

	/**
	 * Range program returning the title of a check instance's processing group, with fallbacks.
	 */
	@ProgramCallable
    public static Object getPGListValidationFromCheck(Context context, String[] args) throws Exception {

        if ((args == null) || (args.length < 1)) {
            return null;
        }
        try {

    		HashMap programMap = (HashMap)JPO.unpackArgs(args);
    		HashMap requestMap    = (HashMap)programMap.get("requestMap");

    		StringList fieldRangeValues = new StringList();

    		String checkId = (String)requestMap.get("objectId");

    		String language = context.getSession().getLanguage();
			// Localized error text used when no title can be given.
			String errorMessage = EnoviaResourceBundle.getProperty(context, ProfileConstants.resourcesFile, new Locale(language), "emxProfile.ValidateValue.Error");

    		// A missing check id returns just the error text.
    		if( (null == checkId) || (checkId.isEmpty()) ){
    			fieldRangeValues.addElement(errorMessage);
    			return fieldRangeValues;
    		}

    		PLMProfileCheckInstance plmProfileCheckInstance = PLMProfileCheckInstance.getInstance(context, checkId);
    		if(plmProfileCheckInstance != null){

    			String profileId = plmProfileCheckInstance.getProfile(context);
    			if( (null == profileId) || (profileId.isEmpty()) ){
    				// A check without a profile returns an empty list.
    				return fieldRangeValues;
    			}

    			PLMProfile profile = PLMProfile.openProfile(context, profileId);

    			if(profile.isOpen()){
    				ArrayList<PLMProcessingGroup> pgList = profile.getAllProcessingGroup(context);
    				// The instance stores its group as a rank number, matched against each group's
    				// rank.
    				int currentPgId = plmProfileCheckInstance.getProcessingGroup(context);
    				for(int i=0; i<pgList.size(); i++){
    					if( currentPgId == (pgList.get(i)).getPgId(context) ){
    						fieldRangeValues.addElement((pgList.get(i)).getTitle(context));
    						break;
    					}
    				}
    				// An unmatched rank falls back to the first group's title, and a profile
    				// without groups gives the error text.
    				if( (fieldRangeValues.size() == 0) && (pgList.size() > 0) ){
    					fieldRangeValues.addElement((pgList.get(0)).getTitle(context));
    				}
    				if (fieldRangeValues.size() == 0) {
    					fieldRangeValues.addElement(errorMessage);
    				}
    			}
    		}
    		return fieldRangeValues;
	    } catch (Exception exception) {
            RaiseError(exception);
        }
        // Reached only after an exception.
        return null ;
	}

	/**
	 * Variant for a check not yet placed: shows the first group of the profile from requestMap's
	 * profileId, or the error text.
	 */
	@ProgramCallable
	public static Object getPGListValidationForPLMCheck(Context context, String[] args) throws Exception {

		if (args == null || args.length < 1) {
			return null;
		}
		try {
			HashMap programMap = (HashMap) JPO.unpackArgs(args);
			HashMap requestMap = (HashMap) programMap.get("requestMap");
			StringList fieldRangeValues = new StringList();

			PLMProfile profile = PLMProfile.openProfile(context, (String) requestMap.get("profileId"));

			String language = context.getSession().getLanguage();
			String errorMessage = EnoviaResourceBundle.getProperty(context, ProfileConstants.resourcesFile, new Locale(language), "emxProfile.ValidateValue.Error");

			if(profile.isOpen()){
				ArrayList<PLMProcessingGroup> pgList = profile.getAllProcessingGroup(context);
				// The first group in list order is shown; the list is not sorted by rank here.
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

    /**
     * Range program listing every value weight of a check instance's profile; field_choices holds
     * the ids and field_display_choices the "desc (value)" labels, in parallel.
     */
    @ProgramCallable
    public static Object getWeightList(Context context, String[] args) throws Exception

    {
        if (args == null || args.length < 1)
        {
            return null;
        }

        // The two lists are stored under the keys field_choices and field_display_choices, by
        // position.
        HashMap infoMap = new HashMap();
        StringList fieldRangeValues = new StringList();
        StringList fieldDisplayRangeValues = new StringList();

        try {
			HashMap params = (HashMap) JPO.unpackArgs(args);
			HashMap reqMap = (HashMap) params.get("requestMap");
			String id = (String)reqMap.get("objectId") ;

			// A missing id returns both lists empty.
			if( (null == id) || (id.isEmpty()) ){
				infoMap.put("field_choices", fieldRangeValues);
				infoMap.put("field_display_choices", fieldDisplayRangeValues);
				return infoMap;
			}
			// An unknown instance makes getProfile throw; the error is printed and the empty lists
			// are returned.
			PLMProfileCheckInstance pci = PLMProfileCheckInstance.getInstance(context, id);
			PLMProfile profile = PLMProfile.openProfile(context, pci.getProfile(context));

			if(profile.isOpen()){
				ArrayList<AttrValueWeight> weightList = profile.getWeightManager(context).getValueWeight(context);
				// Id and label are added together, so the two lists stay the same length.
				for(int i=0; i<weightList.size(); i++){
					AttrValueWeight currentAVW = (weightList.get(i));
					fieldRangeValues.addElement(currentAVW.getId());
					fieldDisplayRangeValues.addElement(currentAVW.getDesc() + " (" + currentAVW.getValue() + ")");
				}
			}
		} catch (Exception e) {
			RaiseError(e);
		}
        // The lists are returned even after an exception, with whatever was added before it.
        infoMap.put("field_choices", fieldRangeValues);
        infoMap.put("field_display_choices", fieldDisplayRangeValues);

		return infoMap;
    }

    /**
     * Variant for a check not yet placed, using requestMap's profileId.
     */
    @ProgramCallable
    public static Object getWeightListForPLMCheck(Context context, String[] args) throws Exception {

        if (args == null || args.length < 1) {
            return null;
        }

        HashMap infoMap = new HashMap();
        StringList fieldRangeValues = new StringList();
        StringList fieldDisplayRangeValues = new StringList();
        try {
			HashMap params = (HashMap) JPO.unpackArgs(args);
			HashMap reqMap = (HashMap) params.get("requestMap");

			// Nothing is listed if the profile does not open.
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
        infoMap.put("field_choices", fieldRangeValues);
        infoMap.put("field_display_choices", fieldDisplayRangeValues);

        return infoMap;
    }

	/**
	 * Range program listing a check instance's possible processing groups: ranks as choices and
	 * titles as labels.
	 */
	@ProgramCallable
    public static Object getPGListFromCheck(Context context, String[] args) throws Exception {

        if ((args == null) || (args.length < 1)) {
            return null;
        }
        try {

    		HashMap programMap = (HashMap)JPO.unpackArgs(args);
    		HashMap requestMap    = (HashMap)programMap.get("requestMap");

    		HashMap infoMap = new HashMap();
    		StringList fieldRangeValues = new StringList();
    		StringList fieldDisplayRangeValues = new StringList();

    		String checkId = (String)requestMap.get("objectId");
    		// A missing check id returns both lists empty.
    		if( (null == checkId) || (checkId.isEmpty()) ){
    			infoMap.put("field_choices", fieldRangeValues);
    			infoMap.put("field_display_choices", fieldDisplayRangeValues);
    			return infoMap;
    		}

    		PLMProfileCheckInstance plmProfileCheckInstance = PLMProfileCheckInstance.getInstance(context, checkId);
    		String profileId = plmProfileCheckInstance.getProfile(context);

    		PLMProfile profile = PLMProfile.openProfile(context, profileId);

    		if(profile.isOpen()){
    			ArrayList<PLMProcessingGroup> pgList = profile.getAllProcessingGroup(context);
    			for(int i=0; i<pgList.size(); i++){
    				PLMProcessingGroup currentPG = (pgList.get(i));
    				// The choice is the rank as text, matching the rank the instance stores.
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

	/**
	 * Variant for a check not yet placed, using requestMap's profileId.
	 */
	@ProgramCallable
    public static Object getPGListForPLMCheck(Context context, String[] args) throws Exception {

        if ((args == null) || (args.length < 1)) {
            return null;
        }
        try {

    		HashMap programMap = (HashMap)JPO.unpackArgs(args);
    		HashMap requestMap    = (HashMap)programMap.get("requestMap");

    		HashMap infoMap = new HashMap();
    		StringList fieldRangeValues = new StringList();
    		StringList fieldDisplayRangeValues = new StringList();

    		PLMProfile profile = PLMProfile.openProfile(context, (String) requestMap.get("profileId"));

    		if(profile.isOpen()){
    			ArrayList<PLMProcessingGroup> pgList = profile.getAllProcessingGroup(context);
    			for(int i=0; i<pgList.size(); i++){
    				PLMProcessingGroup currentPG = (pgList.get(i));
    				// Choices and labels are added in the order returned by the profile.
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

  
  
  
  /**
   * Get Weight Range and Icon
   * @param context
   * @param args
   * @return
   * @throws Exception
   */
  @SuppressWarnings("unchecked")
  @ProgramCallable
  public AttrRangeWeight getRangeWeight(Context context, String[] args, ProfileConstants.IconList icon) throws Exception
  {
    // Not a framework program signature, since it takes an extra icon argument; it returns the
    // first range whose icon equals icon.toString(), or null.
    if (args!=null && args.length >= 1)
    {
      try {
        PLMProfile profile = null;
        HashMap argMap = (HashMap)JPO.unpackArgs(args);
        HashMap paramMap = (HashMap)argMap.get("paramMap");
        // The profile id comes from paramMap.
        String SelectedProfileID = (String)paramMap.get("objectId");
        ArrayList rangeWeightlist = new ArrayList();
        // Without a profile id the default range list is searched.
        if (null!=SelectedProfileID && !SelectedProfileID.isEmpty())
        {
          profile = PLMProfile.openProfile(context, SelectedProfileID);
          if (profile.isOpen())
          {
            // An open profile supplies its stored ranges.
            rangeWeightlist = profile.getWeightManager(context).getRangeWeight(context);
          } 
          else
          {
            // A closed profile also falls back to the default ranges.
            rangeWeightlist = ProfileUtils.getDefaultWeightRangeList();
          }
        }
        else
        {
          rangeWeightlist = ProfileUtils.getDefaultWeightRangeList();
        }
        Iterator iterator = rangeWeightlist.iterator();
        while (iterator.hasNext())
        {
          AttrRangeWeight rangeweight = (AttrRangeWeight)iterator.next();
          // Ranges are searched in list order and the first icon match wins.
          if (rangeweight.getIcon().equals(icon.toString()))
          {
            return rangeweight;
          }
        }
      }catch(ProfileException e) {
        RaiseError(e);
      }catch (Exception e) {
        RaiseError(e);
      }
    }
     // Null when no range matched, the arguments were missing, or an error was printed.
     return null;
   }  
  /**
   * <code>getAllFiltersList</code> : list all PLMFilteringChecks Objects
   * 
   * @param context
   * @param args
   * @return
   * @throws Exception
   */
  @SuppressWarnings("unchecked")
  @ProgramCallable
  public MapList getAllFiltersList(Context context, String[] args) throws Exception
  {
    // Table program listing every filtering check, whatever its name.
    MapList newMapList = new MapList();
    
    String objectPattern = "*";
    // findObjects is called with the filtering-check type, name pattern "*", no vault and the
    // objectSelects columns.
    String objectType = Type.PLMFilteringCheck.getType();
    
    // Find Objects
    MapList objectsList = DomainObject.findObjects(context, objectType, objectPattern, null, objectSelects);
    
    // Each row is copied down to the objectSelects keys, so the table receives a fixed column set.
    Iterator<Map> Itr = objectsList.iterator();
    while (Itr.hasNext())
    {
      HashMap tmpMap = new HashMap();
      Map objectInfoMap = Itr.next();
      // Missing keys are copied with null values.
      Iterator<String> fieldsItr = objectSelects.iterator();
      while (fieldsItr.hasNext())
      {
        String key = fieldsItr.next();
        tmpMap.put(key, objectInfoMap.get(key));
      }
      newMapList.add(tmpMap);
    }
    
    return newMapList;
  }
  
  /**
   * Table program listing the filtering checks whose input variable matches the inputvariable
   * argument.
   */
  @SuppressWarnings("unchecked")
  @ProgramCallable
  public MapList getFiltersListByVariable(Context context, String[] args) throws Exception
  {
    MapList newMapList = new MapList();
    
    // retrieve input variable value
    String inputVarValue = ProfileUtils.getArg(args, "inputvariable");
    
    // All filtering checks are fetched first and then tested one by one.
    String objectPattern = "*";
    String objectType = Type.PLMFilteringCheck.getType();
    
    // Find Objects
    MapList objectsList = DomainObject.findObjects(context, objectType, objectPattern, null, objectSelects);
    
    // Each row's id is used to reopen the filter and read its variables.
    Iterator<Map> Itr = objectsList.iterator();
    while (Itr.hasNext())
    {
      HashMap tmpMap = new HashMap();
      Map objectInfoMap = Itr.next();
      String checkid = (String)objectInfoMap.get(DomainObject.SELECT_ID);
      PLMFilteringCheck filteringCheckObj = PLMFilteringCheck.getInstance(context, checkid);
      String[] variables = filteringCheckObj.getVariables(context);
      // Only filters with exactly two variables are considered, one of which must be the boolean
      // result.
      if (null != variables && variables.length==2)
      {
        // boolVarIndex locates the boolean variable and inVarIndex the other one.
        int inVarIndex = -1;
        int boolVarIndex = -1;
        boolean found = false;
        // "Out Boolean" and the older "Boolean" are both accepted, ignoring case.
        for (int i = 0; i < variables.length; i++)
        {
            if (variables[i].equalsIgnoreCase("Out Boolean")) // from filtering attributes
            {
                found = true;
                boolVarIndex = i;
            }
            else if (variables[i].equalsIgnoreCase("Boolean")) // compatible for old filtering formulas
            {
                found = true;
                boolVarIndex = i;
            }
        }
        // The input variable is whichever of the two positions is not the boolean.
        if (boolVarIndex ==0)
        {
          inVarIndex =1;
        }else
        {
          inVarIndex=0;
        }

        // The other variable must equal inputvariable exactly; ["Length", "Out Boolean"] matches
        // inputvariable Length, while a pair without a boolean is skipped.
        if (found && variables[inVarIndex].equals(inputVarValue))
        {
          Iterator<String> fieldsItr = objectSelects.iterator();
          // Fill tmp Map
          while (fieldsItr.hasNext())
          {
            String key = fieldsItr.next();
            tmpMap.put(key, objectInfoMap.get(key));
          }
          // Matching rows are copied down to the objectSelects keys.
          newMapList.add(tmpMap);
        }
      }
    }
    
    return newMapList;
  }
  
  /**
   * <code>getPreconditionsList</code> : list all PreconditionChecks Objects
   * 
   * @param context
   * @param args
   * @return
   * @throws Exception
   */
  @SuppressWarnings("unchecked")
  @ProgramCallable
  public MapList getPreconditionsList(Context context, String[] args) throws Exception
  {
    // Table program listing every precondition check, with the same lookup and copying as
    // getAllFiltersList.
    MapList newMapList = new MapList();
    
    String objectPattern = "*";
    // The precondition-check type is searched with name pattern "*".
    String objectType = Type.PLMPreCondCheck.getType();
    
    // Find Objects
    MapList objectsList = DomainObject.findObjects(context, objectType, objectPattern, null, objectSelects);
    
    // Rows are copied down to the objectSelects keys before being returned.
    Iterator<Map> Itr = objectsList.iterator();
    while (Itr.hasNext())
    {
      HashMap tmpMap = new HashMap();
      Map objectInfoMap = Itr.next();
      Iterator<String> fieldsItr = objectSelects.iterator();
      // Fill tmp Map
      while (fieldsItr.hasNext())
      {
        String key = fieldsItr.next();
        tmpMap.put(key, objectInfoMap.get(key));
      }
      newMapList.add(tmpMap);
    }
    
    return newMapList;
  } 
}
