/*
 * Runs an Asynchronizable job on a LongTask and keeps the HTTP response alive meanwhile by writing
 * an empty HTML comment on each poll. doTask starts the task, polls isFinished every m_interval
 * milliseconds, then rethrows any stored exception as a ServletException or IOException, or
 * returns the task's result.
 */
package com.privoza.servlet.common;

import com.eldanex.common.exception.BaseTeamsException;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Runs an Asynchronizable task in the background while keeping the response alive.
 */
public class AsynCaller 
{

	private static final Log log = LogFactory.getLog(AsynCaller.class);

    /**
     * Sleep between polls in milliseconds; at 2000, a task ending after 5 seconds is checked near
     * 0, 2, 4 and 6 seconds, so three markers are sent.
     */
    int m_interval = 2000;
    Asynchronizable m_atask;

    /**
     * Constructor with the task to run
     */
    public AsynCaller(Asynchronizable atask) 
    {
        m_atask = atask;
    }

    /**
     * Sets the polling interval in milliseconds.
     * @param pollingInterval
     */
    public void setPollingInterval(int pollingInterval) 
    {
        m_interval = pollingInterval;
    }

    /**
     * executes the long running task
     */
    public Object doTask(TeamsServlet servlet,
        HttpServletRequest req,
        HttpServletResponse res,
        Session session)
        throws IOException, ServletException 
    {

    	Object result = null;
        LongTask task = new LongTask(m_atask, servlet, req, res, session);
        task.start() ;

        PrintWriter out = res.getWriter();
        res.setContentType("text/html");
        int i = 1;
        
	    	boolean debug = log.isDebugEnabled();
        while (!task.isFinished()) 
        {
            out.print("<!-- -->");    // send something back to client to keep the response alive
            // Flushing sends the marker now rather than leaving it buffered.
            out.flush();

            if(debug) log.debug("waiting for task to finish =====> " + i);
            try 
            {
                // An interrupt is ignored: the loop keeps waiting until the task reports it is
                // finished.
                Thread.sleep(m_interval);
            }
            catch (InterruptedException ie) 
            {
            }
            i++;
        }

        Exception ex = task.getException();
        if (ex != null) 
        {
        	log.error("an exception has occurred");
        	
            // Exceptions already of a type doTask declares are rethrown unchanged; a
            // BaseTeamsException becomes an IOException carrying only its message, and anything
            // else is wrapped with its cause in a ServletException.
            if (ex instanceof ServletException) 
            {
                throw (ServletException) ex;
            }
            else if (ex instanceof IOException) 
            {
                throw (IOException) ex;
            }
            else if (ex instanceof BaseTeamsException)
            {
	            	throw new IOException(((BaseTeamsException)ex).getMessage());
            }
            else
            {
            	log.error("the exception was of an unexpected type");
            	log.error(ex.getMessage());
            	throw new ServletException(ex.getMessage(), ex);
            }
        }
        
        result = task.getResult() ;        
        return result;
    }

}
