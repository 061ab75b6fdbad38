/*
 * Builds and serves the per-page data that asset hit-list views render. The static getHelper
 * factories resolve the view type and the user's personalization settings, push the page size and
 * per-model field preferences into the HitListManager, fetch one page or a set of positions, and
 * load content data for the assets returned. The resulting instance holds parallel arrays of
 * hit-list assets and content data, where index i means the same asset in both. Its index-based
 * accessors read common fields, metadata values, display preferences and video state for asset i.
 * Static helpers map content types and mime types to icon and thumbnail URLs.
 */
package com.privoza.servlet.view;

import com.eldanex.asset.AssetIdentifier;
import com.eldanex.asset.metadata.legacy.services.LegacyAssetMetadataServices;
import com.eldanex.asset.metadata.services.AssetMetadataServices;
import com.eldanex.asset.metadata.services.AssetRenditionHelper;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.utils.LogUtils;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.metadata.MetadataField;
import com.eldanex.security.SecuritySession;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.LegacyDataCache;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.video.VideoMetadataContentInformation;
import com.privoza.servlet.personal.PersonalGetter;
import com.privoza.servlet.property.PropertyUtility;
import com.privoza.servlet.view.model.HitListManager;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.ServletContext;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.TeamsException;
import ttsg_teams.common.common.TeamsString;
import ttsg_teams.common.xdr.IdName;
import ttsg_teams.fielded.data.Field;
import ttsg_teams.fielded.data.FieldList;
import ttsg_teams.uoi.engine.DisplayPrefsForModel;
import ttsg_teams.uoi.engine.MasterFields;
import ttsg_teams.uoi.engine.PreviewFiles;
import ttsg_teams.uoi.engine.TUoiException;
import ttsg_teams.uoi.engine.UoiContentData;
import ttsg_teams.uoi.engine.UoiEngine;
import ttsg_teams.uoi.engine.UoiMetaCommonFields;
import ttsg_teams.uoi.engine.UoiMetaFields;
import ttsg_teams.uoi.engine.UoiMetaValue;
import ttsg_teams.uoi.engine.UoiMetaValueHash;
import ttsg_teams.uoi.engine.UoiTabularMetaValue;
import ttsg_teams.view.model.HitListUoi;

/**
 * Holds one page of assets together with the manager and personalizers that produced it; nearly
 * every instance accessor takes a zero-based index into that page.
 */
