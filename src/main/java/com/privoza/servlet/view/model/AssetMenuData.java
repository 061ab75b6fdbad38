/*
 * Serializable holder of the per-asset values used to render one asset menu. These are its page
 * position, the asset's id, name, content type, user and lock owner, several URLs, state flags,
 * permission flags and menu item strings. It has no logic beyond paired getters and setters, and
 * no field is derived from another, so whoever fills it decides every value.
 */
package com.privoza.servlet.view.model;

import java.io.Serializable;

/**
 * Every field is an int, boolean or String, so default Java serialization handles the whole object
 * without custom code.
 */
public class AssetMenuData implements Serializable
{
   private int             _menuXOffset          = 0;  //absolute page location of top left of menu
   private int             _menuYOffset          = 0;  //absolute page location of top left of menu
   private int             _assetMenuIndex       = 0;
   
   private int             _index                = 0;
   /**
    * Strings start empty rather than null, so each getter returns a non-null value until its
    * setter is passed null.
    */
   private String          _assetId              = "";
   
   private String          _assetName            = "";
   private String          _contentType          = "";

   private String          _userId               = "";
   private String          _lockedBy             = "";
   private String          _downloadUrl          = "";
   private String          _PDFPreviewUrl        = "";

   private boolean         _helperIsAvailable    = false;
   private boolean         _isLocked             = false;
   private boolean         _isDeleted            = false;
   private boolean         _isAssetHistoryView   = false;
   private boolean         _isMetadata           = false;
   private boolean         _isVideo              = false;
   private boolean         _isShortcut           = false;

   /**
    * Like the state flags above, these permission flags start false; _canDownload below is the
    * only boolean that starts true.
    */
   private boolean         _canEditProperties    = false;
   private boolean         _canRouteForComment   = false;
   private boolean         _canSeeRelatedProjects= false;
   private boolean         _canViewHistory       = false;
   private boolean         _canShowStoryboard    = false;
   private boolean         _canExport            = false;
   private boolean         _canAttachFile        = false;
   private boolean         _canShowStatus        = false;
   private boolean         _canShowPolicies      = false;
   private boolean         _hasPDFPreview        = false;
   private boolean         _canShowShotListEditor = false;
   /**
    * An object whose setCanDownload is never called still reports true from isCanDownload.
    */
   private boolean         _canDownload          = true;

   /**
    * Menu item strings also default to empty, not null.
    */
   private String          _previewMenuItem      = "";
   private String          _editPropertiesMenuItem = "";
   private String          _editCommentsMenuItem = "";  //Edit Comments
   private String          _relatedProjectsMenuItem = "";
   private String          _showVersionHistoryMenuItem = "";
   private String          _showStoryboardMenuItem = "";
   private String          _downloadMenuItem     = "";
   private String          _attachFileMenuItem   = "";
   private String          _checkoutMenuItem     = "";
   private String          _checkinMenuItem      = "";
   private String          _showSecurityMenuItem = "";
   private String          _hasPDFPreviewMenuItem= "";
   private String          _showShotListEditorMenuItem = "";  //Shot List Editor       	
   private String          _shotListEditorURL    = "";

   public int getMenuXOffset() {
      return _menuXOffset;
   }

   public void setMenuXOffset(int menuXOffset) {
      _menuXOffset = menuXOffset;
   }

   public int getMenuYOffset() {
      return _menuYOffset;
   }

   public void setMenuYOffset(int menuYOffset) {
      _menuYOffset = menuYOffset;
   }

   public int getAssetMenuIndex() {
      return _assetMenuIndex;
   }

   public void setAssetMenuIndex(int assetMenuIndex) {
      _assetMenuIndex = assetMenuIndex;
   }

   public int getIndex() {
      return _index;
   }

   public void setIndex(int index) {
      _index = index;
   }

   public String getAssetId() {
      return _assetId;
   }

   public void setAssetId(String assetId) {
      _assetId = assetId;
   }

   public String getAssetName() {
      return _assetName;
   }

   public void setAssetName(String assetName) {
      _assetName = assetName;
   }

   public String getContentType() {
      return _contentType;
   }

   public void setContentType(String contentType) {
      _contentType = contentType;
   }

   public String getUserId() {
      return _userId;
   }

