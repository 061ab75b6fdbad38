/*
 * Collects the names and values the import servlets, pages and helpers share: JSP paths, numeric
 * action codes, servlet URLs, session and request attribute keys, configuration keys, defaults,
 * and XML fragments for writing entry files. The path and URL constants are built once, when the
 * class is first loaded, from the Common singleton, so Common must be able to answer by then and
 * later changes to its paths are not seen. Each URL ends in "?action=" followed by one of the
 * action codes below. Three static helpers pad numbers with zeros and escape apostrophes and hash
 * signs.
 */
package com.privoza.servlet.imprt;

import com.privoza.servlet.common.Common;

/****************************************************************************
 * Constants for import
 *
 ****************************************************************************/
public class ImportConstants {
    /**
     * Read once during class initialization, so every JSP path below is fixed for the life of the
     * loaded class.
     */
    public static final String JSP_DIR = com.privoza.servlet.common.Common.getInstance().getJspPath();
    /**
     * Static fields initialize in the order they are written, so JSP_DIR must stay above this line
     * or the concatenation would start from an unset value.
     */
    public static final String IMPRT_JSPS = JSP_DIR + Common.getInstance().IMPT_JSP;


    /**
     * Page names that each begin with a slash, unlike the full URLs below, which already carry the
     * import JSP directory prefix.
     */
    public static final String BASICPROP_JSP = "/BasicProperty.jsp";
    public static final String LOADFILES_JSP = "/LoadFiles.jsp";
    public static final String ADVPROP_JSP = "/AdvancedProperty.jsp";
    public static final String PROCESSINGIMPORT_JSP = "/ProcessingImport.jsp";

    /**
     * Full page locations formed by appending a file name to IMPRT_JSPS, e.g. IMPRT_JSPS +
     * "/uploadapplet.jsp".
     */
    public static final String UPLOAD_APPLET_JSP_URL = IMPRT_JSPS + "/uploadapplet.jsp";
    public static final String FULL_UPLOAD_APPLET_JSP_URL = IMPRT_JSPS + "/fullUploadApplet.jsp";
    public static final String TAB_CONTAINER_JSP_URL = IMPRT_JSPS + "/importTabContainer.jsp";
    public static final String CLOSE_APPLET_JSP_URL = IMPRT_JSPS + "/closeApplet.jsp";

    public static final String IMPORT_MAIN_WINDOW_NAME = "ImportMainWindow";
    public static final String ASSET_INFO_JSP = "/assetInfo.jsp";
    public static final String ASSET_USER_GROUPS_JSP = "/userGroups.jsp";
    /**
     * Numeric action codes that are appended after "?action=" in the servlet URLs below; every
     * value in this list is distinct, so each URL names exactly one action.
     */
    public static final int ACT_IMPT_DISPLAY_LOAD_FILES = 1;
    public static final int ACT_IMPT_DISPLAY_BASIC_PROP = 2;
    public static final int ACT_IMPT_DISPLAY_ADV_PROP = 3;
    public static final int ACT_IMPT_CHANGE_MODEL = 4;
    public static final int ACT_IMPT_EXEC_FROM_LOAD_FILES = 5;
    public static final int ACT_IMPT_EXEC_FROM_PROP = 6;
    public static final int ACT_IMPT_FIND_TERM = 7;
    public static final int ACT_IMPT_LIST_MIME_TYPES = 8;
    public static final int ACT_IMPT_DISPLAY_VIDEO_IMPORT = 9;
    public static final int ACT_IMPT_DISPLAY_PROCESSING_IMPORT = 10;
    public static final int ACT_IMPT_EXEC_FROM_SELECT_VIDEO = 11;
    public static final int ACT_IMPT_UPLOAD_FILES_AND_DISPLAY_LOAD_FILES = 12;
    public static final int ACT_IMPT_CANCEL_JOB = 13;
    public static final int ACT_IMPT_PROJ_IMPRT = 14;
    public static final int ACT_IMPT_ADD_PROJ = 15;
    public static final int ACT_IMPT_DISPLAY_UPLOAD_APPLET = 16;
    public static final int ACT_IMPT_REGISTER_UPLOADED_APPLET_FILES = 17;
    public static final int ACT_IMPT_ADD_ROW = 18;
    public static final int ACT_IMPT_DISPLAY_SECURITY = 19;
    public static final int ACT_IMPT_APPLET_POPUP = 20;
    public static final int ACT_IMPT_CLOSE_APPLET = 21;
    public static final int ACT_IMPT_DISPLAY_POLICY_ERROR = 22;
    public static final int ACT_IMPT_UPLOAD_APPLET_FILES = 23;
    public static final int ACT_IMPT_UPLOAD_IWS_FILES = 24;
    /**
     * These two codes sit apart from the sequence; 100 is used by IMPORT_ASSET_INFO_URL.
     */
    public static final int ACT_IMPT_DISPLAY_ASSET_INFO = 100;
    public static final int ACT_IMPT_DISPLAY_CASCADING_GROUPS = 101;

