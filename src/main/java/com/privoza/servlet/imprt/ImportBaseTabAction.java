/*
 * Abstract servlet action that drives a tabbed import wizard, which also serves as a metadata
 * profile editor when the session carries that flag. execute runs a fixed sequence: record the
 * metadata-profile flag, clear the import's session state when a new run begins, load the editable
 * security policy list once, apply the data posted by the tab that was last shown, run the
 * subclass's performExecute, then build the tab bar and forward to the tab container JSP. Shared
 * state lives in HttpSession attributes (job details, policy list, import type) and request
 * attributes (the UPDATE_DATA_DONE guard and the fromImportPages flag). A DoRedirectException
 * raised along the way becomes a forward to its URL.
 */
package com.privoza.servlet.imprt;

import com.eldanex.asset.imprt.util.ImportJobInfo;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.web.metadata.helper.MetadataProfileHelper;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.DoRedirectException;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsAction;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.servlet.common.tabs.TabCollection;
import com.privoza.servlet.personal.PersonalGetter;
import com.privoza.servlet.property.UserSelections;
import com.privoza.servlet.security.PolicyMemberInfo;
import com.privoza.servlet.security.PolicyUtil;

import java.io.IOException;
import java.util.Vector;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.common.common.TeamsException;

public abstract class ImportBaseTabAction implements TeamsAction
{
	private static final Log log = LogFactory.getLog(ImportBaseTabAction.class);
	
	private static final int TAB_ORDER_UPLOAD = 0;
	private static final int TAB_ORDER_PROP = 1;
	private static final int TAB_ORDER_VOCAB = 2;
	private static final int TAB_ORDER_SEC = 3;

	private static final String nonAppletUploadScriptName = "javascript:goImpUploadTab()";
	private static final String appletUploadScriptName = "javascript:goImpAppletUploadTab()";

  public void execute(TeamsServlet teamsServlet, HttpServletRequest request, HttpServletResponse response, Session session)
      throws IOException, ServletException
  {
  	// setMetadataProfileAttributes must run first because doCleanUpIfNeeded and initTabs both read
  	// the session flag it stores.
  	try {
  		setMetadataProfileAttributes(request, session);
		  doCleanUpIfNeeded(request, session);
		  getInitialPolicySelection(request, session);//must come before the updateData call since when the user selects the add folders etc this attribute is not available to generate the security policy drop down menu.
		  // False means a handler has already forwarded to an error page, so stopping here avoids
		  // a second forward on the same response.
		  if(!updateData(teamsServlet, request, response, session)) return;
			performExecute(teamsServlet, request, response, session);
	    TabCollection tabs = initTabs(teamsServlet, session, request.getSession());
	    layoutTabs(request, teamsServlet, response, tabs);
  	} catch (DoRedirectException e) {
			// This is reached, for example, when getInitialPolicySelection finds policy permission
			// problems.
			RequestDispatcher disp = teamsServlet.getServletContext().getRequestDispatcher(e.getRedirectUrl());
			disp.forward(request, response);
  	}
  }
  
  /**
   * Ids 1 and 16 get special handling in updateData and doCleanUpIfNeeded.
   */
  protected abstract int getActionId();
  
  public abstract void performExecute(TeamsServlet teamsServlet, HttpServletRequest request, HttpServletResponse response, Session session)
  throws IOException, ServletException;

  /**
   * Returning null makes layoutTabs drop the tab bar entirely.
   */
  public abstract String getActiveTabLabel();

  /**
   * layoutTabs stores this name in ATTR_IMP_TAB_CONTENT_JSP for the container JSP to include.
   */
  public abstract String getTabJSPName();
  
  /**
   * True only when ATTR_IMPORT_TYPE is exactly "import applet"; a missing attribute counts as
   * non-applet.
   */
  private boolean isApplet(HttpSession session){
  	Object obj = session.getAttribute("ATTR_IMPORT_TYPE");
  	if(obj != null){
  		String type = (String)obj;
  		if(type.equals("import applet")) return true;
  	}
  	return false;
  }

