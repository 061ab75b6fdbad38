/*
 * Saves a preferences DOM document for a section to the server through DocumentClient, then pushes
 * the same document into the shared PersonalGetterCache so later reads match what was stored.
 */
package com.privoza.servlet.personal;

import com.eldanex.security.SecuritySession;
import com.privoza.servlet.common.DocumentClient;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;

import ttsg_teams.common.common.TeamsException;

public class ClientPersonalSetter extends PersonalSetterUsingDOM 
{
private static final Log log = LogFactory.getLog(ClientPersonalSetter.class);
    public ClientPersonalSetter( Document doc, String section ) throws TeamsException
    {
        super(doc, section);
    }//ClientPersonalSetter


    public void save( String section, SecuritySession session ) throws TeamsException
    {
        if (log.isDebugEnabled())
        {
            log.debug("ClientPersonalSetter: Saving preferences to server for user " + session.getUserId() + ", section " + section);
        }
        // The server write comes first; if it throws a TeamsException, the method exits before the
        // cache update, so the cache never holds unsaved data.
        DocumentClient.setDocument(section, session, getDocument());

        log.debug("ClientPersonalSetter: Updating preferences cache");
        // The cache entry is keyed by the section given at construction (getSection()), whatever
        // section was passed to this call.
        PersonalGetterCache.getInstance().updatePersonalGetter(getSection(), session, getDocument());
    }//save


    public void save( SecuritySession sessionId ) throws TeamsException
    {
        // Uses the section the setter was built with.
        save( getSection(), sessionId );
    }//save

}
