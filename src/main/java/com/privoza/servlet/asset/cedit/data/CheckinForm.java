package com.privoza.servlet.asset.cedit.data;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * This represents the user session data to encapsulate important form 
 * infomation for asset check-in 
 */
public final class CheckinForm implements Serializable
{
    /**
     * Every field is null until its setter is called. Callers must set the list and the map before
     * reading them through the getters.
     */
    private List<AssetCheckinGroup> _assetCheckinGroupList;
    private String _warningMessage;
    /**
     * Keys are strings. Putting a second file under the same key replaces the first one, because
     * that is how the Map contract works.
     */
    private Map<String, CheckinFile> _uploadIdToFileMap;
    private String _returnUrl;
    private String _feedback;

    /**
     * A public no-argument constructor lets the form be created empty and then filled in through
     * its setters.
     */
    public CheckinForm() {}

    /**
     * Returns the assetCheckinGroupList.
     * @return List
     */
    public List<AssetCheckinGroup> getAssetCheckinGroupList()
    {
        return _assetCheckinGroupList;
    }

    /**
     * Sets the assetCheckinGroupList.
     * @param checkinFileGroupList The assetCheckinGroupList to set
     */
    public void setAssetCheckinGroupList(List<AssetCheckinGroup> checkinFileGroupList)
    {
        // The given list is kept by reference, so later changes made by the caller are visible
        // through this form.
        _assetCheckinGroupList = checkinFileGroupList;
    }

    /**
     * Returns the warningMessage.
     * @return String
     */
    public String getWarningMessage()
    {
        return _warningMessage;
    }

    /**
     * Sets the warningMessage.
     * @param warningMessage The warningMessage to set
     */
    public void setWarningMessage(String warningMessage)
    {
        _warningMessage = warningMessage;
    }

    /**
     * Returns the uploadIdToFileMap.
     * @return Map
     */
    public Map<String, CheckinFile> getUploadIdToFileMap()
    {
        return _uploadIdToFileMap;
    }

    /**
     * Sets the uploadIdToFileMap.
     * @param uploadIdToFileMap The uploadIdToFileMap to set
     */
    public void setUploadIdToFileMap(Map<String, CheckinFile> uploadIdToFileMap)
    {
        // The map is kept by reference, with no copy made, exactly as the list is.
        _uploadIdToFileMap = uploadIdToFileMap;
    }

    /**
     * Returns the returnUrl.
     * @return String
     */
    public String getReturnUrl()
    {
        return _returnUrl;
    }

    /**
     * Sets the returnUrl.
     * @param returnUrl The returnUrl to set
     */
    public void setReturnUrl(String returnUrl)
    {
        _returnUrl = returnUrl;
    }

    /**
     * Returns the feedback.
     * @return String
     */
    public String getFeedback()
    {
        return _feedback;
    }

    /**
     * Sets the feedback.
     * @param feedback The feedback to set
     */
    public void setFeedback(String feedback)
    {
        _feedback = feedback;
    }
}
