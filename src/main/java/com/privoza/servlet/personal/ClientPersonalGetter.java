/*
 * A personal getter for a client session that keeps the session id and, on demand, builds a
 * fallback getter from the section's default document.
 */
package com.privoza.servlet.personal;

import com.privoza.servlet.common.DocumentClient;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;

import ttsg_teams.common.common.TeamsException;

public class ClientPersonalGetter extends UserPersonalGetter {

	private static final Log log = LogFactory.getLog(ClientPersonalGetter.class);
	/**
	 * Zero until the constructor sets it; it cannot change afterwards, since the setter is private
	 * and only the constructor calls it.
	 */
	private int _sessionId = 0;

	public ClientPersonalGetter(Document doc, String section, int sessionId) throws TeamsException {
		super(doc, section, null);
		setSessionId(sessionId);
	}
	private void setSessionId(int sessionId) {
		_sessionId = sessionId;
	}
	public int getSessionId() {
		return _sessionId;
	}
	protected PersonalGetterUsingDOM getFallbackGetter(){
		PersonalGetterUsingDOM fallbackGetter = m_fallbackGetter;

		// The default getter is created once and cached. If loading throws TeamsException, this
		// returns null and a later call tries again.
		if (m_fallbackGetter == null) {
			try {
				log.debug("ClientPersonalGetter: Getting default preferences for section " + getSection());
				Document defaultDoc = DocumentClient.getDefaultDocument(getSection());	
				fallbackGetter = new DefaultPersonalGetter(defaultDoc, getSection());
				setFallbackGetter(fallbackGetter);
			} catch(TeamsException e) { 
				log.debug("ClientPersonalGetter: Caught TeamsException while trying to create default personal getter: "+ e.getMessage());
			}
		}
		return fallbackGetter;
	}
}
