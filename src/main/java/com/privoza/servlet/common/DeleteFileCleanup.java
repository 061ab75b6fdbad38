package com.privoza.servlet.common;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.utils.FilenameConflictUtils;

import java.io.File;

import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * DeleteFileCleanup class deletes a file on session timeout.
 */
public class DeleteFileCleanup implements Cleanup {
	
	private static final Log log = LogFactory.getLog(DeleteFileCleanup.class);
	private String fname = null;

	/**
	 * Constructor stores the filename for deletion.
	 * @param fname name of temp file to be cleaned up on timeout
	 */
	public DeleteFileCleanup(String fname){
		this.fname = fname;
	}

	/**
	 * Method cleanup does the work and should be called by the HTTP event subsystem.
	 */
	public void cleanup(Session session, HttpSession httpsess){

		if (fname != null){
			log.debug("Deleted file => " + fname);
			try
			{
				// The path is checked for directory traversal first. If the check throws, nothing
				// is deleted. On success the stored name is replaced by the checked path, so later
				// equals calls compare against that form.
				fname = FilenameConflictUtils.verifyFilePathForDataTraversal(fname);
			}
			catch(BaseTeamsException bte)
			{
				bte.printStackTrace();
				return;
			}
			File f = new File(fname);
			f.delete();
		}
	}
	
	public boolean equals(Object clnup){
		
		// Any DeleteFileCleanup with the same file name matches, so a queue can drop an entry
		// using a fresh instance built from that name.
		if (this.getClass().isInstance(clnup)){
			DeleteFileCleanup delFile = (DeleteFileCleanup)clnup;
			if (delFile.getFileName().equals(fname)){
				log.debug("Cleanup::Matched DeleteFileCleanup object for "+fname);
				return true;
			}
		}
		
		return false;
	}
	
	public String getFileName(){
		return fname;
	}
}
