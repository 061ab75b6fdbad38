package com.privoza.servlet.imprt.applet;

import java.applet.Applet;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Configuration of this Applet
 */
public final class UploadAppletConfiguration
{
	private final static Log log = LogFactory.getLog(UploadAppletConfiguration.class);

	/** indicates whether properties have already been loaded from server */
    private static boolean PROPERTIES_INITIALIZED = false;

    /** configurable properties loaded from server if set */
    private final static Properties _properties = new Properties();
	/** Mac proxy extraction config */
	/** config indicating proxy extraction */
	public static boolean MAC_PREVIEW_EXTRACTION_ENABLED = false;
	/** config indicating if file chooser is to be Swing based */
	public static boolean USE_SWING_FILE_CHOOSER = false;
	/**
	 * optional, creator codes of Mac files for preview extraction
	 */
	public static String MAC_PREVIEW_EXTRACTION_CREATOR_CODES;
	/**
	 * optional, Mac file types to be ignored for preview extraction
	 */
	public static String MAC_PREVIEW_EXTRACTION_IGNORED_FILE_TYPES;

	/** Zlib compression level */
	public static int COMPRESSION_LEVEL = -1;
    /** regular expression filters identifying valid filenames and extensions */
    public static String VALID_FILENAME_EXPR;
    /** url of import servlet */
	public static String IMPORT_URL_STRING;
    /** url of upload servlet */
	public static String UPLOAD_URL_STRING;
    /** if true Mac files will be uploaded in MacBinary format */
    public static boolean MACBINARIZE_CONTENT = true;
    private static String DELIMITED_MIME_STRING;
	private static String[] MIME_TYPES;
    /** name of the manifest xml file which will be generated */
    public final static String MANIFEST_FILENAME = "manifest.xml";
	/** name of the zip file containing all the upload files and the manifest.xml file */
	public final static String UPLOAD_ZIP_FILENAME = "uploadfiles.zip";
	/** name of the temporary folder applet might create */
	public final static String TEMP_FOLDER_NAME = "_teamsuploadapplet";
	/** classname of file pre-processing implementation that implements ContentPreProcessor */
	public static String CONTENT_PREPROCESSOR_CLASS;
	/** ID of Teams session as retrieved from applet tag parameter */
	public static String APPLET_SESSION_ID;
	/** name of cookie containing applet session ID */
	public static String APPLET_SESSION_COOKIE_NAME;
	/** indicates that only the default UI is to be used */
	public static boolean USE_DEFAULT_UI = false;
	/** name of Applet JNI bundle lib */
	public static String APPLET_JNI_LIB;
	/** URL to download applet JNI bundle lib from */
	public static String APPLET_JNI_LIB_DOWNLOAD_URL;
    /** display mode of applet */
    public static String APPLET_DISPLAY_MODE;

    /** indicates to the applet that it should run in detached mode */
	public static final String DISPLAY_MODE_DETATCHED = "DETATCHED";

	/**
	 * Creates a new <code>UploadAppletConfiguration</code>
	 */
	private UploadAppletConfiguration() {}

