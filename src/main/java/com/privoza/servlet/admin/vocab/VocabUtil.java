/*
 * Holds the request parameter, attribute and JSP names shared by the vocab plugin, plus two
 * helpers. getTermStatusOptions loads the term status codes from the database on its first
 * successful call and caches them in a static array for later calls. getDisplayPathForTermPath
 * turns a colon-separated stored term path into a reversed, HTML-escaped display path.
 */
package com.privoza.servlet.admin.vocab;

import com.privoza.servlet.admin.common.db.DBAccess;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Class holds constants and util methods for the vocab plugin
 */
public class VocabUtil {

    static private final Log log = LogFactory.getLog(VocabUtil.class);
	public static String     VOCAB_NEW_TERM_NAME_PARM              = "VOCAB_NEW_TERM_NAME";
	public static String     VOCAB_DESCRIPTION_PARM                = "VOCAB_DESCRIPTION";
	public static String     VOCAB_STATUS_PARM                     = "VOCAB_STATUS";
	public static String     VOCAB_ORDER_PARM                      = "VOCAB_ORDER";
	public static String     VOCAB_SYNONYMS_PARM                   = "VOCAB_SYNONYMS";
	public static String     VOCAB_RELATED_TERMS_PARM              = "VOCAB_RELATED_TERMS";
	public static String     VOCAB_IS_EDIT_ATTRIBUTE               = "VOCAB_IS_EDIT";
	public static String     VOCAB_IS_ROOT_TERM_PARM               = "VOCAB_TERM_IS_ROOT";
	public static String     VOCAB_CURRENT_TERM_OBJ_ATTRIBUTE      = "VOCAB_CURRENT_TERM_OBJ";
	public static String     VOCAB_SELECTED_REL_TERM_OBJ_ATTRIBUTE = "VOCAB_SELECTED_REL_TERM_OBJ";
	public static String     VOCAB_CURRENT_LOCAL_TERM_OBJ_ATTRIBUTE = "VOCAB_LOCAL_CURRENT_TERM_OBJ";
	public static String     VOCAB_REL_TERMS_HASH_ATTRIBUTE        = "VOCAB_REL_TERMS_HASH";
	public static String     VOCAB_CURRENT_TERM_PARM               = "VOCAB_CURRENT_TERM";
	public static String     VOCAB_HIERARCHY_REQUEST_PARM          = "VOCAB_HIERARCHY";
	public static String     VOCAB_TERM_PATH_REQUEST_PARM          = "VOCAB_TERM_PATH";
	public static String     VOCAB_SELECT_LAYOUT_REQUEST_PARM      = "VOCAB_SELECT_LAYOUT";
	public static String     VOCAB_SELECT_TERM_REQUEST_PARM        = "VOCAB_SELECT_TERM_REQUEST";
	public static String     VOCAB_FIND_TERMS_REQUEST_PARM         = "VOCAB_FIND_TERMS";
	public static String     VOCAB_TERM_RESULTS_REQUEST_ATTRIBUTE  = "VOCAB_TERM_RESULTS_ATTR";
	public static String     VOCAB_FIND_TERMS_REQUEST_ATTRIBUTE    = "VOCAB_FIND_TERMS_ATTR";
	public static String     VOCAB_TERM_PATH_ATTRIBUTE             = "VOCAB_TERM_PATH_ATTR";
	public static String     VOCAB_CURRENT_TERM_PATH_ATTRIBUTE     = "VOCAB_CURRENT_TERM_PATH_ATTR";
	public static String     VOCAB_BUTTON_ID_ATTRIBUTE             = "VOCAB_BUTTON_ID_ATTR";
	public static String     VOCAB_SELECT_TERM_CALLBACK_ACTION_ATTRIBUTE = "VOCAB_SELECT_TERM_CB_ATTR";
	public static String     VOCAB_ASSIGNED_TERMS_ATTRIBUTE        = "VOCAB_ASSIGNED_TERMS";
	public static String     VOCAB_CANCEL_PRESSED_ATTRIBUTE        = "VOCAB_CANCEL_PRESSED_ATTRIBUTE";
	public static String     VOCAB_IS_ERROR_ATTRIBUTE              = "VOCAB_IS_ERROR_ATTRIBUTE";
	public static String     VOCAB_IS_ADD_VOCAB_ACTION             = "VOCAB_IS_ADD_VOCAB_ACTION";
	public static String     VOCAB_IS_ADD_RELATED_TERM_ACTION      = "VOCAB_IS_ADD_RELATED_TERM_ACTION";
	public static String     JSP_TERM_SEARCH                       = "TermSearch.jsp";
	public static String     JSP_BROWSE_MSG                        = "BrowseMsg.jsp";
	public static String     JSP_BROWSE_DETAIL_INIT                = "BrowseDetail.jsp";
	public static String     JSP_BROWSE_DETAIL_TERM                = "BrowseDetailTerm.jsp";
	public static String     JSP_BROWSE_ACTION_ADMIN               = "BrowseAdminButtons.jsp";
	public static String     JSP_BROWSE_ACTION_SELECT              = "BrowseSelectButton.jsp";
	public static String     JSP_TERM_RESULTS                      = "FindTermResults.jsp";
	public static String     JSP_ASSIGNED_TERMS                    = "AssignedTerms.jsp";
	public static String     JSP_BUTTON_FORM                       = "ButtonForm.jsp";
	/**
	 * The HTML entity for '>', so display paths can be written straight into a page.
	 */
	public static String     DISPLAY_DELIM                         = "&gt;";
	/**
	 * Separates the terms of a stored path; getDisplayPathForTermPath splits on it.
	 */
	public static String     VOCAB_PATH_DELIM                      = ":";

