package com.privoza.servlet.asset.cedit.data;

import com.eldanex.asset.AssetIdentifier;
import com.eldanex.common.util.CommonToStringStyle;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * This represents a group of proxy, preview and master Files under a specified asset Id 
 */
public final class AssetCheckinGroup implements Serializable
{
    /**
     * The group starts with every field null, and nothing here sets defaults. Serialization only
     * succeeds if the identifier and the file list it holds are serializable.
     */
    private AssetIdentifier _assetId;
    private List<CheckinFile> _checkinFileList;
    private String _assetName;
    private String _thumbnailFormInputId;

    /**
     * Returns the assetId.
     * @return AssetIdentifier
     */
    public AssetIdentifier getAssetId()
    {
        return _assetId;
    }

    /**
     * Sets the assetId.
     * @param assetId The assetId to set
     */
    public void setAssetId(AssetIdentifier assetId)
    {
        _assetId = assetId;
    }


    /**
     * Returns the assetName.
     * @return String
     */
    public String getAssetName()
    {
        return _assetName;
    }

    /**
     * Sets the assetName.
     * @param assetName The assetName to set
     */
    public void setAssetName(String assetName)
    {
        _assetName = assetName;
    }
    
    /**
     * Returns the checkinFileList.
     * @return List
     */
    public List<CheckinFile> getCheckinFileList()
    {
        return _checkinFileList;
    }

    /**
     * Sets the checkinFileList.
     * @param checkFileList The checkinFileList to set
     */
    public void setCheckinFileList(List<CheckinFile> checkFileList)
    {
        // The list is stored by reference, not copied, so later changes made through the caller's
        // list show up in this group.
        _checkinFileList = checkFileList;
    }

    /**
     * Returns the first master file in the checkinFileList, or null if there is none.
     * @return CheckinFile
     */
    public CheckinFile getMasterCheckinFile()
    {
        // This throws a NullPointerException if the file list was never set. An empty list instead
        // returns null.
        Iterator<CheckinFile> files = _checkinFileList.iterator();
        while (files.hasNext())
        {
            CheckinFile f = files.next();
            // Only the first file flagged as master is returned, and any further master files are
            // ignored. For example, with files [proxy, master A, master B], this returns master A.
            if (f.isMasterFile())
            {
                return f;
            }
        }
        return null;
    }
    
    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        // This reflects over every field, including the whole file list. Each CheckinFile in the
        // list is rendered through its own toString.
        return ToStringBuilder.reflectionToString(this, CommonToStringStyle.getStyle());
    }

    /**
     * Returns the thumbnailFormInputId.
     * @return String
     */
    public String getThumbnailFormInputId()
    {
        return _thumbnailFormInputId;
    }

    /**
     * Sets the thumbnailFormInputId.
     * @param formProxyId The thumbnailFormInputId to set
     */
    public void setThumbnailFormInputId(String formProxyId)
    {
        _thumbnailFormInputId = formProxyId;
    }

}
