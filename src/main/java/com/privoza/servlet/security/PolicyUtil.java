/*
 * Helper routines for a servlet flow in which a user picks which security policies to apply to a
 * project. Policy lists are built as PolicyMemberInfo arrays from the policy services and kept in
 * the session's UserSelections under "USER_SELECTIONS". The "Policies_To_Apply" form parameter
 * updates their to-be-applied flags, and the final id list is then passed to
 * ProjectSecurityServices. Problems found while building a list are stored as "yes"/"no" request
 * attributes, which the has/is query methods read back later in the same request.
 * getMemberEditableInfoList must therefore run before those queries, and updateSecData before
 * savePolicyMemberInfo if the submitted choices are to count.
 */
package com.privoza.servlet.security;

import com.eldanex.asset.AssetIdMap;
import com.eldanex.asset.AssetIdentifier;
import com.eldanex.asset.security.services.AssetSecurityServices;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.exception.RecoverableException;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.security.AccessControlDescriptor;
import com.eldanex.security.SecurityPolicy;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.services.SecurityPolicyServices;
import com.eldanex.web.security.WebAccessController;
import com.eldanex.workflow.services.ProjectSecurityServices;
import com.privoza.servlet.common.Common;
import com.privoza.servlet.common.Session;
import com.privoza.servlet.common.TeamsServlet;
import com.privoza.servlet.personal.PersonalGetter;
import com.privoza.servlet.property.UserSelections;
import com.privoza.servlet.view.ViewHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import ttsg_teams.admin.security.TSecCtx;

public class PolicyUtil {
	private static final Log log = LogFactory.getLog(PolicyUtil.class);
	public static final String ATTR_SECURITY_POLICIES ="ATTR_SECURITY_POLICIES";
	/**
	 * Request attribute set to "yes" by checkPreferredPolicy when the user has no member-editable
	 * policy; read by hasNoMemberEditablePolicy.
	 */
	public static final String ATTR_NO_EDITABLE_POLICY ="ATTR_NO_EDITABLE_POLICY";
	/**
	 * Request attribute set to "yes" when a user without the security tab has a preferred policy
	 * outside the editable list.
	 */
	public static final String ATTR_PREFERRED_NOT_EDITABLE	="ATTR_PREFERRED_NOT_EDITABLE";
	/**
	 * Request attribute set to "no" when getMemberEditableInfoList receives no preferred id; any
	 * other value counts as specified.
	 */
	public static final String ATTR_USER_SELECTED_PREF_POLICY =	"ATTR_USER_SELECTED_PREF_POLICY";
	/**
	 * Session attribute holding an AccessControlDescriptor, used by checkRegularEditPermission
	 * when no ViewHelper and asset index are available.
	 */
	public static final	String	ATTR_PERMS_FOR_ASSET_IN_EDIT	="ATTR_PERMS_FOR_ASSET_IN_EDIT";
	/**
	 * Resource value meaning the project default is no policy;
	 * retrievePreferredProjectSecurityPolicy maps it to the -1 identifier below.
	 */
	public static final String PROJECT_DEFAULT_SECURITY_POLICY_NONE = "None";
	public static final TeamsNumberIdentifier PROJECT_DEFAULT_SECURITY_POLICY_NONE_ID = new TeamsNumberIdentifier(new Long(-1));
	
	/**
	 * Editing needs the PROPERTY_TEMPLATES:CREATE token first. When the session holds a SEQEDIT
	 * list, only listed uoi ids may be edited; otherwise the membership-edit permission decides.
	 */
	public static boolean canEdit(Session session, HttpServletRequest req) {
		boolean canEdit = !Common.isTokenRestricted(session.getSecuritySession(), "PROPERTY_TEMPLATES:CREATE");
		
		if(canEdit){
			ArrayList seqEditOkList = (ArrayList)req.getSession().getAttribute( "SEQEDIT_EDIT_SECURITY_OK_LIST");
			if (seqEditOkList == null) {
				canEdit = checkRegularEditPermission(session, req);
			}
			else {
    	        // The request parameter wins; the request attribute is the fallback when the
    	        // parameter is missing or empty.
    	        String uoiId = req.getParameter("uoi_id");

	            if (uoiId == null || uoiId.equals("") ) {
	                uoiId = (String)req.getAttribute("uoi_id");
	            }
	            // If both sources are empty, uoiId stays null and edit is denied unless the list
	            // itself contains null.
	            if (!seqEditOkList.contains(uoiId)) {
	                canEdit = false;
	            }
			}
		}
		return canEdit;
	}
	
