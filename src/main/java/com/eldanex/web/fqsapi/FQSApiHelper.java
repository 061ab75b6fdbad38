/*
 * Fetches one page of hit-list assets and answers per-asset field lookups for the FQS output.
 * getHelper loads the shared FQS configuration and builds display preferences for each of the
 * session's model ids. It passes those preferences and the page size to the HitListManager,
 * fetches the assets from the start position and wraps them in a helper. Callers then read the hit
 * count, the page bounds and, for each array index, the asset id, the common fields or one field
 * value through getFieldValue. The helper's fields have no setters, so they are set only in the
 * constructor.
 */
package com.eldanex.web.fqsapi;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;
import com.eldanex.user.TeamsUser;
import com.eldanex.user.UserIdentifier;
import com.eldanex.user.services.UserServices;
import com.privoza.servlet.common.LegacyDataCache;
import com.privoza.servlet.view.model.HitListManager;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.TeamsException;
import ttsg_teams.common.xdr.IdName;
import ttsg_teams.uoi.engine.DisplayPrefsForModel;
import ttsg_teams.uoi.engine.UoiMetaCommonFields;
import ttsg_teams.uoi.engine.UoiMetaValue;
import ttsg_teams.uoi.engine.UoiMetaValueHash;
import ttsg_teams.view.model.HitListUoi;

/**
 * Holds one page of hit list assets and resolves the FQS field values for them.
 */
public class FQSApiHelper
{
    /**
     * Assets of the current page; getHelper replaces a null result with an empty array, so the
     * index accessors fail only on an out-of-range index.
     */
    private HitListUoi[] m_uois = null;
    private HitListManager m_mgr = null;
    private FQSFields m_fqsFields = null;
    /**
     * Requested start and end positions as passed to getHelper, not adjusted to the number of
     * assets actually returned.
     */
    private int m_first = 0;
    private int m_last = 0;
    private int m_pageFirst = 0;
    
    private static final Log log = LogFactory.getLog(FQSApiHelper.class);

    public FQSApiHelper(HitListManager mgr, HitListUoi[] uois, FQSFields fqsFields, int first, int last)
    {
        m_uois = uois;
        m_mgr = mgr;
        m_fqsFields = fqsFields;
        m_first = first;
        m_last = last;
    }
    
    public static FQSApiHelper getHelper(HitListManager mgr, int start, int end, SecuritySession session) throws TeamsException
    {
        FQSApiHelper helper = null;
        
        FQSFields fqsFields = FQSFieldsFactory.getFQSFields(session);
        // The range is inclusive, so start 1 and end 20 give a page size of 20; an end below start
        // gives zero or a negative size, which is passed on unchanged.
        int pageSize = end-start+1;
        // Preferences are set before the fetch; each model gets the field ids that the FQS
        // configuration lists for it or for all models.
        mgr.setPreferences(pageSize, getDisplayPrefsForModels(getModels(session), fqsFields));
        HitListUoi[] uois = mgr.getAssets(start);

        if (uois == null)
        {
            log.debug("No assets.");
            // An empty array lets callers loop over the page without a null check, while getHits
            // still reports the manager's total.
            uois = new HitListUoi[0];
        }
        else
        {
            if (log.isDebugEnabled())
                log.debug("HitListUoi[" + uois.length + "] returned from HitListManager.getAssets("+start+")");
        }
        
        helper = new FQSApiHelper(mgr, uois, fqsFields, start, end);
        
        return helper;
    }
    
    /**
     * Builds one preference entry per model id, in the same order, pairing each id with
     * FQSFields.getFields for that model; an empty models array yields an empty result.
     */
    public static DisplayPrefsForModel[] getDisplayPrefsForModels(int models[], FQSFields fqsFields)
    {
        DisplayPrefsForModel prefs[] = new DisplayPrefsForModel[models.length];
        
        for (int i=0; i < models.length; i++)
        {
            int[] fields = fqsFields.getFields(models[i]);
            prefs[i] = new DisplayPrefsForModel(models[i], fields);
        }
        return prefs;
    }
    
