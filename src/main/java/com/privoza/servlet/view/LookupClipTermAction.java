package com.privoza.servlet.view;

import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.servlet.common.tabs.TabCollection;
import com.privoza.servlet.edit.LookupTermAction;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * This is the clips variant of the LookupTermAction.
 *
 */
class LookupClipTermAction extends LookupTermAction
{   
    /**
     * Construct an instance of class.
     *
     */
    public LookupClipTermAction()
    {
    
    }
    /**
     * forwards to the clip tab container jsp.
     * 
     * @param servlet
     * @param request
     * @param response
     */
    protected void forwardToJsp(TeamsServlet servlet, HttpServletRequest request,
        HttpServletResponse response) throws ServletException, IOException
    {
        // Forwards to the clip tab container rather than to the page the edit variant uses.
        ClipSaveUtil.forwardToClipTabContainerJsp(servlet, request, response);
    }
    
    /**
     * Sets up the clip tabs.
     */
    protected TabCollection setupTabs(HttpSession session)
    {
        // The session argument is ignored, so every session gets the same clip tab set.
        return ClipSaveUtil.setupTabs();
    }
    
    /**
     * Checks the permissions of the clip tabs.
     */
    protected void checkTabPermissions(TabCollection tabs, Session session, HttpServletRequest request)
    {
        // Permission checks are delegated, so the clip tabs are filtered by the same rules
        // ClipSaveUtil applies elsewhere.
        ClipSaveUtil.checkTabPermissions(tabs, session, request);
    }
    
    
    /**
     * returns the name of the vocabulary tab JSP.
     * @return a string representing the vocabulary tab JSP.
     */
    public String getTabJSPName() 
    {
        // The vocabulary tab is served from the view JSP folder, not the edit one.
        return Common.getInstance().getJspPath() + Common.VIEW_JSP + "/clip_vocab_edit.jsp";
    }
}
