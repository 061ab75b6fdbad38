package com.eldanex.web.metadata.action;

import com.eldanex.asset.Asset;
import com.eldanex.asset.AssetIdentifier;
import com.eldanex.asset.BulkAssetResult;
import com.eldanex.asset.services.AssetDataLoadRequest;
import com.eldanex.asset.services.AssetServices;
import com.eldanex.asset.services.RetrieveAssetsCriteria;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.container.Container;
import com.eldanex.container.services.ContainerServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;
import com.privoza.servlet.common.Common;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.transaction.UserTransaction;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DeleteMetadataProfilesAction extends BaseAbstractAction {

  private static final Log log = LogFactory.getLog(DeleteMetadataProfilesAction.class);

  @Override
  public ActionForward execute(SecuritySession securitySession, ActionMapping mapping, ActionForm form,
      HttpServletRequest request, HttpServletResponse response) throws Exception {
    log.trace(">>DeleteMetadataProfilesAction");

    ParameterActionForward forward = new ParameterActionForward(mapping.findForward("success"));

    // Make sure the user has the appropriate permissions to run this action
    if (!securitySession.isSystemAdministrator()) {
      // not a system administrator, check for token restricted permissions
      if ((Common.isTokenRestricted(securitySession, "FOLDER_TYPES:MANAGE"))) {
        forward = new ParameterActionForward(mapping.findForward("failure"));
        request.setAttribute("errMsgs", "You do not have permission to perform this action.");
        return (forward);
      }
    }

    // Convert the list of String IDs to a list of AssetIds
    String[] profilesToDelete = request.getParameterValues("metadataProfileId");
    AssetIdentifier[] profileTemplateIds = new AssetIdentifier[profilesToDelete.length];
    for (int i = 0; i < profilesToDelete.length; i++) {
      profileTemplateIds[i] = new AssetIdentifier(profilesToDelete[i]);
    }

    // Lookup the objects for these Ids
    AssetDataLoadRequest assetDataLoadRequest = new AssetDataLoadRequest();
    RetrieveAssetsCriteria retrieveAssetsCriteria = new RetrieveAssetsCriteria();
    retrieveAssetsCriteria.setCriteriaMode(0);
    retrieveAssetsCriteria.setAssetIds(profileTemplateIds);
    Asset[] objectsRetrieved = null;
    try {
      objectsRetrieved = AssetServices.getInstance().retrieveAssets(retrieveAssetsCriteria, assetDataLoadRequest,
          securitySession);
    } catch (BaseTeamsException e) {
      log.error("Exception occurred attempting to retrieve the objects for the requested Property Template ids");
      forward = new ParameterActionForward(mapping.findForward("failure"));
      setErrorMessageUnableToDelete(profileTemplateIds, request);
      return forward;
    }

    // Check that the objects retrieved are valid, and check that they aren't
    // associated to any Folders
    List<AssetIdentifier> retrievedTemplateIdList = new ArrayList<AssetIdentifier>();
    for (int idx = 0; idx < objectsRetrieved.length; idx++) {
      Asset profileTemplate = objectsRetrieved[idx];
      if (profileTemplate == null) {
        log.warn("Unable to retrieve Property Template with id " + profileTemplateIds[idx]);
        continue;
      }

      // save off the asset id for later.
      retrievedTemplateIdList.add(profileTemplate.getAssetId());

      // Check if this property template is associated to any Folders
      Map<AssetIdentifier, Container> conflictMap = new HashMap<AssetIdentifier, Container>();
      List<Container> containerList = ContainerServices.getInstance().retrieveContainersByDefaultPropertyTemplateId(
          profileTemplate.getAssetId(), assetDataLoadRequest, securitySession);
      if (containerList != null) {
        for (Container container : containerList) {
          conflictMap.put(container.getAssetId(), container);
        }
      }
      containerList = ContainerServices.getInstance().retrieveContainersByPropertyTemplateExceptId(
          profileTemplate.getAssetId(), assetDataLoadRequest, securitySession);
      if (containerList != null) {
        for (Container container : containerList) {
          conflictMap.put(container.getAssetId(), container);
        }
      }

      // If the profile template is associated to any Folders, then just return
      // an error
      if (conflictMap.size() > 0) {
        forward = new ParameterActionForward(mapping.findForward("failure"));

        StringBuffer list = new StringBuffer(50);
        Set<Map.Entry<AssetIdentifier, Container>> conflictSet = conflictMap.entrySet();
        Iterator<Map.Entry<AssetIdentifier, Container>> iterator = conflictSet.iterator();
        int i;
        for (i = 0; iterator.hasNext() && i < 10; i++) {
          Map.Entry<AssetIdentifier, Container> conflictEntry = iterator.next();
          Container container = conflictEntry.getValue();
          list.append("\n " + container.getName() + " : " + container.getAssetId().asString());
        }

        if (i < conflictMap.size()) {
          list.append("\n... " + (conflictMap.size() - i) + " additional folders ...");
        }

        String errMsg = MessageFormat.format(
            "The property template \"{0}\" is associated with one or more folders and cannot be deleted:{1}",
            profileTemplate.getName(), list.toString());
        request.setAttribute("errMsgs", errMsg);
        return forward;
      }
    }

    if (retrievedTemplateIdList.size() == 0) {
      log.error("Unable to retrieve any of the requested Property Template objects");
      forward = new ParameterActionForward(mapping.findForward("failure"));
      setErrorMessageUnableToDelete(profileTemplateIds, request);
      return forward;
    }

    /*
     * Lock, delete and purge the objects in one transaction
     */

    UserTransaction userTransaction = null;
    try{
      Context ctx = new InitialContext();
      userTransaction = (UserTransaction) ctx.lookup("java:jboss/UserTransaction");
    } catch (NamingException e) {
      log.error("Error while getting transaction",e);
      forward.resetForward(mapping.findForward("failure"));
      setErrorMessageUnableToDelete(profileTemplateIds, request);
      return forward;
    }
    try {
      userTransaction.begin();
      AssetIdentifier[] retrievedTemplateIdArray = new AssetIdentifier[retrievedTemplateIdList.size()];
      retrievedTemplateIdArray = retrievedTemplateIdList.toArray(retrievedTemplateIdArray);
      AssetServices.getInstance().lockAssets(retrievedTemplateIdArray, securitySession);
      AssetServices.getInstance().deleteAssets(retrievedTemplateIdList, securitySession);

      // Purge the objects
      BulkAssetResult result2 = AssetServices.getInstance().purgeAssets(retrievedTemplateIdList, securitySession);
      if (!result2.isSuccessful()) {
        log.error("Unable to delete and purge all the requested Profile Templates");
        try {
          userTransaction.rollback();
          log.error(">>>> Transaction Rollback");
        } catch (Exception e) {
          log.error("Error while rolling back transaction",e);
        }
        forward.resetForward(mapping.findForward("failure"));
        setErrorMessageUnableToDelete(profileTemplateIds, request);
      } else {
        // Success
        userTransaction.commit();
        // set up the success message
        if (profileTemplateIds.length > 1)
          request.setAttribute("infoMsgs", "The selected metadata profiles were deleted.");
        else
          request.setAttribute("infoMsgs", "The selected metadata profile was deleted.");
      }
    } catch (Throwable e) {
      log.error("Error while running transaction",e);
      try {
        userTransaction.rollback();
        log.error(">>>> Transaction Rollback");
      } catch (Exception e1) {
        log.error("Error while rolling back transaction",e1);
      }
      forward.resetForward(mapping.findForward("failure"));
      setErrorMessageUnableToDelete(profileTemplateIds, request);
    }

    log.trace("<<DeleteMetadataProfilesAction");
    return forward;
  }

  private void setErrorMessageUnableToDelete(AssetIdentifier[] profileTemplateIds, HttpServletRequest request) {
    if (profileTemplateIds.length > 1)
      request
          .setAttribute(
              "errMsgs",
              "Eldanex was unable to delete the selected metadata profiles.  Please contact your System Administrator for help.");
    else
      request
          .setAttribute(
              "errMsgs",
              "Eldanex was unable to delete the selected metadata profile.  Please contact your System Administrator for help.");
  }
}