    public static int[] getModels(SecuritySession session) throws TeamsException
    {
        // The cached model list for the session is mapped to its numeric ids in the cache's order;
        // FQSField also uses this list to expand content that applies to all models.
        IdName[] idNames = LegacyDataCache.getModels(session);
        
        int[] models = new int[idNames.length];
        
        for (int i=0; i < models.length; i++)
            models[i] = idNames[i].getId();
        
        return models;
    }
    
    public int getHits()
    {
        int hits = 0;
        // Returns 0 when no manager was supplied; otherwise it returns the manager's total hit
        // count, not the page length.
        if (m_mgr != null) hits = m_mgr.getNumHits();
        return hits;
    }
    
    public int getFirst()
    {
        return m_first;
    }
    
    public int getLast()
    {
        return m_last;
    }
    
    public int getPageFirst()
    {
       return m_pageFirst;
    }
    
    /**
     * index is a position in the page array, from 0 to length-1, not the hit-list position that
     * getFirst reports.
     */
    public String getAssetId(int index)
    {
        return m_uois[index].getUoiId();
    }
    
    public UoiMetaCommonFields getCommonFields(int index)
    {
        return m_uois[index].getUoiMetaFieldsObj().getCommonFields();
    }
    
    public FQSFields getFQSFields()
    {
        return m_fqsFields;
    }
    
    /**
     * The seven names listed in FQSField.isCommon are read from the asset's common fields and
     * ignore fieldId; any other name is looked up by fieldId in the asset's meta value hash.
     * fieldName must not be null, because equals is called on it.
     */
    public String getFieldValue(int index, int fieldId, String fieldName, SecuritySession session) throws BaseTeamsException
    {
        String fieldValue = "";
        
        if (fieldName.equals("Asset Name"))
        {
            fieldValue = m_uois[index].getUoiMetaFieldsObj().getCommonFields().getAssetName();
        }
        else if(fieldName.equals("Asset Version"))
        {
            // Asset version
            fieldValue = m_uois[index].getUoiMetaFieldsObj().getCommonFields().getVersion();
        }
        else if(fieldName.equals("Content Type"))
        {
            fieldValue = m_uois[index].getUoiMetaFieldsObj().getCommonFields().getContentType();
        }
        else if(fieldName.equals("Is Latest Version"))
        {
            fieldValue = m_uois[index].getUoiMetaFieldsObj().getCommonFields().getIsLatestVersion();
            // Y in any case becomes Yes; any other value is returned as stored.
            if(fieldValue.equalsIgnoreCase("Y")){
                fieldValue = "Yes";
            }
        }
        else if(fieldName.equals("File Size"))
        {
            fieldValue = String.valueOf(m_uois[index].getUoiMetaFieldsObj().getCommonFields().getMasterFields().getContentSize());
        }
        else if(fieldName.equals("Imported By"))
        {
            // The user id is turned into a string and resolved to the user's name through
            // UserServices with the caller's session, so this branch makes a user lookup on every
            // call.
            String importedBy = String.valueOf(m_uois[index].getUoiMetaFieldsObj().getCommonFields().getContentStateUserId());
            if (importedBy!= null && importedBy.length() > 0){
                UserIdentifier uID = new UserIdentifier(importedBy);
                
                TeamsUser teamsUser = UserServices.getInstance().retrieveTeamsUser(uID, session);
                fieldValue = teamsUser.getName();
            }
        }
        else if(fieldName.equals("Date: Imported"))
        {
            fieldValue =  String.valueOf(m_uois[index].getUoiMetaFieldsObj().getCommonFields().getContentStateDate());
        }
        else
        {
            // find the value of this field for the current model.
            UoiMetaValueHash umh = m_uois[index].getUoiMetaFieldsObj().getMetaValueHash();
            // Only this branch uses fieldId; when there is no hash, or no value for that id, the
            // result stays an empty string.
            if (umh != null)
            {
                UoiMetaValue umv = umh.getValue(fieldId);
                if (umv != null)
                {
                    fieldValue = umv.toString();
                }
            }

        }
        return fieldValue;
    }
}
