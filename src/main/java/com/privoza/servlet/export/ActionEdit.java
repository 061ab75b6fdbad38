/*
 * Handles the editing steps of an export list, choosing a handler by matching the "action"
 * parameter against ExportServlet's action codes. The handlers open a list for edit or view, save
 * its items, save the whole list, cancel and unlock it, or apply default transformers. Opening for
 * edit retrieves the list with "Y" and, on success, registers an UnlockBuildList cleanup job with
 * the session. The save, item-save and unlock handlers remove that job again using the list's id.
 * Each handler reports through request attributes such as itemsData, errMsg, infoMsg or buildList,
 * then forwards to a JSP or back to a servlet.
 */
package com.privoza.servlet.export;

import com.eldanex.common.ResourceUtils;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsAction;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.servlet.view.Basket;
import com.privoza.servlet.view.ViewServlet;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import ttsg_teams.common.teamsi18n.TeamsI18n;
import ttsg_teams.common.xdr.StatMsg;
import ttsg_teams.prodmgmt.builder.BuildList;
import ttsg_teams.prodmgmt.builder.BuildListDetailResult;
import ttsg_teams.prodmgmt.builder.BuildListTransformerDefault;

class ActionEdit implements TeamsAction {
	/**
	 * Set in execute before dispatch; editExecute reads it to tell edit from view.
	 */
	private int action;
	
	/**
	 * Overrides method in TeamsAction
	 */
	public void execute(TeamsServlet servlet, HttpServletRequest request,HttpServletResponse response, Session session) throws IOException, ServletException {
		String actionS = request.getParameter("action");
		// The parameter is parsed before any comparison, so a non-numeric action throws
		// NumberFormatException here. The branches compare text, so a value like "05" parses but
		// matches no code whose text is "5", and then nothing is forwarded.
		action = new Integer(actionS).intValue();
		if (actionS.equals(String.valueOf(ExportServlet.ACT_EXPT_EDIT_EXEC))) {
			// Edit and view share one handler; the action field set above decides between them
			// inside it.
			editExecute(servlet,request,response,session);
		} else if (actionS.equals(String.valueOf(ExportServlet.ACT_EXPT_VIEW_EXEC))) {
			editExecute(servlet,request,response,session);
		} else if (actionS.equals(String.valueOf(ExportServlet.ACT_EXPT_SAVE_I))) {
			saveItems(servlet,request,response,session);
		} else if (actionS.equals(String.valueOf(ExportServlet.ACT_EXPT_SAVE))) {
			save(servlet, request, response, session);
		} else if(actionS.equals(String.valueOf(ExportServlet.ACT_EXPT_UNLOCK))){
			unlock(servlet, request, response, session);
		}	
		else if (actionS.equals(String.valueOf(ExportServlet.ACT_EXPT_APPLY_DEF_T))) {
			applyDefT(servlet, request, response, session);
		}	
	}	
	
	/**
	 * Go to Edit page.
	 */
	private void editExecute(TeamsServlet servlet, HttpServletRequest request,
			HttpServletResponse response, Session session) throws IOException, ServletException {
		// A missing or non-numeric blId is caught at the end and forwarded with a prompt to select
		// an export list.
		String bl = request.getParameter("blId");
		try {
			int blID = new Integer(bl).intValue();
			ExportHelper help = new ExportHelper();
			
			BuildListDetailResult l = null;
			if(action == ExportServlet.ACT_EXPT_EDIT_EXEC){				
				// Only the edit path passes "Y", and only its successful retrieval adds an
				// UnlockBuildList job for this id to the session. The view path passes "N" and
				// adds no job.
				l = help.retrieveBuildListDetail(blID,session.getTSecCtx().getUserId(),"Y",session);
                if(l.getStatNum() == 0){
                        session.addCleanupJob(new UnlockBuildList(bl));
                }
			}else{
				l = help.retrieveBuildListDetail(blID, session.getTSecCtx().getUserId(),"N",session);
			}
			// Status 0 means success; any other status takes the error branch.
			if(l.getStatNum() == 0){			
				BuildList b = l.getBuildList();
					
					
					DetailEL itemsData = new DetailEL(b,((ExportServlet)servlet).transformerHash,null,null,((ExportServlet)servlet).transformers);
					// Unlike the other handlers, this one passes the action itself as the mode
					// rather than the mAction parameter.
					itemsData.setMaction(action);
					
					request.setAttribute("itemsData",itemsData);
					
					ServletContext context = ((ExportServlet)servlet).getServletConfig().getServletContext();
					RequestDispatcher dispatcher = context.getRequestDispatcher(Common.getInstance().getJspPath()+Common.EXPT_JSP+"/exportListTasks.jsp");
					dispatcher.forward(request,response);
			}else{//something went wrong						
				// The numeric status is turned into text from the coded message bundle for the
				// forward query. The errMsg request attribute, however, gets the bare number, so
				// status 12 stores "12".
				String errorMsg = TeamsI18n.getText(l.getStatNum(), "ttsg_teams.common.teamsi18n.TeamsCodedMessageBundle");
        		String mAction = request.getParameter("mAction");
				String isPublic = request.getParameter("isPublic");
				String err = Integer.toString(l.getStatNum());
				request.setAttribute("errMsg", err);
				// Forwards back to the export servlet, running mAction as its action and passing
				// isPublic through.
				RequestDispatcher dispatcher = servlet.getServletContext().getRequestDispatcher( "/" + Common.getInstance().getExportServletName()+"?action"+
        			"="+mAction+"&isPublic="+isPublic+"&errMsg="+errorMsg);
        		dispatcher.forward(request, response);
			}
		}catch(NumberFormatException exp){
			String mAction = request.getParameter("mAction");
			String isPublic = request.getParameter("isPublic");
			RequestDispatcher dispatcher = servlet.getServletContext().getRequestDispatcher("/"+Common.getInstance().getExportServletName()+"?action="+mAction+"&isPublic="+isPublic+"&errMsg="+"Please select an Export List.");
			dispatcher.forward(request,response);
		}	
	}	
	
