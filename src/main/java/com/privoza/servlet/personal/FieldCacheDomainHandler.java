/*
 * Builds label/code pairs from cached lookup values. It parses model and field numbers from the
 * parameters, fetches LookupValues from LegacyDataCache under the user's security session, and
 * localizes each name for the session locale. Both lookup failures and bad numbers are logged and
 * give null.
 */
package com.privoza.servlet.personal;

import com.privoza.servlet.common.LegacyDataCache;
import com.privoza.servlet.common.Session;

import java.util.Hashtable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.NameValue;
import ttsg_teams.common.common.TeamsException;
import ttsg_teams.common.teamsi18n.TeamsI18n;
import ttsg_teams.fielded.data.LookupValue;

public class FieldCacheDomainHandler implements GetsDomains
{
private static final Log log = LogFactory.getLog(FieldCacheDomainHandler.class);
    public static final String SYS_ATTR_FIELD_CACHE_DOMAINS  = "FieldCacheDomainHandler";


    @Override
    public NameValue[] getDomains( Hashtable params, Session session )
    {
        NameValue[] xdomains = null;

        try
        {
            // "model" and "field" must be decimal strings, e.g. "12" becomes 12. A missing key or
            // non-numeric text throws NumberFormatException, which the catch below logs.
            int xmodel = Integer.parseInt( (String)params.get( "model" ) );
            int xfield = Integer.parseInt( (String)params.get( "field" ) );
            LookupValue[] xvalues = LegacyDataCache.getLookupValues( xmodel, xfield, session.getSecuritySession() );
            if ( xvalues != null )
            {
                // Same length and order as the lookup values. An empty lookup gives an empty
                // array, not null.
                xdomains = new NameValue[ xvalues.length ];
                for ( int i=0 ; i<xvalues.length ; i++ )
                {
                	String xname = TeamsI18n.getDBField( xvalues[ i ].getName(), session.getLocale() );
                    // The localized name is the label and the untranslated code is the value.
                    xdomains[ i ] = new NameValue( xname, xvalues[ i ].getCode() );
                }
            }
        }
        catch ( TeamsException xerr )
        {
            log.error( xerr.toString() );
        }
        catch ( NumberFormatException xerr )
        {
            log.error( xerr.toString() );
        }

        // Null when the cache returns no values or when either exception was caught.
        return xdomains;
        
    }//getDomains


}//FieldCacheDomainHandler
