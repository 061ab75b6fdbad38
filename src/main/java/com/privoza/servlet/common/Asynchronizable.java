package com.privoza.servlet.common;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * You can implement this interface and supply your own doTask
 */
public interface Asynchronizable 
{

    /**
     * Any checked exception may be thrown, since the signature declares Exception.
     */
    public Object doTask(TeamsServlet servlet, 
        HttpServletRequest req,
        HttpServletResponse res,
        Session session) throws Exception;
}
