package com.privoza.servlet.common;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This is implemented by request handlers that the TeamsServlet dispatches to. The handler gets
 * the application Session along with the raw request and response.
 */
public interface TeamsAction {

    /**
     * This method is where the real work is actually done.
     * 
     * @param servlet
     *            The TeamsServlet
     * @param req
     *            The HttpServletRequest
     * @param resp
     *            The HttpServletResponse
     * @param ssn
     *            The Session object
     * @throws IOException
     * @throws ServletException
     */
    public void execute(TeamsServlet servlet, HttpServletRequest req, HttpServletResponse resp, Session ssn) throws IOException, ServletException;
}
