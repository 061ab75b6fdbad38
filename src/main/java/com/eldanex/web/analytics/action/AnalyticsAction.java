/*
 * Struts action that prepares the analytics configuration screen. After a permission check, it
 * resets the form and reloads the stored configuration and events from AnalyticsServices when the
 * request is a fresh entry (the cleanForm attribute set by the save action, or view=Analytics). It
 * then applies the mode parameter to the enabled and restore flags and copies posted per-event
 * enabled flags back onto the event list. Next it loads the sorted metadata categories and the
 * fields of the chosen field group, and seeds the selected analytics fields from the service when
 * the form has none. The form goes into the request and the page name rides on the success
 * forward; a BaseTeamsException is shown as errMsgs on that same forward.
 */
package com.eldanex.web.analytics.action;

import com.eldanex.analytics.AnalyticsEvent;
import com.eldanex.analytics.AnalyticsMetadataField;
import com.eldanex.analytics.AnalyticsReportingConfiguration;
import com.eldanex.analytics.services.AnalyticsServices;
import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.metadata.MetadataCategory;
import com.eldanex.metadata.services.MetadataServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.analytics.AnalyticsConfigurationConstants;
import com.eldanex.web.analytics.form.AnalyticsDetailsForm;
import com.eldanex.web.struts.BaseAbstractAction;
import com.eldanex.web.struts.ParameterActionForward;
import com.privoza.servlet.common.Common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * 
 * The class contains the method, for displaying
 * the Analytics configuration and analytics events contents.
 *
 */
public class AnalyticsAction extends BaseAbstractAction 
{
	private static final Log log = LogFactory.getLog(AnalyticsAction.class);
	
