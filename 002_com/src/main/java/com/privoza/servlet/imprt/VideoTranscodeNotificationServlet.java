/*
 * Receives notifications from an external video transcode server over HTTP, where POST is handled
 * exactly like GET, and turns each one into a workflow event. doGet reads the job id, error flag,
 * error message, user and process instance id. For the "Rhozet" server type these come from
 * separate request parameters, and for "FlipFactory" they come from one semicolon-separated
 * "customdetails" string. It then picks a completed or failed event. If no process instance id was
 * sent, it looks one up through the BPM service by the job id. The event goes out as a single
 * message on the JMS destination "TEAMS/events". A local BPM session and its user id are kept in
 * static fields shared by all requests: init creates them, getSecuritySession revalidates or
 * rebuilds them, and destroy logs the session out. Requests that cannot be processed are forwarded
 * to the common message page.
 */
package com.privoza.servlet.imprt;

import com.eldanex.bpm.ProcessInstance;
import com.eldanex.bpm.services.BusinessProcessServices;
import com.eldanex.common.NameValue;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.message.util.JmsUtil;
import com.eldanex.common.prefs.Preferences;
import com.eldanex.common.utils.LogUtils;
import com.eldanex.event.Event;
import com.eldanex.event.EventConstants;
import com.eldanex.event.utils.EventUtils;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.session.services.AuthenticationServices;
import com.eldanex.security.session.services.LocalAuthenticationServices;
import com.privoza.servlet.common.Common;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.WorkflowEvents;

/**
 * Servlet to receive the video transcode notifications from the third party
 * video transcode software and to handle appropriately.
 * 
 */
public class VideoTranscodeNotificationServlet extends HttpServlet
{

    public static final Log log = LogFactory.getLog(VideoTranscodeNotificationServlet.class);

    /**
     * The process data object and field named on this line and the next are searched to find the
     * process instance whose transcode job id matches.
     */
    private static final String DEFAULT_PROCESS_DATA_OBJ = "MediaManager";

    private static final String TRANSCODE_JOB_ID = "transcodeJobId";

    private static final String TEAMS_EVENT_DEST = "TEAMS/events";

    private static final String SERVER_TYPE_STR = "servertype";

    private static final String RHOZET_STR = "Rhozet";

    private static final String JOB_ID_STR = "jobguid";

    private static final String USER_STR_CONST = "user";

    private static final String ERR_STR_CONST = "errored";

    private static final String ERR_MSG_CONST = "errormsg";

    /**
     * This is matched as a substring anywhere in "customdetails", not as a parsed pair.
     */
    private static final String ERRORED_TRUE_CONST = "errored=true";

    private static final String FLIPFACTORY_STR = "FlipFactory";

    private static final String PID_STR = "pid";

    private static final String CUSTOM_DETAILS_STR = "customdetails";

    private static final String ERR_MSG_EQUALS_CONST = "errormsg=";

    private static final String SEMI_COLON_STR_CONST = ";";

    private static final String JOBGUID_EQUALS_STR_CONST = "jobguid="; 

    private static final String PID_EQUALS_STR_CONST = "pid=";    

    private static final String PROCESS_REQ_STR = "validRequest";

    private static final int ACT_COMMON_DISPLAY_PAGE = 0;

    private static final String PAGE_PATH = "page_path";

    /**
     * The path is built once, when the class loads, from Common's JSP path. It has the form
     * "?action=0&page_path=" followed by that path, COMMON_JSP and "/message.jsp".
     */
    private static final String ERROR_PATH = "?action="+ACT_COMMON_DISPLAY_PAGE+"&"+PAGE_PATH+"="+Common.getInstance().getJspPath() + Common.COMMON_JSP + "/message.jsp";;
    
    /**
     * The session is static, so all requests and any instances of this servlet share it.
     */
    private static SecuritySession session = null;

    /**
     * This field is set only when getSecuritySession creates a session from null. It stays null
     * until a session has been created.
     */
    private static String TRANSCODE_USER_ID = null;


