/*
 * Handles the form post that creates or updates a folder (container) type. execute checks the
 * caller's rights, passes form values through XSS cleaners, checks the request nonce, then looks
 * the type up by id and either starts a new one or edits the stored one. validateConatinerType
 * copies form values onto that type, checks them against stored folders, and returns an error
 * string; along the way it fills three selection lists and stages uploaded images in a working
 * directory. On any error, redirectToShowMode fills request attributes for redisplay and switches
 * the forward to "failure". Otherwise execute saves the type, syncs its allowed child types,
 * attaches staged images, updates inherited fields and clears per-edit session state.
 */
package com.eldanex.web.containertype.action;

import com.eldanex.asset.Asset;
import com.eldanex.asset.services.AssetDataLoadRequest;
import com.eldanex.common.MetadataFieldConstants;
import com.eldanex.common.SystemProperty;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.prefs.Preferences;
import com.eldanex.common.utils.FilenameConflictUtils;
import com.eldanex.common.xsscleaner.ObjectXSSCleaner;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.container.Container;
import com.eldanex.container.ContainerType;
import com.eldanex.container.admin.ContainerTypeAdminConstants;
import com.eldanex.container.admin.ContainerTypeAdminServices;
import com.eldanex.container.services.ContainerServices;
import com.eldanex.content.ContentDataRequest;
import com.eldanex.content.ContentInfo;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.metadata.MetadataField;
import com.eldanex.metadata.MetadataModel;
import com.eldanex.metadata.services.MetadataServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.containertype.form.ContainerTypeForm;
import com.eldanex.web.filters.security.NonceManager;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.TeamsServlet;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.io.IOUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.upload.FormFile;

/**
 * Holds no instance fields, so all per-request state lives in local variables, the form, the
 * request and the session.
 */
public class SaveContainerTypeAction extends BaseAbstractAction {
    private static final Log log = LogFactory.getLog(SaveContainerTypeAction.class);
    /**
     * Directory where uploaded thumbnail and preview files are written during validation before
     * execute hands them to setThumbnail. Built once at class load from the home path with
     * backslash separators.
     */
    private static final String WORKING_AREA_PATH = SystemProperty.getTeamsHome() + "\\data\\cs\\working_area\\folderTypes";

