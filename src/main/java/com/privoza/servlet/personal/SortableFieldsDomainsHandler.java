/*
 * Supplies the choices for a sort-field list. It asks LegacyDataCache for the sortable fields of
 * category -99 with the user's security session and asks that list for its field ids, then returns
 * a one-element array holding -Relevance Rank- with the value 0.
 */
package com.privoza.servlet.personal;

import com.eldanex.common.exception.RecoverableException;
import com.privoza.servlet.common.LegacyDataCache;
import com.privoza.servlet.common.Session;

import java.util.Hashtable;
import java.util.Vector;

import ttsg_teams.common.common.NameValue;
import ttsg_teams.common.common.TeamsException;
import ttsg_teams.fielded.data.FieldList;

public class SortableFieldsDomainsHandler implements GetsDomains
{

	public NameValue[] getDomains( Hashtable _params, Session _session )
	{						
		final int intCategoryId = -99;
		
		int i = 0;
		final Vector v = new Vector();
		try {
			final FieldList xDB2Fields = LegacyDataCache.getSortableFields(
										intCategoryId, _session.getSecuritySession() );
			xDB2Fields.getFieldIds( true );								
			v.addElement( new NameValue( "-Relevance Rank-", String.valueOf( 0 ) ) );
						
			final NameValue[] nv = new NameValue[v.size()];
			v.copyInto( nv );
			return nv;
				
		} catch( final TeamsException exp ) {
			// A TeamsException from the cache lookup is rethrown with its message; a
			// NullPointerException, such as one from a null session, is rethrown without a cause
			// message.
			throw new RecoverableException(
				"OpenEditWindowAction:: Error occured." + exp.getMessage() );
		} catch( final NullPointerException exp) {
			throw new RecoverableException(
				"OpenEditWindowAction:: Error occured." );
		}
	}
}