    protected void doGet(HttpServletRequest req, HttpServletResponse resp)
            throws ServletException, IOException
    {
        String transcodeJobId = null;

        String processInstanceId = null;

        String serverType = req.getParameter(SERVER_TYPE_STR);

        String errorMsg = null; 

        String loginName = null;
        boolean isErrored = false;
        
        boolean isValidReq = true;
        
        // The attribute is converted with toString and parsed by Boolean.valueOf. Only a
        // case-insensitive "true" keeps the request valid, and an absent attribute leaves it
        // valid.
        if(req.getAttribute(PROCESS_REQ_STR) != null)
        	isValidReq = Boolean.valueOf(req.getAttribute(PROCESS_REQ_STR).toString()); 

        if (isValidReq && serverType != null)
        {           	
        	
        	// Boolean.valueOf returns false for a missing or non-"true" "errored" parameter. A
        	// Rhozet request therefore counts as successful unless it explicitly says "true".
        	if (serverType.equalsIgnoreCase(RHOZET_STR))
            {
                transcodeJobId = req.getParameter(JOB_ID_STR);

                isErrored = Boolean.valueOf(req.getParameter(ERR_STR_CONST));

                errorMsg = req.getParameter(ERR_MSG_CONST);

                loginName = req.getParameter(USER_STR_CONST);
                
                processInstanceId = req.getParameter(PID_STR);                
            }
             else if(serverType.equalsIgnoreCase(FLIPFACTORY_STR))
            {
            	// A null "customdetails" string, or an unrecognised server type, leaves the job id
            	// null. The request then goes to handleInvalidRequest below.
            	String xmlParamData = req.getParameter(CUSTOM_DETAILS_STR);         	
             	
            	if(xmlParamData != null)
            	{
            		if(xmlParamData.indexOf(ERRORED_TRUE_CONST) != -1)
            		{
            			isErrored = true;
            			// The error message is taken only when "errored=true" is present. It runs
            			// from "errormsg=" to the end of the string and includes any later pairs.
            			// For example, "jobguid=A1;errored=true;errormsg=disk full;pid=7" gives
            			// the message "disk full;pid=7".
            			int errMsgIndex = xmlParamData.indexOf(ERR_MSG_EQUALS_CONST);
            			if(errMsgIndex != -1)         			{
            				errorMsg = xmlParamData.substring(errMsgIndex + ERR_MSG_EQUALS_CONST.length()); 
            			}
            		} 
            		         		
            		//Extract the jobguid and pid values out of the semicolon
            		//separated parameter string. The last value may have no
            		//ending semicolon.
            		         		
            		String[] mdmlParamValues = xmlParamData.split(SEMI_COLON_STR_CONST);
            		
            		if(mdmlParamValues != null && mdmlParamValues.length > 0)
            		{
            		   for(String param : mdmlParamValues)
            			{
            				// Each piece is searched with indexOf, and "jobguid=" is tested first,
            				// so a piece containing both keys sets only the job id. A later piece
            				// overwrites an earlier value for the same key. In the example above,
            				// "jobguid=A1" sets "A1" and "pid=7" sets "7".
            				int jobGuidIndex = param.indexOf(JOBGUID_EQUALS_STR_CONST);  
            				int pidIndex = param.indexOf(PID_EQUALS_STR_CONST); 
            				if(jobGuidIndex != -1)
            					{
            					  transcodeJobId = param.substring(
            							  jobGuidIndex + JOBGUID_EQUALS_STR_CONST.length());
            					 }
            				else if(pidIndex != -1)
            				{
            						   processInstanceId = param.substring(
          							  pidIndex + PID_EQUALS_STR_CONST.length());
            				}
            				
            			}
            		}
            	}
            	
            }

            // A job id is the one field the event cannot do without. Every case that lacks it is
            // treated as an invalid request.
            if (serverType != null && transcodeJobId!= null)
            {
            	// The initial capacity is only a hint. Up to four entries can be added (error
            	// message, process id, process name and user), and the list grows as needed.
            	List<NameValue> dataList = new ArrayList<NameValue>(3);;
            	Event teamsEvent = null;
            	if(isErrored)
                {
            		log.info("Sending transcode error notfication event for the transcode job:" + 
                            transcodeJobId);
            		teamsEvent = new Event(EventConstants.EventContextType.WORKFLOW, 4,
                            WorkflowEvents.ASSET_TRANSCODE_FAILED_WF);
            		dataList.add(new NameValue("TranscodeErrorMessage",errorMsg));
                }
            	else
            	{
            		log.info("Sending transcode completed notfication event for the transcode job:" + 
                            transcodeJobId);
            		 teamsEvent = new Event(EventConstants.EventContextType.WORKFLOW, 4,
                             WorkflowEvents.ASSET_TRANSCODE_COMPLETED_WF);
            	}
            	teamsEvent.setObjectData(transcodeJobId, transcodeJobId, "WORKFLOW");
            	try
                {                	
                    String processName= null;
                	
                	// The shared session is revalidated before the lookup because the BPM service
                	// call needs a live session.
                	if(processInstanceId == null)
                	{
                		log.warn("Process Instance Id shouldn't be null and " +
                            "retrieving process instance id based on transcode job id");
                		session = getSecuritySession();
    	            	BusinessProcessServices processService = BusinessProcessServices.getInstance();
    	            	List<ProcessInstance> pInstances = processService.retrieveProcessInstancesByProcessDataValue(
    	            				DEFAULT_PROCESS_DATA_OBJ, TRANSCODE_JOB_ID, 
    	            				transcodeJobId, false, session);
    	            	if (pInstances != null)
    	                {
    	                    // Exactly one match supplies both the id and the process name. An
    	                    // empty list also reaches the else branch and is logged with the "not
    	                    // unique" text. If the service returns null instead, the event is
    	                    // still sent with a null ProcessInstanceId.
    	                    if (pInstances.size() == 1)
    	                    {
    	                        processInstanceId = pInstances.get(0).getId().toString();
    	                        processName = pInstances.get(0).getProcessName(); 
    	                    }
    	                    else
    	                    {
    	                        BaseTeamsException bte = new BaseTeamsException(
    	                                            "Transcode Job Id is not unique",
    	                                        "Multiple Process Instances found with same transcode job id.");
    	                        			LogUtils.logException(bte);

    	                        // The method returns here without sending an event and without
    	                        // writing or forwarding any response.
    	                        return;
    	                    }
    	                }
                	}
                
                	
                    dataList.add(new NameValue("ProcessInstanceId",processInstanceId));
                    // The process name is known only after a lookup. When the request supplies the
                    // pid, no ProcessName entry is added.
                    if(processName != null)
                    	dataList.add(new NameValue("ProcessName",processName));
                    if (loginName != null)
                    {
                        dataList.add(new NameValue("TranscodeUser",loginName));
                    }

                    teamsEvent.setData(dataList);
                    teamsEvent.setMessage("Transcode job notification for jobid:" + 
                                        transcodeJobId);
     
                    // The event is attributed to the BPM session user, not to the "user" value
                    // from the request, which travels only as TranscodeUser.
                    Map<String, Object> eventMap = EventUtils.createEventMap(teamsEvent, 
                                                        TRANSCODE_USER_ID);

                    ArrayList<Map<String, Object>> msgList = 
                                            new ArrayList<Map<String, Object>>(1);
                    msgList.add(eventMap);

                    JmsUtil.sendMessages(JmsUtil.CONNECTION_FACTORY_JNDI_NAME, 
                                         TEAMS_EVENT_DEST, 
                                         "Teams Event", msgList, true);

                }
                catch (BaseTeamsException e)
                {
                    // Lookup and JMS failures are logged here. The request then ends normally with
                    // an empty response, and nothing is forwarded.
                    LogUtils.logException(e, "Unable to handle video notification for " +
                                             "the transcode job:" + transcodeJobId , true);
                }

            }
            else
            {
            	handleInvalidRequest(req, resp);
            }
            	
        }
        else
        {
        	String logErrorMsg = "An invalid VideoNotify request has been made.. Skipping the request.";
        	log.error(logErrorMsg);
        	handleInvalidRequest(req, resp);
        	
            }
           
    }
    
