/*
 * Prepares the admin configuration export and import page. A user who is not a system
 * administrator gets an errMsgs attribute, and the method returns before any form is made. A
 * system administrator gets a newly constructed AdminConfigurationsForm, stored under the
 * adminConfigurations request attribute for the page to render.
 */
package com.eldanex.web.adminconfigurations.action;

import com.eldanex.security.SecuritySession;
import com.eldanex.web.adminconfigurations.MessageCatalog;
import com.eldanex.web.adminconfigurations.form.AdminConfigurationsForm;
import com.eldanex.web.struts.BaseAbstractAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The Class ShowAdminConfiguratonsAction.
 *
 */
public class ShowAdminConfiguratonsAction extends BaseAbstractAction {

    /** The Constant log. */
    private static final Log log = LogFactory.getLog(ShowAdminConfiguratonsAction.class);

    /**
     * Show admin configurations.
     * 
     */
    @Override
    public ActionForward execute(SecuritySession securitySession,
                                 ActionMapping mapping,
                                 ActionForm form,
                                 HttpServletRequest req,
                                 HttpServletResponse res) throws Exception {

        log.debug(">>ShowAdminConfiguratonsAction");

        ActionForward forward = mapping.findForward("success");

        //If user is not system administrator then he does not have permission to import or export.
        if (!securitySession.isSystemAdministrator()) {
            mapping.findForward("failure");
            req.setAttribute("errMsgs", "You do not have permission to perform this action.");
            // Returning here means no form attribute is set for a user without permission.
            return forward;
        }
        // A new form is made for each request, so the page starts from the form's constructed
        // state and not from any earlier selection; it is stored under ADMIN_CONFIGURATION_PARAM
        // so the page finds it by that name.
        AdminConfigurationsForm adminConfigurationsForm = new AdminConfigurationsForm();
        req.setAttribute(MessageCatalog.ADMIN_CONFIGURATION_PARAM, adminConfigurationsForm);
        log.debug("<<ShowAdminConfiguratonsAction");
        return forward;
    }
}
