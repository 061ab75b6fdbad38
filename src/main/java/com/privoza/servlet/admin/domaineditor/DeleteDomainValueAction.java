/*
 * Removes one code/display value pair from a domain. After XSS-cleaning the four request
 * parameters, it requires the domain ID, display value and code value to be non-null, while the
 * domain name is optional. A valid request calls DomainEditorHelper.deleteDomainValue with a
 * one-element array, reloads the domain's values into the WebAdminSession and forwards to the
 * manage-values page with an error or success message. An incomplete request goes back to the
 * domain editor through returnToDomainEditorWithError.
 */
package com.privoza.servlet.admin.domaineditor;

import com.eldanex.common.exception.BaseTeamsException;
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
 * If an user wants to delete a domain value from a domain then this class will process the request for the same.
 * 
 * On submission an user would delete from the domain if the values are valid.Else the action will give an error page
 * 
 */
public class DeleteDomainValueAction extends DispatcherAction {

    private final static Log log = LogFactory.getLog(DeleteDomainValueAction.class);
    /**
     * Parameter names for this action; the deleting form must send these, not the names
     * AddDomainValueAction reads.
     */
    public static final String DOMAIN_ID_PARAM = "DOMAIN_ID";
    public static final String DOMAIN_NAME_PARAM = "DOMAIN_NAME";

    public static final String DOMAINVALUE_DISPLAY_VALUE_PARAM = "DOMAINVALUE_DISPLAY_VALUE_DELETE";
    public static final String DOMAINVALUE_CODE_VALUE_PARAM = "DOMAINVALUE_CODE_VALUE_DELETE";

    @Override
    protected void executeAction(HttpServletRequest request,HttpServletResponse response, String action) 
            throws ServletException, IOException
                {
        log.debug(">>deleteDomainValueAction");

        WebAdminSession webAdminSession = getWebAdminSession(request);
        SecuritySession securitySession = new SecuritySession(webAdminSession.getSecurityCtx());
        DomainEditorHelper dom = new DomainEditorHelper();


        String domainId = request.getParameter(DOMAIN_ID_PARAM);
        String displayValue = request.getParameter(DOMAINVALUE_DISPLAY_VALUE_PARAM);
        String codeValue = request.getParameter(DOMAINVALUE_CODE_VALUE_PARAM);        
        String domainName = request.getParameter(DOMAIN_NAME_PARAM);
        String errMsg = null;

        // XSS Clean
        XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
        domainId = cleaner.clean(domainId);
        displayValue = cleaner.clean(displayValue);
        codeValue = cleaner.clean(codeValue);
        domainName = cleaner.clean(domainName);
        
        // The check runs on the cleaned values, and domainName is not tested, so a request may
        // omit it and still proceed.
        if (domainId != null && displayValue != null && codeValue != null) {

            // The guard skips building the concatenated debug strings when debug logging is off.
            if (log.isDebugEnabled()) {
                log.debug("Domain Id is :" + domainId);
                log.debug("Domain Value being deleted is :" + displayValue);
                log.debug("Code is :" + codeValue);
            }

            DomainValue domainValue = new DomainValue(codeValue, displayValue);

            TeamsIdentifier teamsId = new TeamsIdentifier(domainId);
            DomainValue[] domainValues = new DomainValue[1];
            domainValues[0] = domainValue;

            try {
                dom.deleteDomainValue(domainValues, teamsId, securitySession);

            } catch (BaseTeamsException e) {
                log.error("Error deleting domain value " +  e.getMessage());
                
                String msgId = e.getMessageId();
                // A constraint failure is reported as the value being in use, and every other
                // BaseTeamsException gets the generic message.
                if("message.error.domain.delete.constraint".equals(msgId)) {
                    errMsg = "This value is in use and cannot be deleted from the domain.";
                } else {
                    errMsg = "An error occurred while deleting domain Value.  Contact your administrator.";
                }
            }

            DomainValue[] domains = null;
            try{
                // Reloaded whether or not the delete worked, so the page lists what the domain now
                // holds; a failure here overwrites any delete error message.
                domains =  dom.retrieveDomainValuesForDomain(new TeamsIdentifier(domainId), securitySession); 
            } catch (TeamsException e) {
            	log.debug("Error displaying domain values");
            	errMsg = "An error occured while displaying domain values";
            }

            request.setAttribute("domainId", domainId );
            request.setAttribute("domainName", domainName);

            // Set even when the reload failed and domains is still null.
            webAdminSession.setDomainValues(domains);
            
            // Same page either way; only the message set on the request differs.
            if (errMsg != null) {
                setErrorMessage(request, errMsg);
                forwardToJsp("managedomainvalueJSP", request, response);
                
            } else {
                setInfoMessage(request, "The value was successfully deleted from the domain");
                forwardToJsp("managedomainvalueJSP", request, response);
            }
            
        } else {
            log.debug("Cannot delete domain value. Invalid input provided");
            // Unlike the other paths, this one ends at the domain editor page rather than the
            // manage-values page.
            returnToDomainEditorWithError(request, response, "The domain value could not be deleted.");
            
        }
        
    }

    /**
     * Sets the error message on the request and dispatches through forwardAction, not the
     * forwardToJsp used by this action's other paths.
     */
    private void returnToDomainEditorWithError(HttpServletRequest request, HttpServletResponse response, String errMsg) 
        throws ServletException, IOException {
        setErrorMessage(request, errMsg);
        forwardAction("showdomaineditorJSP", request, response);    
    }
}
