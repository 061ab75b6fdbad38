package com.privoza.servlet.imprt.applet.mac;

/**
 * MacOSX-specific JNI methods.  
 *
 */
public final class MacOSXNativeUtil {

	
	/**
	 * Must run after System.load. Any native method here called before the library is loaded
	 * throws UnsatisfiedLinkError.
	 */
	public static native void initializeLibrary();
	
	/**
	 * Generate a preview of a local document.
	 * @param sourcePath
	 * @param destPath
	 * @return non-zero if a preview was generated
	 */
	public static native int generatePreview(String sourcePath, String destPath);
	
	/**
	 * Creates an appledouble (._) file for a local file.  
	 * 
	 * @param sourcePath
	 * @param destPath
	 * @return 0 if successful
	 */
	public static native int createAppleDoubleFile(String sourcePath, String destPath);
	
	/**
	 * Retrieves file's OSType Mac creator code
	 * 
	 * @param sourcePath
	 * @return Mac creator code
	 */
	public static native String getHfsCreatorCode(String sourcePath);
	
	/**
	 * Retrieves file's OSType Mac file type
	 * 
	 * @param sourcePath
	 * @return Mac filetype
	 */
	public static native String getHfsFileType(String sourcePath);

}
