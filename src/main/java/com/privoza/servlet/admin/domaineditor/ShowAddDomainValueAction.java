/*
 * Shows the form for adding a value to a domain. It cleans the domainId and domainName parameters
 * and sends a request that has no domain id to the error view. Otherwise it passes both values to
 * the add-value page as request attributes.
 */
package com.privoza.servlet.admin.domaineditor;

import com.eldanex.common.xsscleaner.XssCleaner;
import com.privoza.servlet.admin.common.DispatcherAction;
import com.privoza.servlet.common.TeamsServlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ShowAddDomainValueAction extends DispatcherAction {

    private static final Log log = LogFactory.getLog(ShowAddDomainValueAction.class);

    protected void executeAction(HttpServletRequest request, HttpServletResponse response, String action)
            throws ServletException, IOException {

        String domainId = request.getParameter("domainId");
        String domainName = request.getParameter("domainName");

        // xss cleaning domain id/name
        XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
        domainId = cleaner.clean(domainId);
        domainName = cleaner.clean (domainName);

        String errMsg = null;

        // Only a null id is refused, and the test runs on the cleaned value; an empty id or a
        // missing name still reaches the form.
        if (domainId == null)
            errMsg = "Please select a valid domain";

        if (errMsg != null) {
            setErrorMessage(request, errMsg);
            forwardToJsp("error", request, response);
            return;
        }

        request.setAttribute("domainId", domainId);
        request.setAttribute("domainName", domainName);

        forwardToJsp("showadddomainvaluejsp", request, response);
    }
}