	/**
	 * Builds one of two layouts: four fixed metadata-profile tabs guarded by tokens, or Files,
	 * Properties, an optional Categories tab and Security, each guarded by RFTs.
	 */
	private TabCollection initTabs(TeamsServlet teamsServlet, Session session, HttpSession httpSession)
	{
	  TabCollection tabs;
	  if(MetadataProfileHelper.isMetadataProfile(httpSession)){
		  tabs = new TabCollection(
					new String[] {"Info", "Properties", "Security", "User Groups"},
					new String[] {"javascript:goImpInfoTab()",
					  						"javascript:goImpPropTab()",
					  						"javascript:goImpSecTab()",
					  						"javascript:goImpUserGroupsTab()"
												}, 50
				);
			String[] infoEditRfts = {"PROPERTY_TEMPLATES:CREATE"};
			// Indexes 0 to 3 map in order to Info, Properties, Security and User Groups; the first
			// two reuse the upload and property order constants.
			tabs.setTokens(TAB_ORDER_UPLOAD, infoEditRfts);
			String[] propEditRfts = {"PROPERTY_TEMPLATES:CREATE"};
			tabs.setTokens(TAB_ORDER_PROP, propEditRfts);
			String[] secEditRfts = {"PROPERTY_TEMPLATES:CREATE"};
			tabs.setTokens(2, secEditRfts);
			String[] userGroupEditRfts = {"PROPERTY_TEMPLATES:CREATE"};
			tabs.setTokens(3, userGroupEditRfts);
    } else {
      // Only the exact value "Y" turns on the Categories tab.
      boolean supportVocab = ((AbstractServlet)teamsServlet).getVocabOption().equals("Y");
      String uploadScriptName = null;
      // The Files tab's link depends on the upload mode recorded in the session.
      if(isApplet(httpSession)){
      	uploadScriptName = appletUploadScriptName;
      } else {
      	uploadScriptName = nonAppletUploadScriptName;
      }
			if(supportVocab){
			  // With vocabulary support the Categories tab stands between Properties and Security.
			  tabs = new TabCollection(
			    new String[] {"Files", "Properties", "Categories", "Security"},
			    new String[] {uploadScriptName,
			    							"javascript:goImpPropTab()",
			    							"javascript:goImpVocabTab()",
			    							"javascript:goImpSecTab()"
			    	}, 50);
			}
			else{
        tabs = new TabCollection(
          new String[] {"Files", "Properties", "Security"},
          new String[] {uploadScriptName,
          							"javascript:goImpPropTab()",
          							"javascript:goImpSecTab()"
            }, 50);
			}
			
			String[] impRfts = {"IMPORT_FILES"};
			tabs.setRFTs(TAB_ORDER_UPLOAD, impRfts);
		  String[] propEditRfts = {"IMPORT_DYNAMIC_METADATA"};
		  tabs.setRFTs(TAB_ORDER_PROP, propEditRfts);
		  
		  // Security is at index 3 with four tabs. Without vocabulary support it drops to 2,
		  // matching the three-entry array: Files 0, Properties 1, Security 2.
		  int secTabOrder = 3;
		  
			if(supportVocab)
			{
			  String[] vocabEditRfts = {"IMPORT_DYNAMIC_METADATA"};
			  tabs.setRFTs(TAB_ORDER_VOCAB, vocabEditRfts);
			}
			else secTabOrder--;
			
		  String[] secEditRfts = {"EDIT_POLICY_MEMBERSHIP"};
		  tabs.setRFTs(secTabOrder, secEditRfts);
    }
	  return tabs;
	}

