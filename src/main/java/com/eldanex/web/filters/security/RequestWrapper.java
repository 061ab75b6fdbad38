/*
 * Decorates a request so that values read through it pass through XssCleaner with the filter's
 * rule. Cookie values are cleaned once in the constructor, while parameters and headers are
 * cleaned again on every read. Parameters named in the request-parameters property of
 * /WEB-INF/requestparameters.properties are cleaned with the URL-decode-ignore flag set. That name
 * list is loaded into a static field by the first wrapper and then shared by all of them.
 */
package com.eldanex.web.filters.security;

import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.common.xsscleaner.helper.FilterRule;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Request wrapper that cleans parameters, headers and cookie values of XSS content.
 */
public final class RequestWrapper extends HttpServletRequestWrapper {
	
	private static final Log log = LogFactory.getLog(RequestWrapper.class);

	private FilterRule rule = new FilterRule();

	private String configFile;

	/**
	 * After the first load this is never null, because even a failed load stores an empty list, so
	 * the file is read only once.
	 */
	private static ArrayList<String> ignoreRequestParams;


	public RequestWrapper(FilterRule rule, HttpServletRequest servletRequest) {
		super(servletRequest);
		//get the context folder
		configFile = servletRequest.getSession().getServletContext().getRealPath
		("/WEB-INF/requestparameters.properties");

		if(ignoreRequestParams == null || ignoreRequestParams.equals("")){
			ignoreRequestParams = readParamaters(configFile);
		}

		this.rule = rule;

		//cleans cookie values

		if(super.getCookies() != null) {
			// Each non-null cookie value is cleaned with the default flag, once per wrapper.
			for(Cookie c : super.getCookies()) {
				String value = c.getValue();
				//cleanup
				if(value != null) {
					c.setValue(cleanXSS(value));
				}
			}
		}	    
	}

	@Override
	public String[] getParameterValues(String parameter) {
		String[] values = super.getParameterValues(parameter);

		if (values == null) {
			return null;
		}

		// A fresh array is built, so for example two values of a listed parameter come back as two
		// strings cleaned with the ignore flag set.
		int count = values.length;
		String[] encodedValues = new String[count];

		boolean urlDecodeIgnoreFlag = false;
		if (ignoreRequestParams != null 
				&& ignoreRequestParams.contains(parameter)) {
			urlDecodeIgnoreFlag = true;
		} 

		for (int i = 0; i < count; i++) {
			encodedValues[i] = cleanXSS(values[i], urlDecodeIgnoreFlag);
		}

		return encodedValues;
	}

	@Override
	public String getParameter(String parameter) {
		String value = super.getParameter(parameter);

		if (value == null) {
			return null;
		}

		// Only names listed in requestparameters.properties get the ignore flag; all other
		// parameters use the plain cleaner.
		if (ignoreRequestParams != null 
				&& ignoreRequestParams.contains(parameter)) {
			return cleanXSS(value, true);
		} else {
			return cleanXSS(value);
		}
	}

	@Override
	public String getHeader(String name) {
		String value = super.getHeader(name);

		if (value == null) {
			return null;
		}

		return cleanXSS(value);
	}

	@Override
	public Enumeration<String> getHeaders(String name) {
		Enumeration<String> values = super.getHeaders(name);

		if (values == null) {
			return null;
		}

		// Every header value is cleaned eagerly and returned as a new enumeration over the cleaned
		// list.
		List<String> cleaned = new ArrayList<String>();
		while (values.hasMoreElements()) {
			cleaned.add(cleanXSS(values.nextElement()));
		}
		return Collections.enumeration(cleaned);
	}

	@Override
	public Map<String, String[]> getParameterMap() {
		Map<String, String[]> original = super.getParameterMap();
		Map<String, String[]> cleaned = new LinkedHashMap<String, String[]>();
		// Each entry goes through getParameterValues, so the map matches per-name reads;
		// LinkedHashMap keeps the original key order and the result is read-only.
		for (String key : original.keySet()) {
			cleaned.put(key, getParameterValues(key));
		}
		return Collections.unmodifiableMap(cleaned);
	}

	/**
	 * XSSCleaner.clean method
	 * @param value String
	 * @return String
	 */

	private String cleanXSS(String value) {
		// A new cleaner is built for each value, while the rule it uses is shared across calls.
		XssCleaner c = new XssCleaner(rule);
		return c.clean(value);
	}

	private String cleanXSS(String value, boolean urlDecodeIgnoreFlag) {
		XssCleaner c = new XssCleaner(rule, urlDecodeIgnoreFlag);
		return c.clean(value);
	}

	/**
	 * Returns an empty list, never null, when the file is missing or unreadable or lacks the
	 * property; names are split on commas without trimming, so "a, b" yields "a" and " b".
	 */
	public ArrayList<String> readParamaters(String configFile) {
		String paramValues = null;
		ArrayList<String> paramList = new ArrayList<String>();
		try {
			Properties properties = new Properties();
			properties.load(new FileInputStream(configFile));
			log.debug("...Loaded /WEB-INF/requestparameters.properties...."+configFile);
			paramValues = properties.getProperty("request-parameters");
			//Convert the String Array to List
			if (paramValues != null) {
				paramList.addAll(new ArrayList<String>(Arrays.asList(paramValues.split(","))));
			} else {
				log.debug("No values in /WEB-INF/requestparameters.properties ");
			}

		} catch (Exception exp) {
			log.error("Unable to load properties from requestparameters.properties", exp);
		}
		return paramList;
	}

}
