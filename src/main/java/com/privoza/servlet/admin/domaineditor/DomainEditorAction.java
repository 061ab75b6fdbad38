/*
 * Prepares the domain editor page. It loads the model's fields and the displayable domain IDs
 * through DomainEditorHelper, stores both on the WebAdminSession and forwards to the editor page.
 * If either lookup throws TeamsException, it forwards to the error page with a message instead,
 * and the session keeps whatever fields and domains it held before.
 */
package com.privoza.servlet.admin.domaineditor;

import com.eldanex.metadata.MetadataField;
import com.eldanex.security.SecuritySession;
import com.privoza.servlet.admin.common.DispatcherAction;
import com.privoza.servlet.admin.common.WebAdminSession;

import java.io.IOException;
import java.util.Hashtable;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.TeamsException;

/**
 * Class used for performing actions related
 * to the functionality of domain editor
 */
public class DomainEditorAction extends DispatcherAction {

    /**
     * Object of class <code>Log</code>
     */
    private final static Log log = LogFactory.getLog(DomainEditorAction.class);


    @Override
    protected void executeAction(HttpServletRequest request,
            HttpServletResponse response, String action) throws ServletException, IOException {

        WebAdminSession webAdminSession = getWebAdminSession(request);
        SecuritySession securitySession = new SecuritySession(webAdminSession.getSecurityCtx());
        DomainEditorHelper domainEditorHelper = new DomainEditorHelper();

        MetadataField[] fields = null;
        Hashtable domainIds = null;
        Hashtable domainValues = null;
        String errMsg = null;

        // Fields load first; if that call throws, the domain ID lookup is skipped.
        try {
            fields = domainEditorHelper.retrieveAllFieldsForAModel(securitySession);
            domainIds = domainEditorHelper.retrieveDisplayableDomainIds(securitySession);
            
        } catch (TeamsException e) {
            log.error("Error setting up data" +  e.getMessage());
            errMsg = "Unexpected error occurred while setting up Domain Editor.  Contact your administrator.";
        }

        // Session state is updated only on success, so a failed load never replaces earlier fields
        // or domains with null.
        if (errMsg != null) {
            setErrorMessage(request, errMsg);
            forwardToJsp("error", request, response);   
        } else {
            webAdminSession.setFields(fields);
            webAdminSession.setDisplayableDomains(domainIds);            
            forwardToJsp("showdomaineditorJSP", request, response);
        }
    }
}