	/**
	 * Applies the form data from the tab named in the session attribute PARM_WHO_AM_I. It returns
	 * true to continue rendering, and false only when an upload step has already sent an error
	 * response.
	 */
	public boolean updateData(TeamsServlet teamsServlet, HttpServletRequest req, HttpServletResponse res, Session session)
	throws ServletException, IOException
	{
    boolean isFromBasicProp = false;
    String fromBasicProp =  req.getParameter("fromImportPages");  
    if( fromBasicProp != null && fromBasicProp.equals("Y")) isFromBasicProp = true;
    // For action ids 1 and 16 with no fromImportPages=Y parameter, no tab data is applied and the
    // action proceeds.
    if( (isFromBasicProp == false) && ((getActionId() == 1) || (getActionId() == 16)) ){
    	return true;
    }
		boolean toContinue = true;
		// Request attributes survive forwards, so this guard stops the same posted data being
		// applied twice within one request.
		String isUpdateDataDone = (String)  req.getAttribute("UPDATE_DATA_DONE");
		if(isUpdateDataDone != null && isUpdateDataDone.equals("Y")) return true;
		
		// With no tab recorded there is nothing to apply. An unrecognized value also ends with the
		// done flag set and true returned.
		String whoAmI = (String) req.getSession().getAttribute("PARM_WHO_AM_I");
		if(whoAmI == null) return true;
		if(whoAmI.equals("Info")){
			// For "Info" the properties update runs only when the upload step succeeded, since a
			// failed upload step has already reported its error.
			toContinue = updateUploadFileData(teamsServlet, req, res, session);
			if(toContinue) toContinue = updatePropertiesData(req, session);
		} else if(whoAmI.equals("Files")){
			toContinue = updateUploadFileData(teamsServlet, req, res, session);
		} else if(whoAmI.equals("Properties")){
			toContinue = updatePropertiesData(req, session);
		} else if(whoAmI.equals("Categories")){
			toContinue = updateVocabData(req, session);
		} else if(whoAmI.equals("Security")){
			toContinue = updateSecData(req, session);
		} else if(whoAmI.equals("TAB_IMP_UPLOAD_MULTI")){
			toContinue = updateAppletData(teamsServlet, req, res, session);
		}

		// need a flag to indicate that the update data has been done already, and do not do it twice
		req.setAttribute("UPDATE_DATA_DONE", "Y");

		return toContinue;
	}
	

