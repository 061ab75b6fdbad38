package com.privoza.servlet.imprt.asset;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.utils.FilenameConflictUtils;
import com.oreilly.servlet.MultipartInputStreamHandler;
import com.oreilly.servlet.MultipartRequest;
import com.oreilly.servlet.UploadedFile;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Overrides the existing <code>MultipartRequest</code> class so that uploaded files
 * are stored under a destination directory derived from the form field name.
 * @see "com.oreilly.servlet.MultipartRequest" 
 *
 */
public class ContentMultipartRequest extends MultipartRequest {

	private static final Log log = LogFactory.getLog(ContentMultipartRequest.class);

	/**
	 * The constructor hands the absolute path of the destination directory to the parent, which
	 * parses the whole request, so every readNextPart call happens before this constructor
	 * returns.
	 */
	public ContentMultipartRequest(HttpServletRequest request, File destinationDirectory, int maxPostSize) throws IOException {
		super(request, destinationDirectory.getAbsolutePath(), maxPostSize);
				
		log.debug("ContentMultipartRequest() constructor: max upload size = " + maxPostSize);
	}

	/**
	 *  helper: Read the next part and write that which is found.
	 *
	 *  @exception IOException on general error reading/writing 
	 *  @exception IOException to allow for enclosing method to catch
	 *  and intercept it/replace it as needed 
	 */
	protected boolean readNextPart (MultipartInputStreamHandler in, String boundary) throws IOException {
		log.debug("ContentMultipartRequest:readNextPart(): enter");
	    // Read the first line, should look like this:
	    // content-disposition: form-data; name="field1"; filename="file1.txt"
	    String line = in.readLine();
	    if (line == null) {
	      // No parts left, we're done
	      return true;
	    }
	    else if (line.length() == 0) {
	      // IE4 on Mac sends an empty line at the end; treat that as the end.
	      return true;
	    }

	    // Parse the content-disposition line
	    String[] dispInfo = extractDispositionInfo(line);
	    String name = dispInfo[1];
	    String filename = dispInfo[2];

	    log.debug("ContentMultipartRequest:readNextPart(): filename is [" + filename + "]");
	    
	    // Now onto the next line. This will either be empty
	    // or contain a Content-Type and then an empty line.
	    line = in.readLine();
	    if (line == null) {
	      // No parts left, we're done
	      return true;
	    }

	    // Get the content type, or null if none specified
	    String contentType = extractContentType(line);
	    
	    log.debug("ContentMultipartRequest:readNextPart(): contentType is [" + contentType + "]");
	    
	    if (contentType == null) {
	      // No content type, just a single blank line, no need to read more
	      contentType = "application/octet-stream";
	    }
	    else {
	      // Read the next line which should be blank
	      line = in.readLine();
	      // After a Content-Type line exactly one blank line must follow; anything else aborts the
	      // whole upload.
	      if (line == null || line.length() > 0) {
	        // This line should be empty, it wasn't, it's malformed
	        throw new IOException("Malformed line after content type: " + line);
	      }
	    }
	    
	    /*
	     * The save directory is temporarily replaced by one derived from the
	     * field name (see savePath) and restored once the part has been handled.
	     */
	    File save = dir;
	    
	    // Now read the content body, this will include any intermediate 
	    // boundaries that were encountered along the way.  However, it will
	    // not include the final boundary.  This will go directly into the
	    // file output stream, or, if not a file upload, will be cached
	    // in a ByteArrayOutputStream (to support getParameterValues()).
	    // Read the upload file into a file only if it has a filename specified.
	    // If it has no filename, it wasn't filled out in the form so skip it.
	    if (filename != null) {
	    	
	    	// switch to the directory derived from the field name
	    	dir = savePath(name);
	      log.debug("ContentMultipartRequest.readNextPart(): dir is [" + dir.toString() + "]");
	    	
	      log.debug("ContentMultipartRequest.readNextPart(): 1 name is [" + name + "]");
	      
	      // write the file now to the destination directory
	      readAndSaveFile(in, boundary, filename, contentType);
	      
	      // store it in the hash
	      if (filename.equals("unknown")) {
	    	  // Needed for consistency with parameters
	    	  files.put(name, new UploadedFile(null, null, null));
	      } else {
	    	  // if we know the content type, and it confirms that its MacBinary,
	    	  // we assess the filename, making certain it ends with ".bin"
	    	  if (contentType != null && contentType.equals("application/x-macbinary")) {
	    		  log.debug("ContentMultipartRequest.readNextPart(): content type is macbinary");
	    		  if (!filename.endsWith(".bin")) {
	    			  log.debug("ContentMultipartRequest.readNextPart(): " +
	    					  		"filename does not end with bin, appending");
	    			  // The suffix changes only the recorded name; the file already written by
	    			  // readAndSaveFile keeps the name it was saved under.
	    			  filename += ".bin";
	    		  }
	    	  }
	    	  
	    	  files.put(name, new UploadedFile(dir.toString(), filename, contentType));
	      }
	    }

	    // If it's an ordinary parameter, read as a single line, and put the value in
	    // the list of parameters
	    else {
	      String value = readParameter(in, boundary);
	      // An empty text field is stored as null, so getParameter returns null rather than "" for
	      // it.
	      if (value.equals("")) {
	        value = null;
	      }
	      // A plain text field whose name starts with "filename" is recorded as a file entry
	      // rather than a parameter, with the value used as the file name and no bytes written by
	      // this method.
	      if (name.startsWith("filename") && value != null) {
	    	  dir = savePath(name);
	    	  log.debug("ContentMultipartRequest:readNextPart(): 2 dir is [" + dir.toString() + "]");
	    	  log.debug("ContentMultipartRequest:readNextPart(): 2 name is [" + name + "]");
	    	  files.put(name, new UploadedFile(dir.toString(), value, "unspecified"));
	      } else {
	    	  // Store value for a non-file parameter as a value 

	    	  Vector existingValues = (Vector)parameters.get(name);
	      
	    	  // Repeated field names accumulate in order, which getParameterValues relies on.
	    	  if (existingValues == null) {
	    		  existingValues = new Vector();
	    		  parameters.put(name, existingValues);
	    	  }
	    	  existingValues.addElement(value);
	      }
	    }
	    // Restoring dir here keeps each file part's derived directory from becoming the base for
	    // the next part, so savePath always builds from the constructor's directory.
	    dir = save; // return the directory back to the way it was
	    return false;
	  }
	
