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
 * The ChooseFieldsAction prepares the JSP to dipslay the fields.
 *
 */
public class ChooseFieldsAction extends PersonalAction {
	private static final Log log = LogFactory.getLog(ChooseFieldsAction.class);

	/**
	 * Chooses the next page from the section name. Because later checks overwrite earlier ones,
	 * the last matching section sets the target.
	 */
	public void execute(TeamsServlet servlet, HttpServletRequest req, HttpServletResponse res, Session  session) 
		throws IOException, ServletException {
		try {
			
		SectionModel xsectionModel = createSectionModel(req);
		int NEXT_ACTION_ID = 7;
		/* 
		* Extra if clause needed for the video section stuff. Type '3' indicates
		* that the user should be forwarded to the SelectionAction (ActionId = 3)
		 */
		
		  if (xsectionModel.getSection().getName().equals("video")) {
		   	// Action 3 is the SelectionAction.
		   	NEXT_ACTION_ID = 3;
		   	req.setAttribute("selectionJsp", 
				VideoSelectionJsp.createSelectionJsp(session));
		 
		  }
		  
		  // Extra if clause needed for meta table view stuff. Type '3' indicates
		  // that the user should be forwarded to the SelectionAction (ActionId = 3)
		  
		    if ((xsectionModel.getSection().getName()).equals("gallery_view") ||
					(xsectionModel.getSection().getName()).equals("spreadsheet_view") ||
					(xsectionModel.getSection().getName()).equals("history")) {
		   			NEXT_ACTION_ID = 3;
		   			req.setAttribute("selectionJsp", 
				ViewFieldsSelectionJsp.createSelectionJsp(session, req, xsectionModel.getSection().getName()));
		    }
		    
		  // Extra if clause needed for meta table view stuff. Type '7' indicates
		  // that the user should be forwarded to the Cat SelectionAction (ActionId = 7)
		  
		    if ((xsectionModel.getSection().getName()).equals("detail_view") ||
		    (xsectionModel.getSection().getName()).equals("import")||
		    (xsectionModel.getSection().getName()).equals("property_edit")) {
		   			// These sections go on to category selection (action 7) instead of ending at
		   			// selection.
		   			NEXT_ACTION_ID = 7;
		   			req.setAttribute("selectionJsp", 
				ViewSelectionJsp.createSelectionJsp(session, req, xsectionModel.getSection().getName()));
		    }
			
			if(xsectionModel.getSection().getName().equals("search")) {
				NEXT_ACTION_ID = 3;
			    req.setAttribute("selectionJsp", 
	    	    		SearchSelectionJsp.createSelectionJsp(session,req));
	      }
			
			if(xsectionModel.getSection().getName().equals("projects")) {
				NEXT_ACTION_ID = 3;
			    req.setAttribute("selectionJsp", 
	    	    		ProjectsSelectionJsp.createSelectionJsp(session,req));
	      }
		  // The form is saved before the personalization check, so the earlier page's choices
		  // persist on either path.
		  saveFormInformation(req, xsectionModel, session);
		  // Sections without field personalization are sent to action 4. Execution then stops
		  // here.
		  if (xsectionModel.getSection().needsFieldPersonalization() == false)
		   {
		      //Forward them to the SelectionAction, so that they can just save this section.
		      forward(servlet, req, res, 4);
		      return;
		   }
		   
			String xJspBody = req.getParameter("Jsp_Body");
		  	XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
			//last but not least clean xJspBody
		      xJspBody = cleaner.clean(xJspBody);  
		  
		  
		    // A missing body means the wizard was entered part way through, so the user is told to
		    // restart.
		    if (xJspBody == null) {
		    	log.error("No JSP body was specified in request.");
		    	throw new RecoverableException("Please start at the beginning of the user preferences.");
		    }
		    PersonalGetter xpg;
		    try {
		    	xpg = session.getPersonalGetter(xsectionModel.getSectionName());
		    	req.setAttribute("Section Personal Getter", xpg);
		    }
		    catch(TeamsException xerr) {
		    	log.error("Unable to get section " + xsectionModel.getSectionName() + ":" + xerr, xerr);
		    	throw new RecoverableException("Eldanex was unable to read the default settings.  Please contact the Eldanex administrator.");
		    }

	    	req.setAttribute("Jsp_Body", xJspBody);
	    	forward(servlet, req, res, NEXT_ACTION_ID);  
		} //end try
		catch (TeamsRuntimeException e) {
			// A runtime failure is shown on the common message page with the header hidden.
			log.error("ChooseFieldsAction: Exception Caught::" + e.getMessage());
			req.setAttribute("message", e.getMessage());
			req.setAttribute("hide_header", new Boolean(true));
	  		RequestDispatcher disp = servlet.getServletContext().getRequestDispatcher
	        			( 
	        			Common.getInstance().getJspPath() + Common.COMMON_JSP + "/message.jsp");
	  		disp.forward(req, res);
		} //end catch
	}
}
