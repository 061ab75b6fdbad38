/*
 * Starts a download of the metadata configuration as EldanexMetadataConfiguration.xml for a
 * session user whose METADATA:CONFIGURE token is not restricted. It does not build the XML itself:
 * after setting the attachment header it forwards the same request and response to the
 * MetadataEditor.do service path, which writes the body. Session and permission failures go to the
 * logout action with a message, as in the other metadata actions.
 */
package com.privoza.servlet.admin.meta;

import com.privoza.servlet.admin.common.DispatcherAction;
import com.privoza.servlet.admin.common.WebAdminSession;
import com.privoza.servlet.common.Common;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Action to export the current metadata configuration as an xml file
 */
public class ExportMetadataConfigurationAction extends DispatcherAction
{
	private static final Log log = LogFactory.getLog(ExportMetadataConfigurationAction.class);
    /**
     * Used only as the filename in the Content-Disposition header; it contains no spaces, so it is
     * written unquoted.
     */
    private static String DEFAULT_CONFIG_FILE_NAME = "EldanexMetadataConfiguration.xml";

	@Override
	protected void executeAction(HttpServletRequest request,
			HttpServletResponse response, String action)
		throws ServletException, IOException 
	{
		log.trace(">>executeAction()");

        // Check security session
        WebAdminSession was = super.getWebAdminSession(request);
        if (was == null)
        {
            log.error("No session found");
            setErrorMessage(request, "No session found.");
            forwardAction("Logout", request, response);
            return;
        }
        
        was.getSecurityCtx();

        // Check if user has access to metadata configuration
		if (Common.isTokenRestricted(was.getSession().getSecuritySession(), "METADATA:CONFIGURE"))
		{
		    log.error("Invalid request for metadata export from user without permission");
		    setErrorMessage(request, "You do not have Metadata administration access. See your Eldanex Administrator.");
            forwardAction("Logout", request, response);
            return;
		}

		// Have the browser save the result of the following request as a file
		response.setHeader("Content-Disposition", "attachment;filename=" + DEFAULT_CONFIG_FILE_NAME);

		// The header must be set before this forward, because the forward target writes the body
		// and the response is committed once it does.
		RequestDispatcher rd = request.getRequestDispatcher("/MetadataEditor.do?serviceName=MetadataAdminServices&serviceMethod=retrieveMetadataConfigurationForExport");
		rd.forward(request, response);	
		
		log.trace("<<executeAction()");
	}		
}
