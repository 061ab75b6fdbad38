package com.privoza.servlet.personal;

import com.privoza.servlet.common.Session;

import java.util.Hashtable;

import ttsg_teams.common.common.NameValue;

/**
 * Supplies domain name/value pairs for display from request parameters and the session.
 */
public interface GetsDomains 
{

    /**
     * @param parms Hashtable
     * @param session The session information
     * @return the list of domains to display
     */
    NameValue [] getDomains(Hashtable parms, Session session);

}
