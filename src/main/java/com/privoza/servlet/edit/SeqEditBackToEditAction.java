package com.privoza.servlet.edit;

import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.TeamsServlet;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

	/**
	 * Handles action for the Back to Basic link on the Vocabulary and 
	 * Security tab
	 */
	public class SeqEditBackToEditAction extends BackToBasicAction {
        /**
         * Return true if it is sequential edit
         * @return True if it is sequential edit
         */
        protected boolean isSequentialEdit() {
            return true;
        }   		
		
		/**
		 * Forwards back to the sequential edit action of the edit servlet
		 */
		protected void forwardBack(TeamsServlet servlet, HttpServletRequest req, 
									HttpServletResponse res, String uoiId)
		throws ServletException, IOException {
			// Goes back to action 8 of the edit servlet, and fromClassify=Y tells it that the
			// request comes from the vocabulary or security tab.
			RequestDispatcher disp = 
					servlet.getServletContext().getRequestDispatcher("" + Common.getInstance().getServletPath() + "/" + Common.getInstance().getEditServletName()
														+"?action="+PropertyEditServlet.ACT_SEQ_EDIT_OPEN
														+"&"+"uoi_id"+"="+uoiId
														+"&"+"fromClassify=Y");
			disp.forward(req, res);			
		}
		
		/**
		 * Return the Property JSP page for the specified tab
		 * @return JSP page for the Property Tabs
		 */
		public String getTabJSPName() {
			// Sequential edit has its own properties tab page in place of the single-asset one.
			return Common.getInstance().getJspPath()+Common.EDIT_JSP+"/seqTabProperties.jsp";
		}				
	}
