/*
 * Copies the posted values into each facet field held in the session under "facetFields", sorts
 * the list with FacetFieldComparator, writes it back and forwards to "success". It neither adds
 * nor removes fields. Default page data is rebuilt through FacetConfigurationHelper on every call.
 * The form is cast but none of its values are read.
 */
package com.eldanex.web.facetconfiguration.action;

import com.eldanex.security.SecuritySession;
import com.eldanex.web.facetconfiguration.FacetConfigurationHelper;
import com.eldanex.web.facetconfiguration.FacetField;
import com.eldanex.web.facetconfiguration.FacetFieldComparator;
import com.eldanex.web.facetconfiguration.form.FacetConfigurationForm;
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

public class ChangeFacetFieldAction
	extends BaseAbstractAction
{
	private static final Log log = LogFactory.getLog(ChangeFacetFieldAction.class);

	
	@SuppressWarnings("unchecked")
	@Override
	public ActionForward execute(SecuritySession securitySession, ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {

		log.trace(">>ChangeFacetFieldAction");

        ParameterActionForward forward = new ParameterActionForward(mapping.findForward("success"));
        FacetConfigurationForm facetConfigurationForm = (FacetConfigurationForm)form;
        
        FacetConfigurationHelper.constructDefaultData(request, securitySession);
        
        List<FacetField> facetFields = (List)request.getSession().getAttribute("facetFields");
        
        
        // With no list in the session, no values are copied and nothing is sorted.
        if(facetFields != null)
        {
	        // Each field reads its own values from the request. List membership is unchanged, so
	        // only the sort can reorder the fields.
	        for(FacetField facetField: facetFields)
	        {
		        facetField.populateValue(request);
	        }
        }
        
        // Sort the facet fields based on the sequence number
        if(facetFields != null) Collections.sort(facetFields, new FacetFieldComparator());
        
        // When no list was in the session this stores null, which the servlet API treats as
        // removing the attribute.
        request.getSession().setAttribute("facetFields", facetFields);
        
		log.trace("<<ChangeFacetFieldAction");
		return forward;
	}


	
}
