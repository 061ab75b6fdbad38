/*
 * Receives transcode callbacks over GET or POST and reads the job id, error flag, error message,
 * user and process instance id from parameters whose layout depends on the server type. It then
 * publishes a workflow "completed" or "failed" event to the teams event JMS topic. When no process
 * instance id arrives, it looks one up from process data keyed by the job id. A static local
 * security session is created at init, checked again on each notification, shared by all requests
 * and logged out at destroy. Each notification that obtains a session ends by updating the video
 * job status, even when sending fails.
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
import com.eldanex.video.transcode.helper.VideoStatusHelper;
import com.privoza.servlet.common.Common;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.WorkflowEvents;

public class VideoTranscodeNotificationServlet extends HttpServlet 
{
    public static final Log log = LogFactory.getLog(VideoTranscodeNotificationServlet.class);
    /**
     * Process data object and field searched when a callback carries no pid; the job id is matched
     * against this field's value.
     */
    private static final String DEFAULT_PROCESS_DATA_OBJ = "MediaManager";
    private static final String TRANSCODE_JOB_ID = "transcodeJobId"; 
    /**
     * Request parameter name whose value picks the parsing branch; server types are compared
     * ignoring case.
     */
    private static final String SERVER_TYPE_STR = "servertype";
    private static final String RHOZET_STR = "Rhozet";
    private static final String FFMPEG_STR = "FFMPEG";
    /**
     * Parameter names read directly from Rhozet and FFMPEG callbacks.
     */
    private static final String JOB_ID_STR = "jobguid";
    private static final String USER_STR_CONST = "user";
    private static final String ERR_STR_CONST = "errored";
    private static final String ERR_MSG_CONST = "errormsg";
    /**
     * Markers searched inside the FlipFactory customdetails string, which packs key=value pairs
     * separated by semicolons.
     */
    private static final String ERRORED_TRUE_CONST = "errored=true";
    private static final String FLIPFACTORY_STR = "FlipFactory";
    private static final String PID_STR = "pid";
    private static final String CUSTOM_DETAILS_STR = "customdetails";
    private static final String ERR_MSG_EQUALS_CONST = "errormsg=";
    private static final String SEMI_COLON_STR_CONST = ";";
    private static final String JOBGUID_EQUALS_STR_CONST = "jobguid=";
    private static final String PID_EQUALS_STR_CONST = "pid=";
    /**
     * Name of a request attribute, not a parameter; when present, only the text "true" (any case)
     * keeps the request valid.
     */
    private static final String PROCESS_REQ_STR = "validRequest"; 
    
    private static final int ACT_COMMON_DISPLAY_PAGE = 0;

    private static final String PAGE_PATH = "page_path";
    /**
     * Built once at class load as "?action=0&page_path=" followed by the JSP path, the common JSP
     * folder and "/message.jsp"; handleInvalidRequest forwards to it.
     */
    private static final String ERROR_PATH = "?action=" + ACT_COMMON_DISPLAY_PAGE + 
                                                 "&" + PAGE_PATH + "=" + 
                                                 Common.getInstance().getJspPath() + 
                                                 Common.COMMON_JSP +"/message.jsp";
	/**
	 * Shared by every request; getSecuritySession replaces it when it is absent or fails
	 * authentication.
	 */
	private static SecuritySession session = null;
	//User id of the local BPM session used when sending the notification events
	private static String TRANSCODE_USER_ID = null;

	public VideoTranscodeNotificationServlet() {
        super();
    }
	
    protected void doGet(HttpServletRequest req, HttpServletResponse resp)
         throws ServletException, IOException 
	{
       String transcodeJobId=null;
       String processInstanceId = null;
       String serverType  = req.getParameter(SERVER_TYPE_STR);
       
       String errorMsg=null;
       String loginName = null;
       boolean isErrored = false;
       Event teamsEvent = null;
       //Requests are treated as valid unless marked otherwise
       boolean isValidReq = true;
       
       Date date = new Date(System.currentTimeMillis());
       
       // When the attribute is absent the request stays valid; any value other than "true" marks
       // it invalid.
       if(null != req.getAttribute(PROCESS_REQ_STR)) {
           isValidReq = Boolean.valueOf(req.getAttribute(PROCESS_REQ_STR).toString());
       }
       
       if(isValidReq && null!=serverType)
       {
           log.debug("Transcode server type set to:"+serverType);    
           // Boolean.valueOf turns a missing or non-"true" errored parameter into false, so such
           // callbacks count as completed.
           if((serverType.equalsIgnoreCase(RHOZET_STR))||(serverType.equalsIgnoreCase(FFMPEG_STR)))
           {
               transcodeJobId = req.getParameter(JOB_ID_STR);
               isErrored = Boolean.valueOf(req.getParameter(ERR_STR_CONST));
               errorMsg = req.getParameter(ERR_MSG_CONST);
               loginName = req.getParameter(USER_STR_CONST);
               processInstanceId = req.getParameter(PID_STR);
          }
          else if(serverType.equalsIgnoreCase(FLIPFACTORY_STR))
          {
              // For example, "jobguid=J1;pid=42;errored=true;errormsg=disk full" yields job id J1,
              // pid 42, errored true and message "disk full".
              String xmlParamData = req.getParameter(CUSTOM_DETAILS_STR);
              if(xmlParamData!=null)
              {
                  //Handle errored scenario
                  if(xmlParamData.indexOf(ERRORED_TRUE_CONST) != -1)
                  {
                      isErrored = true;
                      int errMsgIndex = xmlParamData.indexOf(ERR_MSG_EQUALS_CONST);
                      if(errMsgIndex!=-1)
                      {
                          // The message runs to the end of the whole string, so any pairs written
                          // after errormsg become part of it.
                          errorMsg = xmlParamData.substring(errMsgIndex+ ERR_MSG_EQUALS_CONST.length());
                      }
                  }
                  
                 String mdmlParamValues[] = xmlParamData.split(SEMI_COLON_STR_CONST);
                 if(mdmlParamValues!=null && mdmlParamValues.length>0)
                 {
                     for(String param : mdmlParamValues)
                     {
                         // A segment holding both keys is read as the job id only; a key that
                         // repeats keeps its last value.
                         int jobGuidIndex = param.indexOf(JOBGUID_EQUALS_STR_CONST);
                         int pidIndex = param.indexOf(PID_EQUALS_STR_CONST);
                         //Find transcodeJobId
                         if(jobGuidIndex!=-1)
                         {
                             transcodeJobId = param.substring(jobGuidIndex+JOBGUID_EQUALS_STR_CONST.length());
                         }
                         else if(pidIndex!=-1) //Find ProcessInstanceId
                         {
                             processInstanceId= param.substring(pidIndex+PID_EQUALS_STR_CONST.length());
                         }
                     }
                 }
              }
          }
          // An unrecognised server type leaves the job id null, as does a FlipFactory callback
          // without jobguid, so both get the error page.
          if((null==serverType) || (null==transcodeJobId))
          {
              handleInvalidRequest(req, resp);
          }
          else
          {
              // Collects the event's name/value data: the error message when failed, then the pid,
              // the process name and the user when known.
              List<NameValue> dataList = new ArrayList<NameValue>(3);
              if(isErrored)
              {
                  log.info("Sending transcode error notfication event for the transcode job:"+transcodeJobId);
                  teamsEvent = new Event(EventConstants.EventContextType.WORKFLOW,4,WorkflowEvents.ASSET_TRANSCODE_FAILED_WF);
                  dataList.add(new NameValue("TranscodeErrorMessage",errorMsg));
              }
              else
              {
                  log.info("Sending transcode completed notfication event for the transcode job:"+transcodeJobId);
                  teamsEvent = new Event(EventConstants.EventContextType.WORKFLOW,4,WorkflowEvents.ASSET_TRANSCODE_COMPLETED_WF);
              }
              teamsEvent.setObjectData(transcodeJobId, transcodeJobId, "WORKFLOW");
              
              try
              {
                  // A failure here throws before the try block below is entered, so no job status
                  // update happens for this callback.
                  session = getSecuritySession();
              }
              catch (BaseTeamsException ex)
              {
                  log.error("Failed to setup server local session!", ex);
                  throw new ServletException("Failed to setup server local session");
              }
              
              try
              {
                  // Without a pid, look up the process instance by its transcode job id
                  String processName=null;
                  // The lookup also records the process name, which a callback never supplies.
                  if(processInstanceId==null)
                  {
                      log.warn("Process Instance Id shouldn't be null and retrieving process instance id based on transcode job id");
                      BusinessProcessServices processService = 	BusinessProcessServices.getInstance();
                      List<ProcessInstance> pInstances = processService.retrieveProcessInstancesByProcessDataValue(DEFAULT_PROCESS_DATA_OBJ, TRANSCODE_JOB_ID, transcodeJobId, false, session);
                      // A null result leaves the pid null, and that null value is still added to
                      // the event data.
                      if(pInstances!=null)
                      {
                          // Any count other than one, zero included, is logged as a non-unique job
                          // id and the method returns; the finally block still updates the job
                          // status with the current flag.
                          if(pInstances.size()==1)
                          {
                              processInstanceId = pInstances.get(0).getId().toString();
                              processName = pInstances.get(0).getName();
                          }
                          else
                          {
                              BaseTeamsException bte = new BaseTeamsException("Transcode Job Id is not unique","Multiple Process Instances found with same transcode job id.");
                              LogUtils.logException(bte);
                              return;
                          }
                      }
                  }
                  
                  // Adding process instance id to the event data
                  dataList.add(new NameValue("ProcessInstanceId",processInstanceId));
                  if(processName!=null)
                  {
                      dataList.add(new NameValue("ProcessName",processName));
                  }
                  if (loginName != null) {
                      dataList.add(new NameValue ("TranscodeUser", loginName));
                  }
                  teamsEvent.setData(dataList);
                  
                  // Send the event to the teams event JMS topic
                  teamsEvent.setMessage("Transcode job notification for jobid:"+transcodeJobId);
                  // The event is stamped with the user id captured when the static session was
                  // first created.
                  Map<String,Object> eventMap = EventUtils.createEventMap(teamsEvent,TRANSCODE_USER_ID);
                  ArrayList<Map<String,Object>> msgList = new ArrayList<Map<String,Object>>(1);
                  msgList.add(eventMap);
                  JmsUtil.sendMessages(JmsUtil.CONNECTION_FACTORY_JNDI_NAME,
                          EventConstants.TEAMS_EVENT_TOPIC, "Teams Event", msgList, true);

              }
              catch (BaseTeamsException e)
              {
                  LogUtils.logException(e,"Unable to handle video notification for the transcode job:"+transcodeJobId,true);
                  // Marks the job failed with the exception's debug message, so the status update
                  // records a failure even when the callback reported success.
                  isErrored = true;
                  errorMsg = e.getDebugMessage();
              }
              finally{
                  // Runs after a successful send, after a BaseTeamsException and after the early
                  // return for a non-unique job id.
                  VideoStatusHelper.updateVideoJobStatus(transcodeJobId, isErrored , errorMsg, session); 
              }
          }
       }
       else
       {
           log.error("An invalid VideoNotify request has been made.. Skipping the request.");
           handleInvalidRequest(req, resp);
       }       
    }
    
    /**
     * Forwards to the shared message page with the header hidden, instead of sending an HTTP error
     * status.
     */
    private void handleInvalidRequest(HttpServletRequest req, HttpServletResponse resp)
    	throws ServletException, IOException 
	{
        req.setAttribute("message", "An invalid action was specified.  Please contact the Eldanex administrator.");
		req.setAttribute("hide_header", new Boolean(true));
		req.getRequestDispatcher(ERROR_PATH).forward(req, resp);
    }
    
    /**
     * Logs the shared session out but leaves the static field set.
     */
    public void destroy()
    {
    	logoutSession();
        super.destroy();
    }
    
	/**
	 * Creates the shared session early; a failure is only logged, so the first notification tries
	 * again through getSecuritySession.
	 */
	public void init() throws ServletException {
		try {
			getSecuritySession();
		} catch (BaseTeamsException e) {
			LogUtils.logException(e);
		}
		super.init();
	}
    
    /**
     * POST callbacks are handled exactly like GET.
     */
    protected void doPost(HttpServletRequest req,HttpServletResponse resp)throws ServletException, IOException {
        doGet(req,resp);
    }

    /**
     * Returns the shared session after creating it if absent, or after checking it against the
     * authentication service and creating a new one if the check throws; it also assigns the
     * static field itself.
     */
    private SecuritySession getSecuritySession()
            throws BaseTeamsException
    {
        // The BPM user comes from preferences, with "tsuper" used when none is configured.
        String bpmUserId = 
            Preferences.getPreference("BPM", 
                                      "SERVER", 
                                      "BPM_USER", 
                                      "tsuper");
        LocalAuthenticationServices localAuthServices = 
            LocalAuthenticationServices.getInstance();
        if (session == null) {
            session = localAuthServices.createLocalSession(bpmUserId);
            // Set only here, so a session re-created after failed authentication leaves the
            // earlier user id in place.
            TRANSCODE_USER_ID = session.getUserId().asString();
       } else {
            AuthenticationServices authServices = 
            	AuthenticationServices.getInstance();
            try {
            	authServices.authenticateUserSession(session);
            } catch (BaseTeamsException e) {
                log.warn("The existing session with id:"+
                        session.getId()+
                        " is invalid. Creating a new user session for the user:"+
                        bpmUserId);
                // Creating the replacement session can itself throw, and that exception passes to
                // the caller.
                session = localAuthServices.createLocalSession(bpmUserId);
            }
        }
        
        return session;
    }
    
    /**
     * Failures are logged rather than thrown, so destroy still reaches super.destroy.
     */
    private void logoutSession()
    {
		if (session != null)
		{
	    	AuthenticationServices authServices = 
	    		AuthenticationServices.getInstance();
	        try {
	        	authServices.logout(session);
	        } catch (BaseTeamsException e) {
	        	LogUtils.logException(e,"Session logout failed for the session with id:"+session.getId(),true);
	        }
		}
    }
    
}
