/*
 * Opens the metadata edit window for one asset and prepares everything its tabs read. validate
 * checks the edit permission, either through the browse results in the session plus an assetIndex
 * parameter, or through the access descriptor an earlier open stored in the session. It returns
 * null on success, or a map with errMsg and msgArgs. performExecute reads that outcome from the
 * validationResults request attribute and resolves and checks the uoi_id. It then locks the asset
 * only when no UserSelections exist yet, fetches its metadata, builds or refreshes the
 * UserSelections, applies preferences and publishes them to the request and session. The HTTP
 * session attributes USER_SELECTIONS, lastUoiId, categoryData and ATTR_PERMS_FOR_ASSET_IN_EDIT
 * carry state from one open to the next.
 */
package com.privoza.servlet.edit;

import com.eldanex.common.MetadataFieldConstants;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.exception.NonRecoverableException;
import com.eldanex.common.exception.RecoverableException;
import com.eldanex.common.utils.LogUtils;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.metadata.MetadataField;
import com.eldanex.metadata.services.MetadataServices;
import com.eldanex.security.AccessControlDescriptor;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.UserGroup;
import com.eldanex.security.services.UserGroupServices;
import com.eldanex.web.metadata.helper.MetadataProfileHelper;
import com.eldanex.web.security.WebAccessController;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.DoRedirectException;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.servlet.common.TeamsValidatingAction;
import com.privoza.servlet.personal.CategoriesInfoBean;
import com.privoza.servlet.personal.FieldsInfoBean;
import com.privoza.servlet.personal.PersonalGetter;
import com.privoza.servlet.personal.Section;
import com.privoza.servlet.property.NodeInfo;
import com.privoza.servlet.property.TablePosition;
import com.privoza.servlet.property.UserSelections;
import com.privoza.servlet.view.ViewHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.TeamsException;
import ttsg_teams.common.engine.ConnectionMgr;
import ttsg_teams.common.engine.ConnectionObj;
import ttsg_teams.common.xdr.IdName;
import ttsg_teams.common.xdr.StatMsg;
import ttsg_teams.uoi.engine.CategoryData;
import ttsg_teams.uoi.engine.TUoiException;
import ttsg_teams.uoi.engine.UoiEngine;
import ttsg_teams.uoi.engine.UoiMetadata;

public class OpenEditWindowAction extends EditAction implements TeamsValidatingAction
{
    private static final Log log = LogFactory.getLog(OpenEditWindowAction.class);

    /**
     * Returns null when the edit is allowed or was already checked, otherwise a map whose errMsg
     * holds a {0} template and whose msgArgs holds the values for it.
     */
    public HashMap validate(HttpServletRequest req, Session session)
    {
        HashMap validationInfo = null;
        ArrayList msgArgs = null;
        boolean setupValidationErrInfo = false;

        // If multiValidatedAssets is set, then this is an instance of a single edit within a
        // sequential edit, and it has already been validated.
        if (req.getAttribute("multiValidatedAssets") != null)
        {
            return null;
        }

        HttpSession httpSession = req.getSession();
        // The permission name to test comes from the actionPermission request attribute.
        String assetPerm = (String) req.getAttribute("actionPermission");

        // try to use browse results to validate permissions
        ViewHelper helper = (ViewHelper) httpSession.getAttribute("ViewHelper");
        String assetIndex = req.getParameter("assetIndex");
        if (helper != null && assetIndex != null)
        {
            // for single edit - see if the user has the right asset-level security
            if (!WebAccessController.hasAccess(assetPerm, helper, assetIndex))
            {
                setupValidationErrInfo = true;
            }

            // pass along info so that we can make sure we're editing the same thing
            try
            {
                // A non-numeric assetIndex is only logged, so multiValidatedAssets stays unset and
                // performExecute then skips its uoi_id match check. Any access failure found above
                // still stands.
                int pos = Integer.parseInt(assetIndex);
                String uoiId = helper.getCommonFieldsObj(pos).getUoiId();
                req.setAttribute("multiValidatedAssets", uoiId);
            }
            catch (NumberFormatException ne)
            {
                log.warn("Received invalid index for asset: " + assetIndex);
            }
        }
        else
        {
            // Without browse results, the descriptor stored by performExecute for the asset last
            // opened is used. When no descriptor is stored, nothing fails and null is returned.
            AccessControlDescriptor assetPerms =
                (AccessControlDescriptor) httpSession
                    .getAttribute("ATTR_PERMS_FOR_ASSET_IN_EDIT");
            if (assetPerms != null && !(assetPerms.hasPermission(assetPerm)))
            {
                setupValidationErrInfo = true;
            }
        }

        if (setupValidationErrInfo)
        {
            validationInfo = new HashMap();
            validationInfo.put(
                "errMsg",
                "You are not permitted to perform {0} on the selected asset.");
            // The single argument fills {0}, producing "You are not permitted to perform edit
            // metadata on the selected asset."
            msgArgs = new ArrayList(1);
            msgArgs.add(0, MessageCatalog.METAEDIT_ACTION);
            validationInfo.put("msgArgs", msgArgs);
        }

        return validationInfo;
    }

