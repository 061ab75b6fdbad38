package com.privoza.servlet.common.video;

import com.eldanex.asset.AssetIdentifier;

import java.io.Serializable;

/**
 * Content information for a Teams asset clip, along with a containers folder
 * proxy for a non-clipped asset.
 */
public class VideoMetadataContentInformation implements Serializable
{
    // Reference (i.e. order) of the clip (i.e. child asset) in the overall content
    private int m_reference = 0;

    // Asset identifier of the clip
    private AssetIdentifier m_teamsId = null;

    // Asset identifier of the parent of the clip
    private AssetIdentifier m_parentTeamsId = null;

    // Clip's start value in SMPTE format (e.g. "00:02:14:02.001")
    private String m_startSmpte = null;

    // Clip's end value in SMPTE format (e.g. "00:45:10:20.022")
    private String m_endSmpte = null;

    // Clip's start value in milliseconds
    private long m_startMsec = 0;

    // Clip's end value in milliseconds
    private long m_endMsec = 0;

    // Parent's start value in milliseconds
    private long m_parentStartMsec = 0;

    // Parent's end value in milliseconds
    private long m_parentEndMsec = 0;

    // Parent's start value in SMPTE format (e.g. "00:02:14:02.001")
    private String m_parentStartSmpte = null;

    // Parent's end value in SMPTE format (e.g. "00:45:10:20.022")
    private String m_parentEndSmpte = null;

    // Clip's master file URL
    private String m_masterURL = null;

    // Clip's master file MIME type
    private String m_masterMime = null;

    // Clip's proxy file URL
    private String m_screenURL = null;

    // Clip's proxy file MIME type
    private String m_screenMime = null;

    // Clip's module (e.g. "NTSC")
    private String m_standard = null;

    // Master file play offset, used for QuickTime
    private int m_masterOffset = 0;

    // Proxy file play offset, used for QuickTime
    private int m_screenOffset = 0;

    // Flag that determines whether a versioned master file is is accessable online
    private boolean m_isAccessible = true;

    // Framerate of the clip (e.g. 29.97)
    private float m_framerate = 0;

    // Master file's physical path.
    private String m_masterPath = null;

    // Proxy file's physical path.
    private String m_screenPath = null;

    // Parent's Original thumbnail path
    private String m_parentThumPath = null;

    // Parent's Name
    private String m_parentName = null;

    // Clip's thumbnail
    private String m_ThumPath = null;

    // Clip's Name
    private String m_Name = null;

    // Model id of the clip being played
    private int m_modelId = 0;

    // Clip's aspect ratio taken from xmp meta data
    private String aspectRatio = null;

    // The frame height of the proxy.
    private String m_proxyHeight = "0";

    // The frame width of the proxy.
    private String m_proxyWidth = "0";

    // The frame height of the version.
    private String m_masterHeight = "0";

    // The frame width of the version.
    private String m_masterWidth = "0";

    // Set the clip's reference (i.e. order) with respect to the parent.
    public void setReference(int p_reference)
    {
        // Order of this clip among the parent's children; nothing here checks for gaps or
        // duplicates.
        m_reference = p_reference;
    }

    // Set the clip's asset ID.
    public void setAssetId(AssetIdentifier p_assetId)
    {
        m_teamsId = p_assetId;
    }

    // Set the clip's start SMPTE value.
    public void setStartSmpte(String p_startSmpte)
    {
        m_startSmpte = p_startSmpte;
    }

    // Set the clip's end SMPTE value.
    public void setEndSmpte(String p_endSmpte)
    {
        m_endSmpte = p_endSmpte;
    }

    // Set the clip's start value in milliseconds.
    public void setStartMsec(long p_startMsec)
    {
        m_startMsec = p_startMsec;
    }

    // Set the clip's end value in milliseconds.
    public void setEndMsec(long p_endMsec)
    {
        m_endMsec = p_endMsec;
    }

    // Set the asset ID for the parent container.
    public void setParentAssetId(AssetIdentifier p_assetId)
    {
        m_parentTeamsId = p_assetId;
    }

    // Set the parent's start value in milliseconds.
    public void setParentStartMsec(long p_parentStartMsec)
    {
        // Parent start in ms; SmilFile subtracts a parent start from clip times to make them
        // zero-based, so it must share the clip times' time base.
        m_parentStartMsec = p_parentStartMsec;
    }

