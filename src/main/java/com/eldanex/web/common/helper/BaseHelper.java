/*
 * Static helpers for Struts code: one turns label/value bean lists into lookup maps, and the
 * others read the session from a request attribute and raise NonRecoverableException when it is
 * absent.
 */
package com.eldanex.web.common.helper;

import com.eldanex.common.exception.NonRecoverableException;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.util.LabelValueBean;

import ttsg_teams.admin.security.TSecCtx;

/**
 * Static helpers for Struts actions that need lookup maps or the Eldanex session stored on the
 * request.
 */
public class BaseHelper { 
	/**
	 * Maps each bean's value to its label; when two beans share a value, the later one wins, and
	 * an empty list gives an empty map.
	 */
	public static Map createLookup(List labelValueBeans) {
		HashMap lookupMap = new HashMap();
		
		for (Iterator i = labelValueBeans.iterator(); i.hasNext(); ) {
			LabelValueBean bean = (LabelValueBean) i.next();
			
			lookupMap.put(bean.getValue(), bean.getLabel());
		}
		
		return lookupMap;
	}
	
	/**
	 * Reads only the request attribute, not the HTTP session, so it fails unless earlier code
	 * stored the session on this request.
	 */
	public static Session getTeamsSession(HttpServletRequest request) throws NonRecoverableException {
		Session session = (Session) request.getAttribute(Common.TEAMS_SESSION);
		if (session == null) {
			throw new NonRecoverableException("Eldanex Session no longer valid");
		}
		return session;
	}

	/**
	 * Goes through getTeamsSession, so a missing session raises the same exception.
	 */
	public static TSecCtx getTSecCtx(HttpServletRequest request) throws NonRecoverableException {
		Session session = getTeamsSession(request);

		return session.getTSecCtx();
	}
}