    protected void performExecute(
        TeamsServlet servlet,
        HttpServletRequest req,
        HttpServletResponse res,
        Session session)
        throws IOException, ServletException, NonRecoverableException, DoRedirectException
    {
        HttpSession httpSession = req.getSession();
        SecuritySession secSession = session.getSecuritySession();

        // A forwarding action can set useAttrUoiId to "Y" so that the id is taken from the uoi_id
        // request attribute instead of the request parameter.
        String useAttrUoiId = (String) req.getAttribute("useAttrUoiId");
        String uoiId = null;
        if (useAttrUoiId != null && useAttrUoiId.equals("Y"))
        {
            uoiId = (String) req.getAttribute("uoi_id");
        }
        else
        {
            uoiId = req.getParameter("uoi_id");
        }
        //Clean the input uoiID to prevent cross site scripting attack.
        XssCleaner cleaner=TeamsServlet.getXssCleanerInstance();
        uoiId= cleaner.clean(uoiId);
        // The empty check runs on the cleaned value, so it tests what cleaning leaves behind.
        if (uoiId == null || uoiId.equals(""))
        {
            throw new RecoverableException(MessageCatalog.INVALID_UOI_ID);
        }

        // find out if we're editing one or many assets from the index page
        String seqEditFlag = (String) httpSession.getAttribute("SE_IN");
        // Only the exact value "Y" selects sequential mode, and a missing attribute means single
        // edit.
        boolean inSeqEdit =
            (seqEditFlag == null || !seqEditFlag.equals("Y")) ? false : true;
        log.debug((inSeqEdit ? "in sequential edit mode" : "in single edit mode"));

        HashMap validationInfo = (HashMap) req.getAttribute("validationResults");
        if (validationInfo != null)
        {
            log.warn("User does not have permission to edit metadata on this asset.");
            req.setAttribute("msgArgs", validationInfo.get("msgArgs"));
            // In sequential mode a permission failure does not stop the open. Only msgArgs is
            // passed to the request and the edit continues.
            if (!inSeqEdit)
            {
                throw new RecoverableException((String) validationInfo.get("errMsg"));                
            }
        }
        if (!inSeqEdit)
        {
            Object validatedAttr = req.getAttribute("multiValidatedAssets");
            // A non-String attribute is treated like an absent one, and the match check is then
            // skipped.
            String validatedUoiId =
                (validatedAttr instanceof String) ? (String) validatedAttr : null;
            String assetIndex = req.getParameter("assetIndex");
            if (validatedUoiId != null)
            {
                // Ensure that the uoi_id being edited is the one that was validated.
                if (!uoiId.equals(validatedUoiId))
                {
                    log.warn(
                        "!! the uoiId validated at position "
                            + assetIndex
                            + "["
                            + validatedUoiId
                            + "] does not match the uoiId requested ["
                            + uoiId
                            + "]");
                    throw new RecoverableException(MessageCatalog.MISMATCH_UOI_ID);
                }
            }
        }

        UserSelections us = (UserSelections) httpSession.getAttribute("USER_SELECTIONS");

        // lock the asset if we don't have any user selections yet.
        // Otherwise, we just pick up data from the index page
        boolean needLock = (us == null);
        UoiMetadata[] metadata = getUoiMetadata(servlet, session, req, uoiId, needLock);

        // The descriptor is stored only when exactly one record came back, and a null descriptor
        // leaves any earlier stored value in place.
        if (metadata.length == 1)
        {
            // get access control descriptor for this particular asset, save it in the session
            // so it can be used for this instance of editing.
            AccessControlDescriptor accCtrl =
                metadata[0].getCommonFields().getAccessControlDescriptor();
            if (accCtrl != null)
            {
                httpSession.setAttribute("ATTR_PERMS_FOR_ASSET_IN_EDIT", accCtrl);
            }
        }

        // metadata[0] is non-null here, because getUoiMetadata throws instead of returning an
        // empty array or a null first entry.
        int modelId = getModel(metadata[0]);
        if (log.isDebugEnabled())
        {
            log.debug("metadata model=" + modelId);
        }

        //
        // Set prompts and titles
        //
        setAssetInfoPrompts(req, session);

        //
        // Apply a model change requested with the "Model" parameter
        //
        String newModel = req.getParameter("Model");
        if (newModel != null)
        {
            // A non-numeric Model parameter makes parseInt throw NumberFormatException, which is
            // not caught in this method. The new id goes into the metadata and any existing
            // selections, and it also feeds the new UserSelections built below.
            modelId = Integer.parseInt(newModel);
            metadata[0].getCommonFields().setModelId(modelId);
            if (us != null)
            {
                us.setModelId(modelId);
            }
        }

        // the lastUoiId is used to determine whether the metadata currently
        // retrieved is for the last asset to be associated with this
        // userSelection, because this might require more processing before it
        // can be passed to the JSPs. In the sequential edit case, any data that
        // was already set on the page will be in 'categoryData' in the session.
        // If the current asset is the same as the last asset, we use that data,
        // otherwise we just process as normal.
        String lastUoiId = (String) httpSession.getAttribute("lastUoiId");
        // Reuse needs both existing selections and the same asset as the last open. A null
        // categoryData then leaves the selections untouched.
        if (us != null && uoiId.equals(lastUoiId))
        {
            CategoryData[] cdata =
                (CategoryData[]) httpSession
                    .getAttribute("categoryData");
            if (cdata != null)
            {
                // The temporary record pairs the asset's fetched common fields with the category
                // data kept in the session, so the scalar and table values come from what was
                // already entered on the page.
                UoiMetadata tmpData =
                    new UoiMetadata(metadata[0].getCommonFields(), cdata, null, null, null);
                IdName[] values = getScalarFieldValues(tmpData, secSession, false);
                TablePosition[] tablePos = getTabularFieldValues(tmpData, secSession, false);

                us.setBasicScalar(values);
                us.setBasicTable(tablePos);
            }
        }
        else
        {
            IdName[] values = getScalarFieldValues(metadata[0], secSession);
            TablePosition[] tablePos = getTabularFieldValues(metadata[0], secSession);
            NodeInfo[] ni = getNodeData(metadata[0], session);

            // A new UserSelections replaces any existing one, so moving to a different asset
            // starts from that asset's stored values.
            us = new UserSelections();
            us.setModelId(modelId);
            us.setBasicScalar(values);
            us.setBasicTable(tablePos);
            us.setAdvancedMetadata(ni);
            //for import asset template-starts
            try
            {
                String usergroupName = "";
                String[] usergs = metadata[0].getUserGroups();
	            Map<String,String> usergroupMap = new HashMap<String,String>();
	            
	            if(usergs != null)
	            {
	            	UserGroup[] parentageArray;
	            	for (int j = 0; j < usergs.length; j++)
					{
	            		usergroupName = "";
	            		if(usergs[j] != null)
	            		{
	            			// Each value is the group's parentage names joined with the HTML
	            			// entity for ">", so the parentage [A, B, C] becomes "A&gt;B&gt;C".
	            			parentageArray = UserGroupServices.getInstance().retrieveUserGroupParentage(new TeamsNumberIdentifier(Long.parseLong(usergs[j])),session.getSecuritySession());
		    			int length = parentageArray.length;
						for(int i=0; i<length; i++)
						{
							usergroupName+= parentageArray[i].getName();
							if(i!=(length-1))
								usergroupName+="&gt;";
						}
	            		}
	            		
	            		// A null id leaves the name empty and adds no entry. For a repeated id
	            		// only its first entry is kept.
	            		if(usergroupName!=null&&!"".equals(usergroupName))
                        {
                            if(!usergroupMap.containsKey(usergs[j]))
                            {
                            	usergroupMap.put(usergs[j],usergroupName);
                            }   
                        }
					}
	            }
	            // The map is stored even when it is empty, replacing the one from any earlier
	            // open.
	            req.getSession().setAttribute("importTemplateSelectedUserGroups",usergroupMap);
            }
            catch(BaseTeamsException e)
            {
            	log.error("Error while creating user group Map");
            }
            //for import asset template-ends
            
        }

        ////////////////////////////////////////////////////////
        // READ IN PREFERENCE FOR PREFERRED MODEL/META TABLE SIZE
        ///////////////////////////////////////////////////////

        int preferredModelId = 1;
        int mts = 3;

        //defaults, will be replaced a bit later once preferred fields, tables...
        //are fetched from preferences
        int[] sFields = null;
        int[] sMetaTables = null;
        int[] sGroups = null;

        try
        {
            PersonalGetter pgCore =session.getPersonalGetter("core");
            if(pgCore == null)
            {
                log.warn("OpenEditWindow:: Cannot find preference object for core section");
            } 
            else if(pgCore.getResource("preferred model") != null)
            {
                // A missing core section or preferred model resource leaves preferredModelId at 1.
                preferredModelId = Integer.parseInt( pgCore.getResource("preferred model") );
            }    
            
    		PersonalGetter pg = session.getPersonalGetter("property_edit");
    		if(pg == null)
    		{
                log.warn("OpenEditWindow:: Cannot find preference object for property_edit section");
    		}	    
    		else
    		{
    		    // If we are using a metadata profile then we default the selection
    		    // table to have all values selected so that they are shown by 
    		    // default for property editing
    			if(!MetadataProfileHelper.isMetadataProfile(req.getSession()))
    			{
    			    sGroups = pg.getGroups(modelId, secSession);
    			    sFields = pg.getFields(modelId, secSession);
    			    sMetaTables = pg.getMetaTables(modelId);
    			}
    			else
    			{
    			    sGroups = CategoriesInfoBean.getAllCategoriesAsInts(Section.getSection("property_edit"), modelId, secSession);
    			    sFields = FieldsInfoBean.getAllFieldsAsInts(Section.getSection("property_edit"), modelId, secSession);
    			    sMetaTables = FieldsInfoBean.getAllMetaTablesAsInts(Section.getSection("property_edit"), modelId, secSession);    			    
    			}
        		if(pg.getResource("meta_table_size")!=null)
        		{
        		    mts = Integer.parseInt(pg.getResource("meta_table_size"));
        		}
    		}
            
            log.debug("OpenEditWindowAction:: OpenEditWindowAction:: preferredModelId=" + preferredModelId);
        }
        catch(TeamsException exp)
        {
            // A TeamsException from the preference lookups turns into a RecoverableException
            // carrying its message.
            throw new RecoverableException(exp.getMessage() );
        }
        catch( NumberFormatException nfe)
        {
            log.warn("OpenEditWindow:: Invalid table size value from preference.");
        }

        us.setPreferredModelId(preferredModelId);
        us.setMetaTableSize(mts);

        // A null array leaves whatever selection the UserSelections already holds.
        if (sGroups != null)
        {
            us.setSelectedGroups(sGroups);
        }
        if (sMetaTables != null)
        {
            us.setSelectedMetaTables(sMetaTables);
        }
        if (sFields != null)
        {
            us.setSelectedFields(sFields);
        }

        req.setAttribute("USER_SELECTIONS", us);
        req.setAttribute("commonFields", metadata[0].getCommonFields());
        req.setAttribute("dateFmt", PropertyEditServlet.DATE_FORMAT);
        req.setAttribute("contentType", metadata[0].getCommonFields().getContentType());
        req.setAttribute("nullValue", new Boolean(true));
        req.setAttribute("sectionName", "property_edit");

        // Storing the selections and lastUoiId in the session is what lets the next open of the
        // same asset take the reuse path and skip the lock.
        httpSession.setAttribute("USER_SELECTIONS", us);
        httpSession.setAttribute("lastUoiId", uoiId);

        req.setAttribute("singleEdit", new Boolean(true));

    }