    /**
     * Initializes static state from applet tag parameters
     *
     * @param applet active applet
     */
    public static final void initialize(Applet applet)
    {
        if(log.isDebugEnabled())
	        log.debug(">>initialize()");

		VALID_FILENAME_EXPR = applet.getParameter("VALID_FILENAME_EXPR");
		IMPORT_URL_STRING = applet.getParameter("IMPORT_URL");
		UPLOAD_URL_STRING = applet.getParameter("UPLOAD_URL");
		DELIMITED_MIME_STRING = applet.getParameter("DELIMITED_MIME_STRING");
		MAC_PREVIEW_EXTRACTION_CREATOR_CODES = applet.getParameter("MAC_PREVIEW_EXTRACTION_CREATOR_CODES");
		MAC_PREVIEW_EXTRACTION_IGNORED_FILE_TYPES = applet.getParameter("MAC_PREVIEW_EXTRACTION_IGNORED_FILE_TYPES");

		String doMacBinarize = applet.getParameter("MACBINARIZE_CONTENT");
		// MacBinary encoding defaults to on when the parameter is missing.
		MACBINARIZE_CONTENT = (doMacBinarize==null)?true:(doMacBinarize.equalsIgnoreCase("Y"));

		String defaultUi = applet.getParameter("USE_DEFAULT_UI");
		USE_DEFAULT_UI = (defaultUi==null)?false:(defaultUi.equalsIgnoreCase("Y"));

		/**
		 * MAC PROXY EXTRACTION
		 */
		String doExtraction = applet.getParameter("MAC_PREVIEW_EXTRACTION_ENABLED");
		// Absent parameter means enabled; only "Y" in any case enables when present, so any other
		// value disables it.
		MAC_PREVIEW_EXTRACTION_ENABLED = (doExtraction==null)?true:(doExtraction.equalsIgnoreCase("Y"));

		String socs = applet.getParameter("USE_SWING_FILE_CHOOSER");
		// Swing file chooser defaults to on when the parameter is missing, unlike the field
		// initializer.
		USE_SWING_FILE_CHOOSER = (socs==null)?true:(socs.equalsIgnoreCase("Y"));

		CONTENT_PREPROCESSOR_CLASS = applet.getParameter("CONTENT_PREPROCESSOR_CLASS");

		APPLET_SESSION_COOKIE_NAME = applet.getParameter("APPLET_SESSION_COOKIE_NAME");

		String complevel = applet.getParameter("COMPRESSION_LEVEL");

        APPLET_JNI_LIB = applet.getParameter("APPLET_JNI_LIB");
        // Falls back to the bundled library name when the tag does not set one.
        if(APPLET_JNI_LIB == null)
        {
            APPLET_JNI_LIB = "libAppletBundleJNI-1.1.jnilib";
        }
        APPLET_JNI_LIB_DOWNLOAD_URL = applet.getParameter("APPLET_JNI_LIB_DOWNLOAD_URL");
        if(APPLET_JNI_LIB_DOWNLOAD_URL == null)
        {
            APPLET_JNI_LIB_DOWNLOAD_URL = "teams/applet/lib/libAppletBundleJNI-1.1.jnilib";
        }

		// An empty or unparsable level leaves COMPRESSION_LEVEL at its previous value, -1 on first
		// use.
		if(complevel != null && complevel.length() > 0)
		{
			try
			{
				COMPRESSION_LEVEL = Integer.parseInt(complevel);
			}
			catch (NumberFormatException nfe)
			{
				log.warn("Unable to set compression level due to invalid number setting. Compression was set to "+complevel+"."
				+" Error message:"+nfe, nfe);
			}
		}

		APPLET_SESSION_ID = applet.getParameter("APPLET_SESSION_ID");

		APPLET_DISPLAY_MODE = applet.getParameter("APPLET_DISPLAY_MODE");

		if(log.isDebugEnabled())
		{
			log.debug("VALID_FILENAME_EXPR="+VALID_FILENAME_EXPR);
			log.debug("UPLOAD_URL="+UPLOAD_URL_STRING);
			log.debug("IMPORT_URL="+IMPORT_URL_STRING);
			log.debug("DELIMITED_MIME_STRING="+DELIMITED_MIME_STRING);
			log.debug("MAC_PREVIEW_EXTRACTION_ENABLED="+MAC_PREVIEW_EXTRACTION_ENABLED);
			log.debug("USE_SWING_FILE_CHOOSER="+USE_SWING_FILE_CHOOSER);
			log.debug("MAC_PREVIEW_EXTRACTION_CREATOR_CODES="+MAC_PREVIEW_EXTRACTION_CREATOR_CODES);
			log.debug("MAC_PREVIEW_EXTRACTION_IGNORED_FILE_TYPES="+MAC_PREVIEW_EXTRACTION_IGNORED_FILE_TYPES);
			log.debug("COMPRESSION_LEVEL="+COMPRESSION_LEVEL);
			log.debug("APPLET_DISPLAY_MODE="+APPLET_DISPLAY_MODE);
			log.debug("APPLET_SESSION_ID="+APPLET_SESSION_ID);
			log.debug("CONTENT_PREPROCESSOR_CLASS="+CONTENT_PREPROCESSOR_CLASS);
			log.debug("APPLET_SESSION_COOKIE_NAME="+APPLET_SESSION_COOKIE_NAME);
			log.debug("APPLET_JNI_LIB="+APPLET_JNI_LIB);
			log.debug("APPLET_JNI_LIB_DOWNLOAD_URL="+APPLET_JNI_LIB_DOWNLOAD_URL);
		}

		// Properties are fetched from the server at most once per class load; later calls to
		// initialize reread tag parameters but keep the loaded properties.
		if(!PROPERTIES_INITIALIZED)
		{
			String propertiesUrl = applet.getParameter("CONFIGURATION_PROPERTIES_URL");

			if(propertiesUrl != null && propertiesUrl.length() > 0)
			{
				// Any failure, including a malformed URL or network error, is only logged so
				// applet startup continues without server properties.
				try
				{
					String absoluteUrl = getAbsoluteUrlFromRelativeUrl(applet.getDocumentBase().toString(), propertiesUrl);
					if(log.isDebugEnabled()) log.debug("Loading properties from "+absoluteUrl);
					URL urlObj = new URL(absoluteUrl);
					log.debug("Opening stream...");
					InputStream in = urlObj.openStream();
					log.debug("Stream open. Loading properties...");
					_properties.load(in);
					log.debug("Properties loaded.");
					in.close();
					log.debug("Connection closed.");
				}
				catch (Throwable t)
				{
					log.error("An error occurred loading properties from URL "+propertiesUrl+":"+t, t);
				}
			}
			// Set even when loading failed or no URL was given, so a failed load is not retried
			// and getProperty then returns defaults.
			PROPERTIES_INITIALIZED = true;
		}

		if(log.isDebugEnabled()) log.debug("<<initialize()");
    }

