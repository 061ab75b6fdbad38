/*
 * Cancels a check-out or check-in flow by forwarding straight to the previous view through
 * CeditServlet.forwardToPreviousView, which also deselects the assets and drops the stored
 * check-in form.
 */
package com.privoza.servlet.asset.cedit;

import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsAction;
import com.privoza.servlet.common.TeamsServlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class CancelAction implements TeamsAction {
    /** the logger */
    private static final Log log = LogFactory.getLog(CancelAction.class);

    public void execute(TeamsServlet servlet, HttpServletRequest request, HttpServletResponse response,
            Session teamsSession) throws IOException, ServletException {
        log.debug("Performing cancel");
        CeditServlet.forwardToPreviousView(servlet, request, response, teamsSession);
    }

}
