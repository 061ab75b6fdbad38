/*
 * Thread that runs an Asynchronizable's doTask with the servlet, request, response and session it
 * was built with, keeping the result or exception. Callers start it, poll isFinished, then read
 * getResult or getException.
 */
package com.privoza.servlet.common;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

class LongTask extends Thread {
	Asynchronizable m_task;
	Object m_result;
	TeamsServlet m_servlet;
	HttpServletRequest m_req;
	HttpServletResponse m_res;
	Session m_session; 
	Exception m_exception;
        
	public LongTask( Asynchronizable task,
			TeamsServlet servlet, HttpServletRequest req,
			HttpServletResponse res, Session session ) {
		m_task = task;
		m_servlet = servlet;
		m_req = req;
		m_res = res;
		m_session = session;
	}
        
	public void run() {
		try {
			// Exceptions are stored, not thrown, so a failed task leaves the result null.
			m_result = m_task.doTask( m_servlet, m_req, m_res, m_session );
		}
		catch( Exception e ) {
			m_exception = e;
		}
	}
        
	public Exception getException() {
		return m_exception;
	}
        
	public Object getResult() {
		return m_result;
	}
        
	/**
	 * Also true before start(), since an unstarted thread is not alive.
	 */
	public boolean isFinished() {
		return !isAlive();
	}
}