	/**
	 * Update items
	 */
	private void saveItems(TeamsServlet servlet, HttpServletRequest request,
			HttpServletResponse response, Session session) throws IOException, ServletException {
		String mActionS = request.getParameter("mAction");
		ExportHelper help = new ExportHelper();
		int mAction = 0;
        try{
        	mAction = new Integer(mActionS).intValue();
        }catch(NumberFormatException exp){}
        // The helper updates the items from the request and returns both a status and the
        // resulting list.
        ExportStatMsg msg = help.updateSaveBuildListItems(request,session);
        StatMsg m = msg.getMsg();
        if(m.getStatNum() ==0){
        	BuildList b = msg.getBuildList();
        	// Validity is judged from the first element alone. If it is flagged invalid, the order
        	// error page is shown.
        	if(b.getBlElements()[0].getIsValid()){
                request.setAttribute("infoMsg","The Export List has been updated succesfully.");
        		Basket bskt = (Basket) request.getSession().getAttribute(Common.TEAMS_BASKET);                       
        		// With auto-clear on, the saved elements are removed from the basket. When at
        		// least one is removed, the success message is replaced by the basket message.
        		if(Basket.wantAutoClear(session)){
                        //remove the items from the basket here                          
                        int count = bskt.clear(help.createClearItems(b.getBlElements()));
                        if(count>0){
                                request.setAttribute("infoMsg","Items have been removed from Basket successfully.");
                        }
                }
        		// Drops the cleanup job registered for this id when the list was opened for edit.
        		session.removeCleanupJob(new UnlockBuildList(String.valueOf(b.getId())));
        		ServletContext context = ((ExportServlet)servlet).getServletConfig().getServletContext();
				RequestDispatcher dispatcher = context.getRequestDispatcher(Common.getInstance().getJspPath()+Common.EXPT_JSP+"/manageExport.jsp");
				dispatcher.forward(request,response);
        	}else{
        		//the order for some file(s) is invalid        	
				DetailEL itemsData = new DetailEL(b,((ExportServlet)servlet).transformerHash,null,null,((ExportServlet)servlet).transformers);
				itemsData.setMaction(mAction);
				itemsData.setMaction(7);
				request.setAttribute("itemsData",itemsData);	
                request.setAttribute("errMsg","Unable to update ExportList. Please enter valid " +
                		"numeric values (>"+0+") for order");
                ServletContext context = ((ExportServlet)servlet).getServletConfig().getServletContext();
				RequestDispatcher dispatcher = context.getRequestDispatcher(Common.getInstance().getJspPath()+Common.EXPT_JSP+"/exportListTasks.jsp");
				dispatcher.forward(request,response);
        	}
        }else{        
        	//include errMsg topage and display the same existing page after repopulating the fields
            String errorMsg = ResourceUtils.getResourceString("com.eldanex.web.resources.MessageResources", "com.eldanex.common.resources.MessageResources", session.getLocale(), m.getStatStr(), null);
            if(errorMsg == null) {
                    errorMsg = TeamsI18n.getText(m.getStatNum(), "ttsg_teams.common.teamsi18n.TeamsCodedMessageBundle");            
            }
            
            request.setAttribute("errMsg",errorMsg);
            
            BuildList b1 = msg.getBuildList();	
		
		DetailEL itemsData = new DetailEL(b1,((ExportServlet)servlet).transformerHash,null,null,((ExportServlet)servlet).transformers);
		itemsData.setMaction(mAction);
		itemsData.setMaction(7);
		request.setAttribute("itemsData",itemsData);			
			
			ServletContext context = ((ExportServlet)servlet).getServletConfig().getServletContext();
			RequestDispatcher dispatcher = context.getRequestDispatcher(Common.getInstance().getJspPath()+Common.EXPT_JSP+"/exportListTasks.jsp");
			dispatcher.forward(request,response);
		}
	}
	
