package com.eldanex.web.filters.security;

import java.io.IOException;
import java.net.URL;
import java.util.Arrays;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Filter Class to set the Response header Cache-Control as no-cache, no-store,
 * Pragma as no-cache, Date field Expires to 0
 *
 */
public class HttpResponseHeaderFilter implements Filter {

	private static final Log log = LogFactory
			.getLog(HttpResponseHeaderFilter.class);

	private FilterConfig filterConfig = null;

	private Set<Map.Entry<Object, Object>> additionalResponseHeaderSet;
	
	private final String allowedEntryPointActions = "ShowLogin,Login,login,showwelcomeJSP";

	private final String multipartNonceCheckingActions = "/teams/do/saveContainerType,/teams/do/modelChange,/teams/do/ImportAdminConfigurations,"
			+ "/teams/Admin.do?action=vocabLoad&vocabAction=imprt,/teams/Admin.do?action=importMetadataConfiguration&import=true";

	/**
	 * Basically, will make the HTTP call as non-cacheable at response level,
	 * adds the configured additional headers and blocks suspected CSRF requests.
         */
	@Override
	public void doFilter(ServletRequest request, ServletResponse response,
	        FilterChain chain) throws IOException, ServletException {
		try {
			
			HttpServletRequest httpServletRequest = (HttpServletRequest) request;
		    HttpServletResponse httpServletResponse = (HttpServletResponse) response;
			httpServletResponse
					.setHeader("Cache-Control", "no-cache,no-store,max-age=0");

			httpServletResponse.setHeader("Pragma", "no-cache");

			httpServletResponse.setDateHeader("Expires", 0);
			
			if (additionalResponseHeaderSet != null) {
				String headerName = null;
				String headerValue = null;
				for (Map.Entry entry : additionalResponseHeaderSet) {
					headerName = (String) entry.getKey();
					headerValue = (String) entry.getValue();
					if (headerValue != null && !headerValue.trim().equals("")) {
						httpServletResponse.setHeader(headerName, headerValue);
					}
				}
			}

			boolean csrfAttack = checkForCSRFAttack(httpServletRequest , httpServletResponse);
			
			if (!csrfAttack) {
				chain.doFilter(request, response);
			}
		} catch (Throwable t) {
			log.error(t);
			throw new ServletException(t);
		}
	}

	public FilterConfig getFilterConfig() {
		return filterConfig;
	}

	public void setFilterConfig(FilterConfig filterConfig) {
		this.filterConfig = filterConfig;
	}

	public void destroy() {
	}

	@Override
	public void init(FilterConfig fc) throws ServletException {
		this.filterConfig = fc;
		try {
			URL url = filterConfig.getServletContext().getResource(
					"/WEB-INF/responseheaders.properties");
			Properties properties = new Properties();
			properties.load(url.openStream());
			log.info("...Loaded /WEB-INF/responseheaders.properties");
			this.additionalResponseHeaderSet = properties.entrySet();
		} catch (Exception exp) {
			log.error("Unable to load additional response headers", exp);
		}
	}
	
	/**
	 * Requests that are not checked for a CSRF token:
	 * 1) multipart form posts to the actions that read the CSRF token from the uploaded form and check it themselves
	 * 2) the allowed entry points (login and the editors), which do not carry the CSRF token
	 * 3) requests that are not POST requests
	 * 
	 * @param request
	 * @param response
	 * @return true if the request was detected as a CSRF attack
	 */
	private boolean checkForCSRFAttack(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
		boolean csrfAttack = false;
	    String query = request.getQueryString();
	    String uri = request.getRequestURI() + (query != null ? "?" + query : "");
	    if (ServletFileUpload.isMultipartContent(request) && Arrays.asList(multipartNonceCheckingActions.split(",")).contains(uri)) {
	        return csrfAttack;
	    }
	    
		if (checkAllowedEntryPoint(request)) {
			return csrfAttack;
		}
		
		if (!request.getMethod().equalsIgnoreCase("POST")) {
			return csrfAttack;
		}
		String nonceValue = request
				.getParameter(NonceInputTag.NONCE_DEFAULT_HIDDEN_FIELD_NAME);
		csrfAttack = NonceManager.getInstance().isCSRFAttack(request, response, nonceValue);

		return csrfAttack;
	}

	private boolean checkAllowedEntryPoint(HttpServletRequest httpServletRequest) {
		boolean validRequest = false;
		String action = httpServletRequest.getParameter("action");
		if (action != null && (Arrays.asList(allowedEntryPointActions.split(",")).contains(action))) {
			if (httpServletRequest.getServletPath().startsWith("/Admin.do")) {
				validRequest = true;
			}
		} else if (action == null) {
			if (httpServletRequest.getServletPath().startsWith("/MetadataEditor.do") || 
					httpServletRequest.getServletPath().startsWith("/CustomTableEditor.do") || 
					httpServletRequest.getServletPath().startsWith("/MetadataLocaleEditor.do")) {
				validRequest = true;
			}
		}
		return validRequest;
	}
	
}
