/*
 * Removes one facet field, chosen by its zero-based list position in the "fieldIndex" request
 * parameter, from the session's "facetFields" list. Only system administrators may do this. Posted
 * values are copied into every field before the removal, so edits to the other fields are kept.
 * Afterwards each remaining field is relabelled "Facet_<position>" and the list is sorted with
 * FacetFieldComparator. The list is changed in place and is not set back into the session.
 */
package com.eldanex.web.facetconfiguration.action;

import com.eldanex.security.SecuritySession;
import com.eldanex.web.facetconfiguration.FacetConfigurationHelper;
import com.eldanex.web.facetconfiguration.FacetField;
import com.eldanex.web.facetconfiguration.FacetFieldComparator;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;

import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DeleteFacetFieldAction
	extends BaseAbstractAction
{
	private static final Log log = LogFactory.getLog(DeleteFacetFieldAction.class);

	
	@Override
	public ActionForward execute(SecuritySession securitySession, ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {

		log.trace(">>DeleteFacetFieldAction");

        ParameterActionForward forward = new ParameterActionForward(mapping.findForward("success"));
        
		if (!securitySession.isSystemAdministrator())
		{
			forward = new ParameterActionForward(mapping.findForward("failure"));
			request.setAttribute("errMsgs", "You do not have permission to perform this action.");
			return forward;
		}

        FacetConfigurationHelper.constructDefaultData(request, securitySession);
        
        List<FacetField> facetFields = (List)request.getSession().getAttribute("facetFields");
        
        if(facetFields != null)
        {
        	// Populate value from the request
	        for(FacetField facetField: facetFields)
	        {
	        	facetField.populateValue(request);
	        }
        }
        // Check which field the user deleted
        String fieldIndex = request.getParameter("fieldIndex");
        
        if(fieldIndex != null && facetFields != null)
        {
        	log.debug("Deleted candidate search field index -- " + fieldIndex); 
        	// The index is parsed to an int, so List.remove(int) removes by position rather than
        	// by object. An index outside the list throws.
        	facetFields.remove(Integer.parseInt(fieldIndex));
        	
        	// Relabelling follows list order before the sort. Deleting index 1 from Facet_0,
        	// Facet_1, Facet_2 leaves Facet_0, Facet_1. Sequence numbers are not renumbered, so
        	// gaps can remain.
        	int i = 0;
        	if(facetFields != null)
        	{
		        for(FacetField facetField: facetFields)
		        {
		        	// Reset label
		        	if(fieldIndex != null)
		        	{
		        		facetField.setLabel("Facet_" + i);
		        	}
		        	i++;
		        }
        	}
        }
        
        
        // Sort the facet fields based on the sequence number
        if(facetFields != null)
        {
        	// The sort runs after relabelling, so labels follow positions as they were before
        	// sorting.
        	Collections.sort(facetFields, new FacetFieldComparator());
        }
        
		
		log.trace("<<DeleteFacetFieldAction");
		return forward;
	}
	
}
