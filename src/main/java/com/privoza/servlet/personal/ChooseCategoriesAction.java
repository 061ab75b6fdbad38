/*
 * Handles the step that shows the category choice page of the personal preferences flow. It builds
 * a SectionModel from the request, attaches a section-specific selection page under selectionJsp,
 * and saves the submitted form through the inherited saveFormInformation. Sections without
 * category personalization then go to action 4. All other sections get the cleaned Jsp_Body and
 * the section's personal getter as request attributes and go to action 8. A TeamsRuntimeException
 * sends the user to the common message page instead.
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

/**
 * 
 * The ChooseCategoriesAction prepares the JSP to dipslay the categories.
 *
 */
public class ChooseCategoriesAction extends PersonalAction {
	private static final Log log = LogFactory.getLog(ChooseCategoriesAction.class);
	/**
	 * Action id forwarded to once the category page is ready.
	 */
	private final int NEXT_ACTION_ID = 8;

	public void execute(TeamsServlet servlet, HttpServletRequest req, HttpServletResponse res, Session  session) 
		throws IOException, ServletException {
		try {
		 String xJspBody;
		
		req.getParameter("Saver");
		SectionModel xsectionModel = createSectionModel(req);
		/* 
		* Extra if clause needed for the video section stuff.
		 */
		
		  if (xsectionModel.getSection().getName().equals("video")) {
		   	// Each section name matches at most one of these branches, so at most one selectionJsp
		   	// attribute is set; other names set none.
		   	req.setAttribute("selectionJsp", 
				VideoSelectionJsp.createSelectionJsp(session));
		 
		  }
		  
		  // Extra if clause needed for meta table view stuff.
		  
		    if ((xsectionModel.getSection().getName()).equals("gallery_view") ||
		    		(xsectionModel.getSection().getName()).equals("detail_view") ||
					(xsectionModel.getSection().getName()).equals("spreadsheet_view") ||
					(xsectionModel.getSection().getName()).equals("history")||
					(xsectionModel.getSection().getName()).equals("import")||
					(xsectionModel.getSection().getName()).equals("property_edit")) {
		   			req.setAttribute("selectionJsp", 
				ViewCatSelectionJsp.createSelectionJsp(session, req, xsectionModel.getSection().getName()));
		    }
			
			if(xsectionModel.getSection().getName().equals("search")) {
			    req.setAttribute("selectionJsp", 
	    	    		SearchSelectionJsp.createSelectionJsp(session,req));
	      }
			
			if(xsectionModel.getSection().getName().equals("projects")) {
			    req.setAttribute("selectionJsp", 
	    	    		ProjectsSelectionJsp.createSelectionJsp(session,req));
	      }
			
			// Saving happens before the personalization check, so the form is stored even when the
			// request is forwarded to action 4.
			saveFormInformation(req, xsectionModel, session);
		  
		  // Sections without category personalization are sent to action 4. Execution then
		  // stops here.
		  if (xsectionModel.getSection().needsCatPersonalization() == false)
		   {
		      //Forward them to the SelectionAction, so that they can just save this section.
		      forward(servlet, req, res, 4);
		      return;
		   }
		
			  xJspBody = req.getParameter("Jsp_Body");
			  XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
			//last but not least clean xJspBody
		      xJspBody = cleaner.clean(xJspBody);  

		    // A null body means the flow was not entered from its start, so the user is told to
		    // begin again.
		    if (xJspBody == null) {
		    	log.error("No JSP body was specified in request.");
		    	throw new RecoverableException("Please start at the beginning of the user preferences.");
		    }
			//get the personal getter for this section.
	    	PersonalGetter xpg;
	    	try {
	    		xpg = session.getPersonalGetter(xsectionModel.getSectionName());
	    		// The getter is stored under this attribute name so the next action can read it.
	    		req.setAttribute("Section Personal Getter", xpg);
	    	}
	    	catch(TeamsException xerr) {
	    		// A failed read becomes a RecoverableException with a user-facing message; the
	    		// underlying error is not logged here.
	    		throw new RecoverableException("Eldanex was unable to read the default settings.  Please contact the Eldanex administrator.");
	    	}
	    	req.setAttribute("Jsp_Body", xJspBody);
	    	forward(servlet, req, res, NEXT_ACTION_ID);  
		} //end try
		catch (TeamsRuntimeException e) {
			log.error("ChooseFieldsAction: Exception Caught::" + e.getMessage());
			req.setAttribute("message", e.getMessage());
			// The message page receives the exception text and a true hide_header flag.
			req.setAttribute("hide_header", new Boolean(true));
	  		RequestDispatcher disp = servlet.getServletContext().getRequestDispatcher
	        			( 
	        			Common.getInstance().getJspPath() + Common.COMMON_JSP + "/message.jsp");
	  		disp.forward(req, res);
		} //end catch
	}
}
