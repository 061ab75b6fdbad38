/*
 * Adds no-cache headers and extra headers read from a properties file to every response, then
 * decides whether the request should be refused as a cross-site request forgery. If so, it
 * forwards to an error page; otherwise it passes the request down the chain. init loads the
 * properties and fills three hard-coded lists of paths and action names, and checkForCSRFAttack
 * reads those lists on each request. The checks run in a fixed order: listed multipart uploads
 * skip checking, allowed entry points skip checking, non-POST requests go to the GET state-change
 * rules, and POST requests go to the nonce manager. Any throwable is logged and rethrown wrapped
 * in a ServletException.
 */
package com.eldanex.web.filters.security;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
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
 * This is a servlet filter and used to provide response headers to all outgoing
 * responses. There is a property file which has these values. The property file
 * name is currently hard coded and is '/WEB-INF/responseheaders.properties'
 */
public class HttpResponseHeaderFilter implements Filter
{
    private static final Log log = LogFactory
            .getLog(HttpResponseHeaderFilter.class);

    private FilterConfig filterConfig = null;

    /**
     * Entry set of the loaded properties, used as header name/value pairs. It stays null if init
     * fails before the assignment, and doFilter then adds no extra headers.
     */
    private Set<Map.Entry<Object, Object>> additionalResponseHeaderSet;
    
    /**
     * Values of the action request parameter that skip all checks, but only when the servlet path
     * starts with /Admin.do.
     */
    private List<String> allowedEntryPointActions = new ArrayList<String>();

    /**
     * Request targets refused over GET. An entry matches either the bare URI or URI plus "?" plus
     * the whole query string, compared exactly. So /teams/do/saveFET?mode=edit matches, but the
     * same query with an extra parameter does not.
     */
    private List<String> stateChangeOperationList = new ArrayList<String>();

    /**
     * Multipart request targets that skip checking here. They use the same exact URI or
     * URI-plus-query matching as the state-change list.
     */
    private List<String> multipartNonceCheckingActions = new ArrayList<String>();

    @Override
    public void doFilter(ServletRequest request, ServletResponse response,
            FilterChain chain) throws IOException, ServletException
    {
        // The try also covers chain.doFilter, so exceptions thrown by downstream filters and
        // servlets are logged and wrapped here too.
        try
        {
            HttpServletRequest httpServletRequest = (HttpServletRequest) request;
            HttpServletResponse httpServletResponse = (HttpServletResponse) response;

            // Set no store and no cache header for all admin request
            httpServletResponse.setHeader("Cache-Control",
                    "no-cache,no-store,max-age=0");
            httpServletResponse.setHeader("Pragma", "no-cache");
            // Date header 0 is the epoch, so the response is already expired when it arrives.
            httpServletResponse.setDateHeader("Expires", 0);

            if (this.additionalResponseHeaderSet != null)
            {
                String headerName = null;
                String headerValue = null;
                // Raw entries are cast to String, so keys and values come straight from
                // Properties.
                for (Map.Entry entry : this.additionalResponseHeaderSet)
                {
                    headerName = (String) entry.getKey();
                    headerValue = (String) entry.getValue();
                    if (headerValue != null && !headerValue.trim().equals(""))
                    {
                        httpServletResponse.setHeader(headerName, headerValue);
                    }
                }
            }

            // All headers are set before this check, so a forwarded error page carries them as
            // well.
            boolean csrfAttack = checkForCSRFAttack(httpServletRequest,httpServletResponse);

            if (csrfAttack)
            {
                NonceManager.forwardToErrorPage(httpServletRequest,httpServletResponse);
            }
            else
            {
                chain.doFilter(request, response);
            }
        }
        catch (Throwable t)
        {
            log.error(t);
            // Checked exceptions, runtime exceptions and errors all leave the filter as
            // ServletException.
            throw new ServletException(t);
        }
    }

    public FilterConfig getFilterConfig()
    {
        return (filterConfig);
    }

    public void setFilterConfig(FilterConfig filterConfig)
    {
        this.filterConfig = filterConfig;
    }

    public void destroy()
    {
    }