	/**
	 * Accepts the applet upload step without applying any data; it always returns true.
	 */
	private boolean updateAppletData( TeamsServlet teamsServlet, HttpServletRequest request, HttpServletResponse response, Session session) 
	throws ServletException, IOException 
	{ 
	  
	  return true;
	} // end updateAppletData

	
	/**
	 * Fetches the import job and runs updateContent. On success it copies five job fields into the
	 * session and returns true; on every failure path it forwards to an error page and returns
	 * false.
	 */
	private boolean updateUploadFileData( TeamsServlet teamsServlet, HttpServletRequest request, HttpServletResponse response, Session session) 
	throws ServletException, IOException 
	{ 
	  ImportJobInfo jobInfo = null;
	  HttpSession httpSession = request.getSession();
	  try {
	  	 // Without a job nothing else can proceed, so the error is reported and false is returned.
	  	 jobInfo = ImportServlet.getImportJobInfo(request, session);
	  }catch (TeamsException te){
			log.error("Unable to create import job: " + te.getDebugMessage(), te);
	    ImportServlet.handleImportFailed(teamsServlet, request, response, session, "Your import job could not be created.  Please contact the Eldanex administrator.");
	    return false; 
	  }
	  try {
	    ImportXMLJob importXMLJob = new ImportXMLJob(jobInfo, request, session);
	    // Starting with an empty vector keeps the size check valid when updateContent throws
	    // before assigning.
	    Vector badFiles = new Vector();
	    boolean abortSubmit = false;
	    try {
	      badFiles = importXMLJob.updateContent();
	    } catch (IOException ioe) {
	    	if(log.isDebugEnabled()) log.debug("updateUploadFileData: caught IOException, aborting job submission");
	      abortSubmit = true;  
	    }
	    // Job details stay in the session even on failure, so a retry can reuse the same job. An
	    // IOException with no bad files reports the import failure and returns false.
	    if(badFiles.size() != 0 || abortSubmit) {
	    	//Keep the job info on the session.
	      httpSession.setAttribute("jobId",jobInfo.getJobId());
				httpSession.setAttribute("localWorkingArea",jobInfo.getLocalWorkingArea());
				httpSession.setAttribute("localXmlFile",jobInfo.getLocalXmlFile());
				httpSession.setAttribute("serverXmlFile",jobInfo.getServerXmlFile());
				httpSession.setAttribute("serverDelimiter",jobInfo.getServerDelimiter());
	      if (badFiles.size() != 0) { 
	      	log.error("updateUploadFileData: got bad files!");
	        // All names go into one string, e.g. bad files a.txt and b.txt give "The following
	        // file(s) were invalid.:::File=a.txt,File=b.txt".
	        String[] fileList = new String[1];
	        fileList[0] = "The following file(s) were invalid.:::";
	        for(int i=0; i<badFiles.size(); i++) {
	        	fileList[0] = fileList[0] + "File=" + (String)badFiles.elementAt(i);
	          if(i != badFiles.size()-1)
	          	fileList[0] = fileList[0] + ",";
	        }
	        request.setAttribute("reasons", fileList);
					request.setAttribute("errMsg", "You specified an invalid file name.");
					request.setAttribute("hidePrevBtn", "true");
					request.setAttribute("newWin", "true");
					// With this attribute set to "Y", doCleanUpIfNeeded skips cleanup when the
					// import servlet handles the forwarded request, so the stored job is kept.
					request.setAttribute ( "fromImportPages", "Y");

					String url = ImportConstants.IMPORT_SERVLET ;
					teamsServlet.teamsForward(url, request, response); 
	      } else {
	        ImportServlet.handleImportFailed(teamsServlet, request, response, session, "Eldanex was unable to process your files after upload.");
	      }
	      return false;
	    }
      httpSession.setAttribute("jobId",jobInfo.getJobId());
			httpSession.setAttribute("localWorkingArea",jobInfo.getLocalWorkingArea());
			httpSession.setAttribute("localXmlFile",jobInfo.getLocalXmlFile());
			httpSession.setAttribute("serverXmlFile",jobInfo.getServerXmlFile());
			httpSession.setAttribute("serverDelimiter",jobInfo.getServerDelimiter());
	    return true;
	  } catch (Exception e) {
			request.setAttribute("errMsg", "Your import job could not be created.  Please contact the Eldanex administrator.");
	  	javax.servlet.RequestDispatcher dispatcher =
	      teamsServlet.getServletContext().getRequestDispatcher(
	          Common.getInstance().getServletPath() + "/" + Common.getInstance().getImportServletName()+"?action=1"
	      );
	    dispatcher.forward(request, response);
	    return false;
	  } 
	} // end updateUploadFileData
	
	/**
	 * Protected so subclasses can replace the property step; by default it shares
	 * updateUserSelection with the Categories tab.
	 */
	protected boolean updatePropertiesData(HttpServletRequest req, Session session)
	throws IOException
	{
		return updateUserSelection(req, session);
	}
  
  
  /**
   * Reads the five job fields from request parameters rather than the session, cleans them, saves
   * the user's property selections against localWorkingArea, and exposes everything as request
   * attributes for the JSP. It always returns true.
   */
  private boolean updateUserSelection(HttpServletRequest req, Session session)
  throws IOException
  {
  	req.setAttribute("fromImportPages", "Y" );
  	// call property settings methods here since properties pages are processed in the import workflow
  	String	jobId = req.getParameter("jobId");
  	String	localWorkingArea = req.getParameter("localWorkingArea");
  	String	localXmlFile = req.getParameter("localXmlFile");
  	String	serverXmlFile = req.getParameter("serverXmlFile");
  	String	serverDelimiter = req.getParameter("serverDelimiter");
  	// Cleaning happens before the values reach saveUserSelectionsSafely or the request attributes.
  	XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
  	jobId = cleaner.clean(jobId);
  	localWorkingArea = cleaner.clean(localWorkingArea);
  	localXmlFile = cleaner.clean(localXmlFile);
  	serverXmlFile = cleaner.clean(serverXmlFile);
  	serverDelimiter = cleaner.clean(serverDelimiter);

    UserSelections us;
    us = PropertyServlet.saveUserSelectionsSafely(req, session, getActionId(), localWorkingArea, null);

    // True whenever the session has a current user as participant, whatever that object holds.
    Boolean isParticipant = Boolean.FALSE;
    if( session.getCurrentUserAsParticipant() != null )
      isParticipant = Boolean.TRUE;

    req.setAttribute( "USER_SELECTIONS", us );

  	req.setAttribute("jobId",jobId);
		req.setAttribute("localWorkingArea",localWorkingArea);
		req.setAttribute("localXmlFile",localXmlFile);
		req.setAttribute("serverXmlFile",serverXmlFile);
		req.setAttribute("serverDelimiter",serverDelimiter);
		req.setAttribute("isParticipant", isParticipant);

    return true;
  }


