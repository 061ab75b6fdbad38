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
 * This action is used to export the metadata configuration file.
 */
public class ExportMetadataConfigurationAction extends DispatcherAction
{
	/**
	 * The logger is obtained under DisplayEditorAction's name, so its output appears under that
	 * category.
	 */
	private static final Log log = LogFactory.getLog(DisplayEditorAction.class);
	
	// default name for the configuration file
	private static String DEFAULT_CONFIG_FILE_NAME = "EldanexMetadataConfiguration.xml";
	
	/**
	 * Entry point for the executeAction.
	 * 
	 * @param  request		- Servlet request object
	 * @param  response		- Servlet response object
	 * @param  action		- Action name
	 * @throws ServletException
	 * @throws IOException
	 */
	@Override
	protected void executeAction(HttpServletRequest request ,HttpServletResponse response, String action)
			throws ServletException, IOException
	{
		log.trace(">>executeAction()");
		
		WebAdminSession was = super.getWebAdminSession( request);
		
		if( was == null)
		{
			log.error("No session found");
			super.setErrorMessage( request, "No session found.");
			super.forwardAction( "Logout", request, response);
			return;
		}
		
		was.getSecurityCtx();
		
		// Export needs the same METADATA:CONFIGURE token as edit and import.
		if (Common.isTokenRestricted(was.getSession().getSecuritySession(), "METADATA:CONFIGURE"))
		{
			log.error("Invalid request for metadata export from user without permission");
			super.setErrorMessage( request, "You do not have Metadata administration access. See your Eldanex Administrator.");
			super.forwardAction( "Logout", request, response);
			
			return;
		}
		
		// set the name of the configuration file
		response.setHeader("Content-Disposition", "attachment;filename=" + DEFAULT_CONFIG_FILE_NAME); 
		
		//Command to do a server forward
		RequestDispatcher rd = request.getRequestDispatcher("/MetadataEditor.do?serviceName=MetadataAdminServices&serviceMethod=retrieveMetadataConfigurationForExport");
		
		// Do a server forward so that browser's url do not change
		rd.forward(request, response);
		
		log.trace("<<executeAction()");
	}
}
