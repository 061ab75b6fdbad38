/*
 * Prepares the request attributes for the folder type page: after the permission check it loads
 * every container type and, when an id is given and found, that type's inherited field selections,
 * allowed child types, thumbnail and preview references and allowed user groups. It then lists the
 * folder metadata models and builds the map of fields that may be chosen for inheritance, taken
 * from the type's own model or else from the first model. The private helper stores the user group
 * names in the HTTP session rather than the request, so they outlive this request until replaced
 * or removed. A BaseTeamsException during retrieval still leads to the success forward, with an
 * error message set.
 */
package com.eldanex.web.containertype.action;

import com.eldanex.asset.content.services.RenditionLoadRequest;
import com.eldanex.common.MetadataFieldConstants;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.prefs.Preferences;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.container.ContainerType;
import com.eldanex.container.admin.ContainerTypeAdminConstants;
import com.eldanex.container.admin.ContainerTypeAdminServices;
import com.eldanex.content.ContentData;
import com.eldanex.content.ContentDataRequest;
import com.eldanex.content.ContentInfo;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.metadata.MetadataField;
import com.eldanex.metadata.MetadataModel;
import com.eldanex.metadata.inherited.InheritedMetadataField;
import com.eldanex.metadata.services.MetadataServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.UserGroup;
import com.eldanex.security.services.UserGroupServices;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.TeamsServlet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ShowContainerTypeAction extends BaseAbstractAction {
    private static final Log log = LogFactory.getLog(ShowContainerTypeAction.class);

    @Override
    public ActionForward execute(SecuritySession securitySession, ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        // The success forward is returned on every path except the permission failure, including
        // when a BaseTeamsException is caught below.
        ParameterActionForward forward = new ParameterActionForward(mapping.findForward("success"));

        // if caller does not have System Administrator role OR 'FOLDER_TYPES:MANAGE'  permission via any of their roles, show message
         if((securitySession.isSystemAdministrator() == false)&& Common.isTokenRestricted(securitySession, "FOLDER_TYPES:MANAGE")) {
         forward = new ParameterActionForward(mapping.findForward("failure"));
         request.setAttribute("errMsgs", "You do not have permission to perform this action."); 
         return forward;
         }  

        log.trace(">>ShowContainerTypeAction");
        String containerTypeId = null;


        try {
            // The request parameter wins; the request attribute named id is read only when no such
            // parameter was sent.
            containerTypeId = request.getParameter("id");
            ContainerType containerType = null;
            if (containerTypeId == null) {
                containerTypeId = (String) request.getAttribute("id");
            }


            // get XssCleaner instance 
            XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
            containerTypeId = cleaner.clean(containerTypeId);


            // Loaded before the id check so the list of all container types reaches the page even
            // when no id is given or the id matches no type.
            List<ContainerType> containerTypes = ContainerTypeAdminServices.getInstance().getAllContainerTypes(securitySession);
            if (containerTypeId != null) {

                containerType = ContainerTypeAdminServices.getInstance().getContainerType(containerTypeId, securitySession);
                if (containerType != null) {
                    List<String> selectedAllLevelFieldIds = new ArrayList<String>();
                    List<String> selectedOneLevelFieldIds = new ArrayList<String>();
                    List<String> selectedAllowedChildIds = new ArrayList<String>();
                    // Each inherited field lands in at most one list, chosen by its inheritance
                    // type; types other than ONE_LEVEL and ALL_LEVELS are left out of both lists.
                    List<InheritedMetadataField> inheritedFields = ContainerTypeAdminServices.getInstance().getInheritedFields(containerType.getId(), securitySession);
                    for (InheritedMetadataField field : inheritedFields) {
                        if (field.getInheritanceTypeEnum().equals(InheritedMetadataField.InheritanceType.ONE_LEVEL)) {
                            selectedOneLevelFieldIds.add(field.getCategoryFieldMapId().getFieldId());
                        } else if (field.getInheritanceTypeEnum().equals(InheritedMetadataField.InheritanceType.ALL_LEVELS)) {
                            selectedAllLevelFieldIds.add(field.getCategoryFieldMapId().getFieldId());
                        }
                    }

                    // Child type identifiers are turned into strings so the page can compare them
                    // with the ids of the allowedContainerTypes list.
                    List<TeamsIdentifier> childTypes = containerType.getChildTypes();
                    for (TeamsIdentifier childId : childTypes) {
                        selectedAllowedChildIds.add(childId.asString());
                    }
                    request.setAttribute("selectedAllLevelFieldIds", selectedAllLevelFieldIds);
                    request.setAttribute("selectedOneLevelFieldIds", selectedOneLevelFieldIds);
                    request.setAttribute("selectedAllowedChildIds", selectedAllowedChildIds);

                    // Because && binds tighter than ||, editView is set when either the parameter
                    // or the request attribute equals "true" exactly; a value such as "TRUE" does
                    // not match.
                    if (request.getParameter("editView") != null && request.getParameter("editView").equals("true") || request.getAttribute("editView") != null && request.getAttribute("editView").equals("true")) {
                        request.setAttribute("editView", "true");
                    }
                    // viewOnly follows the same parameter-or-attribute rule and also decides below
                    // whether the page gets the loaded image names or the raw image ids.
                    boolean viewOnly = false;
                    if (request.getParameter("viewOnly") != null && request.getParameter("viewOnly").equals("true") || request.getAttribute("viewOnly") != null && request.getAttribute("viewOnly").equals("true")) {
                        viewOnly = true;
                        request.setAttribute("viewOnly", "true");
                    }

                    // In view-only mode the page gets the name of the loaded THUMBNAIL content,
                    // otherwise the thumbnail id as a string; nothing is set when the type has no
                    // thumbnail.
                    if (containerType.getThumbNailId() != null) {
                        if (viewOnly) {
                            RenditionLoadRequest loadRequest = new RenditionLoadRequest();
                            loadRequest.setLoadThumbnail(true);
                            loadRequest.setRequestedFormat(ContentData.ContentDataSource.INPUTSTREAM);

                            ContentInfo thumbNailInfo = new ContentInfo();
                            ContentDataRequest dataRequest = new ContentDataRequest();
                            dataRequest.setContentManagerId(thumbNailInfo.getContentManagerId());
                            thumbNailInfo = ContainerTypeAdminServices.getInstance().getThumbnail(new TeamsIdentifier(containerTypeId), ContainerTypeAdminConstants.ThumbnailSize.THUMBNAIL, loadRequest, dataRequest, securitySession);
                            request.setAttribute("thumbnailId", thumbNailInfo.getName());
                        } else {
                            request.setAttribute("thumbnailId", containerType.getThumbNailId().asString());
                        }
                    }
                    // The preview follows the same rule as the thumbnail, using the PREVIEW size
                    // and the previewId attribute.
                    if (containerType.getPreviewId() != null) {
                        if (viewOnly) {
                            RenditionLoadRequest loadRequest = new RenditionLoadRequest();
                            loadRequest.setLoadThumbnail(true);
                            loadRequest.setRequestedFormat(ContentData.ContentDataSource.INPUTSTREAM);

                            ContentInfo thumbNailInfo = new ContentInfo();
                            ContentDataRequest dataRequest = new ContentDataRequest();
                            dataRequest.setContentManagerId(thumbNailInfo.getContentManagerId());
                            thumbNailInfo = ContainerTypeAdminServices.getInstance().getThumbnail(new TeamsIdentifier(containerTypeId), ContainerTypeAdminConstants.ThumbnailSize.PREVIEW, loadRequest, dataRequest, securitySession);
                            request.setAttribute("previewId", thumbNailInfo.getName());
                        } else {
                            request.setAttribute("previewId", containerType.getPreviewId().asString());
                        }
                    }
                }
            }
            List<MetadataModel> modelsList = MetadataServices.getInstance().retrieveModelsByObjectType(MetadataModel.MODEL_OBJECT_TYPES.FOLDER.name(), securitySession);
            List<String> modelIds = new ArrayList<String>();
            MetadataField[] associatedFields = null;

            //Include tabular fields to the list only if the preference is set to 'Y' (default is 'N')
            Map<String, String> fieldIds = new HashMap<String, String>();
            String selectedModelId = null;
            // Every model id is collected for the page; the model whose id equals the type's
            // metadata model id supplies the fields and the selected model id.
            for (MetadataModel model : modelsList) {
                modelIds.add(model.getId().asString());
                if (containerType != null) {
                    if (model.getId().equals(containerType.getMetadataModelId())) {
                        associatedFields = model.getAllMetadataFields();
                        selectedModelId = containerType.getMetadataModelId().asString();
                    }
                }
            }
            // With no container type, or a type whose model id matches none of the folder models,
            // the first model in the list is used instead.
            if (associatedFields == null) {
                associatedFields = modelsList.get(0).getAllMetadataFields();
                selectedModelId = modelsList.get(0).getId().asString();
            }
            if (associatedFields != null) {
                // The preference is trimmed and compared ignoring case, so " y " enables tabular
                // fields, and a missing preference falls back to "N".
                String ALLOW_TABULAR_FIELDS_INTO_FOLDER_TYPES = Preferences.getPreference("WEB", "ADMIN", "ALLOW_TABULAR_FIELDS_INTO_FOLDER_TYPES", "N").trim();
                boolean allowTabularFields = ALLOW_TABULAR_FIELDS_INTO_FOLDER_TYPES.equalsIgnoreCase("Y");
                for (MetadataField field : associatedFields) {
                    if (!allowTabularFields && field.isTabular()) {
                        log.info("Skipping tabular field [" + field.getId() + "] to exclude it from All/One Level Inheritance in Model [" + selectedModelId + "] .");
                        continue;
                    }
                    // Keys are field ids and values the labels shown; a tabular field with table
                    // name T and id F is labelled [T]F. ASSET_ID is dropped only when it is not
                    // tabular.
                    if (field.isTabular()) {
                        fieldIds.put(field.getId().asString(), "[" + field.getTableName() + "]" + field.getId().asString());
                    } else {
                        // Exclude the ASSET_ID field from the inheritable fields
                        if (!MetadataFieldConstants.METADATA_FIELD_ID__ASSET_ID.equals(field.getId())) {
                            fieldIds.put(field.getId().asString(), field.getId().asString());
                        }
                    }
                }
            }

            // Only an existing type updates the user groups in the session; without one, the
            // session keeps whatever an earlier request stored there.
            if(containerType != null){
                getUserGroupIds(containerType.getAllowableUserGroups(), securitySession, request.getSession());
            }


            request.setAttribute("allowedContainerTypes", containerTypes);
            request.setAttribute("modelIds", modelIds);
            request.setAttribute("fieldIds", fieldIds);
            request.setAttribute("containerType", containerType);
            request.setAttribute("template_title", "Folder Type");
        } catch (BaseTeamsException bte) {
            log.error("Error while retrieving container type for id<" + containerTypeId + "> " + bte.getMessage());
            request.setAttribute("errMsgs", "Error while retrieving container type [" + containerTypeId + "] : " + bte.getMessage());
        }

        log.trace("<<ShowContainerTypeAction");
        return forward;
    }


    // computes the list of user groups associated with the folder type and gets the hierarchy to show alongwith name in edit folder type page
    private void getUserGroupIds(List<TeamsNumberIdentifier> userGroupIdsList, SecuritySession securitySession, HttpSession httpSession) throws BaseTeamsException
    {
        // A LinkedHashMap keeps the groups in the order of the type's list, keyed by group id with
        // the joined parentage name as the value.
        Map<String, String> selectedUserGroups = new LinkedHashMap<String, String>();
        // With a null or empty list the values of a type shown before are removed.
        if (userGroupIdsList != null && userGroupIdsList.size() > 0)
        {
            for(TeamsNumberIdentifier userGroupId : userGroupIdsList)
            {
                // The parentage array order decides the name: groups A, B, C become A&gt;B&gt;C,
                // which a browser shows as A>B>C; a single group gets no separator.
                UserGroup[] parentageArray = UserGroupServices.getInstance().retrieveUserGroupParentage(userGroupId, securitySession);
                int length = parentageArray.length;
                String userGroupName = "";

                for (int i = 0; i < length; i++)
                {
                    userGroupName = userGroupName + parentageArray[i].getName();
                    if (i != length - 1)
                    {
                        userGroupName = userGroupName + "&gt;";
                    }
                }

                selectedUserGroups.put(userGroupId.asString(), userGroupName);
            }
            // Stored in the HTTP session, so the map persists across requests until a later call
            // replaces or removes it; the default user group flag is set to false alongside it.
            httpSession.setAttribute("selectedAllowedUserGroups", selectedUserGroups);
            httpSession.setAttribute("isDefaultUserGroupSelectedForContainerType", false);            
        }
        else
        {
            httpSession.removeAttribute("selectedAllowedUserGroups");
            httpSession.removeAttribute("isDefaultUserGroupSelectedForContainerType");
        }
    }
    
    
}
