package com.privoza.servlet.common;

import com.eldanex.common.prefs.PreferenceException;
import com.eldanex.common.prefs.TPrefJApi;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import ttsg_teams.common.common.TeamsException;
import ttsg_teams.common.xdr.IdName;
import ttsg_teams.fielded.FieldedCache;
import ttsg_teams.fielded.engine.FieldEngine;

/**
 * Extends the Fielded cache for Web client's specific need.
 * <br> e.g. Exclude certain models defind in WEB/GENERAL/EXCLUDE_MODELS
 */
public class FieldedCacheForWebClient extends FieldedCache
{
	/**
	 * Null also means "not loaded", so when filtering yields null (no models, or all excluded)
	 * each call reloads from the engine.
	 */
	private IdName[] filtered_models_ = null;
	
	/**
     * Return Hashtable of searchable and editable fields
     */
	public synchronized Hashtable getLookupValues(FieldEngine eng, int _modelId)
		throws TeamsException
	{
		return eng.retrieveSearchableAndEditableLookupValuesForModel(_modelId);
	}
	
	
	/**
     * Return an array of Models available for the user. If no models
     * are available, it will return null. The models that are specified
     * to be excluded will not be returned by this method.
     */
	public synchronized IdName[] getFilteredModels(FieldEngine eng)
		throws TeamsException  
	{
		if (filtered_models_ == null) 
			initFilteredModels(eng);
		return filtered_models_;
	}
	
	
	/**
	 * Unlike the overload without a scope, this result is never cached; models and the exclude
	 * preference are fetched on every call.
	 */
	public synchronized IdName[] getFilteredModels(FieldEngine eng, String scope)
		throws TeamsException
	{
		IdName[] allModelsInScope = null;
		allModelsInScope = getModels(eng, scope);
		return filterModels(allModelsInScope);
	}
	
	private void initFilteredModels(FieldEngine eng)
		throws TeamsException
	{
		if (eng == null) throw new TeamsException("invalid engine");		
		filtered_models_ = filterModels(getModels(eng));
	}
	
	
	private IdName[] filterModels(IdName[] allModels)
	{
		if (allModels == null) 
			return null;
		IdName[] availableModels = null;
		String[] excludeModelNames = null;
		
		try {
			TPrefJApi pref = new TPrefJApi();
			String excludeNames = pref.TPrefGetString("WEB", "GENERAL", "EXCLUDE_MODELS"); 
			if (excludeNames != null)
			{
				// Names are separated by "|" and compared ignoring case, e.g. "A|B" drops models
				// named a and B; empty tokens are skipped.
				StringTokenizer st = new StringTokenizer(excludeNames, "|");
				excludeModelNames = new String[st.countTokens()];
				int index = 0;
				while (st.hasMoreTokens())
					excludeModelNames[index++] = st.nextToken();
			}
		} catch(PreferenceException prefExp){
			// preference could not be read; no exclude list
		}
		
		// An absent or unreadable preference returns all models unfiltered.
		if (excludeModelNames != null)
		{
			Vector publicModels = new Vector();
			
			for (int i = 0; i < allModels.length; i++)
			{
				boolean excluded = false;
					
				// check into exclude list
				for (int j = 0; j < excludeModelNames.length; j++)
				{
					if (allModels[i].getName().equalsIgnoreCase( excludeModelNames[j] ))
					{
						excluded = true;
						break;
					}
				}
				
				if (excluded == false)
					publicModels.addElement(allModels[i]);
			}
			
			// When every model is excluded, the result is null, not an empty array.
			if (publicModels.size() > 0)
			{
				availableModels = new IdName[publicModels.size()];
				publicModels.copyInto(availableModels);
			}
		}
		else
			availableModels = allModels;
		
		return availableModels;
	}
}