    /**
     * Run once by the container before any doFilter call. Stores the config and builds the header
     * set and the three lists that doFilter reads.
     */
    public void init(FilterConfig fc) throws ServletException
    {
        // Assigned before the try, so getFilterConfig returns it even when loading fails.
        this.filterConfig = fc;

        try
        {
            URL url = this.filterConfig.getServletContext().getResource(
                    "/WEB-INF/responseheaders.properties");
            Properties properties = new Properties();
            // If the resource is missing, getResource yields null and openStream throws. The catch
            // below then runs before any list is filled, leaving all three lists empty.
            properties.load(url.openStream());

            log.info("...Loaded /WEB-INF/responseheaders.properties");

            // This is a view backed by the Properties object, which is held only through this set.
            this.additionalResponseHeaderSet = properties.entrySet();

            
            // List to add the entry points for CSRF
            stateChangeOperationList.add("/teams/do/SaveSecurityPolicy");
            stateChangeOperationList.add("/teams/do/DeleteSecurityPolicy");
            stateChangeOperationList.add("/teams/do/SaveSecurityPolicyPermissions");
            stateChangeOperationList.add("/teams/do/processRole?mode=new");
            stateChangeOperationList.add("/teams/do/processRole?mode=edit");
            stateChangeOperationList.add("/teams/do/manageRoles?mode=delete");
            stateChangeOperationList.add("/teams/do/saveFET?mode=new");
            stateChangeOperationList.add("/teams/do/saveFET?mode=edit");
            stateChangeOperationList.add("/teams/do/saveFET?mode=delete");
            stateChangeOperationList.add("/teams/do/DeleteUserGroup");
            stateChangeOperationList.add("/teams/do/SaveUserGroup");
            stateChangeOperationList.add("/teams/do/saveContainerType");
            stateChangeOperationList.add("/teams/do/deleteContainerType");
            stateChangeOperationList.add("/teams/do/DeleteMetadataProfiles");
            stateChangeOperationList.add("/teams/do/SavePreferenceTemplate");
            stateChangeOperationList.add("/teams/do/removepreferenceadmin");
            stateChangeOperationList.add("/teams/do/AddSearchField");
            stateChangeOperationList.add("/teams/do/SaveSearchConfiguration");
            stateChangeOperationList.add("/teams/do/DeleteSearchConfiguration");
            stateChangeOperationList.add("/teams/do/SaveFacetConfiguration");
            stateChangeOperationList.add("/teams/do/DeleteFacetConfiguration");
            stateChangeOperationList.add("/teams/do/AddFacetField");
            stateChangeOperationList.add("/teams/do/ChangeFacetField");
            stateChangeOperationList.add("/teams/do/SaveBrandConfiguration");
            stateChangeOperationList.add("/teams/do/DeleteBrandConfiguration");
            stateChangeOperationList.add("/teams/do/SaveFacetConfiguration");
            stateChangeOperationList.add("/teams/do/SaveAnalytics");
            stateChangeOperationList.add("/teams/do/SaveNewOrUpdateComponent");
            
            // Multipart posts whose actions read the nonce from the uploaded form and check it themselves
            multipartNonceCheckingActions.add("/teams/do/saveContainerType");
            multipartNonceCheckingActions.add("/teams/do/modelChange");
            multipartNonceCheckingActions.add("/teams/do/ImportAdminConfigurations");
            multipartNonceCheckingActions.add("/teams/Admin.do?action=vocabLoad&vocabAction=imprt");
            multipartNonceCheckingActions.add("/teams/Admin.do?action=importMetadataConfiguration&import=true");
            
            // Allowed actions
            allowedEntryPointActions.add("ShowLogin");
            allowedEntryPointActions.add("showwelcomeJSP");
            allowedEntryPointActions.add("login");
            
        }
        catch (Exception exp)
        {
            log.error("Unable to load additional response headers", exp);
        }
    }
    