	protected static	String		JDBC_URL;
	protected static	String		DB_USER;
	protected static	String		DB_USER_PWD;
	/**
	 * Returns the status codes for the 'NODES' column in ascending order, which becomes the order
	 * of the cached array.
	 */
	protected static	String		SQL_STATUS								= "select status_code from meta_data_status where table_column_name = 'NODES' order by status_code";

	// cached status codes, loaded from the db on first use
	private static String[] TERM_STATUS_OPTIONS = null;


	/**
	 * Returns the cached array itself, not a copy, so a caller that changes it also changes what
	 * later callers get. If the query fails, the error is only logged, the cache stays null and
	 * this call returns null. The next call then queries again.
	 */
	static public String[] getTermStatusOptions() {
		String[] ret = null;
		if (TERM_STATUS_OPTIONS == null) {
			log.debug("VocabUtil::Retrieving status from the db...");
			try {
				DBAccess db = new DBAccess();
				Connection c = db.connect();
				Statement s = c.createStatement();
				ResultSet rs = s.executeQuery(SQL_STATUS);
				Vector tmp = new Vector();
				while (rs.next()) {
					String status = rs.getString(1);
					log.debug("VocabUtil::Got status " + status);
					tmp.addElement(status);
				}
				ret = new String[tmp.size()];
				// The cache gets the same array object that copyInto fills on the next line, so
				// the cache ends up holding the values.
				TERM_STATUS_OPTIONS = ret;
				tmp.copyInto(ret);
				rs.close();
				s.close();
				c.close();
			}	catch (SQLException se) {
				log.error("VocabUtil::Unable to retrieve status - SQL Exception : " + se);
				se.printStackTrace();
			}	catch (Throwable t) {
				log.error("VocabUtil::Unable to retrieve status - : " + t);
				t.printStackTrace();
			}
		}  //	if (TERM_STATUS_OPTIONS == null)
		// On calls after the first successful load, ret is still null here, so the cached array is
		// returned.
		if (ret == null) {ret = TERM_STATUS_OPTIONS;}
		return ret;
	}  //	static public String[] getTermStatusOptions()


	/**
	 * Turns a stored path into a display path by reversing its term order and joining the terms
	 * with DISPLAY_DELIM. For example "c:b:a" becomes "a&gt;b&gt;c".
	 */
	public static String getDisplayPathForTermPath(String termPath) {
		// A null path throws NullPointerException here. The tokenizer skips empty tokens, so
		// "a::b" yields just "a" and "b".
		StringTokenizer tok = new StringTokenizer(termPath,VOCAB_PATH_DELIM);
		StringBuffer buf = new StringBuffer();
		while(tok.hasMoreTokens()) {
			// Inserting each token at the front reverses the order. For "c:b:a" the buffer goes
			// "c", then "b&gt;c", then "a&gt;b&gt;c".
			buf.insert(0, tok.nextToken());
			// A delimiter is added only when another token follows, so the result never starts or
			// ends with one.
			if (tok.hasMoreTokens()) {buf.insert(0,DISPLAY_DELIM);}
		}
		// An empty path, or one made only of delimiters such as ":", gives no tokens and is
		// returned unchanged.
		if (buf.length() == 0) {return termPath;}
		return buf.toString();
	} // public static String getDisplayPathForTermPath(String termPath)

}  //	public class VocabUtil
