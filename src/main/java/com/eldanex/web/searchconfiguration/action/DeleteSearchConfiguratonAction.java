/*
 * A Struts action that lets a system administrator delete the one search configuration named by
 * the searchConfigId request parameter. Users who are not administrators get the failure forward
 * and an error message. Otherwise the configuration is locked and then deleted through the shared
 * AssetSearchServices instance, an info message is set, and the success forward is returned.
 */
package com.eldanex.web.searchconfiguration.action;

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

public class DeleteSearchConfiguratonAction extends BaseAbstractAction {
	private static final Log log = LogFactory.getLog(DeleteSearchConfiguratonAction.class);

	@Override
	public ActionForward execute(SecuritySession securitySession, ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		log.trace(">>DeleteSearchConfiguratonAction");
		ActionForward forward = mapping.findForward("success");

		// validate to check whether the user has permission to access this module.
		if (!securitySession.isSystemAdministrator()) {
			// This early return skips the closing trace log.
			forward = mapping.findForward("failure");
			request.setAttribute("errMsgs", "You do not have permission to perform this action.");
			return forward;
		} else {
			String searchConfigId = request.getParameter("searchConfigId");
			log.debug("Deleted Search configuration Id -- " + searchConfigId);
			// With no searchConfigId, nothing is deleted and no message is set.
			if (searchConfigId != null) {
				// The lock call always comes before the delete, and both use the caller's security
				// session. The id is parsed again for each call, so "42" gives two identifiers for
				// 42. A non-numeric value makes Long.parseLong throw NumberFormatException out of
				// execute before anything is locked.
				AssetSearchServices.getInstance().lockSearchConfiguration(
						new TeamsNumberIdentifier(Long.parseLong(searchConfigId)), securitySession);
				AssetSearchServices.getInstance().deleteSearchConfiguration(
						new TeamsNumberIdentifier(Long.parseLong(searchConfigId)), securitySession);
				request.setAttribute("infoMsgs", "Search Configuration is deleted Successfully");
			}
		}
		log.trace("<<DeleteSearchConfiguratonAction");
		return forward;
	}
}
