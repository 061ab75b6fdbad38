/*
 * Backs the container-type edit page as a Struts form. Most scalar properties are not stored in
 * the form: they read and write a wrapped ContainerType, so binding a request fills that entity
 * directly. Uploaded files, inherited-field arrays, parent and child type ids, view flags and file
 * paths are kept as plain fields on the form. reset swaps in a fresh ContainerType before each
 * population, and setContainerType replaces it, so later delegating setters write into whichever
 * instance is current.
 */
package com.eldanex.web.containertype.form;

import com.eldanex.container.ContainerType;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.web.struts.BaseActionForm;

import java.io.File;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.upload.FormFile;

/**
 * Container Type form which collects data to and from users thru the GUI.
 */
public class ContainerTypeForm extends BaseActionForm {

	private static final Log log = LogFactory.getLog(ContainerTypeForm.class);

	/**
	 * The entity behind every delegating accessor. The constructor and reset both create it, so it
	 * is null only if setContainerType is given null.
	 */
	ContainerType containerType = null;
	
	private FormFile thumbNailFile;
	
	private FormFile previewFile;
	
	/*Assets to be classified by the container created out of this ContainerType are inheriting values from ancestor container */
    private String [] allLevelInheritedFields;
    /**
     * Holds field names, like allLevelInheritedFields; which fields go in which array is decided
     * by the page that posts them.
     */
    private String [] oneLevelInheritedFields;
    
    /**
     * Type ids picked on the page; they stay as raw strings and are not turned into identifiers
     * here.
     */
    private String [] allowedChildTypeIds;
    private String [] parentTypeIds;
    
    private String editView;
    private String viewOnly;
    
    /**
     * Not filled from the uploaded FormFile objects by this class; callers set these paths
     * themselves.
     */
    private File thumbnailFilePath;
    private File previewFilePath;
    
	public ContainerTypeForm() {
		containerType = new ContainerType();
	}

	/**
	 * Returns null when no id is set, so it never calls asString on a missing identifier; for
	 * example, a new, unsaved type gives null.
	 */
	public String getId() {
        if (containerType.getId()==null) {
            return null;
        } else {
            return containerType.getId().asString();
        }
    }

    /**
     * A null or empty id is ignored rather than cleared, so a blank hidden id field leaves any id
     * already on the entity unchanged.
     */
    public void setId(String p_id) {
        if (p_id!=null &&  ! "".equals(p_id)) 
            containerType.setId(new TeamsIdentifier(p_id));
    }
    
    public String getName() {
        return containerType.getName();
    }

    public void setName(String p_name) {
        this.containerType.setName(p_name);
    }

    public String getDescription() {
        return containerType.getDescription();
    }

    public void setDescription(String p_description) {
        this.containerType.setDescription(p_description);
    }
    
    /**
     * Unlike getId, there is no null branch here, so this expects a metadata model id to be set
     * already.
     */
    public String getMetadataModelId() {
        return containerType.getMetadataModelId().asString();
    }

    /**
     * Same rule as setId: null or "" leaves the current model id as it was.
     */
    public void setMetadataModelId(String metadataModelId) {
        if (metadataModelId!=null &&  "".equals(metadataModelId)== false )
        	this.containerType.setMetadataModelId(new TeamsIdentifier(metadataModelId));
    }

    public boolean isRestrictedToHaveSingleParent() {
        return containerType.isRestrictedToHaveSingleParent();
    }

    public void setRestrictedToHaveSingleParent(boolean restrictedToHaveSingleParent) {
        this.containerType.setRestrictedToHaveSingleParent(restrictedToHaveSingleParent);
    }

    /**
     * The entity stores the inverse flag. Active true maps to inactive false and back, so the
     * form's view and the entity's view always disagree in sign.
     */
    public boolean isActive() {
        return !containerType.isInactive();
    }

    public void setActive(boolean active) {
        this.containerType.setInactive(!active);
    }

    public boolean isContainerChildrenRestricted() {
        return containerType.isContainerChildrenRestricted();
    }

    public void setContainerChildrenRestricted(boolean containerChildrenRestricted) {
        this.containerType.setContainerChildrenRestricted(containerChildrenRestricted);
    }

    public boolean isRoot() {
        return containerType.isRoot();
    }

    public void setRoot(boolean root) {
        this.containerType.setRoot(root);
    }
    
    public boolean isAssets() {
        return containerType.isAssets();
    }

    public boolean isUserGroupsRestricted() {
        return containerType.isUserGroupsRestricted();
    }

    public void setUserGroupsRestricted(boolean userGroupsRestricted) {
        this.containerType.setUserGroupsRestricted(userGroupsRestricted);
    }
    
    
    public void setAssets(boolean assets) {
        this.containerType.setAssets(assets);
    }

    public ContainerType getContainerType() {
        return containerType;
    }

    public void setContainerType(ContainerType container) {
        this.containerType = container;
    }

    public FormFile getThumbNailFile() {
        return thumbNailFile;
    }

    public void setThumbNailFile(FormFile imageFile) {
        this.thumbNailFile = imageFile;
    }

    
    public FormFile getPreviewFile() {
        return previewFile;
    }

    public void setPreviewFile(FormFile imageFile) {
        this.previewFile = imageFile;
    
    }

	public String[] getAllLevelInheritedFields() {
		return allLevelInheritedFields;
	}

	public void setAllLevelInheritedFields(String[] allLevelInheritedFields) {
		this.allLevelInheritedFields = allLevelInheritedFields;
	}

	public String[] getOneLevelInheritedFields() {
		return oneLevelInheritedFields;
	}

	public void setOneLevelInheritedFields(String[] oneLevelInheritedFields) {
		this.oneLevelInheritedFields = oneLevelInheritedFields;
	}

	public String[] getAllowedChildTypeIds() {
		return allowedChildTypeIds;
	}

	public void setAllowedChildTypeIds(String[] allowedChildTypeIds) {
		this.allowedChildTypeIds = allowedChildTypeIds;
	}
	
	public String[] getParentTypeIds() {
		return parentTypeIds;
	}
	
	public void setParentTypeIds(String[] parentTypeIds) {
		this.parentTypeIds = parentTypeIds;
	}
	
	public String getEditView() {
		return editView;
	}
	
	public void setEditView(String editView) {
		this.editView = editView;
	}
	
	public String getViewOnly() {
		return viewOnly;
	}
	
	public void setViewOnly(String viewOnly) {
		this.viewOnly = viewOnly;
	}

	/**
	 * Only the wrapped entity is renewed. Uploads, id arrays, view flags and paths keep their
	 * previous values across requests that reuse this form.
	 */
	@Override
	public void reset(ActionMapping mapping, HttpServletRequest request) {
		containerType =null;
		containerType = new ContainerType();
	}

	public File getThumbnailFilePath() {
		return thumbnailFilePath;
	}

	public void setThumbnailFilePath(File thumbnailFilePath) {
		this.thumbnailFilePath = thumbnailFilePath;
	}

	public File getPreviewFilePath() {
		return previewFilePath;
	}

	public void setPreviewFilePath(File previewFilePath) {
		this.previewFilePath = previewFilePath;
	}
	
}
