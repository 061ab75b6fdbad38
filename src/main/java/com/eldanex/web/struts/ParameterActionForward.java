package com.eldanex.web.struts;

import com.eldanex.common.net.HttpUtils;
import com.eldanex.common.net.URLUTF8Encoder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForward;

/**
 * Wrapper for the standard Struts ActionForward class that facilitates the
 * setting of Parameters for the URL that ActionForward represents.
 *
 * 
 */
public final class ParameterActionForward extends ActionForward{

	private static final Log log = LogFactory.getLog(ParameterActionForward.class);

	private static final String QUESTION_MARK = "?";
	private static final String AMPERSAND = "&";
	private static final String EQUALS = "=";

	// Request parameters that should be attached to the URL that this object
	// represents
	private HashMap parameters = new HashMap();
	/**
	 * Always held without a query string; parameters taken from the query string live in the
	 * parameters map.
	 */
	private String  path;

	public ParameterActionForward(ActionForward forward) {
		super();
		setName(forward.getName());
		setPath(forward.getPath());
		setRedirect(forward.getRedirect());

		// check if path contains query string and attempt to set the params and strip query string
		parsePath(this.path);
		// Example: "/a.do?x=1" leaves path "/a.do" with x in the parameters.
		this.path = removeQueryString(this.path);
	}


	/**
	 * Adds a key value pair to the parameters for this object
	 *
	 * @param paramName
	 * @param paramValue
	 */
	public void addParameter(String paramName, Object paramValue) {
		addParameter(paramName, paramValue.toString());
	}

	/**
	 * Adds a key value pair to the parameters for this object
	 * @param paramValue
	 */
	public void addParameter(String paramName, String paramValue) {
		// A null name or value is silently dropped, so callers may pass unset form fields.
		if (paramName != null && paramValue != null) {
			parameters.put(paramName, paramValue);
		}
	}

	/**
	 * Sets the path for this object
	 */
	public void setPath(String path) {
		this.path = path;

		// check if path contains query string and attempt to set the params and strip query string
		parsePath(this.path);
		// Parameters from the query string are merged into the map, replacing existing values with
		// the same name. Parameters added earlier are kept.
		this.path = removeQueryString(path);

	}


    /**
     * Return the module-relative path to the action or resource to which
     * control should be forwarded.  This will automatically include the
     * url parameters that have been set using the various
     * setParameter method.
     */
	public String getPath() {

		// Map iteration order is unspecified, so parameter order in the URL can vary. A String[]
		// value becomes repeated pairs, for example y=a&y=b. Only values are encoded, not names.
		StringBuffer sb = new StringBuffer();
		sb.append(path);
        boolean firstTimeThrough = true;

		// Before we do anything else, check the parameters property
		if (parameters != null && !parameters.isEmpty()) {
			sb.append(QUESTION_MARK);

			// add all the parameters to the URL
			Iterator i = parameters.keySet().iterator();
			while (i.hasNext()) {
				String paramName = (String)i.next();
				Object genericParamValue = parameters.get(paramName);

				if (genericParamValue instanceof String[]) {
					String[] paramValues = (String[])genericParamValue;
					for (int j = 0; j < paramValues.length; j++) {
						if (firstTimeThrough) {
							firstTimeThrough = false;
						} else {
							sb.append(AMPERSAND);
						}

						String encodedParamValue = URLUTF8Encoder.encode(paramValues[j]);
						sb.append(paramName).append(EQUALS).append(encodedParamValue);				
					}

				} else {
					// A single value parameter so it's much simpler to append it.
					String paramValue = (String)genericParamValue;

					if (firstTimeThrough) {
						firstTimeThrough = false;
					} else {
						sb.append(AMPERSAND);
					}

					String encodedParamValue = URLUTF8Encoder.encode(paramValue);					
					sb.append(paramName).append(EQUALS).append(encodedParamValue);					
				}
			}
		}

		return sb.toString();
	}

	/**
	 * Resets the forward based on another default ActionForward.  This is
	 * convienience method to allow this object to be reused.
	 *
	 * @param forward
	 */
	public void resetForward(ActionForward forward) throws IllegalArgumentException {

		if (forward == null) {
			throw new IllegalArgumentException("Invalid forward mapping - check struts-config.xml");
		}

		setName(forward.getName());
		setPath(forward.getPath());
		setRedirect(forward.getRedirect());

		// The parameter map is never cleared, so parameters added before a reset still appear on
		// the new path.
		parsePath(this.path);
	}


	/**
	 * Adds the query string parameters of the given path to the parameters of this object
	 */
	private void parsePath(String path) {
		if (path == null) {
			return;
		}
		    // check for query string
		    Map parameterMap = null;
	        // A null path adds nothing, so setPath(null) is a no-op for the parameters.
	        String queryString = HttpUtils.getQueryString(path);
	        if (queryString != null) {
	            parameterMap = HttpUtils.parseQueryString(queryString);
	            parameters.putAll(parameterMap);                
	        }
	}

	private String removeQueryString(String path) {
        if (path == null) {
            return path;
        }

        // Everything from the first '?' on is removed, for example "/x.do?a=1" becomes "/x.do".
        int i = path.indexOf(QUESTION_MARK);
        if (i >= 0) {
            path = path.substring(0, i);
        }
        return path;
	}
}
