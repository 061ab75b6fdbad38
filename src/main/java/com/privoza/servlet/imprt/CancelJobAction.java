/*
 * Cancels the import job named by the HTTP session's "jobId" attribute. It runs ImportJobCleanup
 * with the job id, then removes that cleanup from the session's cleanup jobs. The request is then
 * forwarded to the restore-last-view URL, or to the metadata profile page when the session is in
 * metadata profile mode.
 */
package com.privoza.servlet.imprt;

import com.eldanex.web.metadata.helper.MetadataProfileHelper;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsAction;
import com.privoza.servlet.common.TeamsServlet;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CancelJobAction implements TeamsAction {

	@Override
	public void execute(TeamsServlet ts, HttpServletRequest req,
			HttpServletResponse res, Session session) throws IOException,
			ServletException {
		String jobId = (String) req.getSession().getAttribute("jobId");
		// A null or empty id skips the cleanup, but the forward below still happens.
		if(jobId != null && !jobId.equals("")){
			ImportJobCleanup ijc = new ImportJobCleanup(jobId);
			ijc.cleanup(session, req.getSession());
			session.removeCleanupJob(ijc);
		}
		
		String xURL = Common.getInstance().getRestoreLastViewURL();

		// The metadata profile check takes precedence over the restore URL from Common.
		if (MetadataProfileHelper.isMetadataProfile(req.getSession())) {
			xURL = "/do/ManageMetadataProfiles";
		}

		RequestDispatcher dispatcher = ts.getServletContext().getRequestDispatcher(
				xURL);

		dispatcher.forward(req, res);
	}

}
