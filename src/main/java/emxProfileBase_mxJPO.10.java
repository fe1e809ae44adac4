import static com.dassault_systemes.knowledge_expert.iplmassessmentmodel.ProfileConstants.objectSelects;

import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.AttrRangeWeight;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.PLMFilteringCheck;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.PLMProfile;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.ProfileConstants;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.ProfileConstants.Type;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.ProfileException;
import com.dassault_systemes.knowledge_expert.iplmassessmentmodel.ProfileUtils;
import com.matrixone.apps.domain.DomainObject;
import com.matrixone.apps.domain.util.MapList;
import com.matrixone.apps.framework.ui.ProgramCallable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import matrix.db.Context;
import matrix.db.JPO;

public class emxProfileBase_mxJPO
{
  
  
  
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
    if (args!=null && args.length >= 1)
    {
      try {
        PLMProfile profile = null;
        HashMap argMap = (HashMap)JPO.unpackArgs(args);
        HashMap requestMap = (HashMap)argMap.get("paramMap");
        String SelectedProfileID = (String)requestMap.get("objectId");
        ArrayList rangeWeightlist = new ArrayList();
        if (null!=SelectedProfileID && !SelectedProfileID.isEmpty())
        {
          profile = PLMProfile.openProfile(context, SelectedProfileID);
          if (profile.isOpen())
          {
            rangeWeightlist = profile.getWeightManager(context).getRangeWeight(context);
          } 
          else
          {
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
    MapList newMapList = new MapList();
    
    String objectPattern = "*";
    String objectType = Type.PLMFilteringCheck.getType();
    
    // Find Objects
    MapList objectsList = DomainObject.findObjects(context, objectType, objectPattern, null, objectSelects);
    
    Iterator<Map> Itr = objectsList.iterator();
    while (Itr.hasNext())
    {
      HashMap tmpMap = new HashMap();
      Map objectInfoMap = (Map)Itr.next();
      Iterator<String> fieldsItr = objectSelects.iterator();
      while (fieldsItr.hasNext())
      {
        String fieldValue = (String)fieldsItr.next();
        String sValue = (String)objectInfoMap.get(fieldValue);
        tmpMap.put(fieldValue, sValue);
      }
      newMapList.add(tmpMap);
    }
    
    return newMapList;
  }
  
  @SuppressWarnings("unchecked")
  @ProgramCallable
  public MapList getFiltersListByVariable(Context context, String[] args) throws Exception
  {
    MapList newMapList = new MapList();
    
    // retrieve input variable value
    String inputVarValue = ProfileUtils.getArg(args, "inputvariable");
    
    String objectPattern = "*";
    String objectType = Type.PLMFilteringCheck.getType();
    
    // Find Objects
    MapList objectsList = DomainObject.findObjects(context, objectType, objectPattern, null, objectSelects);
    
    Iterator<Map> Itr = objectsList.iterator();
    while (Itr.hasNext())
    {
      HashMap tmpMap = new HashMap();
      Map objectInfoMap = (Map)Itr.next();
      String checkid = (String)objectInfoMap.get(DomainObject.SELECT_ID);
      PLMFilteringCheck filteringCheckObj = PLMFilteringCheck.getInstance(context, checkid);
      String[] variables = filteringCheckObj.getVariables(context);
      if (null != variables && variables.length==2)
      {
        int inVarIndex = -1;
        int boolVarIndex = -1;
        boolean founded = false;
        for (int i = 0; i < variables.length; i++)
        {
            if (variables[i].equalsIgnoreCase("Out Boolean")) // from filtering attributes
            {
                founded = true;
                boolVarIndex = i;
            }
            else if (variables[i].equalsIgnoreCase("Boolean")) // compatible for old filtering formulas
            {
                founded = true;
                boolVarIndex = i;
            }
        }
        if (boolVarIndex ==0)
        {
          inVarIndex =1;
        }else
        {
          inVarIndex=0;
        }

        if (founded && variables[inVarIndex].equals(inputVarValue))
        {
          Iterator<String> fieldsItr = objectSelects.iterator();
          // Fill tmp Map
          while (fieldsItr.hasNext())
          {
            String fieldValue = (String)fieldsItr.next();
            String sValue = (String)objectInfoMap.get(fieldValue);
            tmpMap.put(fieldValue, sValue);
          }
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
    MapList newMapList = new MapList();
    
    String objectPattern = "*";
    String objectType = Type.PLMPreCondCheck.getType();
    
    // Find Objects
    MapList objectsList = DomainObject.findObjects(context, objectType, objectPattern, null, objectSelects);
    
    Iterator<Map> Itr = objectsList.iterator();
    while (Itr.hasNext())
    {
      HashMap tmpMap = new HashMap();
      Map objectInfoMap = (Map)Itr.next();
      Iterator<String> fieldsItr = objectSelects.iterator();
      // Fill tmp Map
      while (fieldsItr.hasNext())
      {
        String fieldValue = (String)fieldsItr.next();
        String sValue = (String)objectInfoMap.get(fieldValue);
        tmpMap.put(fieldValue, sValue);
      }
      newMapList.add(tmpMap);
    }
    
    return newMapList;
  } 
 }