	/** this will be added to the directory we specify in the constructor: 
	 * content/&lt;name chars 8-13&gt;/&lt;name chars 13-16&gt;, where name is
	 * "filename&lt;string&gt;" */

	protected File savePath(String name) throws IOException 
	{
		// The name must start with "filename" and be at least 8 characters; a shorter name throws
		// StringIndexOutOfBoundsException here, outside the try below.
		if (name.substring(0,8).equals("filename")) {
			File masterPath = null;
			File contentPath = null;
			
			// let's try to make it this way:
			// dir/content/<name chars 8-13>/<name chars 13-16>
			try {
				contentPath = new File(FilenameConflictUtils
					.verifyFilePathForDataTraversal(dir + File.separator + "content"));
				// mkdir results are ignored; an existing directory is reused, and a failed create
				// surfaces only when the file is written.
				contentPath.mkdir();
				masterPath = new File(FilenameConflictUtils
							.verifyFilePathForDataTraversal(
							contentPath + File.separator + name.substring(8,13)));
				masterPath.mkdir();
				File objectPath = new File(FilenameConflictUtils
						.verifyFilePathForDataTraversal(
						masterPath + File.separator + name.substring(13,16)));
				objectPath.mkdir();
				return objectPath;
			} catch (StringIndexOutOfBoundsException e) {
				// name too short for the next level; fall back to the last one built
			}
			catch (BaseTeamsException bte)
			{
				// Every path level goes through the traversal check, so ".." inside the field name
				// ends the whole request with an IOException.
				throw new IOException("One of the given paths have path traversal characters in it.");
			}

			// For example, "filename12345" (13 characters) yields dir/content/12345, while
			// "filename12345678" yields dir/content/12345/678.
			return masterPath != null ? masterPath : contentPath;
		} else {
			throw new IOException("JSP page not configured correctly");
		}
	}
}
