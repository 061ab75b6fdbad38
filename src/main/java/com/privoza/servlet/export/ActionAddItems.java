/*
 * Adds the user's basket items to an export list and shows the list's task page,
 * exportListTasks.jsp. The execute method parses the numeric "action" parameter into the action
 * field, and addItemsExecute then reads that field. The number of items in the session basket
 * decides the path. If the basket has items, the helper builds the list from the request and
 * session. If it is empty, the list is rebuilt from the request parameters and an error message is
 * set. Both paths wrap the list in a DetailEL stored as "itemsData" and forward to the same page.
 */
package com.privoza.servlet.export;

import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsAction;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.servlet.view.Basket;

import java.io.IOException;
import java.util.Vector;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import ttsg_teams.prodmgmt.builder.BuildList;
import ttsg_teams.prodmgmt.builder.BuildListElement;

class ActionAddItems implements TeamsAction {
	/**
	 * Set by execute on every call before addItemsExecute runs, and passed to the page through
	 * DetailEL.setAction.
	 */
	int action = 0;
	
	/**
	 * Overrides method in TeamsAction
	 */
	public void execute(TeamsServlet servlet, HttpServletRequest request,
			HttpServletResponse response, Session session) throws IOException, ServletException {
		String actionS = request.getParameter("action");
		// A missing or non-numeric "action" makes the Integer constructor throw
		// NumberFormatException, which is not caught here and leaves execute.
		action = new Integer(actionS).intValue(); 	
		addItemsExecute(servlet,request,response,session);
	}
	
	private void addItemsExecute(TeamsServlet servlet, HttpServletRequest request,
			HttpServletResponse response, Session session) throws IOException, ServletException {
  		String mActionS = request.getParameter("mAction");
  		int mAction = 0;
  		// A missing or non-numeric mAction, such as "abc", leaves the value at 0.
  		try{
  			mAction = new Integer(mActionS).intValue();
  		}catch(NumberFormatException exp){} 
 		ExportHelper help = new ExportHelper();
		// The basket lives in the HTTP session under Common.TEAMS_BASKET, and its item count
		// chooses the branch below.
		Basket bskt = (Basket) request.getSession().getAttribute( Common.TEAMS_BASKET );
		Vector itemsV = bskt.getItems();
		int itemsCount = itemsV.size();	
		//Add items starts here
		if(itemsCount > 0){
			// A null result means the items could not be added. The error message is recorded, but
			// the page is still built and forwarded below.
			BuildList b = help.addItemsToBL(request,request.getSession());
			if(b == null){
				request.setAttribute("errMsg","Eldanex was unable to add the selected Items.");
			}				
				
				// The list is wrapped with the servlet's transformer tables, and both codes are
				// set before it is stored as "itemsData" for the JSP.
				DetailEL itemsData = new DetailEL(b,((ExportServlet)servlet).transformerHash,
						null,null, ((ExportServlet)servlet).transformers);
				itemsData.setAction(action);
				itemsData.setMaction(mAction);
				request.setAttribute("itemsData",itemsData);
				
				ServletContext context = ((ExportServlet)servlet).getServletConfig().getServletContext();
				RequestDispatcher dispatcher = context.getRequestDispatcher(Common.getInstance().getJspPath()+Common.EXPT_JSP+"/exportListTasks.jsp");
				
				dispatcher.forward(request,response);
			}			
		//No items selected: rebuild the list from the request and display an error msg
		else {
				request.setAttribute("errMsg","Please select and item to add.");
			// With nothing selected, the list and its elements are rebuilt from the request so the
			// page shows what was submitted together with the error.
			BuildListElement[] elts = help.assembleBuildListElement(request);
			BuildList b = help.assembleBuildList(request);
			b.setBlElements(elts);
			DetailEL itemsData = new DetailEL(b,((ExportServlet)servlet).transformerHash,null,null,((ExportServlet)servlet).transformers);
			itemsData.setMaction(mAction);
			itemsData.setAction(action);
			
			request.setAttribute("itemsData",itemsData);				
			ServletContext context = ((ExportServlet)servlet).getServletConfig().getServletContext();
			RequestDispatcher dispatcher = context.getRequestDispatcher(Common.getInstance().getJspPath()+Common.EXPT_JSP+"/exportListTasks.jsp");			
			dispatcher.forward(request,response);
			}
		}
	}