    /**
     * Returns true only when the request should be refused. Each early return yields false,
     * meaning the request is passed on.
     */
    private boolean checkForCSRFAttack(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException
    {
    	boolean csrfAttack = false;
    	
    	// getRequestURI includes the context path and excludes the query, which is why list
    	// entries start with /teams and the query is appended separately.
    	String uri = request.getRequestURI();
    	String query = request.getQueryString();
    	// For example, a multipart request to /teams/Admin.do with query
    	// action=vocabLoad&vocabAction=imprt matches the combined string and returns false,
    	// whatever its method.
    	if(ServletFileUpload.isMultipartContent(request) && (multipartNonceCheckingActions.contains(uri) || (query != null && multipartNonceCheckingActions.contains(uri + "?" + query))))
    	{
    		return csrfAttack;
    	}
    	// Entry points are tested before the method, so they pass with any HTTP method.
    	if(checkAllowedEntryPoint(request))
        {
        	return csrfAttack;
        }
    	
    	if(!request.getMethod().equalsIgnoreCase("POST"))
    	{
			// Every non-POST request is decided here. Only GET can be refused, so methods such as
			// PUT or HEAD return false.
			return isStateChangeOperationAsGET(request);
    	}
    	
        // For POST requests, the nonce is read from the hidden field name defined by
        // NonceInputTag, and the decision is handed to the NonceManager singleton.
        String nonceValue = request.getParameter(NonceInputTag.NONCE_DEFAULT_HIDDEN_FIELD_NAME);
        
        csrfAttack = NonceManager.getInstance().isCSRFAttack(request, response, nonceValue);
                        
        return csrfAttack;
    }

		/**
		 * Flags a GET request whose target changes state. It checks the exact-match list first,
		 * then hard-coded substring rules on the URI and query.
		 */
		private boolean isStateChangeOperationAsGET(HttpServletRequest httpServletRequest) 
		{
				boolean invalidRequest = false;
			
				// Non-GET methods fall through to return false.
				if (httpServletRequest.getMethod().equalsIgnoreCase("GET"))
				{
					String uri = httpServletRequest.getRequestURI();
					String query = httpServletRequest.getQueryString();
					if (uri != null)
					{
						// Exact matching against the list built in init. A null query only allows
						// the bare URI form to match.
						if (stateChangeOperationList.contains(uri) || (query != null && stateChangeOperationList.contains(uri + "?" + query)))
						{
							invalidRequest = true;
							return invalidRequest;
						}
						else if (query != null)
						{
							// ImprtProperty action=2 - Save
							// ImprtProperty action=6 - Delete
							// ImprtProperty action=25 - SORT
							if (uri.contains("/teams/ImprtProperty.do") && (query.contains("action=2") || query.contains("action=6") || query.contains("action=25")))
							{
								// These rules use contains on both URI and query, so the test is a
								// substring match. For example, a query of action=21 also contains
								// action=2 and is flagged.
								invalidRequest = true;
								return invalidRequest;
							}
							// Import action 5 - Update user
							// Import action 19 - Import job process.
							else if (uri.contains("/teams/Import.do") && (query.contains("action=5") || query.contains("action=19")))
							{
								// Same substring matching as above, applied to Import.do actions 5
								// and 19.
								invalidRequest = true;
								return invalidRequest;
							}
							// Edit action 2 - Save.
							else if (uri.contains("/teams/Edit.do") && query.contains("action=2"))
							{
								// Same substring matching as above, applied to Edit.do action 2.
								invalidRequest = true;
								return invalidRequest;
							}
							// Admin.do action=deleteSessions - delete that user sessions from Web Session Manager page
							// Admin.do action=Purge - Purge the selected files from Deleted assets page
							// Admin.do action=Undelete - Undelete the selected files from Deleted assets page
							// Admin.do action=ReleaseLocks - Release files from Locked Assets page
							// Admin.do action=forwardaction&forward_param=Logout - logout a user from Web Session Manager page
							// Admin.do action=removepreferenceadmin - delete all the preference
							else if (uri.contains("/teams/Admin.do") && (query.contains("action=deleteSessions") || query.contains("action=Purge") || query.contains("action=Undelete") || query.contains("action=ReleaseLocks") || query.contains("action=forwardaction&forward_param=Logout") || query.contains("action=removepreferenceadmin")))
							{
								// Same substring matching, for the listed Admin.do actions. The
								// Logout rule needs action=forwardaction&forward_param=Logout to
								// appear as one contiguous substring.
								invalidRequest = true;
								return invalidRequest;
							}
						}
					}
				}		
				// Reached for non-GET methods, a null URI, or GET requests that match no rule.
				return invalidRequest;
	    }

		/**
		 * Checks is the request is made from allowed entry points or not. If the
		 * request if from allowed entry points, then valid request. Returns true if
		 * the request is from allowed entry points
		 * 
		 * @param httpServletRequest
		 * @return
		 */
		private boolean checkAllowedEntryPoint(HttpServletRequest httpServletRequest)
		{
			boolean validRequest = false;

			// getParameter reads the query string and, for form-encoded POST bodies, the body
			// parameters too.
			String action = httpServletRequest.getParameter("action");
			// getServletPath excludes the context path, so the prefix here is /Admin.do rather
			// than /teams/Admin.do as in the URI lists.
			if(action != null && allowedEntryPointActions.contains(action) && httpServletRequest.getServletPath().startsWith("/Admin.do"))
			{
				validRequest = true;
			}
			else if(action == null && (httpServletRequest.getServletPath().startsWith("/MetadataEditor.do") || httpServletRequest.getServletPath().startsWith("/CustomTableEditor.do") ||
					httpServletRequest.getServletPath().startsWith("/MetadataLocaleEditor.do") || httpServletRequest.getServletPath().startsWith("/AnalyticsEditor.do")))
			{
				// These editor paths pass only when no action parameter is present. Any action
				// value sends them on to the normal checks.
				validRequest = true;
			}

			return validRequest;
		}
}