	/**
	 * Tries the ViewHelper plus "assetIndex" path first, then the descriptor stored in the
	 * session. Any exception is logged and leaves the result false, so a failed check denies
	 * editing.
	 */
	private static boolean checkRegularEditPermission(Session session, HttpServletRequest req) {
		boolean canEdit = false;
		try {
			ViewHelper helper = (ViewHelper)req.getSession().getAttribute("ViewHelper");
			final String assetIndex = req.getParameter("assetIndex");
			if( helper != null && assetIndex != null) {
				if(log.isDebugEnabled()) {
					log.debug("PolicyUtil: checking permission for asset index ["+assetIndex+"]");
				}
				canEdit = WebAccessController.hasAccess(
						"text.securityPolicy.permission.MembershipEditPermission",
						helper, assetIndex);
			}
			else {
				AccessControlDescriptor assetPerms = (AccessControlDescriptor)req.getSession().getAttribute(PolicyUtil.ATTR_PERMS_FOR_ASSET_IN_EDIT);
				
				if(assetPerms != null) {
					canEdit = 
						assetPerms.hasPermission( "text.securityPolicy.permission.MembershipEditPermission" );
				}
			}
		} catch (Exception e) {
			log.error( "exception in checkRegularEditPermission " + e.getMessage() );
		}
		return canEdit;
	}
			
	
	/**
	 * The value is cleaned before the emptiness test, so input the cleaner turns into an empty
	 * string is rejected the same way as a missing parameter.
	 */
	protected static String getUoiId (final HttpServletRequest req) throws RecoverableException 
	{   	    
	    String uoiId = req.getParameter("uoi_id");
	    final XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
	    uoiId = cleaner.clean(uoiId);
	    if (uoiId == null ||  uoiId.equals("")) {
	    	 throw new RecoverableException("uoi id null.");
	    } 
	    return uoiId;  
	}
	
	/**
	 * Forwards to the view servlet with action=10; as with any RequestDispatcher forward, the
	 * response must not have been committed yet.
	 */
	protected static void backToView(final TeamsServlet servlet, final HttpServletRequest req,
			final HttpServletResponse res) throws ServletException, IOException {
		RequestDispatcher dispatcher = servlet.getServletContext().getRequestDispatcher(
				Common.getInstance().getServletPath()
				+ "/"
				+ Common.getInstance().getViewServletName()
				+ "?action=10");
		dispatcher.forward(req, res);
	}
	/**
	 * Applies the submitted checkboxes to the session's selections and stores the object back. If
	 * no selections exist, null is stored, which removes the attribute.
	 */
	public static	void	updateSecData(	final	HttpServletRequest	req,	final	Session	session	)	{
	UserSelections	us	=	((UserSelections)	req.getSession().getAttribute("USER_SELECTIONS"));
		us	=	parsePreviousUserSelection(	req,	us	);
	req.getSession().setAttribute("USER_SELECTIONS",	us	);
	}
	
