/*
 * Releases a user's workflow state when a browser session ends. It first unlocks the project
 * cached in the session under "currentProject", if there is one, and then drops the user's cached
 * objects through Common.removeCachesForUser. One shared instance is created at class load and
 * returned by getDummyInstance. equals treats any two objects whose classes have the same name as
 * equal.
 */
package com.privoza.servlet.workflow;

import com.privoza.servlet.common.Cleanup;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.workflow.Project;

import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ActiveProjectCleanup implements Cleanup {

    private static final Log log = LogFactory.getLog(ActiveProjectCleanup.class);

    private static ActiveProjectCleanup m_instance = new ActiveProjectCleanup();


    public void cleanup(Session session, HttpSession httpSession) {

        if (log.isDebugEnabled())
            log.debug("ActiveProjectCleanup called for user: " + session.getTSecCtx().getLoginName() );


        /*
        * Unlock this project if it was previously locked in the browser's current session:
        */
        Project xactiveProject = session.getCachedProject("currentProject");

        if(xactiveProject != null)
        {
            if(log.isDebugEnabled())
                log.debug("ActiveProjectCleanup will make sure the project is unlocked by trying to unlock it: " + xactiveProject.getName());

            try
            {
                // Any Throwable from unlock is caught and logged at warn level, so the cache
                // removal below still runs.
                xactiveProject.unlock();
            }
            catch (Throwable e)
            {
                // Unlock failures are only logged here
                if(log.isWarnEnabled())
                    log.warn("ActiveProjectCleanup: exception -- " + WorkflowHelper.ThrowableToString(e));
            }
        }

        // Remove those cached objects that the user may have visited during this browser session from caches:
        Common.removeCachesForUser(session.getTSecCtx());

        log.debug("ActiveProjectCleanup exiting...");
    }

    public boolean equals(Object another) {

        // Only class names are compared, so every instance of this class equals every other,
        // including the shared one.
        return another.getClass().getName().equals(this.getClass().getName());
    }

    public static ActiveProjectCleanup getDummyInstance() {
        return m_instance;
    }
}
