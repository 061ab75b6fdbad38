package com.privoza.servlet.security;

import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsAction;
import com.privoza.servlet.common.TeamsServlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** Returns from the security policies page to the view of the assets. */
public class BackToViewAction implements TeamsAction
{
    @Override
    public void execute(TeamsServlet xservlet, HttpServletRequest xreq, HttpServletResponse xres, Session xsession)
        throws IOException, ServletException
    {
        // The session argument is not used here. backToView forwards on the server side, so
        // nothing may have been written to the response before this call.
        PolicyUtil.backToView(xservlet, xreq, xres);
    }
}