    /**
     * Sets the "message" and "hide_header" attributes and then forwards to the common message
     * page. The forward needs a response that has not been committed yet.
     */
    private void handleInvalidRequest(HttpServletRequest req, HttpServletResponse resp)
        throws ServletException, IOException
       
    {
    	req.setAttribute("message", 
			"An invalid action was specified.  Please contact the Eldanex administrator.");
		req.setAttribute("hide_header",new Boolean(true));
		req.getRequestDispatcher(ERROR_PATH).forward(req, resp); 
    }

    @Override
    public void destroy()
    {
        // The shared session is logged out before the container finishes tearing down the servlet.
        logoutSession();
        super.destroy();
    }

    @Override
    public void init() throws ServletException
    {
        try
        {
            // The session is created eagerly. A failure is only logged, so the servlet still
            // starts, and the next lookup retries because the session is still null.
            getSecuritySession();
        }
        catch (BaseTeamsException e)
        {
            LogUtils.logException(e);
        }

        super.init();
    }

    protected void doPost(HttpServletRequest req, HttpServletResponse resp)
            throws ServletException, IOException
    {
        // POST notifications get exactly the same handling as GET.
        doGet(req, resp);
    }

    /**
     * Returns the shared session. When none exists, it creates a local session for the BPM_USER
     * preference, which defaults to "tsuper", and records that user's id. When one exists, it
     * authenticates it. If authentication throws, it replaces the session with a new one for the
     * same preferred user but leaves TRANSCODE_USER_ID unchanged. A failure to create a session is
     * passed on to the caller.
     */
    private SecuritySession getSecuritySession() throws BaseTeamsException
    {
        String bpmUserId = null;
        LocalAuthenticationServices localAuthServices = LocalAuthenticationServices.getInstance();
        if (session == null)
        {
            bpmUserId = Preferences.getPreference("BPM", "SERVER", "BPM_USER", "tsuper");

            session = localAuthServices.createLocalSession(bpmUserId);
            TRANSCODE_USER_ID = session.getUserId().asString();
        }
        else
        {
            // validate the session
            AuthenticationServices authServices = AuthenticationServices.getInstance();
            try
            {
                authServices.authenticateUserSession(session);
            }
            catch (BaseTeamsException e)
            {
                bpmUserId = Preferences.getPreference("BPM", "SERVER", "BPM_USER", "tsuper");
                log.warn("The existing session with id:" + session.getId() + 
                          " is invalid. Creating a new user session for the user:" + bpmUserId);
                session = localAuthServices.createLocalSession(bpmUserId);
            }
        }

        return session;
    }

    private void logoutSession()
    {
        // A logout failure is logged with the session id and not rethrown, so destroy still
        // completes.
        if (session != null)
        {
            AuthenticationServices authServices = AuthenticationServices.getInstance();
            try
            {
                authServices.logout(session);
            }
            catch (BaseTeamsException e)
            {
                LogUtils.logException(e,
                    "Session logout failed for the session with id:" + session.getId(), true);
            }

        }
    }
}