    /**
     * Transform relative URL to absolute
     *
     * @param base string representation of document base
     * @param urlPath string representation of relative path
     * @return string representation of absolute URL
     */
    public final static String getAbsoluteUrlFromRelativeUrl(String base, String urlPath)
    {
        int thirdSlashPos = base.indexOf('/', base.indexOf("//")+2);

        StringBuffer ret = new StringBuffer(500);
        ret.append(base.substring(0, thirdSlashPos));

        if(!urlPath.startsWith("/")) ret.append('/');

        ret.append(urlPath);
        return ret.toString();
    }

    /**
	 * Retrieves configurable property
     * from the properties loaded from server
     *
     * @param name of property to retrieve
     * @param defaultValue value to use in case given property has not
     * been set
     * @return value of requested property, given default if not found
     */
	public final static String getProperty(String name, String defaultValue)
	{
		if(log.isDebugEnabled()) log.debug("::getProperty("+name+","+defaultValue+"="+_properties.getProperty(name, defaultValue));
		return _properties.getProperty(name, defaultValue);
    }

	/**
	 * Retrieves configurable integer property
     * from the properties loaded from server
     *
     * @param name of property to retrieve
     * @param defaultValue value to use in case given property has not
     * been set or is not a valid number
     * @return value of requested property, given default if not found
     */
	public final static int getIntProperty(String name, int defaultValue)
	{
		// The default is returned when the property is missing, empty or not an integer.
		int ret = defaultValue;
		String value = _properties.getProperty(name);

		if(value != null && value.length() > 0)
		{
			try
			{
				ret = Integer.parseInt(value);
			}
			catch (NumberFormatException nfe)
			{
				// ignored, default value is kept
			}
		}
		if(log.isDebugEnabled()) log.debug("::getProperty("+name+","+defaultValue+"="+ret);
		return ret;
    }

    /**
     * Retrieves Mime Type options
     *
     * @return list of Mime Types
     */
    public final static String[] getMimeTypes()
    {
		// The list is parsed once and cached; later changes to DELIMITED_MIME_STRING by initialize
		// are not reflected.
		if(MIME_TYPES == null && DELIMITED_MIME_STRING != null)
		{
			try
			{
				Vector mimes = new Vector(200);
				// Splits on ";", skipping empty entries, so "a;;b" yields {"a","b"}.
				StringTokenizer tok = new StringTokenizer(DELIMITED_MIME_STRING, ";");
				while(tok.hasMoreTokens())
				{
					mimes.addElement(tok.nextToken());
				}
				MIME_TYPES = new String[mimes.size()];
				mimes.copyInto(MIME_TYPES);
			}
			catch (Exception e)
			{
				log.error("Invalid MIME type string: "+DELIMITED_MIME_STRING+". An error occured while parsing it: "+e,e);
			}
		}
		// Null when no MIME string parameter was given.
		return MIME_TYPES;
    }
}
