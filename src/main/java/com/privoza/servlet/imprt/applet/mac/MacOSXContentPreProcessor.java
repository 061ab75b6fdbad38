/*
 * Prepares local Mac files for upload by adding a TIFF preview, a creator/type attribute and an
 * AppleDouble file to each UploadFile. The first preProcessFiles call makes sure the native
 * library sits in a Library folder, downloading it from the base URL when absent, and loads it.
 * initialize must run first, because that download needs the base URL it stores. Every generated
 * file goes into a list that cleanup later deletes.
 */
package com.privoza.servlet.imprt.applet.mac;

import com.eldanex.asset.imprt.util.UploadFile;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.utils.FilenameConflictUtils;
import com.privoza.servlet.imprt.applet.UploadAppletConfiguration;
import com.privoza.servlet.imprt.applet.content.ContentPreProcessor;
import com.privoza.servlet.imprt.applet.util.AppletUtil;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Mac OSX-specific file content preparer.  This is responsible for generating 
 * 1.) Image preview files (if necessary)
 * 2.) Appledouble files 
 * 3.) Setting Mac OSX-specific file attributes.  
 *
 */
public final class MacOSXContentPreProcessor implements ContentPreProcessor {
	private static final Log log = LogFactory.getLog(MacOSXContentPreProcessor.class);
	/**
	 * Static, so it is shared by all instances, and it is set only after native initialization
	 * returns, so later calls skip the library setup.
	 */
	private static boolean _appletLibraryInitialized = false;
	private URL _baseUrl;
	/**
	 * This is reassigned on each preProcessFiles call, so cleanup deletes only the files from the
	 * latest call.
	 */
	private ArrayList _cleanupFiles;
	
	protected void initializeLibrary(String libName, String libUrl) throws IOException {
		// 1. Check if dir exists
		String userHome = System.getProperty("user.home");
		// The folder sits under the user's home, and the system-wide /Library path is the fallback
		// when user.home is unset.
		File libDir = null;
        if (userHome != null) {
            File home = new File(userHome);
			libDir = new File(home, "Library/Application Support/Eldanex");
	        if (log.isDebugEnabled()) {
	        	log.debug("Lib directory is " + libDir.getAbsolutePath());
	        }
        } else {
        	log.warn("Unable to get user home dir");
        	libDir = new File("/Library/Application Support/Eldanex");
        }
   		if (!libDir.exists()) {
			// create sub-directory
   			if (!libDir.mkdirs()) {
				// A mkdirs failure is only logged, and the download below then fails when it opens
				// the file for writing.
				log.error("Unable to create local directory " 
                        + libDir.getAbsolutePath());
			} else {
				log.debug("Lib directory created.");
			}
		} 
        
        // 2. Check if jnilib exists 
        File libFile = new File(libDir, libName);
        // A file already present under this name is loaded as it is and is never downloaded again.
        if (!libFile.exists()) {
        	log.debug("Library file does not exist, need to download it.");
        	// 3. If not, download jnilib
        	URL url = AppletUtil.buildUrl(_baseUrl, libUrl);
        	AppletUtil.downloadFile(url, libFile);
        	log.debug("File downloaded.");
        }
        // 4. Load the library
        try {
            // Throwable is caught, so a load error such as UnsatisfiedLinkError is logged here and
            // not thrown.
            System.load(libFile.getAbsolutePath());
            log.debug("Library loaded.");
        } catch (Throwable t) {
           log.warn("An error occurred loading the library " + libFile.getAbsolutePath() 
                    + ": " + t, t);
        } 
	}
	
	protected void initializeAppletLibrary() throws IOException {
		log.debug("Loading applet library...");
		initializeLibrary(UploadAppletConfiguration.APPLET_JNI_LIB, 
								 UploadAppletConfiguration.APPLET_JNI_LIB_DOWNLOAD_URL);

		// force the library to be loaded into the classloader.  
		MacOSXNativeUtil.initializeLibrary();
		_appletLibraryInitialized = true;
	}
	
	private File getTempDir() {
		// The directory is named after the current time in milliseconds, which gives each call its
		// own folder under /tmp.
		File ret = new File("/tmp/" + System.currentTimeMillis());
		if (log.isDebugEnabled()) {
			log.debug("Temp directory is " + ret.getAbsolutePath());
		}
		ret.mkdir();
		return ret;
	}
	
