/*
 * Runs the field-ordering step of personalization, in step with OrderCategoriesAction. It resolves
 * section and model, lets any Saver named in the request store the submitted form, chooses a
 * selection page builder by section name and forwards to the personalization page with next action
 * 4. Sections needing field personalization must also send a Jsp_Body and have a loadable personal
 * getter, both set on the request. A TeamsRuntimeException escaping the flow is logged with its
 * stack trace and shown on the common message page without the header.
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

public class OrderFieldsAction extends PersonalAction
{
	//~ Static/instance fields..........................................

    private static final Log log = LogFactory.getLog(OrderFieldsAction.class);
	
	/**
	 * Stored by forward as the "Next Action" request attribute.
	 */
	private final int NEXT_ACTION = 4;

	//~ Methods ............................................................

   /**
    * An action to order the fields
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

			saveFormInformation( req, xsectionModel, session);

			if(xsectionModel.getSection().getName().equals("video")) 
				req.setAttribute("selectionJsp", VideoOrderJsp.createSelectionJsp(session));

			// Only the three view sections get a ViewOrderJsp page here; import and property_edit,
			// which OrderCategoriesAction handles, leave selectionJsp unset in this action.
			if(xsectionModel.getSection().getName().equals("gallery_view") || xsectionModel.getSection().getName().equals("detail_view")
					|| xsectionModel.getSection().getName().equals("spreadsheet_view")) 
				req.setAttribute("selectionJsp", ViewOrderJsp.createSelectionJsp(session, req, xsectionModel.getSection().getName()));

			if(xsectionModel.getSection().getName().equals("search"))
				req.setAttribute("selectionJsp", SearchOrderJsp.createSelectionJsp(session, req));

			if(xsectionModel.getSection().getName().equals("projects"))
				req.setAttribute("selectionJsp", ProjectsOrderJsp.createSelectionJsp(session, req));

			// Checked after the saver and page builders have run, so these sections are saved and
			// given their page without needing Jsp_Body.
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
				// The getter is fetched by section name alone, not by model.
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
			log.error("OrderFieldsAction: Exception Caught::"+ Common.ThrowableToString(e));
			req.setAttribute("message", e.getMessage());
			req.setAttribute("hide_header", new Boolean(true));
	 		RequestDispatcher disp = servlet.getServletContext().getRequestDispatcher(Common.getInstance().getJspPath()+Common.COMMON_JSP+"/message.jsp");
			disp.forward(req, res);
		}
   }
   
} // end OrderFieldsAction