	/**
	 * Returns an empty array when the session has no selections or no security portion; otherwise
	 * delegates to the array overload.
	 */
	public	static	TeamsNumberIdentifier[]	getAllPoliciesToBeApplied(	HttpSession session)	{
			final TeamsNumberIdentifier[] allPolicies = new TeamsNumberIdentifier[0];
			final	UserSelections	userSelections	=	((UserSelections)	session.getAttribute("USER_SELECTIONS"));
			if(userSelections == null) {
				return allPolicies;
			}
			final	EditPolicyMemberUserSelection	secUserSelections	=	userSelections.getSecuritySelection();
			if	(secUserSelections	==	null)	{
				log.debug("savePolicyMemberInfo::Nothing to save");
			}	else	{
				final	PolicyMemberInfo[]	infoList	=	secUserSelections.getInfoList();
				return getAllPoliciesToBeApplied(infoList);
			}
			return allPolicies;	
	}
	/**
	 * The session must already hold USER_SELECTIONS. The full desired id list is computed first,
	 * but the service is called only if at least one entry's flag differs from its applied state.
	 */
	public	static	void	savePolicyMemberInfo(	final	HttpServletRequest	req,	final	Session	session)	throws BaseTeamsException{
			final	EditPolicyMemberUserSelection	secUserSelections	=	((UserSelections)	req.getSession().getAttribute("USER_SELECTIONS")).getSecuritySelection();
			if	(secUserSelections	==	null)	{
				log.debug("savePolicyMemberInfo::Nothing to save");
				return;
			}
			final	PolicyMemberInfo[]	infoList	=	secUserSelections.getInfoList();
			final	TeamsNumberIdentifier[]	idListToBeApplied	=	getAllPoliciesToBeApplied(infoList);
			if(!isOperationNeeded(infoList)) 
			{
				log.debug("SavePolicies: No change. No op.");
				return;
			}
			
			final TeamsIdentifier[] idArr = new TeamsIdentifier[1];
			// Throws RecoverableException before any service call when uoi_id is missing or cleans
			// to empty.
			idArr[0] = new  TeamsIdentifier(PolicyUtil.getUoiId(req));
				
			final SecuritySession secSession = new SecuritySession(session.getTSecCtx());
      		ProjectSecurityServices.getInstance().assignSecurityPoliciesToProjects(idArr, idListToBeApplied, true, secSession);
	
	}	
		
	/**
	 * True as soon as any entry's toBeApplied differs from isApplied, covering both additions and
	 * removals. For example, applied=true with toBeApplied=false returns true. An empty array
	 * returns false.
	 */
	private static boolean isOperationNeeded( final PolicyMemberInfo[] infoList) {
		for( int i=0; i<infoList.length; i++) {
			final PolicyMemberInfo info = infoList[i];
			if((info.isToBeApplied() && !info.isApplied()) 
				|| (!info.isToBeApplied() && info.isApplied()) ) 
			{
				return true;
			}
		}
		return false;
	}
	
	
	/**
	 * Builds the complete desired set rather than a delta, in infoList order. Example: A is not
	 * editable and applied, B is editable and applied but unchecked, C is editable and checked but
	 * not applied; the result is [A, C], which drops B.
	 */
	public static	TeamsNumberIdentifier[]	getAllPoliciesToBeApplied(	final	PolicyMemberInfo[]	infoList	)	{
		final	ArrayList	toBeApplied	=	new	ArrayList();
		for	(	int	i	=	0;	i	<	infoList.length;	i++	)	{
			final	PolicyMemberInfo	info	=	infoList[i];
			final	SecurityPolicy	policy	=	info.getPolicy();
			// policies the user cannot edit keep their current applied state
			if	(!info.isEditable()	)	{
				if(info.isApplied()) 
				{
					toBeApplied.add(policy.getId());
				}
			} else
			if	(info.isToBeApplied())	{
				toBeApplied.add(policy.getId());
			}
		}
		final	TeamsNumberIdentifier[]	idListToBeApplied	=	new	TeamsNumberIdentifier[toBeApplied.size()];
		toBeApplied.toArray(idListToBeApplied);
		return	idListToBeApplied;
	}
	
