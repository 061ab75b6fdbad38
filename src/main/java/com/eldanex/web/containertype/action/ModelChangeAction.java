/*
 * Rebuilds the folder-type edit page after the user picks a different metadata model. After the
 * permission and CSRF checks, it loads the stored type, or a new empty one, and overlays the
 * submitted form values. The helper method that does this also fills three lists with the
 * submitted inheritance and child-type selections that are still valid. Because the helper stores
 * the chosen model id on the type, the model loop then offers that model's fields, filtered by the
 * tabular-field preference. The thumbnail and preview are resolved according to view-only mode,
 * and everything is placed in request attributes for the success view. Form values are XSS-cleaned
 * first, so every later read sees the cleaned values.
 */
package com.eldanex.web.containertype.action;

import com.eldanex.asset.content.services.RenditionLoadRequest;
import com.eldanex.common.MetadataFieldConstants;
import com.eldanex.common.prefs.Preferences;
import com.eldanex.common.xsscleaner.ObjectXSSCleaner;
import com.eldanex.container.ContainerType;
import com.eldanex.container.admin.ContainerTypeAdminConstants;
import com.eldanex.container.admin.ContainerTypeAdminServices;
import com.eldanex.content.ContentData;
import com.eldanex.content.ContentDataRequest;
import com.eldanex.content.ContentInfo;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.metadata.MetadataField;
import com.eldanex.metadata.MetadataModel;
import com.eldanex.metadata.services.MetadataServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.containertype.ContainerTypeConstants;
import com.eldanex.web.containertype.form.ContainerTypeForm;
import com.eldanex.web.filters.security.NonceManager;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;
import com.privoza.servlet.common.Common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * If metadata model is changed, mapping fields in the container type has to be
 * changed. This action change mapping fields of container type according to
 * selected new Metadata Model.
 */
public class ModelChangeAction extends BaseAbstractAction {

	private static final Log log = LogFactory.getLog(ModelChangeAction.class);