	protected boolean updateVocabData(HttpServletRequest req, Session session)
	throws IOException
	{
		return updateUserSelection(req, session);
	}

	/**
	 * Passes the policy list that getInitialPolicySelection stored, together with the request, to
	 * PolicyUtil.parsePreviousUserSelection. It always returns true.
	 */
	private boolean updateSecData(HttpServletRequest req, Session session)
	{
	  PolicyMemberInfo[] infoList =
      (PolicyMemberInfo[])req.getSession().getAttribute("ATTR_SECURITY_POLICIES");
	  PolicyUtil.parsePreviousUserSelection(req, infoList);
	  return true;
	}

	private void layoutTabs(HttpServletRequest req, TeamsServlet servlet, HttpServletResponse res, TabCollection tabs)
	throws ServletException, IOException
	{
	  req.setAttribute( "ATTR_IMP_TAB_CONTENT_JSP", getTabJSPName());

	  // A null label means no tab bar, which prevents setActiveTab from being called with null.
	  if (getActiveTabLabel() == null) tabs = null;	  
	  if (tabs != null) tabs.setActiveTab(getActiveTabLabel());
	  req.setAttribute("tabs", tabs);
	  
    // When ASSET_ADMIN is present, no forward happens here, although the tabs and content JSP
    // attributes are still set.
    if(req.getAttribute("ASSET_ADMIN") == null) {
      forwardToJsp(servlet, req, res);
    }
	}

  /**
   * Protected so subclasses can send the output to a different container.
   */
  protected void forwardToJsp(TeamsServlet servlet, HttpServletRequest req, HttpServletResponse res)
    throws ServletException, IOException
  {
    RequestDispatcher disp =
      servlet.getServletContext().getRequestDispatcher(ImportConstants.TAB_CONTAINER_JSP_URL);
    disp.forward(req, res);
  }
  
