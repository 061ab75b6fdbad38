/*
 * Saves the facet configuration being edited, for system administrators. It loads the existing
 * configuration when the form has a nonzero id, and otherwise starts a new one. The form's
 * settings are copied onto it, and the session "facetFields" list is filled from the request,
 * sorted and turned into FacetFieldRequests through FacetConfigurationHelper. It then creates the
 * configuration, or locks and updates it. Any BaseTeamsException, including the non-administrator
 * case, leads to "failure" with a message. An unlock is attempted whenever the configuration is
 * not new and the form id is set. The session "facetConfigurations" attribute is removed after a
 * create or a rename.
 */
package com.eldanex.web.facetconfiguration.action;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.xsscleaner.XssCleaner;
import com.eldanex.entity.TeamsNumberIdentifier;
import com.eldanex.search.facet.FacetConfiguration;
import com.eldanex.search.facet.FacetFieldRequest;
import com.eldanex.search.services.AssetSearchServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.facetconfiguration.FacetConfigurationHelper;
import com.eldanex.web.facetconfiguration.FacetField;
import com.eldanex.web.facetconfiguration.FacetFieldComparator;
import com.eldanex.web.facetconfiguration.form.FacetConfigurationForm;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;
import com.privoza.servlet.common.TeamsServlet;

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

public class SaveFacetConfiguratonAction
	extends BaseAbstractAction
{
	
	private static final Log log = LogFactory.getLog(SaveFacetConfiguratonAction.class);

	@Override
	public ActionForward execute(SecuritySession securitySession, ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {

		
		log.trace(">>SaveFacetConfiguratonAction");
	
		ParameterActionForward forward = new ParameterActionForward(mapping.findForward("success"));
		// isNew is set only when no stored configuration was found. isNewName is set only for a
		// stored configuration whose name was null or differs from the form's name.
		boolean isNew = false;
		boolean isNewName = false;
        
        FacetConfigurationForm facetConfigurationForm = (FacetConfigurationForm)form;

		FacetConfiguration config = null;
		
		XssCleaner cleaner = TeamsServlet.getXssCleanerInstance();
		
	    try
	    {
			if (!securitySession.isSystemAdministrator())
			{
				throw new BaseTeamsException("message.error.facetconfig.not.system.admin","this method restricted to system administrators");
			}
	    	
			
			// A null or zero id means a new configuration. If retrieval throws, the error is only
			// logged and config stays null, so the form is saved as a new configuration.
			if (facetConfigurationForm.getId() != null && facetConfigurationForm.getId().longValue() != 0)
			{
				try
				{
					config = AssetSearchServices.getInstance().retrieveFacetConfigurationById(new TeamsNumberIdentifier(facetConfigurationForm.getId()), securitySession);
				}
				catch (BaseTeamsException bte) {
					log.debug("No facet configuration found with config id " + facetConfigurationForm.getId());
				}
			}
			
			if(config == null)
			{
				// Create a new facet configuration
				isNew = true;
				config = new FacetConfiguration();
			}
			
			// The stored name must be read before the setters below overwrite it. For example,
			// stored "Brand" with form name "Brands" sets isNewName.
			if (!isNew)
			{
				String oldName = config.getName();
				if (oldName != null)
				{
					if (!oldName.equals(facetConfigurationForm.getName()))
					{
						isNewName = true;
					}
				}
				else
				{
					isNewName = true;
				}
			}
			
			config.setName(facetConfigurationForm.getName());
			config.setDescription(facetConfigurationForm.getDescription());
			config.setDefaultFacetsDisplayed(facetConfigurationForm.getDefaultFacetsDisplayed());
			config.setDefaultFacetValuesDisplayed(facetConfigurationForm.getDefaultFacetValuesDisplayed());
			config.setFacetValueLimit(facetConfigurationForm.getFacetValueLimit());
			config.setFacetValueOrder(facetConfigurationForm.getFacetValueOrder());
			config.setMinAssetCount(facetConfigurationForm.getMinAssetCount());
			config.setMinFacetvalues(facetConfigurationForm.getMinFacetvalues());
			
			// When no list is in the session, setFacetFieldRequestList is never called, so this
			// action does not change the configuration's field requests.
			List<FacetField> facetFields = (List)request.getSession().getAttribute("facetFields");
			
	
				if(facetFields != null)
				{
		        	// Populate value from the request
			        for(FacetField facetField: facetFields)
			        {
			        	facetField.populateValue(request);
			    	}
				}
		
					
				// Sort the facet fields based on the sequence number
				if(facetFields != null)
		        	Collections.sort(facetFields, new FacetFieldComparator());
		        
	            // The sort above comes first, so the requests are built in comparator order.
	            List<FacetFieldRequest> facetFieldRequestList = new ArrayList<FacetFieldRequest>();
	            // Create Facet Field requests
				if(facetFields != null)
				{
					facetFieldRequestList = FacetConfigurationHelper.createFacetFieldRequestsFromFacetFields(request, facetFields, config, securitySession);
		
			        config.setFacetFieldRequestList(facetFieldRequestList);
				}
			
			// The cleaned name is used only in the message text. The configuration itself keeps
			// the form's name as entered.
			String name = cleaner.clean(facetConfigurationForm.getName());

			if (isNew)
			{			
				// Call the service to create a facet configuration
				AssetSearchServices.getInstance().createFacetConfiguration(config, securitySession);
				request.setAttribute("infoMsgs", "\"" + name + "\" Facet Configuration is saved successfully.");
			}
			else
			{
				log.debug("Updated facet configuration id -- " + facetConfigurationForm.getId());

		    	// Updates take the lock first; the finally block releases it.
		    	config.setId(new TeamsNumberIdentifier(facetConfigurationForm.getId()));
				AssetSearchServices.getInstance().lockFacetConfiguration(new TeamsNumberIdentifier(facetConfigurationForm.getId()), securitySession);
				AssetSearchServices.getInstance().updateFacetConfiguration(config, securitySession);
				request.setAttribute("infoMsgs", "\"" + name + "\" Facet Configuration is updated successfully.");
			}

	    }
		catch(BaseTeamsException be)
		{
			// The cause's message is preferred, and the exception's own message is used when there
			// is no cause.
			if(be.getCause() != null)
				request.setAttribute("errMsgs",be.getCause().getMessage());
			else 
				request.setAttribute("errMsgs",be.getMessage());
				
			// Construct data on load
	        FacetConfigurationHelper.constructDefaultData(request, securitySession);
	
	        // The same forward object is pointed at "failure". Default page data is rebuilt only
	        // on this path.
	        forward.resetForward(mapping.findForward("failure"));
		}
	    finally
	    {
			// This also runs when the lock was never taken, for example when a non-administrator
			// submits a form with an id.
			if (!isNew && facetConfigurationForm.getId() != null)
				AssetSearchServices.getInstance().unlockFacetConfiguration(new TeamsNumberIdentifier(facetConfigurationForm.getId()), securitySession);
	    }
		
		// Removal happens only after a create or a rename, including after a failed attempt,
		// because both flags are set before the service calls.
		if (isNew || isNewName)
			request.getSession().removeAttribute("facetConfigurations");
		
		log.trace("<<SaveFacetConfiguratonAction");

        return forward;
	}

	
}
