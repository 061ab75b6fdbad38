package com.privoza.servlet.admin.common;

import java.util.regex.Pattern;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Helper methods used by the web admin pages.
 */
public class WebAdminUtility
{

    private static final Log log = LogFactory.getLog(WebAdminUtility.class);

    /** This is a singleton object of the WebAdminUtility class*/
    private static WebAdminUtility webAdminUtil   = null;

    //define the necessary pattern
    private static final Pattern _javascriptPattern1  = Pattern.compile("'");
    /**
     * Becomes \' in the output, escaping a single quote for a JavaScript string literal.
     */
    private static final String _javascriptReplacement1  = "\\\\'";
    private static final Pattern _javascriptPattern2  = Pattern.compile("\\\\");
    /**
     * Becomes \\ in the output, doubling every backslash.
     */
    private static final String _javascriptReplacement2  = "\\\\\\\\";

    public static WebAdminUtility getInstance()
    {
        if (webAdminUtil == null)
        {
            log.debug("webAdminUtil object instantiated!");
            webAdminUtil = new WebAdminUtility();
        }

        return webAdminUtil;
    }

    /**
     * Returns "" for null or the literal "null", otherwise the string itself.
     */
    public String escapeNull(String str)
    {
       String ret = "";
       // The literal "null" is treated the same as a null reference.
       if(str != null && !str.equals("null")) ret = str;

       return ret;
    }

    /**
     * Used for putting a string into javascript code like "var myString = 'blah';"
     *
     * e.g. line's --> line\'s (escaped single quote)
     */
    public static synchronized String escapeJavaScriptString(String str) {
        //we have to double the number of escape backslashes because of regex?
        str = _javascriptPattern2.matcher(str).replaceAll(_javascriptReplacement2);
        str = _javascriptPattern1.matcher(str).replaceAll(_javascriptReplacement1);
        return str;
    }


    /**
     * Used when populating a select list with a set of possible values, to see if the current
     * value is one of them and thus mark it as selected.
     *
     * @param dbValue The value from the DB (which is the same in terms of type as value).
     * @param displayValue The value that is one of the possible values.
     * @return String which is the string "selected" if this is to be chosen, or "" if not.
     */
    public String isSelected (String dbValue, String displayValue)
    {
        // Two null values count as a match and return "selected".
        String ret = "";
        if (dbValue == null)
        {
            if (displayValue == null)
            {
                ret = "selected";
            }
        }
        else if (dbValue.equals(displayValue))
        {
            ret = "selected";
        }
        else
        {
            ret = "";
        }

        return ret;
    }

}
