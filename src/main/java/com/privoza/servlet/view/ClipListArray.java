/*
 * Holds a list of clip files as five parallel vectors, each index i giving one file's path, name,
 * time, link and asset id, plus a set of independent scalar properties for the clip as a whole.
 * add is the only method that appends, and it appends to all five vectors at once, so they stay
 * the same length and size() can read just one of them. Getters index straight into the vectors;
 * the scalar fields are plain get/set pairs with no link to the vectors.
 */
package com.privoza.servlet.view;

import com.privoza.servlet.common.FileArray;

import java.io.Serializable;
import java.util.Vector;

/**
 * This class holds stored data about clip files.
 */
public class ClipListArray implements FileArray, Serializable 
{

    // authorized file paths
    private Vector filePaths;
    // filenames
    private Vector names;
    // file times
    private Vector timeData;
    // download links
    private Vector linkData;
    // asstids
    private Vector assetIds;

    /**
     * These scalar fields are unrelated to the per-file vectors; a new instance starts with
     * reference 0, the strings null and isAccessible false.
     */
    private int reference; 
    private String id;
    private String start;
    private String end;
    private String contentURL = null;
    private String contentMime = null;
    private String screenURL = null;
    private String screenMime = null;
    private boolean isAccessible=false;

    /**
     * Constructor
     */
    public ClipListArray()
    {
        // All five vectors start empty together, which the index alignment relies on.
        filePaths = new Vector();
        names = new Vector();
        timeData = new Vector();
        linkData = new Vector();
        assetIds = new Vector();
    }

    /**
     * Function for adding another item
     */
    public void add(String path,String name,String tm,String link,String assetId)
    {
        // Appends one value per vector in the same order, so after three calls index 2 in every
        // getter refers to the third file; null arguments are stored as null elements.
        filePaths.addElement(path);
        names.addElement(name);
        timeData.addElement(tm);
        linkData.addElement(link);
        assetIds.addElement(assetId);
    }

    /**
     * Function for getting name of file
     */
    public String getName(int ind)
    {
        // Vector.elementAt throws ArrayIndexOutOfBoundsException when ind is negative or not less
        // than size().
        return (String)names.elementAt(ind);
    }
    
    /**
     * Function for getting the time
     */
    public String getStartTime(int ind)
    {
        // Returns the tm value given to add for this index, not the start field.
        return (String)timeData.elementAt(ind);
    }

    /**
     * Function for getting the link for the file
     */
    public String getLink(int ind)
    {
        return (String)linkData.elementAt(ind);
    }

    /**
     * Function for getting the asset id for the file
     */
    public String getAssetId(int ind)
    {
        return (String)assetIds.elementAt(ind);
    }
    
    // Implementation for interface
    public String getFilePath(int index)
    {
        return (String)filePaths.elementAt(index);
    }

    // Implementation for interface
    public String getMimeType(int index)
    {
        // Returns null for every index, so this list supplies no MIME type for its files.
        return null;
    }

    // Implementation for interface
    public int size()
    {
        // Counts filePaths only; since add grows every vector together, this equals the length of
        // each of them.
        return filePaths.size();
    }

    public int getReference() 
    {
        return reference;
    }

    public void setReference(int reference) 
    {
        this.reference = reference;
    }

    public String getId() 
    {
        return id;
    }

    public void setId(String id) 
    {
        this.id = id;
    }

    public String getStart() 
    {
        return start;
    }

    public void setStart(String start) 
    {
        this.start = start;
    }

    public String getEnd() 
    {
        return end;
    }

    public void setEnd(String end) 
    {
        this.end = end;
    }

    public String getContentURL() 
    {
        return contentURL;
    }

    public void setContentURL(String contentURL) 
    {
        this.contentURL = contentURL;
    }

    public String getContentMime() 
    {
        return contentMime;
    }

    public void setContentMime(String contentMime) 
    {
        this.contentMime = contentMime;
    }

    public String getScreenURL() 
    {
        return screenURL;
    }

    public void setScreenURL(String screenURL) 
    {
        this.screenURL = screenURL;
    }

    public String getScreenMime() 
    {
        return screenMime;
    }

    public void setScreenMime(String screenMime) 
    {
        this.screenMime = screenMime;
    }

    public boolean isAccessible() 
    {
        return isAccessible;
    }

    public void setAccessible(boolean accessible) 
    {
        this.isAccessible = accessible;
    }

}
