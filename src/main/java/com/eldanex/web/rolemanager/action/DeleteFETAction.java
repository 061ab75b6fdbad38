/*
 * Deletes the one feature named by the fetId request parameter through the role services, after
 * the same ROLE:MANAGE permission check as the other feature actions. The outcome is reported as a
 * request message on the success forward.
 */
package com.eldanex.web.rolemanager.action;

import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.role.services.RoleServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.rolemanager.RoleManagerConstants;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;
import com.privoza.servlet.common.Common;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Class to handle delete of a Feature
 */

public class DeleteFETAction extends BaseAbstractAction {


	/** Logger for this class */
	private static final Log log = LogFactory.getLog(DeleteFETAction.class);

	public ActionForward execute(
			SecuritySession securitySession,
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
			throws Exception {
		ParameterActionForward forward = new ParameterActionForward(mapping
				.findForward("success"));
		
		log.trace(">>DeleteFETAction");
		
		// Without administrator rights or an unrestricted ROLE:MANAGE token nothing is removed;
		// only the error message is set.
		if(!securitySession.isSystemAdministrator()&&Common.isTokenRestricted(
				securitySession, "ROLE:MANAGE"))
		{
			request.setAttribute("errMsgs",
					"You do not have permission to perform this action.");
			log.error("Invalid action! You do not have permission to perform this action...");
			
			return forward;
			
			}
		
		
		List<TeamsIdentifier> fetsToRemove=null;
		
		// The raw parameter value is used as the feature id.
		String fetId=request.getParameter(RoleManagerConstants.FET_ID);
			
		RoleServices roleServices=RoleServices.getInstance();
		fetsToRemove=new ArrayList<TeamsIdentifier>();
		// The service removes features in bulk, so the single id is wrapped in a one-element list.
		fetsToRemove.add(new TeamsIdentifier(fetId));
		
		roleServices.removeFeatures(fetsToRemove, securitySession);
		// This message is set only when removeFeatures returns; a thrown exception leaves execute
		// before it.
		request.setAttribute("infoMsgs","Function Enablement Token removed successfully.");
		
		log.trace("<<DeleteFETAction");
		return forward;
	}

}
