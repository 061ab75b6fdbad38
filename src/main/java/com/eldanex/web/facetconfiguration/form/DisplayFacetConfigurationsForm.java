/*
 * Struts form that carries the list of facet configurations for a page; it only holds the list its
 * setter receives.
 */
package com.eldanex.web.facetconfiguration.form;

import com.eldanex.search.facet.FacetConfiguration;
import com.eldanex.web.struts.BaseActionForm;

import java.util.Collections;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DisplayFacetConfigurationsForm extends BaseActionForm
{
	
	private static final Log log = LogFactory.getLog(DisplayFacetConfigurationsForm.class);
	
	/**
	 * Starts as the shared immutable empty list, so the getter returns an empty list rather than
	 * null before the setter runs, but adding to this default throws
	 * UnsupportedOperationException.
	 */
	private List<FacetConfiguration> facetConfigurations = Collections.EMPTY_LIST;
	
    public List<FacetConfiguration> getFacetConfigurations() 
    {
        return facetConfigurations;
    }

    public void setFacetConfigurations(List<FacetConfiguration> facetConfigurations) 
    {
        this.facetConfigurations = facetConfigurations;
    }

}