	@Override
	public UploadFile[] preProcessFiles(UploadFile[] files) throws IOException {
		log.debug("::prepareFiles()");
		if (!_appletLibraryInitialized) {
			initializeAppletLibrary();
		}
		_cleanupFiles = new ArrayList(files.length);
		
		File tmp = getTempDir();
		for (int i = 0; i < files.length; i++) {			
			if (log.isDebugEnabled()) {
				log.debug("Processing " + files[i].getFile().getAbsolutePath());
			}

			// Read the HFS creator code and file type
			String creator = MacOSXNativeUtil.getHfsCreatorCode(files[i].getFile().getAbsolutePath());
			String filetype = MacOSXNativeUtil.getHfsFileType(files[i].getFile().getAbsolutePath());
			if (log.isDebugEnabled()) {
				log.debug("Creator=" + creator + ";filetype=" + filetype);
			}
			// 1. generate preview if necessary
			if (UploadAppletConfiguration.MAC_PREVIEW_EXTRACTION_ENABLED 
					&& files[i].getImagePreviewFile() == null 
					&& creator != null 
					&& UploadAppletConfiguration.MAC_PREVIEW_EXTRACTION_CREATOR_CODES.indexOf(creator) >= 0
					&& filetype != null
					&& UploadAppletConfiguration.MAC_PREVIEW_EXTRACTION_IGNORED_FILE_TYPES.indexOf(filetype) < 0) {
				// This is reached only when extraction is enabled, the file has no preview yet,
				// its creator code is listed and its file type is not in the ignored list.
				log.debug("Attempting preview generation...");
				// The time and the index i keep names apart within one call, giving for example
				// preview<millis>-3.tiff for the fourth file.
				File preview = new File(tmp, "preview" + System.currentTimeMillis() + "-" + i + ".tiff");
				// This native call signals success with a non-zero result, unlike
				// createAppleDoubleFile, where 0 means success.
				if (MacOSXNativeUtil.generatePreview(files[i].getFile().getAbsolutePath(), 
												 preview.getAbsolutePath()) != 0) {
					UploadFile f = new UploadFile(preview);
					f.setMimeType("image_tiff");
					files[i].setImagePreviewFile(f);
					_cleanupFiles.add(preview);
				} else {
					log.debug("Unable to generate preview.");
				}
			} 
			
			// 2. Set the file attribute
			files[i].setFileAttribute(new StringBuffer(9)
										.append(creator).append('/').append(filetype).toString());
			// The attribute reads creator/filetype, so codes ABCD and EFGH give ABCD/EFGH, and a
			// null code shows as the text null.
			if (log.isDebugEnabled()) {
				log.debug("Set file attribute to " + files[i].getFileAttribute());
			}
			
			// 3. Generate appledouble
			log.debug("Creating apple double...");
			// The AppleDouble name prefixes "._", so report.pdf becomes ._report.pdf.
			String adfName = "._" + files[i].getFile().getName();
			File adfFile = null;
			try {
			    // Both the directory and the name are checked, and a BaseTeamsException becomes an
			    // IOException that aborts the rest of the loop.
			    adfFile = new File(FilenameConflictUtils.verifyFilePathForDataTraversal(tmp), 
				    FilenameConflictUtils.validateFilenameForPathTraversal(adfName));
			} catch (BaseTeamsException e) {
			    throw new IOException("Given path " + tmp + File.separator + adfName +" had path traversal characters in it.");
			}
			// Two inputs with the same name from different folders would collide in tmp, so the
			// later one goes into a subfolder named by its index, such as tmp/3/._report.pdf.
			if (adfFile.exists()) {
				log.warn("Found existing adf file");
				// use a per-file sub-directory to avoid the name clash
				File subDir = new File(tmp, Integer.toString(i));
				subDir.mkdir();
				try {
					adfFile = new File(FilenameConflictUtils.verifyFilePathForDataTraversal(subDir), 
							    FilenameConflictUtils.validateFilenameForPathTraversal(adfName));
				} catch (BaseTeamsException e) {
					throw new IOException("Given path " + subDir + File.separator + adfName +" had path traversal characters in it.");
				}
			}
			int rc = MacOSXNativeUtil.createAppleDoubleFile(files[i].getFile().getAbsolutePath(), 
															adfFile.getAbsolutePath());
			if (log.isDebugEnabled()) {
				log.debug("Return code: " + rc + "; file exists? " + adfFile.exists() + " - " + adfFile.getAbsolutePath());
			}
			// Success needs both a 0 return code and the file on disk, and on failure the file is
			// still returned, just without an AppleDouble.
			if (rc == 0 && adfFile.exists()) {
				log.debug("Appledouble file successfully generated");
				UploadFile adf = new UploadFile(adfFile); 
				files[i].setAppleDoubleFile(adf);
				_cleanupFiles.add(adfFile);

			} else {
				log.warn("Unable to generate appledouble for " + files[i].getFile().getAbsolutePath());
			}			
		}
		
		// The input array itself is returned, with its elements changed in place.
		return files;
	}

	@Override
	public void initialize(URL appletDocBase) {
		_baseUrl = appletDocBase;
	}
	
	@Override
	public void cleanup() {
		log.trace(">>uploadComplete()");
		// The list is null until preProcessFiles has run, so cleanup does nothing before then.
		if (_cleanupFiles != null) {
			for (int i = 0; i < _cleanupFiles.size(); i++) {
				File f = (File)_cleanupFiles.get(i);
				// A failed delete is logged and the loop moves on to the next file.
				if (!f.delete()) 
					log.warn("Unable to delete " + f.getAbsolutePath());
				else 
					if (log.isDebugEnabled())
						log.debug("Cleaned up file " + f.getAbsolutePath());
			}
			log.debug("Files cleaned.");
		}
		log.trace("<<uploadComplete()");
	}

}
