/*
 * Parses the "jobId" request parameter as a number and passes it to
 * ViewFramework.setupViewForImportJob, whose forward becomes the action's result. A missing or
 * non-numeric id is turned into a RecoverableException, not a forward.
 */
package com.eldanex.web.asset.action;

import com.eldanex.common.exception.RecoverableException;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.view.ViewFramework;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Sets up the asset view for the import job given by the "jobId" request
 * parameter.
 */
public class DisplayImportJobAssetsAction extends BaseAbstractAction {
	private static final Log log = LogFactory
			.getLog(DisplayImportJobAssetsAction.class);

	@Override
	public ActionForward execute(SecuritySession securitySession,
			ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		log.trace(">>DisplayImportJobAssetsAction");
		String strJobId = request.getParameter("jobId");
		Long jobId = null;
		try {
			// new Long(String) throws NumberFormatException for null as well as for text such as
			// "12a", so a missing parameter takes the same error path as a malformed one.
			jobId = new Long(strJobId);
		} catch (NumberFormatException e) {
			log.error("NumberFormatException:  jobId is invalid.");
			throw new RecoverableException(
					"NumberFormatException:  jobId is invalid.");
		}
		
		// The exit trace is written before the view setup runs, so it appears even if the setup
		// throws.
		log.trace("<<DisplayImportJobAssetsAction");
		return ViewFramework.setupViewForImportJob(mapping, request,
				new TeamsNumberIdentifier(jobId), securitySession);
	}
}
