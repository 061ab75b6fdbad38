/*
 * Supplies the choice list for a transformer setting, chosen by the type entry in params.
 * COMPRESSION, DELIVERY and XML each copy a cached Vector from LegacyDataCache into a NameValue
 * array; any other type reads the transformer table and returns the list stored under the
 * contentType entry. Each TeamsException becomes a RecoverableException carrying the cause's
 * message.
 */
package com.privoza.servlet.personal;

import com.eldanex.common.exception.RecoverableException;
import com.privoza.servlet.common.LegacyDataCache;
import com.privoza.servlet.common.Session;

import java.util.Hashtable;
import java.util.Vector;

import ttsg_teams.common.common.NameValue;
import ttsg_teams.common.common.TeamsException;

public class TransformerDomainsHandler implements GetsDomains
{

	public NameValue[] getDomains( Hashtable params, Session session )
	{						
		String type = (String) params.get( "type" );
		
		// params must hold a String under type, and the match is case-sensitive, so xml in lower
		// case falls through to the transformer table.
		if( type.equals( "COMPRESSION" ) )
		{
			try
			{
				Vector v = LegacyDataCache.getCompressionVec(session.getSecuritySession());	
				// The cached Vectors must hold only NameValue objects, or copyInto throws
				// ArrayStoreException.
				NameValue[] nv = new NameValue[v.size()];
				v.copyInto( nv );
				return nv;
			}
			catch( TeamsException exp )
			{
				throw new RecoverableException(
					"TransformerDomainsHandler:: Error occured." + exp.getMessage() );
			}
		}
		if( type.equals( "DELIVERY" ) )
		{
			try
			{
				Vector v = LegacyDataCache.getDeliveryVec(session.getSecuritySession());	
				NameValue[] nv = new NameValue[v.size()];
				v.copyInto( nv );
				return nv;
			}
			catch( TeamsException exp )
			{
				throw new RecoverableException(
					"TransformerDomainsHandler:: Error occured." + exp.getMessage() );
			}
		}
		if( type.equals( "XML" ) )
		{
			try
			{
				Vector v = LegacyDataCache.getXmlVec(session.getSecuritySession());	
				NameValue[] nv = new NameValue[v.size()];
				v.copyInto( nv );
				return nv;
			}
			catch( TeamsException exp )
			{
				throw new RecoverableException(
					"TransformerDomainsHandler:: Error occured." + exp.getMessage() );
			}
		}
		try
		{
			Hashtable h = LegacyDataCache.getTransformerHash(session.getSecuritySession());
			String contentType = (String) params.get( "contentType" );
			Vector v = new Vector();
			// A content type with no stored list yields a zero-length array rather than an error.
			if( h.containsKey( contentType ) )
			{
				v = (Vector) h.get( contentType );
			}	
			NameValue[] nv = new NameValue[v.size()];
			v.copyInto( nv );
			return nv;
		}
		catch( TeamsException exp )
		{
			throw new RecoverableException(
				"TransformerDomainsHandler:: Error occured." + exp.getMessage() );
		}
	}
}