    /**
     * Continues the sequence after 24 even though it is declared after the 100-range codes; a new
     * code must not reuse any value already taken.
     */
    public static final int ACT_IMPT_USER_GROUPS = 25;

    public static final String FORCE_APPLET_OPEN = "fc";
    public static final String IMPORT_TITLE = "IMPORT_TITLE";

    // This is the servlet that deals with property pages.
    public static final String PROPERTY_SERVLET = Common.getInstance().getServletPath()
            + "/"
            + Common.getInstance().getImprtPropertyServletName()
            + "?action=" + ImportConstants.ACT_IMPT_DISPLAY_BASIC_PROP;

    // This is the servlet that deals with import requests.
    public static final String IMPORT_SERVLET_ROOT = Common.getInstance().getServletPath()
            + "/"
            + Common.getInstance().getImportServletName()
            + "?action=";

    /**
     * Yields servletPath + "/" + importServletName + "?action=1", the load-files action.
     */
    public static final String IMPORT_SERVLET = IMPORT_SERVLET_ROOT + ImportConstants.ACT_IMPT_DISPLAY_LOAD_FILES;
    public static final String IMPORT_ASSET_INFO_URL = IMPORT_SERVLET_ROOT + ImportConstants.ACT_IMPT_DISPLAY_ASSET_INFO;

    /**
     * Same root with action 16, the code for displaying the upload applet.
     */
    public static final String IMPORT_APPLET_SERVLET = IMPORT_SERVLET_ROOT + ImportConstants.ACT_IMPT_DISPLAY_UPLOAD_APPLET;

    /**
     * Unlike the other URLs, this one is prefixed with the root path, giving rootPath +
     * servletPath + "/" + importServletName + "?action=13".
     */
    public static final String IMPORT_CANCEL_URL = com.privoza.servlet.common.Common.getInstance().getRootPath() +
            IMPORT_SERVLET_ROOT +
            ImportConstants.ACT_IMPT_CANCEL_JOB;

    /**
     * Spells out the same prefix as IMPORT_SERVLET_ROOT, then appends action 9, the video import
     * display.
     */
    public static final String VIDEO_SERVLET = Common.getInstance().getServletPath() + "/"
            + Common.getInstance().getImportServletName()
            + "?action=" + ImportConstants.ACT_IMPT_DISPLAY_VIDEO_IMPORT;

    /**
     * Has no servlet path in front, only importServletName + "?action=10", so it is a relative
     * target.
     */
    public static final String PROCESSING_ACTION = Common.getInstance().getImportServletName()
            + "?action=" + ImportConstants.ACT_IMPT_DISPLAY_PROCESSING_IMPORT;

    /**
     * Root plus action 22, the policy error display.
     */
    public static final String IMPORT_AND_CLIP_CREATION_POLICY_ERROR_URL = IMPORT_SERVLET_ROOT
            + ImportConstants.ACT_IMPT_DISPLAY_POLICY_ERROR;