	/**
	 * Returns only additions: entries that are editable, checked and not yet applied. The session
	 * must hold USER_SELECTIONS. If the security portion is missing, an empty array comes back.
	 */
	public	static	TeamsNumberIdentifier[]	getPoliciesToBeAppended(	final	HttpServletRequest	req,	final	Session	session	)	{
			final	ArrayList	policiesToBeAppliedList	=	new	ArrayList();
			TeamsNumberIdentifier[]	ret	=	null;
			final	EditPolicyMemberUserSelection	secUserSelections	=	((UserSelections)	req.getSession().getAttribute("USER_SELECTIONS")).getSecuritySelection();
			if	(secUserSelections	==	null)	{
  				if (log.isDebugEnabled()) {
					log.debug("savePolicyMemberInfo::Nothing to save");
  				}
			}	else	{
				final	PolicyMemberInfo[]	infoList	=	secUserSelections.getInfoList();
				for	(	int	i	=	0;	i	<	infoList.length;	i++	)	{
					final	PolicyMemberInfo	info	=	infoList[i];
					final	SecurityPolicy	policy	=	info.getPolicy();
					if	((info.isEditable()	)&&(!info.isApplied())&&(info.isToBeApplied()))	{
						policiesToBeAppliedList.add(policy.getId());
					}
				}
			}
			ret	=	new	TeamsNumberIdentifier[policiesToBeAppliedList.size()];
			policiesToBeAppliedList.toArray(ret);
			return	ret;
	}
	
	/**
	 * Returns null for null selections and the unchanged object when the security portion is
	 * missing. Otherwise the info array is updated in place and set back on both objects.
	 */
	public	static	UserSelections	parsePreviousUserSelection(	final	HttpServletRequest	req,	UserSelections	us)	{
		if(us == null) {
			log.error("parsePreviousUserSelection: user selection null. No op.");
			return null;
		}
		final EditPolicyMemberUserSelection	secUserSelection	=	us.getSecuritySelection();
		if	(secUserSelection	==	null)	{
				log.error("parsePreviousUserSelection: user selection security portion is null. No op.");
				return us;
		}
		PolicyMemberInfo[]	infoList	=	secUserSelection.getInfoList();
		infoList	=	parsePreviousUserSelection(	req,	infoList);
		secUserSelection.setInfoList(infoList);
		us.setSecuritySelection(secUserSelection);
		return us;
	}

