/*
 * A Struts action that removes one search field from the field lists kept in the HTTP session
 * while a search configuration is being edited. Only system administrators get past the check. For
 * them, default data is built first and each candidate field reads its current value from the
 * request. Then one field is removed by index: a candidate field, a top-level fixed field, or a
 * field inside a named tabular group. After each removal the remaining fields are relabelled by
 * position so their labels stay numbered from zero. The lists held by the session are changed in
 * place, and nothing is set back on it.
 */
package com.eldanex.web.searchconfiguration.action;

import com.eldanex.security.SecuritySession;
import com.eldanex.web.searchconfiguration.FixedSearchField;
import com.eldanex.web.searchconfiguration.SearchConfigurationHelper;
import com.eldanex.web.searchconfiguration.SearchField;
import com.eldanex.web.searchconfiguration.TabularFixedSearchField;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DeleteSearchFieldAction extends BaseAbstractAction {
	private static final Log log = LogFactory.getLog(DeleteSearchFieldAction.class);

	@Override
	public ActionForward execute(SecuritySession securitySession, ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		log.trace(">>DeleteSearchFieldAction");
		ParameterActionForward forward = new ParameterActionForward(mapping.findForward("success"));

		// validate to check whether the user has permission to access this module.
		if (!securitySession.isSystemAdministrator()) {
			forward = new ParameterActionForward(mapping.findForward("failure"));
			request.setAttribute("errMsgs", "You do not have permission to perform this action.");
			return forward;
		} else {
			// This is called on every administrator request, before any session list is read or
			// edited.
			SearchConfigurationHelper.constructDefaultData(request, securitySession);
			/*
			 *  Initialize the List of candidateSearchFields from the session, and update it's sate
			 *  with the states of SearchFields from the request.
			 */
			List<SearchField> candidateSearchFields = (List<SearchField>) request.getSession().getAttribute(
					"candidateSearchFields");
			if (candidateSearchFields != null) {
				for (SearchField searchField : candidateSearchFields) {
					searchField.populateValue(request);
				}
			}
			/*
			 *  Remove the candidate SearchField at the selected index and relabel
			 *  the remaining candidateSearchFields.
			 */
			String candidateIndex = request.getParameter("candidateIndex");
			if (candidateIndex != null) {
				log.debug("Deleted candidate search field index -- " + candidateIndex);
				// remove(int) removes by position and shifts later elements down. For example,
				// with five candidates and candidateIndex "1", four remain and the loop below
				// relabels them Search_0 to Search_3. An index outside 0 to size-1 throws
				// IndexOutOfBoundsException.
				candidateSearchFields.remove(Integer.parseInt(candidateIndex));

				int i = 0;
				if (candidateSearchFields != null) {
					for (SearchField searchField : candidateSearchFields) {
						if (candidateIndex != null) {
							searchField.setLabel("Search_" + i);
						}
						i++;
					}
				}
			}

			/*
			 *  Initialize the List of fixedSearchFields from the session.
			 */
			List<FixedSearchField> fixedSearchFields = (List<FixedSearchField>) request.getSession().getAttribute(
					"fixedSearchFields");

			/*
			 *  Remove the fixed SearchField at the selected index (inside the named tabular
			 *  group if one is given) and relabel the remaining fields.
			 */
			String fixedIndex = request.getParameter("fixedIndex");
			String groupName = request.getParameter("groupName");
			// When both fixedIndex and groupName are given, the index counts within the tabular
			// group's own field list, not the top-level fixed list. Every top-level fixed field
			// also reads its request value in this pass.
			if (fixedIndex != null && groupName != null) {
				for (FixedSearchField searchField : fixedSearchFields) {
					searchField.populateValue(request);
					if (searchField instanceof TabularFixedSearchField) {
						TabularFixedSearchField tabularFixedSearchField = (TabularFixedSearchField) searchField;
						// Matching is by exact display name, so each tabular field with that name
						// has the field at that index removed.
						if (groupName.equals(tabularFixedSearchField.getDispalyName())) {
							List<FixedSearchField> tabSearchFields = tabularFixedSearchField
									.getTabularFieldFixedSearchFields();
							tabSearchFields.remove(Integer.parseInt(fixedIndex));
							int i = 0;
							for (FixedSearchField tabSearchField : tabSearchFields) {
								// Group fields carry the group's display name as a prefix: a group
								// named "Dates" yields Dates_Search_Field_0, Dates_Search_Field_1,
								// and so on.
								tabSearchField.setLabel(tabularFixedSearchField.getDispalyName() + "_Search_Field_"
										+ i);
								i++;
							}
						}
					}
				}
			} else if (fixedIndex != null) {
				// Without a group name, the index addresses the top-level fixed list. In this
				// branch the fields read their request values only after the removal, so the
				// removed field's value is never read.
				log.debug("Deleted fixed search field index -- " + fixedIndex);
				fixedSearchFields.remove(Integer.parseInt(fixedIndex));

				int i = 0;
				if (fixedSearchFields != null) {
					for (SearchField searchField : fixedSearchFields) {
						searchField.populateValue(request);
						if (fixedIndex != null) {
							searchField.setLabel("Search_" + i);
						}
						i++;
					}
				}
			}
		}
		log.trace("<<DeleteSearchFieldAction");
		return forward;
	}
}
