package com.privoza.servlet.common;

import java.io.Serializable;

/**
 *
 * Simple, default implemenation of FileArray.  Construction is invoked with
 * two String arrays of the same length.  getFilePath and getMimeType may
 * return null if constructor is invoked with null arrays, or if these methods
 * are invoked with indexes beyond the end of the arrays.
 */
public class SimpleFileArray implements FileArray, Serializable {
	
	String [] filePaths = null;
	String [] mimeTypes = null;
	
	/**
	 * Construct a SimpleFileArray with arrays of filePaths and mimeTypes.
	 * The arrays should be of the same length and be in correct order - 
	 * i.e. element 0 in one array should correspond to element 0 in 
	 * the other array.  Arrays may be null.
	 * 
	 * @param newPaths - String array of file paths
	 * @param newMimes - String array of MIME types
	 */
	public SimpleFileArray(String[] newPaths, String[] newMimes) {
		filePaths = newPaths;
		mimeTypes = newMimes;
	}


    @Override
    public String getFilePath(int index) {
        if (filePaths == null) return null;
        // A negative index is not checked and throws ArrayIndexOutOfBoundsException.
        if (index < filePaths.length) {
            return filePaths[index];
        } else {
            return null;
        }
    }

    @Override
    public String getMimeType(int index) {
        if (mimeTypes == null) return null;
        // A negative index is not checked and throws ArrayIndexOutOfBoundsException.
        if (index < mimeTypes.length) {
            return mimeTypes[index];
        } else {
            return null;
        }
    }


    @Override
    public int size() {
        // The size comes from filePaths when present, so a longer mimeTypes array is not fully
        // counted and a shorter one returns null past its end.
        if (filePaths != null) {
            return filePaths.length;
        } else if (mimeTypes != null) {
            return mimeTypes.length;
        } else {
            return 0;
        }
    }

    
	
}
