/*
 * Opens one domain for editing. It cleans the domainId and domainName parameters and fetches that
 * domain's values through DomainEditorHelper. It then forwards either to the error view or to the
 * value-management page.
 */
package com.privoza.servlet.admin.domaineditor;

import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.metadata.DomainValue;
import com.eldanex.security.SecuritySession;
import com.privoza.servlet.admin.common.DispatcherAction;
import com.privoza.servlet.admin.common.WebAdminSession;
import com.privoza.servlet.common.TeamsServlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.TeamsException;

/**
 * Servlet Action class used to retrieve domain value associated with a particular domain.
 */

public class ManageDomainAction extends DispatcherAction {

    private static final Log log = LogFactory.getLog(ManageDomainAction.class);

    protected void executeAction(HttpServletRequest request, HttpServletResponse response, String action)
            throws ServletException, IOException
    {

        WebAdminSession webAdminSession = getWebAdminSession(request);

        // Built from the security context held by the web admin session, so the lookup runs under
        // that session's context.
        SecuritySession session = new SecuritySession(webAdminSession.getSecurityCtx());

        DomainEditorHelper domainEditorHelper = new DomainEditorHelper();
        DomainValue[] domainValues = null;
        String errMsg = null;

        String domainId = request.getParameter("domainId");
        String domainName = request.getParameter("domainName");

        // xss cleaning domain id/name
        XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
        // Cleaning happens before the id becomes a TeamsIdentifier and before both values are set
        // as request attributes.
        domainId = cleaner.clean(domainId);
        domainName = cleaner.clean(domainName);

        try{
            domainValues = domainEditorHelper.retrieveDomainValuesForDomain(
                    new TeamsIdentifier(domainId), session);
        }catch(TeamsException e ){
            log.error("Error setting up data" + e.getMessage() );
            // Any TeamsException from the helper sends the request to the error view with this
            // catalog text; the detail only goes to the log.
            errMsg = MessageCatalog.ERROR_SETTING_DOMAIN_EDITOR;
        }

        if (errMsg != null) {
            setErrorMessage(request, errMsg);
            forwardToJsp("error", request, response);
            return;
        }

        request.setAttribute("domainName",domainName);
        request.setAttribute("domainId",domainId);
        // The values are stored in the web admin session, not the request, so they stay there for
        // later requests of that session until replaced.
        webAdminSession.setDomainValues(domainValues);

        forwardToJsp("managedomainvalueJSP", request, response);
    }
}
