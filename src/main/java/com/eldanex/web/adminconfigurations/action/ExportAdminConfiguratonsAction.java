/*
 * Runs the admin configuration export for a Struts request. The submitted form first settles its
 * boolean selection flags. Those flags are then copied into a new AdminConfigurationsRequest. A
 * checkbox read from the raw request decides whether the export goes to Teams home. The helper
 * then gets that request with the security session, servlet request and response. A
 * BaseTeamsException switches to the failure forward with an error message. Otherwise an info
 * message is set and success is returned, and any other exception propagates.
 */
package com.eldanex.web.adminconfigurations.action;

import com.eldanex.admin.configurations.AdminConfigurationsHelper;
import com.eldanex.admin.configurations.AdminConfigurationsRequest;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.adminconfigurations.MessageCatalog;
import com.eldanex.web.adminconfigurations.form.AdminConfigurationsForm;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This action exports AdminConfigurations. Specified configurations are must.
 *
 */
public class ExportAdminConfiguratonsAction extends BaseAbstractAction {

    /** The Constant log. */
    private static final Log log = LogFactory.getLog(ExportAdminConfiguratonsAction.class);

    /**
     * @see com.eldanex.web.struts.BaseAbstractAction#execute(com.eldanex.security.SecuritySession,
     *      org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm,
     *      javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
     */
    @Override
    public ActionForward execute(SecuritySession securitySession,
                                 ActionMapping mapping,
                                 ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response) throws Exception {
        log.debug(">>ExportAdminConfiguratonsAction");

        // Starts on the success mapping and is switched to failure only in the catch block, so the
        // returned forward shows whether the helper threw a BaseTeamsException.
        ParameterActionForward _forward = new ParameterActionForward(mapping.findForward("success"));
        AdminConfigurationsForm adminConfigurationsForm = (AdminConfigurationsForm) form;
        // Runs before the conversion below, which reads the form's flags, so whatever this call
        // sets is what gets copied into the request.
        adminConfigurationsForm.setupBooleanFlagsOnSelection();

        try {
            //Create export request
            AdminConfigurationsRequest adminConfigurationsRequest = convertFormToSDKRequest(adminConfigurationsForm);
            // Read from the raw request, not the form; an unchecked checkbox sends no parameter,
            // which leaves the flag false.
            String checkBoxParam = request.getParameter(MessageCatalog.CHECKBOX_EXPORT_TO_TEAMS_PARAM);
            boolean loadConfigsToTeamsOnly = false;
            if (checkBoxParam != null){
                // The match ignores case: "on" (what a browser sends for a checked checkbox
                // without a value attribute) or "CHECKED" gives true, while "yes" or "true" gives
                // false.
                loadConfigsToTeamsOnly = checkBoxParam.equalsIgnoreCase("on") || checkBoxParam.equalsIgnoreCase("checked");
            }
            adminConfigurationsRequest.setExportToTeamsHome(loadConfigsToTeamsOnly);
            AdminConfigurationsHelper.processExportAdminConfigurations(adminConfigurationsRequest, securitySession, request, response);
            // Set only when the helper returns without throwing; the text reports that the export
            // was started.
            request.setAttribute("infoMsgs", "Exporting Configurations has been initiated, check in TEAMS HOME data configuration export area.");
        } catch (BaseTeamsException be) {
            // Prefers the wrapped cause's message, so the user sees the underlying error; with no
            // cause, the exception's own message is used.
            if (be.getCause() != null) {
                request.setAttribute("errMsgs", be.getCause().getMessage());
            } else {
                request.setAttribute("errMsgs", be.getMessage());
            }
            // Replaces the success target so the request goes to the failure mapping with errMsgs
            // set.
            _forward.resetForward(mapping.findForward("failure"));
        }
        log.debug("<<ExportAdminConfiguratonsAction");
        return _forward;
    }

    /**
     * Convert struts form object adminConfigurationsForm to SDK request object
     * adminConfigurationsRequest
     * @param adminConfigurationsForm
     * @return
     */
    private AdminConfigurationsRequest convertFormToSDKRequest(AdminConfigurationsForm adminConfigurationsForm) {
        // Copies each of the thirteen load flags from the form to the matching setter; the Teams
        // home flag is set by the caller afterwards.
        AdminConfigurationsRequest adminConfigurationsRequest = new AdminConfigurationsRequest();
        adminConfigurationsRequest.setLoadMetadataConfigurations(adminConfigurationsForm.isLoadMetadataConfigurations());
        adminConfigurationsRequest.setLoadCustomTableEditor(adminConfigurationsForm.isLoadCustomTableEditor());
        adminConfigurationsRequest.setLoadDomainValues(adminConfigurationsForm.isLoadDomainValues());
        adminConfigurationsRequest.setLoadFETs(adminConfigurationsForm.isLoadFETs());
        adminConfigurationsRequest.setLoadRoles(adminConfigurationsForm.isLoadRoles());
        adminConfigurationsRequest.setLoadSecurityPolicies(adminConfigurationsForm.isLoadSecurityPolicies());
        adminConfigurationsRequest.setLoadUserGroups(adminConfigurationsForm.isLoadUserGroups());
        adminConfigurationsRequest.setLoadFolderTypes(adminConfigurationsForm.isLoadFolderTypes());
        adminConfigurationsRequest.setLoadBrandings(adminConfigurationsForm.isLoadBrandings());
        adminConfigurationsRequest.setLoadTransformers(adminConfigurationsForm.isLoadTransformers());
        adminConfigurationsRequest.setLoadSearchConfigurations(adminConfigurationsForm.isLoadSearchConfigurations());
        adminConfigurationsRequest.setLoadFacetConfigurations(adminConfigurationsForm.isLoadFacetConfigurations());
        adminConfigurationsRequest.setLoadPropertyTemplates(adminConfigurationsForm.isLoadPropertyTemplates());

        return adminConfigurationsRequest;
    }

}
