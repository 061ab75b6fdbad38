package com.privoza.servlet.personal;

import com.privoza.servlet.common.LegacyDataCache;
import com.privoza.servlet.common.Session;

import java.util.Hashtable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.NameValue;
import ttsg_teams.common.common.TeamsException;
import ttsg_teams.common.teamsi18n.TeamsI18n;
import ttsg_teams.common.xdr.IdName;

/**
 * Handles the retrieval of the list of models as domain values.
 *
 */
public class ModelsDomainHandler implements GetsDomains
{
	//~ Instance/static variables ..............................................

    private static final Log log = LogFactory.getLog(ModelsDomainHandler.class);
	
	/**
	 * Key to session extra attribute at which the field domains cache can be stored.
	 */
	public static final String SYS_ATTR_FIELD_CACHE_DOMAINS = "ModelsDomainHandler";
	
	
	//~ Methods ................................................................

	/**
	 * Returns the available models as localized name / model id pairs.
	 * @see GetsDomains#getDomains(Hashtable, Session)
	 */
	@Override
	public NameValue[] getDomains(Hashtable params, Session session)
	{
		// Stays null when no models are returned or a lookup fails, so callers must handle null as
		// well as an array.
		NameValue[] xdomains = null;

		try
		{
			// Models are fetched through the user's security session, so the list is limited to
			// what this user can see.
			IdName[] ids = LegacyDataCache.getModels(session.getSecuritySession());
			if (ids != null)
			{
				// One entry per model, in the order the lookup returned them.
				xdomains = new NameValue[ids.length];
				for (int i=0; i<ids.length; i++)
				{
					// Each model name is translated for the session locale before it is displayed.
					// The value keeps the numeric id as text.
					String xname = TeamsI18n.getDBField(ids[i].getName(), session.getLocale());
					xdomains[i] = new NameValue(xname, String.valueOf(ids[i].getId()));
				}
			}
		}
		catch (TeamsException xerr)
		{
			// Failures are logged and not rethrown. The caller receives null in place of the
			// domains.
			log.error(xerr.toString());
		}
		catch (NumberFormatException xerr)
		{
			log.error(xerr.toString());
		}	
		return xdomains;	
	}
}
