/*
 * Runs the group-ordering step of personalization. It resolves the section and model from the
 * request, lets any Saver named in the request store the submitted form, chooses a selection page
 * builder by section name, then forwards to the personalization page with next action 4. Sections
 * that need field personalization must also send a Jsp_Body and have a loadable personal getter,
 * both put on the request before forwarding. A TeamsRuntimeException escaping this flow is shown
 * on the common message page with the header hidden.
 */
package com.privoza.servlet.personal;

import com.eldanex.common.exception.RecoverableException;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsServlet;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.TeamsException;
import ttsg_teams.common.common.TeamsRuntimeException;

public class OrderCategoriesAction extends PersonalAction
{
	//~ Static/instance fields..........................................

    private static final Log log = LogFactory.getLog(OrderCategoriesAction.class);

	/**
	 * Stored by forward as the "Next Action" request attribute for Personalize.jsp.
	 */
	private final int NEXT_ACTION = 4;

	//~ Methods ............................................................

   /**
    * An action to order the groups
    */
   @Override
   public void execute(
      TeamsServlet servlet,
      HttpServletRequest req,
      HttpServletResponse res,
      Session session)
      throws IOException, ServletException
   {
		try 
		{
			SectionModel xsectionModel = createSectionModel(req);

			// Runs before any page is built, so the submitted order is saved even when the step
			// ends early at the needsFieldPersonalization check.
			saveFormInformation( req, xsectionModel, session);

			if(xsectionModel.getSection().getName().equals("video")) 
				req.setAttribute("selectionJsp", VideoOrderJsp.createSelectionJsp(session));

			// Unlike OrderFieldsAction, import and property_edit also get an ordering page here,
			// built by ViewCatOrderJsp; a section matching none of these names leaves selectionJsp
			// unset.
			if(xsectionModel.getSection().getName().equals("gallery_view") || xsectionModel.getSection().getName().equals("detail_view")
					|| xsectionModel.getSection().getName().equals("import") || xsectionModel.getSection().getName().equals("property_edit")
					|| xsectionModel.getSection().getName().equals("spreadsheet_view")) 
				req.setAttribute("selectionJsp", ViewCatOrderJsp.createSelectionJsp(session, req, xsectionModel.getSection().getName()));

			if(xsectionModel.getSection().getName().equals("search"))
				req.setAttribute("selectionJsp", SearchOrderJsp.createSelectionJsp(session, req));

			if(xsectionModel.getSection().getName().equals("projects"))
				req.setAttribute("selectionJsp", ProjectsOrderJsp.createSelectionJsp(session, req));

			// Sections without field personalization still carry their selectionJsp and need no
			// Jsp_Body.
			if (! xsectionModel.getSection().needsFieldPersonalization()) 
			{
				// Forward to next step.
				forward(servlet, req, res, NEXT_ACTION);
				return;
			}
			
			String xJspBody = req.getParameter("Jsp_Body");
			
			/**
			 * prevent XSS attacks  HttpServletRequest: getParameter
			 */
			XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
			xJspBody = cleaner.clean(xJspBody);
			
			if (xJspBody == null)
			{
				log.error("No JSP body was specified in request.");
				throw new RecoverableException(MessageCatalog.NO_BODY_JSP);
			}

			try
			{
				PersonalGetter xpg = session.getPersonalGetter(xsectionModel.getSectionName());
				req.setAttribute("Section Personal Getter", xpg);
			}
			catch (TeamsException xerr)
			{
				throw new RecoverableException(MessageCatalog.ERROR_READING_XML);
			}		

			req.setAttribute("Jsp_Body", xJspBody);
				
			forward(servlet, req, res, NEXT_ACTION);
		}
		catch(TeamsRuntimeException e)
		{
			// Logs only the message text, where OrderFieldsAction logs the whole stack trace
			// through Common.ThrowableToString.
			log.error("OrderCategoriesAction: Exception Caught::"+e.getMessage());
			req.setAttribute("message", e.getMessage());
			req.setAttribute("hide_header", new Boolean(true));
	 		RequestDispatcher disp = servlet.getServletContext().getRequestDispatcher(Common.getInstance().getJspPath()+Common.COMMON_JSP+"/message.jsp");
			disp.forward(req, res);
		}
   }
   
   
} // end OrderCategoriesAction
