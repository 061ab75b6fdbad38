/*
 * Starts a fresh facet configuration edit for system administrators. Other users are sent to
 * "failure" with a permission message in "errMsgs". For administrators it rebuilds the default
 * page data. It then replaces any session "facetFields" list with a new list holding one field,
 * labelled "Facet_0" with sequence 1. The add, change, delete and save actions in this package
 * then read and change that list.
 */
package com.eldanex.web.facetconfiguration.action;

import com.eldanex.security.SecuritySession;
import com.eldanex.web.facetconfiguration.FacetConfigurationHelper;
import com.eldanex.web.facetconfiguration.FacetField;
import com.eldanex.web.facetconfiguration.FacetFieldComparator;
import com.eldanex.web.struts.BaseAbstractAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class CreateFacetConfiguratonAction
	extends BaseAbstractAction
{
	private static final Log log = LogFactory.getLog(CreateFacetConfiguratonAction.class);


	@Override
	public ActionForward execute(SecuritySession securitySession, ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {

		log.trace(">>CreateFacetConfiguratonAction");
				
		ActionForward forward = mapping.findForward("success");
		
		// Only system administrators may start a configuration; others get an error message on
		// the failure page.
		if (!securitySession.isSystemAdministrator())
		{
			forward = mapping.findForward("failure");
			request.setAttribute("errMsgs", "You do not have permission to perform this action.");
			return forward;
		}

		// Construct data on load
        FacetConfigurationHelper.constructDefaultData(request, securitySession);
        
        List<FacetField> facetFields = new ArrayList<FacetField>();
        
        // Create the first facet field by default
        FacetField facetField = new FacetField("Facet_0");
        facetFields.add(facetField);
        // The sequence is taken from the list size after the add, so the first field gets 1. This
        // is also the value AddFacetFieldAction starts from when computing the next sequence.
        facetField.setSeq(new Long(facetFields.size()));
        
        
        // Sort the facet fields based on the sequence number
        Collections.sort(facetFields, new FacetFieldComparator());
        
        // This overwrites any list left from an earlier edit, so fields from a previous
        // configuration do not carry over.
        request.getSession().setAttribute("facetFields", facetFields);

        
		log.trace("<<CreateFacetConfiguratonAction");
		return forward;
	}
	
}