    /**
     * Looks up the display prompts of the asset name and content type fields and sets them as
     * request attributes. It reads fields[0] as the name and fields[1] as the content type,
     * following the order of commonFieldIds. A lookup failure is logged and turned into a
     * RecoverableException.
     */
    protected void setAssetInfoPrompts(HttpServletRequest req, Session session)
    {
        log.trace("::setAssetInfoPrompts()");
        SecuritySession secSession = new SecuritySession(session.getTSecCtx());
        TeamsIdentifier[] commonFieldIds =
            new TeamsIdentifier[] {
                MetadataFieldConstants.METADATA_FIELD_ID__ASSET_NAME,
                MetadataFieldConstants.METADATA_FIELD_ID__CONTENT_TYPE };

        try
        {
            MetadataField[] fields =
                MetadataServices.getInstance().retrieveFieldsByIds(commonFieldIds, secSession);

            req.setAttribute("ASSET_NAME_PROMPT", fields[0].getPrompt());
            req.setAttribute("CONTENT_TYPE_PROMPT", fields[1].getPrompt());
        }
        catch (BaseTeamsException e)
        {
            LogUtils.logException(e);
            throw new RecoverableException("Unable to retrieve common metadata.");
        }
    }

    /**
     * Locks the asset first when needLock is set, then fetches its metadata from the UOI engine. A
     * lock with a non-zero status throws CANNOT_LOCK_ASSET. A successful lock registers an
     * UnlockAsset cleanup job on the session before the fetch, so the job is in place even if the
     * fetch then fails. A TUoiException becomes a RecoverableException with its message.
     */
    protected UoiMetadata[] getUoiMetadata(
        TeamsServlet servlet,
        Session session,
        HttpServletRequest req,
        String uoiId,
        boolean needLock)
    {
        UoiMetadata[] metadata = null;
        ConnectionObj conObj = null;

        try
        {
            ConnectionMgr connMgr_ = servlet.connMgr_;        	
            conObj = ConnectionMgr.getConnection("ttsg_teams.uoi.engine.UoiEngine", session.getTSecCtx());

            UoiEngine engine = (UoiEngine) conObj.getEngine();

            if (needLock)
            {
                StatMsg stat = engine.lockUoiMetadata(uoiId);
                if (stat.getStatNum() != 0)
                {
                    throw new RecoverableException(MessageCatalog.CANNOT_LOCK_ASSET);
                }
                session.addCleanupJob(new UnlockAsset(uoiId));
            }
            // get metadata
            metadata = engine.getUoiMetadata(new String[] { uoiId });
            if (metadata == null || metadata.length == 0 || metadata[0] == null)
            {
                throw new RecoverableException(MessageCatalog.CANNOT_FIND_METADATA);
            }
        }
        catch (TUoiException exp)
        {
            throw new RecoverableException(exp.getMessage());
        }
        finally
        {
            // The connection is released in finally, so it goes back on every path, including the
            // thrown RecoverableExceptions.
            if (conObj != null)
            {
                servlet.connMgr_.releaseConnection(conObj, session.getSessionId());
            }
        }

        return metadata;
    }

    public String getActiveTabLabel()
    {
        return MessageCatalog.TAB_EDIT_PROP;
    }

    public String getTabJSPName()
    {
        return Common.getInstance().getJspPath() + Common.EDIT_JSP + "/tabProperties.jsp";
    }

    /**
     * Picks the uoi_id by the same attribute-or-parameter rule as performExecute but returns it
     * without XSS cleaning.
     */
    public String getUoiId(HttpServletRequest req)
    {
        String useAttrUoiId = (String) req.getAttribute("useAttrUoiId");
        String uoiId = null;
        if (useAttrUoiId != null && useAttrUoiId.equals("Y"))
        {
            uoiId = (String) req.getAttribute("uoi_id");
        }
        else
        {
            uoiId = req.getParameter("uoi_id");
        }
        return uoiId;
    }
}
