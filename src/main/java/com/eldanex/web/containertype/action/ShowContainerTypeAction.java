/*
 * Builds the data for the folder type detail screen and forwards to the success view, or to the
 * failure view when the caller lacks management rights. execute reads the type id from a request
 * parameter or attribute and loads that type. It then fills request attributes with the type's
 * inherited-field selections, its allowed child types, its thumbnail and preview references, the
 * folder metadata model ids and the selectable field ids. The type's allowed user groups go into
 * the HTTP session instead, through getUserGroupIds, which writes or clears two session keys. A
 * BaseTeamsException is logged and shown as errMsgs while the success forward is kept, and other
 * exceptions propagate.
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

/**
 * This struts action class renders the Container screen for the requested
 * Container.
 * 
 */
public class ShowContainerTypeAction extends BaseAbstractAction
{
    private static final Log log = LogFactory.getLog(ShowContainerTypeAction.class);

    public ShowContainerTypeAction()
    {
        super();
    }

    /**
     * This method shows the container screen for explicit request for a
     * container or from a action
     */
    @Override
    public ActionForward execute(SecuritySession securitySession, ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception
    {
        // Defaults to the success forward. Only the permission check below replaces it, so a
        // caught BaseTeamsException still renders the screen, with errMsgs set.
        ParameterActionForward forward = new ParameterActionForward(mapping.findForward("success"));

        // System administrators always pass. Other users are turned away only when the
        // FOLDER_TYPES:MANAGE token is restricted for them, and then nothing else in the method
        // runs.
        if(!securitySession.isSystemAdministrator()
                && Common.isTokenRestricted(securitySession, "FOLDER_TYPES:MANAGE"))
        {
            forward = new ParameterActionForward(mapping.findForward("failure"));
            request.setAttribute("errMsgs", "You do not have permission to perform this action.");
            return forward;
        }

        log.trace(">>ShowContainerTypeAction");
        String containerTypeId = null;

        try
        {
            // The request parameter takes precedence, and the request attribute is read only when
            // the parameter is absent, as when the id is handed over on a forward.
            containerTypeId = request.getParameter("id");
            ContainerType containerType = null;

            if(containerTypeId == null)
            {
                containerTypeId = (String) request.getAttribute("id");
            }

            XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
            // The id is cleaned before it is used in service lookups and echoed back in error
            // messages.
            containerTypeId = cleaner.clean(containerTypeId);

            // Loaded on every request, with or without an id, and exposed as
            // allowedContainerTypes.
            List<ContainerType> containerTypes = ContainerTypeAdminServices.getInstance().getAllContainerTypes(securitySession);

            // With no id, or an id that matches no type, containerType stays null. The selection
            // lists and image attributes are then not set, and the model defaults to the first
            // folder model.
            if(containerTypeId != null)
            {
                containerType = ContainerTypeAdminServices.getInstance().getContainerType(containerTypeId, securitySession);
                if(containerType != null)
                {
                    List<String> selectedAllLevelFieldIds = new ArrayList<String>();
                    List<String> selectedOneLevelFieldIds = new ArrayList<String>();
                    List<String> selectedAllowedChildIds = new ArrayList<String>();

                    // Inherited fields are split by inheritance type, and a field of any other
                    // type is dropped. The ids come from each field's category-field map, so they
                    // can be matched against the keys of fieldIds.
                    List<InheritedMetadataField> inheritedFields = ContainerTypeAdminServices.getInstance().getInheritedFields(
                            containerType.getId(), securitySession);
                    for(InheritedMetadataField field : inheritedFields)
                    {
                        if(field.getInheritanceTypeEnum().equals(InheritedMetadataField.InheritanceType.ONE_LEVEL))
                        {
                            selectedOneLevelFieldIds.add(field.getCategoryFieldMapId().getFieldId());
                        }
                        else if(field.getInheritanceTypeEnum().equals(InheritedMetadataField.InheritanceType.ALL_LEVELS))
                        {
                            selectedAllLevelFieldIds.add(field.getCategoryFieldMapId().getFieldId());
                        }
                    }

                    List<TeamsIdentifier> childTypes = containerType.getChildTypes();
                    for(TeamsIdentifier childId : childTypes)
                    {
                        selectedAllowedChildIds.add(childId.asString());
                    }

                    request.setAttribute("selectedAllLevelFieldIds", selectedAllLevelFieldIds);
                    request.setAttribute("selectedOneLevelFieldIds", selectedOneLevelFieldIds);
                    request.setAttribute("selectedAllowedChildIds", selectedAllowedChildIds);

                    // editView is set to "true" when either the parameter or the attribute equals
                    // "true". Because && binds tighter than ||, each source is null-checked and
                    // compared as its own pair.
                    if(request.getParameter("editView") != null && request.getParameter("editView").equals("true")
                            || request.getAttribute("editView") != null && request.getAttribute("editView").equals("true"))
                    {
                        request.setAttribute("editView", "true");
                    }

                    // viewOnly decides how the images are referenced below. View mode loads the
                    // rendition through getThumbnail and exposes its name, while edit mode exposes
                    // the stored identifier string.
                    boolean viewOnly = false;
                    if(request.getParameter("viewOnly") != null && request.getParameter("viewOnly").equals("true")
                            || request.getAttribute("viewOnly") != null && request.getAttribute("viewOnly").equals("true"))
                    {
                        viewOnly = true;
                        request.setAttribute("viewOnly", "true");
                    }

                    if(containerType.getThumbNailId() != null)
                    {
                        if(viewOnly)
                        {
                            // Asks for the thumbnail rendition as an input stream. The content
                            // manager id is copied from a freshly built ContentInfo, which
                            // getThumbnail's result then replaces.
                            RenditionLoadRequest loadRequest = new RenditionLoadRequest();
                            loadRequest.setLoadThumbnail(true);
                            loadRequest.setRequestedFormat(ContentData.ContentDataSource.INPUTSTREAM);
                            ContentInfo thumbNailInfo = new ContentInfo();
                            ContentDataRequest dataRequest = new ContentDataRequest();
                            dataRequest.setContentManagerId(thumbNailInfo.getContentManagerId());

                            thumbNailInfo = ContainerTypeAdminServices.getInstance().getThumbnail(new TeamsIdentifier(containerTypeId),
                                    ContainerTypeAdminConstants.ThumbnailSize.THUMBNAIL, loadRequest, dataRequest, securitySession);
                            request.setAttribute("thumbnailId", thumbNailInfo.getName());
                        }
                        else request.setAttribute("thumbnailId", containerType.getThumbNailId().asString());
                    }
                    // Same steps as for the thumbnail, but with the PREVIEW size, and the result
                    // is stored as previewId.
                    if(containerType.getPreviewId() != null)
                    {
                        if(viewOnly)
                        {
                            RenditionLoadRequest loadRequest = new RenditionLoadRequest();
                            loadRequest.setLoadThumbnail(true);
                            loadRequest.setRequestedFormat(ContentData.ContentDataSource.INPUTSTREAM);
                            ContentInfo thumbNailInfo = new ContentInfo();
                            ContentDataRequest dataRequest = new ContentDataRequest();
                            dataRequest.setContentManagerId(thumbNailInfo.getContentManagerId());

                            thumbNailInfo = ContainerTypeAdminServices.getInstance().getThumbnail(new TeamsIdentifier(containerTypeId),
                                    ContainerTypeAdminConstants.ThumbnailSize.PREVIEW, loadRequest, dataRequest, securitySession);
                            request.setAttribute("previewId", thumbNailInfo.getName());
                        }
                        else request.setAttribute("previewId", containerType.getPreviewId().asString());
                    }
                }
            }
            // Only models for the FOLDER object type are offered. Every model id goes to modelIds,
            // and the fields of the model equal to the type's metadata model become the selectable
            // fields.
            List<MetadataModel> modelsList = null;
            modelsList = MetadataServices.getInstance().retrieveModelsByObjectType(MetadataModel.MODEL_OBJECT_TYPES.FOLDER.name(),
                    securitySession);
            List<String> modelIds = new ArrayList<String>();
            MetadataField[] associatedFields = null;
            Map<String, String> fieldIds = new HashMap<String, String>();
            String selectedModelId = null;
            for(MetadataModel model : modelsList)
            {
                modelIds.add(model.getId().asString());
                if(containerType != null && model.getId().equals(containerType.getMetadataModelId()))
                {
                    associatedFields = model.getAllMetadataFields();
                    selectedModelId = containerType.getMetadataModelId().asString();
                }
            }
            // Falls back to the first folder model when there is no type or when its model is not
            // among the folder models, so a new type shows that model's fields.
            if(associatedFields == null)
            {
                associatedFields = modelsList.get(0).getAllMetadataFields();
                selectedModelId = modelsList.get(0).getId().asString();
            }

            if(associatedFields != null)
            {
                // The preference defaults to "N". Only "Y", trimmed and compared in any case, lets
                // tabular fields be offered for inheritance.
                String ALLOW_TABULAR_FIELDS_INTO_FOLDER_TYPES = Preferences.getPreference("WEB", "ADMIN",
                        "ALLOW_TABULAR_FIELDS_INTO_FOLDER_TYPES", "N").trim();
                boolean allowTabularFields = ALLOW_TABULAR_FIELDS_INTO_FOLDER_TYPES.equalsIgnoreCase("Y")? true : false;

                // Keys are field id strings, so a repeated id keeps its last value. A tabular
                // field with id F in table T gives key F and value "[T]F", and a plain field gives
                // F mapped to F. The asset id field is left out only when it is not tabular,
                // because the tabular branches are checked first.
                for(MetadataField field : associatedFields)
                {
                    if(!allowTabularFields && field.isTabular())
                    {
                        // Skipping tabular field to exclude it from All/One
                        // Level Inheritance.
                        log.info("Skipping tabular field [" + field.getId() + "] to exclude it from All/One Level Inheritance in Model ["
                                + selectedModelId + "] .");
                    }
                    else if(field.isTabular())
                    {
                        fieldIds.put(field.getId().asString(), "[" + field.getTableName() + "]" + field.getId().asString()); // for tabular
                                                                                                                             // field
                    }
                    else if(!MetadataFieldConstants.METADATA_FIELD_ID__ASSET_ID.equals(field.getId()))
                    {
                        fieldIds.put(field.getId().asString(), field.getId().asString()); // for non-tabular field
                    }
                }
            }

            if(containerType != null)
            {
                // Runs only for an existing type. For a new type, any session keys written for an
                // earlier type are left untouched.
                getUserGroupIds(containerType.getAllowableUserGroups(), securitySession, request.getSession());
            }

            request.setAttribute("allowedContainerTypes", containerTypes);
            request.setAttribute("modelIds", modelIds);
            request.setAttribute("fieldIds", fieldIds);
            // May be null when no id was given or no type matched it.
            request.setAttribute("containerType", containerType);
            request.setAttribute("template_title", "Folder type");
        }
        catch(BaseTeamsException bte)
        {
            // Only BaseTeamsException is caught here. Other exceptions leave execute, since it
            // declares throws Exception.
            log.error("Error while retrieving container type for id<" + containerTypeId + "> " + bte.getMessage());

            request.setAttribute("errMsgs", "Error while retrieving container type [" + containerTypeId + "] : " + bte.getMessage());
        }
        log.trace("<<ShowContainerTypeAction");
        return forward;
    }

    /**
     * Maps each allowed user group id to a display path, built by joining the names from
     * retrieveUserGroupParentage with "&gt;", the HTML-escaped '>'. A LinkedHashMap keeps the list
     * order, and a parentage of A then B gives "A&gt;B". A non-empty list stores the map and sets
     * isDefaultUserGroupSelectedForContainerType to false in the session, while a null or empty
     * list removes both keys. Nothing is returned, so results reach the view only through the
     * session.
     */
    private void getUserGroupIds(List<TeamsNumberIdentifier> userGroupIds, SecuritySession securitySession, HttpSession httpSession)
            throws BaseTeamsException
    {
        Map<String, String> selectedUserGroups = new LinkedHashMap<String, String>();
        if(userGroupIds != null && userGroupIds.size() > 0)
        {
            for(TeamsNumberIdentifier userGroupId : userGroupIds)
            {
                UserGroup[] parentageArray = UserGroupServices.getInstance().retrieveUserGroupParentage(userGroupId, securitySession);
                int length = parentageArray.length;
                String userGroupName = "";
                for (int i = 0; i < length; i++)
                {
                    userGroupName += parentageArray[i].getName();
                    // The separator goes only between names, so a single group yields its bare
                    // name and an empty parentage yields an empty string.
                    if(i != length - 1)
                    {
                      userGroupName += "&gt;";  
                    }
                }
                selectedUserGroups.put(userGroupId.asString(), userGroupName);
            }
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