	@Override
	public ActionForward execute(SecuritySession securitySession, ActionMapping mapping, ActionForm form,
			HttpServletRequest req, HttpServletResponse res) throws Exception {
		log.trace(">>ModelChangeAction");
		// The success forward is also returned after CSRF detection, so the page is redrawn with
		// only the error message.
		ParameterActionForward afwd = new ParameterActionForward(mapping.findForward("success"));

		if (!securitySession.isSystemAdministrator()
				&& Common.isTokenRestricted(securitySession, "FOLDER_TYPES:MANAGE")) {
			afwd = new ParameterActionForward(mapping.findForward("failure"));
			req.setAttribute("errMsgs", "You do not have permission to perform this action.");
			return afwd;
		}

		// load the FORM
		ContainerTypeForm containerTypeForm = (ContainerTypeForm) form;
		// The form is cleaned before the nonce check and before any id or field value is read.
		cleanXSS(containerTypeForm, req);

		// Block cross-site request forgery
		boolean csrfAttack = NonceManager.getInstance().isCSRFAttack(req, res, containerTypeForm.getOtmmNonce());
		if (csrfAttack) {
			req.setAttribute("errMsgs",
					"System detected it as forgery request, hence blocking it for security reasons...");
			// Returning here skips loading any model data, so the view gets no model, field or
			// type attributes.
			return afwd;
		}

		ContainerType containerType = null;
		// The request parameter takes precedence, and the form's id is only a fallback.
		String containerTypeId = req.getParameter(ContainerTypeConstants.ID);
		if (containerTypeId == null) {
			containerTypeId = containerTypeForm.getId();
		}

		containerType = ContainerTypeAdminServices.getInstance().getContainerType(containerTypeId, securitySession);
		if (containerType == null) {
			// An unknown id yields a fresh type, so the getters used below always have an object
			// to work on.
			containerType = new ContainerType();
		}

		List<MetadataModel> modelsList = MetadataServices.getInstance()
				.retrieveModelsByObjectType(MetadataModel.MODEL_OBJECT_TYPES.FOLDER.name(), securitySession);
		List<String> selectedAllLevelFieldIds = new ArrayList<String>();
		List<String> selectedOneLevelFieldIds = new ArrayList<String>();
		List<String> selectedAllowedChildIds = new ArrayList<String>();

		// The three lists are output parameters that the helper fills, and the type's model id now
		// reflects the newly selected model when that model exists among the folder models.
		loadConatinerType(containerTypeForm, containerType, req, modelsList, selectedAllLevelFieldIds,
				selectedOneLevelFieldIds, selectedAllowedChildIds, securitySession);
		req.setAttribute(ContainerTypeConstants.SELECTED_ALL_LEVEL_FIELDS, selectedAllLevelFieldIds);
		req.setAttribute(ContainerTypeConstants.SELECTED_ONE_LEVEL_FIELDS, selectedOneLevelFieldIds);
		req.setAttribute(ContainerTypeConstants.SELECTED_ALLOWED_CHILD_TYPES, selectedAllowedChildIds);

		List<String> modelIds = new ArrayList<String>();
		MetadataField[] associatedFields = null;
		Map<String, String> fieldIds = new HashMap<String, String>();
		String selectedModelId = null;

		// Every folder model's id is collected for the model chooser, and the fields offered come
		// from the model matching the type's model id, which was just set from the form.
		for (MetadataModel model : modelsList) {
			modelIds.add(model.getId().asString());

			if (containerType != null) {
				if (model.getId().equals(containerType.getMetadataModelId())) {
					associatedFields = model.getAllMetadataFields();
					selectedModelId = containerType.getMetadataModelId().asString();
				}
			}
		}

		// If the type has no model, or its model is not a folder model, the first model is used.
		// An empty model list makes get(0) throw IndexOutOfBoundsException.
		if (associatedFields == null) {
			associatedFields = modelsList.get(0).getAllMetadataFields();
			selectedModelId = modelsList.get(0).getId().asString();
		}

		if (associatedFields != null) {
			// Preference : support tabular fields or not
			// option Y means - support tabular field, default no support
			// tabular fields

			String ALLOW_TABULAR_FIELDS_INTO_FOLDER_TYPES = Preferences.getPreference(
					ContainerTypeConstants.TRESOURCE_WEB, ContainerTypeConstants.TRESOURCE_ADMIN,
					ContainerTypeConstants.TRESOURCE_ALLOW_TABULAR_FIELDS,
					ContainerTypeConstants.TRESOURCE_VALUE_NO).trim();
			// The preference is trimmed and compared ignoring case, so " y " enables tabular
			// fields, and a missing preference falls back to N, which disables them.
			boolean allowTabularFields = ALLOW_TABULAR_FIELDS_INTO_FOLDER_TYPES
					.equalsIgnoreCase(ContainerTypeConstants.TRESOURCE_VALUE_YES);

			for (MetadataField field : associatedFields) {
				// External fields are never offered for inheritance, whatever the preference says.
				if (field.isExternal()) {
					log.info("Skipping external field [" + field.getId() + "] from Model [" + selectedModelId
							+ "] to exclude in All/One Level Inheritance.");
					continue;
				} else if (!allowTabularFields && field.isTabular()) {
					log.info("Skipping tabular field [" + field.getId() + "] from Model [" + selectedModelId
							+ "] to exclude in All/One Level Inheritance.");
					continue;
				}
				
				// Only tabular fields allowed by the preference reach this point. Their label
				// includes the table, so table T with field F maps "F" to "[T]F", while plain
				// fields map to themselves.
				if (field.isTabular()) {
					fieldIds.put(field.getId().asString(), "[" + field.getTableName() + "]" + field.getId().asString());					
				} else if (!MetadataFieldConstants.METADATA_FIELD_ID__ASSET_ID.equals(field.getId())) {
					// asset id is excluded as it is not allowed for
					// inheritence from folder to asset
					fieldIds.put(field.getId().asString(), field.getId().asString());	
				}
			}
		}

		// The editView flag is carried forward as an attribute when either the parameter or an
		// existing attribute equals "true", so it survives a forward into this action.
		if ((req.getParameter(ContainerTypeConstants.EDIT_VIEW) != null
				&& req.getParameter(ContainerTypeConstants.EDIT_VIEW).equals(ContainerTypeConstants.TRUE))
				|| (req.getAttribute(ContainerTypeConstants.EDIT_VIEW) != null
						&& req.getAttribute(ContainerTypeConstants.EDIT_VIEW).equals(ContainerTypeConstants.TRUE))) {
			req.setAttribute(ContainerTypeConstants.EDIT_VIEW, ContainerTypeConstants.TRUE);
		}

		boolean viewOnly = false;
		// The viewOnly flag is detected the same way, and it also decides below whether renditions
		// are loaded or only ids are passed.
		if ((req.getParameter(ContainerTypeConstants.VIEW_ONLY) != null
				&& req.getParameter(ContainerTypeConstants.VIEW_ONLY).equals(ContainerTypeConstants.TRUE))
				|| (req.getAttribute(ContainerTypeConstants.VIEW_ONLY) != null
						&& req.getAttribute(ContainerTypeConstants.VIEW_ONLY).equals(ContainerTypeConstants.TRUE))) {
			viewOnly = true;
			req.setAttribute(ContainerTypeConstants.VIEW_ONLY, ContainerTypeConstants.TRUE);
		}

		// Setting thumbnail or preview for Container
		if (containerType.getThumbNailId() != null) {
			// Set thumbnail only in ViewOnly mode, else keep the thumbnail id
			// if it's an edit scenario.
			if (viewOnly) {
				// In view-only mode, the rendition is fetched by the type's id and its name is
				// exposed. In edit mode, the stored thumbnail id is passed on unchanged so it is
				// kept on save.
				RenditionLoadRequest loadRequest = new RenditionLoadRequest();
				loadRequest.setLoadThumbnail(true);
				loadRequest.setRequestedFormat(ContentData.ContentDataSource.INPUTSTREAM);
				ContentInfo thumbNailInfo = new ContentInfo();
				ContentDataRequest dataRequest = new ContentDataRequest();
				dataRequest.setContentManagerId(thumbNailInfo.getContentManagerId());
				thumbNailInfo = ContainerTypeAdminServices.getInstance().getThumbnail(containerType.getId(),
						ContainerTypeAdminConstants.ThumbnailSize.THUMBNAIL, loadRequest, dataRequest,
						securitySession);
				req.setAttribute(ContainerTypeConstants.THUMBNAIL_ID, thumbNailInfo.getName());
			} else {
				req.setAttribute(ContainerTypeConstants.THUMBNAIL_ID, containerType.getThumbNailId().asString());
			}
		}

		if (containerType.getPreviewId() != null) {
			// Set preview only in ViewOnly mode, else keep the preview id
			// if it's an edit scenario.
			if (viewOnly) {
				// This mirrors the thumbnail handling but requests the PREVIEW size, and it is
				// stored under the preview attribute.
				RenditionLoadRequest loadRequest = new RenditionLoadRequest();
				loadRequest.setLoadThumbnail(true);
				loadRequest.setRequestedFormat(ContentData.ContentDataSource.INPUTSTREAM);
				ContentInfo thumbNailInfo = new ContentInfo();
				ContentDataRequest dataRequest = new ContentDataRequest();
				dataRequest.setContentManagerId(thumbNailInfo.getContentManagerId());
				thumbNailInfo = ContainerTypeAdminServices.getInstance().getThumbnail(containerType.getId(),
						ContainerTypeAdminConstants.ThumbnailSize.PREVIEW, loadRequest, dataRequest,
						securitySession);
				req.setAttribute(ContainerTypeConstants.PREVIEW_ID, thumbNailInfo.getName());
			} else {
				req.setAttribute(ContainerTypeConstants.PREVIEW_ID, containerType.getPreviewId().asString());
			}
		}

		// Add allowed container types to request attribute
		List<ContainerType> containerTypes = ContainerTypeAdminServices.getInstance()
				.getAllContainerTypes(securitySession);
		// Every existing type is offered as a possible child. This is a separate fetch from the
		// one used to validate the submitted child ids.
		req.setAttribute(ContainerTypeConstants.ALLOWED_CHILD_TYPES, containerTypes);

		req.setAttribute(ContainerTypeConstants.MODEL_IDS, modelIds);
		req.setAttribute(ContainerTypeConstants.FIELD_IDS, fieldIds);
		req.setAttribute(ContainerTypeConstants.CONTAINER_TYPE, containerType);
		req.setAttribute("template_title", ContainerTypeConstants.TITLE_CONTAINER_TYPE);

		// This stored in the session, not the request, so the false value persists into later
		// requests until something sets it again.
		req.getSession().setAttribute(ContainerTypeConstants.IS_DEFAULT_USERGROUP_SELECTED, false);

		log.trace("<<ModelChangeAction");
		return afwd;
	}

