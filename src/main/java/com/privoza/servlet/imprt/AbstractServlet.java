/*
 * Base servlet for the import screens. It reads three settings from the preference API on first
 * use and caches them: the display date format, the vocabulary option and the busy-page refresh
 * rate. Each getter substitutes a fixed default when the stored value is absent or the lookup
 * throws, so none of them returns null or zero. doPost chooses where an unmarked request runs: in
 * an admin console session through handleAction when one is present, otherwise in the superclass.
 */
package com.privoza.servlet.imprt;

import com.eldanex.common.prefs.PreferenceException;
import com.eldanex.common.prefs.TPrefJApi;
import com.eldanex.common.utils.LogUtils;
import com.privoza.servlet.admin.common.WebAdminSession;
import com.privoza.servlet.common.TeamsServlet;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractServlet extends TeamsServlet {

	private static final Log log = LogFactory.getLog(AbstractServlet.class);
	/**
	 * Static, so one cached value is shared by every instance of every subclass; null means it has
	 * not been loaded yet.
	 */
	private static String dateFmt = null;
	/**
	 * Cached per servlet instance; null means the preference has not been read yet.
	 */
	private String vocabOption = null;
	/**
	 * Zero marks the value as not loaded. A loaded value is never zero because a stored zero is
	 * replaced by 3000.
	 */
	private int refreshRate = 0;

    @Override
    public void init(ServletConfig config) 
    		throws ServletException {
    	super.init(config);
    }
    
    /**
     * After the first call, including one that fell back to "MM/DD/YYYY", the field is non-null
     * and later calls skip the preference lookup.
     */
    public static String getDateFmt() {
    	if (null == dateFmt) {
	    	try {
	    		TPrefJApi Tpref = new TPrefJApi();
	    		dateFmt = Tpref.TPrefGetString("COMMON", "SERVER", "DB_DISPLAY_DATE_FMT");
	    		if (dateFmt == null) {
	    			log.debug("No date format in Tresource; using default: MM/DD/YYYY");
	    			dateFmt = "MM/DD/YYYY";
	    		}
	    	} catch (PreferenceException pe) {
    			// Uses the same default as the empty-preference case, so a failed lookup still
    			// leaves a usable format cached.
    			if (dateFmt == null) {
    				dateFmt = "MM/DD/YYYY";
    			}
    			log.error("Caught Preference exception in PropertyServlet init()!");
    			pe.printStackTrace();
	    	}
    	}
    	return dateFmt;
    }
	
	public String getVocabOption() {
		if (null == vocabOption) {
			try {
        		TPrefJApi Tpref = new TPrefJApi();
        		vocabOption = Tpref.TPrefGetString("WEB", "CONFIG", "VOCAB_OPTION");
        		if (vocabOption == null) {
        			// should only get here when the registry is empty
        			log.debug("Vocab option was empty, defaulting to N");
        			vocabOption = "N";
        		}
        	} catch (PreferenceException pe) {
    			// The exception is swallowed without logging, and "N" is cached as if the registry
    			// were empty.
    			if (vocabOption == null) {
    				vocabOption = "N";
    			}
    		}
		}
		return vocabOption;
	}
	
	public int getRefreshRate() {
		if (0 == refreshRate) {
			try {
        		TPrefJApi Tpref = new TPrefJApi();
        		refreshRate = Tpref.TPrefGetInt("WEB", "CONFIG", "BUSY_PAGE_REFRESH_RATE");
        		// A stored 0 is treated like an unset value. For example, a preference of 0 yields
        		// 3000, which is then cached.
        		if (refreshRate == 0) {
        			log.debug("Refresh rate was set to zero; overriding to default.");
        			refreshRate = 3000;
        		}
        	} catch (PreferenceException pe) {
    			if (refreshRate == 0) {
    				refreshRate = 3000;
    			}
        		log.error("Caught Preference exception in PropertyServlet init()!");
    		}
		}
		return refreshRate;
	}

	@Override
	public void doPost(HttpServletRequest req, HttpServletResponse res) 
		        throws ServletException, IOException {
		        
		    	// The ASSET_ADMIN attribute marks a request already passed through here. A first pass
		    	// runs the action in the admin console's session when there is one; otherwise it hands off
		    	// to the superclass (the web client's session), unmarked, so that the pages are shown.
		    	if (req.getAttribute("ASSET_ADMIN") == null) {
		    		WebAdminSession watcher = null;
		    		// Passing false means no HTTP session is created. A request without one goes
		    		// to the superclass.
		    		HttpSession httpSession = req.getSession(false);
		    		if (log.isDebugEnabled())
		    			log.debug("HttpSession ID: "+((httpSession != null)?httpSession.getId():"null"));
					// All three must hold: an HTTP session, a "web_admin_session" attribute, and a
					// security session inside it. The watcher is assigned inside the condition.
					if (httpSession != null &&
				    	(watcher = (WebAdminSession)httpSession.getAttribute("web_admin_session")) != null &&
					    watcher.getSession().getSecuritySession() != null) {
		
						try {
							// The session log data is set before the action and removed in the
							// finally block, so it is cleared even when handleAction throws.
							if (LogUtils.IS_SESSION_LOGGING_ENABLED) {
								int sessionId = watcher.getSession().getSecuritySession().getId();
								LogUtils.setSessionLogData(sessionId, watcher.getSession().getSecuritySession().getLoginName(), "WEB");
							}
				 	        handleAction(req, res, watcher.getSession());
						} finally {
							if (LogUtils.IS_SESSION_LOGGING_ENABLED)
								LogUtils.clearSessionLogData("WEB");
						}
					    return;
				    } else {
				    	super.doPost(req, res);
				    	return;
		    		}
		    	} else {
		    		// The request already carries the attribute here. It is overwritten with
		    		// "TRUE" before the superclass handles it.
		    		req.setAttribute("ASSET_ADMIN", "TRUE");
		    		super.doPost(req, res);
		    	}
			}
	
}
