package com.privoza.servlet.common;

import com.eldanex.common.SystemProperty;
import com.eldanex.security.SecuritySession;

import java.io.File;
import java.io.Serializable;

import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 *
 * <p> Cleans up the Teams session when it is unbound from the HTTP session
 *
 * </p>
 */
public class TeamsSessionWatcher implements HttpSessionBindingListener, Serializable {

    private static final Log log = LogFactory.getLog(TeamsSessionWatcher.class);

    private Session _session;

    public TeamsSessionWatcher(Session session) {
        this._session = session;
    }

    public SecuritySession getSecuritySession(){
        return this._session.getSecuritySession();
    }

    public void valueBound(HttpSessionBindingEvent e) {
        log.debug("User has logged in");
    }


    /**
     * The following code should truly log the user out because this code is
     * invoked when the HTTP session has been invalidated.  Cleans up
     * securitySession so eldanex server will not be loaded holding onto
     * that security session that is no longer active.
     *
     **/
    public void valueUnbound(HttpSessionBindingEvent event) {
        log.debug("User has logged out or timed out");

        // Runs when the watcher is removed from the HttpSession, including on invalidation or
        // timeout.
        SecuritySession secSession = _session.getSecuritySession();
        String userName = secSession.getUserId().asString();

        // Uninitialize is called before the caches are removed and the export folder is cleaned.
        this._session.uninitialize(secSession.getId(),userName,event.getSession());

        // remove the caches held for this user
        Common.removeCachesForUser(secSession.getTSecCtx());

        if (log.isDebugEnabled()) {
            log.debug(new StringBuilder("Logging user ").append(secSession.getLoginName()).append(" out").toString());
        }

        log.debug("Cleaning up export directories");

        // Export files sit under <home>/data/product/<login name>; nothing is cleaned when no home
        // is set.
        String home = SystemProperty.getTeamsHome();
        if(home != null) {
            StringBuilder exportDir = new StringBuilder(home);
            exportDir.append(File.separator).append("data").append(File.separator).
                      append("product").append(File.separator).append(secSession.getLoginName());
            FileCleanup.cleanup(exportDir.toString());
        }

        if (log.isDebugEnabled()) {
            log.debug(new StringBuilder("User ").append(secSession.getLoginName()).append(" is logged out.").toString());
        }

        // Cleared last, so getSecuritySession on this watcher after unbinding throws
        // NullPointerException.
        _session = null;
    }

}
