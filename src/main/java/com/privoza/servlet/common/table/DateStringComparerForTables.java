/*
 * Compares table cells by date: both arguments are cast to HtmlTableCell and their value strings
 * go to the inherited date-string comparison. Any failure is logged and the pair is treated as
 * equal.
 */
package com.privoza.servlet.common.table;

import java.io.Serializable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.DateStringComparer;

/**
 * Comparator class used for sorting and searching through collections of
 * date strings in table columns
 */
public class DateStringComparerForTables 
	extends DateStringComparer
    implements Comparer, Serializable
{
    private static final Log log = LogFactory.getLog (DateStringComparerForTables.class);

// Constructor

    public DateStringComparerForTables ()
    {
        super ();
    }

// Public object methods

    public int compare (Object a, Object b)
    {
        int comparisonResult = 0;
        try
        {
        // A failed cast or any error thrown by the inherited compare is caught below, logged as a
        // warning, and reported as 0 (equal).
        comparisonResult = 
        	super.compare (((HtmlTableCell) a).getValue (),
        				   ((HtmlTableCell) b).getValue ());
        }
        catch (Throwable e)
        {
        	log.warn ("DateStringComparerForTables got exception: " + e);
        }
        return comparisonResult;       
    }
}
