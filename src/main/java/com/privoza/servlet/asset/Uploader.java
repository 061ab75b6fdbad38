/*
 * Reads the files and values of one multipart upload, keyed per asset. Callers pass an index into
 * the uoi id array. Each field name is an AssetConstants prefix followed by that asset's uoi id,
 * and subfile fields add the subfile number at the end. Subfile path lists are built once per
 * index and cached for later calls.
 */
package com.privoza.servlet.asset;

import com.eldanex.common.exception.RecoverableException;
import com.oreilly.servlet.MultipartRequest;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.FilenameSanitizer;
import ttsg_teams.common.common.TeamsException;

public class Uploader
{
	static private final Log log = LogFactory.getLog(Uploader.class);
    MultipartRequest m_multi;
    String[] m_uoiIds;
    /**
     * Maps an Integer asset index to its subfile path array, which getSubfileLoc fills on first
     * use.
     */
    Hashtable m_subfiles;
    
    public Uploader(String[] uoiIds, MultipartRequest multi) throws IOException
    {
        m_subfiles = new Hashtable();
        m_multi = multi;
        m_uoiIds = uoiIds;        
    }
    
    /**
     * Returns the path only for an existing, non-empty file, so an empty upload gives null. If the
     * saved file is missing, it tries the sanitized file name in the same directory before giving
     * up.
     */
    public String getMasterFileLoc(int i) throws RecoverableException
    {
        File f = null;
log.debug("Uploader.getMasterFileLoc() : " + AssetConstants.MASTER_FILE+getUoiId(i));
        f = m_multi.getFile(AssetConstants.MASTER_FILE+getUoiId(i));
        
        if(f != null && f.exists() && f.length()>0)
        {
            return f.getPath();
        }
        else if(f != null && !f.exists()){

			try{ 
				//sanitize the filename
				log.debug("Before sanitization: " + f.getPath());
				String fname = getDir(f.getPath()) + FilenameSanitizer.sanitize(f.getName());
				log.debug("After sanitization: " + fname);
				f = new File(fname);
				if(f != null && f.exists() && f.length()>0)
				{
					return f.getPath();
				}else{
					//if still not there
					return null;
				}
			}catch (TeamsException te) {
				return null;
			}
        }
        return null;
    }



	//gets the directory from a string
	public static String getDir(String filepath) {
		// The directory keeps the original separators, with the trailing one included. For example
		// "C:\tmp\a.doc" gives "C:\tmp\". A slash at index 0 ("/a.doc") or at the end ("dir/")
		// gives "".
		String path = filepath;
		//make sure slash is forward slash
		path = path.replace('\\','/');

		//get the last index of the slash
		int n = path.lastIndexOf ('/');

		//only if there is a slash after the first char and it is not the last char
		if ((n > 0) && ( n < (path.length() -1))) {
			path = filepath.substring(0, n+1);
		} else {
			//otherwise simply return ""
			path = "";
		}
		return path;
	}



    /**
     * For uoi id "12" and subfile 0, the file field is "sub_file120". A missing count parameter
     * gives -1, so the loop is skipped and an empty array is cached.
     */
    public String[] getSubfileLoc(int i) throws RecoverableException
    {
        String[] sf = (String[])m_subfiles.get(new Integer(i));
        if(sf != null) return sf;
        Vector subfiles = new Vector();

        int nsubs = getNumberValue(AssetConstants.NUM_SUB_FILES+getUoiId(i));
            
        File f;
        for(int n=0;n<nsubs;n++){
log.debug("Uploader.getSubfileLoc() : " + AssetConstants.SUB_FILE+getUoiId(i)+n);
            f = m_multi.getFile(AssetConstants.SUB_FILE+getUoiId(i)+n);
            if(f!=null && f.exists() && f.length()>0)
            {
                subfiles.addElement(f.getPath());
            }
            else if(f!=null && (!f.exists() || f.length()==0)){
// The field was sent, but its file is missing or empty, so the whole request is rejected rather
// than skipping the file.
throw new RecoverableException("Eldanex was unable to locate the uploaded files for the asset. Please specify at least one file, and verify that all filenames are valid.");
            }
            else
            {
                // No field was sent for this number, so an empty placeholder is stored to keep
                // each path at its subfile number.
                subfiles.addElement("");
            }
        }

        sf = new String[subfiles.size()];
        subfiles.copyInto(sf);
        m_subfiles.put(new Integer(i), sf);
        return sf;
    }

    public String getSubfileLoc(int i, String objectId) throws RecoverableException
    {
        String paramName = AssetConstants.SUB_FILE+objectId;
        // The parameter holds a subfile number that selects an entry in the array built by
        // getSubfileLoc(i).
        int index = getNumberValue(paramName);
log.debug("Uploader.getSubfileLoc() : " + paramName + "=" + index);
        if(index==-1) return null;

        String [] subs = getSubfileLoc(i);

        // An index past the end, or an empty placeholder, means there is no usable file.
        if(index >= subs.length || subs[index].equals("")) return null;

        return subs[index];
    }


int getNumberValue(String param) throws RecoverableException{


        String val = m_multi.getParameter(param);
        if(val == null)
        {
            // An absent parameter gives -1, the same value as the text "-1", and callers treat -1
            // as "not given".
            return -1;
        }

        int value = 0;
        try
        {
            value = Integer.parseInt(val);
        }
        catch(NumberFormatException nfe)
        {
            throw new RecoverableException("Eldanex was unable to read the text as an integer." + nfe.getMessage());
        }
        return value;
    }

    // getMasterMimetype
    //
    //    Mime-type in request is something like:
    //    <input type="hidden" name="master_mime_type12545" value="application/msword">
    //
    //    so we just return that value.
    public String getMasterMimetype(int i) throws RecoverableException
    {
        String param = AssetConstants.MASTER_MIME_TYPE+getUoiId(i);
        return m_multi.getParameter(param);
    }

    public String getPreviewMimetype(int i) throws RecoverableException
    {
        int n = getPreviewIndex(i);
        // With no proxy parameter, the master's mime type is used for the preview.
        if(n==-1) return getMasterMimetype(i);
        String param = AssetConstants.SUB_MIME_TYPE+getUoiId(i)+n;
        return m_multi.getParameter(param);
    }

    public int getPreviewIndex(int i) throws RecoverableException
    {
        String param = AssetConstants.PROXY+getUoiId(i);

        return getNumberValue(param);
    }

    /**
     * Every lookup goes through here, so a bad asset index surfaces as a RecoverableException
     * instead of an array exception.
     */
    String getUoiId(int i) throws RecoverableException
    {
        try{
            return m_uoiIds[i];
        }catch(ArrayIndexOutOfBoundsException ae){
            throw new RecoverableException("The index into the asset array is invalid." + ae.getMessage());
        }
    }
}
