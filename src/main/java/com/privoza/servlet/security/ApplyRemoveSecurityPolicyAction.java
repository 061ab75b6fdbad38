package com.privoza.servlet.security;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.exception.RecoverableException;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.security.SecurityPolicy;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.services.SecurityPolicyServices;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsAction;
import com.privoza.servlet.common.TeamsServlet;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import ttsg_teams.uoi.engine.AssetsAndFields;
import ttsg_teams.uoi.engine.TUoiException;
import ttsg_teams.uoi.engine.UoiEngine;
import ttsg_teams.uoi.engine.UoiMetaFields;

/**
 * Shows the page to apply a security policy to the chosen assets (the uoi_id parameters) or to
 * remove it from them. The assets and the policies the user may apply are kept in the session
 * (ATTR_ASSETS_LIST, Policy_Info_List) for SubmitApplyRemoveSecurityPolicyAction, which takes the
 * chosen policy by its index in that list.
 */
public class ApplyRemoveSecurityPolicyAction implements TeamsAction
{
    @Override
    public void execute(TeamsServlet xservlet, HttpServletRequest xreq, HttpServletResponse xres, Session xsession)
        throws IOException, ServletException
    {
        // Checked before the parameters are read, so a restricted user gets this error even with
        // no assets selected.
        if (Common.isRestricted(xsession, "EDIT_POLICY_MEMBERSHIP"))
        {
            throw new RecoverableException("Permission to edit policy membership is restricted.");
        }

        // Several uoi_id values may be sent; each is cleaned in place before the lookup uses it.
        String[] xassetIds = xreq.getParameterValues("uoi_id");
        if (xassetIds == null || xassetIds.length == 0)
        {
            throw new RecoverableException("No assets were selected.");
        }
        XssCleaner xcleaner = TeamsServlet.getXssCleanerInstance();
        for (int i = 0; i < xassetIds.length; i++)
        {
            xassetIds[i] = xcleaner.clean(xassetIds[i]);
        }

        UoiMetaFields[] xassets;
        SecurityPolicy[] xpolicies;
        try
        {
            // Any failure of either lookup becomes a RecoverableException; the underlying message
            // is not passed on.
            xassets = new UoiEngine(xsession.getTSecCtx()).getUoiMetadataFieldsForIds(new AssetsAndFields(xassetIds, null, true));
            xpolicies = SecurityPolicyServices.getInstance().retrieveMemberEditableSecurityPolicies(
                    new SecuritySession(xsession.getTSecCtx()));
        }
        catch (TUoiException xe)
        {
            throw new RecoverableException("Eldanex could not retrieve the assets.");
        }
        catch (BaseTeamsException xe)
        {
            throw new RecoverableException("Eldanex could not retrieve security policies.");
        }
        // One unavailable asset fails the whole request, and then nothing is stored in the
        // session.
        for (int i = 0; i < xassets.length; i++)
        {
            if (xassets[i].isNotAvailable())
            {
                throw new RecoverableException("Eldanex could not retrieve the assets.");
            }
        }

        // Stored only after all checks pass, replacing lists from any earlier request; set before
        // the forward so the page can read them.
        xreq.getSession().setAttribute(PolicyMemberServlet.ATTR_ASSETS_LIST, xassets);
        xreq.getSession().setAttribute(PolicyMemberServlet.ATTR_POLICY_INFO_LIST, xpolicies);

        RequestDispatcher xdisp = xservlet.getServletContext().getRequestDispatcher(
                Common.getInstance().getJspPath() + Common.SECURITY_JSP + "/ApplyRemoveSecurityPolicy.jsp");
        xdisp.forward(xreq, xres);
    }
}
