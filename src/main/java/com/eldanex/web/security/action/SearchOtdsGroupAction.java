/*
 * Finds OTDS user groups in one partition. The partition is taken from the request, or else from
 * the text after the last '@' in the form's group mapping. It is exposed as a request attribute,
 * and a non-empty state parameter forwards straight to that named mapping with no search.
 * Otherwise groups matching "*" plus the partition are stored on the form and request along with a
 * map from retrieveUserGroupsMappingInfoForDomain. An empty result selects the no_results forward,
 * and an exception selects the failure forward.
 */
package com.eldanex.web.security.action;

import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.security.SecuritySession;
import com.eldanex.security.UserGroup;
import com.eldanex.web.security.form.UserGroupForm;
import com.eldanex.web.security.helper.UserGroupHelper;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;
import com.privoza.servlet.common.TeamsServlet;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Searches OTDS for OTDS user groups
 */
public class SearchOtdsGroupAction extends BaseAbstractAction{
	private static final Log log = LogFactory
		.getLog(com.eldanex.web.security.action.SearchOtdsGroupAction.class);

	public ActionForward execute(SecuritySession securitySession, ActionMapping mapping,
		ActionForm form, HttpServletRequest request,
		HttpServletResponse response) throws Exception {

		log.trace(">>SearchOtdsGroupAction");
		log.info("Searching for OtdsUserGroups...");
		final ParameterActionForward forward = new ParameterActionForward(mapping.findForward("success")); // assume success

		final XssCleaner xssCleaner = TeamsServlet.getXssCleanerInstance();
		final String state = request.getParameter("state");
		// When this cleaned value is null, the partition is derived from the form's group mapping
		// instead.
		String otdsPartition = xssCleaner.clean(request.getParameter("otdsPartition"));
		final UserGroupForm userGroupForm = (UserGroupForm) form;
		if (otdsPartition == null) {
			final String otdsGroupMapping = xssCleaner.clean(userGroupForm.getOtdsGroupMapping());
			if (!StringUtils.isBlank(otdsGroupMapping)) {
				// A mapping of "sales@corp" gives "corp"; with no '@', lastIndexOf returns -1 and
				// the whole mapping is kept.
				otdsPartition = otdsGroupMapping.substring(otdsGroupMapping.lastIndexOf('@') + 1, otdsGroupMapping.length());
			}
		}

		// Set before the state check so pages reached through the early return also see the
		// partition.
		request.setAttribute("otdsPartition", otdsPartition);
		/** special case used for populating the select control, no search necessary.  Just forward to that page */
		if(state!=null && !state.equals("")){
			// Returns the named forward directly, skipping the ParameterActionForward built above
			// and the search.
			return mapping.findForward(state);
		}

		try{
			// With no partition no search runs and the success forward is returned without result
			// attributes.
			if (otdsPartition != null) {
				// The filter is the partition prefixed with "*", so "corp" searches "*corp".
				final List<UserGroup> filteredUserGroups = UserGroupHelper.retrieveUserGroupsFromOtdsWithFilter(
						"*".concat(otdsPartition), 0, securitySession);
				// A null list, the shared Collections.EMPTY_LIST instance, or a list of size zero
				// all count as no results.
				if (filteredUserGroups != null && filteredUserGroups != Collections.EMPTY_LIST && !(filteredUserGroups.size() == 0)) {
					userGroupForm.setOtdsGroups(filteredUserGroups);
					request.setAttribute("otdsUserGroupSearchResults", filteredUserGroups);
					// The mapping map is fetched only when groups were found, so the no-results
					// page never receives it.
					final Map<String, String> otmmToOtdsGroupMap = UserGroupHelper.retrieveUserGroupsMappingInfoForDomain(otdsPartition, securitySession);
					request.setAttribute("groupsByOtdsMapping", otmmToOtdsGroupMap);											
				}else{
					log.info("No OtdsGroups found for filter:"+"*".concat(otdsPartition));
					forward.resetForward(mapping.findForward("no_results"));
					request.setAttribute("infoMsgs", "No user groups available in the selected partition.");
				}
			}
		} catch (Exception e) {
			// Search and mapping errors both end here and replace any forward chosen above with
			// failure.
			log.error("Error in searching for OtdsUserGroups.",e);
			forward.resetForward(mapping.findForward("failure"));
			request.setAttribute("errMsgs", "Eldanex encountered a search error.  Please contact the Eldanex administrator.");
		}


		log.trace("<<SearchOtdsGroupAction");
		return forward;
	}
}
