package com.eldanex.web.user.action;

import com.eldanex.security.SecuritySession;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.user.form.AdminSearchForm;
import com.eldanex.web.user.helper.UserHelper;
import com.privoza.servlet.common.LocaleAdapter;

import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.util.LabelValueBean;

/**
 * This class implements the behavior for the admin search. It obtains the appropriate information
 * for rendering the admin search page and places it in the form.
 *
 */
public class DisplayAdminSearchAction extends BaseAbstractAction {
	private static final Log log = LogFactory.getLog(DisplayAdminSearchAction.class);
	
	/**
	 * Obtains and places following data in the form:
	 * 	- Search results
	 * 	- Complete list of roles
	 * 	- Complete list of departments
	 * 
	 * @see AdminSearchForm
	 * 
	 * @return ActionForward
	 */
	public ActionForward execute(SecuritySession securitySession, ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		log.trace(">>DisplayAdminSearchAction");
		
		AdminSearchForm adminSearchForm = (AdminSearchForm) form;
		
		// Get the search results
		List searchResults = (List) request.getAttribute("adminSearchResults");
		// SearchAdminsAction sets "adminSearchResults" only when the search found something, so
		// this is null after an empty search.
		adminSearchForm.setSearchResults(searchResults);
		
		// Fill in admin form information
		List roles = UserHelper.retrieveRoles(securitySession);
		// Localizing comes before setRoles and createLookup so the lookup maps to the localized
		// labels.
		this.localizeValueLabelBeanList(roles, request);
		adminSearchForm.setRoles(roles);
		adminSearchForm.setRoleLookup(UserHelper.createLookup(roles));
		
		List departments = UserHelper.retrieveDepartments(securitySession);
		this.localizeValueLabelBeanList(departments, request);
		adminSearchForm.setDepartments(departments);
		adminSearchForm.setDepartmentLookup(UserHelper.createLookup(departments));
		
		log.trace("<<DisplayAdminSearchAction");
		return mapping.findForward("success");
	}
		
	/**
	 * Internationalizes a list of <code>LabelValueBean</code> objects. Each
	 * <code>LabelValueBean</code> object holds a message key in its label. This method 
	 * replaces the label value with the LOCALIZED value, when one is found. 
	 * 
	 * @param valueLabelBeanList
	 * 				List to internationalize
	 */
	private void localizeValueLabelBeanList(List valueLabelBeanList, HttpServletRequest request) {
		// Labels are changed in place on the caller's list. Each element must be a LabelValueBean
		// or the cast throws; an empty list is left as it is.
		for (Iterator i = valueLabelBeanList.iterator(); i.hasNext(); ) {
			Object labelValueBeanObject = i.next();
			LabelValueBean labelValueBean = (LabelValueBean)labelValueBeanObject;

			String label = labelValueBean.getLabel();
			String newLabel = LocaleAdapter.getText(request,label, "ttsg_teams.common.teamsi18n.TeamsDBMessageBundle");
			// A null from getText keeps the message key as the label.
			if (newLabel != null) {
				labelValueBean.setLabel(newLabel);
			}
		}
	}
}