	/**
	 * Load container type from the submitted form
	 */
	private void loadConatinerType(ContainerTypeForm containerTypeForm, ContainerType containerType,
			HttpServletRequest req, List<MetadataModel> models, List<String> selectedAllLevelFieldIds,
			List<String> selectedOneLevelFieldIds, List<String> selectedAllowedChildIds, SecuritySession secSession) {

		String containerTypeId = null;
		MetadataModel selectedModel = null;

		// Only non-null form strings overwrite the loaded type, so missing inputs keep the stored
		// name, description and id.
		if (containerTypeForm.getId() != null) {
			containerType.setId(new TeamsIdentifier(containerTypeForm.getId()));
		}
		if (containerTypeForm.getName() != null) {
			containerType.setName(containerTypeForm.getName());
		}
		if (containerTypeForm.getDescription() != null) {
			containerType.setDescription(containerTypeForm.getDescription());
		}
		// The submitted model id is accepted only if it matches a folder model ignoring case.
		// Otherwise the type keeps its previous model and selectedModel stays null, which leaves
		// modelFields empty and drops every submitted inheritance selection.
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
				containerType.setMetadataModelId(new TeamsIdentifier(metadataModelId));
			}
		}

		// New values
		containerType.setInactive(!containerTypeForm.isActive());
		containerType.setContainerChildrenRestricted(containerTypeForm.isContainerChildrenRestricted());
		containerType.setRestrictedToHaveSingleParent(containerTypeForm.isRestrictedToHaveSingleParent());
		containerType.setRoot(containerTypeForm.isRoot());

		containerType.setAssets(containerTypeForm.isAssets());

		// All of the model's field ids are used here, including external and tabular ones that the
		// display list filters out.
		List<String> modelFields = new ArrayList<String>();
		MetadataField[] fields = null;
		if (selectedModel != null) {
			fields = selectedModel.getAllMetadataFields();
			for (MetadataField field : fields) {
				modelFields.add(field.getId().asString());
			}
		}

		if (containerTypeForm.getAllLevelInheritedFields() != null) {
			String[] allLevelInheritedFields = containerTypeForm.getAllLevelInheritedFields();
			// Ids are kept only up to the first one not in the model. For example, ["a","x","b"]
			// with model fields a and b keeps only ["a"].
			for (String allLevelInheritedField : allLevelInheritedFields) {
				if (modelFields.contains(allLevelInheritedField)) {
					selectedAllLevelFieldIds.add(allLevelInheritedField);
				} else {
					break;
				}
			}
		}

		if (containerTypeForm.getOneLevelInheritedFields() != null) {
			String[] oneLevelInheritedFields = containerTypeForm.getOneLevelInheritedFields();
			// One-level selections follow the same rule: the leading valid ids are kept, and
			// scanning stops at the first unknown id.
			for (String oneLevelInheritedField : oneLevelInheritedFields) {
				if (modelFields.contains(oneLevelInheritedField)) {
					selectedOneLevelFieldIds.add(oneLevelInheritedField);
				} else {
					break;
				}
			}
		}

		if (containerTypeForm.getAllowedChildTypeIds() != null) {
			String[] allowedChildTypeIds = containerTypeForm.getAllowedChildTypeIds();
			List<ContainerType> allContainerTypes = null;
			try {
				allContainerTypes = ContainerTypeAdminServices.getInstance().getAllContainerTypes(secSession);
			} catch (Exception bte) {
				log.error("Error while retrieving allContainerTypes for selected " + "id " + bte.getMessage());
				req.setAttribute("errMsgs",
						"Error while retrieving allContainerTypes for selected id " + ": " + containerTypeId);
			}

			List<String> allContainerTypeIds = new ArrayList<String>();
			if (allContainerTypes != null) {
				for (ContainerType containerTypeExisted : allContainerTypes) {
					allContainerTypeIds.add(containerTypeExisted.getId().asString());
				}
			}

			boolean validChildTypes = true;
			// Child ids are kept in order up to the first id that is not an existing type. For
			// example, ["t1","bad","t2"] keeps only ["t1"].
			for (String allowedChildTypeId : allowedChildTypeIds) {
				if (!allContainerTypeIds.contains(allowedChildTypeId)) {
					validChildTypes = false;
					break;
				}

				if (validChildTypes) {
					selectedAllowedChildIds.add(allowedChildTypeId);
				}
			}

		}
	}

	/**
	 * A cleaner is built from the WEB-INF XSS configuration on each call. It is applied to the
	 * form's embedded type and to each string array and string on the form, and the cleaned values
	 * are written back through the setters.
	 */
	private void cleanXSS(ContainerTypeForm containerTypeForm, HttpServletRequest request) {
		String xssConfigFile = request.getRealPath("/WEB-INF/xss-config.xml");
		ObjectXSSCleaner objectXSSCleaner = new ObjectXSSCleaner(xssConfigFile);
		ContainerType containerType = containerTypeForm.getContainerType();
		objectXSSCleaner.cleanObject(containerType);
		
		containerTypeForm
				.setAllLevelInheritedFields(objectXSSCleaner.cleanStringArray(containerTypeForm.getAllLevelInheritedFields()));
		containerTypeForm.setAllowedChildTypeIds(objectXSSCleaner.cleanStringArray((containerTypeForm.getAllowedChildTypeIds())));
		containerTypeForm
				.setOneLevelInheritedFields(objectXSSCleaner.cleanStringArray(containerTypeForm.getOneLevelInheritedFields()));
		// Parent type ids are cleaned here even though this action never reads them.
		containerTypeForm.setParentTypeIds(objectXSSCleaner.cleanStringArray(containerTypeForm.getParentTypeIds()));
		
		containerTypeForm.setId(objectXSSCleaner.cleanString(containerTypeForm.getId()));
		containerTypeForm.setName(objectXSSCleaner.cleanString(containerTypeForm.getName()));
		containerTypeForm.setDescription(objectXSSCleaner.cleanString(containerTypeForm.getDescription()));
		containerTypeForm.setEditView(objectXSSCleaner.cleanString(containerTypeForm.getEditView()));
		containerTypeForm.setViewOnly(objectXSSCleaner.cleanString(containerTypeForm.getViewOnly()));
	}
}
