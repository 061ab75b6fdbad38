package com.privoza.servlet.imprt.applet;

import com.eldanex.asset.imprt.util.UploadFile;

import java.io.File;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Model of <code>UploadFile</code>s
 */
public final class FilesModel
{
	/** log */
	private final static Log log = LogFactory.getLog(FilesModel.class);
	/** List of files to upload */
	private Vector _filesList = new Vector();

	/**
	 * Adds given files
	 *
	 * @param files to add
	 */
	public void addFiles(File[] files)
	{
		log.debug("::addFiles()");
		if(files == null)
		{
			log.warn("No files given.");
			return;
		}

		for(int i=0;i<files.length;++i)
		{
			// Each file is wrapped in its own UploadFile; duplicates are not filtered, so adding
			// the same file twice lists it twice.
			_filesList.addElement(new UploadFile(files[i]));
			if(log.isDebugEnabled()) log.debug("Added file "+files[i]);
		}
	}

	/**
	 * Removes files at given index positions
	 *
	 * @param idxs index positions of files to remove
	 */
	public void removeFilesAt(int[] idxs)
	{
		log.debug("::removeFilesAt()");
		if(idxs == null)
		{
			log.warn("No indices provided");
			return;
		}
		// Indices are removed from last to first so earlier removals do not shift the positions
		// still to be removed; this assumes idxs is sorted ascending, e.g. {1,3} removes 3 then 1.
		for(int i=idxs.length-1;i>=0;--i)
		{
			_filesList.removeElementAt(idxs[i]);
			log.debug("Removed element at "+idxs[i]);
		}
	}

	/**
	 * Retrieves all files currently
	 * contained by this model
	 *
	 * @return array of UploadFiles
	 */
	public UploadFile[] getFiles()
	{
		log.debug("::getFiles()");
		// Returns a fresh array, so callers can change it without touching the model's list.
		UploadFile[] ret = new UploadFile[_filesList.size()];
		_filesList.copyInto(ret);
		return ret;
	}

	/**
	 * Sets given MIME type to given files
	 *
	 * @param idxs array of file indices
	 * @param mime MIME type
	 */
	public void setMimeType(int[] idxs, String mime)
	{
		log.debug("::setMimeType()");
		if(idxs == null) return;
		for(int i=0;i<idxs.length;++i)
			((UploadFile)_filesList.elementAt(idxs[i])).setMimeType(mime);
	}

	/**
	 * Sets given proxy to given files
	 *
	 * @param idxs array of file indices
	 * @param proxy proxy file
	 */
	public void setProxy(int[] idxs, File proxy)
	{
		log.debug("::setProxy()");
		if(idxs == null) return;
		// Every listed index gets its own UploadFile wrapping the same proxy file.
		for(int i=0;i<idxs.length;++i)
			((UploadFile)_filesList.elementAt(idxs[i])).setImagePreviewFile(new UploadFile(proxy));
	}
}