    /**
     * Fixed file names with the .ent extension, separate from XML_EXTENSION further down.
     */
    public static final String METADATA_XML_FILE_NAME = "metadata.ent";
    public static final String VOCAB_XML_FILE_NAME = "termlist.ent";
    public static final String USER_SELECTIONS_FILE_NAME = "usersel.ent";

    public static final String SECURITY_POLICY_UOIS_TABLE = "SECURITY_POLICY_UOIS";
    public static final String SEC_POLICY_ID_COLUMN = "SEC_POLICY_ID";
    public static final String UOIS_TABLE = "UOIS";
    /**
     * The four-letter text NULL, not a Java null reference.
     */
    public static final String NULL_STRING = "NULL";
    public static final String NODES_FOR_UOIS_TABLE = "NODES_FOR_UOIS";
    public static final String NODE_ID_COLUMN = "NODE_ID";
    public static final String TERM_ID_COLUMN = "TERM_ID";
    public static final String TERM_NAME_COLUMN = "TERM_NAME";
    public static final String LU_ID_COLUMN = "LU_ID";
    /**
     * A date pattern kept as plain text; nothing in this class parses dates with it.
     */
    public static final String DATE_STRING = "MM/DD/YYYY";
    public static final String DEFAULT_LU_ID_VALUE = "1";

    /**
     * Building blocks for hand-written XML; none of them escape the text placed between them.
     */
    public static final String OPEN_TAG = "<";
    public static final String NEWLINE = "\n";
    public static final String CLOSE_TAG = ">";
    public static final String INDENT = "  ";
    public static final String EQUALS = "=";
    public static final String DOUBLE_QUOTE = "\"";
    public static final String FORWARD_SLASH = "/";
    /**
     * START_ENTRY_TAG + name + VALUE_TAG + value + END_ENTRY_TAG produces the line <entry name="n"
     * value="v"/> followed by a newline; a raw double quote inside name or value would end the
     * attribute early.
     */
    public static final String START_ENTRY_TAG = "<entry name=" + DOUBLE_QUOTE;
    public static final String VALUE_TAG = DOUBLE_QUOTE + " value=" + DOUBLE_QUOTE;
    public static final String END_ENTRY_TAG = DOUBLE_QUOTE + FORWARD_SLASH + CLOSE_TAG + NEWLINE;
    public static final String XML_DECLARATION = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
    /**
     * Ends with "[", which opens an internal DTD subset that the writer must close later.
     */
    public static final String DOCTYPE_HEADER = "<!DOCTYPE TEAMS_ASSET_FILE PUBLIC \"-//TEAMS//DTD asset and link file//EN\" \"Tasset.dtd\" [";
    public static final String USER_SELECTIONS_FILE = "userSelectionsFile";
    public static final String MIME_TYPES = "mimeTypes";
    public static final String WHICH_MIME_TYPE_CHANGED = "whichMimeTypeChanged";
    public static final String VOCAB_OPTION_NAME = "vocabOption";

    public static final String FORM_TYPE = "formType";
    public static final String BASIC_FORM = "basicForm";
    public static final String ADVANCED_FORM = "advancedForm";

    public static final String NUMBER_OF_IMPORT_ASSETS_NAME = "numberOfAssets";
    public static final String NUMBER_OF_IMPORT_SUBFILES_NAME = "numberOfSubfiles";

    /**
     * ImportJobCleanup resets this key and LOCAL_WORKING_AREA, LOCAL_XML_FILE, SERVER_XML_FILE and
     * SERVER_DELIMITER to empty strings after it removes the job's working directory.
     */
    public static final String JOB_ID = "jobId";
    public static final String IS_PARTICIPANT = "isParticipant";
    public static final String LOCAL_WORKING_AREA = "localWorkingArea";
    public static final String LOCAL_XML_FILE = "localXmlFile";
    public static final String SERVER_XML_FILE = "serverXmlFile";


