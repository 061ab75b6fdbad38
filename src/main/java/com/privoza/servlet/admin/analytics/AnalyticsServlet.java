/*
 * Handles analytics admin calls over HTTP and answers each one with an XML body and status 200.
 * doPost checks that the HTTP session holds a web admin session with a security context.
 * executeRequest then reads the service name and method from headers or parameters, and
 * callAnalyticsServices runs the matching AnalyticsServices operation. Errors along the way are
 * recorded in an AnalyticsResponse instead of thrown, so callers tell success from failure by its
 * successful flag and error message. GET requests take the same path.
 */
package com.privoza.servlet.admin.analytics;

import com.eldanex.analytics.AnalyticsReportingConfiguration;
import com.eldanex.analytics.admin.AnalyticsConfiguration;
import com.eldanex.analytics.admin.AnalyticsEventsList;
import com.eldanex.analytics.services.AnalyticsServices;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.utils.LogUtils;
import com.eldanex.common.xsscleaner.ObjectXSSCleaner;
import com.eldanex.security.SecuritySession;
import com.eldanex.xml.jaxb.util.JaxbSerializationUtil;
import com.privoza.servlet.admin.common.WebAdminSession;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AnalyticsServlet extends HttpServlet {

    private static final Log log = LogFactory.getLog(AnalyticsServlet.class);

	protected void doPost(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
        log.trace(">>doPost()");

        AnalyticsResponse analyticsResponse = new AnalyticsResponse();
		// The response starts out successful. Each check below clears the flag on failure, and
		// later steps run only while the flag is still set.
		analyticsResponse.setSuccessful(true);

		// check the web session
		HttpSession httpSession = request.getSession();
		WebAdminSession webAdminSession = null;
		if (httpSession != null) {
			webAdminSession = (WebAdminSession) httpSession
					.getAttribute("web_admin_session");
		}
		// A missing session or security context does not end the request. It marks the response
		// failed, so the XML reply still reports the error.
		if (httpSession == null || webAdminSession == null
				|| webAdminSession.getSecurityCtx() == null) {
			log.error("No security session found - http found? "
					+ (httpSession == null) + "; web session null? "
					+ (webAdminSession == null));
			analyticsResponse.setSuccessful(false);
			analyticsResponse.setErrorMessage("No web admin session found");
		}

		// Reaching here with the flag still set means webAdminSession and its security context
		// were found above, so both are non-null.
		if (analyticsResponse.isSuccessful()) {
			SecuritySession secSession = new SecuritySession(
					webAdminSession.getSecurityCtx());

			executeRequest(request, secSession, analyticsResponse);
		}

		// The status is 200 even for failed requests; failure is carried only in the body.
		response.setStatus(HttpServletResponse.SC_OK);
		response.setContentType("application/xml; charset=UTF-8");

		OutputStream writer = response.getOutputStream();
		OutputStreamWriter outputStreamWriter = new OutputStreamWriter(writer, "UTF-8");

		try {
			// With the flag set, only the result object becomes the XML root. Otherwise the whole
			// AnalyticsResponse, including its flag and error message, is written.
			if (analyticsResponse.isOnlySerializeResponseObject()) {
				JaxbSerializationUtil.serializeObjectToWriter(outputStreamWriter, analyticsResponse.getResponseObject());
			} else {
				JaxbSerializationUtil.serializeObjectToWriter(outputStreamWriter, analyticsResponse);
			}
			writer.flush();
			writer.close();
			outputStreamWriter.close();
		} catch (BaseTeamsException e) {
			LogUtils.logException(e, "Unable to serialize return object", true);
			IOException ie = new IOException(e.getMessage());
			ie.initCause(e);
			throw ie;
		}

		log.trace("<<doPost()");
	}



	/**
	 * Resolves which service and method to call, then dispatches. Every failure is recorded in
	 * analyticsResponse rather than thrown.
	 */
	private void executeRequest(HttpServletRequest request, SecuritySession session, AnalyticsResponse analyticsResponse) {
		String serviceName = request.getHeader("serviceName");
		@SuppressWarnings("unchecked") Map<String, String[]> paramMap = request.getParameterMap();
		// A non-empty header wins; otherwise the first value of the request parameter with the
		// same name is used. For example, no header plus ?serviceName=AnalyticsServices gives
		// AnalyticsServices. If both are missing or empty, the request fails here.
		if (serviceName == null || serviceName.length() == 0) {
			String[] serviceNames = paramMap.get("serviceName");
			if (serviceNames != null) {
				serviceName = serviceNames[0];
			}
			if (serviceName == null || serviceName.length() == 0) {
				log.error("No service name supplied");
				analyticsResponse.setSuccessful(false);
				analyticsResponse.setErrorMessage("No service name supplied");
				return;
			}
		}
		// Uses the same lookup order as serviceName: the header first, then the first parameter
		// value.
		String serviceMethod = request.getHeader("serviceMethod");
		if (serviceMethod == null || serviceMethod.length() == 0) {
			 String[] serviceMethods = paramMap.get("serviceMethod");
			 if (serviceMethods != null) {
			     serviceMethod = serviceMethods[0];
			 }
			if (serviceMethod == null || serviceMethod.length() == 0) {
				log.error("No service method supplied");
				analyticsResponse.setSuccessful(false);
				analyticsResponse.setErrorMessage("No service method supplied");
				return;
			}
		}
		if (log.isDebugEnabled()) {
			log.debug("Processing request for " + serviceName + ':' + serviceMethod);
		}
		try {
			// AnalyticsServices is the only accepted service name; any other name fails the
			// response.
			if ("AnalyticsServices".equals(serviceName)) {
				callAnalyticsServices(request, serviceMethod, session, analyticsResponse);
			} else {
				log.error("Unexpected service name: " + serviceName);
				analyticsResponse.setErrorMessage("Unexpected service name: " + serviceName);
				analyticsResponse.setSuccessful(false);
			}
		} catch (BaseTeamsException bte) {
			LogUtils.logException(bte, "Analytics invocation failed", true);
			analyticsResponse.setSuccessful(false);

			if (!serviceMethod.equals("retrieveAnalyticsConfiguration") && !serviceMethod.equals("retrieveAnalyticsConfiguration")) {
				analyticsResponse.setErrorMessage(bte.getMessage());
			} else {
				analyticsResponse.setErrorMessage(bte.getDebugMessage());
			}

		}
	}

	/**
	 * Calls the AnalyticsServices method specified in serviceMethod and uses the request parameter to provide the necessary
	 * parameters to execute the method.  The return object response will be updated with the return value of the method.
	 * @param request - the http request object from the client; ALL PARAMETER VALUES SHOULD BE RETRIEVED USING THIS OBJECT
	 * @param serviceMethod - the name of the method to call on the AnalyticsServices
	 * @param session - The SecuritySession for the analyticsResponse
	 * @param analyticsResponse - The object that needs to be populated with the responses values
	 * @throws com.eldanex.common.exception.BaseTeamsException - there is something wrong with processing this request
	 */
	private void callAnalyticsServices(HttpServletRequest request, String serviceMethod, SecuritySession session, AnalyticsResponse analyticsResponse) throws BaseTeamsException {

        // The HTTP session id is returned with every call. Method names that match no branch below
        // leave the response successful, with only this id set.
        analyticsResponse.setSessionId(request.getSession().getId());
        String xmlAnalyticsConfiguration = null;

        if (request.getParameter("analyticsConfiguration") != null) {
            xmlAnalyticsConfiguration = request.getParameter("analyticsConfiguration");
        }

        // Builds one AnalyticsConfiguration from the reporting settings and the configured events,
        // so a single XML response carries both.
        if ("retrieveAnalyticsConfiguration".equals(serviceMethod)) {
            AnalyticsReportingConfiguration analyticsReportingConfiguration =
                    AnalyticsServices.getInstance().retrieveAnalyticsReportingConfiguration(session);
            AnalyticsEventsList analyticsEventsList = new AnalyticsEventsList(
                    AnalyticsServices.getInstance().retrieveConfiguredEvents(session));

            AnalyticsConfiguration analyticsConfiguration =
                    new AnalyticsConfiguration(analyticsReportingConfiguration, analyticsEventsList);
            analyticsResponse.setResponseObject(analyticsConfiguration);
        }
        else if ("updateAnalyticsConfiguration".equals(serviceMethod)) {
            String analyticsReportingConfigXML = null;
            String analyticsEventsTableXML = null;
            // Without an analyticsConfiguration parameter, this empty configuration is what gets
            // passed on to the cleaning and update calls below.
            AnalyticsConfiguration analyticsConfiguration = new AnalyticsConfiguration();
            if (request.getParameter("analyticsConfiguration") != null) {

                analyticsReportingConfigXML = request.getParameter("analyticsConfiguration");
                analyticsConfiguration = (AnalyticsConfiguration)JaxbSerializationUtil.deserializeObjectFromString(
                    analyticsReportingConfigXML, AnalyticsConfiguration.class);
            }

            // The configuration is run through ObjectXSSCleaner, set up from the web app's
            // xss-config.xml, before either update call stores anything.
            String xssConfigFile = getServletContext().getRealPath("/WEB-INF/xss-config.xml");

            ObjectXSSCleaner objectXSSCleaner = new ObjectXSSCleaner(xssConfigFile);
            objectXSSCleaner.cleanObject(analyticsConfiguration);

            // The events are updated before the reporting configuration, and both calls use the
            // caller's security session.
            AnalyticsServices.getInstance().updateConfiguredEvents(analyticsConfiguration.getAnalyticsEventsList().getAnalyticsEvent(), session);
            AnalyticsServices.getInstance().updateAnalyticsReportingConfiguration(analyticsConfiguration.getAnalyticsReportingConfiguration(), session);
        }
        else if ("keepAlive".equals(serviceMethod)) {
           // keepAlive only logs. The response keeps its successful flag and the session id set
           // above, with no result object.
           log.info("Keep Alive Called");
           return;
        }
	}

    /**
     * GET requests are handled exactly as POST, so the service name and method can arrive as query
     * parameters.
     */
    protected void doGet(HttpServletRequest request,
                         HttpServletResponse response) throws ServletException, IOException {

        doPost(request, response);
    }
}
