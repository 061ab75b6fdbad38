/*
 * Manages two files, metadata.ent and termlist.ent, inside a given work directory. The constructor
 * passes each path through FilenameConflictUtils.verifyFilePathForDataTraversal and creates any
 * missing file as empty. doesMetadataFileExist treats an empty metadata file as absent, and
 * cleanup deletes both files.
 */
package com.privoza.servlet.imprt.asset;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.utils.FilenameConflictUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MetadataHandle {

	private static final Log log = LogFactory.getLog(MetadataHandle.class);

	private static final String metadata_filename = "metadata.ent";
	private static final String termlist_filename = "termlist.ent";

	private File metadata_file;
	private File termlist_file;
	
	/**
	 * If the first path fails the check, BaseTeamsException is thrown before the second path is
	 * checked.
	 */
	public MetadataHandle (File workPath) throws BaseTeamsException {
		metadata_file = new File(FilenameConflictUtils.verifyFilePathForDataTraversal(workPath +
						File.separator + metadata_filename));
		termlist_file = new File(FilenameConflictUtils.verifyFilePathForDataTraversal(workPath +
				File.separator + termlist_filename));
		// try to create the files
		try {
			if (!(metadata_file.exists())) {
				// Opening a FileOutputStream on a missing path creates a zero-length file, which
				// the immediate close leaves empty.
				PrintWriter create = new PrintWriter(new FileOutputStream(metadata_file));
				create.close();
			}
			if (!(termlist_file.exists())) {
				PrintWriter create = new PrintWriter(new FileOutputStream(termlist_file));
				create.close();
			}
		} catch (IOException e) {
			// The failure is only logged, so the handle is still built when a file could not be
			// created.
			log.error("MetadataHandle:: caught IOException!", e);
		}
	}
	
	public boolean doesMetadataFileExist() {
		// File.length is 0 both for an empty file and a missing one.
		if (metadata_file.length() == 0) return false;
		else return true;
	}
	
	public void update(HttpServletRequest request) {
		// somehow, we need to load the metadata_file
		// with data from request				
	}
	
	/**
	 * Delete failures are logged as warnings rather than thrown.
	 */
	public void cleanup() {
		if (metadata_file.exists()) {
			if (!(metadata_file.delete())) {
				log.warn("MetadataHandle:: error, cannot delete " + metadata_filename);}
		}
		if (termlist_file.exists()) {
			if (!(termlist_file.delete())) {
				log.warn("MetadataHandle:: error, cannot delete " + termlist_filename);}
		}
	}
}
