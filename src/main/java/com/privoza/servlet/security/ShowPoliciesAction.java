package com.privoza.servlet.security;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.exception.RecoverableException;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.security.SecurityPolicy;
import com.eldanex.security.SecuritySession;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsAction;
import com.privoza.servlet.common.TeamsServlet;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This action lists the security policies already assigned to an asset.  This
 * action is invoked with assetIndex parameter and retrieves the uoiid of the
 * asset. After retrieving the security policies of the asset it forwards
 * the request to the security policies jsp.
 */
public class ShowPoliciesAction implements TeamsAction
{

	/**
	 * Lists the policies on one asset and forwards to the policies page. The footprint is set
	 * before the permission check, so a restricted user still has it changed.
	 */
	@Override
	public void execute(TeamsServlet xservlet, HttpServletRequest xreq, HttpServletResponse xres,	Session xsession)
											throws IOException, ServletException
    {
		//set the foot print for returning to the policies page
		xsession.setPrevFootPrint(PolicyMemberServlet.RETURN_TO_SHOW_POLICIES_URL);
		
		Common xcommon = Common.getInstance();

        //permission restriction
        if (Common.isRestricted(xsession, "SHOW_SECURITY_POLICIES"))
        {
            // Thrown before any lookup, so a restricted user never reaches the security services.
            throw new RecoverableException("Permission to show security policies is restricted.");
        }
        
        //retrieve uoiid
        String xassetId = PolicyUtil.getUoiId(xreq);

        //create the session
        SecuritySession xsec = new SecuritySession(xsession.getTSecCtx());

        // Starts as an empty array so the attribute is never null if the retrieval is later
        // changed not to throw.
        SecurityPolicy[] xpolicyList = new SecurityPolicy[0];
        try {
            //retrieve the asset's policies
            xpolicyList = PolicyUtil.retrieveSecurityPoliciesForAsset(xassetId, xsec);
        } catch (BaseTeamsException xex) {
            // The original exception's message is dropped; the user sees only this fixed text.
            throw new RecoverableException("Eldanex could not retrieve security policies.");
        }

        //set the request params
        xreq.setAttribute("Applied_Policies", xpolicyList);
        xreq.setAttribute("Can_Edit", new Boolean(PolicyUtil.canEdit(xsession, xreq)));

        // The asset id is passed to the page as well as the policies, since the page needs it
        // apart from the list.
        xreq.setAttribute("uoi_id", xassetId); //for displaying the filmstrip

        //pass the assetIndex on
        String xassetIndex = xreq.getParameter("assetIndex");
        //cleaning data before display
        XssCleaner xcleaner = TeamsServlet.getXssCleanerInstance();
        // assetIndex comes straight from the request and is echoed back into the page, so it is
        // cleaned before it is stored as an attribute.
        xassetIndex = xcleaner.clean(xassetIndex);
        xreq.setAttribute("assetIndex", xassetIndex);

		//forward to the policies page
		RequestDispatcher xdisp = xservlet.getServletContext()
																		 .getRequestDispatcher(xcommon.getJspPath()+Common.SECURITY_JSP+"/ShowSecurityPolicies.jsp");
		// Forwarding rather than redirecting keeps the request attributes set above available to
		// the page.
		xdisp.forward(xreq, xres);
    } //end of execute
}