    public static final String SERVER_DELIMITER = "serverDelimiter";
    public static final String IMPORT_SET_NAME = "importSetName";
    public static final String IMPORT_SET_ACCESS = "importSetAccess";
    public static final String REFRESH_RATE = "refreshRate";
    public static final String UPLOADED_FILES = "uploadedFiles";
    public static final String START_NUMBER = "startNumber";
    public static final String FROM_IMPORT_PAGES = "fromImportPages";
    public static final String IMPORT_ERROR_MESSAGE = "errMsg";
    public static final String APPLET_FORM_ATTRIBUTE = "uploadAppletForm";
    public static final String UPLOAD_TYPE_ATTRIBUTE = "fileUploadType";
    public static final String ATTR_NO_APPLET = "ATTR_NO_APPLET";
    public static final String JOB_INFO_ATTRIBUTE = "ImportJobInfoAttribute";

    /**
     * Holds the same text as REQUEST_ATTR_IS_METADATA_PROFILE; the session copy is the one
     * ImportJobCleanup removes.
     */
    public static final String SESSION_ATTR_IS_METADATA_PROFILE = "isMetadataProfile";

    public static final String REQUEST_ATTR_IS_METADATA_PROFILE = "isMetadataProfile";


    public static final String REQUEST_ATTR_SAVE_LABEL = "saveLabel";
    public static final String REQUEST_ATTR_RESET_IMPORT_JOB = "resetImportJob";

    public static final String REFRESH_FORM_DESTINATION = "REFRESH_FORM_DESTINATION";
    public static final String REFRESH_FORM_ACTION = "REFRESH_FORM_ACTION";

    public static final String SESSION_ATTR_CHECKIN_PROCESSOR = "checkinProcessor";
    public static final String SESSION_ATTR_ASYNC_JOB_INFO = "asyncJobInfo";
    public static final String RENDITION_UPLOAD_PROCESS_IDENTIFIER_HELPER = "renditionProcess_";

    /**
     * Names of configuration blocks and keys, kept apart from the HTTP parameter and attribute
     * names above.
     */
    public static final String COMMON_BLOCK = "COMMON";
    public static final String SERVER_BLOCK = "SERVER";
    public static final String DB_DISPLAY_DATE_FMT = "DB_DISPLAY_DATE_FMT";
    public static final String WEB_BLOCK = "WEB";
    public static final String CONFIG_BLOCK = "CONFIG";
    public static final String VOCAB_OPTION = "VOCAB_OPTION";
    public static final String BUSY_PAGE_REFRESH_RATE = "BUSY_PAGE_REFRESH_RATE";
    public static final String PROPERTY_EDIT = "property_edit";
    public static final String PREFERRED_MODEL_ID = "preferred model";
    public static final String META_TABLE_SIZE = "import_meta_table_size";
    public static final String IMPORT = "import";
    public static final String NUMBER_OF_ASSETS = "number_of_assets";
    public static final String NUMBER_OF_SUBFILES = "number_of_subfiles";
    /**
     * Single-letter flags; DEFAULT_VOCAB_OPTION below uses the same "N".
     */
    public static final String YES_STR = "Y";
    public static final String NO_STR = "N";

