package com.privoza.servlet.view;

import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsAction;
import com.privoza.servlet.common.TeamsServlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.TeamsException;

/**
 * Utility class for developing view-related Teams menu items
 * 
 * Use this class in the same way as you would use TeamsServlet.
 * 
 * Subclasses supply the unique integer ID of the custom action through getActionId()
 * and implement the action itself in executeAction(), which receives the security
 * context of the current session (or null if it could not be obtained).
 * 
 */
public abstract class CustomViewServlet extends TeamsServlet implements TeamsAction
{
    private static final Log log = LogFactory.getLog(CustomViewServlet.class);
    
    public abstract int getActionId();   
    public abstract void executeAction(HttpServlet servlet, HttpServletRequest req, HttpServletResponse res, TSecCtx sc) throws IOException, ServletException;
    
    public final void service(HttpServletRequest req, HttpServletResponse res) throws IOException, ServletException
    {
        // Every HTTP method is routed through doPost, because this overrides HttpServlet's
        // per-method dispatch. Being final, subclasses cannot change that routing.
        doPost(req, res);
    }
    
    public final void doGet(HttpServletRequest req, HttpServletResponse res) throws IOException, ServletException
    {
        doPost(req, res);
    }
    
    public final void doPost(HttpServletRequest req, HttpServletResponse res) throws IOException, ServletException
    {
        super.doPost(req, res);
    }
    
    public final void setupActions()
    {
        // Subclasses must return an ID that no other registered action uses.
        int index = getActionId();
        
        // Registers this instance as the handler for that ID, so execute below is what runs when
        // the action is requested.
        addAction(index, this, "NONE");   
    }
    
    /*
     * Ensure this is set to gallery_view
     * 
     * (non-Javadoc)
     * @see com.privoza.servlet.common.TeamsServlet#getSection()
     */
    public final String getSection()
    {
        // Final, so every subclass reports the same section.
        return "gallery_view";
    }
    
    /**
     * Pass onto our subclass after trying to obtain the tsecctx
     */
    public final void execute(TeamsServlet servlet, HttpServletRequest req, HttpServletResponse res, Session session) throws IOException, ServletException
    {
        log.debug("calling execute from TeamsServlet ...");

        // Stays null if the lookup throws TeamsException, so executeAction implementations must
        // accept a null context.
        TSecCtx sc = null;
        try
        {
            // Only TeamsException is caught here. Any other exception propagates, and
            // executeAction is then never called.
            sc = TeamsServlet.getSession(req).getTSecCtx();

        } catch (TeamsException exp)
        {
            // Error getting Security Context so ...
            log.warn("Unable to get security context before invoking custom servlet");
        }
        
        // Call to our implementation
        executeAction(servlet, req, res, sc);
    }
}
