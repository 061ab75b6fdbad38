/*
 * Handles a request to add a search field to the search configuration being edited in the session.
 * It loads default data, refreshes every candidate and fixed search field held in the session from
 * the submitted request, then appends one new field chosen by the form's addSearchField value:
 * "Candidate" adds a candidate field, and "Fixed" adds a scalar fixed field or, when a tabular
 * group name is given, a child field inside the matching tabular field. Facet configurations are
 * fetched into the session only when absent, and the action forwards to "success".
 */
package com.eldanex.web.searchconfiguration.action;

import com.eldanex.search.facet.FacetConfiguration;
import com.eldanex.search.services.AssetSearchServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.searchconfiguration.CandidateSearchField;
import com.eldanex.web.searchconfiguration.FixedSearchField;
import com.eldanex.web.searchconfiguration.ScalarFixedSearchField;
import com.eldanex.web.searchconfiguration.SearchConfigurationHelper;
import com.eldanex.web.searchconfiguration.SearchField;
import com.eldanex.web.searchconfiguration.TabularFieldFixedSearchField;
import com.eldanex.web.searchconfiguration.TabularFixedSearchField;
import com.eldanex.web.searchconfiguration.form.SearchConfigurationForm;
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

/**
 * Collects the submitted search field values and adds a new candidate or
 * fixed search field to the search configuration
 * 
 *
 */
public class AddSearchFieldAction extends BaseAbstractAction
{
    //Logging
    private static final Log log = LogFactory.getLog(AddSearchFieldAction.class);


	/**
	 * Populates the search fields held in the session from the request and adds
	 * a new search field of the requested kind
	 * @return ActionForward
	 * @throws Exception
	 */
    @Override
    @SuppressWarnings("unchecked")
	public ActionForward execute(SecuritySession securitySession, ActionMapping mapping,
                                                      ActionForm form, HttpServletRequest request,
                                                      HttpServletResponse response)
        throws Exception
    {
        log.trace(">>AddSearchFieldAction");

        // retrieve the forward name
        ParameterActionForward forward = 
            new ParameterActionForward(mapping.findForward("success"));
    	SearchConfigurationForm searchConfigurationForm = (SearchConfigurationForm) form;
    	
    	/*
    	 * Load default data
    	 */
    	SearchConfigurationHelper.constructDefaultData(request, securitySession);
    	
    	//general searches predefined variables
    	List<SearchField> candidateSearchFields = null;
    	
    	//fixed search configurations predefined variables
    	List<FixedSearchField> fixedSearchFields = null;
    	
    	//facet search configuration metadata
    	List<FacetConfiguration> facetConfigurations = null;
    	
    	
    	//Give populate value and add search fields
    	candidateSearchFields = (List<SearchField>)request.getSession().getAttribute("candidateSearchFields");
    	
    	// Values are read from the request before any field is added, so edits already typed into
    	// existing fields are kept and only the new field starts empty.
    	if (candidateSearchFields != null )
    	{
    		for (SearchField searchField : candidateSearchFields)
    		{
    			searchField.populateValue(request);
    		}
    	}
    	
    	// The form's addSearchField value is the receiver of this call, so it must be non-null;
    	// any value other than "Candidate" or "Fixed" adds nothing and just re-populates the
    	// existing fields.
    	if (searchConfigurationForm.getAddSearchField().equalsIgnoreCase("Candidate"))
		{		
			// The current size becomes the new field's index: with three candidate fields the new
			// one is named "Search_3". The session list must exist for this branch.
			SearchField searchField = new CandidateSearchField("Search_"+candidateSearchFields.size());

			candidateSearchFields.add(searchField);
		}

    	
    	
    	
    	fixedSearchFields = (List<FixedSearchField>)request.getSession().getAttribute("fixedSearchFields");
    	
    	if (fixedSearchFields != null )
    	{
    		for (FixedSearchField searchField : fixedSearchFields)
    		{
    			searchField.populateValue(request);
    		}
    	}
    	
    	if (searchConfigurationForm.getAddSearchField().equalsIgnoreCase("Fixed"))
		{		
    		//normal fixed field
    		if (searchConfigurationForm.getTabularGroupName() == null ||
    			"".equals(searchConfigurationForm.getTabularGroupName()))
    		{
    			// Named the same way as candidate fields, but counted from the fixed list, so both
    			// lists can hold a "Search_0".
    			FixedSearchField searchField = new ScalarFixedSearchField("Search_"+fixedSearchFields.size());
    			fixedSearchFields.add(searchField);
    		}
    		else
    		{
    			// Every tabular field whose display name equals the group name, ignoring case,
    			// gets one new child; if none match, nothing is added.
    			for (FixedSearchField searchField : fixedSearchFields)
    	    	{
    	    		//Set for Tabular field
    	    		//If a tab selected then add field inside the tabular field
    	    		if ( searchField instanceof TabularFixedSearchField)
    	    		{
    	    			TabularFixedSearchField tabularFixedSearchField = 
    	    				(TabularFixedSearchField) searchField;
    	    			                    			    			
    	    			if ( searchConfigurationForm.getTabularGroupName().equalsIgnoreCase(tabularFixedSearchField.getDispalyName()) )
    	    			{
    	    				List<FixedSearchField> tabularFixedSearchFields = 
    	    					tabularFixedSearchField.getTabularFieldFixedSearchFields();
    	    				
    	    				// Example: a group displayed as "Address" with two children gets
    	    				// "Address_Search_Field_2". The matched field's child list must
    	    				// already exist.
    	    				FixedSearchField fixedSearchField =
    	    					new TabularFieldFixedSearchField(tabularFixedSearchField.getDispalyName() + "_Search_Field_" + tabularFixedSearchFields.size());
    	    				
    	    				tabularFixedSearchFields.add(fixedSearchField);
    	    			}
    	    		}
    	    	}
    		}
			
		}
	
		// Load the facet configurations
		if ( request.getSession().getAttribute("facetConfigurations") == null )
		{
			// Stored in the session so later requests in the same session skip this retrieval.
			facetConfigurations = AssetSearchServices.getInstance().retrieveFacetConfigurationList(false, securitySession);
			request.getSession().setAttribute("facetConfigurations", facetConfigurations);
		}
	        
	        log.trace("<<AddSearchFieldAction");
        return forward;
    }
}
