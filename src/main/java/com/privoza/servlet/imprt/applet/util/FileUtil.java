/*
 * Flattens a selection of files and folders into one array of files. Top-level files are kept as
 * given, while folders are expanded by getSubFiles. getSubFiles skips names starting with ".",
 * skips Mac icon files when ignoreIcons is true, and descends into subfolders only when traversal
 * is requested. An empty result comes back as null, not as an empty array.
 */
package com.privoza.servlet.imprt.applet.util;

import java.io.File;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class FileUtil {
	private static final Log log = LogFactory.getLog(FileUtil.class);
    
    private FileUtil() { }

	public static File[] getFilesFromFileList(File[] files, boolean traverseSubFolders) { 
		// The shorter overload always skips icon files.
		return getFilesFromFileList(files, traverseSubFolders, true);
	}
	
	public static File[] getFilesFromFileList(File[] files, boolean traverseSubFolders, 
															boolean ignoreIcons) { 
		log.debug("::getFilesFromFileList()");
		@SuppressWarnings("unchecked")
        Vector filesToReturn = new Vector();
		log.debug("Getting the subFiles");
		for (int i = 0; i < files.length; i++) { 
			if (files[i].isDirectory()) {
				Vector subFiles = getSubFiles(files[i], traverseSubFolders, ignoreIcons);
				if (subFiles != null) { 
					for (int sub = 0; sub < subFiles.size(); sub++) { 
						filesToReturn.addElement(subFiles.elementAt(sub));  
					}
				}
			} else { 
				// The dot and icon filters apply only inside folders, so a top-level file is kept
				// whatever its name.
				filesToReturn.addElement(files[i]); 
			}		
		}
		// Callers must handle null, which is returned when no files were found.
		File[] ret = null;
		if (filesToReturn != null && filesToReturn.size() != 0) { 
			ret = new File[filesToReturn.size()];
			filesToReturn.copyInto(ret);
		}		
		return ret;
	}

	private static Vector getSubFiles(File folder, boolean traverse, boolean ignoreIcons) { 
		log.debug(">>getSubFiles()");
		// list returns null when the folder cannot be read, and the method then returns null,
		// which callers skip.
		String[] contentsOfFolder = folder.list();
		Vector filesToReturn = null;
		if (contentsOfFolder != null) { 		    
			filesToReturn = new Vector();
			for (int i = 0; i < contentsOfFolder.length; i++) { 
				if (log.isDebugEnabled()) {
					log.debug("Checking " + contentsOfFolder[i]);
				}
				File file = new File(new StringBuffer(folder.getAbsolutePath()).append(File.separator)
				                    .append(contentsOfFolder[i]).toString());
				if (file.isDirectory()) {
				    log.debug("The file is a directory");
					// Without traversal, subfolders are dropped, so only a folder's direct files
					// are returned.
					if (traverse) { 							
						Vector subFiles = getSubFiles(file, true, ignoreIcons);
						if (subFiles != null) { 
							for (int sub = 0; sub < subFiles.size(); sub++) { 
								filesToReturn.addElement(subFiles.elementAt(sub));  
							}
						}
					} 
				} else {
					// Ignore mac-specific files
				    if (!contentsOfFolder[i].startsWith(".")) {
				    	log.debug("The file is a loose file");
				    	// The icon file's name is Icon followed by a carriage return.
				    	if (ignoreIcons && file.getName().equals("Icon\r")) {
							log.warn("Ignored Mac Icon file");
						} else {
							filesToReturn.addElement(file);
						}
				    } else {
				        log.warn("Ignored Mac file that starts with .");
				    }
				}
			}					
		}
		return filesToReturn;
	}
	
}
