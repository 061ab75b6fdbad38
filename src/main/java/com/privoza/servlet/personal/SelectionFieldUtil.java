/*
 * Builds the form field name for a model id as mdl_ plus the id, writing a negative id as neg plus
 * its absolute value: 7 gives mdl_7 and -5 gives mdl_neg5.
 */
package com.privoza.servlet.personal;

/**
 * build selection field names
 */
public final class SelectionFieldUtil
{

	public static final String getSelectionFieldNameForModelId( final int _modelId )
	{
		final StringBuffer buf = new StringBuffer( "mdl_" );
		if ( _modelId < 0 )
		{
			buf.append( "neg" );
			buf.append( Math.abs( _modelId ) );
		}
		else
		{
			buf.append( _modelId );
		}
		return buf.toString();
	}
}