    /**
     * Fallback values; the two -1 entries and the refresh rate are passed on as they are, and this
     * class does not interpret them.
     */
    public static final int DEFAULT_METADATA_MODEL = 1;
    public static final String ON_STR = "on";
    public static final int DEFAULT_META_TABLE_SIZE = 3;
    public static final String DEFAULT_VOCAB_OPTION = "N";
    public static final int DEFAULT_NUMBER_OF_IMPORT_ASSETS = 1;
    public static final int DEFAULT_NUMBER_OF_IMPORT_SUBFILES = 2;
    public static final int DEFAULT_REFRESH_RATE = 3000;
    public static final int DEFAULT_SECURITY_LEVEL = -1;
    public static final int DEFAULT_ORG_MASK = -1;
    public static final String REQ_PROJECTS = "projects";
    public static final String REQ_PROJECT_NAMES = "projectNames";
    public static final String REQ_PROJECT_DISPLAY_NAMES = "projectDisplayNames";
    public static final String REQ_NEW_PROJECTS = "newProjects";
    public static final String REQ_NEW_PROJECT_NAMES = "newProjectNames";
    public static final String REQ_IS_RESET = "isReset";
    public static final String PRIVATE_STR = "private";
    public static final String PUBLIC_STR = "public";
    public static final String XML_EXTENSION = ".xml";
    public static final String DATA = "data";
    public static final String IMPORT_ASSET = "Import Asset";
    public static final String ASSET = "ASSET";
    public static final String APPLET_MANIFEST_FILE = "manifest.xml";
    public static final String APPLET_ZIP_FILE = "uploadfiles.zip";
    public static final String UPLOAD_TYPE_BASIC = "uploadbasic";
    public static final String UPLOAD_TYPE_MULTI = "uploadmulti";
    public static final String UPDATE_DATA_DONE = "UPDATE_DATA_DONE";
    /**
     * Also one of the session attributes that ImportJobCleanup removes.
     */
    public static final String PARM_WHO_AM_I = "PARM_WHO_AM_I";    // who called the jsp
    public static final String PARM_UPLOADED_FILE_SIZE = "PARM_UPLOADED_FILE_SIZE";
    public static final String ATTR_IMP_TAB_CONTENT_JSP = "ATTR_IMP_TAB_CONTENT_JSP";
    public static final String ATTR_IMP_TAB_HEADER = "tabs";
    public static final String ATTR_IMPORT_TYPE = "ATTR_IMPORT_TYPE";
    public static final String IMPORT_APPLET = "import applet";
    public static final String NON_IMPORT_APPLET = "not in import applet";
    public static final String ATTR_USER_SELECTION = "userSelections";
    public static final String SCROLL_XPOS = "scrollxpos";
    public static final String SCROLL_YPOS = "scrollypos";

    /* Converts an integer to a decimal string of len digits
       with leading zeros filled in.  */
    public static String int2lzs(int value, int len) {
        String result;     //This is the result of the conversion
        Integer intHelper;
        StringBuffer out = new StringBuffer();

        // Used only to count the digits of value when the loop computes its limit.
        intHelper = new Integer(value);
        // Appends len minus the digit count of value zeros, e.g. int2lzs(42, 5): "42" has 2
        // characters, so 3 zeros are added and the result is "00042"; if value already has len or
        // more digits, the loop does not run and int2lzs(12345, 3) returns "12345".
        for (int i = 0; i < len - intHelper.toString().length(); i++) {
            // append(int) adds the character '0', not a code point.
            out.append(0);
        }
        out.append(value);
        result = out.toString();
        return result;
    }

    //replaces ' by &apos;
    public static String apos2ent(String instr) {
        StringBuffer out = new StringBuffer();

        // Copies every character, replacing each apostrophe with the entity &apos;, so "it's"
        // becomes "it&apos;s"; a null instr throws a NullPointerException at instr.length().
        for (int i = 0; i < instr.length(); i++) {
            if (instr.charAt(i) == '\'') {
                out.append("&apos;");
            } else {
                out.append(instr.charAt(i));
            }
        }
        return out.toString();
    }

    //replaces ' by %27 and # by %23
    public static String file2hex(String instr) {
        StringBuffer out = new StringBuffer();

        // Percent-encodes only the apostrophe (%27) and the hash sign (%23) and copies everything
        // else, so "a#b'c" becomes "a%23b%27c"; an empty string returns an empty string.
        for (int i = 0; i < instr.length(); i++) {
            if (instr.charAt(i) == '\'') {
                out.append("%27");
            } else if (instr.charAt(i) == '#') {
                out.append("%23");
            } else {
                out.append(instr.charAt(i));
            }
        }
        return out.toString();
    }

}