    // Set the parent's end value in milliseconds.
    public void setParentEndMsec(long p_parentEndMsec)
    {
        m_parentEndMsec = p_parentEndMsec;
    }

    // Set the parent's start SMPTE value.
    public void setParentStartSmpte(String p_parentStartSmpte)
    {
        m_parentStartSmpte = p_parentStartSmpte;
    }

    // Set the parent's end SMPTE value.
    public void setParentEndSmpte(String p_parentEndSmpte)
    {
        m_parentEndSmpte = p_parentEndSmpte;
    }

    // Set the clip's master file URL.
    public void setMasterURL(String p_masterURL)
    {
        m_masterURL = p_masterURL;
    }

    // Set the clip's master file MIME type (e.g. "video/x-ms-wmv").
    public void setMasterMime(String p_masterMime)
    {
        m_masterMime = p_masterMime;
    }

    // Set the clip's proxy file URL.
    public void setScreenURL(String p_screenURL)
    {
        m_screenURL = p_screenURL;
    }

    // Set the clip's proxy file MIME type (e.g. "video/mpeg").
    public void setScreenMime(String p_screenMime)
    {
        m_screenMime = p_screenMime;
    }

    // Set the clip's module name (e.g. "NTSC").
    public void setStandard(String p_standard)
    {
        // The value is stored as given; nothing here checks it against the framerate.
        m_standard = p_standard;
    }

    // Set the clip's master file play offset, used by QuickTime.
    public void setMasterOffset(int p_masterOffset)
    {
        // Plain int with no unit or range check; the default is 0 when never set.
        m_masterOffset = p_masterOffset;
    }

    // Set the clip's proxy file play offset, used by QuickTime.
    public void setScreenOffset(int p_screenOffset)
    {
        m_screenOffset = p_screenOffset;
    }

    // Set the clip's framerate.
    public void setFramerate(float p_framerate)
    {
        // Default is 0 until set; a caller converting milliseconds to SMPTE with this value should
        // make sure it was set first.
        m_framerate = p_framerate;
    }

    // Get the parent's start value in milliseconds.
    public long getParentStartMsec()
    {
        return m_parentStartMsec;
    }

    // Get the parent's end value in milliseconds.
    public long getParentEndMsec()
    {
        return m_parentEndMsec;
    }

    // Get the parent's starting SMPTE value.
    public String getParentStartSmpte()
    {
        return m_parentStartSmpte;
    }

    // Get the parent's end SMPTE value.
    public String getParentEndSmpte()
    {
        return m_parentEndSmpte;
    }

    // Get the clip's start value in milliseconds.
    public long getStartMsec()
    {
        return m_startMsec;
    }

    // Get the clip's end value in milliseconds.
    public long getEndMsec()
    {
        return m_endMsec;
    }

    // Set the accessible flag for the versioned master file.
    public void setIsAccessible(boolean p_access)
    {
        // Defaults to true, so an object that never calls this reports the master as accessible.
        m_isAccessible = p_access;
    }

    // Get the reference (i.e. order) of the clip with respect to the parent.
    public int getReference()
    {
        return m_reference;
    }

    // Get the clip's asset ID.
    public AssetIdentifier getAssetId()
    {
        return m_teamsId;
    }

    // Get the parent container's asset ID.
    public AssetIdentifier getParentAssetId()
    {
        return m_parentTeamsId;
    }

    // Get the clip's start SMPTE value.
    public String getStartSmpte()
    {
        return m_startSmpte;
    }

    // Get the clip's end SMPTE value.
    public String getEndSmpte()
    {
        return m_endSmpte;
    }

    // Get the clip's master file URL.
    public String getMasterURL()
    {
        return m_masterURL;
    }

    // Get the clip's master file MIME type (e.g. "video/x-ms-wmv").
    public String getMasterMime()
    {
        return m_masterMime;
    }

    // Get the clip's proxy file URL.
    public String getScreenURL()
    {
        return m_screenURL;
    }

    // Get the clip's proxy file MIME type (e.g. "video/mpeg").
    public String getScreenMime()
    {
        return m_screenMime;
    }