	/**
	 * Parameter values are indices into infoList, not policy ids. Non-editable entries are never
	 * touched, so their flags keep whatever the list builder set.
	 */
	public	static	PolicyMemberInfo[]	parsePreviousUserSelection(	final	HttpServletRequest	req,	final	PolicyMemberInfo[]	infoList	)	{
		final	String[]	policiesToApply	=	req.getParameterValues("Policies_To_Apply");
		// Clearing every editable flag first makes an unchecked box, which browsers do not submit,
		// mean "do not apply". With no parameter at all, every editable entry ends up unchecked.
		for(int i=0; i < infoList.length; i++) {
			final PolicyMemberInfo info = infoList[i];
			if(info.isEditable()) {
				info.setToBeApplied(false);
			}
		}
		if (policiesToApply != null) {
			for (int i=0; i < policiesToApply.length; i++) {
				final String  next = policiesToApply[i];
				final int index;
				// Example: for a list of 3 and values {"0","5","x"}, entry 0 is checked if
				// editable, while "5" (out of range) and "x" (not numeric) are logged and skipped.
				try {
					index = Integer.parseInt(next);
				}
				catch (final NumberFormatException e) {
					log.error("parsePreviousUserSelection: invalid policy index [" + next + "]");
					continue;
				}
				if (index < 0 || index >= infoList.length) {
					log.error("parsePreviousUserSelection: policy index out of range [" + index + "]");
					continue;
				}
				
				final PolicyMemberInfo info = infoList[index];
				if (info.isEditable()) {
					info.setToBeApplied(true);
				}
			}
		}
		return infoList;
	}
	
	
	/**
	 * Builds a fresh list in which every member-editable policy is marked editable and not
	 * applied, with only the preferred one pre-checked. If checkPreferredPolicy vetoes, an empty
	 * array is returned and the reason is left in request attributes.
	 */
	public static PolicyMemberInfo[] getMemberEditableInfoList( final Session session, 
		final HttpServletRequest req, final	TeamsNumberIdentifier preferredId )
		throws  RecoverableException 
	{
		final SecuritySession sec = new SecuritySession(session.getTSecCtx());
    	SecurityPolicy[] editableList = null;
    	try {
    		editableList = SecurityPolicyServices.getInstance().retrieveMemberEditableSecurityPolicies(sec);
		}
    	catch( final	BaseTeamsException	e)	{
    		log.error("Eldanex could not retrieve security policies.");
    		throw new RecoverableException("Eldanex could not retrieve security policies.");
    	}
    	
  		if(log.isDebugEnabled()) {
			log.debug("Before checking policies. Preferred policy is ["+preferredId+"]");
		}
    	// Records that no preferred policy was given before the check, so
    	// isPreferredPolicySpecified can report it later in the request.
    	if(preferredId == null) {
    		req.setAttribute( ATTR_USER_SELECTED_PREF_POLICY, "no");
    	}
    	final boolean isOkToContinue = checkPreferredPolicy( editableList, req, session, preferredId);
  		if(log.isDebugEnabled()) {
			log.debug("After checking policies. is ok to continue: "+isOkToContinue);
		}
    	PolicyMemberInfo[] infoList = new PolicyMemberInfo[0];
    	if(isOkToContinue && editableList != null) { 
    		infoList = new PolicyMemberInfo[editableList.length];
    		if(log.isDebugEnabled()) {
    			log.debug("working on "+editableList.length+" policies ");
    		}
    		
    		for (	int i	=	0;	i	<	editableList.length;	i++	)	{
    			
    			final SecurityPolicy policy = editableList[i];
    			final PolicyMemberInfo info = new PolicyMemberInfo();
    	  	    info.setPolicy(policy);
    	  	    info.setEditable(true);
    	  	    info.setApplied(false);
    	  	    
    	  	    if(log.isDebugEnabled()) {
        			log.debug("working on policy["+i+"], its id is["+policy.getId()+"]");
        		}
    	  	    // Under the usual equals contract a null preferredId matches nothing, so every
    	  	    // entry starts unchecked.
    	  	    if( policy.getId().equals(preferredId)) {
    	  	    	info.setToBeApplied(true);
    	  	    	if(log.isDebugEnabled()) {
    	    			log.debug("setting to be checked true.");
    	    		}
    	  	    }
    	  	    else {
    	  	    	info.setToBeApplied(false);
    	  	    	if(log.isDebugEnabled()) {
    	    			log.debug("setting to be checked false.");
    	    		}
    	  	    }
    	  	    infoList[i] = info;
  	    	}    		
    	}
		return infoList;
	}
	/**
	 * System administrators pass without any attribute being set. Everyone else needs at least one
	 * editable policy. Users without the PROPERTY_TEMPLATES:CREATE token must also have a non-null
	 * preferred id that appears in the editable list. Users with the token pass whatever the
	 * preferred id is.
	 */
	private static boolean checkPreferredPolicy( final SecurityPolicy[] editableList, final HttpServletRequest req,
	final Session session, final TeamsNumberIdentifier preferredId)
	{
		boolean okToContinue = true;

		final TSecCtx secCtx = session.getTSecCtx();

		if (secCtx != null && secCtx.isSystemAdministrator()) {
			return okToContinue;
		}

	    if( editableList == null || editableList.length == 0 ) {
      	  req.setAttribute( ATTR_NO_EDITABLE_POLICY, "yes");
      	  	log.error("checkPreferredPolicy: No editable policy.");
	      	okToContinue = false;
	    }
	    else {
	        final boolean hasSecTab = !Common.isTokenRestricted(session.getSecuritySession(), "PROPERTY_TEMPLATES:CREATE");
	        
	        if( !hasSecTab ) {
		        
	        	if(log.isDebugEnabled()) {
					log.debug("User does not have access to security tab, so confirming edit_membership permission for policy "+
						preferredId);
					}
	        	
		        boolean preferredOk = false;
		        if( preferredId != null ) {
			        for( int i=0; i<editableList.length; i++ ) {
			          if( preferredId.equals(editableList[i].getId()) ) {
			        	  preferredOk = true;
			            break;
			          }
			        }
	        	}
		        if( !preferredOk ) {
		          okToContinue = false;
		          req.setAttribute( ATTR_PREFERRED_NOT_EDITABLE, "yes");
		        }
		    }
	    }
	    return okToContinue;
	}
	
	

