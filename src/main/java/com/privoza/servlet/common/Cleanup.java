package com.privoza.servlet.common;

import javax.servlet.http.HttpSession;

/**
 * Cleanup interface represents a processs that can be called
 * when a session times out.
 */	
public interface Cleanup {


	/**
	 * Classes must implement this method to perform their cleanup.
	 */
	public void cleanup(Session session, HttpSession httpsess);
	
	/**
	 * Classes need to implement this to see if an instance should be removed from the
	 * cleanup queue
	 */
	public boolean equals(Object clnup);
}