   public void setUserId(String userId) {
      _userId = userId;
   }

   public String getLockedBy() {
      return _lockedBy;
   }

   public void setLockedBy(String lockedBy) {
      _lockedBy = lockedBy;
   }

   public String getDownloadUrl() {
      return _downloadUrl;
   }

   public void setDownloadUrl(String downloadUrl) {
      _downloadUrl = downloadUrl;
   }

   public boolean isHelperAvailable() {
      return _helperIsAvailable;
   }

   public void setHelperIsAvailable(boolean helperIsAvailable) {
      _helperIsAvailable = helperIsAvailable;
   }

   /**
    * Under JavaBeans naming this pair forms the property locked; the is prefix of the field name
    * does not carry into the property name.
    */
   public boolean isLocked() {
      return _isLocked;
   }

   public void setLocked(boolean locked) {
      _isLocked = locked;
   }

   public boolean isDeleted() {
      return _isDeleted;
   }

   public void setDeleted(boolean deleted) {
      _isDeleted = deleted;
   }

   public boolean isAssetHistoryView() {
      return _isAssetHistoryView;
   }

   public void setAssetHistoryView(boolean assetHistoryView) {
      _isAssetHistoryView = assetHistoryView;
   }

   public boolean isMetadata() {
      return _isMetadata;
   }

   public void setMetadata(boolean metadata) {
      _isMetadata = metadata;
   }

   public boolean isVideo() {
      return _isVideo;
   }

   public void setVideo(boolean video) {
      _isVideo = video;
   }

   public boolean isShortcut() {
      return _isShortcut;
   }

   public void setShortcut(boolean shortcut) {
      _isShortcut = shortcut;
   }

   /**
    * The is prefix plus CanEditProperties gives the bean property canEditProperties, matching the
    * setter; the other isCan getters follow the same pattern.
    */
   public boolean isCanEditProperties() {
      return _canEditProperties;
   }

   public void setCanEditProperties(boolean canEditProperties) {
      _canEditProperties = canEditProperties;
   }

   public boolean isCanRouteForComment() {
      return _canRouteForComment;
   }

   public void setCanRouteForComment(boolean canRouteForComment) {
      _canRouteForComment = canRouteForComment;
   }

   public boolean isCanSeeRelatedProjects() {
      return _canSeeRelatedProjects;
   }

   public void setCanSeeRelatedProjects(boolean canSeeRelatedProjects) {
      _canSeeRelatedProjects = canSeeRelatedProjects;
   }

   public boolean isCanViewHistory() {
      return _canViewHistory;
   }

   public void setCanViewHistory(boolean canViewHistory) {
      _canViewHistory = canViewHistory;
   }

   public boolean isCanShowStoryboard() {
      return _canShowStoryboard;
   }

   public void setCanShowStoryboard(boolean canShowStoryboard) {
      _canShowStoryboard = canShowStoryboard;
   }

   public boolean isCanExport() {
      return _canExport;
   }

   public void setCanExport(boolean canExport) {
      _canExport = canExport;
   }

   public boolean isCanAttachFile() {
      return _canAttachFile;
   }

   public void setCanAttachFile(boolean canAttachFile) {
      _canAttachFile = canAttachFile;
   }

   public boolean isCanShowStatus() {
      return _canShowStatus;
   }

   public void setCanShowStatus(boolean canShowStatus) {
      _canShowStatus = canShowStatus;
   }

   public boolean isCanShowPolicies() {
      return _canShowPolicies;
   }

   public void setCanShowPolicies(boolean canShowPolicies) {
      _canShowPolicies = canShowPolicies;
   }

   public String getPreviewMenuItem() {
      return _previewMenuItem;
   }

   public void setPreviewMenuItem(String previewMenuItem) {
      _previewMenuItem = previewMenuItem;
   }

   public String getEditPropertiesMenuItem() {
      return _editPropertiesMenuItem;
   }

   public void setEditPropertiesMenuItem(String editPropertiesMenuItem) {
      _editPropertiesMenuItem = editPropertiesMenuItem;
   }

   public String getEditCommentsMenuItem() {
      return _editCommentsMenuItem;
   }

   public void setEditCommentsMenuItem(String editCommentsMenuItem) {
      _editCommentsMenuItem = editCommentsMenuItem;
   }

