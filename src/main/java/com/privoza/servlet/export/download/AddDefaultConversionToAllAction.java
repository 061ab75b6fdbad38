package com.privoza.servlet.export.download;

import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsAction;
import com.privoza.servlet.common.TeamsServlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * <B>PRODUCT:</B>
 * <p/>
 * QueueMgr / Teams
 *
 * <B>DESCRIPTION:</B>
 * Action for adding the default transformer to all items of the same type;
 * it currently performs no work.
 */
public class AddDefaultConversionToAllAction implements TeamsAction
{
    /**
     * Does nothing.
     */
    public void execute( TeamsServlet servlet, HttpServletRequest req, HttpServletResponse res, Session session )
            throws IOException, ServletException
    {
    }
}
