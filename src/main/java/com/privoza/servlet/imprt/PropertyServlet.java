package com.privoza.servlet.imprt;

import com.eldanex.asset.imprt.util.AsyncImportSubmitter;
import com.eldanex.asset.imprt.util.ImportJobInfo;
import com.eldanex.asset.metadata.legacy.services.LegacyAssetMetadataServices;
import com.eldanex.common.ResourceUtils;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.prefs.Preferences;
import com.eldanex.common.utils.FilenameConflictUtils;
import com.eldanex.common.utils.LogUtils;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.metadata.MetadataField;
import com.eldanex.metadata.MetadataModel;
import com.eldanex.metadata.MetadataTable;
import com.eldanex.metadata.MetadataTableField;
import com.eldanex.metadata.services.MetadataServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.UserGroup;
import com.eldanex.security.services.UserGroupServices;
import com.eldanex.web.imprt.helper.ImportHelper;
import com.eldanex.web.metadata.helper.MetadataProfileHelper;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.LegacyDataCache;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsAction;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.servlet.property.NodeInfo;
import com.privoza.servlet.property.TablePosition;
import com.privoza.servlet.property.UserSelections;
import com.privoza.servlet.property.UserSelectionsXMLReader;
import com.privoza.servlet.security.EditPolicyMemberUserSelection;
import com.privoza.servlet.security.PolicyMemberInfo;
import com.privoza.servlet.security.PolicyUtil;
import com.privoza.workflow.Participant;
import com.privoza.workflow.ParticipantFactory;
import com.privoza.workflow.WorkflowTemplateFactory;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.log4j.Logger;
import org.xml.sax.SAXException;

import ttsg_teams.admin.security.TSecCtx;
import ttsg_teams.common.common.TeamsException;
import ttsg_teams.common.engine.ConnectionMgr;
import ttsg_teams.common.engine.ConnectionObj;
import ttsg_teams.common.xdr.IdName;
import ttsg_teams.fielded.data.Field;
import ttsg_teams.vocab.VocabEngine;
import ttsg_teams.vocab.VocabNode;

/**
 * Handles the property, category and user group tabs of the import flow
 * and submits the import job.
 */
public class PropertyServlet extends AbstractServlet {
	
	private static final Log log = LogFactory.getLog(PropertyServlet.class);

	/*
	 * (non-Javadoc)
	 * @see com.privoza.servlet.imprt.AbstractServlet#init(javax.servlet.ServletConfig)
	 */
	public void init(ServletConfig config) throws ServletException {
		super.init(config);		
		setupActions();
	}

