/*
 * Re-renders the export download page when the email panel is toggled, keeping the email and FTP
 * form fields filled. It copies both sets of fields into request attributes. When the panel is
 * opened it checks that the current user has an email address, then forwards to exportDownload.jsp
 * with the session's item collection. The static setEmailParams also stores compression choices on
 * the session's ExportOptions. The FTP toggle action calls it as well, just as this action calls
 * that action's setFtpParams.
 */
package com.privoza.servlet.export.download;

import com.eldanex.common.xsscleaner.XssCleaner;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsAction;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.workflow.Participant;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ExportToggleEmailConfig implements TeamsAction {

    public ExportToggleEmailConfig() {
    }

    @Override
    public void execute(TeamsServlet servlet, HttpServletRequest req,
        HttpServletResponse res, Session session)
        throws IOException, ServletException {
        
        // A showEMAIL parameter of "1" is the only value that triggers the sender-address check
        // below.
        String index = req.getParameter("showEMAIL");
		// Both field groups are filled on every toggle so neither panel loses its entered values
		// when the page is redrawn.
		setEmailParams(req, session);
		ExportToggleFtpConfig.setFtpParams(req, session);
		if ("1".equals(index))
		{
			//check for email address within session
			String emailFrom = getEmailAddress(session);
			// A null or empty address sets an error and overrides the showEMAIL request attribute
			// to "0".
			if (emailFrom == null || emailFrom.length() < 1)
			{
				req.setAttribute("errMsg", "You do not have an email address configured. Please contact the Eldanex administrator.");
				req.setAttribute("showEMAIL",  "0");
			}
		}
		
		// Copied from the HTTP session into the request for the JSP; it is null if no collection
		// was stored.
		PostExportItemCollection itemCollection = (PostExportItemCollection) req.getSession().getAttribute("peItemCollection");
		req.setAttribute("peItemCollection", itemCollection);
        // The path is the JSP root, then EXPT_DOWNLOAD_JSP, then "/exportDownload.jsp".
        RequestDispatcher disp =
            servlet.getServletContext().getRequestDispatcher(new StringBuilder().append(Common.getInstance().getJspPath()).append(Common.EXPT_DOWNLOAD_JSP).append("/").append("exportDownload.jsp").toString());
        disp.forward(req, res);
    }

    public static void setEmailParams(HttpServletRequest request, Session session)
	{
    	String emailTO = request.getParameter("emailTO");
    	String emailCC = request.getParameter("emailCC");
    	String emailBCC = request.getParameter("emailBCC");
		String emailSubject = request.getParameter("emailSUBJECT");
    	String emailMessage = request.getParameter("emailMESSAGE");
    	String url = request.getParameter("url");
    	// May be null when no options were stored in the HTTP session; compression handling below
    	// is then skipped.
    	ExportOptions exportOptions = (ExportOptions) request.getSession().getAttribute("exportOptions");
    	
    	//XssCleaner
    	XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();

    	// Each field passes through the shared cleaner before being echoed back as an attribute.
    	emailTO = cleaner.clean(emailTO);
    	emailCC = cleaner.clean(emailCC);
    	emailBCC = cleaner.clean(emailBCC);
    	emailSubject = cleaner.clean(emailSubject);
    	emailMessage = cleaner.clean(emailMessage);
    	url = cleaner.clean(url);
    	
		// Stores only when options exist and the "tab" parameter is not "0"; a missing tab
		// parameter counts as not "0".
		if (exportOptions != null && !"0".equals(request.getParameter("tab")) )//we need to store data!!!
		{
			
			// 1compression
			exportOptions.setUseCompression(request.getParameter("useCompression"));
			// When compression is off, the earlier archive name and type are left as they were.
			if (exportOptions.getUseCompression())
			{
				String compressionFileName = request.getParameter("compressionFileName");
		    	String compressionFileType = request.getParameter("compressionFileType");
		    	
		    	compressionFileName = cleaner.clean(compressionFileName);
		    	compressionFileType = cleaner.clean(compressionFileType);

		    	exportOptions.setCompressionFileName(compressionFileName);
		    	exportOptions.setCompressionFileType(compressionFileType);
			}
			// Written back to the session under the same key.
			request.getSession().setAttribute("exportOptions", exportOptions);
		}
    	
		request.setAttribute("emailTO", emailTO);
    	request.setAttribute("emailCC", emailCC);
    	request.setAttribute("emailBCC", emailBCC);
    	request.setAttribute("emailSUBJECT", emailSubject);
    	request.setAttribute("emailMESSAGE", emailMessage);
    	request.setAttribute("url", url);
	}
    
    /**
     * Returns null when there is no current participant or it has no email.
     */
    public static String getEmailAddress(Session session)
    {
    	String email = null;
    	Participant party = session.getCurrentUserAsParticipant();
    	if (party!= null)
    	{
    		email = party.getEmail();
    	}
    	
    	return email;
    }
}
