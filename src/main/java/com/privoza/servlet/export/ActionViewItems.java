package com.privoza.servlet.export;

import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsAction;
import com.privoza.servlet.common.TeamsServlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * ActionViewItems--does nothing.
 *
 */
class ActionViewItems implements TeamsAction
{
    /**
     * Action-method required by TeamsAction.
     *
     * @param servlet the servlet
     * @param request the request
     * @param response the response
     * @param session the session for the user
     * @throws IOException when propagated up
     * @throws ServletException when propagated up
     *
     * @see com.privoza.servlet.common.TeamsAction#execute(com.privoza.servlet.common.TeamsServlet,
     *      javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse, com.privoza.servlet.common.Session)
     */
    public void execute(TeamsServlet servlet, HttpServletRequest request, HttpServletResponse response, Session session)
        throws IOException, ServletException
    {
    }
}