	/*
	 * (non-Javadoc)
	 * @see com.privoza.servlet.imprt.AbstractServlet#setupActions()
	 */
	public void setupActions() {	
		addAction(2, new DisplayBasicPropAction(), "PROPERTY_TEMPLATES:CREATE");
		addAction(4, new ChangeModelAction(),"NONE");
		addAction(1, new DisplayLoadFilesAction(),"IMPORT_DYNAMIC_METADATA");
        addAction(16, new DisplayUploadAppletAction(),"IMPORT_DYNAMIC_METADATA");
		addAction(3, new DisplayAdvPropAction(),"PROPERTY_TEMPLATES:CREATE");
        addAction(25, new DisplayUserGroupAction(), "PROPERTY_TEMPLATES:CREATE"); 
		addAction(6, new ExecFromPropAction(),"PROPERTY_TEMPLATES:CREATE");
		addAction(7, new FindTermAction(),"PROPERTY_TEMPLATES:CREATE");
		addAction(13, new CancelJobAction(),"NONE");
		addAction(18, new AddRowAction(),"PROPERTY_TEMPLATES:CREATE");
		addAction(101, new SelectCascadingGroupAction(),"PROPERTY_TEMPLATES:CREATE");
		addAction(14, new ProjectImportAction(),"PROPERTY_TEMPLATES:CREATE");
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.privoza.servlet.imprt.AbstractServlet#getSection()
	 */
	public String getSection() {
		return "import";
	}
	
	/**
	 * Parse the request parameters for import job info and store as java bean 
	 * 
	 * @param req
	 * @param session
	 * @return
	 * @throws IOException
	 */
	public ImportJobInfo persistImportParameters(HttpServletRequest req, Session session) throws IOException {
		// Get the job ID
		ImportJobInfo jobInfo = new ImportJobInfo();
		
		String jobId           = req.getParameter("jobId");
		String localWorkingArea= req.getParameter("localWorkingArea");
		String localXmlFile    = req.getParameter("localXmlFile");
		String serverXmlFile   = req.getParameter("serverXmlFile");
		String serverDelimiter = req.getParameter("serverDelimiter");
		XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
		jobId            		= cleaner.clean(jobId);
		localWorkingArea 		= cleaner.clean(localWorkingArea);
		localXmlFile 			= cleaner.clean(localXmlFile);
		serverXmlFile			= cleaner.clean(serverXmlFile);
		serverDelimiter 		= cleaner.clean(serverDelimiter);
		
		jobInfo.setJobId(jobId);
		jobInfo.setLocalWorkingArea(localWorkingArea);
		jobInfo.setLocalXmlFile(localXmlFile);
		jobInfo.setServerXmlFile(serverXmlFile);
		jobInfo.setServerDelimiter(serverDelimiter);
		
        UserSelections us = saveUserSelectionsSafely(req, session, 3, localWorkingArea,null);
		req.setAttribute("USER_SELECTIONS", us);
		req.setAttribute("jobId", jobId);
		req.setAttribute("localWorkingArea", localWorkingArea);
		req.setAttribute("localXmlFile", localXmlFile);
		req.setAttribute("serverXmlFile", serverXmlFile);
		req.setAttribute("serverDelimiter", serverDelimiter);
		return jobInfo;
	}

	/**
	 * Split a String on a specified character designator.  This will return a temporary String array with
	 * tokens broken out.
	 * 
	 * @param s
	 * @param splitter
	 * @return
	 */
	protected String[] splitArgs(String s, char splitter) {
		// Returns null, not an empty array, for null or empty input; callers must handle null.
		if (s == null || s.length() < 1)
			return null;

		Vector strings = new Vector();
		int begin = 0;
		int end = s.indexOf(splitter, begin);
		if (end == -1)
			end = s.length();
		// The loop stops at the first empty token, so "a;;b" yields only "a".
		while (end - begin > 0) {
			strings.addElement(s.substring(begin, end));
			begin = end + 1;
			end = s.indexOf(splitter, begin);
			if (end == -1) {
				end = s.length();
			}
		}
		String[] result = new String[strings.size()];
		strings.copyInto(result);
		return result;
	}

	/**
	 * Method used to concatenate an array of Strings with a character such as a comma or
	 * a semi-colon.  The String passed in is the delimiter.
	 * 
	 * @param arr
	 * @param s
	 * @return
	 */
	private String combineArray(String[] arr, String s) {
		// Null or empty input gives "", which means a missing project list becomes an empty
		// attribute.
		if (arr == null || arr.length < 1)
			return "";

		StringBuffer sb = new StringBuffer(arr[0]);
		for (int i = 1; i < arr.length; i++)
			sb.append(s).append(arr[i]);

		return sb.toString();
	}
	
	/**
	 * Retrieve the participant
	 * 
	 * @param secCtx
	 * @return
	 * @throws TeamsException
	 */
	private static Participant retrieveParticipantForTEAMSUser(TSecCtx secCtx) 
		throws TeamsException {
		Participant ptpt = null;
		String xuserID = secCtx.getUserId();
		if (log.isDebugEnabled())
			log.debug("PropertyServlet.retrieveParticipantForTEAMSUser looking for user: "+xuserID);		

		ptpt = 
				ParticipantFactory.retrieveParticipantByUserID(xuserID, secCtx);
		return ptpt;
	}
	
	/**
	 * setup data for Properties and Categories servlets
	 * 
	 * @param abstractServlet
	 * @param session
	 * @param req
	 * @throws IOException
	 */
	protected static void preparePropVocab(AbstractServlet abstractServlet, Session session, HttpServletRequest req) throws IOException {
		String jobId           = req.getParameter("jobId");
		String localWorkingArea= req.getParameter("localWorkingArea");
		String localXmlFile    = req.getParameter("localXmlFile");
		String serverXmlFile   = req.getParameter("serverXmlFile");
		String serverDelimiter = req.getParameter("serverDelimiter");
		XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
		// We need to know if the jobId is still valid or not
		if (jobId == null || jobId.equals("") || localWorkingArea == null) {
			// Get from session
			jobId = (String)req.getSession().getAttribute("jobId");
			localWorkingArea = (String)req.getSession().getAttribute("localWorkingArea");
			localXmlFile = (String)req.getSession().getAttribute("localXmlFile");
			serverXmlFile= (String)req.getSession().getAttribute("serverXmlFile");
			serverDelimiter= (String)req.getSession().getAttribute("serverDelimiter");
		}
		
		if (req.getParameter("scrollxpos") != null && req.getParameter("scrollypos") != null) {
			req.setAttribute("scrollxpos", cleaner.clean(req.getParameter("scrollxpos")));
			req.setAttribute("scrollypos", cleaner.clean(req.getParameter("scrollypos")));
		}
		
		// Save user selections
		jobId            		= cleaner.clean(jobId);
		localWorkingArea 		= cleaner.clean(localWorkingArea);
		localXmlFile 			= cleaner.clean(localXmlFile);
		serverXmlFile			= cleaner.clean(serverXmlFile);
		serverDelimiter 		= cleaner.clean(serverDelimiter);
		
		UserSelections us = saveUserSelectionsSafely(req, session, 2, localWorkingArea,null);
		req.setAttribute("USER_SELECTIONS", us);
		req.setAttribute("dateFmt", getDateFmt());
		req.setAttribute("vocabOption",abstractServlet.getVocabOption());
		req.setAttribute("jobId", jobId);
		req.setAttribute("localWorkingArea", localWorkingArea);
		req.setAttribute("localXmlFile", localXmlFile);
		req.setAttribute("serverXmlFile", serverXmlFile);
		req.setAttribute("serverDelimiter", serverDelimiter);
		req.setAttribute("sectionName", abstractServlet.getSection());
	}
	
	/**
	 * Shows the Properties tab.
	 */
	public class DisplayBasicPropAction extends ImportBaseTabAction {
		public void performExecute(TeamsServlet ts, HttpServletRequest req, HttpServletResponse res, Session session)
			throws IOException, ServletException {
			req.getSession().setAttribute("PARM_WHO_AM_I","Properties");
			preparePropVocab((AbstractServlet)ts, session, req);
		}

		@Override
		protected int getActionId() {
			return 2;
		}

		@Override
		public String getActiveTabLabel() {
			return "Properties";
		}

		@Override
		public String getTabJSPName() {	
			return ImportConstants.IMPRT_JSPS+"/BasicProperty.jsp";
		}
	}
	
	/**
	 * Stores the job parameters in the session, saves the user selections and
	 * forwards to the upload action.
	 */
	class DisplayUploadAppletAction implements TeamsAction {

		 private final Logger _logger = Logger.getLogger(DisplayUploadAppletAction.class);		 
		 
		/* (non-Javadoc)
		 * @see com.privoza.servlet.common.TeamsAction#execute(com.privoza.servlet.common.TeamsServlet, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse, com.privoza.servlet.common.Session)
		 */
		public void execute(TeamsServlet ts, HttpServletRequest req, HttpServletResponse res, Session session) throws IOException, ServletException {
			
			HttpSession httpSession  = req.getSession();
			
			_logger.debug(">>execute()");
			String jobId=null;
			String localWorkingArea=null;
			String localXmlFile=null;
			String serverXmlFile=null;
			String serverDelimiter=null;
			
			jobId=req.getParameter("jobId");
			localWorkingArea=req.getParameter("localWorkingArea");
			localXmlFile=req.getParameter("localXmlFile");
			serverXmlFile=req.getParameter("serverXmlFile");
			serverDelimiter=req.getParameter("serverDelimiter");
			XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
			jobId            		= cleaner.clean(jobId);
			localWorkingArea 		= cleaner.clean(localWorkingArea);
			localXmlFile 			= cleaner.clean(localXmlFile);
			serverXmlFile			= cleaner.clean(serverXmlFile);
			serverDelimiter 		= cleaner.clean(serverDelimiter);
			
			httpSession.setAttribute("jobId", jobId);
			httpSession.setAttribute("localWorkingArea", localWorkingArea);
			httpSession.setAttribute("localXmlFile", localXmlFile);
			httpSession.setAttribute("serverXmlFile", serverXmlFile);
			httpSession.setAttribute("serverDelimiter", serverDelimiter);
			req.setAttribute("fromImportPages", "Y");
			
			saveUserSelectionsSafely(req, session, 1, localWorkingArea,null);
        	String url = ImportConstants.IMPORT_SERVLET_ROOT+"16";
			ts.teamsForward(url, req, res);

			_logger.debug("<<execute()");

		}
	}
	
	/**
	 * Stores the job parameters in the session, saves the user selections and
	 * forwards to the import servlet.
	 */
	class DisplayLoadFilesAction implements TeamsAction {

		/* (non-Javadoc)
		 * @see com.privoza.servlet.common.TeamsAction#execute(com.privoza.servlet.common.TeamsServlet, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse, com.privoza.servlet.common.Session)
		 */
		public void execute(TeamsServlet ts, HttpServletRequest req, HttpServletResponse res, Session session) throws IOException, ServletException {
			
			HttpSession httpSession  = req.getSession();
			
			String jobId=null;
			String localWorkingArea=null;
			String localXmlFile=null;
			String serverXmlFile=null;
			String serverDelimiter=null;
			
			jobId=req.getParameter("jobId");
			localWorkingArea=req.getParameter("localWorkingArea");
			localXmlFile=req.getParameter("localXmlFile");
			serverXmlFile=req.getParameter("serverXmlFile");
			serverDelimiter=req.getParameter("serverDelimiter");
			XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
			jobId            		= cleaner.clean(jobId);
			localWorkingArea 		= cleaner.clean(localWorkingArea);
			localXmlFile 			= cleaner.clean(localXmlFile);
			serverXmlFile			= cleaner.clean(serverXmlFile);
			serverDelimiter 		= cleaner.clean(serverDelimiter);
			
			httpSession.setAttribute("jobId", jobId);
			httpSession.setAttribute("localWorkingArea", localWorkingArea);
			httpSession.setAttribute("localXmlFile", localXmlFile);
			httpSession.setAttribute("serverXmlFile", serverXmlFile);
			httpSession.setAttribute("serverDelimiter", serverDelimiter);
			req.setAttribute("fromImportPages", "Y");
			
			saveUserSelectionsSafely(req, session, 1, localWorkingArea,null);
        	String url = ImportConstants.IMPORT_SERVLET;
			ts.teamsForward(url, req, res);

		}
	}
	
	/**
	 * Shows the Categories tab.
	 */
	class DisplayAdvPropAction extends ImportBaseTabAction {
		public void performExecute(TeamsServlet ts, HttpServletRequest req, HttpServletResponse res, Session session)
			throws IOException, ServletException {
			req.getSession().setAttribute("PARM_WHO_AM_I","Categories");
			preparePropVocab((AbstractServlet)ts, session, req);
		}

		@Override
		protected int getActionId() {
			return 3;
		}

		@Override
		public String getActiveTabLabel() {
			return "Categories";
		}

		@Override
		public String getTabJSPName() {	
			return ImportConstants.IMPRT_JSPS+"/AdvancedProperty.jsp";
		}
	}

	
	/**
     * Validates the entered properties, security policies and user groups, then either
     * creates a metadata profile or submits the import job.
     */
	class ExecFromPropAction implements TeamsAction {
		/* (non-Javadoc)
		 * @see com.privoza.servlet.common.TeamsAction#execute(com.privoza.servlet.common.TeamsServlet, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse, com.privoza.servlet.common.Session)
		 */
		public void execute(TeamsServlet ts, HttpServletRequest req, HttpServletResponse res, Session session) throws IOException, ServletException {
			HttpSession httpSession  = req.getSession();
			
			String jobId           = req.getParameter("jobId");
			String localWorkingArea= req.getParameter("localWorkingArea");
			String localXmlFile    = req.getParameter("localXmlFile");
			String serverXmlFile   = req.getParameter("serverXmlFile");
			
			XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
			jobId            		= cleaner.clean(jobId);
			localWorkingArea 		= cleaner.clean(localWorkingArea);
			localXmlFile 			= cleaner.clean(localXmlFile);
			serverXmlFile			= cleaner.clean(serverXmlFile);
			
			SecuritySession securitySession = new SecuritySession(session.getTSecCtx());
			
			/** These will be used in Security Tab */
			PolicyMemberInfo[] infoList = null;
			Map<String,String> selectedUserGroups = null;
			String userGroupId = null;
			boolean isFromSecTab = false;
			String whoAmI = (String)req.getSession().getAttribute("PARM_WHO_AM_I");
			if(whoAmI != null && whoAmI.equals("Security")){
				isFromSecTab = true;
			}
			
			if(isFromSecTab) {
				infoList = (PolicyMemberInfo[])req.getSession().getAttribute("ATTR_SECURITY_POLICIES");
				PolicyUtil.parsePreviousUserSelection(req, infoList);
			}
			
			/** User Groups tab */
			if(httpSession.getAttribute("importTemplateSelectedUserGroups") == null) {
				selectedUserGroups = new HashMap<String,String>();
				httpSession.setAttribute("importTemplateSelectedUserGroups", selectedUserGroups);
				userGroupId = "1"; // default user group
			}
			
			String userGroupName = "";
			if(userGroupId != null) {
				// Any failure to resolve the group path is ignored and leaves the name empty, so
				// no default group is added.
				try {
					UserGroup[] parentageArray = UserGroupServices.getInstance()
							.retrieveUserGroupParentage(new TeamsNumberIdentifier(Long.parseLong(userGroupId)), securitySession);
					int length = parentageArray.length;
			        for (int i = 0; i < length; i++) {
			        	userGroupName += parentageArray[i].getName();
			        	if(i != (length -1)) {
			        		// The path is joined with an HTML-escaped ">" because the name is
			        		// shown on a page.
			        		userGroupName += "&gt;";
			        	}
			        }
				}catch(Exception e ){
					
				}
			}
			
			// selectedUserGroups is non-null here whenever userGroupId is set, because both are
			// assigned in the same branch above.
			if(userGroupName != null && !"".equals(userGroupName) && !selectedUserGroups.containsKey(userGroupId)) {
				selectedUserGroups.put(userGroupId, userGroupName);
			}
			
			if(httpSession.getAttribute("importTemplateSelectedUserGroups") != null) {
				selectedUserGroups = (Map<String,String>)httpSession.getAttribute("importTemplateSelectedUserGroups");
			}
			
			UserSelections us = saveUserSelectionsSafely(req, session, 6, localWorkingArea,null);			
			
			/* Read the security policies from the session when not coming from the security tab */
			if(!isFromSecTab) {
				infoList = (PolicyMemberInfo[])req.getSession().getAttribute("ATTR_SECURITY_POLICIES");
			}
			
			/** Check if Prefs is NOT set to Disabled, then Validate*/
			if(!isRequiredFieldValidationDisabled() && !areRequiredFieldsFilled(session, us, req, res)) {
				req.setAttribute("errMsgs", "Please enter values for the properties below. "
						+ "Required fields are denoted by an *.");
				String url = ImportConstants.PROPERTY_SERVLET;
				getServletConfig().getServletContext().getRequestDispatcher(url).forward(req, res);
				return;
			}
			else if(PolicyUtil.noSecurityPolicyToApply(infoList)) {
				req.setAttribute("errMsgs", "Please select at least one valid security policy.");
				String url = ImportConstants.IMPORT_SERVLET_ROOT+19;
				getServletConfig().getServletContext().getRequestDispatcher(url).forward(req, res);
			}

			else if(selectedUserGroups == null || selectedUserGroups.size() == 0) {
				req.setAttribute("errMsgs", "Please select at least one valid user group.");
				String url = Common.getInstance().getServletPath() + "/" + Common.getInstance().getImprtPropertyServletName()
						+ "?action=" + ImportConstants.ACT_IMPT_USER_GROUPS;
				getServletConfig().getServletContext().getRequestDispatcher(url).forward(req, res);
			}
			else {
				ImportXMLJob importXMLJob = null;
				/* Create the ImportJobInfo container which holds all of the details of how to import a given job */
				ImportJobInfo jobInfo = null;
				jobInfo = new ImportJobInfo();
				jobInfo.setJobId(jobId);
				jobInfo.setLocalWorkingArea(localWorkingArea);
				jobInfo.setLocalXmlFile(localXmlFile);
				jobInfo.setServerXmlFile(serverXmlFile);

				importXMLJob = new ImportXMLJob(jobInfo, req, session);
				
                //If it is a metadata profile, save the profile and return to the metadata profiles screen
                if (MetadataProfileHelper.isMetadataProfile(req.getSession())){
                    // For a metadata profile the asset name entered on the form becomes the
                    // profile name.
                    String metadataProfileName = us.getName();;
                    
                    try {
                        if (MetadataProfileHelper.isDuplicateMetadataProfileName(metadataProfileName, securitySession))
                        {
                        	req.setAttribute("errMsgs",
    							"Unable to create the metadata profile because the name of the Profile already exists.  "
    									+ "Please select a different name or contact your System Administrator for help.");
        					RequestDispatcher dispatcher = ts.getServletContext().getRequestDispatcher(ImportConstants.IMPORT_ASSET_INFO_URL);
        					dispatcher.forward(req, res);
    						
    						return;                       	
                        }
                    } catch (BaseTeamsException e) {
                    	req.setAttribute("errMsgs",
     						"Eldanex was unable to create the metadata profile."
     								+"  Please contact your System Administrator for help.");
     					RequestDispatcher dispatcher = ts.getServletContext().getRequestDispatcher("/do/ManageMetadataProfiles");
     					dispatcher.forward(req, res);
 						
 						return;
                    }
                
                   try {
                  	   ImportHelper.createMetadataProfileAsset(importXMLJob, jobInfo, session.getTSecCtx(), req);
                  	   
                     } catch (BaseTeamsException e1) {
                 	   req.setAttribute("errMsgs",
                 			   "Eldanex was unable to create the metadata profile."
                 			   +"  Please contact your System Administrator for help.");
                 	   RequestDispatcher dispatcher = ts.getServletContext().getRequestDispatcher(ImportConstants.IMPORT_ASSET_INFO_URL);
                 	   dispatcher.forward(req, res);
                  		
                 	   return;
                    }

                   req.setAttribute("infoMsgs","The metadata profile was created.");
                   RequestDispatcher dispatcher = ts.getServletContext().getRequestDispatcher("/do/ManageMetadataProfiles");
                   dispatcher.forward(req, res);
                   
                   return;
                }
                             
				// The session job fields are blanked after submission so the next import does not
				// reuse this job's paths.
				AsyncImportSubmitter submitter = importXMLJob.submit(session, httpSession, jobInfo.getJobId());			        	 
				 
				/* Save in Request for the screen */
	        	// Setting to blank so not has to be null...
				httpSession.setAttribute("jobId", "");
				httpSession.setAttribute("localWorkingArea", "");
				httpSession.setAttribute("localXmlFile", "");
				httpSession.setAttribute("serverXmlFile", "");
				httpSession.setAttribute("serverDelimiter", "");
				ImportJobCleanup ijc = new ImportJobCleanup(jobInfo.getJobId());
				// The cleanup entry is removed so the submitted job's working area is not cleaned
				// while it is still running.
				session.removeCleanupJob(ijc);
	        	
				httpSession.setAttribute("asyncJobInfo", submitter);
		        // Save the user selection
				httpSession.setAttribute("USER_SELECTIONS", us);
	        		        	
				req.setAttribute("jobId",jobId);
				req.setAttribute("refreshRate", new Integer(getRefreshRate()));
	        	
				// Progress Bar
				getServletConfig().getServletContext().getRequestDispatcher(ImportConstants.IMPRT_JSPS+"/ProcessingImport.jsp").forward(req, res);
			}
		}
		
        private boolean areRequiredFieldsFilled(Session session, UserSelections us, HttpServletRequest request,
				HttpServletResponse response) {
        	try {
	    	    //Get model from cached UserSelections
	    	    Map<Integer, TeamsIdentifier> idMap = LegacyAssetMetadataServices.getInstance().retrieveLegacyIdToModelIdMap(
	    	            session.getSecuritySession());
	    	    // If the legacy model id has no mapping, teamsModelId is null and the model lookup
	    	    // below is expected to fail.
	    	    TeamsIdentifier teamsModelId = idMap.get(Integer.valueOf(us.getModelId()));
	    	    MetadataModel model = MetadataServices.getInstance().retrieveModelById(teamsModelId,
	    	            session.getSecuritySession());
		       
		       	//check that at least one value exists for each required field
			    MetadataField[] fields = model.getAllMetadataFields();
			    //Use legacy asset metadata services to get the map
	    	    Map nodeIdToFmcIdMap = LegacyAssetMetadataServices.getInstance().getMetadataFieldIdToLegacyIdMapForModel(
	    	    		us.getModelId(), session.getSecuritySession().getTSecCtx());
	    	    Map<Integer, List<String>> tableDataMap = null;
		       	boolean debug=log.isDebugEnabled();
			    // Only fields that are both required and editable are checked; read-only required
			    // fields are skipped.
			    for (int fieldIdx = 0; fieldIdx < fields.length; fieldIdx++) {
			        if (!(fields[fieldIdx].isRequired() && fields[fieldIdx].isEditable()))
			            continue;
			        
			        //The field is required and editable.  Make sure the user supplied a value.
			        MetadataField field = fields[fieldIdx];
					if (debug)
						log.debug("Found required, editable field " + field.getId());

					Integer legacyFmcId = (Integer) nodeIdToFmcIdMap.get(field.getId());
			        if (legacyFmcId == null) {
			            throw new BaseTeamsException(
			                    "ComponentMsg655374",
			                    "Unable to find FMC id for field "
			                            + field.getId());
			        }
			        
			        //Different handling if field is regular or tabular
			        if (!field.isTabular()) {
				        String value = us.getBasicScalarValueForId(legacyFmcId.intValue());
				        if (value == null || value.length() == 0) {
				        	if (log.isInfoEnabled())
				        		log.info("User did not supply required value for field " + field.getId());
				        	return false;	                        
				        }
			        } else {
			            //For a tabular field, we must find at least one row value for every column in the
			            //table.
			            if (tableDataMap == null)
			            	tableDataMap = us.buildTabularMetadataMap();

			            if (!areValuesSuppliedForTableField(tableDataMap, (MetadataTableField)field, nodeIdToFmcIdMap, legacyFmcId))
			            	return false;
			        }
		    	}
		       	
		       	//All required fields checked, and everything looked good
	       		return true;
			} catch (BaseTeamsException e) {
				//Log the problem and allow the validator to accept the input.
				LogUtils.logException(e);
		       	return true;
			}
	    }
	    
	    private boolean areValuesSuppliedForTableField(Map<Integer, List<String>> tableDataMap,
				MetadataTableField tableField, Map nodeIdToFmcIdMap, Integer legacyFmcId) 
	        throws BaseTeamsException {

	    	//Make sure the user supplied at least one value for the table field
	        List<String> rowList = tableDataMap.get(legacyFmcId);
	        if (rowList == null || rowList.isEmpty()) {
	        	if (log.isInfoEnabled())
	        		log.info("User did not supply required value for field " + tableField.getId());
	        	return false;	                        
	        }
	        
	        for (String value : rowList) {
				if (value == null || value.length() == 0) {
				    //Required field value not supplied for all rows of the tabular field
				    if (log.isInfoEnabled())
				    	log.info("User did not supply required value in one or more rows for tabular field "
				                    + tableField.getId());
				    return false;
				}
			}
	        
	        //User supplied value(s) for all rows, for the required field.  Now we need to
	        //make sure no other column on the table has more rows than this one, because
	        //otherwise the rows might be out of sync in the Metadata Import XML.
	        MetadataTable parentTable = tableField.getParentTable();
            if (parentTable == null) {
                throw new BaseTeamsException("message.error.common.invalid-configuration", 
                        "Invalid configuration for metadata table field " + tableField.getId() + " - no parent table found");
            }
	        
            MetadataTableField[] tableFields = parentTable.getTableFields();
            if (tableFields == null || tableFields.length == 0) {
                throw new BaseTeamsException("message.error.common.invalid-configuration", 
                        "Invalid configuration for metadata table " + parentTable.getId() 
                        + " - no table fields found");
            }

	        boolean debug = log.isDebugEnabled();
	        Integer legacyId;
            for (int tableFieldIdx = 0; tableFieldIdx < tableFields.length; tableFieldIdx++) {
                if (debug)
                    log.debug("Looking at table field " + tableFields[tableFieldIdx].getId());
                
                //Don't need to check the currently-set value again
                if (tableFields[tableFieldIdx].getId().equalsId(tableField.getId()))
                    continue;
                
                legacyId = (Integer) nodeIdToFmcIdMap.get(tableFields[tableFieldIdx].getId());
                if (legacyId == null) {
                    throw new BaseTeamsException(
                            "ComponentMsg655374",
                            "Unable to find FMC id for field "
                                    +tableField.getId());
                }
                
                List<String> colValueList = tableDataMap.get(legacyId);
                // A required column must have at least as many rows as every other column. For
                // example, 2 values against a sibling's 3 means row 3 would be written without the
                // required value.
                if (colValueList != null && colValueList.size() > rowList.size()) {
                    //There are more rows of data on that column, so a row
                    //would be submitted without the required value
                    if (log.isInfoEnabled())
                    	log.info("User did not supply required value in one or more rows for tabular field "
                                    + tableField.getId()
                                    + "; there were more rows found for field "
                                    + tableFields[tableFieldIdx].getId());
                    return false;
                }
            }
           
            //All tabular field rows checked - good
	        return true;
		}
	}
		
	/**
	 * Saves the user selections after the metadata model was changed and redisplays the Properties tab.
	 */
    public class ChangeModelAction extends ImportBaseTabAction {
        public void performExecute(TeamsServlet ts, HttpServletRequest req, HttpServletResponse res, Session session)
			throws IOException, ServletException {
		
        	String jobId           = req.getParameter("jobId");
        	String localWorkingArea= req.getParameter("localWorkingArea");
        	String localXmlFile    = req.getParameter("localXmlFile");
        	String serverXmlFile   = req.getParameter("serverXmlFile");
        	String serverDelimiter = req.getParameter("serverDelimiter");
        	
        	// Save user selections
        	XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
        	jobId            		= cleaner.clean(jobId);
			localWorkingArea 		= cleaner.clean(localWorkingArea);
			localXmlFile 			= cleaner.clean(localXmlFile);
			serverXmlFile			= cleaner.clean(serverXmlFile);
			serverDelimiter 		= cleaner.clean(serverDelimiter);
			
        	UserSelections us = saveUserSelectionsSafely(req, session, 4, localWorkingArea,null);
			req.setAttribute("USER_SELECTIONS", us);
			req.setAttribute("dateFmt", getDateFmt());
			req.setAttribute("vocabOption", getVocabOption());		
			req.setAttribute("jobId", jobId);
			req.setAttribute("localWorkingArea", localWorkingArea);
			req.setAttribute("localXmlFile", localXmlFile);
			req.setAttribute("serverXmlFile", serverXmlFile);
			req.setAttribute("serverDelimiter", serverDelimiter);
			req.setAttribute("sectionName", getSection());
	    }
        
        @Override
		protected int getActionId() {
			return 4;
		}

		@Override
		public String getActiveTabLabel() {
			return "Properties";
		}

		@Override
		public String getTabJSPName() {			
			return ImportConstants.IMPRT_JSPS+"/BasicProperty.jsp";
		}
	}
	
	/**
	 * Saves the user selections with the looked up term and redisplays the Categories tab.
	 */
	public class FindTermAction extends ImportBaseTabAction {
		public void performExecute(TeamsServlet ts, HttpServletRequest req, HttpServletResponse res, Session session)
			throws IOException, ServletException {
			String 	jobId    = req.getParameter("jobId");
        	String localWorkingArea= req.getParameter("localWorkingArea");
        	String localXmlFile    = req.getParameter("localXmlFile");
        	String serverXmlFile   = req.getParameter("serverXmlFile");
        	String serverDelimiter = req.getParameter("serverDelimiter");
        	
        	// Save user selections
        	XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
        	jobId            		= cleaner.clean(jobId);
			localWorkingArea 		= cleaner.clean(localWorkingArea);
			localXmlFile 			= cleaner.clean(localXmlFile);
			serverXmlFile			= cleaner.clean(serverXmlFile);
			serverDelimiter 		= cleaner.clean(serverDelimiter);
			
        	UserSelections us = saveUserSelectionsSafely(req, session, 7, localWorkingArea,null);
			
    		Boolean isParticipant = Boolean.FALSE;
        	if(session.getCurrentUserAsParticipant() != null) {
        		isParticipant = Boolean.TRUE;
        	}
        	req.setAttribute("isParticipant", isParticipant);
			req.setAttribute("USER_SELECTIONS", us);
			req.setAttribute("jobId", jobId);
			req.setAttribute("localWorkingArea", localWorkingArea);
			req.setAttribute("localXmlFile", localXmlFile);
			req.setAttribute("serverXmlFile", serverXmlFile);
			req.setAttribute("serverDelimiter", serverDelimiter);
		}

		@Override
		protected int getActionId() {
			return 7;
		}

		@Override
		public String getActiveTabLabel() {
			return "Categories";
		}

		@Override
		public String getTabJSPName() {			
			return ImportConstants.IMPRT_JSPS+"/AdvancedProperty.jsp";
		}
	}

	/**
	 * Prepares the project page.
	 */
	class ProjectImportAction implements TeamsAction {

		/* (non-Javadoc)
		 * @see com.privoza.servlet.common.TeamsAction#execute(com.privoza.servlet.common.TeamsServlet, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse, com.privoza.servlet.common.Session)
		 */
		public void execute(TeamsServlet servlet, HttpServletRequest req, HttpServletResponse response, Session session) throws IOException, ServletException {
			
			TSecCtx ctx = session.getTSecCtx();
			persistImportParameters(req, session);
			
	        // Standard
			try {
				Participant p = retrieveParticipantForTEAMSUser(ctx);
				// A missing participant either throws or returns null, and both cases end in the
				// catch that sets the error message.
				req.setAttribute("owner", p.getFullName());				
			} catch (Exception e) {
				req.setAttribute("errMsg", "Please create a participant for your Eldanex User before creating a project.");
			}
			
			// Retrieve template names
			String[] xtemplateNames	= null;
			try {
				xtemplateNames				= WorkflowTemplateFactory.retrieveTemplateList(ctx);			

			} catch ( TeamsException xe ) {
				if(log.isWarnEnabled())
				    log.warn( "ProjectInformationAction -- unable to retrieve workflow templates: " + xe );
			} 
			String[] projIDs;
			String[] projNames;
			if ("Y".equals( req.getParameter( "isReset" ))){
				projIDs   = null;
				projNames = null;
			} else {
				projIDs           = splitArgs( req.getParameter("projects"), ';' );
				projNames         = splitArgs( req.getParameter("projectNames"), ';' );				
				String[] newIDs   = splitArgs( req.getParameter( "newProjects" ), ';' );
				String[] newNames = splitArgs( req.getParameter( "newProjectNames" ) , ';' );
				
				String[][] retval = union( projIDs, projNames, newIDs, newNames );
				projIDs = retval[0];
				projNames = retval[1];
			}
			
			req.setAttribute("projects", combineArray(projIDs, ";"));
			req.setAttribute("projectNames", combineArray(projNames, ";"));
			req.setAttribute("projectDisplayNames", combineArray(projNames, ", "));
			RequestDispatcher dispatcher = servlet.getServletContext().getRequestDispatcher(commonObj_.getJspPath() + Common.IMPT_JSP + "/project.jsp");			
			response.setHeader("Cache-Control", "no-store");
			dispatcher.forward(req, response);

		}
		
		private String[][] union(String[] projIDs, String[] projNames, String[] newIds, String[] newNames) {
			// New entries are appended only when their id is not already present. projNames must
			// be at least as long as projIDs, and newNames at least as long as newIds.
			if (newIds != null) {
				Vector vIds = new Vector();
				Vector vNames = new Vector();
				if (projIDs != null) {
					for (int i = 0; i < projIDs.length; i++) {
						vIds.addElement(projIDs[i]);
						vNames.addElement(projNames[i]);
					}
				}
				for (int j = 0; j < newIds.length; j++) {
					if (!vIds.contains(newIds[j])) {
						vIds.addElement(newIds[j]);
						vNames.addElement(newNames[j]);
					}
				}
				
				projIDs = new String[vIds.size()];
				projNames = new String[vIds.size()];
				vIds.copyInto(projIDs);
				vNames.copyInto(projNames);
			}
			
			return new String[][]  { projIDs, projNames };
		}

	}
	
	class AddRowAction extends ImportBaseTabAction {
		public void performExecute(TeamsServlet ts, HttpServletRequest req, HttpServletResponse res, Session session)
			throws IOException, ServletException {
			
			String  rowToAdd	   = req.getParameter("addRow");
			String jobId           = req.getParameter("jobId");
        	String localWorkingArea= req.getParameter("localWorkingArea");
        	String localXmlFile    = req.getParameter("localXmlFile");
        	String serverXmlFile   = req.getParameter("serverXmlFile");
        	String serverDelimiter = req.getParameter("serverDelimiter");
        	
        	// We need to know if the jobId is still valid or not
        	if (jobId == null || jobId.equals("") || localWorkingArea == null) {
        		// Get from session
        		jobId = (String)req.getSession().getAttribute("jobId");
        		localWorkingArea = (String)req.getSession().getAttribute("localWorkingArea");
        		localXmlFile = (String)req.getSession().getAttribute("localXmlFile");
        		serverXmlFile= (String)req.getSession().getAttribute("serverXmlFile");
        		serverDelimiter= (String)req.getSession().getAttribute("serverDelimiter");
        	}
        	
        	// Save user selections
        	XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
        	jobId            		= cleaner.clean(jobId);
			localWorkingArea 		= cleaner.clean(localWorkingArea);
			localXmlFile 			= cleaner.clean(localXmlFile);
			serverXmlFile			= cleaner.clean(serverXmlFile);
			serverDelimiter 		= cleaner.clean(serverDelimiter);
			
        	UserSelections us = saveUserSelectionsSafely(req, session, 18, localWorkingArea, rowToAdd);
			req.setAttribute("USER_SELECTIONS", us);
			req.setAttribute("dateFmt", getDateFmt());
			req.setAttribute("vocabOption", getVocabOption());		
			req.setAttribute("jobId", jobId);
			req.setAttribute("localWorkingArea", localWorkingArea);
			req.setAttribute("localXmlFile", localXmlFile);
			req.setAttribute("serverXmlFile", serverXmlFile);
			req.setAttribute("serverDelimiter", serverDelimiter);
		}

		@Override
		protected int getActionId() {
			return 18;
		}

		@Override
		public String getActiveTabLabel() {
			return "Properties";
		}

		@Override
		public String getTabJSPName() {			
			return ImportConstants.IMPRT_JSPS+"/BasicProperty.jsp";
		}
	}
	
	/**
	 * Looks up a term in the vocabulary and stores the matching paths and node ids on the bean.
	 * 
	 * @param termName
	 * @param vb
	 * @param maxHits
	 * @param session
	 * @return
	 */
	private static int retrieveTerms(String termName, VocabBean vb, int maxHits, Session session) {
		
		log.debug(">>>RetrieveTerms (PropertyServlet).");
		ConnectionObj	conn 			= null;
		VocabEngine vocabEng 		= null;
		// status is never changed, so this method always returns 0.
		int				status			= 0;
		try {
			log.debug("retrieveTerms: getting conn to vocab");
			ConnectionMgr	connMgr = ConnectionMgr.getInstance();
			conn = connMgr.getConnection(VocabEngine.class.getName(), session.getTSecCtx());
			if (conn != null) {
				vocabEng = (VocabEngine)conn.getEngine();
				log.debug("got engine");
				try {
					int result = vocabEng.findThesaurusTerm(termName, maxHits);
					if(result == 0) {
				    	/* Fill out NodeInfo objects for this path list */
				    	String[][] paths = vocabEng.getSearchPathArray();
				    	if (paths != null) {
				    		log.debug("Setting this many paths: " + paths.length);
				    	} else {
				    		log.debug("paths is null, no length?");
				    	}
				    	vb.setPaths(paths);
				    	int[] nodeIds = vocabEng.getSearchNodeIDArray();
				    	vb.setNodeIds(nodeIds);
					} else {
						log.debug("Got result from findThesaurusTerm: " + result);
					}
				} catch (TeamsException te) {
					log.debug("Caught Eldanex exception");
					te.printStackTrace();
				}
			} else {
				log.debug("Connection was null or invalid?");
			}
			   
		} finally {
			if (conn != null) {
				log.debug("Releasing connection");
				ConnectionMgr.getInstance().releaseConnection(conn, session.getSessionId());
			}
		}
		log.debug("Returning status " + status);
		log.debug("<<<RetrieveTerms (PropertyServlet).");
		return status;
	}
	
	/**
	 * Get the real term id and name back for a particular node that we want to use.
	 *  
	 * @param advMD
	 * @param session
	 * @return
	 */
	private static NodeInfo[] resolveNodeIds(NodeInfo[] advMD, Session session) {
		VocabNode vn	 		= null;
		ConnectionObj	conn 			= null;
		VocabEngine vocabEng 		= null;
		try {
			log.debug("resolveNodeIds: getting conn to vocab");
			ConnectionMgr	connMgr = ConnectionMgr.getInstance();
			conn = connMgr.getConnection(VocabEngine.class.getName(), session.getTSecCtx());
			if (conn != null) {
				vocabEng = (VocabEngine)conn.getEngine();
				log.debug("got engine");
				try {
					for (int i=0; i<advMD.length; i++) {
						// Only checked nodes are looked up. A failed lookup leaves the node
						// without a term id or name and processing continues.
						if (advMD[i].getIsChecked()) {
							vn = vocabEng.retrieveNodeAndChild(advMD[i].getNodeId());
							if(vn.getErrorCode() == 0) {
								advMD[i].setTermId(vn.getTermID());
								advMD[i].setTermName(vn.getNodeName());
							} else {
								log.debug("Got result from retrieveNodeAndChild: " + vn.getErrorCode());
							}
						}
					}
				} catch (TeamsException te) {
					log.debug("Caught Eldanex exception");
					te.printStackTrace();
				}
			} else {
				log.debug("Connection was null or invalid?");
			}
			   
		} finally {
			if (conn != null) {
				log.debug("Releasing connection");
				ConnectionMgr.getInstance().releaseConnection(conn, session.getSessionId());
			}
		}

		return advMD;
	}

	/**
	 * Gatherer for all data that is on the basic form object.
	 * Does not error handle or bound check.
	 * 
	 * @param req
	 * @param us
	 * @param secCtx
	 * @return
	 */
	protected int gatherBasicFormData(HttpServletRequest req, UserSelections us, TSecCtx secCtx) {
		return gatherBasicFormData(req, us, secCtx, true, null);
	}

    /**
     * Gatherer for all data that is on the basic form object.
     * Does not error handle or bound check.
     * 
     * @param req
     * @param us
     * @param secCtx
     * @return
     */
    protected static int gatherBasicFormData(HttpServletRequest req, UserSelections us, TSecCtx secCtx, String rowToAdd) {
        return gatherBasicFormData(req, us, secCtx, true, rowToAdd);
    }

	/**
	 * Gatherer for all data that is on the basic form object.
	 * Does not error handle or bound check.
	 * 
	 * @param req
	 * @param us
	 * @param secCtx
	 * @param skipEmpty skip blank fields if true
	 * @return
	 */
	protected static int gatherBasicFormData(HttpServletRequest req, UserSelections us, TSecCtx secCtx,
			boolean skipEmpty, String rowToAdd) {
		log.debug("Gathering basic form data into " + us);
		SecuritySession	session = new SecuritySession(secCtx);
		XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
		int status=0;
		Vector scalarVector = new Vector();
		Vector tableVector = new Vector();
		
		// parameter containers
		String scalarName        = null;
		String valueName  = null;
		String value         = null;
		IdName[] scalarFields = null;
		TablePosition[] tableFields = null;	
		StringTokenizer token = null;		
		// indexes
		int categoryId = 0;
		int	catToAddTo = 0;
		int seqNumberToAdd = 0;
		
		// The row to add is encoded as "categoryId_seqNum". Fewer than two tokens throw
		// NoSuchElementException, and non-numeric tokens throw NumberFormatException.
		if(rowToAdd!=null) {
			token = new StringTokenizer(rowToAdd,"_");
			catToAddTo=new Integer(token.nextToken()).intValue();
			seqNumberToAdd=new Integer(token.nextToken()).intValue();
			log.debug("Add catId= "+catToAddTo+ "seqNum= "+seqNumberToAdd);
		}
		
		int modelId = us.getModelId();
		log.debug("Basic Setting model id to " + modelId);
		Vector metadata = null;
		IdName[] categories = null;
		
		// First, we need to get all of the categories sorted by their display order
		try {
			categories = LegacyDataCache.getSortedCategories(session);
		} catch (TeamsException te) {
			log.debug("Couldn't get sorted categories in gatherBasicFormData!");
			// Without the category list no form data is stored at all; the user selections keep
			// their previous basic values.
			return -1;
		}
		
		// Which fields do we need for this model id, based upon current category, excluding subfields?
		for (int a = 0; a < categories.length; a++) {
			try {
	            categoryId = categories[a].getId();
	            metadata = LegacyDataCache.getEditableFields(modelId, categoryId, session);	       
			} catch (TeamsException te) {
				log.debug("Couldn't get editable fields for category id: " + categories[a].getId());
				continue;
			}
				
			if (metadata != null) {
				// Tracks null text values in tables: key is the table position, value is the table name
				Map nullTextMap  = new HashMap();

				for (int i=0; i<metadata.size(); i++) {
                        
					Field field = (Field)metadata.elementAt(i);
                        
					if (field.getSubSeqNum()==0) {
						scalarName = "scalar" + field.getFieldId();
						log.debug("getting parameter " + scalarName);
						value = req.getParameter(scalarName);
						value = cleaner.clean(value);
						
						// Cascading fields: join the selected values of all levels with "^"
						if (field.getCascadingGroupId() != null) {
							String domainSizeStr = req.getParameter(scalarName+"_domain_size");
							domainSizeStr = cleaner.clean(domainSizeStr);
	    					
	    					if (domainSizeStr != null) {
	    						// each level is submitted as its own parameter, so no more levels than parameters can be present
	    						int domainSize = Math.min(Integer.parseInt(domainSizeStr), req.getParameterMap().size());
	    						StringBuffer strBuffer = new StringBuffer();
	    						for (int j = 0; j < domainSize; j++) {
	    							String paramName = "scalar" + field.getFieldId() + "" + j;
	    							String selectedValue = cleaner.clean(req.getParameter(paramName));
	    							paramName = cleaner.clean(paramName);
	        	    				// Blank levels and the "-1" placeholder are skipped, so
	        	    				// unselected levels leave no empty slot between the "^"
	        	    				// separators.
	        	    				if (selectedValue != null && !selectedValue.trim().equals("")
	        	    						&& !selectedValue.trim().equals("-1")) {
	        	    					strBuffer.append(selectedValue);
	        	    					// j is always below domainSize inside the loop, so every
	        	    					// selected level gets a "^" after it, including the last
	        	    					// one.
	        	    					if (j < domainSize)
	        	    						strBuffer.append("^");
	        	    				}
	    						}
	    						if(strBuffer != null && strBuffer.length() > 0){
	    							// Drops the last character of the joined value, which is the
	    							// trailing "^" added after the last selected level; for levels
	    							// "A", "B" the buffer "A^B^" becomes "A^B".
	    							value = strBuffer.reverse().replace(0,1,"").reverse().toString();
	    						}
	    					}
						}
                        	
						if (value!=null &&
								!value.equals("NULL") && 
								!value.equals(getDateFmt()) &&
								!value.equals(" --- ") &&
								!(skipEmpty && value.length()==0)) {
							/* We need to add an entry of
							 * this prompt was selected and the value of this prompt
							 */
							log.debug("creating new metadata field: " + field.getFieldId() + ":" + value);
							IdName newValue = new IdName(value, field.getFieldId());
							scalarVector.addElement(newValue);
						}
					} else { /* Table stuff */
						boolean l_b_isNull = false;
						int 
							x = 0; // row
						// Rows are read until the first missing parameter, so a gap in row numbers
						// ends the table; rows after the gap are never read.
						while (!l_b_isNull) {
							valueName = "table_" + field.getFieldId() + "_" + x + 
								"_" + field.getSubSeqNum();

							field.getTableName();
							
							log.debug("getting parameter " + valueName);
							value = req.getParameter(valueName);
							value = cleaner.clean(value);
							if (value!=null) {
								if(rowToAdd!=null) {
									// add table only for field UI inserted
									if(categoryId == catToAddTo &&
										field.getSeqNum()==seqNumberToAdd) {
										TablePosition newValue = new TablePosition(field.getFieldId(), x, field.getSubSeqNum(), value);
										tableVector.addElement(newValue);
									} else {
										if (!value.equals("NULL")
												&& !value.equals(getDateFmt())
												&& !value.equals(" --- ")
												&& !value.equals("---")
												&& !(skipEmpty && value.length() == 0)) {
											/* We need to add an entry of this prompt was selected and the value of this prompt */
											TablePosition newValue = new TablePosition(field.getFieldId(), x, field.getSubSeqNum(), value);
											tableVector.addElement(newValue);
										}
									}
								} else {
									//add all tables when a row was not inserted from blank UI
									if(!(skipEmpty && value.length()==0)) {
											log.debug("creating new metadata field: " 
													+ field.getFieldId() + "_" + x + "_" + field.getSubSeqNum() + "_" + value);
										// Placeholder values are held back in nullTextMap rather
										// than added, so rows made only of placeholders can be
										// dropped later.
										if(value.equals(" --- ") || value.equals("---")
												|| value.equals("NULL") || value.equals("---") || value.equals(getDateFmt())) {  
											TablePosition newValue = new TablePosition(field.getFieldId(), x, field.getSubSeqNum(), value);
											nullTextMap.put(newValue, field.getTableName());
										} else {
											TablePosition newValue = new TablePosition(field.getFieldId(), x, field.getSubSeqNum(), value);
											tableVector.addElement(newValue);
										}
									}
								}
							}
							else {
								// open row found, table loop ends here
								l_b_isNull = true;
								// When a row is being added to this table, one more position is
								// created at the first free row index. Cascading fields get an
								// empty string and all other fields get " --- ".
								if(rowToAdd!=null) {
									// add table only for blank UI
									if(categoryId == catToAddTo &&
										field.getSeqNum()==seqNumberToAdd) {
										// regular terms are not null string when table is added
										String valInsert = new String();
										if(!field.getEditType().equals("CASCADING")) 
											valInsert = " --- ";

										TablePosition newValue = new TablePosition(field.getFieldId(), x,
											field.getSubSeqNum(), valInsert);
										tableVector.addElement(newValue);
									} 
								}
							} // open row found
							x++;
						} // all fields for a table > loop < all rows
					} // end table stuff
				} // end loop > all fields < --> cat. 1, A


				// This runs once per category but receives that category's nullTextMap and
				// metadata. Column counts are looked up by table name within the current category
				// only.
				if (!tableVector.isEmpty()) {
					tableVector = addRowsWithNotAllNullValues(tableVector, nullTextMap, metadata);
				}
			} // end if not empty <-- fields > cat. 1, A
		} // end loop > all categories <

		if (!scalarVector.isEmpty()) {
			int count = scalarVector.size();
			log.debug("creating idname array of this size: " + count);
			scalarFields = new IdName[count];
			for (int m=0; m<count; m++) {
				IdName field = (IdName)scalarVector.elementAt(m);
				scalarFields[m] = new IdName(field.getName(), field.getId());
			}
		} else {
			log.debug("scalarVector was empty");
		}
		if (!tableVector.isEmpty()) {
			int count = tableVector.size();
			log.debug("Creating TablePosition array of this many elements: " + count);
			tableFields = new TablePosition[count];
			for (int m=0; m<count; m++) {
				TablePosition field = (TablePosition)tableVector.elementAt(m);
				tableFields[m] = new TablePosition(field.getPromptId(), field.getRowId(),
						field.getColumnId(),
						field.getValue());
			}
		} else {
			log.debug("tableVector was empty");
		}

		log.debug("Setting metadata on user selection");
		// A null array is stored when nothing was gathered, which replaces any earlier values.
		us.setBasicScalar(scalarFields);
		us.setBasicTable(tableFields);
		
		log.debug("Returning from gatherFormData(): " + status);
		return status;
	}

	/**
	 * Adds the null text positions of table rows back to the table values, unless
	 * every column of that table is null in the row; such rows are omitted.
	 */
	private static Vector addRowsWithNotAllNullValues(Vector tableVector, Map nullTextMap, Vector metadata) {
		// get all tables that hold null values, and the number of columns in them
		HashMap tableColCount = retrieveTableColMap(nullTextMap.values(), metadata);				
		// get all row numbers that have null values
		Set<Integer> setOfRowsWithNullValue = getRowsWithNullValues(nullTextMap.keySet());
		if (nullTextMap != null  && nullTextMap.size()>0) {
			for(Object nullTablesName : tableColCount.keySet()) {
				for(Integer rowNum : setOfRowsWithNullValue) {
					Vector nullValuesInRow = new Vector();
					// collect the null positions of this table in the current row
					for(Object nullTextVal : nullTextMap.keySet()) {
						// The row number is compared as an int with the unboxed Integer, so equal
						// row ids match even when they are different Integer instances.
						if(((TablePosition) nullTextVal).getRowId()==rowNum) {
							if(nullTextMap.get(nullTextVal).equals(nullTablesName)) {
								nullValuesInRow.add(nullTextVal);
							}
						}
					}
					// keep the row unless all of its columns are null
					if(nullValuesInRow.size()>0) {
						// A row is kept only when its null count differs from the table's column
						// count. For a three-column table with one null in row 2, that null
						// position is added back. With three nulls in row 2, the whole row is
						// omitted.
						if(nullValuesInRow.size()!=(Integer)tableColCount.get(nullTablesName)) {
							for(Object nullTextPos : nullValuesInRow) {
								tableVector.addElement(nullTextPos);
							}
						}
					}
				} // end loop > all rows null < > for a table <
			} // end loop > all tables <
		}
		
		return tableVector;
	}

	/**
	 * creates set of all table rows that contain null values 
	 * any duplicates of row numbers are omitted.
	 *  
	 * @param nullTextVector
	 * @return
	 */
	private static Set<Integer> getRowsWithNullValues(Set nullTextVector) {
		Set<Integer> rowsWithNullValueVec = new HashSet<Integer>();
		
		for(Object object : nullTextVector) {
			TablePosition tablePosition = (TablePosition)object;
			rowsWithNullValueVec.add(tablePosition.getRowId());
		}

		return rowsWithNullValueVec;
	}

	/**
	 * retrieve the number of columns in the table
	 * the key is table name
	 * the value is the number of columns in the table
	 * 
	 * @param nullTableSet
	 * @param metadata
	 * @return
	 */
	private static HashMap retrieveTableColMap(Collection<String> nullTableSet, Vector metadata) {
		HashMap tableColCount = new HashMap();

		for(String nullTable : nullTableSet ) {
			int count = 0;
			for (int l=0; l<metadata.size(); l++) {
				// The column count is the number of fields in the current category's metadata that
				// share the table name.
				if(((Field)metadata.elementAt(l)).getTableName().equals(nullTable)) {
					count++;
				}
			}
			tableColCount.put(nullTable.toString(), count);
		}
		return tableColCount;
	}

	/**
	 * Gatherer for all data that is on the advanced form object.
	 * Does not error handle or bound check.
	 * 
	 * @param req
	 * @param us
	 * @param session for vocab obj
	 * @return
	 */
	protected static int gatherAdvancedFormData(HttpServletRequest req, Session session, UserSelections us) {
		log.debug("Gathering basic form data into " + us);
		
		int status=0;
		int modelId = us.getModelId();
		log.debug("Advanced Setting model id to " + modelId);
		
		/* First setting lookup term */
	        String term = req.getParameter("termLookup");
	        XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
			term = cleaner.clean(term);
	        us.setSelectedTerm(term);
		
		
		/* We need to save the advanced metadata for review later, in case they press previous */
		NodeInfo[] nodes = us.getAdvancedMetadata();
		boolean anySelected = false;
		// A first element of null is treated as no data, matching the empty NodeInfo array used
		// elsewhere.
		if (nodes != null && nodes.length > 0 && nodes[0] != null) {
			for (int i=0; i<nodes.length; i++) {
				String isChecked = req.getParameter("term" + nodes[i].getNodeId());
				log.debug("term" + nodes[i].getNodeId() + " has value " + isChecked);
				if (isChecked!=null && isChecked.equals("on")) {
					log.debug("This node id is selected: " + nodes[i].getNodeId());
					nodes[i].setIsChecked(true);
					anySelected=true;
				} else {
					nodes[i].setIsChecked(false);
				}
			}
		} else {
			log.debug("nodes were null, nothing to save");
		}

		// If we had nothing selected, don't resolve node ids
		if (anySelected) {
			us.setAdvancedMetadata(resolveNodeIds(nodes,session));
		} else {
			us.setAdvancedMetadata(null);
		}
		
		log.debug("Returning from gatherFormData(): " + status);
		return status;
	}

	/**
	 * 
	 * @param req
	 * @param session
	 * @param actionId
	 * @param localWorkingArea
	 * @return
	 * @throws IOException
	 */
    public static UserSelections saveUserSelectionsSafely(HttpServletRequest req, Session session, int actionId, String localWorkingArea, String rowToAdd) throws IOException {
        boolean isBasicForm = false;
        PropertyHelper helper = PropertyHelper.getInstance();
        
        String validLocalWorkingArea = null;
        // The path is checked for traversal before it is used to build the file name. A failed
        // check is reported as an IOException so that callers only handle one exception type.
        if (localWorkingArea != null) {
        	try {
				validLocalWorkingArea = FilenameConflictUtils.verifyFilePathForDataTraversal(localWorkingArea);
			} catch (BaseTeamsException e) {
				throw new IOException("Given path " + localWorkingArea + " has path traversal characters in it.");
			}
        }
        
		// When localWorkingArea is null, this becomes the literal path "null" followed by the
		// separator and the file name.
		String usFile = validLocalWorkingArea + File.separator + "usersel.ent";
		log.debug("Looking for file " + usFile);
		
        // A selection object left in the session takes priority over the file. It is removed from
        // the session so that it is used only once.
        UserSelections previousUs = (UserSelections)req.getSession().getAttribute("USER_SELECTIONS");
        UserSelections us = null;
        if (previousUs != null) {
            us = previousUs;
            req.getSession().removeAttribute("USER_SELECTIONS");
        } else if (new File(usFile).exists()) {
			log.debug("This file exists, parse it!");
			try {
				// If parsing fails, a new empty selection object is used instead.
				us = new UserSelectionsXMLReader(usFile).getUserSelections();
				log.debug("PropertyServlet: UserSelections parsed w/ value: " + us);
			} catch (SAXException e) {
				log.warn("Cannot parse user selections file: " + e.getMessage());
			} catch (ParserConfigurationException e) {
				log.warn("Cannot parse user selections file: " + e.getMessage());
			} catch (IOException e) {
				log.warn("Cannot read user selections file: " + e.getMessage());
			}
			if (us == null)
				us = new UserSelections();
		} else {
            if (log.isDebugEnabled())
			    log.debug("No current usersel.ent");
			us = new UserSelections();
		}
		log.debug("Initial User Selections to save safely: " + us);

		if (req.getParameter("selectedModel") != null &&
		    !"".equalsIgnoreCase(req.getParameter("selectedModel"))) {
			// The model from selectedModel is applied before the basic preferences are checked, so
			// the preferences see the newly chosen model.
			us.setModelId(Integer.parseInt(req.getParameter("selectedModel")));
		}
		
        helper.checkForBasicPreferences(us, session, req.getSession());

        // Action 4 (model change) only switches the model and does not gather form fields, because
        // the fields on the page belong to the previous model.
        if (actionId != 4) {
			String formType = req.getParameter("formType");
			if (formType!=null) {
				if (formType.equals("basicForm")) {
					String modelName = req.getParameter("selectedModel");
					if (modelName != null) {
						int modelId = Integer.parseInt(modelName);
						us.setModelId(modelId);
                        helper.checkForModelsFieldPreferences(us, session, req.getSession());
						log.debug("Set selected model id to " + modelId);
					}
					gatherBasicFormData(req, us, session.getTSecCtx(),rowToAdd);
					isBasicForm = true;
				} else {
					String modelName = req.getParameter("Model");
					if (modelName != null) {
						int modelId = Integer.parseInt(modelName);
						us.setModelId(modelId);
					}
					helper.checkForModelsFieldPreferences(us, session, req.getSession());
					log.debug("Set selected model id to " + modelName);
					gatherAdvancedFormData(req,session,us);
				}
			} else {
				log.debug("no form type, not gathering any data");
			}
		} else {
			String modelName = req.getParameter("Model");
			if (modelName != null) {
				int modelId = Integer.parseInt(modelName);
				us.setModelId(modelId);
                helper.checkForModelsFieldPreferences(us, session, req.getSession());
				log.debug("Set selected model id to " + modelId);
			}
		}
		
		// Action 7 runs the term lookup after the advanced form is gathered, so checked nodes are
		// resolved before the lookup merges them.
		if (actionId == 7) {
			updateLookupTerm(req, us, session);		
		}
		
		/* Look for security policies stored in session and set to user selection **/
		log.debug("saveUserSelectionsSafely. setting Security Policy Selections");
		// The security policies are always copied from the session, even when the attribute is
		// null.
		PolicyMemberInfo[] infoList = (PolicyMemberInfo[])req.getSession().getAttribute("ATTR_SECURITY_POLICIES");
        EditPolicyMemberUserSelection secUserSelection = new EditPolicyMemberUserSelection();
    	secUserSelection.setInfoList(infoList);
        us.setSecuritySelection(secUserSelection);
        
        /* For basic UI, the asset name may change on the UI */
        String assetName = req.getParameter("assetName");
        XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
		assetName = cleaner.clean(assetName);
	    // An empty or missing asset name leaves the stored name unchanged.
	    if(assetName != null && !assetName.equals("")){
	    	us.setName(assetName);
	    }
		/* Save so can be read by other layers */
		usFile = helper.writeUserSelections(validLocalWorkingArea, us);

		// Import XML files are only generated for actions 6, 1 and 5, the steps that lead to
		// submitting or loading.
		if (actionId == 6 || actionId == 1 || actionId == 5) {
            helper.createXmlFiles(session, us, isBasicForm, validLocalWorkingArea, req.getSession());
        }
		
		return us;
	}
	
	/**
	 *  Handle updating lookup term info for advanced form
	 */
	protected static void updateLookupTerm(HttpServletRequest req, UserSelections us, Session session) {
		log.trace(">>>UpdateLookupTerm (PropertyServlet).");
		NodeInfo[] existingAM = null;
		NodeInfo[] newAM= null;
		NodeInfo[] finalAM = null;
		
		us.setSelectedTerm("");
		// Grab all existing terms
		existingAM = us.getAdvancedMetadata();		
		// The advanced metadata is cleared first, so a lookup that finds nothing and has no
		// earlier terms ends with an empty array rather than stale nodes.
		us.setAdvancedMetadata(new NodeInfo[0]);
		
		String term = req.getParameter("termLookup");
		XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
		term = cleaner.clean(term);
		log.debug("Looking up term " + term);
		VocabBean vb = new VocabBean();
		
		boolean maxHitsExceeded = false;
		us.setSelectedTerm(term);
		retrieveTerms(term, vb, 0, session);
		int[] vocabNodeIds = vb.getNodeIds(); 
		String[][] vocabPaths = vb.getPaths();
		
		if (vocabPaths != null && vocabNodeIds != null) {
			log.debug("Creating newAM array of size: " + vocabPaths.length);
			newAM = new NodeInfo[vocabPaths.length];
			
			for (int i=0; i<vocabPaths.length; i++) {
				newAM[i] = new NodeInfo();
				newAM[i].setNodeId(vocabNodeIds[i]);
				newAM[i].setFullPath(vocabPaths[i][0]);
				newAM[i].setOrderNumber(i);
			}
		}
		
		if (newAM == null || newAM.length==0) {
			req.setAttribute("infoMsg", "There are no categories matching your search criteria.");
		}
		
		if (maxHitsExceeded) {
			String msg = ResourceUtils.getResourceString("com.eldanex.web.resources.MessageResources",
                "message.warning.max.results.vocab.search");
			req.setAttribute("infoMsg", msg);			
		}

		// If we found some more above, merge them
		if (newAM != null && existingAM != null && existingAM.length > 0 && existingAM[0] != null) {
			/* Copy new objects w/ original selections */
			// First add existing ones
			log.debug("There is new AdvMetadata to add to existing AdvMetadata");
			Vector tmpAM = new Vector();
			int i = 0;
			for (i=0; i<existingAM.length; i++) {
				// Only checked earlier terms are carried over. They are marked as already chosen
				// so the page can tell them apart from new hits.
				if (existingAM[i].getIsChecked()) {
					log.debug("Adding existing element " + i);
					existingAM[i].setIsAlreadyChosen(true);
					tmpAM.addElement(existingAM[i]);
				} else {
					log.debug("Not adding because not selected: " + i);
				}
			}
			
			// Then add new ones if they didn't exist previously
			boolean found;
			for (i=0; i<newAM.length; i++) {
				found = false;
				for (int j=0; j<existingAM.length; j++) {
					// A new hit is skipped only if the same node was already checked; unchecked
					// earlier nodes may come back as new entries.
					if (newAM[i].getNodeId() == existingAM[j].getNodeId() && existingAM[j].getIsChecked()) {
						found=true;
						break;
					}
				}
				if (!found) {
					log.debug("Adding new element " + i);
					tmpAM.addElement(newAM[i]);
				}
			}
			
			// Then copy
			finalAM = new NodeInfo[tmpAM.size()];
			for (i=0; i<tmpAM.size(); i++) {
				finalAM[i] = (NodeInfo)tmpAM.elementAt(i);
			}
		} else if (newAM != null) {
			log.debug("No terms in existing AM; using new AM list");
			finalAM = newAM;
		} else {
			log.debug("No terms in new result set, using original AM list");
			finalAM = existingAM;
		}
		
		us.setAdvancedMetadata(finalAM);

		log.debug("User Selections advanced metadatas: " + (us.getAdvancedMetadata()!=null?(us.getAdvancedMetadata().length+""):null));
		log.trace("<<<UpdateLookupTerm (PropertyServlet).");
	}
	
    public class SelectCascadingGroupAction extends DisplayBasicPropAction {
        public SelectCascadingGroupAction () {
            super();
        }
        
        public void performExecute(TeamsServlet ts, HttpServletRequest req, HttpServletResponse res, Session session)
            throws IOException, ServletException {
            super.performExecute(ts, req, res, session);
        }
    }

    class DisplayUserGroupAction extends ImportBaseTabAction {
    	
 		public void performExecute(TeamsServlet teamsServlet, HttpServletRequest request, HttpServletResponse response, Session session)
 			throws IOException, ServletException {
 			HttpSession httpSession  = request.getSession();
 			httpSession.setAttribute("PARM_WHO_AM_I","User Groups");
 			httpSession.setAttribute("isMetadataProfile", "TRUE");
 			preparePropVocab((AbstractServlet)teamsServlet, session, request);
 		}

        @Override
        protected int getActionId() {
            return 25;
        }
        
        @Override
		public String getActiveTabLabel() {
			return "User Groups";
		}

		@Override
		public String getTabJSPName() {			
			return ImportConstants.IMPRT_JSPS+"/userGroups.jsp";
		}
    }
    
    /**
	 * Whether required field validation is turned off; defaults to true.
	 * @return
	 */
	private static boolean isRequiredFieldValidationDisabled() {
		// The preference defaults to "true", so validation stays off unless it is explicitly
		// enabled.
		return Boolean.valueOf(Preferences.getPreference("METADATA", "VALIDATOR", 
        		"REQUIRED_FIELD_VALIDATION_DISABLED", "true"));
	}
	

}