public class ViewHelper implements
        Serializable
{
    private static final Log log = LogFactory.getLog(ViewHelper.class);

    /**
     * Stays "gallery_view" unless the constructor receives a non-empty type or setViewType
     * replaces it; it is passed on to the preference lookups for display fields, meta tables and
     * groups.
     */
    protected String         m_viewType                = "gallery_view";
    /**
     * Assets of the current page, in page order; m_data, when not null, is aligned with it by
     * index.
     */
    private HitListUoi[]     m_uois                    = null;
    /**
     * May be null when content data could not be retrieved, and individual entries are null for
     * assets that were null or had a non-zero status; getUoiContentData guards both cases.
     */
    private UoiContentData[] m_data                    = null;
    private HitListManager   m_mgr                     = null;
    private PersonalGetter   m_pg                      = null;

    /**
     * Filled once in the static block and only read afterwards, through getContentTypeIcon.
     */
    private static Map<String, String> m_contentTypeIcons        = new HashMap<>(20, 1.0f);
    private PersonalGetter   m_pgForFields             = null;     // personalizer to be used for retrieving field display preferences
    private boolean          m_isAssetHistoryView      = false;    // used to keep track if showing asset history

    /**
     * Built once at class load from the image path reported by Common; it is the fallback that
     * buildDefaultAssetThumbnailUrl returns.
     */
    private final static String NO_THUMBNAIL_URL = Common.getInstance().getImagePath() + Common.VIEW_IMG + "/" + "no_preview_thumb.gif";
    /**
     * Filled lazily by buildDefaultAssetThumbnailUrl with thumbnail file names as keys and image
     * URLs as values; declared volatile so other threads see the fully built map once it is
     * assigned.
     */
    private       static volatile Map<String, String> _mimeTypeThumbnailsMap;

    /**
     * The "unknown" entry is the fallback icon that getContentTypeIcon uses for any type that has
     * no entry of its own.
     */
    static
    {
        m_contentTypeIcons.put("unknown", "question.gif");
        m_contentTypeIcons.put("BITMAP", "bitmap.gif");
        m_contentTypeIcons.put("VIDEO", "video.gif");
        m_contentTypeIcons.put("SGML", "sgml.gif");
        m_contentTypeIcons.put("TXT", "text.gif");
        m_contentTypeIcons.put("XML", "xml.gif");
        m_contentTypeIcons.put("FREEHAND", "freehand.gif");
        m_contentTypeIcons.put("AUDIO", "audio.gif");
        m_contentTypeIcons.put("HTML", "html.gif");
        m_contentTypeIcons.put("LAYOUT", "quark.gif");
        m_contentTypeIcons.put("ACROBAT", "acrobat.gif");
        m_contentTypeIcons.put("FLD", "fielded.gif");
        m_contentTypeIcons.put("ADBILLUS", "illustrator.gif");
        m_contentTypeIcons.put("NONE", "none.gif");
        m_contentTypeIcons.put("SHORTCUT", "shortcut.gif");
        m_contentTypeIcons.put("LAYOUT", "indesign.gif");
        m_contentTypeIcons.put("BIN", "macbinary.gif");
    }

    /**
     * The asset and data arrays are stored as given, so callers must pass them aligned by index,
     * as retrieveContentData returns them.
     */
    public ViewHelper(HitListManager mgr, HitListUoi[] uois, UoiContentData[] data, PersonalGetter pg, String viewType)
    {
        m_uois = uois;
        m_data = data;
        m_mgr = mgr;

        // A null or empty view type keeps the "gallery_view" default rather than overwriting it.
        if ((viewType != null) && (!viewType.equals("")))

        {
            m_viewType = viewType;
        }

        m_pg = pg;
    }

    public HitListManager getHitListManager()
    {
        return m_mgr;
    }

    public PersonalGetter getPersonalGetter()
    {
        return m_pg;
    }

    /**
     * Gives one thumbnail location per asset on the page, as a blank string when the location or
     * the thumbnail bytes checked are missing or empty.
     */
    @Deprecated
    public String[] getThumbnails()
    {
        String[] thumbnails = new String[m_uois.length];
        byte[] size = null;

        for (int i = 0; i < thumbnails.length; i++)
        {
            thumbnails[i] = getUoiCommonProperty(i, "getThumbnailLoc");

            UoiMetaCommonFields common = getCommonFieldsObj(i);

            if (common != null)
            {
                size = common.getThumbnail();
            }

            // A blank entry, not null, lets a page test for an empty string only.
            if ((thumbnails[i] == null) || (size == null) || (size.length == 0))
            {
                thumbnails[i] = "";
            }
        }

        return thumbnails;
    }

    public HitListUoi[] getUois()
    {
        return m_uois;
    }

    /**
     * An index outside the page reports the asset as not selected instead of throwing.
     */
    public boolean isUoiSelected(int i)
    {
        boolean sel = false;

        if ((i >= 0) && (i < m_uois.length))
        {
            sel = m_uois[i].getSelected();
        }

        return sel;
    }

    /**
     * Returns the asset's record number in the whole hit list, or 0 for an index outside the page.
     */
    public int getUoiPos(int i)
    {
        int pos = 0;

        if ((i >= 0) && (i < m_uois.length))
        {
            pos = m_uois[i].getHitListRecordNum();
        }

        return pos;
    }

    /**
     * Counts only the assets on this page; getTotalAssets gives the size of the whole list.
     */
    public int getNumAssets()
    {
        return m_uois.length;
    }

    /**
     * Resolves the view type and personalizers, sets the manager's page size and display
     * preferences, fetches the requested page and its content data, and wraps the result. The page
     * number is re-based when the preferred page size differs from the manager's current one, so
     * the user stays near the same assets.
     */
    public static ViewHelper getHelper(HitListManager mgr, int page, Session session, ViewAttributes va)
            throws TeamsException
    {
        ViewHelper helper = null;

        String viewType;
        viewType = va.getType();

        PersonalGetter pgCore = session.getPersonalGetter("core");

        // A missing view type, including the literal string "null" that a request parameter can
        // carry, falls back to the user's "preferred view" resource.
        if ((viewType == null) || (viewType.equals("")) || (viewType.equals("null")))
        {
            viewType = pgCore.getResource("preferred view");

            if (viewType != null)
            {
                // Normalizes a display name into a view key, for example "Gallery View" becomes
                // "gallery_view".
                viewType = viewType.toLowerCase().replace(' ', '_');
            }
        }

        if (log.isDebugEnabled())
        {
            log.debug("viewType=" + viewType);
        }

        PersonalGetter pg = session.getPersonalGetter(viewType);

        String xfieldPrefs = va.getFieldPreferences();
        PersonalGetter xpgFields = null;
        // A separate personalizer for display fields is used only when the field-preference name
        // is longer than one character after trimming; otherwise xpgFields stays null and the page
        // personalizer supplies the fields.
        if (xfieldPrefs.trim().length() > 1)
            xpgFields = session.getPersonalGetter(xfieldPrefs);

        // getPrefPageSize gives 6 when no value is stored and returns a stored 0 as is, so the
        // check below turns 0 into 3 to avoid dividing by zero.
        int pageSize = getPrefPageSize(pg, viewType);

        if (pageSize == 0)
        {
            pageSize = 3;
        }

        // Re-bases the page on the new size: if the manager reports an offset of 20 for the
        // requested page and the new size is 6, the page becomes 20 / 6 + 1 = 4.
        if (pageSize != mgr.getPageSize())
        {
            page = (mgr.getPageOffset(page) / pageSize) + 1;
        }

        // Preferences are computed for every asset model the session can see, so any asset on any
        // page finds an entry for its model.
        int[] models = getModels(session.getSecuritySession());

        PersonalGetter xgetterForFields = (xpgFields == null) ? pg : xpgFields;

        // Preferences must be set before getPage, because they decide the page size and the
        // metadata fields loaded for each asset.
        mgr.setPreferences(pageSize, getDisplayPrefsForModels(xgetterForFields, viewType, models, session.getSecuritySession()));

        HitListUoi[] uois = mgr.getPage(page);
        
        UoiContentData[] data;
        
        // An empty page yields empty arrays rather than null, so getNumAssets and the index
        // accessors keep working.
        if (uois == null)
        {
            log.debug("No assets.");
            uois = new HitListUoi[0];
            data = new UoiContentData[0];
        }
        else
        {
            if (log.isDebugEnabled())
                log.debug("HitListUoi[" + uois.length + "] returned from HitListManager.getPage("
                        + page + ")");
            
            // Video information is prepared before content data is loaded, so that
            // isKeyframedVideo and getVideoInformation can find it later in the manager's video
            // hash.
            mgr.prepareVideo(uois, session);
            // Can return null when the metadata service returns no data; the helper then still
            // works, and getUoiContentData returns null for every index.
            data = retrieveContentData(uois, session);
        }

        helper = new ViewHelper(mgr, uois, data, pg, viewType);
        // Passing null here is allowed and makes the display-field accessors fall back to the page
        // personalizer.
        helper.setPersonalGetterForDisplayFields(xpgFields);
        
        // The comparison ignores case but not whitespace, so only an exact "history" in any case
        // turns on the asset-history view.
        if (xfieldPrefs.equalsIgnoreCase("history"))
            helper.setIsAssetHistoryView(true);

        return helper;
    }

    /**
     * Builds a helper for assets picked by hit-list position instead of by page number. Unlike the
     * page variant, it always takes display fields from the view's own personalizer and treats a
     * null result as an error rather than an empty page.
     */
    public static ViewHelper getHelper(HitListManager mgr, int[] pos, Session session, String viewType)
            throws TeamsException
    {
        ViewHelper helper = null;

        try
        {
            PersonalGetter pgCore = session.getPersonalGetter("core");

            // Same fallback as the page variant: a missing or "null" view type becomes the
            // normalized "preferred view" resource.
            if ((viewType == null) || (viewType.equals("")) || (viewType.equals("null")))
            {
                viewType = pgCore.getResource("preferred view");

                if (viewType != null)
                {
                    viewType = viewType.toLowerCase().replace(' ', '_');
                }
            }

            if (log.isDebugEnabled())
            {
                log.debug("viewType=" + viewType);
            }

            PersonalGetter pg = session.getPersonalGetter(viewType);
            int pageSize = getPrefPageSize(pg, viewType);

            if (pageSize == 0)
            {
                pageSize = 3;
            }

            int[] models = getModels(session.getSecuritySession());

            mgr.setPreferences(pageSize, getDisplayPrefsForModels(pg, viewType, models, session.getSecuritySession()));

            // Positions are passed to the manager as given; the preferences set just above decide
            // which fields each returned asset carries.
            HitListUoi[] uois = mgr.getAssets(pos);

            if (uois == null)
            {
                // No assets found! Throw a TeamsException to notify the
                // calling procedure.
                throw new TeamsException(
                        "Eldanex is unable to retrieve assets.  Please contact the Eldanex administrator.");
            }
            else
            {
                mgr.prepareVideo(uois, session);
                UoiContentData[] data = retrieveContentData(uois, session);
                helper = new ViewHelper(mgr, uois, data, pg, viewType);
            }
        }
        catch (TUoiException e)
        {
            // Engine failures are rethrown with only their message, so callers need to handle
            // TeamsException alone.
            throw new TeamsException(e.getMessage());
        }

        return helper;
    }

    /**
     * Returns the ids of the "Asset" models that LegacyDataCache reports for this session, in the
     * order it reports them.
     */
    public static int[] getModels(SecuritySession session)
            throws TeamsException
    {
        // An empty result gives an empty id array, and getDisplayPrefsForModels then builds no
        // preferences.
        IdName[] idNames = LegacyDataCache.getModels("Asset", session);
        int[] models = new int[idNames.length];
        for (int i = 0; i < models.length; i++)
        {
            models[i] = idNames[i].getId();
        }

        return models;
    }

    // ---------------------- Get object properties -----------------------//
    public UoiMetaCommonFields getCommonFieldsObj(int i)
    {
        // Returns null for an index outside the page; callers that use the result without a check,
        // such as getUoiId and getMasterFields, throw NullPointerException for such an index.
        UoiMetaCommonFields common = null;

        if ((i >= 0) && (i < m_uois.length))
        {
            UoiMetaFields umf = m_uois[i].getUoiMetaFieldsObj();
            common = umf.getCommonFields();
        }

        return common;
    }

    /**
     * Returns the field value as text with each newline turned into "<br>" so it can go straight
     * into HTML, or an empty string when the asset, field or value is missing.
     */
    public String getUoiProperty(int i, int field)
    {
        String prop = "";

        // getting uoi property as a UoiMetaValue
        UoiMetaValue val = getUoiMetaValue(i, field);

        if (val != null)
        {
            // converting UoiMetaValue to string
            String valString = val.toString();

            if (valString != null)
            {
                // replacing new line char with
                // HTML new line char
                prop = TeamsString.findNReplace(valString, "\n", "<br>", false);
            }
        }

        return prop;
    }

    /**
     * The cast passes null through, but throws ClassCastException when the field holds a value
     * that is not tabular, so call it only for fields of meta tables.
     */
    public UoiTabularMetaValue getTabularUoiProperty(int i, int field)
    {
        return (UoiTabularMetaValue)getUoiMetaValue(i, field);
    }

    /**
     * Looks up the value by field id in the asset's metadata hash; null means an index outside the
     * page, no hash, or a field that was not loaded for this asset.
     */
    public UoiMetaValue getUoiMetaValue(int i, int field)
    {
        UoiMetaValue val = null;

        if ((i >= 0) && (i < m_uois.length))
        {
            // The hash is keyed by Integer objects, so the int id is boxed before the lookup.
            Integer fieldId = new Integer(field);
            UoiMetaFields umf = m_uois[i].getUoiMetaFieldsObj();
            UoiMetaValueHash fields = umf.getMetaValueHash();

            if (fields != null)
            {
                val = (UoiMetaValue)fields.get(fieldId);
            }
        }

        return val;
    }
    
    /**
     * Null for an index outside the data, for a missing data array, or for an asset whose content
     * data was not retrieved.
     */
    public UoiContentData getUoiContentData(int i)
    {
        if ((m_data != null) && (i >= 0) && (i < m_data.length))
            return m_data[i];
        
        return null;
    }

    /**
     * Selects one common-field getter by its method name, so pages can ask for a property by a
     * string key. Unrecognized names return an empty string, while an index outside the page
     * returns null.
     */
    public String getUoiCommonProperty(int i, String name)
    {
        if ((i < 0) || (i >= m_uois.length))
        {
            // Invalid asset index
            return null;
        }
        // Stays "" when no branch matches, which marks the name as unknown.
        String obj = "";
        UoiMetaCommonFields common = getCommonFieldsObj(i);

        if (name.equals("getAssetName"))
        {
            obj = common.getAssetName();
        }
        else if (name.equals("getContentState"))
        {
            obj = common.getContentState();
        }
        else if (name.equals("getContentStateUserId"))
        {
            obj = common.getContentStateUserId();
        }
        else if (name.equals("getContentType"))
        {
            obj = common.getContentType();
        }
        else if (name.equals("getLogicalUoiId"))
        {
            obj = common.getLogicalUoiId();
        }
        else if (name.equals("getMarkedFileLoc"))
        {
            obj = common.getMarkedFileLoc();
        }
        else if (name.equals("getModelId"))
        {
            // Numeric values are returned as decimal strings so every branch yields a String.
            obj = Integer.toString(common.getModelId());
        }
        else if (name.equals("getProperties"))
        {
            obj = Integer.toString(common.getProperties());
        }
        else if (name.equals("getTheme"))
        {
            obj = common.getTheme();
        }
        else if (name.equals("getThumbnailLoc"))
        {
            obj = common.getThumbnailLoc();
        }
        else if (name.equals("getScreenresLoc"))
        {
            obj = common.getScreenresLoc();
        }
        else if (name.equals("getMasterContentLoc"))
        {
            // The master entries read through the asset's master fields, so they require those
            // fields to be present.
            obj = common.getMasterFields().getContentPath();
        }
        else if (name.equals("getMasterMimeType"))
        {
            obj = common.getMasterFields().getMimeType();
        }
        else if (name.equals("getMasterContentSize"))
        {
            obj = Long.toString(common.getMasterFields().getContentSize());
        }
        else if (name.equals("getMasterSizeUnit"))
        {
            obj = common.getMasterFields().getSizeUnits();
        }
        else if (name.equals("getUoiId"))
        {
            obj = common.getUoiId();
        }
        else if (name.equals("getVersion"))
        {
            obj = common.getVersion();
        }
        else if (name.equals("getIsLatestVersion"))
        {
            obj = common.getIsLatestVersion();
        }
        else if (name.equals("getMetadataStateDate"))
        {
            obj = common.getMetadataStateDate();
        }

        return obj;
    }

    /**
     * Indexes the page directly; the index must be within 0 and getNumAssets() - 1, or the array
     * access throws.
     */
    public int getModelId(int i)
    {
        return m_uois[i].getModelId();
    }

    // The field display preferences come from the separate PersonalGetter for
    // display fields when one is set, otherwise from the page display one.

    public int[] getFieldsForDisplay(int i, SecuritySession session)
    {
        // On a bad index or a preference error the result is an empty array, never null; errors
        // are only logged.
        PersonalGetter xgetterForFields = (m_pgForFields == null) ? m_pg : m_pgForFields;
        
        int[] fields = new int[0];

        try
        {
            // The range check keeps getModelId from throwing for indexes outside the page.
            if ((i >= 0) && (i < m_uois.length))
            {
                int model = getModelId(i);
                fields = getPrefDisplayFields(xgetterForFields, model, m_viewType, session);
            }
        }
        catch (TeamsException e)
        {
            log.error("Exception Caught::" + e.getMessage(), e);
        }

        return fields;
    }

    /**
     * Reads the preferred field ids for the model from the personalizer and turns a missing
     * preference into an empty array.
     */
    public static int[] getPrefDisplayFields(PersonalGetter pg, int modelId, String viewType,
            SecuritySession session)
            throws TeamsException
    {

        int[] fields = pg.getFields(modelId, session);

        // There are no preferences. Return an empty array of ids. That way our
        // caller does not have to worry about handling null.

        if (fields == null)
        {
            fields = new int[0];
        }

        return fields;
    }

    /**
     * Same pattern as getFieldsForDisplay but for meta tables: the field personalizer when set,
     * otherwise the page one, and an empty array on any failure.
     */
    public int[] getMetaTablesForDisplay(int i)
    {
        PersonalGetter xgetterForFields = (m_pgForFields == null) ? m_pg : m_pgForFields;

        int[] metaTables = new int[0];

        try
        {
            if ((i >= 0) && (i < m_uois.length))
            {
                int model = getModelId(i);
                metaTables = getPrefDisplayMetaTables(xgetterForFields, model, m_viewType);
            }
        }
        catch (TeamsException e)
        {
            log.error("Exception Caught::" + e.getMessage(), e);
        }

        return metaTables;
    }

    /**
     * Reads the preferred meta table ids for the model; a null answer becomes an empty array.
     */
    public static int[] getPrefDisplayMetaTables(PersonalGetter pg, int modelId, String viewType)
            throws TeamsException
    {

        int[] metaTables = pg.getMetaTables(modelId);

        // There are no preferences. Return an empty array of ids. That way our
        // caller does not have to worry about handling null.

        if (metaTables == null)
        {
            metaTables = new int[0];
        }

        return metaTables;
    }

    /**
     * Gives the preferred field groups for asset i's model, or an empty array on a bad index or an
     * error.
     */
    public int[] getGroupsForDisplay(int i, SecuritySession session)
    {
        // Unlike fields and meta tables, groups always come from the page personalizer and ignore
        // any separate personalizer for display fields.
        PersonalGetter xgetterForFields = m_pg;

        int[] groups = new int[0];

        try
        {
            if ((i >= 0) && (i < m_uois.length))
            {
                int model = getModelId(i);
                groups = getPrefDisplayGroups(xgetterForFields, model, m_viewType, session);
            }
        }
        catch (TeamsException e)
        {
            // Errors here are logged at debug level only, so a failing group lookup is invisible
            // at the default log level.
            log.debug("Exception Caught::" + e.getMessage(), e);
        }

        return groups;
    }

    /**
     * Reads the preferred group ids for the model; a null answer becomes an empty array.
     */
    public static int[] getPrefDisplayGroups(PersonalGetter pg, int modelId, String viewType,
            SecuritySession session)
            throws TeamsException
    {

        int[] groups = pg.getGroups(modelId, session);

        // There are no preferences. Return an empty array of ids. That way our
        // caller does not have to worry about handling null.

        if (groups == null)
        {
            groups = new int[0];
        }

        return groups;
    }

    /**
     * Gives display labels in the same order as the preferred field ids, so label j belongs to
     * field j of getPrefDisplayFields for the same model.
     */
    public static String[] getFieldLabels(PersonalGetter pg,
                                          SecuritySession session,
                                          int model,
                                          String viewType)
            throws TeamsException
    {
        if (log.isDebugEnabled()) log.debug("getFieldLabels():: model=" + model);

        int[] fields = getPrefDisplayFields(pg, model, viewType, session);

        FieldList fl = LegacyDataCache.getDisplayableFields(model, session);

        // The array has one slot per preferred field; each prompt is taken from the model's
        // displayable field list.
        String[] labels = new String[fields.length];
        boolean debug = log.isDebugEnabled();

        for (int i = 0; i < labels.length; i++)
        {
            if (debug)
                log.debug("getFieldLabels()::   field id=" + fields[i]);

            labels[i] = fl.getPrompt(fields[i]);

        }

        return labels;
    }

    /**
     * Labels come from the same personalizer as getFieldsForDisplay, so both arrays line up by
     * index; an error or a bad index gives an empty array.
     */
    public String[] getLabels(int i, SecuritySession session)
    {
        String[] labels = new String[0];

        try
        {
            if ((i >= 0) && (i < m_uois.length))
            {
                int model = m_uois[i].getModelId();

                labels = getFieldLabels((m_pgForFields == null) ? m_pg : m_pgForFields, session, model, m_viewType);
            }
        }
        catch (TeamsException e)
        {
            log.error("Exception Caught::" + e.getMessage(), e);
        }

        return labels;
    }

    /**
     * Returns a one-element array holding "getAssetName", a key accepted by getUoiCommonProperty.
     */
    public static String[] getPrefCommonFields(String viewType)
    {
        String[] fields = new String[0];
        
        fields = new String[1];
        
            fields[0] = "getAssetName";

        return fields;
    }

    /**
     * Builds one display preference per model, in the order of models, listing the preferred field
     * ids together with the fields of the model's preferred meta tables. These are what the
     * HitListManager loads for each asset.
     */
    public static DisplayPrefsForModel[] getDisplayPrefsForModels(PersonalGetter pg,
                                                                  String viewType,
                                                                  int[] models,
                                                                  SecuritySession session)
            throws TeamsException
    {
        // Entry i always belongs to models[i].
        DisplayPrefsForModel[] prefs = new DisplayPrefsForModel[models.length];

        for (int i = 0; i < models.length; i++)
        {
            int[] l_a_fields = getPrefDisplayFields(pg, models[i], viewType, session);
            FieldList l_fieldList = LegacyDataCache.getDisplayableFields(models[i], session);
            int[] l_a_metaTables = getPrefDisplayMetaTables(pg, models[i], viewType);

            // The preferred fields are extended with the fields of the
            // preferred meta tables.
            int[] l_a_metaTableFields = PropertyUtility.getTabularFields(l_fieldList, l_a_metaTables);
            // Merging adds the tabular fields, so values of the preferred meta tables are loaded
            // along with the plain fields.
            int[] fields = PropertyUtility.mergeArrays(l_a_fields, l_a_metaTableFields);

            prefs[i] = new DisplayPrefsForModel(models[i], fields);
        }

        return prefs;
    }

    /**
     * Maps a content type code to an icon file name: null gives "", and a type with no entry gives
     * the icon stored under "unknown".
     */
    public static String getContentTypeIcon(String type)
    {
        if (type == null)
            return "";

        String icon = m_contentTypeIcons.get(type);

        // The final null check keeps the result non-null even if the "unknown" entry were missing.
        if (icon == null)
            icon = m_contentTypeIcons.get("unknown");

        return icon == null ? "" : icon;
    }

    /**
     * Splits the comma-separated theme of asset i into trimmed phrases and shortens each longer
     * than 22 characters to its first 22 characters plus "...". A 30-character phrase, for
     * example, comes back as 25 characters.
     */
    public String[] getThemePhrases(int i)
    {
        String theme = getUoiCommonProperty(i, "getTheme");

        if (theme == null)
        {
            return new String[0];
        }

        // Commas are not returned as tokens, so empty phrases between two commas are skipped and
        // the array size matches countTokens.
        StringTokenizer token = new StringTokenizer(theme, ",", false);
        String[] phrases = new String[token.countTokens()];

        int n = 0;
        String thm = null;
        int maxThemeLength = 22;

        while (token.hasMoreTokens())
        {
            thm = token.nextToken().trim();

            if (thm.length() > maxThemeLength)
            {
                phrases[n++] = thm.substring(0, maxThemeLength) + "...";
            }
            else
            {
                phrases[n++] = thm;
            }
        }

        return phrases;
    }

    /**
     * Gives the screen-resolution image location of asset i, or "" when it is missing or the index
     * is outside the page.
     */
    public String getScreenResImage(int i)
    {
        String filename = getUoiCommonProperty(i, "getScreenresLoc");

        if (filename == null)
        {
            filename = "";
        }

        return filename;
    }

    /**
     * Same empty-string fallback as getScreenResImage, applied to the master content path.
     */
    @Deprecated
    public String getMasterContentFile(int i)
    {
        String filename = getUoiCommonProperty(i, "getMasterContentLoc");

        if (filename == null)
        {
            filename = "";
        }

        return filename;
    }


    /**
     * The index must be on the page; otherwise getCommonFieldsObj returns null and this throws
     * NullPointerException.
     */
    public MasterFields getMasterFields(int i)
    {
        UoiMetaCommonFields common = getCommonFieldsObj(i);
        return common.getMasterFields();
    }

    /**
     * Null for an index outside the page, following getUoiCommonProperty.
     */
    public String getMasterMimeType(int i)
    {
        return getUoiCommonProperty(i, "getMasterMimeType");
    }

    /**
     * Reads "assets_per_page" from the personalizer; a missing value gives 6 and a value that is
     * not a number is logged and also gives 6.
     */
    public static int getPrefPageSize(PersonalGetter pg, String viewType)
    {
        String val = pg.getResource("assets_per_page");
        int pageSize = 6;

        // A stored 0 passes through unchanged; the getHelper factories replace it with 3.
        if (val != null)
        {
            try
            {
                pageSize = Integer.parseInt(val);
            }
            catch (NumberFormatException e)
            {
                log.info("Eldanex is unable to retrieve information from personalization: "
                        + e.getMessage() + " pageSize = " + val);
            }
        }

        return pageSize;
    }

    /**
     * True only when the manager's video hash holds information for this asset with a non-zero
     * reference; an asset with no entry counts as not keyframed.
     */
    public boolean isKeyframedVideo(int i)
    {
        String id = getUoiId(i);
        VideoMetadataContentInformation vInfo = (VideoMetadataContentInformation)m_mgr.getVideoInfoHash().get(id);

        if (vInfo != null)
        {
            // A reference of 0 counts as not keyframed.
            int vRef = vInfo.getReference();

            if (vRef == 0)
            {
                return false;
            }
            else
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Reads the content subtype field from the asset metadata service for each call and returns ""
     * when the field has no value.
     */
    public String getContentSubtype(int i, SecuritySession session) 
            throws BaseTeamsException
    {
        String contentSubtype = "";
        String id = getUoiId(i);
        
        MetadataField subType = AssetMetadataServices.getInstance().
                retrieveMetadataFieldForAsset(new AssetIdentifier(id), 
                        new TeamsIdentifier("ELDANEX.FIELD.CONTENT SUBTYPE"), 
                        session);
        
        // The value is read only when present, so an empty field never reaches getValue.
        if (!subType.hasNullValue())
            contentSubtype = subType.getValue().getStringValue();
        
        return contentSubtype;
    }

    /**
     * True when the proxy-name field has any value, whatever that value is.
     */
    public boolean isIpvProxy(int i, SecuritySession session) 
            throws BaseTeamsException
    {
        boolean hasIpvProxies = false;
        String id = getUoiId(i);
        
        // The internal SLE field for the proxy name is read directly from the
        // asset metadata; cached values are not used.
        
        MetadataField ipvProxy = AssetMetadataServices.getInstance().
                retrieveMetadataFieldForAsset(new AssetIdentifier(id), 
                        new TeamsIdentifier("SLE.FIELD.PROXY NAME"), 
                        session);
        
        if (!ipvProxy.hasNullValue())
            hasIpvProxies = true;

        return(hasIpvProxies);
    }

    /**
     * True only when the low-resolution mime type is exactly "video/x-ms-wmv", compared
     * case-sensitively.
     */
    public boolean isWMProxy(int i, SecuritySession session) 
            throws BaseTeamsException
    {
        boolean hasWMProxies = false;
        String id = getUoiId(i);
        
        // The low resolution mime type is read directly from the asset
        // metadata; cached values are not used.
        
        MetadataField wmProxy = AssetMetadataServices.getInstance().
                retrieveMetadataFieldForAsset(new AssetIdentifier(id), 
                        new TeamsIdentifier("ELDANEX.FIELD.VIDEO.INTERNAL.LO RES MIME TYPE"), 
                        session);
        
        // The null check comes first so getValue is reached only for a field that has a value.
        if (!wmProxy.hasNullValue() &&
                wmProxy.getValue().getStringValue().equals("video/x-ms-wmv"))
            hasWMProxies = true;

        return(hasWMProxies);
    }

    /**
     * Reads the content status field on each call; the content counts as available unless the
     * status is exactly "PROCESSING".
     */
    public boolean isContentAvailable(int i, SecuritySession session)
            throws BaseTeamsException
    {
        String id = getUoiId(i);
               
        MetadataField status = AssetMetadataServices.getInstance().
                retrieveMetadataFieldForAsset(new AssetIdentifier(id), 
                        new TeamsIdentifier("ELDANEX.FIELD.DIVA CONTENT STATUS"), 
                        session);

        String contentStatus = null;
        if (!status.hasNullValue())
        {
            contentStatus = status.getValue().getStringValue();
            // A field with no value, or any status other than "PROCESSING", leaves the method
            // returning true.
            if (contentStatus.equals("PROCESSING"))
                return false;
        }
 
        return true;
    }
   
    /**
     * Page counts and the current page come from the manager, so they describe the whole hit list,
     * not just this helper's page.
     */
    public int getTotalPages()
    {
        return m_mgr.getNumPages();
    }

    public int getCurrentPage()
    {
        return m_mgr.getCurPage();
    }

    public String getViewType()
    {
        return m_viewType;
    }

    public void setViewType(String type)
    {
        m_viewType = type;
    }

    /**
     * Size of the whole hit list as kept by the manager, unlike getNumAssets.
     */
    public int getTotalAssets()
    {
        return m_mgr.getSize();
    }

    /**
     * False for an index outside the page, otherwise the inverse of the asset's not-available
     * flag.
     */
    public boolean isAvailable(int i)
    {
        boolean available = false;

        if ((i >= 0) && (i < m_uois.length))
        {
            available = !(m_uois[i].isNotAvailable());
        }

        return available;
    }

    /**
     * The index is passed to the manager unchanged.
     */
    public int getVideoReference(int i)
    {
        return m_mgr.getVideoReference(i);
    }

    /**
     * The index must be on the page; otherwise getCommonFieldsObj returns null and this throws
     * NullPointerException.
     */
    public String getUoiId(int i)
    {
        UoiMetaCommonFields common = getCommonFieldsObj(i);
        return common.getUoiId();
    }

    /**
     * Looks up the asset's id in the manager's video hash, which prepareVideo fills when the
     * helper is built; null means no video information.
     */
    public VideoMetadataContentInformation getVideoInformation(int i)
    {
        String id = getUoiId(i);
        VideoMetadataContentInformation vInfo = (VideoMetadataContentInformation)m_mgr.getVideoInfoHash().get(id);

        if (vInfo != null)
        {
            return vInfo;
        }

        return null;
    }

    /**
     * @param _pgForFields
     *            The m_pgForFields to set.
     */
    public void setPersonalGetterForDisplayFields(PersonalGetter _pgForFields)
    {
        m_pgForFields = _pgForFields;
    }
    
    /**
     * @param _isHistory
     *            The m_isAssetHistoryView to set.
     */
    public void setIsAssetHistoryView(boolean _isHistory)
    {
        m_isAssetHistoryView = _isHistory;
    }
    
    /**
     * @return m_isAssetHistoryView.;
     */
    public boolean isAssetHistoryView()
    {
        return m_isAssetHistoryView;
    }
    
    /**
     * Returns a boolean flag to indicate whether hitlist manager is managing search or not. 
     * 
     * @return boolean
     */
    public boolean displaysSearch(){
        return m_mgr.managesSearch();
    }
    
    public IdName[] getGroupIdName(int[] p_a_groupIds, SecuritySession session) 
    	throws TeamsException
    {
    	// Delegates to PropertyUtility, which turns group ids into id and name pairs for this
    	// session.
    	return PropertyUtility.getGroupIdName(session, p_a_groupIds);
    }
    
    
    /**
     * Copies the cached displayable fields of one group of a model into a Field array, keeping
     * their order.
     */
    public Field[] getGroupsDisplayableFields(int p_i_modelId, int p_i_groupId, SecuritySession session) 
	throws TeamsException
	{
	    Vector l_v_fields = LegacyDataCache.getDisplayableFields(p_i_modelId, p_i_groupId, session);
	    Field[] l_a_fields = new Field[l_v_fields.size()];
	    // The array is sized from the vector, so copyInto fills it exactly.
	    l_v_fields.copyInto(l_a_fields);
	    return l_a_fields;
	}
    
    
    /**
     * Reads the gist text from the asset's preview files through a new UoiEngine for each call;
     * null means no id, no preview files, or a logged engine error.
     */
    public String getGist(int i, SecuritySession session)
    {       
        // The id is read straight from the hit-list entry; an index outside the page throws here.
        String uoiID = m_uois[i].getUoiId();
        String gist = null;

        // An empty id returns null at once without calling the engine.
        if ((uoiID != null) && (!uoiID.equals("")))
        {
            try
            {
                // The engine is built from the session's security context, so the lookup runs with
                // the user's rights.
                UoiEngine engine = new UoiEngine(session.getTSecCtx());
                PreviewFiles previewFiles = engine.getPreviewFiles(uoiID);

                if (previewFiles != null)
                    gist = previewFiles.getGist();

            }
            catch (TUoiException e)
            {
                log.error ("Unable to return gist for asset: " + uoiID, e);
                gist = null;
            }
        }
        else
            return null;

        return gist;
    }
    
    /**
     * Method that retrieves additional assets data (not returned in HitListUoi) for use in
     * rendering.
     * 
     * @param uois <code>HitListUoi [ ]</code> from HitList
     * @param session <code>Session</code>
     * @return <code>UoiContentData [ ]</code> that contains asset data for rendering
     */
    public static UoiContentData[ ] retrieveContentData(HitListUoi[ ] uois, Session session)
    throws TeamsException
    {
        if(uois == null || uois.length < 0)
        {
            log.error("No assets specified to retrieveContentData.");
            throw new TeamsException("ERROR_INVALID_ASSET");
        }
        // Only assets that are present and whose status number is 0 are queried; the others get a
        // null slot in the result.
        ArrayList  assetIdList = new ArrayList(uois.length);
          
        for(int i = 0; i < uois.length; i++)
        {
            // Asset i is skipped when it is null or its status number is not 0; the same test is
            // repeated below when the results are placed.
            if(uois[i] != null
            && uois[i].getUoiMetaFieldsObj().getStatMessage().getStatNum() == 0)
            {
                    assetIdList.add(new AssetIdentifier(uois[i].getUoiId()));
            }
        }

        UoiContentData[ ] data;
        try
        {
            SecuritySession securitySession = new SecuritySession(session.getTSecCtx());
            AssetIdentifier[] assetIds = (AssetIdentifier[])assetIdList.toArray(new
                    AssetIdentifier[assetIdList.size()]);
            data = LegacyAssetMetadataServices.getInstance().
                    getUoiContentData(assetIds, securitySession);
            // PDF preview flags are set on the returned data before it is realigned, so every
            // entry returned carries its flag.
            retrievePDFPreviewStatus(assetIds, data, securitySession);
        }
        catch(BaseTeamsException bte)
        {
            LogUtils.logException(bte);
            throw new TeamsException(bte);
        }
        
        // Service results may come back in any order, so each queried asset is matched to its data
        // by id, giving an array the same length and order as uois.
        if(data != null)
        {
            // Slots stay null for skipped assets and for queried assets whose id appears in no
            // returned entry.
            UoiContentData[ ] returnArr = new UoiContentData[uois.length];
            for(int uoiIdx = 0; uoiIdx < uois.length; uoiIdx++)
            {
                HitListUoi uoi = uois[uoiIdx];
                if(uoi != null && uoi.getUoiMetaFieldsObj().getStatMessage().getStatNum() == 0)
                {
                    // A linear search per asset; for a page of n assets this is up to n times n id
                    // comparisons.
                    for(int dataIdx = 0; dataIdx < data.length; dataIdx++)
                    {
                        if(data[dataIdx].getUoiId().equals(uoi.getUoiId()))
                        {
                            returnArr[uoiIdx] = data[dataIdx];
                            break;
                        }
                    }
                }
                else
                {
                    returnArr[uoiIdx] = null;
                }
            }
            return returnArr;
        }
        else
        {
            log.error("Unable to retrieve asset content information; No data returned.");
        }

        // Reached only when the service returned no data; callers then hold a null data array.
        return null;
    }
    
    /**
     * Sets the PDF preview flag of each <code>UoiContentData</code> entry depending on whether
     * the asset has a PDF preview.
     * 
     * @param assetIds <code>AssetIdentifier[]</code> array of asset ids to check.
     * @param data <code>UoiContentData[]</code> The asset content data to update. 
     * @param session <code>SecuritySession</code> Users security session.
     * @throws BaseTeamsException
     */
    private static void retrievePDFPreviewStatus (
            AssetIdentifier[] assetIds, UoiContentData[] data, SecuritySession session)
            throws BaseTeamsException
    {
        log.trace(">>>RetrievePDFPreviewStatus");
        
        // Ids that have a PDF preview come back as a set, so each entry needs only one membership
        // test.
        Set assetIdSet = AssetRenditionHelper.hasPDFPreview(assetIds, session);
                            
        // Each entry's flag is set to true or false explicitly, overwriting whatever value it
        // carried before.
        for (int i=0; i < data.length; i++)
        {
            UoiContentData contentData = data[i];
            AssetIdentifier assetId = 
                    new AssetIdentifier (contentData.getUoiId());
            
            // The test builds a new identifier from the entry's id, so it matches when the set
            // holds an equal identifier for that id.
            if (assetIdSet.contains(assetId))
                contentData.setHasPDFPreview(true);
            else
                contentData.setHasPDFPreview(false);
 
            if (log.isDebugEnabled())
                log.debug ("Asset [" + contentData.getUoiId() + "] has PDF Preview Flag [" + contentData.getHasPDFPreview() + "].");
        }

        log.trace("<<<RetrievePDFPreviewStatus");
    }
    
    /**
     * Takes a UoiMetaCommonFields entry and returns the URL to an icon of a thumbnail representation for an asset based on
     * mime-type or returns the no preview thumbnail URL if unable to determine.
     * @param commonFields
     * @param context
     * @return
     */
    public static String buildDefaultAssetThumbnailUrl(UoiMetaCommonFields commonFields, ServletContext context)
    {
        log.trace(">>buildDefaultAssetThumbnailUrl()");
        
        // This fallback is returned when the fields or the mime type are missing, or when no
        // matching thumbnail file exists.
        String returnUrl = NO_THUMBNAIL_URL;
        if (commonFields != null && 
                commonFields.getMasterFields() != null && commonFields.getMasterFields().getMimeType() != null)
        {
            // The directory is scanned only while the map is still null; once assigned it is never
            // rebuilt, so files added later are not seen by this class.
            if (_mimeTypeThumbnailsMap == null)
            {
                Map<String, String> thumbMap;
                String thumbUrl = "/images/view/mime-type-thumbnails";
                // getRealPath can return null, for example when the web application is not
                // unpacked to a directory; an empty map is then cached so the scan is not
                // repeated.
                String dirPath = context.getRealPath(thumbUrl);
                if (dirPath == null)
                {
                    log.warn("No real path returned for URL " + thumbUrl);
                    thumbMap = new HashMap(0);
                }
                else
                {
                    File thumbDir = new File(dirPath);
                    if (!thumbDir.exists())
                    {
                        log.warn("Mime-type thumbnail directory not found: " + thumbDir.getAbsolutePath());
                        thumbMap = new HashMap(0);
                    }
                    else
                    {
                        File[] subFiles = thumbDir.listFiles();
                        if (subFiles == null)
                            thumbMap = new HashMap(0);
                        else
                        {
                            // Only regular files are added, keyed by their bare file name such as
                            // "image_png.jpg", with the public image URL as value.
                            thumbMap = new HashMap(subFiles.length);
                            boolean debug = log.isDebugEnabled();
                            for (int i=0; i < subFiles.length; i++)
                            {
                                if (subFiles[i].isFile())
                                {
                                    thumbMap.put(subFiles[i].getName(), 
                                            Common.getInstance().getImagePath() + "/view/mime-type-thumbnails/" + subFiles[i].getName());
                                    if (debug)
                                        log.debug("Added thumbnail file " + subFiles[i].getName());
                                }
                            }
                        }
                    }
                }
                // The map is assigned only after it is fully built, so other threads see either
                // null or a complete map.
                _mimeTypeThumbnailsMap = thumbMap;
            }
            // Slashes become underscores to form a file name: "image/png" becomes "image_png", and
            // "image_png.jpg" is tried before "image_png.gif".
            String mimeType = commonFields.getMasterFields().getMimeType().replace('/', '_');
            if (log.isDebugEnabled())
                log.debug("Looking for thumbnail with mime-type " + mimeType + " for asset " + commonFields.getUoiId());
            // A JPEG thumbnail wins when both a JPEG and a GIF exist for the same mime type.
            if (_mimeTypeThumbnailsMap.containsKey(mimeType + ".jpg"))
            {
                returnUrl = _mimeTypeThumbnailsMap.get(mimeType + ".jpg");
                log.debug("Found JPEG image");
            }
            else if (_mimeTypeThumbnailsMap.containsKey(mimeType + ".gif"))
            {
                returnUrl = _mimeTypeThumbnailsMap.get(mimeType + ".gif");
                log.debug("Found GIF image");
            }
        }
        else if (log.isWarnEnabled())
        {
            // The warning names the asset when the fields exist but lack master fields or a mime
            // type, and "null" when the fields are absent.
            String id = (commonFields == null) ? "null" : commonFields.getUoiId();
            log.warn("Unable to determine mime type for asset " + id);
        }
        log.trace("<<buildDefaultAssetThumbnailUrl()");
        return returnUrl;
    }
}