  /**
   * Loads the policy list only when the session lacks it. The list then stays until
   * doCleanUpIfNeeded removes it.
   */
  private void getInitialPolicySelection(HttpServletRequest req, Session session) 
  throws DoRedirectException
  {
  	if(req.getSession().getAttribute("ATTR_SECURITY_POLICIES") == null) 
    {
      if(log.isDebugEnabled())
      	log.debug("getInitialPolicySelection initializing the list");
            
      PolicyMemberInfo[] infoList = null;
      TeamsNumberIdentifier preferredId = null;
      String preferredIdStr = null;
      
      try{
        PersonalGetter xgetter = session.getPersonalGetter("import");
        preferredIdStr = xgetter.getResource("z_import_default_security_policy");
        
        // An empty value or the "Select One" placeholder means no preferred policy, so null is
        // passed on.
        if(preferredIdStr != null && preferredIdStr.length() > 0 && 
           (!preferredIdStr.equals("Select One"))){
        	if(log.isDebugEnabled())
        		log.debug("getInitialPolicySelection:Import Default Policy is [" + preferredIdStr + "]");
          // A non-numeric value makes new Long throw; the Throwable handler logs it at info level
          // and leaves preferredId null.
          preferredId = new TeamsNumberIdentifier(new Long(preferredIdStr));
        }
        else{
          log.debug("Import Default Policy is not set.");
        }
      } catch (Throwable t){
      	if(log.isInfoEnabled())
      		log.info("Problem determining the import default policy[" + preferredIdStr + "]: " + t);
      }
      
      infoList = PolicyUtil.getMemberEditableInfoList(session, req, preferredId);
      // The list is not stored on this path, so the next request tries the lookup again.
      if(PolicyUtil.hasPolicyPermissionProblems(req)){
        throw new DoRedirectException(
          ImportConstants.IMPORT_AND_CLIP_CREATION_POLICY_ERROR_URL);
      } 
	    req.getSession().setAttribute("ATTR_SECURITY_POLICIES", infoList);
      
    }//end if
  }//end get SecurityPolicy selection    

  
	/**
	 * Clears the import's session state only for action ids 1 and 16 or a metadata profile, and
	 * only when the request isn't marked as coming from the import pages.
	 */
	private void doCleanUpIfNeeded( HttpServletRequest request, Session session )
	{		
    boolean toCleanup = true;
    HttpSession httpSession = request.getSession();

    if( getActionId() == 1 || getActionId() == 16 || MetadataProfileHelper.isMetadataProfile(request.getSession()) ) {
      // The request attribute is checked before the parameter, so a flag set earlier in the same
      // request, as by the upload error forward, takes priority.
      String fromImportPages = (String)request.getAttribute( "fromImportPages" );
      
      if( fromImportPages == null )
        fromImportPages = request.getParameter( "fromImportPages" );
      
      if( fromImportPages != null && fromImportPages.equals("Y") )
      {
        toCleanup = false;
      }
    } else {
      // Every other action id leaves the session state untouched.
      toCleanup = false;
    }

    if( toCleanup )
    { 
    	log.debug("Performing cleanup");
      session.performCleanup(httpSession);

      // Removing the policy list makes getInitialPolicySelection rebuild it later in this same
      // execute call.
      httpSession.removeAttribute("ATTR_SECURITY_POLICIES");
      httpSession.removeAttribute("PARM_WHO_AM_I");
      httpSession.removeAttribute("ATTR_IMPORT_TYPE");
		  httpSession.removeAttribute("jobId");
		  httpSession.removeAttribute("localWorkingArea");
		  httpSession.removeAttribute("serverXmlFile");
		  httpSession.removeAttribute("serverDelimiter");
		  httpSession.removeAttribute("localXmlFile");
    } else {
    	log.debug("NOT Performing cleanup");
      // The attribute is set to "" rather than removed, so a later check in this request reads ""
      // instead of falling back to the parameter, until updateUserSelection sets it back to "Y".
      request.setAttribute( "fromImportPages", "");
    }		
	} // end of doCleanupIfNeeded(request)
  
	 /**
	  * Only a non-empty parameter overwrites the session flag, so once set it lasts across
	  * requests until a new value arrives. Profile mode also gets its own title, help text and
	  * save label.
	  */
	 private void setMetadataProfileAttributes(HttpServletRequest request, Session session) {
		 String isMetadataProfile = request.getParameter("isMetadataProfile");
	   XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
	   isMetadataProfile = cleaner.clean(isMetadataProfile);
	   if(isMetadataProfile != null && !isMetadataProfile.equals("")){
	     request.getSession().setAttribute("isMetadataProfile", isMetadataProfile);
	   }

	   if(MetadataProfileHelper.isMetadataProfile(request.getSession())){
	     request.setAttribute("IMPORT_TITLE", "Metadata Profile");
	     request.setAttribute("template_help_text", "Metadata Profile Tips");
	     request.setAttribute("saveLabel", "Save");
		 }
		}
}