	/**
	 * Same list as getMemberEditableInfoList, but without the preferred-policy check or request
	 * attributes, so it needs no request and never returns an empty array because of a veto.
	 */
	public static PolicyMemberInfo[] retrieveMemberEditableInfoList( final Session session, final	TeamsNumberIdentifier preferredId )
	throws  RecoverableException 
	{
		
		final SecuritySession sec = new SecuritySession(session.getTSecCtx());
    	SecurityPolicy[] editableList = null;
    	try {
    		editableList = SecurityPolicyServices.getInstance().retrieveMemberEditableSecurityPolicies(sec);
		}
    	catch( final	BaseTeamsException	e)	{
    		log.error("Eldanex could not retrieve security policies.");
    		throw new RecoverableException("Eldanex could not retrieve security policies.");
    	}
    	
    	PolicyMemberInfo[] infoList = new PolicyMemberInfo[0];
    	if( editableList != null) { 
    		infoList = new PolicyMemberInfo[editableList.length];
    		if(log.isDebugEnabled()) {
    			log.debug("working on "+editableList.length+" policies ");
    		}
    		
    		for (	int i	=	0;	i	<	editableList.length;	i++	)	{
    			
    			final SecurityPolicy policy = editableList[i];
    			final PolicyMemberInfo info = new PolicyMemberInfo();
    	  	    info.setPolicy(policy);
    	  	    info.setEditable(true);
    	  	    info.setApplied(false);
    	  	    
    	  	    if(log.isDebugEnabled()) {
        			log.debug("working on policy["+i+"], its id is["+policy.getId()+"]");
        		}
    	  	    if( policy.getId().equals(preferredId)) {
    	  	    	info.setToBeApplied(true);
    	  	    	if(log.isDebugEnabled()) {
    	    			log.debug("setting to be checked true.");
    	    		}
    	  	    }
    	  	    else {
    	  	    	info.setToBeApplied(false);
    	  	    	if(log.isDebugEnabled()) {
    	    			log.debug("setting to be checked false.");
    	    		}
    	  	    }
    	  	    infoList[i] = info;
  	    	}    		
    	}
		return infoList;
	}
	
	
	/**
	 * Merges the policies applied to the asset with the member-editable ones, matching them by the
	 * string form of their ids. Example: applied {1,2} and editable {2,3} give entry 1 (applied,
	 * checked, not editable), entry 2 (applied, checked, editable) and entry 3 (editable only,
	 * other flags at their defaults). Applied entries come first.
	 */
	public static PolicyMemberInfo[] getEditableAndAppliedInfoList(
			final String assetId, final SecuritySession sec)
			throws RecoverableException {
		SecurityPolicy[] appliedList = null;
		SecurityPolicy[] editableList = null;
		try {
			appliedList = retrieveSecurityPoliciesForAsset(assetId, sec);
			editableList = SecurityPolicyServices.getInstance()
					.retrieveMemberEditableSecurityPolicies(sec);
		} catch (BaseTeamsException e) {
			log.error("Eldanex could not retrieve security policies.");
			throw new RecoverableException(
					"Eldanex could not retrieve security policies.");
		}

		final HashMap finishedIdMap = new HashMap();
		final ArrayList infoList = new ArrayList();

		if (appliedList != null) {
			for (int i = 0; i < appliedList.length; i++) {
				final SecurityPolicy policy = appliedList[i];
				final PolicyMemberInfo info = new PolicyMemberInfo();
				info.setPolicy(policy);
				info.setApplied(true);
				info.setToBeApplied(true);
				infoList.add(info);
				// The map lets the editable pass reuse an applied entry instead of adding a
				// duplicate for the same id.
				finishedIdMap.put(policy.getId().toString(), info);
			}
		}

		if (editableList != null) {
			for (int i = 0; i < editableList.length; i++) {
				final SecurityPolicy policy = editableList[i];
				PolicyMemberInfo info = null;
				final Object mapObj = finishedIdMap
						.get(policy.getId().toString());
				if (mapObj == null) {
					info = new PolicyMemberInfo();
					info.setPolicy(policy);
					infoList.add(info);
				}
				else {
					info = (PolicyMemberInfo) mapObj;
				}
				info.setEditable(true);
			}
		}
		
		final PolicyMemberInfo[] infoArray = new PolicyMemberInfo[infoList.size()];
		infoList.toArray(infoArray);
		return infoArray;
	}	

