/*
 * A cleanup job that removes facet editing state from an HTTP session. It removes the
 * "facetFields" and "viewOnly" attributes when they are present. DisplayFacetConfiguratonsAction
 * registers it on the application Session.
 */
package com.eldanex.web.facetconfiguration.action;

import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsCleanup;

import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FacetConfigurationCleanup extends TeamsCleanup
{		
	private static final Log log = LogFactory.getLog(FacetConfigurationCleanup.class );

	/**
	 * Constructor
	 * 
	 * @param id
	 */
	public FacetConfigurationCleanup(String id)
	{
	    super(id);
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public void cleanup(Session ses, HttpSession sesn)
	{
		// Remove the facet configuration attributes from the session
		if (sesn.getAttribute("facetFields") != null)
		{
			sesn.removeAttribute("facetFields");
		}

		if (sesn.getAttribute("viewOnly") != null)
		{
			sesn.removeAttribute("viewOnly");
		}
	}
}