    // Get the clip's master file play offset, used by QuickTime.
    public int getMasterOffset()
    {
        return m_masterOffset;
    }

    // Get the clip's proxy file play offset, used by QuickTime.
    public int getScreenOffset()
    {
        return m_screenOffset;
    }

    // Get the clip's accessible flag for the versioned master file.
    public boolean isAccessible()
    {
        return m_isAccessible;
    }

    // Get the clip's framerate.
    public float getFramerate()
    {
        return m_framerate;
    }

    /**
     * @return Returns the standard.
     */
    public String getStandard() {
        return m_standard;
    }

	/**
	 * Sets the physical path for the master file.
	 */
	public void setMasterPath(String p_path){
		m_masterPath = p_path;
	}

	/**
	 * Sets the physical path for the screen file.
	 */
	public void setScreenPath(String p_path){
		m_screenPath = p_path;
	}

	/**
	 * Gets the physical path for the master file.
	 */
	public String getMasterPath(){
		return m_masterPath;
	}

	/**
	 * Gets the physical path for the screen file.
	 */
	public String getScreenPath(){
		return m_screenPath;
	}
	
	/**
	 * Gets the parent Containers name.
	 */
	public String getParentName(){
		return m_parentName;
	}
	
	/**
	 * Sets the parent Containers name.
	 */
	public void setParentName(String name){
		m_parentName = name;
	}
	
	/**
	 * Gets the parent Containers thumbnail path.
	 */
	public String getParentThumPath(){
		return m_parentThumPath;
	}
	
	/**
	 * Sets the parent Containers thumbnail path.
	 */
	public void setParentThumPath(String path){
		m_parentThumPath = path;
	}
	
	/**
	 * Gets the Containers name.
	 */
	public String getName(){
		return m_Name;
	}
	
	/**
	 * Sets the Containers name.
	 */
	public void setName(String name){
		m_Name = name;
	}
	
	/**
	 * Gets the Containers thumbnail path.
	 */
	public String getThumPath(){
		return m_ThumPath;
	}
	
	/**
	 * Sets the Containers thumbnail path.
	 */
	public void setThumPath(String path){
		m_ThumPath = path;
	}
	
	/**
	 * Gets the Containers Model Id.
	 */
	public int getModelId(){
		return m_modelId;
	}
	
	/**
	 * Sets the Containers Model Id.
	 */
	public void setModelId(int modelId){
		m_modelId = modelId;
	}
	
	/**
	 * Gets the Containers aspect ratio from the xmp meta data.
	 */
	public String getAspectRatio(){
		return aspectRatio;
	}
	
	/**
	 * Sets the Containers aspect ratio from the xmp meta data.
	 */
	public void setAspectRatio(String aspectRatio){
		this.aspectRatio = aspectRatio;
	}

    /**
     * @return Returns the frame height of a master version.
     */
    public String getFrameHeight() {
        // Returns the master (version) height, not the proxy's; defaults to "0", which SmilFile
        // treats as unknown.
        return m_masterHeight;
    }

    /**
     * Sets the frame height for a master version.
     */
    public void setFrameHeight(String height){
        // Kept as text; "0", "0.0" or null mean unknown to SmilFile, so other spellings of zero
        // would pass as a real size.
        this.m_masterHeight = height;
    }

    /**
     * @return Returns the frame width for a master version.
     */
    public String getFrameWidth() {
        return m_masterWidth;
    }

    /**
     * Sets the frame width for a master version.
     */
    public void setFrameWidth(String width){
        this.m_masterWidth = width;
    }

    /**
     * @return Returns the frame height of a proxy.
     */
    public String getProxyFrameHeight() {
        // Proxy size is kept apart from the master size and also defaults to "0".
        return m_proxyHeight;
    }

    /**
     * Sets the frame height for a proxy.
     */
    public void setProxyFrameHeight(String height){
        this.m_proxyHeight = height;
    }

    /**
     * @return Returns the frame width for a proxy.
     */
    public String getProxyFrameWidth() {
        return m_proxyWidth;
    }

    /**
     * Sets the frame width for a proxy.
     */
    public void setProxyFrameWidth(String width){
        this.m_proxyWidth = width;
    }
}