	/**
	 * Wraps the single asset id in a one-element array for the batch service, then takes that
	 * asset's entry from the returned map as a policy array.
	 */
	public	static	SecurityPolicy[]	retrieveSecurityPoliciesForAsset(	final	String	assetId,	final	SecuritySession	sec	)
	throws	BaseTeamsException	{
		final AssetIdentifier[] idArr = new AssetIdentifier[1];
		final AssetIdentifier assetIdentifier = new AssetIdentifier(assetId);
		idArr[0] = assetIdentifier;
		final AssetIdMap idMap = AssetSecurityServices.getInstance().retrieveSecurityPoliciesForAssets(idArr, sec);
		final SecurityPolicy[] appliedList = (SecurityPolicy[])idMap.getAssociatedObjectForAssetId(assetIdentifier);
		return	appliedList;
	}
	
	/**
	 * Reads only attributes that checkPreferredPolicy set earlier in this request; if it did not
	 * run, this returns false.
	 */
	public static	boolean	hasPolicyPermissionProblems(	final	HttpServletRequest	req)	{
		return	(hasNoMemberEditablePolicy(req)	||	isPreferredPolicyNotEditable(req));
	}

	public static	boolean	hasNoMemberEditablePolicy(	final	HttpServletRequest	req	)	{
		String	noEditableStr	=	null;
		final	Object	noEditableObj	=	req.getAttribute(ATTR_NO_EDITABLE_POLICY);
		if	(noEditableObj	!=	null)
		{
			noEditableStr	=	(String)	noEditableObj;
		}
		if	((noEditableStr	!=	null)	&&	(noEditableStr.equals("yes"))	)	
		{
			return	true;
		}
		return	false;
	}

	
	/**
	 * Returns true unless the attribute is exactly "no", so it also returns true when
	 * getMemberEditableInfoList never ran in this request.
	 */
	public static	boolean	isPreferredPolicySpecified(	final	HttpServletRequest	req	)	{
		String	preferredNotSpecifiedStr	=	null;
		final	Object	preferredNotSpecifiedObj	=	req.getAttribute(ATTR_USER_SELECTED_PREF_POLICY);
		if	(preferredNotSpecifiedObj	!=	null)
		{
			preferredNotSpecifiedStr	=	(String)	preferredNotSpecifiedObj;
		}
		if	((preferredNotSpecifiedStr	!=	null)	&&	(preferredNotSpecifiedStr.equals("no"))	)	
		{
			return	false;
		}
		return	true;
	}

	public static	boolean	isPreferredPolicyNotEditable(	final	HttpServletRequest	req	)	{
		String	preferredNotEditableStr	=	null;
		final	Object	preferredNotEditableObj	=	req.getAttribute(ATTR_PREFERRED_NOT_EDITABLE);
		if	(preferredNotEditableObj	!=	null	)
		{
			preferredNotEditableStr	=	(String)	preferredNotEditableObj;
		}
		if	((preferredNotEditableStr	!=	null)	&&	(preferredNotEditableStr.equals("yes"))	)	
		{
			return	true;
		}
		return	false;
	}
	
