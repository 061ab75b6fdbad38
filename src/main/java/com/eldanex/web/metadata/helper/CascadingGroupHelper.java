/*
 * Turns a user's choices in cascading metadata fields into an ordered map for each field, from
 * each cascade level's prompt or domain id to the lookup values offered at that level. A field's
 * value is a "^"-joined path of chosen values, and the values chosen so far narrow later levels by
 * prefix match against each domain value's own "^"-joined field value. The scalar method then
 * writes back the longest known prefix of the value; the table-row method leaves the selections
 * unchanged.
 */
package com.eldanex.web.metadata.helper;

import com.eldanex.asset.metadata.legacy.services.LegacyAssetMetadataServices;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.metadata.CascadingDomainValue;
import com.eldanex.metadata.CascadingElement;
import com.eldanex.metadata.CascadingGroup;
import com.eldanex.metadata.DomainValue;
import com.eldanex.metadata.admin.LookupValue;
import com.eldanex.metadata.services.MetadataServices;
import com.eldanex.security.SecuritySession;
import com.privoza.servlet.property.UserSelections;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CascadingGroupHelper
{

	public CascadingGroupHelper()
	{}
    
    // Builds, per selected cascading field, the lookup values of each cascade level
    // and trims the field's scalar value to the part that matches known values.
    public static Map<Integer, Map<String, LookupValue[]>> buildCascadingDomainValuesForModelByFieldId(
        UserSelections us, Map<Integer, CascadingGroup> cascadingGroupsMap, SecuritySession securitySession) throws BaseTeamsException
    {
        // Only fields that have a cascading group get an entry, so a null group map gives back
        // this map empty.
        Map<Integer, Map<String, LookupValue[]>> fieldToCascadingLookupValuesMap = new HashMap();
        Map<String, LookupValue[]> cascadingLookupValuesMap;
        int[] fieldIds = us.getSelectedFields();
        CascadingGroup cascadingGroup;
        CascadingElement cascadingElement;
        LookupValue lookupValue;
        DomainValue domainValue;
        LegacyAssetMetadataServices.getInstance().
            getMetadataFieldIdToLegacyIdMapForModel(new Integer(us.getModelId()), securitySession.getTSecCtx());
        List<CascadingDomainValue> cascadingDomainValues;
        
        if (cascadingGroupsMap != null)
        {
            Map<Integer, CascadingElement> elementMap = new HashMap<Integer, CascadingElement>();
            for (int fieldId : fieldIds)
            {
                // A LinkedHashMap keeps the levels in the order the loop below adds them, from
                // level 1 upward.
                cascadingLookupValuesMap = new LinkedHashMap<String, LookupValue[]>();
                // Holds the chosen values so far, each followed by "^"; at level i it holds the
                // first i-1 choices, for example "US^" at level 2.
                String fieldValue = "";
                
                cascadingGroup = cascadingGroupsMap.get(fieldId);
                if (cascadingGroup != null)
                {      
                    elementMap = cascadingGroup.getElementMap();
                    cascadingDomainValues = cascadingGroup.getCascadingDomainValues();
                    
                    // Uses the values cached on the group when present, and otherwise fetches them
                    // by group id through MetadataServices.
                    if (cascadingDomainValues == null)
                        cascadingDomainValues = MetadataServices.getInstance().retrieveValuesForCascadingGroup(cascadingGroup.getId(), securitySession);
                    
                    String[] cascadingValues = null;
                    
                    // split takes a regex, so the caret is escaped: "US^CA" gives ["US", "CA"]. A
                    // null value leaves cascadingValues null, and then only level 1 gets options.
                    if (us.getBasicScalarValueForId(fieldId) != null )
                        cascadingValues = us.getBasicScalarValueForId(fieldId).split("\\^");                
                    
                    // Element map keys are cascade levels counted from 1, and the loop expects
                    // every level from 1 to size to be present.
                    for(int i=1; i <= elementMap.size(); i++)
                    {
                        cascadingElement = elementMap.get(i);
                        List<LookupValue> lookupValues = new ArrayList<LookupValue>();
                        // Levels more than one past the last chosen value get no options. With two
                        // chosen values and four levels, levels 1 to 3 are filtered below and
                        // level 4 gets an empty array. Level 1 lands here only when the value is
                        // null, and it then lists every distinct top-level value.
                        if (cascadingValues == null || cascadingValues.length + 1 < i)    // populate top level values only
                        {
                            if (i == 1)
                            {
                                for (CascadingDomainValue cascadingDomainValue : cascadingDomainValues)
                                {
                                    // The level's element value supplies the option id (its field
                                    // value) and value (its display value).
                                    domainValue = (DomainValue)cascadingDomainValue.getElementValues().get(i);
                                    lookupValue = new LookupValue();
                                    lookupValue.setId(domainValue.getFieldValue().toString());
                                    lookupValue.setValue(domainValue.getDisplayValue());
                                
                                    // contains relies on LookupValue equality, so many domain
                                    // values that share one top-level value give a single option.
                                    if (!lookupValues.contains(lookupValue))
                                        lookupValues.add(lookupValue);
                                }                            
                            }
                        }
                        else
                        {
                            for (CascadingDomainValue cascadingDomainValue : cascadingDomainValues)
                            { 
                            	// Past level 1, only domain values under the path chosen so far
                            	// are kept: prefix "US^" keeps "US^CA^LA" and drops "FR^PA^X".
                            	if (!((String) cascadingDomainValue.getFieldValue()).startsWith(fieldValue) && i != 1)
                            		continue;
                         
                            	String[] cascadeValues = ((String) cascadingDomainValue.getFieldValue()).split("\\^");
                            	// Also skips any domain value whose path has no part at this
                            	// level, or whose part is empty or the text "null" in any case, so
                            	// shorter paths add no blank options.
                            	if (cascadeValues.length < i || cascadeValues[i-1].equalsIgnoreCase("null") || cascadeValues[i-1].isEmpty())
                            		continue;
                            	
                            	domainValue = (DomainValue)cascadingDomainValue.getElementValues().get(i);
                                if (domainValue != null)
                                {
                                    lookupValue = new LookupValue();
                                    lookupValue.setId(domainValue.getFieldValue().toString());
                                    lookupValue.setValue(domainValue.getDisplayValue());
                                    
                                    if (!lookupValues.contains(lookupValue))
                                        lookupValues.add(lookupValue);
                                }
                            }
                          
                            // The prefix grows only while chosen values remain. With "US^CA" it is
                            // "US^" at level 2 and "US^CA^" at level 3, and it stays that way
                            // after that.
                            if (cascadingValues.length >= i)
                                    fieldValue += cascadingValues[i-1] + "^";
                            
                        }
                        
                        // Each level is keyed by its prompt, or by its domain id when the prompt
                        // is null or empty. Levels that share a key overwrite each other's entry.
                        if (cascadingElement.getPrompt() != null && !"".equals(cascadingElement.getPrompt()))
                        {   
                            cascadingLookupValuesMap.put(cascadingElement.getPrompt(), lookupValues.toArray(new LookupValue[]{}));
                        }
                        else
                        {
                            cascadingLookupValuesMap.put(cascadingElement.getDomainId().asString(), lookupValues.toArray(new LookupValue[]{}));
                        }
                    }   
                    
                    fieldToCascadingLookupValuesMap.put(fieldId, cascadingLookupValuesMap);
                    
                    // The value is then rewritten to its longest chosen prefix that some domain
                    // value still starts with, dropping the first unmatched part and every part
                    // after it.
                    if (cascadingValues != null && cascadingValues.length > 0)
                    {
                    	fieldValue = "";
                    	String displayValue = "";
                    	int i = 0;
	                    for (String cascadingValue : cascadingValues)
	                    {	                    	
	                    	// True here means at least one domain value starts with the prefix
	                    	// built so far; if it stays false, the loop stops.
	                    	boolean isNotFound = false;
	                    	fieldValue += cascadingValue;   
	                    	// Parts before the last are matched with their trailing "^", so "US"
	                    	// must match "US^..." and not "USA^..."; the last part is matched
	                    	// bare.
	                    	if (i < cascadingValues.length - 1)
	                    		fieldValue += "^";
	                        for (CascadingDomainValue cascadingDomainValue : cascadingDomainValues)
	                        { 
	                        	if (((String) cascadingDomainValue.getFieldValue()).startsWith(fieldValue))
	                        		isNotFound = true;
	                        }
	                        
	                        if (!isNotFound)
	                        	break;
	                        
	                        if (i != 0)
	                        	displayValue += "^";
	                        
	                        // Only matched parts are collected: "US^XX" with no path under "US^XX"
	                        // becomes "US", and an unknown first part leaves "".
	                        displayValue += cascadingValue;
	                        i++;
	                    }
                    	// This write-back changes the caller's UserSelections, so later reads of
                    	// this field see the trimmed value.
                    	us.setBasicScalarValueForId(fieldId, displayValue);
                    }
                }              
            }           
        }
        
        return fieldToCascadingLookupValuesMap;
    }
    
    /**
     * Builds the same level-by-level map for one row of a table field, but does not skip empty or
     * "null" path parts and never rewrites the row's value.
     */
    public static Map<Integer, Map<String, LookupValue[]>> buildCascadingDomainValuesForModelByFieldIdAndRow(
            UserSelections us, Map<Integer, CascadingGroup> cascadingGroupsMap, int row, SecuritySession securitySession) throws BaseTeamsException
        {
            Map<Integer, Map<String, LookupValue[]>> fieldToCascadingLookupValuesMap = new HashMap();
            Map<String, LookupValue[]> cascadingLookupValuesMap;
            int[] fieldIds = us.getSelectedFields();
            CascadingGroup cascadingGroup;
            CascadingElement cascadingElement;
            LookupValue lookupValue;
            DomainValue domainValue;
            LegacyAssetMetadataServices.getInstance().
                getMetadataFieldIdToLegacyIdMapForModel(new Integer(us.getModelId()), securitySession.getTSecCtx());
            List<CascadingDomainValue> cascadingDomainValues;
            
            if (cascadingGroupsMap != null)
            {
                Map<Integer, CascadingElement> elementMap = new HashMap<Integer, CascadingElement>();
                for (int fieldId : fieldIds)
                {
                    cascadingLookupValuesMap = new LinkedHashMap<String, LookupValue[]>();
                    String fieldValue = "";
                    
                    cascadingGroup = cascadingGroupsMap.get(fieldId);
                    if (cascadingGroup != null)
                    {      
                        elementMap = cascadingGroup.getElementMap();
                        cascadingDomainValues = cascadingGroup.getCascadingDomainValues();
                        
                        if (cascadingDomainValues == null)
                            cascadingDomainValues = MetadataServices.getInstance().retrieveValuesForCascadingGroup(cascadingGroup.getId(), securitySession);
                        
                        String[] cascadingValues = null;
                        
                       
	                    // A null cell for this row leaves cascadingValues null, so only the
	                    // top-level options are listed.
	                    if (us.getBasicTableValueForIdAndRow(fieldId, row)!= null )
                            cascadingValues = us.getBasicTableValueForIdAndRow(fieldId, row).split("\\^");                
                        
                        for(int i=1; i <= elementMap.size(); i++)
                        {
                            cascadingElement = elementMap.get(i);
                            List<LookupValue> lookupValues = new ArrayList<LookupValue>();
                            // Same rule as in the scalar method: with two chosen values, levels up
                            // to 3 are filtered and level 4 onward get empty arrays.
                            if (cascadingValues == null || cascadingValues.length + 1 < i)    // populate top level values only
                            {
                                if (i == 1)
                                {
                                    for (CascadingDomainValue cascadingDomainValue : cascadingDomainValues)
                                    {
                                        domainValue = (DomainValue)cascadingDomainValue.getElementValues().get(i);
                                        lookupValue = new LookupValue();
                                        lookupValue.setId(domainValue.getFieldValue().toString());
                                        lookupValue.setValue(domainValue.getDisplayValue());
                                    
                                        if (!lookupValues.contains(lookupValue))
                                            lookupValues.add(lookupValue);
                                    }                            
                                }
                            }
                            else
                            {
                                for (CascadingDomainValue cascadingDomainValue : cascadingDomainValues)
                                { 
                                	// Domain values with a null field value are skipped. Level 1
                                	// takes every other one, and later levels take only those
                                	// starting with the chosen prefix.
                                	if ((String) cascadingDomainValue.getFieldValue()!= null && (((String) cascadingDomainValue.getFieldValue()).startsWith(fieldValue) || i == 1)) {
                                		domainValue = (DomainValue)cascadingDomainValue.getElementValues().get(i);
	                                    if (domainValue != null)
	                                    {
	                                        lookupValue = new LookupValue();
	                                        lookupValue.setId(domainValue.getFieldValue().toString());
	                                        lookupValue.setValue(domainValue.getDisplayValue());
	                                        
	                                        if (!lookupValues.contains(lookupValue))
	                                            lookupValues.add(lookupValue);
	                                    }
                                	}                                		
                                }
                              
                                // The prefix grows as in the scalar method, first "US^" and then
                                // "US^CA^".
                                if (cascadingValues.length >= i)
                                        fieldValue += cascadingValues[i-1] + "^";
                            }
                            
                            if (cascadingElement.getPrompt() != null && !"".equals(cascadingElement.getPrompt()))
                            {   
                                cascadingLookupValuesMap.put(cascadingElement.getPrompt(), lookupValues.toArray(new LookupValue[]{}));
                            }
                            else
                            {
                                cascadingLookupValuesMap.put(cascadingElement.getDomainId().asString(), lookupValues.toArray(new LookupValue[]{}));
                            }
                        }   
                        
                        // A field id listed twice keeps only the map from its last pass, because
                        // put replaces the earlier entry.
                        fieldToCascadingLookupValuesMap.put(fieldId, cascadingLookupValuesMap);                    
                    }              
                }           
            }
            
            return fieldToCascadingLookupValuesMap;
        }
}