	@Override
	public ActionForward execute(SecuritySession securitySession,
						 		ActionMapping mapping, 
						 		ActionForm form,
						 		HttpServletRequest request, 
						 		HttpServletResponse response) throws Exception {
		
		log.trace(">>"+"AnalyticsAction");
		// Default result; it is replaced only by the failure forward when the permission check
		// fails.
		ParameterActionForward forward = new ParameterActionForward(mapping.findForward("success"));
		try {
			 // Users who are not system administrators and lack ANALYTICS:MANAGE get an error
			 // message on the failure forward.
			 if(!securitySession.isSystemAdministrator() && Common.isTokenRestricted(securitySession, "ANALYTICS:MANAGE")) {
	            	forward = new ParameterActionForward(mapping.findForward("failure"));
	            	request.setAttribute("errMsgs", "You do not have permission to perform this action.");
	            		return forward;
	            	
	            }else{
			String fieldGroup = request.getParameter(AnalyticsConfigurationConstants.FIELD_GROUP);
			// A missing page parameter falls back to the General page.
			String page = request.getParameter(AnalyticsConfigurationConstants.PAGE) != null ?
					request.getParameter(AnalyticsConfigurationConstants.PAGE) : AnalyticsConfigurationConstants.GENERAL_PAGE;
			String isEditMode = request.getParameter(AnalyticsConfigurationConstants.MODE);
			String analyticsview = request.getParameter(AnalyticsConfigurationConstants.VIEW);
			String cleanForm = (String) request.getAttribute(AnalyticsConfigurationConstants.CLEAN_FORM);
			AnalyticsDetailsForm analyticsDetailsForm = (AnalyticsDetailsForm) form;
			analyticsDetailsForm.getDetailsList();
			analyticsDetailsForm.getPropertyEnabled();
			// Fresh entry: clearing the form and dropping fieldGroup discards posted state, so the
			// next steps rebuild the form from the services.
			if((cleanForm != null && cleanForm.equalsIgnoreCase(AnalyticsConfigurationConstants.CLEAN_FORM))||(analyticsview != null && analyticsview.equalsIgnoreCase(AnalyticsConfigurationConstants.ANALYTICS))){
				request.removeAttribute(AnalyticsConfigurationConstants.ANALYICS_DETAILS_FORM);
				analyticsDetailsForm.clearForm();
				fieldGroup = null;
			}
			
			// The restore flag is one-shot: it is cleared on every request and set again below
			// only when mode equals "restore" exactly, which is case-sensitive unlike enable and
			// disable.
			if (analyticsDetailsForm.isRestoreEvent()) {
				analyticsDetailsForm.setRestoreEvent(false);
			}
			
			if((cleanForm != null && cleanForm.equalsIgnoreCase(AnalyticsConfigurationConstants.CLEAN_FORM))||(analyticsview != null && analyticsview.equalsIgnoreCase(AnalyticsConfigurationConstants.ANALYTICS))){
			AnalyticsReportingConfiguration configValues = AnalyticsServices
					.getInstance().retrieveAnalyticsReportingConfiguration(securitySession);

			analyticsDetailsForm.setAssetDetailsreport(configValues.getAssetDetailsReport());
			analyticsDetailsForm.setCustomMetadataOnly(configValues.isCustomMetadataOnly());
			analyticsDetailsForm.setCollectorHostName(configValues.getDataCollectorHostname());
			analyticsDetailsForm.setCollectornPort(configValues.getDataCollectorPort());
			analyticsDetailsForm.setAnalyticsEnabled(configValues.isEnabled()); 
			analyticsDetailsForm.setiHubUrl(configValues.getIhubUrl());
			analyticsDetailsForm.setSystemAnalyticsdashBoard(configValues.getSystemAnalyticsDashboard()); 
			analyticsDetailsForm.setTenantID(configValues.getTenantId());
			analyticsDetailsForm.setUsageAnalyticsDashboard(configValues.getUsageAnalyticsDashboard()); 
			}
			
			// Mode is applied after the reload, so enable or disable overrides the stored enabled
			// value for this display.
			if(isEditMode != null && isEditMode.equalsIgnoreCase(AnalyticsConfigurationConstants.ENABLE)){
				analyticsDetailsForm.setAnalyticsEnabled(true);
			}
			if(isEditMode != null && isEditMode.equalsIgnoreCase(AnalyticsConfigurationConstants.DISABLE)){
				analyticsDetailsForm.setAnalyticsEnabled(false);
			}
			if(isEditMode != null && isEditMode.equals(AnalyticsConfigurationConstants.RESTORE)){
				analyticsDetailsForm.setRestoreEvent(true);
				
			}
			
			// Events are sorted by name before they are stored on the form; a null event name
			// would throw NullPointerException in compare.
			if((cleanForm != null && cleanForm.equalsIgnoreCase(AnalyticsConfigurationConstants.CLEAN_FORM))||(analyticsview != null && analyticsview.equalsIgnoreCase(AnalyticsConfigurationConstants.ANALYTICS))){
				List<AnalyticsEvent> analyticsList=new ArrayList<AnalyticsEvent>();
				analyticsList=AnalyticsServices.getInstance().retrieveConfiguredEvents(securitySession);
				Collections.sort(analyticsList,new Comparator<AnalyticsEvent>() {
				public int compare(AnalyticsEvent e1, AnalyticsEvent e2) {
				String s1 = e1.getEventName();
				String s2 = e2.getEventName();
				return s1.compareTo(s2);
		         }
				});
				analyticsDetailsForm.setDetailsList(analyticsList);
			}
			if(analyticsDetailsForm.getPropertyEnabled() !=null){
			// Even-indexed events take their flag from the first half, odd-indexed ones from the second half
			boolean[] firstHalf = Arrays.copyOfRange(analyticsDetailsForm.getPropertyEnabled(), 0, (analyticsDetailsForm.getPropertyEnabled().length + 1)/2);  
		 
	        // For length n the first half holds (n+1)/2 entries and the second the rest; with n=5
	        // that is indices 0-2 and 3-4. Events 0,2,4 read first[0..2] and events 1,3 read
	        // second[0..1]. If the flag count does not fit the list size this throws
	        // ArrayIndexOutOfBoundsException.
	        boolean[] secondHalf = Arrays.copyOfRange(analyticsDetailsForm.getPropertyEnabled(), (analyticsDetailsForm.getPropertyEnabled().length + 1)/2, analyticsDetailsForm.getPropertyEnabled().length);  
		     	int a=0;
		     	int b=0;
		     // Because a and b each advance once per matching index, event i reads firstHalf[i/2]
		     // when i is even and secondHalf[i/2] when i is odd, in the order of the sorted
		     // detailsList.
		     for(int i=0;i<analyticsDetailsForm.getDetailsList().size();i++){ 
		    	 if(i % 2 == 0){
		    		 
		    	 analyticsDetailsForm.getDetailsList().get(i).setEnabled(firstHalf[a]);
		    	 a++;
		    	}else{
		    		
		    		analyticsDetailsForm.getDetailsList().get(i).setEnabled(secondHalf[b]);
		    		b++;
		    	}
		     }
			}
			 // Categories are fetched and sorted by name on every request, not only on a fresh
			 // entry, so the field-group choices always reflect the service.
			 MetadataCategory[] metadataarray = MetadataServices.getInstance().retrieveAllCategories(securitySession);
			 Arrays.sort(metadataarray, new Comparator<MetadataCategory>() {
				 public int compare(MetadataCategory field1, MetadataCategory field2 ) {
				 return field1.getName().compareTo(field2.getName());
		         }
			 });		     
			 analyticsDetailsForm.setMetadata(metadataarray);

			// After a fresh entry fieldGroup is null, so neither this branch nor the next runs and
			// metadataFields stays as clearForm left it.
			if(AnalyticsConfigurationConstants.SELECT_FIELD_GROUP.equalsIgnoreCase(fieldGroup)){
			  analyticsDetailsForm.setMetadataFields(null);
			}

		     // Any other non-null value is taken as a category id, and that category's fields
		     // become the field list.
		     if(fieldGroup !=null && !fieldGroup.equalsIgnoreCase(AnalyticsConfigurationConstants.SELECT_FIELD_GROUP)){
				 TeamsIdentifier as =new TeamsIdentifier(fieldGroup) ;
				 MetadataCategory fields1 = MetadataServices.getInstance().retrieveCategoryById(as, securitySession);
				 analyticsDetailsForm.setMetadataFields(fields1.getAllMetadataFields());
			 }	
		     // Seeds the selection only when the form holds none, so a posted selection survives a
		     // redisplay; if the service returns no fields, analyticFields stays null and the
		     // service is queried again on the next request.
		     if(analyticsDetailsForm.getAnalyticFields() == null){
		     
		    	 List<AnalyticsMetadataField> metadataList=new ArrayList<AnalyticsMetadataField>();
				 metadataList=AnalyticsServices.getInstance().retrieveConfiguredMetadataFields(securitySession);
				 analyticsDetailsForm.setMetaDataList(metadataList);
		    	 String [] allFields = new String[metadataList.size()];
		    	 if(metadataList.size()!=0){
		    		 for(int i=0;i<metadataList.size();i++){
		    			 allFields[i]=metadataList.get(i).getFieldId();
			    	 } 
		    		 analyticsDetailsForm.setAnalyticFields(allFields);
		    	 }		    	
		     }	    
			 // Stored under the same attribute name that is removed on a fresh entry and by the
			 // save action.
			 request.setAttribute("analyticsDetailsForm", analyticsDetailsForm);

			
			forward.addParameter(AnalyticsConfigurationConstants.PAGE, page);
	            }
		} catch (BaseTeamsException e) {
			log.trace("Issue while retreving analytics configuration details and events"+ e.getMessage());
			request.setAttribute("errMsgs", e.getMessage());
		}
		log.trace("<<"+"AnalyticsAction");
		return forward;
	}
	




}
