/*
 * Orders table cells by parsing each cell's value string as an Integer and comparing the numbers,
 * returning 1, -1 or 0. Any failure, such as an argument that is not an HtmlTableCell or a value
 * that is not a valid integer like "" or "12.5", is logged as a warning and returns -1. In that
 * case the first argument is reported as smaller.
 */
package com.privoza.servlet.common.table;

import java.io.Serializable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Comparator class used for sorting and searching through collections of
 * numeric strings in table columns
 */
public class NumericComparerForTables 
    implements Comparer, Serializable
{
    private static final Log log = LogFactory.getLog (NumericComparerForTables.class);

// Constructor

    public NumericComparerForTables ()
    {
        super ();
    }

// Public object methods

    public int compare (Object a, Object b)
    {
        try
        {
            HtmlTableCell cell1 = (HtmlTableCell) a;
            HtmlTableCell cell2 = (HtmlTableCell) b;
            
            // Parsing compares by number rather than by text: "42" against "7" gives 1, whereas
            // string order would put "42" first.
            Integer int1 = new Integer (cell1.getValue ());
            Integer int2 = new Integer (cell2.getValue ());
            
            int i1 = int1.intValue ();
            int i2 = int2.intValue ();
        
            // Comparing directly keeps the result correct even for values where i1 - i2 would
            // overflow.
            if (i1 > i2) return 1;
            else if (i1 < i2) return -1;
            else return 0;
        }
        catch (Throwable e)
        {
            log.warn ("got exception: " + e);
            return -1;
        }     
    }
}