    /**
     * Always returns the same forward object, which starts at "success" and is retargeted to
     * "message" on a permission failure or to "failure" by redirectToShowMode. The success page
     * reads infoMsgs or errMsgs from the request.
     */
    @Override
    public ActionForward execute(SecuritySession securitySession, ActionMapping mapping,
                                 ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response) throws Exception {

        // Wrapping the mapping's forward lets later branches change its target with resetForward
        // while every return still hands back this one object.
        ParameterActionForward forward = new ParameterActionForward(mapping.findForward("success"));
        log.trace(">>SaveContainerTypeAction");
        //Only administrators or users holding the folder type management token may save
        if (!securitySession.isSystemAdministrator()) {
            // System administrators skip this check; other users are turned away only when the
            // folder-type management token is restricted for them, and nothing is read or saved.
            if (Common.isTokenRestricted(securitySession, "FOLDER_TYPES:MANAGE")) {
                forward.resetForward(mapping.findForward("message"));
                request.setAttribute("errMsgs", "You do not have permission to perform this action.");
                return forward;
            }
        }

        ContainerTypeForm containerTypeForm = (ContainerTypeForm) form;
        // Runs before the nonce check and before any form value is used, so every later read sees
        // the cleaned values.
        cleanXSS(containerTypeForm, request);

        //isCSRF
        boolean csrfAttack = NonceManager.getInstance().isCSRFAttack(request, response, containerTypeForm.getOtmmNonce());
        // A request flagged as forged returns the "success" forward carrying only an error
        // message; no lookup or save happens.
        if (csrfAttack) {
            request.setAttribute("errMsgs",
                "System detected it as forgery request, hence blocking it for security reasons...");
            return forward;
        }

        String containerTypeId = null;
        // The form's embedded type is used only on the null-id path below; otherwise it is
        // replaced by the stored or newly built type.
        ContainerType containerType = containerTypeForm.getContainerType();
        // Loaded once and shared by validation (model id check, field lists) and by
        // redirectToShowMode (model choices and field labels).
        List<MetadataModel> modelsList = MetadataServices.getInstance()
            .retrieveModelsByObjectType(MetadataModel.MODEL_OBJECT_TYPES.FOLDER.name(), securitySession);
        // These three lists start empty and are filled by validateConatinerType with the submitted
        // values that passed checking, so a redisplayed form keeps those selections.
        List<String> selectedAllLevelFieldIds = new ArrayList<String>();
        List<String> selectedOneLevelFieldIds = new ArrayList<String>();
        List<String> selectedAllowedChildIds = new ArrayList<String>();
        boolean isNew = false;
        boolean editView = false;

        // The form's editView value is dereferenced directly, so it must be non-null; the request
        // parameter of the same name is the fallback.
        if (containerTypeForm.getEditView().equals("true")) {
            editView = true;
        } else if (request.getParameter("editView") != null && request.getParameter("editView").equals("true")) {
            editView = true;

        }
        if (containerTypeForm.getViewOnly().equals("true")) {
            request.setAttribute("viewOnly", "true");
        }
        String errors = new String();
        // The id comes from the form unless a request attribute named "id" is set, in which case
        // the request parameter of that name is used instead.
        if (request.getAttribute("id") == null) {
            containerTypeId = containerTypeForm.getId();
        } else {
            containerTypeId = request.getParameter("id");
        }
        XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
        // Second cleaning pass, through the servlet's shared cleaner, on the value actually used
        // for lookup.
        containerTypeId = cleaner.clean(containerTypeId);

        // A null id skips validation, so the redisplay gets the form's embedded type and three
        // empty selection lists.
        if (containerTypeId == null) {
            request.setAttribute("errMsgs",
                "Invalid request for Folder Type with id : " + containerTypeId);
            redirectToShowMode(containerType, modelsList, selectedAllLevelFieldIds, selectedOneLevelFieldIds,
                selectedAllowedChildIds, request, mapping, forward, securitySession);
            return forward;
        }
        if (containerTypeId != null) {
            // Whether a type is stored under this id decides create or update: no stored type
            // means a fresh ContainerType is built and isNew is set.
            containerType = ContainerTypeAdminServices
                .getInstance().getContainerType(containerTypeId, securitySession);
            if (containerType == null) {
                containerType = new ContainerType();
                isNew = true;
            }
            // Validation mutates containerType in place and fills the selection lists; an empty
            // returned string means every check passed.
            errors = validateConatinerType(containerTypeForm, containerType, request, modelsList,
                selectedAllLevelFieldIds, selectedOneLevelFieldIds, selectedAllowedChildIds, isNew, securitySession);
        }

        // The page keeps edit mode only for a type that already exists.
        if (editView && !isNew) {
            request.setAttribute("editView", "true");
        }
        // A stored type reached outside edit view is treated as a duplicate id: submitting a new
        // type with id FT1 while FT1 exists gives the "already existed" message. This branch is
        // tested first, so it hides any validation errors.
        if (!isNew && !editView && containerTypeId != null) {
            request.setAttribute("errMsgs",
                "Folder Type with id : " + containerTypeId + " is already existed.");
            redirectToShowMode(containerType, modelsList, selectedAllLevelFieldIds, selectedOneLevelFieldIds,
                selectedAllowedChildIds, request, mapping, forward, securitySession);
        } else if (errors != null && errors.length() > 0) {
            request.setAttribute("errMsgs", errors);
            redirectToShowMode(containerType, modelsList, selectedAllLevelFieldIds, selectedOneLevelFieldIds,
                selectedAllowedChildIds, request, mapping, forward, securitySession);

        } else {
            // Reached only when the id is free or edit view is on, and validation returned no
            // errors.
            if (!isNew) {
                try {
                    // Clearing the image ids before the update call is what makes the update store
                    // the type without its thumbnail or preview; these flags apply only to
                    // updates.
                    if ("true".equalsIgnoreCase(request.getParameter("revertThumbnail"))) {
                        containerType.setThumbNailId(null);
                    }
                    if ("true".equalsIgnoreCase(request.getParameter("revertPreview"))) {
                        containerType.setPreviewId(null);
                    }
                    ContainerTypeAdminServices
                        .getInstance().updateContainerType(containerType, securitySession);
                    request.setAttribute("infoMsgs", "Successfully updated folder type for selected id : " + containerTypeId);
                } catch (BaseTeamsException e) {
                    request.setAttribute("errMsgs", "Error while updating folder type [" + containerTypeId + "] : " + e.getMessage());
                    redirectToShowMode(containerType, modelsList, selectedAllLevelFieldIds, selectedOneLevelFieldIds,
                        selectedAllowedChildIds, request, mapping, forward, securitySession);
                    return forward;
                }
            } else {
                try {
                    // The created type returned by the service replaces the local one, so its id
                    // is used for the message and for every later service call.
                    containerType = ContainerTypeAdminServices
                        .getInstance().createContainerType(containerType, securitySession);
                    containerTypeId = containerType.getId().asString();
                    request.setAttribute("infoMsgs", "Successfully created folder type as id : " + containerTypeId);
                } catch (BaseTeamsException e) {
                    request.setAttribute("errMsgs", "Error while creating folder type [" + containerTypeId + "] : " + e.getMessage());
                    redirectToShowMode(containerType, modelsList, selectedAllLevelFieldIds, selectedOneLevelFieldIds,
                        selectedAllowedChildIds, request, mapping, forward, securitySession);
                    return forward;
                }
            }
            //Remove child types that are no longer selected
            List<TeamsIdentifier> childIds = new ArrayList<TeamsIdentifier>();
            List<String> newSelectedIds = new ArrayList<String>();
            if (containerType.getChildTypes() != null) {

                if (containerTypeForm.getAllowedChildTypeIds() != null) {
                    // Arrays.asList gives a fixed-size view; it is only searched here, never
                    // changed.
                    newSelectedIds = Arrays.asList(containerTypeForm.getAllowedChildTypeIds());
                }
                for (TeamsIdentifier childTypeId : containerType.getChildTypes()) {
                    // Stored identifiers are compared to the submitted strings through toString.
                    if (!newSelectedIds.contains(childTypeId.toString())) {
                        childIds.add(childTypeId);
                    }
                }
                // The removal call is made when children are unrestricted, even with an empty
                // list, or when at least one type was deselected.
                if (!containerTypeForm.isContainerChildrenRestricted()
                    || (childIds != null && childIds.size() > 0)) {
                    try {
                        ContainerTypeAdminServices.getInstance().removeAllowedChildren(containerType.getId(),
                            childIds, securitySession);
                    } catch (BaseTeamsException e) {
                        log.error("Exception occur while removing allowed children  to folder type ="
                            + containerType.getId(), e);
                    }
                }
            }
            // For a restricted type, each submitted id not already among the current child types
            // is added; ids already present are skipped, so resubmitting the same set adds
            // nothing.
            if (containerTypeForm.isContainerChildrenRestricted()) {
                if (containerTypeForm.getAllowedChildTypeIds() != null) {

                    for (String allowedChildType : containerTypeForm.getAllowedChildTypeIds()) {

                        try {
                            if (!containerType.getChildTypes().contains(new TeamsIdentifier(allowedChildType))) {
                                ContainerTypeAdminServices
                                    .getInstance().addChildContainerType(containerType.getId(), new TeamsIdentifier(allowedChildType), securitySession);
                            }
                            // Logged for every submitted id, including ones that were already
                            // present and not added.
                            log.debug(
                                "Adding Child type("
                                    + allowedChildType
                                    + ") for folder type =" + containerType.getName());

                        } catch (BaseTeamsException e) {
                            log.error(
                                "Exception occur while addChildContainerType["
                                    + allowedChildType
                                    + "] to container type =" + containerType.getId(),
                                e);
                        }

                    }
                } else { // removing all the selected child folder types
                    // Restricted with nothing selected removes every current child type. This call
                    // sits outside any try, so a BaseTeamsException here escapes execute.
                    ContainerTypeAdminServices
                        .getInstance().removeAllowedChildren(containerType.getId(), containerType.getChildTypes(), securitySession);
                }
            }


            // Set during validation only when an upload was fully written to the working area;
            // null means no new thumbnail.
            if (containerTypeForm.getThumbnailFilePath() != null) {
                try {
                    ContentInfo thumbNailInfo = new ContentInfo();
                    // The staged file is wrapped as content, and the data request takes its
                    // content manager id from that wrapper.
                    thumbNailInfo.setFile((containerTypeForm.getThumbnailFilePath()));
                    ContentDataRequest dataRequest = new ContentDataRequest();
                    dataRequest.setContentManagerId(thumbNailInfo.getContentManagerId());
                    ContainerTypeAdminServices
                        .getInstance().setThumbnail(containerType.getId(), thumbNailInfo, dataRequest, ContainerTypeAdminConstants.ThumbnailSize.THUMBNAIL, securitySession);
                } catch (BaseTeamsException bte) {
                    log.error("Error while setting thumbnail for Folder Type <" + containerTypeForm.getId()
                        + ">" + bte.getMessage());
                }

            }
            // Same flow as the thumbnail; only the size constant passed to setThumbnail makes this
            // the preview.
            if (containerTypeForm.getPreviewFilePath() != null) {
                try {
                    ContentInfo thumbNailInfo = new ContentInfo();
                    thumbNailInfo.setFile(containerTypeForm.getPreviewFilePath());
                    ContentDataRequest dataRequest = new ContentDataRequest();
                    dataRequest.setContentManagerId(thumbNailInfo.getContentManagerId());

                    ContainerTypeAdminServices
                        .getInstance().setThumbnail(containerType.getId(), thumbNailInfo, dataRequest, ContainerTypeAdminConstants.ThumbnailSize.PREVIEW, securitySession);
                } catch (BaseTeamsException bte) {
                    log.error("Error while setting preview for Folder type <" + containerTypeForm.getId()
                        + ">" + bte.getMessage());
                }

            }
            // Submitted field id strings become identifiers. With nothing selected the lists stay
            // empty and are still sent, so the update receives empty selections.
            List<TeamsIdentifier> allLevelList = new ArrayList<TeamsIdentifier>();
            List<TeamsIdentifier> oneLevelList = new ArrayList<TeamsIdentifier>();
            if (containerTypeForm.getAllLevelInheritedFields() != null) {
                for (String allLevelInheritedId : containerTypeForm.getAllLevelInheritedFields()) {
                    allLevelList.add(new TeamsIdentifier(allLevelInheritedId));
                }
            }

            if (containerTypeForm.getOneLevelInheritedFields() != null) {
                for (String oneLevelInheritedId : containerTypeForm.getOneLevelInheritedFields()) {
                    oneLevelList.add(new TeamsIdentifier(oneLevelInheritedId));
                }
            }
            // The helper passes the one-level list before the all-level list to the service, the
            // reverse of its own parameter order.
            updateInheritedFields(containerType, allLevelList, oneLevelList, true, securitySession);

            // The success page shows the full list of folder types.
            List<ContainerType> containerTypes = ContainerTypeAdminServices
                .getInstance().getAllContainerTypes(securitySession);
            request.setAttribute("containerTypes", containerTypes);
            request.setAttribute("template_title", "Folder types");

            // User-group selections live in the session between requests and were read during
            // validation; they are removed after a successful save so the next edit starts without
            // them.
            HttpSession session = request.getSession();
            if (session.getAttribute("selectedAllowedUserGroups") != null) {
                session.removeAttribute("selectedAllowedUserGroups");
            }
            if (session.getAttribute("isDefaultUserGroupSelectedForContainerType") != null) {
                session.removeAttribute("isDefaultUserGroupSelectedForContainerType");
            }

            // Staged images are deleted only on this success path, after setThumbnail has used
            // them; the error paths leave staged files in the working area.
            if (containerTypeForm.getThumbnailFilePath() != null) {
                containerTypeForm.getThumbnailFilePath().delete();
            }
            if (containerTypeForm.getPreviewFilePath() != null) {
                containerTypeForm.getPreviewFilePath().delete();
            }
        }
        log.trace("<<SaveContainerTypeAction");
        return forward;

    }

