/*
 * Starts a new search configuration for a system administrator. Other users get the "failure"
 * forward with an error message. It fills the page's default data through
 * SearchConfigurationHelper, then puts one candidate field, "Search_0", and an empty fixed-field
 * list in the session, where ChangeSearchFieldAction later reads and updates them.
 */
package com.eldanex.web.searchconfiguration.action;

import com.eldanex.security.SecuritySession;
import com.eldanex.web.searchconfiguration.CandidateSearchField;
import com.eldanex.web.searchconfiguration.SearchConfigurationHelper;
import com.eldanex.web.searchconfiguration.SearchField;
import com.eldanex.web.struts.BaseAbstractAction;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class CreateSearchConfiguratonAction extends BaseAbstractAction
{
    private static final Log log = LogFactory.getLog(CreateSearchConfiguratonAction.class);

    @Override
    public ActionForward execute(SecuritySession securitySession, ActionMapping mapping,
                                 ActionForm form, HttpServletRequest request,
                                 HttpServletResponse response) throws Exception
    {
        log.trace(">>CreateSearchConfiguratonAction");

        ActionForward forward = mapping.findForward("success");

        // The permission check comes first, so no session state is touched for other users.
        if (!securitySession.isSystemAdministrator())
        {
            forward = mapping.findForward("failure");
            request.setAttribute("errMsgs","You do not have permission to perform this action.");
            return forward;
        }

        SearchConfigurationHelper.constructDefaultData(request, securitySession);

        /* Start with a single candidate search field. */
        List<SearchField> candidateSearchFields = new ArrayList<SearchField>();
        SearchField candidateSearchField = new CandidateSearchField("Search_0");
        candidateSearchFields.add(candidateSearchField);
        // Setting these session lists replaces any left from an earlier configuration in the same
        // session.
        request.getSession().setAttribute("candidateSearchFields", candidateSearchFields);

        /* Start with no fixed search fields. */
        request.getSession().setAttribute("fixedSearchFields", new ArrayList<>());

        log.trace("<<CreateSearchConfiguratonAction");
        return forward;
    }
}
