package com.eldanex.web.common;

import com.eldanex.common.net.URLUTF8Encoder;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

/**
 * This class provides assistance with URLs that contain a mix of query parameters.  It parses
 * the query string of an existing URL, lets further parameters be added, and rebuilds the URL
 * with the parameter values URL-encoded.
 */
public class UrlManipulator {

    /**
     * This is a list of parameters that should not be added by this class.  Since
     * UrlManipulator is intended for use within GET for links, there is no reason
     * to ever propigate user names and passwords.
     */
    private static final List RESTRICTED = Arrays.asList( new String[]{"username", "password"} );


    private static final String QUESTION_MARK = "?";
    private static final String AMPERSAND = "&";
    private static final String EQUALS = "=";


    private String baseUrl;
    
    private HashMap parameters = new HashMap();
    
    /**
     * Constructor.
     * @param url The url to manage.  A <code>null</code> or zero length
     * url yields an empty base url.
     */
    public UrlManipulator(String url){
        
        if (url == null || url.length() == 0)
        {
            // Assign  a blank
            this.baseUrl = "";
        }
        else
        {
            // Only the text before the first '?' becomes the base, and only the next token is
            // parsed; e.g. "a?x=1?y=2" keeps x=1 and loses y=2.
            StringTokenizer baseTokenizer = new StringTokenizer(url, QUESTION_MARK);
            this.baseUrl = baseTokenizer.nextToken();
        
            
            
            
            // parse the existing params and put into the map
            if ( baseTokenizer.hasMoreTokens())
            {
                String rawParameters = baseTokenizer.nextToken();
                if (rawParameters != null)
                {
                    StringTokenizer parameterTokenizer = new StringTokenizer(rawParameters, AMPERSAND);
                    while (parameterTokenizer.hasMoreTokens())
                    {
                        try {
                            String nameAndValue = parameterTokenizer.nextToken();
                            // Splitting on '=' drops a parameter with no value (e.g. "x=") because
                            // the second nextToken throws and the catch skips it; a value
                            // containing '=' is cut at the first one.
                            StringTokenizer nameValueTokenizer = new StringTokenizer(nameAndValue, EQUALS);
                            String name = nameValueTokenizer.nextToken();
                            String value = nameValueTokenizer.nextToken();
                            // Values parsed from the URL are stored as given and encoded again on
                            // output, so already-encoded values are encoded twice; a repeated name
                            // keeps its last value.
                            parameters.put(name, value);
                            // Ignore anything with a problem
                        } catch (Throwable t) { }
                    }
                }          
            }
        }
    }
    
    /**
     * Add a parameter to add to the URL when it is output.
     * @param name A parameter name.  Ignored if <code>null</code>.
     * @param value The value to assign to the parameter.  Ignored if
     * <code>null</code>.
     */
    public void addParameter(String name, String value){
        if (name == null || value == null)
            return;
        
        // A repeated name replaces the earlier value, including one parsed from the URL.
        parameters.put(name, value);
    }
    
    @Override
    public String toString(){
        
        StringBuffer buff = new StringBuffer();
        buff.append(baseUrl);
        boolean firstTimeThrough = true;
        
        // Do nothing if the params are missing
        if(parameters == null || parameters.isEmpty())
            return buff.toString();
        
        // HashMap order is unspecified, so the parameter order in the output URL can differ from
        // the input.
        Iterator i  = parameters.keySet().iterator();

        while (i.hasNext())
        {
           // Iterate through the parameters and append them to the query string
            String paramName = (String)i.next();

            // Skip restricted
            if (RESTRICTED.contains(paramName))
                continue;
            
            Object genericParamValue = parameters.get(paramName);
            // String[] values become one name=value pair per element, e.g. {"a","b"} gives
            // n=a&n=b; empty elements are skipped.
            if (genericParamValue instanceof String[])
            {
                // This is an array.  Get it out
                String[] paramValues = (String[]) genericParamValue;
                for (int j = 0; j < paramValues.length; j++) {
                    if (paramValues[j].length() == 0)
                        // Skip empty strings
                        continue;

                    // The first parameter written gets '?' and later ones '&', which assumes the
                    // base URL has no query of its own.
                    if (firstTimeThrough)
                    {
                        buff.append(QUESTION_MARK);
                        firstTimeThrough = false;
                    }
                    else
                    {
                        buff.append(AMPERSAND);
                    }
                    String encodedParamValue = URLUTF8Encoder.encode(paramValues[j]);
                    buff.append(paramName).append(EQUALS).append(encodedParamValue);
                }

            }
            else
            {
                // This is just a string
                String paramValue = (String) genericParamValue;
                if (paramValue.length() == 0)
                    // Skip empty strings
                    continue;
                
                 if (firstTimeThrough)
                 {
                      buff.append(QUESTION_MARK);
                      firstTimeThrough = false;
                 }
                 else
                 {
                     buff.append(AMPERSAND);
                 }
                 String encodedParamValue = URLUTF8Encoder.encode(paramValue);
                 buff.append(paramName).append(EQUALS).append(encodedParamValue);
            }
        }
        return buff.toString();
        
    }

}