   public String getRelatedProjectsMenuItem() {
      return _relatedProjectsMenuItem;
   }

   public void setRelatedProjectsMenuItem(String relatedProjectsMenuItem) {
      _relatedProjectsMenuItem = relatedProjectsMenuItem;
   }

   public String getShowVersionHistoryMenuItem() {
      return _showVersionHistoryMenuItem;
   }

   public void setShowVersionHistoryMenuItem(String showVersionHistoryMenuItem) {
      _showVersionHistoryMenuItem = showVersionHistoryMenuItem;
   }

   public String getShowStoryboardMenuItem() {
      return _showStoryboardMenuItem;
   }

   public void setShowStoryboardMenuItem(String showStoryboardMenuItem) {
      _showStoryboardMenuItem = showStoryboardMenuItem;
   }

   public String getDownloadMenuItem() {
      return _downloadMenuItem;
   }

   public void setDownloadMenuItem(String downloadMenuItem) {
      _downloadMenuItem = downloadMenuItem;
   }

   public String getAttachFileMenuItem() {
      return _attachFileMenuItem;
   }

   public void setAttachFileMenuItem(String attachFileMenuItem) {
      _attachFileMenuItem = attachFileMenuItem;
   }

   public String getCheckoutMenuItem() {
      return _checkoutMenuItem;
   }

   public void setCheckoutMenuItem(String checkoutMenuItem) {
      _checkoutMenuItem = checkoutMenuItem;
   }

   public String getCheckinMenuItem() {
      return _checkinMenuItem;
   }

   public void setCheckinMenuItem(String checkinMenuItem) {
      _checkinMenuItem = checkinMenuItem;
   }

   public String getShowSecurityMenuItem() {
      return _showSecurityMenuItem;
   }

   public void setShowSecurityMenuItem(String showSecurityMenuItem) {
      _showSecurityMenuItem = showSecurityMenuItem;
   }

   /**
    * Uses get rather than is for a boolean; JavaBeans accepts either form, so the property is
    * hasPDFPreview.
    */
   public boolean getHasPDFPreview() {
      return _hasPDFPreview;
   }

   /**
    * The parameter shares the field's name and shadows it, so this. is required; without it the
    * assignment would set the parameter to itself and leave the field unchanged.
    */
   public void setHasPDFPreview(boolean _hasPDFPreview) {
      this._hasPDFPreview = _hasPDFPreview;
   }

   public String getHasPDFPreviewMenuItem() {
      return _hasPDFPreviewMenuItem;
   }

   /**
    * Same shadowing as setHasPDFPreview, so this. is again required.
    */
   public void setHasPDFPreviewMenuItem(String _hasPDFPreviewMenuItem) {
      this._hasPDFPreviewMenuItem = _hasPDFPreviewMenuItem;
   }

   /**
    * Because the name after get starts with two capitals, java.beans.Introspector keeps it
    * unchanged, so the bean property is PDFPreviewUrl rather than pDFPreviewUrl.
    */
   public String getPDFPreviewUrl() {
      return _PDFPreviewUrl;
   }

   public void setPDFPreviewUrl(String _PDFPreviewUrl) {
      this._PDFPreviewUrl = _PDFPreviewUrl;
   }

	public boolean isCanShowShotListEditor() {
		return _canShowShotListEditor;
	}

	public void setCanShowShotListEditor(boolean canShowShotListEditor) {
		_canShowShotListEditor = canShowShotListEditor;
	}

	public String getShowShotListEditorMenuItem() {
		return _showShotListEditorMenuItem;
	}

	public void setShowShotListEditorMenuItem(String showShotListEditorMenuItem) {
		_showShotListEditorMenuItem = showShotListEditorMenuItem;
	}

	/**
	 * Here only the tail is capitalised, so the bean property decapitalises normally to
	 * shotListEditorURL.
	 */
	public String getShotListEditorURL() {
		return _shotListEditorURL;
	}

	public void setShotListEditorURL(String shotListEditorURL) {
		_shotListEditorURL = shotListEditorURL;
	}

	/**
	 * The only boolean getter whose value is true on a freshly built object.
	 */
	public boolean isCanDownload() {
		return _canDownload;
	}

	public void setCanDownload(boolean canDownload) {
		_canDownload = canDownload;
	}

}
