package com.eldanex.web.system.action;

import java.util.Arrays;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import com.eldanex.security.SecuritySession;
import com.eldanex.security.services.SecurityPolicyServices;
import com.eldanex.web.struts.BaseActionForm;
import com.eldanex.web.struts.generic.ui.BaseDisplayAction;

/**
 * The display action of the security policies template (/WEB-INF/ui/templates/securitypolicies.xml):
 * the policies the user administers become the rows of the page, the request attribute "rowList".
 */
public class DisplaySecurityPoliciesAction extends BaseDisplayAction
{
    public BaseActionForm execute(SecuritySession securitySession, BaseActionForm spreadsheetForm,
            HttpServletRequest request, HttpServletResponse response)
    {
        // Unlike SecurityPolicyHelper.retrieveSecurityPolicies, a null array is not turned into an
        // empty list here, because Arrays.asList throws on it. The rows are a fixed-size view of
        // the returned array.
        request.setAttribute("rowList", Arrays.asList(SecurityPolicyServices.getInstance()
                .retrieveSecurityPoliciesAdministeredByUser(securitySession.getUserId(), securitySession)));
        return spreadsheetForm;
    }
}