	/**
	 * The attribute name is supplied by the caller. Returns null when either the selections object
	 * or its security portion is missing, which callers must handle.
	 */
	public	static	PolicyMemberInfo[]	getInfoList(	final	HttpSession	session,	final	String	userSelectionAttrStr	)	{
		final	Object	usObj	=	session.getAttribute(userSelectionAttrStr);
		if	(usObj	==	null)	{
			log.error("getInfoList:isSecurityPolicyOk:User selection object null");
			return	null;
		}
		final	UserSelections	us	=	(UserSelections)	usObj;
		final	EditPolicyMemberUserSelection	secUserSelection	=	us.getSecuritySelection();
		if	(secUserSelection	==	null)	{
			log.error("getInfoList:isSecurityPolicyOk:User selection object null");
			return	null;
		}
		return	secUserSelection.getInfoList();
	}
	
	/**
	 * An empty array counts as nothing to apply and returns true.
	 */
	public static	boolean	noSecurityPolicyToApply(	final	PolicyMemberInfo[]	infoList	)	{
			boolean	nothingToApply	=	true;
			for	(	int	i	=	0;	i	<	infoList.length;	i++	)	{
				if(infoList[i].isToBeApplied())	{
					nothingToApply	=	false;
					break;
				}
			}
			return	nothingToApply;
	}
	
	
	/**
	 * Reads the user's personal "projects" resource. An empty or missing value, or "None", yields
	 * the -1 identifier. Any failure, including a non-numeric value that makes the Long parse
	 * throw, is logged, and the default is kept because the assignment happens only after a
	 * successful parse.
	 */
	public	static	TeamsNumberIdentifier	retrievePreferredProjectSecurityPolicy(	final	Session	session	)	{
		TeamsNumberIdentifier preferredId = PROJECT_DEFAULT_SECURITY_POLICY_NONE_ID;  // default is NONE.
		String	preferredIdStr	=	null;
		try {
			final PersonalGetter xgetter = session.getPersonalGetter("projects");
			preferredIdStr = xgetter.getResource("z_create_project_default_security_policy");
						
			if(preferredIdStr == null || preferredIdStr.equals("")) {
				log.debug("retrievePreferredProjectSecurityPolicy:Project Default Policy is null.");
			}
			else {
				if(log.isDebugEnabled()) {
					log.debug("retrievePreferredProjectSecurityPolicy:Project Default Policy is ["+preferredIdStr+"]");
				}
				if(!preferredIdStr.equals(PROJECT_DEFAULT_SECURITY_POLICY_NONE))
				{
					preferredId = new TeamsNumberIdentifier(new Long(preferredIdStr));
				}
			}
		}	
		catch( Throwable t ) {
			log.error( "Problem determining the project default policy[" + preferredIdStr +"]: " + t, t);
		}

		return	preferredId;
		
	}
	
	/**
	 * The -1 "None" identifier counts as editable without needing a matching entry. The empty-list
	 * test comes first, though, so an empty or null list returns false even for "None". Any other
	 * id must match the policy id of some entry.
	 */
	public static boolean isPreferredSecurityPolicyMemberEditable(	
				final	PolicyMemberInfo[]	infoList,
	final	TeamsNumberIdentifier preferredId
)	
{
			if(infoList == null || infoList.length == 0 ) {
				return false;
			}
			else if (preferredId == null) {
				return false;
			}
			else if(preferredId.equals(PROJECT_DEFAULT_SECURITY_POLICY_NONE_ID)) {
				return true;
			}
			else {
				for(int i=0; i < infoList.length; i++) {
					final PolicyMemberInfo info = infoList[i];
					final SecurityPolicy securityPolicy = info.getPolicy();
					if(securityPolicy != null && preferredId.equals(securityPolicy.getId())) {
						return true;
					}
				}
				return false;
			}
	}
			
	
	
}
