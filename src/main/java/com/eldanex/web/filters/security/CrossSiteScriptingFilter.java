/*
 * Wraps each request so that later filters and servlets read XSS-cleaned parameters, headers and
 * cookies. init builds one FilterRule from /WEB-INF/xss-config.xml, or a default rule, and
 * doFilter hands that same rule to a new RequestWrapper for every request while passing the
 * response through unchanged.
 */
package com.eldanex.web.filters.security;

import com.eldanex.common.xsscleaner.helper.FilterRule;
import com.eldanex.common.xsscleaner.helper.XssConfigDigester;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This filter should be used to protect the application from Cross Site Scripting attack.
 *
 */
public class CrossSiteScriptingFilter implements Filter {
    private static final Log log =  LogFactory.getLog(CrossSiteScriptingFilter.class);

    private FilterConfig filterConfig;
    private FilterRule rule;


    public void init(FilterConfig filterConfig) throws ServletException {
	this.filterConfig = filterConfig;

	//read the xss configuration file

	String configFile = filterConfig.getServletContext().getRealPath("/WEB-INF/xss-config.xml");
	log.debug("Reding XSS config " + configFile);

	// getRealPath returns null when the container cannot map the path to a file on disk, in which
	// case the default rule is used.
	if(configFile != null) {
	    log.info("XSS config file found.");
	    XssConfigDigester d = new XssConfigDigester(configFile);
	    try {
		rule = d.digest();
	    }catch (Exception e) {
		log.error("Error parsing configuration file", e);
		rule = new FilterRule();
	    }
	}else {
	    rule = new FilterRule();
	    log.info("XSS config file WEB-INF/xss-config.xml not found. Using default filtering");
	}
    }

    public void destroy() {
	this.filterConfig = null;
    }

    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)throws IOException, ServletException {
	chain.doFilter(new RequestWrapper(rule, (HttpServletRequest)request), response);
    }

}