    /**
     * Deletes each entry directly inside the working area and logs its name with the boolean
     * result of the delete; does nothing when the path is not a directory.
     */
    private void cleanUpProcess() {
        File dir = new File(WORKING_AREA_PATH);
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            for (File f : files) {
                log.info("Cleaning the folder '" + WORKING_AREA_PATH + "': deleting file <" + f.getName() + "> " + f.delete());
            }
        }
    }

    /**
     * Applies the form to containerType field by field, checking changes that could conflict with
     * stored folders, assets or names. Each failed check appends one message; passed values are
     * copied onto the type and the three lists are filled as side outputs for redisplay.
     */
    private String validateConatinerType(ContainerTypeForm containerTypeForm, ContainerType containerType,
        HttpServletRequest request, List<MetadataModel> models, List<String> selectedAllLevelFieldIds,
        List<String> selectedOneLevelFieldIds, List<String> selectedAllowedChildIds, boolean isNew, SecuritySession secSession) {

        StringBuffer errors = new StringBuffer();
        MetadataModel selectedModel = null;
        String containerTypeId = containerTypeForm.getId();
        String name = containerTypeForm.getName();
        XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
        // Cleaned again here, separately from the cleaning done in execute, before being applied
        // to the type.
        containerTypeId = cleaner.clean(containerTypeId);
        name = cleaner.clean(name);

        // The id must be set before the name check, which compares the found type's id against it.
        if (containerTypeId != null) {
            containerType.setId(new TeamsIdentifier(containerTypeId));
        } else {
            errors.append("Invalid ID specified for Folder Type. ");
        }
        if (name != null) {
            ContainerType containerTypeExisted = null;
            try {
                // A failed lookup is logged and treated as no conflict, so the name is accepted.
                containerTypeExisted = ContainerTypeAdminServices.getInstance().getContainerTypeByName(name,
                    secSession);
            } catch (BaseTeamsException bte) {
                log.error("Error while retrieving folder type for name " + name + " as :" + bte.getMessage());
            }
            // The name may only belong to this same id. Example: saving FT2 as "Projects" while
            // FT1 already has that name adds an error citing FT1; saving FT1 as "Projects" passes.
            if (containerTypeExisted != null && !containerTypeExisted.getId().equalsId(containerType.getId())) {
                errors.append("Specified name '" + name + "' is already being used for folder type [id= "
                    + containerTypeExisted.getId() + "].\n");
            } else {
                containerType.setName(name);
            }
        } else {
            errors.append("Invalid Name specified for Folder Type.\n");
        }
        if (containerTypeForm.getDescription() != null) {
            containerType.setDescription(containerTypeForm.getDescription());
        }
        // The model id must match one of the folder models case-insensitively; the last match
        // becomes selectedModel, which drives the field checks below.
        if (containerTypeForm.getMetadataModelId() != null) {
            String metadataModelId = containerTypeForm.getMetadataModelId();
            boolean modelIdExist = false;
            for (MetadataModel model : models) {
                if (metadataModelId.equalsIgnoreCase(model.getId().asString())) {
                    modelIdExist = true;
                    selectedModel = model;
                }
            }
            if (modelIdExist) {
                if (!isNew) {
                    // Changing the model of an existing type is refused while any folder uses this
                    // type; the message lists those folders' names.
                    if (!containerTypeForm.getMetadataModelId().equals(containerType.getMetadataModelId().asString())) {
                        try {
                            List<Container> containers = ContainerTypeAdminServices.getInstance().getAssociatedContainers(containerType.getId(), secSession);
                            if (containers != null && containers.size() > 0) {
                                StringBuilder containersStr = new StringBuilder();
                                for (Container c : containers) {
                                    containersStr.append(c.getName() + ", ");
                                }
                                // Drops the trailing separator. Example: "Alpha, Beta, " becomes
                                // "Alpha, Beta".
                                if (containersStr.length() > 1) {
                                    containersStr.delete(containersStr.length() - 2, containersStr.length());
                                }
                                errors.append("Metadata Model Id can not be changed since '" + containersStr.toString() + "' folders are already created with this folder type.\n");
                            } else {
                                containerType.setMetadataModelId(new TeamsIdentifier(metadataModelId));
                            }
                        } catch (BaseTeamsException e) {
                            log.error("BaseTeamsException while loading  AssociatedContainers for container type id " + containerTypeForm.getId());

                        }
                    } else {
                        containerType.setMetadataModelId(new TeamsIdentifier(metadataModelId));
                    }
                } else {
                    containerType.setMetadataModelId(new TeamsIdentifier(metadataModelId));
                }

            } else {
                errors.append("Invalid MetadataModelId specified for Folder Type.\n");
            }
        } else {
            errors.append("Invalid MetadataModelId specified for Folder Type.\n");
        }
        // The stored flag is inactive, the form's is active, so one is the negation of the other.
        containerType.setInactive((!containerTypeForm.isActive()));

        // A new type has no folders yet, so its four flags are copied without checks.
        if (isNew) {
            containerType.setContainerChildrenRestricted(containerTypeForm
                .isContainerChildrenRestricted());
            containerType.setRestrictedToHaveSingleParent(containerTypeForm.isRestrictedToHaveSingleParent());
            containerType.setRoot(containerTypeForm.isRoot());
            containerType.setAssets(containerTypeForm.isAssets());

        } else {
            // Only switching single-parent on is checked. The loop collects the distinct parent
            // type ids of every folder of this type, using "ROOT" for folders with no parent.
            if (containerTypeForm.isRestrictedToHaveSingleParent()
                && !containerType.isRestrictedToHaveSingleParent()) {
                try {
                    List<Container> containers = ContainerTypeAdminServices.getInstance().getAssociatedContainers(containerType.getId(), secSession);
                    boolean differentTypeExisted = false;
                    String firstContainerType = null;
                    String ROOT_TYPE = "ROOT";
                    StringBuffer parentFolders = new StringBuffer();
                    List<String> linkedParents = new ArrayList<String>();
                    for (Container c : containers) {
                        AssetDataLoadRequest req = new AssetDataLoadRequest();
                        // One parent lookup is made for each folder of this type.
                        List<Container> pCcontainers = ContainerServices.getInstance().getParentContainers((c.getTeamsId()), req, secSession);
                        if (pCcontainers == null || pCcontainers.size() == 0) {

                            if (firstContainerType == null) {
                                firstContainerType = ROOT_TYPE;
                            } else {
                                if (!firstContainerType.equals(ROOT_TYPE)) {

                                }
                            }
                            // This flag becomes true as soon as any parent or root is seen; the
                            // decision below depends on how many distinct entries linkedParents
                            // holds.
                            differentTypeExisted = true;
                            if (!linkedParents.contains(ROOT_TYPE)) {
                                linkedParents.add(ROOT_TYPE);
                            }
                        } else {
                            for (Container pC : pCcontainers) {
                                if (firstContainerType == null) {
                                    firstContainerType = pC.getContainerTypeId().asString();
                                } else {
                                    if (!firstContainerType.equals(pC.getContainerTypeId().asString())) {

                                    }
                                }
                                differentTypeExisted = true;
                                if (!linkedParents.contains(pC.getContainerTypeId().asString())) {
                                    linkedParents.add(pC.getContainerTypeId().asString());
                                }
                            }
                        }
                    }
                    // More than one distinct parent type blocks the change. Example: folders under
                    // types P1 and P2 give "[P1,P2]" in the error; folders all under P1 let the
                    // flag be set.
                    if (differentTypeExisted && linkedParents.size() > 1) {
                        for (String linkedParent : linkedParents) {
                            parentFolders.append(linkedParent + ",");
                        }

                        // Removes the trailing comma left by the loop.
                        parentFolders.deleteCharAt(parentFolders.length() - 1);
                        errors.append("RestrictedToHaveSingleParent property can not be changed "
                            + "since instances of current folder type is associated with multiple "
                            + "parent folder types [" + parentFolders.toString() + "]." + "\n");
                    } else {
                        containerType.setRestrictedToHaveSingleParent(containerTypeForm
                            .isRestrictedToHaveSingleParent());
                    }
                } catch (BaseTeamsException e) {
                    log.error("BaseTeamsException while loading  AssociatedContainers for container type id " + containerTypeForm.getId());

                }
            } else {
                containerType.setRestrictedToHaveSingleParent(containerTypeForm
                    .isRestrictedToHaveSingleParent());
            }
            // Copied without a check here; conflicts with existing child links are checked in the
            // child-type section below.
            containerType.setContainerChildrenRestricted(containerTypeForm.isContainerChildrenRestricted());

            // Only turning root off is checked: it is refused while folders of this type sit
            // directly under the root folders.
            if (!containerTypeForm.isRoot() && containerType.isRoot()) {
                try {
                    List<Container> links = ContainerTypeAdminServices.getInstance().getRootContainerLinksForContainerType(containerType.getId(), secSession);
                    if (links != null && (links.size() > 0)) {
                        errors.append("IsRoot property can not be changed since folders with current folder type "
                            + "are already created as direct child of My(Private) or Public folders.\n");
                    } else {
                        containerType.setRoot(containerTypeForm.isRoot());
                    }
                } catch (BaseTeamsException e) {
                    log.error("BaseTeamsException while loading  ParentContainer for container type id " + containerTypeForm.getId());

                }

            } else {
                containerType.setRoot(containerTypeForm.isRoot());
            }
            // Only turning off the assets flag is checked: it is refused while folders of this
            // type contain assets.
            if (!containerTypeForm.isAssets() && containerType.isAssets()) {
                try {
                    List<Asset> assets = ContainerTypeAdminServices.getInstance().getContainedAssets(containerType.getId(), secSession);
                    if (assets != null && (assets.size() > 0)) {
                        errors.append("CanContainAssets property can not be changed since it already contains assets.\n");
                    } else {
                        containerType.setAssets(containerTypeForm.isAssets());
                    }
                } catch (BaseTeamsException e) {
                    log.error("BaseTeamsException while loading  ParentContainer for container type id " + containerTypeForm.getId());

                }

            } else {
                containerType.setAssets(containerTypeForm.isAssets());
            }
        }
        // Copies an uploaded thumbnail into the working area and records the written file on the
        // form for execute to attach after saving.
        if (containerTypeForm.getThumbNailFile() != null) {
            if (containerTypeForm.getThumbNailFile().getFileName() != null) {
                File newFile = new File(WORKING_AREA_PATH);
                try {
                    FormFile ff = containerTypeForm.getThumbNailFile();
                    // A blank file name means no file was chosen, so nothing is written.
                    if (ff.getFileName() != null && !ff.getFileName().equals("")) {
                        InputStream in = ff.getInputStream();
                        // Creates the working directory on first use.
                        if (!newFile.exists()) {
                            newFile.mkdirs();
                        }

                        // Both the directory and the uploaded name go through
                        // FilenameConflictUtils checks; a BaseTeamsException they raise lands in
                        // the catch below and the upload is skipped.
                        newFile = new File(FilenameConflictUtils.verifyFilePathForDataTraversal(WORKING_AREA_PATH), FilenameConflictUtils.validateFilenameForPathTraversal(ff.getFileName()));
                        FileOutputStream out = new FileOutputStream(newFile);
                        IOUtils.copy(in, out);
                        out.flush();
                        if (in != null) {
                            IOUtils.closeQuietly(in);
                        }
                        IOUtils.closeQuietly(out);
                        // Recorded only after the copy finished, so execute never sees a partly
                        // written path.
                        containerTypeForm.setThumbnailFilePath(newFile);
                    }
                } catch (FileNotFoundException fnfe) {
                    log.error("FileNotFoundException while loading/setting thumbnail<" + newFile.getName()
                        + "> for container type id " + containerTypeForm.getId());
                } catch (IOException ioe) {
                    log.error("IOException while loading/setting thumbnail<" + newFile.getName()
                        + "> for container type id " + containerTypeForm.getId());
                } catch (BaseTeamsException e) {
                    log.error("BaseTeamsException while loading/setting thumbnail<" + newFile.getName()
                        + "> for container type id " + containerTypeForm.getId() + " : " + e.getMessage());
                }

            }

        }
        // Same staging flow as the thumbnail, recorded as the preview path.
        if (containerTypeForm.getPreviewFile() != null) {
            if (containerTypeForm.getPreviewFile().getFileName() != null) {
                File newFile = new File(WORKING_AREA_PATH);
                FormFile ff = null;
                try {
                    ff = containerTypeForm.getPreviewFile();
                    if (ff.getFileName() != null && !ff.getFileName().equals("")) {
                        InputStream in = ff.getInputStream();
                        if (!newFile.exists()) {
                            newFile.mkdirs();

                        }
                        newFile = new File(FilenameConflictUtils.verifyFilePathForDataTraversal(WORKING_AREA_PATH), FilenameConflictUtils.validateFilenameForPathTraversal(ff.getFileName()));
                        FileOutputStream out = new FileOutputStream(newFile);
                        IOUtils.copy(in, out);
                        out.flush();
                        if (in != null) {
                            IOUtils.closeQuietly(in);
                        }
                        IOUtils.closeQuietly(out);
                        containerTypeForm.setPreviewFilePath(newFile);
                    }
                } catch (FileNotFoundException fnfe) {
                    log.error("FileNotFoundException while loading/setting preiview<" + newFile.getName()
                        + "> for container type id " + containerTypeForm.getId());
                } catch (IOException ioe) {
                    log.error("IOException while loading/setting preiview<" + newFile.getName()
                        + "> for container type id " + containerTypeForm.getId());
                } catch (BaseTeamsException ioe) {
                    log.error("BaseTeamsException while reading " + WORKING_AREA_PATH
                        + File.separator + ff.getFileName() + " found  path traversal characters.");
                }

            }

        }
        //Get model fields
        List<String> modelFields = new ArrayList<String>();
        // A value of "Y" in any case lets tabular fields be inherited; the default is "N".
        String ALLOW_TABULAR_FIELDS_INTO_FOLDER_TYPES = Preferences.getPreference("WEB", "ADMIN", "ALLOW_TABULAR_FIELDS_INTO_FOLDER_TYPES", "N").trim();
        boolean allowTabularFields = ALLOW_TABULAR_FIELDS_INTO_FOLDER_TYPES.equalsIgnoreCase("Y");
        // modelFields holds the ids of the selected model's fields, minus the asset id field and,
        // unless allowed, tabular fields. With no valid model it stays empty, so any submitted
        // field fails the checks below.
        if (selectedModel != null) {
            MetadataField[] fields = selectedModel.getAllMetadataFields();
            for (MetadataField field : fields) {
                if (!allowTabularFields && field.isTabular()) {
                    log.info("Skipping tabular field [" + field.getId() + "] to exclude it from All/One Level Inheritance in Model ["
                        + selectedModel.getId() + "] .");
                } else {
                    if (!MetadataFieldConstants.METADATA_FIELD_ID__ASSET_ID.equals(field.getId())) {
                        modelFields.add(field.getId().asString());
                    }
                }

            }
        }
        if (containerTypeForm.getAllLevelInheritedFields() != null) {
            String[] allLevelInheritedFields = containerTypeForm.getAllLevelInheritedFields();
            boolean validFields = true;
            // The first id not in the model stops the loop with one error; ids checked before it
            // remain in the selection list.
            for (String allLevelInheritedField : allLevelInheritedFields) {
                if (modelFields.contains(allLevelInheritedField)) {
                    selectedAllLevelFieldIds.add(allLevelInheritedField);
                } else {
                    validFields = false;
                    break;
                }
            }
            if (validFields) {
                containerTypeForm.setAllLevelInheritedFields(allLevelInheritedFields);
            } else {
                errors.append("Invalid fields are selected for AllLevelInheritance.\n");
            }
        }
        if (containerTypeForm.getOneLevelInheritedFields() != null) {
            String[] oneLevelInheritedFields = containerTypeForm.getOneLevelInheritedFields();
            boolean validFields = true;
            boolean isDuplicatedForAllLevel = false;
            List<String> allLevelSelectedFields = new ArrayList<String>();

            if (containerTypeForm.getAllLevelInheritedFields() != null) {
                allLevelSelectedFields = Arrays.asList(containerTypeForm.getAllLevelInheritedFields());

            }
            // Each valid one-level id is also looked up among the all-level ids. Example:
            // all-level {F1, F2} with one-level {F2} adds the duplicate error.
            for (String oneLevelInheritedField : oneLevelInheritedFields) {
                if (modelFields.contains(oneLevelInheritedField)) {
                    selectedOneLevelFieldIds.add(oneLevelInheritedField);
                    if (allLevelSelectedFields.contains(oneLevelInheritedField)) {
                        isDuplicatedForAllLevel = true;
                    }
                } else {
                    validFields = false;
                    break;
                }
            }
            if (validFields) {
                containerTypeForm.setOneLevelInheritedFields(oneLevelInheritedFields);
            } else {
                errors.append("Invalid fields are selected for OneLevelInheritance.\n");
            }
            if (isDuplicatedForAllLevel) {
                errors.append("OneLevel/AllLevelInheritance fields can not be changed "
                    + "since same field should not be assigned for one and all level inheritance.\n");
            }
        }
        // Child types are checked only for restricted types: each submitted id must be an existing
        // type id.
        if (containerTypeForm.isContainerChildrenRestricted()) {
            String[] allowedChildTypeIds = containerTypeForm.getAllowedChildTypeIds();
            List<String> allContainerTypeIds = new ArrayList<String>();
            List<ContainerType> allContainerTypes = null;
            try {
                allContainerTypes = ContainerTypeAdminServices.getInstance().getAllContainerTypes(secSession);
            } catch (BaseTeamsException e) {
                log.error("BaseTeamsException while loading  allContainerTypes for container type id " + containerTypeForm.getId());
            }
            if (allContainerTypes != null) {
                for (ContainerType containerTypeExisted : allContainerTypes) {
                    allContainerTypeIds.add(containerTypeExisted.getId().asString());
                }
            }
            boolean validChildTypes = true;
            if (allowedChildTypeIds != null) {
                for (String allowedChildTypeId : allowedChildTypeIds) {
                    if (allContainerTypeIds.contains(allowedChildTypeId)) {
                        selectedAllowedChildIds.add(allowedChildTypeId);
                    } else {
                        validChildTypes = false;
                        break;
                    }
                }
                if (validChildTypes) {
                    containerTypeForm.setAllowedChildTypeIds(allowedChildTypeIds);
                } else {
                    errors.append("Invalid AllowedChildTypes are provided.\n");
                }
            }
            // For an existing type, every known type not in the submission is checked for a stored
            // parent-child folder relation, adding one error per such type. With no submission
            // every known type is checked.
            if (!isNew) {
                for (String containerTypeExisted : allContainerTypeIds) {
                    boolean containerLinkExisted = false;
                    if (allowedChildTypeIds != null) {
                        List<String> allowedChildTypeList = Arrays.asList(allowedChildTypeIds);

                        if (!allowedChildTypeList.contains(containerTypeExisted)) {
                            try {
                                containerLinkExisted = ContainerTypeAdminServices.getInstance().isRelationExistingForContainer(containerType.getId(), new TeamsIdentifier(containerTypeExisted), secSession);
                            } catch (BaseTeamsException e) {
                                log.error("BaseTeamsException while checking isRelationExistingForContainer for container type id " + containerTypeForm.getId());
                            }
                        }
                    } else {
                        try {
                            containerLinkExisted = ContainerTypeAdminServices.getInstance().isRelationExistingForContainer(containerType.getId(), new TeamsIdentifier(containerTypeExisted), secSession);
                        } catch (BaseTeamsException e) {
                            log.error("BaseTeamsException while checking isRelationExistingForContainer for container type id " + containerTypeForm.getId());
                        }
                    }
                    if (containerLinkExisted) {
                        errors.append("AllowedChildType can not be changed since folder type ["
                            + containerTypeExisted
                            + "] has a folder created with current folder type as parent.\n");
                    }

                }
            }
        }


        // Selected user groups come from session map keys parsed as longs. A non-empty map
        // restricts the type to those groups; otherwise it is unrestricted with a null list. A
        // non-numeric key makes parseLong throw out of execute.
        Map<String, String> selectedUserGroupIds = (Map<String, String>) request.getSession().getAttribute("selectedAllowedUserGroups");
        List<TeamsNumberIdentifier> userGroupIdsList = null;
        if(selectedUserGroupIds != null && selectedUserGroupIds.size() >0 ) {
            userGroupIdsList = new ArrayList<TeamsNumberIdentifier>();
            Set<String> groupIds = selectedUserGroupIds.keySet();
            for (String userGroupId : groupIds) {
                userGroupIdsList.add(new TeamsNumberIdentifier(Long.parseLong(userGroupId)));
            }   
            containerType.setUserGroupsRestricted(true);
        } else
            containerType.setUserGroupsRestricted(false);
        
        containerType.setAllowableUserGroups(userGroupIdsList);
        
        
        // Returns an empty string when every check passed, which execute treats as success.
        return errors.toString();
    }


    /**
     * Forwards the id and both field lists to the service with the forsSet flag; failures are
     * logged and not reported to the caller.
     */
    private static void updateInheritedFields(ContainerType containerType, List<TeamsIdentifier> allLevelFields, List<TeamsIdentifier> oneLevelFields, boolean forsSet, SecuritySession session) {
        log.debug(">>Start setInheritaedFields containerType id=" + containerType.getId() + " size of all level:" + allLevelFields.size() + " size of one level:" + oneLevelFields.size());
        try {
            ContainerTypeAdminServices.getInstance().updateInheritedFields(containerType.getId(), oneLevelFields, allLevelFields, forsSet, session);
        } catch (BaseTeamsException e) {
            log.error("Exception occur while setting InheritaedFields for container type =" + containerType.getName(), e);
        }
    }

    /**
     * Prepares the form for redisplay: model ids, a field-id-to-label map for the type's model,
     * image ids, all types and the three selection lists, then retargets the forward to "failure".
     */
    private void redirectToShowMode(ContainerType containerType, List<MetadataModel> models,
        List<String> selectedAllLevelFieldIds, List<String> selectedOneLevelFieldIds,
        List<String> selectedAllowedChildIds, HttpServletRequest request,
        ActionMapping mapping, ParameterActionForward forward, SecuritySession secSession) throws ServletException, IOException, BaseTeamsException {
        List<String> modelIds = new ArrayList<String>();
        MetadataField[] associatedFields = null;
        Map<String, String> fieldIds = new HashMap<String, String>();
        for (MetadataModel model : models) {
            modelIds.add(model.getId().asString());
            // Fields come from the model matching the type's model id; when none matches, the
            // first model is used, so models must not be empty.
            if (containerType != null && (model.getId().equals(containerType.getMetadataModelId()))) {
                associatedFields = model.getAllMetadataFields();
            }
        }
        if (associatedFields == null) {
            associatedFields = models.get(0).getAllMetadataFields();
        }
        if (associatedFields != null) {

            String ALLOW_TABULAR_FIELDS_INTO_FOLDER_TYPES = Preferences.getPreference("WEB", "ADMIN", "ALLOW_TABULAR_FIELDS_INTO_FOLDER_TYPES", "N").trim();
            boolean allowTabularFields = ALLOW_TABULAR_FIELDS_INTO_FOLDER_TYPES.equalsIgnoreCase("Y");
            for (MetadataField field : associatedFields) {
                // Tabular fields are hidden unless allowed; when shown they are labelled with
                // their table. Example: field F9 in table T gets the label "[T]F9". The asset id
                // field is dropped only among non-tabular fields.
                if (!allowTabularFields && field.isTabular()) {
                    log.info("Skipping tabular field [" + field.getId() + "] to exclude it from All/One Level Inheritance in Model ["
                        + containerType.getMetadataModelId() + "] .");
                } else if (field.isTabular()) {
                    fieldIds.put(field.getId().asString(), "[" + field.getTableName() + "]"
                        + field.getId().asString());
                } else {
                    if (!MetadataFieldConstants.METADATA_FIELD_ID__ASSET_ID.equals(field.getId())) {
                        fieldIds.put(field.getId().asString(), field.getId().asString());
                    }
                }
            }
        }

        // Image ids are exposed only when set, so the page can show the current thumbnail and
        // preview.
        if (containerType.getThumbNailId() != null) {
            request.setAttribute("thumbnailId", containerType.getThumbNailId().asString());
        }
        if (containerType.getPreviewId() != null) {
            request.setAttribute("previewId", containerType.getPreviewId().asString());
        }
        List<ContainerType> containerTypes = ContainerTypeAdminServices
            .getInstance().getAllContainerTypes(secSession);
        request.setAttribute("allowedContainerTypes", containerTypes);
        request.setAttribute("modelIds", modelIds);
        request.setAttribute("fieldIds", fieldIds);
        request.setAttribute("selectedAllLevelFieldIds", selectedAllLevelFieldIds);
        request.setAttribute("selectedOneLevelFieldIds", selectedOneLevelFieldIds);
        request.setAttribute("selectedAllowedChildIds", selectedAllowedChildIds);
        request.setAttribute("containerType", containerType);
        request.setAttribute("template_title", "Folder type");

        // Retargets the caller's forward object, which execute returns as is.
        forward.resetForward(mapping.findForward("failure"));
    }

    /**
     * Builds a cleaner from the WEB-INF XSS config on each call and passes the embedded type and
     * every string and string-array field of the form through it, writing the results back onto
     * the form.
     */
    private void cleanXSS(ContainerTypeForm containerTypeForm, HttpServletRequest request) {
        String xssConfigFile = request.getRealPath("/WEB-INF/xss-config.xml");
        ObjectXSSCleaner objectXSSCleaner = new ObjectXSSCleaner(xssConfigFile);
        ContainerType containerType = containerTypeForm.getContainerType();
        objectXSSCleaner.cleanObject(containerType);
        containerTypeForm.setAllLevelInheritedFields(objectXSSCleaner.cleanStringArray(containerTypeForm.getAllLevelInheritedFields()));
        containerTypeForm.setAllowedChildTypeIds(objectXSSCleaner.cleanStringArray(containerTypeForm.getAllowedChildTypeIds()));
        containerTypeForm.setOneLevelInheritedFields(objectXSSCleaner.cleanStringArray(containerTypeForm.getOneLevelInheritedFields()));
        containerTypeForm.setParentTypeIds(objectXSSCleaner.cleanStringArray(containerTypeForm.getParentTypeIds()));
        containerTypeForm.setId(objectXSSCleaner.cleanString(containerTypeForm.getId()));
        containerTypeForm.setName(objectXSSCleaner.cleanString(containerTypeForm.getName()));
        containerTypeForm.setDescription(objectXSSCleaner.cleanString(containerTypeForm.getDescription()));
        containerTypeForm.setEditView(objectXSSCleaner.cleanString(containerTypeForm.getEditView()));
        containerTypeForm.setViewOnly(objectXSSCleaner.cleanString(containerTypeForm.getViewOnly()));
    }

}
