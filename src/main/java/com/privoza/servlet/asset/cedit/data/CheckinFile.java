package com.privoza.servlet.asset.cedit.data;

import com.eldanex.common.util.CommonToStringStyle;

import java.io.Serializable;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * This encapsulates the uploaded master or proxy file for check-in
 */
public final class CheckinFile implements Serializable
{
    /**
     * Every String field starts null. The sizes and the date are kept as display strings, and
     * nothing here parses them or checks that they are numbers.
     */
    private String _fileName;
    private String _oldFileSizeString;
    private String _newFileSizeString;
    private String _newFileDateString;
    /**
     * A file can be flagged master and preview at the same time, since the two flags are set
     * independently. AssetCheckinGroup.getMasterCheckinFile reads only the master flag.
     */
    private boolean _isMasterFile;
    private String _uploadFileFormInputId;
    private String _fileTypeFormInputId;
    /**
     * This defaults to false, so a file counts as user-uploaded only after
     * setUserUploadedFile(true) is called.
     */
    private boolean _userUploadedFile = false;
    private String _filePath;
    private String _mimeType;
    private String _fileId;
    /**
     * This defaults to false, just like the master flag.
     */
    private boolean _isPreviewFile = false;
    
    /**
     * Returns the fileName.
     * @return String
     */
    public String getFileName()
    {
        return _fileName;
    }

    /**
     * Sets the fileName.
     * @param fileName The fileName to set
     */
    public void setFileName(String fileName)
    {
        _fileName = fileName;
    }

    /**
     * Returns the newFileDateString.
     * @return String
     */
    public String getNewFileDateString()
    {
        return _newFileDateString;
    }

    /**
     * Sets the newFileDateString.
     * @param newFileDate The newFileDateString to set
     */
    public void setNewFileDateString(String newFileDate)
    {
        _newFileDateString = newFileDate;
    }

    public String getNewFileSizeString()
    {
        return _newFileSizeString;
    }

    /**
     * The value is stored as given, with no unit conversion or formatting.
     */
    public void setNewFileSizeString(String newFileSize)
    {
        _newFileSizeString = newFileSize;
    }
    
    public String getOldFileSizeString()
    {
        return _oldFileSizeString;
    }

    public void setOldFileSizeString(String oldFileSize)
    {
        _oldFileSizeString = oldFileSize;
    }
    
    /**
     * Returns the uploadFileFormInputId.
     * @return String
     */
    public String getUploadFileFormInputId()
    {
        return _uploadFileFormInputId;
    }

    /**
     * Sets the uploadFileFormInputId.
     * @param uploadId The uploadFileFormInputId to set
     */
    public void setUploadFileFormInputId(String uploadId)
    {
        _uploadFileFormInputId = uploadId;
    }
    
    /**
     * Returns the userUploadedFile flag.
     * @return boolean
     */
    public boolean isUserUploadedFile()
    {
        return _userUploadedFile;
    }

    /**
     * Sets the userUploadedFile flag.
     * @param useWorkingAreaFile The userUploadedFile flag to set
     */
    public void setUserUploadedFile(boolean useWorkingAreaFile)
    {
        // The parameter name differs from the field name, but the value is stored unchanged as the
        // userUploadedFile flag.
        _userUploadedFile = useWorkingAreaFile;
    }

    /**
     * Returns the isMasterFile flag.
     * @return boolean
     */
    public boolean isMasterFile()
    {
        return _isMasterFile;
    }

    /**
     * Sets the isMasterFile flag.
     * @param isMasterFile The isMasterFile flag to set
     */
    public void setMasterFile(boolean isMasterFile)
    {
        _isMasterFile = isMasterFile;
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        // The output includes every field, including the file path and the form input ids.
        return ToStringBuilder.reflectionToString(this, CommonToStringStyle.getStyle());
    }

    
    /**
     * Returns the filePath.
     * @return String
     */
    public String getFilePath()
    {
        return _filePath;
    }

    /**
     * Sets the filePath.
     * @param path The filePath to set
     */
    public void setFilePath(String path)
    {
        _filePath = path;
    }
    
    /**
     * Returns the fileTypeFormInputId.
     * @return String
     */
    public String getFileTypeFormInputId()
    {
        return _fileTypeFormInputId;
    }

    /**
     * Sets the fileTypeFormInputId.
     * @param fileTypeFormInputId The fileTypeFormInputId to set
     */
    public void setFileTypeFormInputId(String fileTypeFormInputId)
    {
        _fileTypeFormInputId = fileTypeFormInputId;
    }

    /**
     * Returns the fileId.
     * @return String
     */
    public String getFileId()
    {
        return _fileId;
    }

    /**
     * Sets the fileId.
     * @param fileId The fileId to set
     */
    public void setFileId(String fileId)
    {
        _fileId = fileId;
    }

    /**
     * Returns the isPreviewFile.
     * @return boolean
     */
    public boolean isPreviewFile()
    {
        return _isPreviewFile;
    }

    /**
     * Sets the isPreviewFile.
     * @param isPreviewFile The isPreviewFile to set
     */
    public void setPreviewFile(boolean isPreviewFile)
    {
        _isPreviewFile = isPreviewFile;
    }

    
    /**
     * Returns the mimeType.
     * @return String
     */
    public String getMimeType()
    {
        return _mimeType;
    }

    /**
     * Sets the mimeType.
     * @param mimeType The mimeType to set
     */
    public void setMimeType(String mimeType)
    {
        _mimeType = mimeType;
    }
}
