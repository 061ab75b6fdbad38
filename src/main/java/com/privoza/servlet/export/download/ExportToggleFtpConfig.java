/*
 * Re-renders the export download page when the FTP panel is toggled. An index parameter of "1"
 * sets showFTP to "1"; any other value, including none, sets it to "0". The static setFtpParams
 * fills the server, directory and user request attributes from the request, falling back to the
 * user's "5ftpExport" preferences. It keeps the password in the HTTP session rather than the
 * request. The email toggle action calls setFtpParams, and this action calls its setEmailParams,
 * so both panels keep their values.
 */
package com.privoza.servlet.export.download;

import com.eldanex.common.xsscleaner.XssCleaner;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsAction;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.servlet.personal.PersonalGetter;

import java.io.IOException;
import java.util.Hashtable;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ExportToggleFtpConfig implements TeamsAction {
	
	private static final Log log = LogFactory.getLog(ExportToggleFtpConfig.class);
	
    public ExportToggleFtpConfig() {
    }

    @Override
    public void execute(TeamsServlet servlet, HttpServletRequest req,
        HttpServletResponse res, Session session)
        throws IOException, ServletException {
        
        String index = req.getParameter("index");
        // FTP fields are filled before email fields; a preference failure there only adds an
        // errMsg and does not stop the email step.
        setFtpParams(req, session);
        ExportToggleEmailConfig.setEmailParams(req, session);
		if ("1".equals(index))
		{
			req.setAttribute("showFTP", "1");
		}
		else
		{
			req.setAttribute("showFTP", "0");
		}
		
        PostExportItemCollection itemCollection = (PostExportItemCollection) req.getSession().getAttribute("peItemCollection");
		req.setAttribute("peItemCollection", itemCollection);
        RequestDispatcher disp =
            servlet.getServletContext().getRequestDispatcher(new StringBuilder().append(Common.getInstance().getJspPath()).append(Common.EXPT_DOWNLOAD_JSP).append("/").append("exportDownload.jsp").toString());
        disp.forward(req, res);
    }

   public static void setFtpParams(HttpServletRequest request, Session session)
   {
   	try
		{
	   	PersonalGetter pgExport = session.getPersonalGetter("export");
			Hashtable resFtpSettings=pgExport.getSubResources("5ftpExport");

	   	 //XssCleaner
	    	XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
	    	String ftpServer = request.getParameter("ftpServer");
	    	// Both a missing parameter and the literal text "null" fall back to the stored
	    	// preference.
	    	if (ftpServer == null || ftpServer.equals("null")) ftpServer = (String)resFtpSettings.get("ftpServer");
				
				String ftpServerDirectory = request.getParameter("ftpServerDirectory");
				if (ftpServerDirectory == null || ftpServerDirectory.equals("null")) ftpServerDirectory = (String)resFtpSettings.get("ftpServerDirectory");
				
				String ftpUser = request.getParameter("ftpUser");
				if (ftpUser == null || ftpUser.equals("null")) ftpUser = (String)resFtpSettings.get("ftpUser");
				
				String ftpUserPassword = request.getParameter("ftpUserPassword");
				// The password falls back to the HTTP session, not to preferences, so a value
				// entered earlier survives later toggles.
				if (ftpUserPassword == null || ftpUserPassword.equals("null")) ftpUserPassword = (String)request.getSession().getAttribute("ftpUserPassword");

		   	ftpServer = cleaner.clean(ftpServer);
		   	ftpServerDirectory = cleaner.clean(ftpServerDirectory);
		   	ftpUser = cleaner.clean(ftpUser);
		   	ftpUserPassword = cleaner.clean(ftpUserPassword);

		   	request.setAttribute("ftpServer", ftpServer);
		   	request.setAttribute("ftpServerDirectory", ftpServerDirectory);
		   	request.setAttribute("ftpUser", ftpUser);
		   	// Stored on the HTTP session, so it outlives this request, unlike the other three
		   	// fields.
		   	request.getSession().setAttribute("ftpUserPassword", ftpUserPassword);
		   	
		}
		catch (Exception e)
		{
			// Any failure, such as the preference lookup throwing, is reported on the page;
			// attributes set before the failure are kept.
			request.setAttribute("errMsg", "Eldanex is unable to retrieve the FTP options.  Please contact the Eldanex administrator.");
            log.error("Eldanex is unable to retrieve the FTP options.  Please contact the Eldanex administrator.", e);
		}
   }
}