	/**
	 * Update everything in the Export List. 
	 */
	private void save(TeamsServlet servlet, HttpServletRequest request,
			HttpServletResponse response, Session session) throws IOException, ServletException {
		ExportHelper help = new ExportHelper();
        ExportStatMsg msg = help.updateSaveBuildList(request,session);
        StatMsg m = msg.getMsg();
        if(m.getStatNum() ==0){
        	BuildList b = msg.getBuildList();
			// An id of 0 is reported as a newly created list; any other id counts as an update.
			if(b.getId()==0){
				request.setAttribute("infoMsg","The Export List has been created succesfully.");
            }else{
                request.setAttribute("infoMsg","The Export List has been updated succesfully.");                
            }	
                        
            Basket bskt = (Basket) request.getSession().getAttribute(Common.TEAMS_BASKET);                       
            if(Basket.wantAutoClear(session)){
                //remove the items from the basket here                          
                int count = bskt.clear(help.createClearItems(b.getBlElements()));
                if(count>0){
                        request.setAttribute("infoMsg","Items have been removed from Basket successfully.");
                }
            }
                     
            session.removeCleanupJob(new UnlockBuildList(String.valueOf(b.getId())));
            
			// On success, control goes to the view servlet's history page, built from the
			// configured servlet path, instead of the export pages.
			RequestDispatcher dispatcher = servlet.getServletContext().getRequestDispatcher(Common.getInstance().getServletPath()+"/"+ Common.getInstance().getViewServletName()+"?action="+ViewServlet.ACT_VIEW_HISTORY_PAGE);			
			dispatcher.forward(request, response);
        }else{        
        	//include errMsg in the page and display the edit page again
            String errorMsg = ResourceUtils.getResourceString("com.eldanex.web.resources.MessageResources", "com.eldanex.common.resources.MessageResources", session.getLocale(), m.getStatStr(), null);
            if(errorMsg == null) {
                errorMsg = TeamsI18n.getText(m.getStatNum(), "ttsg_teams.common.teamsi18n.TeamsCodedMessageBundle");            
            }
            
            request.setAttribute("errMsg",errorMsg);
			
            // On failure, the returned list is exposed as "buildList" and the edit form is shown
            // instead of the task page.
            BuildList b = msg.getBuildList();
            request.setAttribute("buildList",b);
            
			ServletContext context = ((ExportServlet)servlet).getServletConfig().getServletContext();
			RequestDispatcher dispatcher = context.getRequestDispatcher(Common.getInstance().getJspPath()+Common.EXPT_JSP+"/editExportList.jsp");
			dispatcher.forward(request,response);
		}
	}

	/**
	 * Cancel and unlock Export List
	 */
	private void unlock(TeamsServlet servlet, HttpServletRequest request,
			HttpServletResponse response, Session session) throws IOException, ServletException {
		ExportHelper help = new ExportHelper();
        // The helper unlocks the list named in the request. The returned list's id is used to drop
        // the cleanup job before the manage page is shown.
        ExportStatMsg msg = help.unlockThisBl(request,session);
        BuildList b = msg.getBuildList();  
    	session.removeCleanupJob(new UnlockBuildList(String.valueOf(b.getId())));    
       	
		ServletContext context = ((ExportServlet)servlet).getServletConfig().getServletContext();
		RequestDispatcher dispatcher = context.getRequestDispatcher(Common.getInstance().getJspPath()+Common.EXPT_JSP+"/manageExport.jsp");
		dispatcher.forward(request,response);
	}
	
	/**
	 * Default transformers
	 */
	private void applyDefT(TeamsServlet servlet, HttpServletRequest request,
			HttpServletResponse response, Session session) throws IOException, ServletException {
		String mActionS = request.getParameter("mAction");
		int mAction = 0;
        try{
        	mAction = new Integer(mActionS).intValue();
        }catch(NumberFormatException exp){}
		ExportHelper help = new ExportHelper();
		// Items are rebuilt from the request, and the session's default transformers are fetched
		// whether or not that succeeds. The defaults are applied only when the list is not null.
		BuildList b = help.updateItems(request);		
		BuildListTransformerDefault[] bLTransDef = help.getBuildListTransformerDefault(session);
		if(b == null){
				request.setAttribute("errMsg","Eldanex was unable to update the items.");
		}else{
			b.setTransformers(bLTransDef);
		}
			// When the list is null, the error is set and the page is still built and forwarded,
			// with mAction defaulting to 0 if unparsable.
			DetailEL	itemsData = new DetailEL(b,((ExportServlet)servlet).transformerHash,null,null,((ExportServlet)servlet).transformers);
                        itemsData.setMaction(mAction);
			request.setAttribute("itemsData",itemsData);
			ServletContext context = ((ExportServlet)servlet).getServletConfig().getServletContext();
			RequestDispatcher dispatcher = context.getRequestDispatcher(Common.getInstance().getJspPath()+Common.EXPT_JSP+"/exportListTasks.jsp");
			dispatcher.forward(request,response);			
		}
}
