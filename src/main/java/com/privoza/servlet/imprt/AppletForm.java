/*
 * Mutable settings bean for the file upload applet. It holds upload, completion and configuration
 * URLs, a filename expression, Mac preview and binarize options, a compression level, a debug
 * flag, a MIME type string and a session cookie name. Every field except the MIME type string
 * starts from an AppletConfiguration constant. Setters overwrite values without any checks, and no
 * field is derived from another.
 */
package com.privoza.servlet.imprt;

import com.eldanex.asset.imprt.util.AppletConfiguration;

/**
 * Bean holding the applet settings; each value defaults to the
 * corresponding AppletConfiguration value until set.
 */
public final class AppletForm
{

	private String _validFilenameExpr = AppletConfiguration.VALID_FILENAME_EXPR;
	/**
	 * Starts from UPLOAD_COMPLETION_URL, so getImportFilesUrl returns the completion URL until
	 * setImportFilesUrl is called.
	 */
	private String _importFilesUrl = AppletConfiguration.UPLOAD_COMPLETION_URL;
	private String _uploadFilesUrl = AppletConfiguration.UPLOAD_FILES_URL;
	private boolean _isAppletDebugOn = AppletConfiguration.APPLET_DEBUG_ON;
	/**
	 * The only field without a configuration default. It starts as an empty string, not null.
	 */
	private String _mimeTypeString = "";
	private String _configurationPropertiesUrl = AppletConfiguration.CONFIGURATION_PROPERTIES_URL;
	private String _macPreviewExtractionCreatorCodes = AppletConfiguration.MAC_PREVIEW_EXTRACTION_CREATOR_CODES;
	private String _macPreviewExtractionIgnoredFileTypes = AppletConfiguration.MAC_PREVIEW_EXTRACTION_IGNORED_FILE_TYPES;
	/**
	 * The compression level and the two flags below are kept as text, so any string can be stored
	 * and nothing here converts it to a number or boolean.
	 */
	private String _compressionLevel = AppletConfiguration.COMPRESSION_LEVEL;
	private String _macbinarizeContent = AppletConfiguration.MACBINARIZE_CONTENT;
	private String _macPreviewExtractionEnabled = AppletConfiguration.MAC_PREVIEW_EXTRACTION_ENABLED;

    private String _sessionIdCookieName = AppletConfiguration.SESSION_ID_COOKIE_NAME;

	/**
	 * Does nothing beyond the field initializers above, so a new instance always reflects the
	 * current configuration constants.
	 */
	public AppletForm()
	{
		super();
	}


	/**
	 * Stores the argument as given. Nothing limits it to yes or no values, and null is accepted.
	 */
	public void setMacbinarizeContent(String yesNo){
		_macbinarizeContent = yesNo;
	}
	public String getMacbinarizeContent() {
		return _macbinarizeContent;
	}

	public void setCompressionLevel(String level){
		_compressionLevel = level;
	}
	public String getCompressionLevel() {
		return _compressionLevel;
	}

	public void setMacPreviewExtractionCreatorCodes(String codes){
		_macPreviewExtractionCreatorCodes = codes;
	}
	public String getMacPreviewExtractionCreatorCodes() {
		return _macPreviewExtractionCreatorCodes;
	}

	public void setMacPreviewExtractionIgnoredFileTypes(String types){
		_macPreviewExtractionIgnoredFileTypes = types;
	}
	public String getMacPreviewExtractionIgnoredFileTypes() {
		return _macPreviewExtractionIgnoredFileTypes;
	}

	public void setValidFilenameExpr(String expr){
		_validFilenameExpr = expr;
	}
	public String getValidFilenameExpr() {
		return _validFilenameExpr;
	}

	public void setImportFilesUrl(String url){
		_importFilesUrl = url;
	}
	public String getImportFilesUrl() {
		return _importFilesUrl;
	}

	/**
	 * The only boolean setting, unlike the text-valued flags above.
	 */
	public void setAppletDebugOn(boolean on){
		_isAppletDebugOn = on;
	}
	public boolean isAppletDebugOn() {
		return _isAppletDebugOn;
	}

	public String getMimeTypeString(){
		return _mimeTypeString;
	}
	public void setMimeTypeString(String str){
		_mimeTypeString = str;
	}

	public void setConfigurationPropertiesUrl(String url){
		_configurationPropertiesUrl = url;
	}
	public String getConfigurationPropertiesUrl() {
		return _configurationPropertiesUrl;
	}


	public String getMacPreviewExtractionEnabled() {
		return _macPreviewExtractionEnabled;
	}

	public void setMacPreviewExtractionEnabled(String macPreviewExtractionEnabled) {
		_macPreviewExtractionEnabled = macPreviewExtractionEnabled;
	}

	public String getUploadFilesUrl() {
		return _uploadFilesUrl;
	}

	public void setUploadFilesUrl(String uploadFilesUrl) {
		_uploadFilesUrl = uploadFilesUrl;
	}

	public String getSessionIdCookieName() {
		return _sessionIdCookieName;
	}

	public void setSessionIdCookieName(String sessionIdCookieName) {
		_sessionIdCookieName = sessionIdCookieName;
	}

}
