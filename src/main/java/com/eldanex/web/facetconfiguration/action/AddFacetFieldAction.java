/*
 * Handles a request that may append one facet field to the list of facet fields kept in the
 * session under "facetFields". It rebuilds the default page data and copies the posted values into
 * each existing field. It then works out the next sequence number as one past the highest current
 * sequence. A new field is added only when the form's add value is "Candidate", compared without
 * case. The list is sorted with FacetFieldComparator, stored back in the session, and the request
 * forwards to "success".
 */
package com.eldanex.web.facetconfiguration.action;

import com.eldanex.security.SecuritySession;
import com.eldanex.web.facetconfiguration.FacetConfigurationHelper;
import com.eldanex.web.facetconfiguration.FacetField;
import com.eldanex.web.facetconfiguration.FacetFieldComparator;
import com.eldanex.web.facetconfiguration.form.FacetConfigurationForm;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;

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

public class AddFacetFieldAction
	extends BaseAbstractAction
{
	private static final Log log = LogFactory.getLog(AddFacetFieldAction.class);

	
	@Override
	public ActionForward execute(SecuritySession securitySession, ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {

		log.trace(">>AddFacetFieldAction");

        // Every path returns this "success" forward; this action has no failure branch.
        ParameterActionForward forward = new ParameterActionForward(mapping.findForward("success"));
        FacetConfigurationForm facetConfigurationForm = (FacetConfigurationForm)form;
        
        FacetConfigurationHelper.constructDefaultData(request, securitySession);
        
        List<FacetField> facetFields = (List)request.getSession().getAttribute("facetFields");
        
        // nextSeq starts at 1 and is raised past each sequence that reaches it. For sequences 1,
        // 3, 2 it goes 1 to 2, then 2 to 4, and stays at 4, so the new field gets sequence 4.
        Long nextSeq = 1L;
        if(facetFields != null)
        {
        	for(FacetField facetField: facetFields)
        	{
        		 facetField.populateValue(request);
    	        
        		 Long currentSeq  = facetField.getSeq();
        		 if (currentSeq.compareTo(nextSeq) >= 0)
        			 nextSeq = currentSeq +1;
        	}
        }
           
        
        // Check if the user clicked on the add
        if(facetConfigurationForm.getAddFacetField().equalsIgnoreCase("Candidate"))
        {	
        	// The label uses the list size before the add. With three fields the new one is
        	// "Facet_3", and with no list it is "Facet_0".
        	if (facetFields == null)
        		facetFields = new ArrayList<FacetField>();
        	// Create a facet field
        	FacetField facetField = new FacetField("Facet_" + facetFields.size());
        	// When the session list is absent, a new list is started for this field.
        	facetFields.add(facetField);
        	
        	facetField.setSeq(nextSeq);
        }
        
        // Sort the facet fields based on the sequence number
        Collections.sort(facetFields, new FacetFieldComparator());
        
        // Writing the list back is what makes a newly created list visible to the later actions;
        // an existing list is the same object.
        request.getSession().setAttribute("facetFields", facetFields);
        
		log.trace("<<AddFacetFieldAction");
		return forward;
	}


	
}
