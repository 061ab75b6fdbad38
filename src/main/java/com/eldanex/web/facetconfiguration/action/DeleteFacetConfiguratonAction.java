/*
 * Deletes the stored facet configuration whose id comes from the "facetConfigId" request
 * parameter. Only system administrators may do this. It locks and then deletes through
 * AssetSearchServices, reporting success in "infoMsgs" or the exception cause's message in
 * "errMsgs". Either way the request forwards to "success", and the session's "facetConfigurations"
 * attribute is removed.
 */
package com.eldanex.web.facetconfiguration.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.search.services.AssetSearchServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.struts.BaseAbstractAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DeleteFacetConfiguratonAction
	extends BaseAbstractAction
{
	private static final Log log = LogFactory.getLog(DeleteFacetConfiguratonAction.class);

	@Override
	public ActionForward execute(SecuritySession securitySession, ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {

		log.trace(">>DeleteFacetConfiguratonAction");
		ActionForward forward = mapping.findForward("success");
		
		if (!securitySession.isSystemAdministrator())
		{
			forward = mapping.findForward("failure");
			request.setAttribute("errMsgs", "You do not have permission to perform this action.");
			return forward;
		}

		String facetConfigId = request.getParameter("facetConfigId");
		log.debug("Deleted Facet configuration Id -- " + facetConfigId); 
		
		if (facetConfigId != null) 
		{
			try {
				// The lock is taken before the delete. A BaseTeamsException from either call is
				// caught below. A non-numeric id throws NumberFormatException from parseLong,
				// which is not caught here.
				AssetSearchServices.getInstance().lockFacetConfiguration(new TeamsNumberIdentifier(Long.parseLong(facetConfigId)), securitySession);
				AssetSearchServices.getInstance().deleteFacetConfiguration(new TeamsNumberIdentifier(Long.parseLong(facetConfigId)), securitySession);
				request.setAttribute("infoMsgs","Facet Configuration is deleted Successfully");
			} catch (BaseTeamsException bte)
			{
				request.setAttribute("errMsgs", bte.getCause().getMessage());
			}
		}
		// This runs even when no id was sent or the deletion failed.
		request.getSession().removeAttribute("facetConfigurations");
		
		log.trace("<<DeleteFacetConfiguratonAction");
		return forward;
	}




	
}
