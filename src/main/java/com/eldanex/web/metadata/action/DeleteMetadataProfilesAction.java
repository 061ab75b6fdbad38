/*
 * Deletes the metadata profile assets selected on the manage page, refusing if any folder still
 * references one of them. execute checks permission, wraps each metadataProfileId parameter as an
 * AssetIdentifier and retrieves the assets. For every asset found, it gathers the folders that use
 * it as a default or ordinary property template. The first profile with any such folder ends the
 * request with a message naming those folders, and nothing is changed. Otherwise the ids of the
 * found assets are locked, deleted and purged inside one UserTransaction. The transaction commits
 * only when the purge reports success and rolls back in every other case. Each return sets errMsgs
 * or infoMsgs on the request.
 */
package com.eldanex.web.metadata.action;

import com.eldanex.asset.Asset;
import com.eldanex.asset.AssetIdentifier;
import com.eldanex.asset.BulkAssetResult;
import com.eldanex.asset.services.AssetDataLoadRequest;
import com.eldanex.asset.services.AssetServices;
import com.eldanex.asset.services.RetrieveAssetsCriteria;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.services.TransactionServices;
import com.eldanex.container.Container;
import com.eldanex.container.services.ContainerServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.metadata.MessageCatalog;
import com.eldanex.web.metadata.MetadataConstants;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;
import com.privoza.servlet.common.Common;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.transaction.UserTransaction;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DeleteMetadataProfilesAction extends BaseAbstractAction
{
	private final static Log log = LogFactory.getLog(DeleteMetadataProfilesAction.class);

	public ActionForward execute(
			SecuritySession securitySession, 
			ActionMapping mapping, 
			ActionForm form, 
			HttpServletRequest request, 
			HttpServletResponse response) throws Exception
	{
		log.trace(">>DeleteMetadataProfilesAction");
		
		// Starts as the success forward. Failure paths either build a new forward from the failure
		// mapping or call resetForward on this one.
		ParameterActionForward forward = new ParameterActionForward(mapping.findForward("success"));

		// If requester is not an administrator and doesn't have FOLDER_TYPES:MANAGE permission,
   	    // deny access.

		if (!securitySession.isSystemAdministrator() && Common.isTokenRestricted(securitySession, "FOLDER_TYPES:MANAGE"))
		{
			// The denial path returns the forward from the success mapping, carrying only the
			// errMsgs text.
			mapping.findForward("failure");
			request.setAttribute("errMsgs", "You do not have permission to perform this action.");
			return forward;
		}
		
		// Read the Profile Template Ids from the request parameters.
		
        String[] profilesToDelete = request.getParameterValues(MetadataConstants.REQUEST_PARAM_METADATA_PROFILE_ID);
        
        // No metadataProfileId parameter is sent when no profile was selected.
        if (profilesToDelete == null)
        {
            // getParameterValues returns null when the parameter is absent from the request
            // entirely.
            forward = new ParameterActionForward(mapping.findForward("failure"));
            request.setAttribute("errMsgs", "Please select a profile to delete.");
            return forward;
        }
        
        // Ids keep their request order, so index idx in the later loop refers to the same position
        // here and in the retrieved array.
        AssetIdentifier[] profileTemplateIds = new AssetIdentifier[profilesToDelete.length];
        for (int i=0; i<profilesToDelete.length; i++)
        {
            profileTemplateIds[i] = new AssetIdentifier(profilesToDelete[i]);
        }

        
        // Retrieve the Asset objects for the requested Profile Templates.
        
        AssetDataLoadRequest assetDataLoadRequest = new AssetDataLoadRequest();
        
        // The same empty AssetDataLoadRequest is reused for both folder lookups below.
        RetrieveAssetsCriteria retrieveAssetsCriteria = new RetrieveAssetsCriteria();
        retrieveAssetsCriteria.setCriteriaMode(0);
        retrieveAssetsCriteria.setAssetIds(profileTemplateIds);
        
        Asset[] profileTemplates = null;
        
        try
        {
            // A retrieval exception fails the request before any folder check. The message form
            // follows the number of ids requested.
            profileTemplates = AssetServices.getInstance().retrieveAssets(retrieveAssetsCriteria, assetDataLoadRequest, securitySession);
        }
        catch (BaseTeamsException e)
        {
            log.error("Exception occurred attempting to retrieve the objects for the requested Property Template ids");
            forward = new ParameterActionForward(mapping.findForward("failure"));
            setErrorMessageUnableToDelete(profileTemplateIds, request);
            return forward;
        }
        
        // Iterate through the retrieved Profile Template objects to ensure no folder uses them
        // either as default property template or as property template.
        // The checking is done before attempting the delete so that useful feedback
        // can be given to the user.
        
        List<AssetIdentifier> retrievedTemplateIdList = new ArrayList<AssetIdentifier>();
        
        // An early return inside this loop means profiles after the first conflicting one are
        // never checked.
        for (int idx=0; idx < profileTemplates.length; idx++)
        {
            Asset profileTemplate = profileTemplates[idx];
            // A missing profile is logged and left out of the delete list instead of failing the
            // whole request.
            if (profileTemplate == null)
            {
                log.warn("Unable to retrieve Property Template with id " + profileTemplateIds[idx]);
            }
            else
            {
                // Check for folder conflicts.
                retrievedTemplateIdList.add(profileTemplate.getAssetId());
                
                // Collect the folders that reference this template.
                
                Map<AssetIdentifier, Container> conflictMap = new HashMap<AssetIdentifier, Container>();
                // First lookup: folders that use this template as their default property template.
                List<Container> containerList = ContainerServices.getInstance().
                        retrieveContainersByDefaultPropertyTemplateId(profileTemplate.getAssetId(), assetDataLoadRequest, securitySession);
                // A null list from either lookup counts as no folders.
                if (containerList != null)
                {
                    for (Container container : containerList)
                    {
                    	// The map is keyed by folder asset id, so a folder that both lookups
                    	// return with an equal id replaces its earlier entry instead of being
                    	// counted twice.
                    	conflictMap.put(container.getAssetId(), container);
                    }
                }
                
                // Second lookup: further folders tied to the same template id, merged into the
                // same map.
                containerList = ContainerServices.getInstance().
                                        retrieveContainersByPropertyTemplateExceptId(profileTemplate.getAssetId(), assetDataLoadRequest, securitySession);
                if (containerList != null)
                {
                    for (Container container : containerList)
                    {
                    	conflictMap.put(container.getAssetId(), container);
                    }
                }
                
                // Any referencing folder fails the whole request, and nothing has been locked or
                // deleted at this point.
                if (conflictMap.size() > 0)
                {
                	// There's a conflict.
                	// The error message is built from the profile template about to be deleted and the folders
                	// still referencing it.
                	
                	// The folder list may be long.  In this case, only report the first 10 folders
                    // (folder name + folder uoi id) and the number remaining.
                	
                	forward = new ParameterActionForward(mapping.findForward("failure"));
                
                	// 50 is only the starting capacity, and the buffer grows as entries are
                	// appended.
                	StringBuffer list = new StringBuffer(50);
                	Set<Entry<AssetIdentifier, Container>> conflictSet = conflictMap.entrySet();
                	Iterator<Entry<AssetIdentifier, Container>> iterator = conflictSet.iterator();
                	int i;
                	// i ends as the number of folders listed, stopping at 10. For example, 13
                	// folders stop the loop at i = 10, and the next check appends "... 3
                	// additional folders ...". With 4 folders, i reaches 4, which equals the map
                	// size, so no trailer is added. Which folders appear depends on HashMap
                	// iteration order.
                	for (i = 0; iterator.hasNext() && (i < 10); i++)
                	{
                		Entry<AssetIdentifier, Container> conflictEntry = iterator.next();
                		Container container = conflictEntry.getValue();
                		// Each entry begins with a newline, so the folders appear on separate
                		// lines after the colon that ends the pattern.
                		list.append("\n " + container.getName() + " : " + container.getAssetId().asString());
                	}
                	if (i < conflictMap.size())
                	{
                        list.append("\n... " + (conflictMap.size() - i) + " additional folders ...");
                	}
                        
    				// Placeholder {0} receives the profile name and {1} the assembled folder list.
    				String errMsg = MessageFormat.format(MessageCatalog.METADATA_PROFILES_UNABLE_TO_DELETE_PROFILE_IN_USE, profileTemplate.getName(), list.toString());
    			    request.setAttribute("errMsgs", errMsg);
                	
    			    return forward;
                }
            }
        }
        
        // Reached when every retrieved entry was null, so there is nothing to delete.
        if (retrievedTemplateIdList.size() == 0)
        {
            log.error("Unable to retrieve any of the requested Property Template objects");
            forward = new ParameterActionForward(mapping.findForward("failure"));
            setErrorMessageUnableToDelete(profileTemplateIds, request);
            return forward;
        }

        // Start a transaction around the delete operation.
        
        UserTransaction userTransaction = null;
        
        try
        {
            // Failing to obtain the transaction reports the same generic delete failure as the
            // other error paths.
            userTransaction = TransactionServices.getTransaction();
        }
        catch (BaseTeamsException e)
        {
            log.error("Error while getting transaction", e);
            forward.resetForward(mapping.findForward("failure"));
            setErrorMessageUnableToDelete(profileTemplateIds, request);
            return forward;
        }
        
        try
        {
            // Start the transaction and place a lock on the assets so that other
            // clients can't modify them during the transaction.
            
        	userTransaction.begin();
            
            // Copied to an array because lockAssets takes an array, while deleteAssets and
            // purgeAssets take the list.
            AssetIdentifier[] retrievedTemplateIdArray = new AssetIdentifier[retrievedTemplateIdList.size()];
            retrievedTemplateIdArray = retrievedTemplateIdList.toArray(retrievedTemplateIdArray);
            
            AssetServices.getInstance().lockAssets(retrievedTemplateIdArray, securitySession);
            
	        // Delete the Property Template objects.
	        
            AssetServices.getInstance().deleteAssets(retrievedTemplateIdList, securitySession);
            
	        // Purge the deleted objects.
	        
            BulkAssetResult result = AssetServices.getInstance().purgeAssets(retrievedTemplateIdList, securitySession);
            
            // Delete and purge run in the same transaction, so rolling back here also undoes the
            // deletes.
            if (result.isSuccessful() == false)
            {
                // One or more error occurred, so return error response.
                
                log.error("Unable to delete and purge all the requested Profile Templates");
                
                // Undo all changes made during the transaction.
                
                try
                {
                    // A rollback failure is only logged, and the failure forward with its message
                    // is still returned.
                    userTransaction.rollback();
                    log.error(">>>> Transaction Rollback");
                }
                catch (Exception e1)
                {
                    log.error("Error while rolling back transaction", e1);
                }
                
                forward.resetForward(mapping.findForward("failure"));
                setErrorMessageUnableToDelete(profileTemplateIds, request);
            }
            else
            {
                // All the requested objects were successfully deleted and
                // purged, so commit.
                
                userTransaction.commit();                
                
                // Place the deletion message in a request attribute.
                
                if (profileTemplateIds.length > 1)
                {
                    // Plurality follows the requested count. For example, if 2 ids were requested
                    // and one could not be retrieved, the plural message still appears.
                    request.setAttribute("infoMsgs", MessageCatalog.METADATA_PROFILES_SUCCESSFUL_DELETION);
                }
                else
                {
                    request.setAttribute("infoMsgs", MessageCatalog.METADATA_PROFILE_SUCCESSFUL_DELETION);
                }
            }
        }
        catch (Throwable e)
        {
            // Catches any failure from begin, lock, delete, purge or commit and then attempts a
            // rollback.
            log.error("Error while running transaction", e);

            // Aborts the current transaction.
            
            try
            {
                userTransaction.rollback();
                log.error(">>>> Transaction Rollback");
            }
            catch (Exception e1)
            {
                log.error("Error while rolling back transaction", e1);
            }
            
            forward.resetForward(mapping.findForward("failure"));
            setErrorMessageUnableToDelete(profileTemplateIds, request);
        }
        
        log.trace("<<DeleteMetadataProfilesAction");
        // Single exit for the transaction outcomes. The forward is the success one only when the
        // commit went through.
        return forward;
    }
	
    /**
     * Sets errMsgs to the plural text when more than one id was requested and to the singular text
     * otherwise.
     */
    private void setErrorMessageUnableToDelete(AssetIdentifier[] profileTemplateIds, HttpServletRequest request)
    {
        if (profileTemplateIds.length > 1)
        {
            request.setAttribute("errMsgs", MessageCatalog.METADATA_PROFILES_UNABLE_TO_DELETE);
        }
        else
        {
            request.setAttribute("errMsgs", MessageCatalog.METADATA_PROFILE_UNABLE_TO_DELETE);
        }
    }

}
