/*
 * Deletes one folder type and then redisplays the list of all types. After a permission check, it
 * takes the id from the "id" request parameter, or from a request attribute of the same name when
 * there is no parameter, and passes it to the admin service. Outcomes are reported through the
 * "errMsgs" and "infoMsgs" request attributes. The "success" forward is used whether or not the
 * deletion succeeds.
 */
package com.eldanex.web.containertype.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.container.ContainerType;
import com.eldanex.container.admin.ContainerTypeAdminServices;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.containertype.ContainerTypeConstants;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.TeamsServlet;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DeleteContainerTypeAction extends BaseAbstractAction {
	private static final Log log = LogFactory.getLog(DeleteContainerTypeAction.class);

	@Override
	public ActionForward execute(SecuritySession securitySession, ActionMapping mapping, ActionForm form,
			HttpServletRequest req, HttpServletResponse res) throws Exception {
		// This forward is returned on every path except a permission refusal, including failed
		// deletions and failed reloads.
		ParameterActionForward afwd = new ParameterActionForward(mapping.findForward("success"));
		log.trace(">>DeleteContainerTypeAction");

		// System administrators skip the token check, and other users are refused only when the
		// manage token is restricted for them.
		if (!securitySession.isSystemAdministrator()
				&& Common.isTokenRestricted(securitySession, "FOLDER_TYPES:MANAGE")) {
			afwd = new ParameterActionForward(mapping.findForward("failure"));
			req.setAttribute("errMsgs", "You do not have permission to perform this action.");
			return afwd;
		}

		String containerTypeId = req.getParameter("id");

		XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
		containerTypeId = cleaner.clean(containerTypeId);

		// When there is no parameter, the id is taken from an attribute set earlier in the same
		// request, and it is cleaned before use.
		if (containerTypeId == null) {
			containerTypeId = (String) req.getAttribute("id");
		}

		if (containerTypeId != null) {
			containerTypeId = cleaner.clean(containerTypeId);
			try {
				ContainerTypeAdminServices.getInstance().removeContainerType(new TeamsIdentifier(containerTypeId),
						securitySession);
				req.setAttribute("infoMsgs", "Successfully deleted container type of id : " + containerTypeId);
			} catch (BaseTeamsException bte) {
				log.error("Error while deleting Folder type [" + containerTypeId + "]: " + bte.getMessage());
				req.setAttribute("errMsgs",
						"Error while deleting Folder type " + "[" + containerTypeId + "]: " + bte.getMessage());
			}
		} else {
			// The id is null on this branch, so the message reads "Invalid container type id :
			// null ...".
			req.setAttribute("errMsgs",
					"Invalid container type id : " + containerTypeId + " is provided for deletion.");
		}

		// This runs after every deletion attempt, so the page always shows the list as it now
		// stands.
		try {
			// update container types
			List<ContainerType> containerTypes = ContainerTypeAdminServices.getInstance()
					.getAllContainerTypes(securitySession);
			req.setAttribute(ContainerTypeConstants.CONTAINER_TYPES, containerTypes);
			req.setAttribute("template_title", ContainerTypeConstants.TITLE_CONTAINER_TYPES);

		} catch (BaseTeamsException bte) {
			log.error("Error while loading container types as " + bte.getMessage());
			// If loading fails, this message replaces any earlier errMsgs value from the deletion
			// attempt.
			req.setAttribute("errMsgs",
					"Error while loading container types for after " + "deleting container type : " + containerTypeId);
		}

		log.trace("<<DeleteContainerTypeAction");
		return afwd;
	}
}
