/*
 * Serves an XML-over-HTTP admin endpoint for metadata configuration. Each GET or POST is checked
 * for a web admin session, routed by a serviceName and serviceMethod pair to the metadata or
 * metadata admin service singletons, and answered with a JAXB-serialized MetadataAdminResponse.
 * doPost owns the request lifecycle, executeRequest resolves the routing names and turns service
 * exceptions into a failed response, and the two call methods fill the response payload for each
 * known method name. Configuration and table payloads arrive as XML request parameters and are
 * deserialized; most of the writing paths pass them through ObjectXSSCleaner, and three paths trim
 * one character from each end of field ids and prompts before calling a service. Small helpers
 * flatten validation messages and search or container-type usage into lists or strings for the
 * client.
 */
package com.eldanex.web.admin.metadata;

import com.eldanex.common.exception.BaseTeamsException;
import com.eldanex.common.serialization.JAXBSerializer;
import com.eldanex.common.utils.LogUtils;
import com.eldanex.common.xsscleaner.ObjectXSSCleaner;
import com.eldanex.container.admin.ContainerTypeAdminServices;
import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.metadata.CascadingElement;
import com.eldanex.metadata.DomainValue;
import com.eldanex.metadata.DomainValueList;
import com.eldanex.metadata.MetadataCategoryFieldMap;
import com.eldanex.metadata.MetadataField;
import com.eldanex.metadata.MetadataLocale;
import com.eldanex.metadata.MetadataModel;
import com.eldanex.metadata.MetadataTable;
import com.eldanex.metadata.admin.CascadingLookupTable;
import com.eldanex.metadata.admin.CustomTableConfiguration;
import com.eldanex.metadata.admin.DatabaseTable;
import com.eldanex.metadata.admin.LocaleConfiguration;
import com.eldanex.metadata.admin.LookupDomain;
import com.eldanex.metadata.admin.LookupTable;
import com.eldanex.metadata.admin.MetadataConfiguration;
import com.eldanex.metadata.admin.MetadataLocaleList;
import com.eldanex.metadata.admin.MetadataReferenceData;
import com.eldanex.metadata.admin.MetadataValidationData;
import com.eldanex.metadata.admin.ValidationData;
import com.eldanex.metadata.admin.services.MetadataAdminServices;
import com.eldanex.metadata.inherited.InheritedMetadataField;
import com.eldanex.metadata.services.MetadataServices;
import com.eldanex.metadata.validation.MetadataValidationMessage;
import com.eldanex.search.Search;
import com.eldanex.search.SearchConfiguration;
import com.eldanex.search.services.AssetSearchServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.xml.jaxb.util.JaxbSerializationUtil;
import com.privoza.servlet.admin.common.WebAdminSession;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.xml.bind.JAXBElement;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Holds no instance fields. Each request's state lives in locals and in the MetadataAdminResponse
 * created per call.
 */
public class MetadataAdminServlet extends HttpServlet{

    private static final Log log = LogFactory.getLog(MetadataAdminServlet.class);

    /** Processes requests for both HTTP GET and POST methods.
     * @param request servlet request
     * @param response servlet response
     * @throws javax.servlet.ServletException if a servlet-specific error occurs
     * @throws java.io.IOException if an I/O error occurs
     */
    protected void doPost(HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException{
        log.trace(">>doPost()");

        // Starts out successful, and only the session check, routing or a failed service call
        // flips it. The later steps test this flag to decide whether to run.
        MetadataAdminResponse metaResponse = new MetadataAdminResponse();
        metaResponse.setSuccessful(true);

        // getSession() with no argument creates a session when none exists. A first request
        // therefore gets a new, empty session and fails on the missing web_admin_session attribute
        // below, not on the null test.
        HttpSession httpSession = request.getSession();
        WebAdminSession webAdminSession = null;

        if( httpSession != null ){
            webAdminSession = (WebAdminSession) httpSession.getAttribute("web_admin_session");
        }

        // The HTTP session, the admin session and its security context must all be present. The
        // log line reports only the first two, so a missing security context is logged as false
        // and false.
        if( httpSession == null || webAdminSession == null || webAdminSession.getSecurityCtx() == null ){
        	log.error("No security session found - http found? " + (httpSession == null) + "; web session null? " + (webAdminSession == null));
            metaResponse.setSuccessful(false);
            metaResponse.setErrorMessage("No web admin session found");
        }

        // Only reached with a valid admin session. The security context is wrapped in a fresh
        // SecuritySession on every request, and that session is passed to every service call.
        if( metaResponse.isSuccessful() ){
            SecuritySession secSession = new SecuritySession(webAdminSession.getSecurityCtx());
            executeRequest(request, secSession, metaResponse);
        }

        //now we serialize the response object
        response.setStatus(200);
        // The status is 200 even when metaResponse reports failure. Clients must read the
        // successful flag and the error message in the XML body to learn the outcome.
        response.setContentType("application/xml; charset=UTF-8");

        OutputStream writer = response.getOutputStream();
        // Encodes as UTF-8 to match the charset declared in the content type.
        OutputStreamWriter outputStreamWriter = new OutputStreamWriter(writer, "UTF-8");

        try{

            // Only the export retrieval sets this flag, so its body is the bare
            // MetadataConfiguration. Every other method returns the full MetadataAdminResponse,
            // with its status fields and payload.
            if( metaResponse.isOnlySerializeResponseObject() ){
                JaxbSerializationUtil.serializeObjectToWriter(outputStreamWriter, metaResponse.getResponseObject());
            } else{
                JaxbSerializationUtil.serializeObjectToWriter(outputStreamWriter, metaResponse);
            }

            // Flushes and closes the underlying stream before the writer. Serialization runs
            // inside this try, so its failures are caught below.
            writer.flush();
            writer.close();
            outputStreamWriter.close();
        } catch( BaseTeamsException e ){
            LogUtils.logException(e, "Unable to serialize return object", true);

            // Serialization failures are rethrown as an IOException with the original as its
            // cause, because doPost may only throw ServletException or IOException. The status and
            // content type are already set by this point.
            IOException ie = new IOException(e.getMessage());
            ie.initCause(e);
            throw ie;
        }

        log.trace("<<doPost()");
    }

    /**
     * Resolves the target service and method, dispatches the call, and turns any
     * BaseTeamsException from the services into a failed response instead of letting it reach the
     * container. Runtime exceptions from the services are not caught here.
     */
    private void executeRequest(HttpServletRequest request, SecuritySession session,
    		MetadataAdminResponse metaResponse){

        //get the service and method, the service/serviceMethod can be in the header or parameters
        String serviceName = request.getHeader("serviceName");

        // Fetched once and reused for both name lookups.
        Map<String, String[]> paramMap = request.getParameterMap();

        // A header wins over a parameter, and an empty header counts as absent. When the parameter
        // repeats, only its first value is used: serviceName=A&serviceName=B resolves to A.
        if( serviceName == null || serviceName.length() == 0 ){
            //we didn't find it in the header, so check the parameters
            String[] serviceNames = paramMap.get("serviceName");
            if( serviceNames != null ){
                serviceName = serviceNames[0];
            }

            if( serviceName == null || serviceName.length() == 0 ){
                log.error("No service name supplied");

                metaResponse.setSuccessful(false);
                metaResponse.setErrorMessage("No service name supplied");
                return;
            }
        }

        // Resolved like the service name: a non-empty header first, then the first parameter
        // value, otherwise the request fails.
        String serviceMethod = request.getHeader("serviceMethod");

        if( serviceMethod == null || serviceMethod.length() == 0 ){
            //we did not find it in the header so we look in the parameters
            String[] serviceMethods = paramMap.get("serviceMethod");
            if( serviceMethods != null ){
                serviceMethod = serviceMethods[0];
            }

            if( serviceMethod == null || serviceMethod.length() == 0 ){
                log.error("No service method supplied");

                metaResponse.setSuccessful(false);
                metaResponse.setErrorMessage("No service method supplied");
                return;
            }
        }

        // Guarded so the string concatenation is skipped when debug logging is off.
        if(log.isDebugEnabled()){
        	log.debug("Processing request for " + serviceName + ':' + serviceMethod );
        }

        try{

            // Exact, case-sensitive match. Only these two service names are routed; any other name
            // fails the request without calling a service.
            if( "MetadataServices".equals(serviceName) ){
                callMetadataServices(serviceMethod, session, metaResponse);
            } else if( "MetadataAdminServices".equals(serviceName) ){
                callMetadataAdminServices(request, serviceMethod, session, metaResponse);
            } else{
                log.error("Unexpected service name: " + serviceName);

                metaResponse.setErrorMessage("Unexpected service name: " + serviceName);
                metaResponse.setSuccessful(false);
            }
        } catch( BaseTeamsException bte ){
            LogUtils.logException(bte, "Metadata invocation failed", true);

            metaResponse.setSuccessful(false);

            // serviceMethod is non-null here, because both routing checks return early otherwise.
            // For these ten methods the client receives the exception's debug message; for every
            // other method it gets the ordinary message.
            if (serviceMethod.equals("applyMetadataConfiguration") || 
            		serviceMethod.equals("createMetadataDatabaseTable") ||
            		serviceMethod.equals("createLookupDatabaseTable") ||
            		serviceMethod.equals("updateDatabaseTable") ||
            		serviceMethod.equals("deleteMetadataDatabaseTable") ||
            		serviceMethod.equals("deleteLookupDatabaseTable") ||
            		serviceMethod.equals("updateLookupTableValues") ||
            		serviceMethod.equals("createCascadingDomainTable") ||
            		serviceMethod.equals("deleteCascadingDomainTable") ||
            		serviceMethod.equals("updateCascadingDomainTable")){
                    metaResponse.setErrorMessage(bte.getDebugMessage());
            }else{
            	metaResponse.setErrorMessage(bte.getMessage());
            }
            
        }
    }

    /**
     * Invokes the Metadata Admin Service.
     * @param request The http request.
     * @param serviceMethod The name of the metadata admin service to call.
     * @param session The security session to use when invoking services
     * @param metaResponse The admin response object to populate.
     * @throws BaseTeamsException
     */
    private void callMetadataAdminServices(HttpServletRequest request, String serviceMethod, SecuritySession session,
            MetadataAdminResponse metaResponse) throws BaseTeamsException{

        // SessionId for the keep alive mechanism
        metaResponse.setSessionId(request.getSession().getId());

        // Read once for the methods that take a whole configuration. It stays null when the
        // parameter is absent, and those branches then pass null to the deserializer.
        String xmlMetadataConfiguration = null;

        if( request.getParameter("metadataConfiguration") != null ){
            xmlMetadataConfiguration = request.getParameter("metadataConfiguration");
        }

        // Method names are compared exactly. A name that matches no branch falls through all of
        // them, leaving the response successful with no payload.
        if( "retrieveMetadataConfiguration".equals(serviceMethod) ){

            // Uses the three-argument overload, and the result travels inside the standard
            // response envelope.
            MetadataConfiguration config = MetadataAdminServices.getInstance().retrieveMetadataConfiguration(session, false, false);
            metaResponse.setResponseObject(config);

        } else if( "retrieveMetadataConfigurationForExport".equals(serviceMethod) ){

            // Differs from the plain retrieval in the overload used and in being serialized bare,
            // so the body is the configuration document alone.
            MetadataConfiguration config = MetadataAdminServices.getInstance().retrieveMetadataConfiguration(session, true);

            metaResponse.setResponseObject(config);
            metaResponse.setOnlySerializeResponseObject(true);

        } else if( "retrieveMetadataReferenceData".equals(serviceMethod) ){

            MetadataReferenceData referenceData = MetadataAdminServices.getInstance().retrieveMetadataReferenceData(session);

            metaResponse.setResponseObject(referenceData);

        } else if( "saveWorkInProgress".equals(serviceMethod) ){

			// Work in progress is parsed, trimmed and re-serialized rather than stored as
			// received. The saved string therefore has the same trimmed ids and prompts that apply
			// and validate produce.
			JAXBElement jaxbElement = (JAXBElement) JaxbSerializationUtil
					.deserializeObjectFromString(xmlMetadataConfiguration,
							MetadataConfiguration.class);
			MetadataConfiguration metadataConfiguration = (MetadataConfiguration) jaxbElement
					.getValue();

			MetadataField[] fields = metadataConfiguration
					.getAllScalarMetadataFields();
			for (MetadataField field : fields) {
				// Drops the first and last character of each scalar field id and prompt, so an id
				// of length 7 becomes its 5 inner characters. An id or prompt shorter than two
				// characters makes substring throw StringIndexOutOfBoundsException, which is not a
				// BaseTeamsException and so is not turned into an error response by
				// executeRequest.
				String fieldId = field.getId().asString();
				fieldId = fieldId.substring(1, fieldId.length() - 1);
				field.setId(new TeamsIdentifier(fieldId));

				String fieldPrompt = field.getPrompt();
				fieldPrompt = fieldPrompt.substring(1, fieldPrompt.length() - 1);
				field.setPrompt(fieldPrompt);

			}

			// Category-to-field mappings hold the same field ids, so they get the same
			// one-character trim at each end; trimmed fields and their mappings then use the same
			// id form. A null array is skipped.
			MetadataCategoryFieldMap[] metadataCategoryFieldMap = metadataConfiguration
					.getMetadataCategoryFieldMap();
			if (metadataCategoryFieldMap != null) {
				for (MetadataCategoryFieldMap fieldGroupToFieldMap : metadataCategoryFieldMap) {
					String fieldId = fieldGroupToFieldMap.getFieldId();
					fieldId = fieldId.substring(1, fieldId.length() - 1);
					fieldGroupToFieldMap.setFieldId(fieldId);
				}
			}

			String serializedConfiguration = JaxbSerializationUtil
					.serializeObjectToString(metadataConfiguration);
			MetadataAdminServices.getInstance().saveMetadataWorkInProgress(
					serializedConfiguration, session);

        } else if( "modelDeletable".equals(serviceMethod) ){
        	// A model counts as in use first through container types, then through searches. If
        	// any container type references it, the response is the comma-separated container type
        	// ids and searches are not checked.
        	String modelId = request.getParameter("modelId");
        	List<TeamsIdentifier> containerTypeIds = null;
        	// Lookup failures are logged and swallowed, leaving the list null so the code falls
        	// through to the search check. The log text differs only by whether the caller is a
        	// system administrator.
        	try{
        		containerTypeIds = ContainerTypeAdminServices.getInstance().getAssoicatedContainerTypesForModelId(new TeamsIdentifier(modelId), session);
        	} catch( BaseTeamsException bte ){
        		if (!session.isSystemAdministrator()){
        			log.error("Error while retrieving folder types using modelId " + modelId + ". " +
        					"User [" + session.getLoginName() + "] is not authorized for this operation as user is not System Administrator.");
        		}else{
        			log.error("Error while retrieving folder types using modelId " + modelId + ", which might not be existed in the system.");
        		}
        	}
        	if(containerTypeIds != null && containerTypeIds.size() > 0){
        		metaResponse.setResponseObject(getContainerTypeIds(containerTypeIds));
        	}else {
        		// The three search lookups share one try, so a failure in an earlier call leaves
        		// the later lists null. getSearchResult treats null lists as empty and yields
        		// FIXED, USERSUPPLIED or an empty string.
        		List<SearchConfiguration> searchConfigurations = null;
        		List<Search> searches = null;
        		List<Search> searchesUserSupplied = null;
	        	try{
	        		searchConfigurations = AssetSearchServices.getInstance().retrieveSearchConfigurationListByModelId(new TeamsIdentifier(modelId), false, session);
	        		searches = AssetSearchServices.getInstance().retrieveSavedSearchListByModelId(new TeamsIdentifier(modelId), "fixed", false, session);
	        		searchesUserSupplied = AssetSearchServices.getInstance().retrieveSavedSearchListByModelId(new TeamsIdentifier(modelId), "user", false, session);
				} catch (BaseTeamsException bte) {
					if (!session.isSystemAdministrator()){
	        			log.error("Error while retrieving Advanced or Saved Searches using modelId " + modelId + ". " +
	        					"User [" + session.getLoginName() + "] is not authorized for this operation as user is not System Administrator.");
	        		}else{
	        			log.error("Error while retrieving Advanced or Saved Searches using modelId " + modelId + ", which might not be existed in the system.");
	        		}
				}
	        	metaResponse.setResponseObject(getSearchResult(searches, searchConfigurations, searchesUserSupplied));
        	}
        } else if( "fieldSearchable".equals(serviceMethod) ){
        	// Same search-usage check as the model case, but keyed by field id. There is no
        	// container-type step, so the answer is only FIXED, USERSUPPLIED or empty.
        	String fieldId = request.getParameter("fieldId");
        	List<SearchConfiguration> searchConfigurations = null;
    		List<Search> searches = null;
    		List<Search> searchesUserSupplied = null;
    		try{
    			searchConfigurations = AssetSearchServices.getInstance().retrieveSearchConfigurationListByFieldId(new TeamsIdentifier(fieldId), false, session);
        		searches = AssetSearchServices.getInstance().retrieveSavedSearchListByFieldId(new TeamsIdentifier(fieldId), "fixed", false, session);
        		searchesUserSupplied = AssetSearchServices.getInstance().retrieveSavedSearchListByFieldId(new TeamsIdentifier(fieldId), "user", false, session);
			} catch (BaseTeamsException bte) {
				if (!session.isSystemAdministrator()){
        			log.error("Error while retrieving Advanced or Saved Searches using fieldId " + fieldId + ". " +
        					"User [" + session.getLoginName() + "] is not authorized for this operation as user is not System Administrator.");
        		}else{
        			log.error("Error while retrieving Advanced or Saved Searches using fieldId " + fieldId + ", which might not be existed in the system.");
        		}
			}

        	metaResponse.setResponseObject(getSearchResult(searches, searchConfigurations, searchesUserSupplied));
        } else if( "fieldDeletable".equals(serviceMethod) ){
        	// Inheritance by container types takes precedence. If any inherited field exists, the
        	// response is the CDATA-wrapped model and container type ids from
        	// getInheritedMetadataFieldsResult; otherwise the field is checked against searches as
        	// in fieldSearchable.
        	String fieldId = request.getParameter("fieldId");
        	List<InheritedMetadataField> inheritedMetadataFields = null;
        	try{
        		inheritedMetadataFields = ContainerTypeAdminServices.getInstance().getInheritedMetadataFieldsForFieldId(new TeamsIdentifier(fieldId), session);
        	} catch( BaseTeamsException bte ){
        		if (!session.isSystemAdministrator()){
        			log.error("Error while retrieving inherited Metadata Fields using fieldId " + fieldId + ". " +
        					"User [" + session.getLoginName() + "] is not authorized for this operation as user is not System Administrator.");
        		}else{
        			log.error("Error while retrieving inherited Metadata Fields using fieldId " + fieldId + ", which might not be existed in the system.");
        		}
        	}

        	if (inheritedMetadataFields != null && inheritedMetadataFields.size() > 0 ){
        		metaResponse.setResponseObject(getInheritedMetadataFieldsResult(inheritedMetadataFields));
        	}else{
        		List<SearchConfiguration> searchConfigurations = null;
        		List<Search> searches = null;
        		List<Search> searchesUserSupplied = null;
	        	try{
	        		searchConfigurations = AssetSearchServices.getInstance().retrieveSearchConfigurationListByFieldId(new TeamsIdentifier(fieldId), false, session);
	        		searches = AssetSearchServices.getInstance().retrieveSavedSearchListByFieldId(new TeamsIdentifier(fieldId), "fixed", false, session);
	        		searchesUserSupplied = AssetSearchServices.getInstance().retrieveSavedSearchListByFieldId(new TeamsIdentifier(fieldId), "user", false, session);
				} catch (BaseTeamsException bte) {
					if (!session.isSystemAdministrator()){
	        			log.error("Error while retrieving Advanced or Saved Searches using fieldId " + fieldId + ". " +
	        					"User [" + session.getLoginName() + "] is not authorized for this operation as user is not System Administrator.");
	        		}else{
	        			log.error("Error while retrieving Advanced or Saved Searches using fieldId " + fieldId + ", which might not be existed in the system.");
	        		}
				}

	        	metaResponse.setResponseObject(getSearchResult(searches, searchConfigurations, searchesUserSupplied));
        	}
        } else if( "tabularFieldGroupDeletable".equals(serviceMethod) ){
        	String tabularFieldGroupId = request.getParameter("tabularFieldGroupId");
        	// Loads the full configuration through the two-argument overload to find the table. A
        	// null table array and null entries in it are both skipped.
        	MetadataTable[] metadataTables = MetadataAdminServices.getInstance().retrieveMetadataConfiguration(session, false).getAllMetadataTables();
        	StringBuffer listOfIds = new StringBuffer();
        	// A missing tabularFieldGroupId or an unknown table id leaves listOfIds empty, so the
        	// response is an empty string.
        	if(tabularFieldGroupId != null){
	        	MetadataTable metadataTableExisted = null;
        		if(metadataTables != null && metadataTables.length > 0)
	        		for (MetadataTable metadataTable: metadataTables){
	        			// Compares the table's id string exactly with the parameter, and the first
	        			// match wins.
	        			if(metadataTable != null && metadataTable.getId().asString().equals(tabularFieldGroupId)){
	        				metadataTableExisted = metadataTable;
	        				break;
	        			}
	        		}
	        	if(metadataTableExisted != null){
	        		MetadataField[] fields = metadataTableExisted.getAllMetadataFields();
	        		// Walks the table's fields in order and stops at the first field with any
	        		// search usage, so listOfIds holds at most one value. For example, if the
	        		// first field has only a user search and the second a fixed search, the result
	        		// is USERSUPPLIED.
	        		for(MetadataField field : fields){
	        			if(field != null){
	        				List<SearchConfiguration> searchConfigurations = null;
			        		List<Search> searches = null;
			        		List<Search> searchesUserSupplied = null;
			        		try{
			        			searchConfigurations = AssetSearchServices.getInstance().retrieveSearchConfigurationListByFieldId(field.getId(), false, session);
			            		searches = AssetSearchServices.getInstance().retrieveSavedSearchListByFieldId(field.getId(), "fixed", false, session);
			            		searchesUserSupplied = AssetSearchServices.getInstance().retrieveSavedSearchListByFieldId(field.getId(), "user", false, session);
			        		} catch (BaseTeamsException bte) {
			        			if (!session.isSystemAdministrator()){
			            			log.error("Error while retrieving Advanced or Saved Searches using tabularFieldGroupId " + tabularFieldGroupId + ". " +
			            					"User [" + session.getLoginName() + "] is not authorized for this operation as user is not System Administrator.");
			            		}else{
			            			log.error("Error while retrieving Advanced or Saved Searches using tabularFieldGroupId " + tabularFieldGroupId + ", which might not be existed in the system.");
			            		}
			        			// A lookup failure on any field ends the scan. No earlier field
			        			// can have matched, since a match also ends the loop, so the
			        			// result is empty.
			        			break;
			        		}
			            	// A list holding only null elements still passes this size test.
			            	// getSearchResult then returns an empty string for it, and the scan
			            	// still stops.
			            	if((searches != null && searches.size() > 0) || (searchConfigurations != null && searchConfigurations.size() > 0) || (searchesUserSupplied != null && searchesUserSupplied.size() > 0)){
			            		listOfIds.append(getSearchResult(searches, searchConfigurations, searchesUserSupplied));
			            		break;
			            	}
	        			}
	        		}
	        	}
        	}
        	metaResponse.setResponseObject(listOfIds.toString());
        } else if( "loadDomanValues".equals(serviceMethod) ){

            // The three names go to loadDomainValues unchanged, and none is checked here. The
            // returned list is wrapped in a DomainValueList that becomes the payload.
            String tableName = request.getParameter("tableName");
            String joinColumnName = request.getParameter("joinColumnName");
            String displayColumnName = request.getParameter("displayColumnName");
            List<DomainValue> values = MetadataAdminServices.getInstance().loadDomainValues(tableName, joinColumnName, displayColumnName,
                    session);

            DomainValueList domainValues = new DomainValueList();
            domainValues.setdomainValues(values);

            metaResponse.setResponseObject(domainValues);

        } else if( "revertWorkInProgress".equals(serviceMethod) ){

            // The configuration produced by reverting is returned as the payload.
            MetadataConfiguration config = MetadataAdminServices.getInstance().revertWorkInProgress(session);
            metaResponse.setResponseObject(config);

        } else if( "applyMetadataConfiguration".equals(serviceMethod) ){
            // Apply parses the posted configuration, keeps lookup queries out of the XSS cleaning,
            // trims ids and prompts, applies the result, and reports the validation messages
            // grouped by severity.
            JAXBElement jaxbElement = (JAXBElement) JaxbSerializationUtil.deserializeObjectFromString(xmlMetadataConfiguration,
            		MetadataConfiguration.class);

            MetadataConfiguration metadataConfiguration = (MetadataConfiguration) jaxbElement.getValue();
            
            // Saves each lookup domain's query by domain id before cleaning. If two domains share
            // an id, the later query overwrites the earlier one, and both get that query back
            // after cleaning.
            Map<TeamsIdentifier, String> domainQueryMap = new HashMap<TeamsIdentifier, String>();
            
            LookupDomain[] lookupDomains = metadataConfiguration.getLookupDomains();
            if(lookupDomains != null){
            	for(LookupDomain lookupDomain : lookupDomains){
            		if(lookupDomain != null){
            			TeamsIdentifier domainId = lookupDomain.getDomainId();
            			String query = lookupDomain.getQuery();
            			domainQueryMap.put(domainId, query);
            		}
            	}
            }
            
            String xssConfigFile = getServletContext().getRealPath("/WEB-INF/xss-config.xml");
  			ObjectXSSCleaner objectXSSCleaner = new ObjectXSSCleaner(xssConfigFile);
  			// Cleans the whole configuration in place, which may rewrite any string it holds,
  			// including the queries saved above.
  			objectXSSCleaner.cleanObject(metadataConfiguration);
  			
  			// Puts the pre-cleaning query back on each domain by id, so queries bypass cleaning. A
  			// domain whose id is not in the map gets a null query.
  			lookupDomains = metadataConfiguration.getLookupDomains();
            if(lookupDomains != null){
            	for(LookupDomain lookupDomain : lookupDomains){
            		if(lookupDomain != null){
            			TeamsIdentifier domainId = lookupDomain.getDomainId();
            			String query = domainQueryMap.get(domainId);
            			lookupDomain.setQuery(query);
            		}
            	}
            }

            // Trimming runs after cleaning, so it removes the first and last character of the
            // cleaned values.
            MetadataField[] fields = metadataConfiguration.getAllScalarMetadataFields();
            for( MetadataField field : fields ){
                String fieldId = field.getId().asString();
                fieldId = fieldId.substring(1, fieldId.length() - 1);
                field.setId(new TeamsIdentifier(fieldId));

                String fieldPrompt = field.getPrompt();
                fieldPrompt = fieldPrompt.substring(1, fieldPrompt.length() - 1);
                field.setPrompt(fieldPrompt);

            }

            MetadataCategoryFieldMap[] metadataCategoryFieldMap = metadataConfiguration.getMetadataCategoryFieldMap();
            if( metadataCategoryFieldMap != null ){
                for( MetadataCategoryFieldMap fieldGroupToFieldMap : metadataCategoryFieldMap ){
                    String fieldId = fieldGroupToFieldMap.getFieldId();
                    fieldId = fieldId.substring(1, fieldId.length() - 1);
                    fieldGroupToFieldMap.setFieldId(fieldId);
                }
            }

            // Validation problems come back as messages, not exceptions. Only a BaseTeamsException
            // aborts, and executeRequest then reports its debug message.
            List<MetadataValidationMessage> applyMessages = MetadataAdminServices.getInstance().applyMetadataConfiguration(
                    metadataConfiguration, session);

            List<ValidationData> errors = new ArrayList<ValidationData>();
            List<ValidationData> infos = new ArrayList<ValidationData>();
            List<ValidationData> warnings = new ArrayList<ValidationData>();

            // Messages are split into three lists by severity, and any other severity is dropped.
            // All three lists are set on the payload, even when empty.
            for( MetadataValidationMessage validationMessage : applyMessages ){

                if( validationMessage.getSeverity().equals(MetadataValidationMessage.Severity.ERROR) ){
                    ValidationData error = createValidationData(validationMessage);
                    errors.add(error);
                } else if( validationMessage.getSeverity().equals(MetadataValidationMessage.Severity.WARNING) ){
                    ValidationData warning = createValidationData(validationMessage);
                    warnings.add(warning);
                } else if( validationMessage.getSeverity().equals(MetadataValidationMessage.Severity.INFO) ){
                    ValidationData info = createValidationData(validationMessage);
                    infos.add(info);
                }
            }

            MetadataValidationData validationData = new MetadataValidationData();
            validationData.setErrors(errors);
            validationData.setWarnings(warnings);
            validationData.setInfo(infos);

            metaResponse.setResponseObject(validationData);

        } else if( "validateMetadataConfiguration".equals(serviceMethod) ){
            // Parses and trims the configuration as apply does, then only validates it. The
            // response has the same three-list shape as apply's.
            JAXBElement jaxbElement = (JAXBElement) JaxbSerializationUtil.deserializeObjectFromString(xmlMetadataConfiguration,
            		MetadataConfiguration.class);

            MetadataConfiguration metadataConfiguration = (MetadataConfiguration) jaxbElement.getValue();

            MetadataField[] fields = metadataConfiguration.getAllScalarMetadataFields();
            for( MetadataField field : fields ){
				String fieldId = field.getId().asString();
				fieldId = fieldId.substring(1, fieldId.length() - 1);
				field.setId(new TeamsIdentifier(fieldId));

                String fieldPrompt = field.getPrompt();
                fieldPrompt = fieldPrompt.substring(1, fieldPrompt.length() - 1);
                field.setPrompt(fieldPrompt);

            }

            MetadataCategoryFieldMap[] metadataCategoryFieldMap = metadataConfiguration.getMetadataCategoryFieldMap();
            if( metadataCategoryFieldMap != null ){
                for( MetadataCategoryFieldMap fieldGroupToFieldMap : metadataCategoryFieldMap ){
                    String fieldId = fieldGroupToFieldMap.getFieldId();
                    fieldId = fieldId.substring(1, fieldId.length() - 1);
                    fieldGroupToFieldMap.setFieldId(fieldId);
                }
            }

            List<MetadataValidationMessage> messages = MetadataAdminServices.getInstance()
                    .validateMetadataConfiguration(metadataConfiguration, session);

            List<ValidationData> errors = new ArrayList<ValidationData>();
            List<ValidationData> warnings = new ArrayList<ValidationData>();
            List<ValidationData> info = new ArrayList<ValidationData>();

            for( MetadataValidationMessage validationMessage : messages ){

                if( validationMessage.getSeverity().equals(MetadataValidationMessage.Severity.ERROR) ){
                    ValidationData error = createValidationData(validationMessage);
                    errors.add(error);
                } else if( validationMessage.getSeverity().equals(MetadataValidationMessage.Severity.WARNING) ){
                    ValidationData warning = createValidationData(validationMessage);
                    warnings.add(warning);
                } else if( validationMessage.getSeverity().equals(MetadataValidationMessage.Severity.INFO) ){
                    ValidationData information = createValidationData(validationMessage);
                    info.add(information);
                }
            }

            MetadataValidationData validationData = new MetadataValidationData();
            validationData.setErrors(errors);
            validationData.setWarnings(warnings);
            validationData.setInfo(info);

            metaResponse.setResponseObject(validationData);

        } else if ("retrieveDatabaseTables".equals(serviceMethod)) {
			
			// Gathers the four editable-table lists, as the service returns them, into one
			// CustomTableConfiguration payload.
			List<DatabaseTable> metadataTables = MetadataAdminServices.getInstance().retrieveEditableMetadataTables(session);
	        List<LookupTable> lookupTables = MetadataAdminServices.getInstance().retrieveEditableLookupDomainTables(session);
	        List<LookupDomain> lookupDomains = MetadataAdminServices.getInstance().retrieveEditableLookupDomains(true, session);
	        List<CascadingLookupTable> cascadingTable = MetadataAdminServices.getInstance().retrieveEditableCascadingDomainTable(session);
	
	        CustomTableConfiguration tableData = new CustomTableConfiguration();
	        tableData.setMetadataTables(metadataTables);
	        tableData.setLookupTables(lookupTables);
	        tableData.setLookupDomains(lookupDomains);
	        tableData.setCascadingMappingTables(cascadingTable);
	
	        metaResponse.setResponseObject(tableData);
		} else if ("retrieveAvailableMetadataLocales".equals(serviceMethod)) { //what are the locales available for use with metadata
			
			List<MetadataLocale> availableList = MetadataAdminServices.getInstance().getAvailableMetadataLocales(session);
			LocaleConfiguration localeData = new LocaleConfiguration();
			localeData.setLocale(availableList);
			metaResponse.setResponseObject(localeData);
		
		}else if ("retrieveMetadataLocales".equals(serviceMethod)) { //what are the locales available for use with metadata in current config
			
			List<MetadataLocale> locale = MetadataAdminServices.getInstance().retrieveMetadataLocales(session);
			LocaleConfiguration localeData = new LocaleConfiguration();
			localeData.setLocale(locale);
			metaResponse.setResponseObject(localeData);
		
		} else if ("updateMetadataLocales".equals(serviceMethod)) {
			String localesTableXML = null;
						
			// Without the metadataLocaleList parameter nothing is updated, and the response still
			// reports success.
			if (request.getParameter("metadataLocaleList") != null) {
				localesTableXML = request.getParameter("metadataLocaleList");

				JAXBElement jaxbElement = (JAXBElement) JaxbSerializationUtil.deserializeObjectFromString(localesTableXML,
		            		MetadataLocaleList.class);
	            
	            MetadataLocaleList metadataLocaleList = (MetadataLocaleList) jaxbElement.getValue();
	            
	            String xssConfigFile = getServletContext().getRealPath("/WEB-INF/xss-config.xml");
	  			ObjectXSSCleaner objectXSSCleaner = new ObjectXSSCleaner(xssConfigFile);
	  			objectXSSCleaner.cleanObject(metadataLocaleList);
	  			
	  			// The list is read after cleaning, so the service receives the cleaned locales as
	  			// one list.
	  			List<MetadataLocale> metadataLocales = metadataLocaleList.getLocale();		
	  			MetadataAdminServices.getInstance().updateMetadataLocales(metadataLocales, session);				
			}

		} else if ("createMetadataDatabaseTable".equals(serviceMethod)) {
			String databaseTableXML = null;
			
			// The three database-table methods share these steps: parse the databaseTable
			// parameter, clean it in place, then pass it to the matching service call. A missing
			// parameter is a successful no-op.
			if (request.getParameter("databaseTable") != null) {
				databaseTableXML = request.getParameter("databaseTable");

				JAXBElement jaxbElement = (JAXBElement) JaxbSerializationUtil.deserializeObjectFromString(databaseTableXML,
		            		DatabaseTable.class);
	            
	            DatabaseTable databaseTable = (DatabaseTable) jaxbElement.getValue();

	            String xssConfigFile = getServletContext().getRealPath("/WEB-INF/xss-config.xml");
	            ObjectXSSCleaner objectXSSCleaner = new ObjectXSSCleaner(xssConfigFile);
	            objectXSSCleaner.cleanObject(databaseTable);

				MetadataAdminServices.getInstance().createMetadataDatabaseTable(databaseTable, session);

			}
		} else if ("createLookupDatabaseTable".equals(serviceMethod)) {
			String databaseTableXML = null;
			
			if (request.getParameter("databaseTable") != null) {
				databaseTableXML = request.getParameter("databaseTable");

				JAXBElement jaxbElement = (JAXBElement) JaxbSerializationUtil.deserializeObjectFromString(databaseTableXML,
		            		DatabaseTable.class);
	            
	            DatabaseTable databaseTable = (DatabaseTable) jaxbElement.getValue();
	            String xssConfigFile = getServletContext().getRealPath("/WEB-INF/xss-config.xml");
	            ObjectXSSCleaner objectXSSCleaner = new ObjectXSSCleaner(xssConfigFile);
	            objectXSSCleaner.cleanObject(databaseTable);

				MetadataAdminServices.getInstance().createLookupDatabaseTable(databaseTable, session);

			}
		} else if ("updateDatabaseTable".equals(serviceMethod)) {
			String databaseTableXML = null;
			
			if (request.getParameter("databaseTable") != null) {
				databaseTableXML = request.getParameter("databaseTable");

				JAXBElement jaxbElement = (JAXBElement) JaxbSerializationUtil.deserializeObjectFromString(databaseTableXML,
		            		DatabaseTable.class);
	            
	            DatabaseTable databaseTable = (DatabaseTable) jaxbElement.getValue();
	            String xssConfigFile = getServletContext().getRealPath("/WEB-INF/xss-config.xml");
	            ObjectXSSCleaner objectXSSCleaner = new ObjectXSSCleaner(xssConfigFile);
	            objectXSSCleaner.cleanObject(databaseTable);

				MetadataAdminServices.getInstance().updateDatabaseTable(databaseTable, session);

			}
		} else if ("deleteMetadataDatabaseTable".equals(serviceMethod)) {
			
			// Deletes by name only; the name goes to the service as sent. A missing parameter is a
			// successful no-op.
			if (request.getParameter("databaseTableName") != null) {
				String databaseTableName = request.getParameter("databaseTableName");
				MetadataAdminServices.getInstance().deleteMetadataDatabaseTable(databaseTableName, session);
			}

		} else if ("deleteLookupDatabaseTable".equals(serviceMethod)) {
			
			if (request.getParameter("databaseTableName") != null) {
				String databaseTableName = request.getParameter("databaseTableName");
				MetadataAdminServices.getInstance().deleteLookupDatabaseTable(databaseTableName, session);
			}

		} else if ("updateLookupTableValues".equals(serviceMethod)) {
			String tableXML = null;
			// Same parse, clean and call steps as the table methods, with a LookupTable payload
			// taken from the lookupTable parameter.
			if (request.getParameter("lookupTable") != null) {
				tableXML = request.getParameter("lookupTable");

				JAXBElement jaxbElement = (JAXBElement) JaxbSerializationUtil.deserializeObjectFromString(tableXML,
		            		LookupTable.class);
	            
	            LookupTable lookupTable = (LookupTable) jaxbElement.getValue();
	            String xssConfigFile = getServletContext().getRealPath("/WEB-INF/xss-config.xml");
	            ObjectXSSCleaner objectXSSCleaner = new ObjectXSSCleaner(xssConfigFile);
	            objectXSSCleaner.cleanObject(lookupTable);
				MetadataAdminServices.getInstance().updateLookupTableValues(lookupTable, session);

			}
		} else if ("createCascadingDomainTable".equals(serviceMethod)) {
			String databaseTableXML = null;
			String lookupTableXML = null;
			// Both parameters are required; if either is missing, nothing is created and the
			// response reports success. This branch parses with JAXBSerializer.deserializeBean,
			// and one serializer and one cleaner serve both payloads.
			if (request.getParameter("databaseTable") != null && request.getParameter("lookupTable") != null) {
				
				JAXBSerializer serializer = new JAXBSerializer();
				
				databaseTableXML = request.getParameter("databaseTable");
				DatabaseTable databaseTable = (DatabaseTable) serializer.deserializeBean(databaseTableXML, DatabaseTable.class);
				String xssConfigFile = getServletContext().getRealPath("/WEB-INF/xss-config.xml");
				ObjectXSSCleaner objectXSSCleaner = new ObjectXSSCleaner(xssConfigFile);
				objectXSSCleaner.cleanObject(databaseTable);
				lookupTableXML = request.getParameter("lookupTable");
				CascadingLookupTable lookupTable = (CascadingLookupTable) serializer.deserializeBean(lookupTableXML, CascadingLookupTable.class);
				objectXSSCleaner.cleanObject(lookupTable);
				// Flattens the element map into a list in the map's key iteration order. Null
				// values in the map are added to the list as well.
				Map<Integer, CascadingElement> lookupTableMap = lookupTable.getElements();
				List<CascadingElement> elements = new ArrayList<CascadingElement>();
				for (int i : lookupTableMap.keySet()) {
					elements.add(lookupTableMap.get(i));
				}

				// The table is created first, then its elements are written for that same
				// DatabaseTable.
				MetadataAdminServices.getInstance().createCascadingDatabaseTable(databaseTable, session);
				MetadataAdminServices.getInstance().createCascadingTableElements(databaseTable, elements, session);

			}
		} else if ("updateCascadingDomainTable".equals(serviceMethod)) {
			String lookupTableXML = null;
			// Only the lookup table is sent. It is parsed and cleaned as in the create branch
			// before its values are updated.
			if (request.getParameter("lookupTable") != null) {
				lookupTableXML = request.getParameter("lookupTable");
				JAXBSerializer serializer = new JAXBSerializer();
				CascadingLookupTable lookupTable = (CascadingLookupTable) serializer.deserializeBean(lookupTableXML, CascadingLookupTable.class);
				String xssConfigFile = getServletContext().getRealPath("/WEB-INF/xss-config.xml");
				ObjectXSSCleaner objectXSSCleaner = new ObjectXSSCleaner(xssConfigFile);
				objectXSSCleaner.cleanObject(lookupTable);
				
				MetadataAdminServices.getInstance().updateCascadingDomainTableValues(lookupTable, session);

			}
		} else if ("deleteCascadingDomainTable".equals(serviceMethod)) {
			String tableName = null;
			// Deletes by table name as sent; without the parameter nothing happens.
			if (request.getParameter("tableName") != null) {
				tableName = request.getParameter("tableName");
				MetadataAdminServices.getInstance().deleteCascadingDatabaseTable(tableName, session);
			}
		}else if ("keepAlive".equals(serviceMethod)) {
			log.info("Keep Alive Called");
			//This service will be called from keep alive mechanism but action is not required at all.
		}
    }

    /**
     * Maps a service validation message to the client-side ValidationData. The severity becomes
     * the matching upper-case string and stays unset for any other severity. The id gets a fixed
     * prefix, so id 42 becomes ELDANEX-42, and the description is the message's formatted text.
     */
    private ValidationData createValidationData(MetadataValidationMessage validationMessage){
        ValidationData validationData = new ValidationData();

        if( validationMessage.getSeverity().equals(MetadataValidationMessage.Severity.ERROR) ){
            validationData.setSeverity("ERROR");
        } else if( validationMessage.getSeverity().equals(MetadataValidationMessage.Severity.WARNING) ){
            validationData.setSeverity("WARNING");
        } else if( validationMessage.getSeverity().equals(MetadataValidationMessage.Severity.INFO) ){
            validationData.setSeverity("INFO");
        }

        validationData.setId("ELDANEX-" + String.valueOf(validationMessage.getId()));
        validationData.setDescription(validationMessage.getFormattedDescription());

        return validationData;
    }

    /**
     * Only retrieveAllModels is handled; any other method name leaves the response successful and
     * empty. The models are wrapped in an otherwise empty MetadataConfiguration, so the payload
     * has the same type as the admin retrieval.
     */
    private void callMetadataServices(String serviceMethod, SecuritySession session,
            MetadataAdminResponse metaResponse) throws BaseTeamsException{

        if( "retrieveAllModels".equals(serviceMethod) ){

            MetadataModel[] models = MetadataServices.getInstance().retrieveAllModels(session);

            MetadataConfiguration config = new MetadataConfiguration();
            config.setModels(models);

            metaResponse.setResponseObject(config);

        }
    }

    /** Handles the HTTP <code>GET</code> method.
     * @param request servlet request
     * @param response servlet response
     * @throws javax.servlet.ServletException if a servlet-specific error occurs
     * @throws java.io.IOException if an I/O error occurs
     */
    protected void doGet(HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException{
        // GET is served exactly like POST, including the session check and dispatch, so every
        // service method is reachable with either verb.
        doPost(request, response);
    }
    
    /**
     * Reports search usage, with fixed usage taking precedence. Any non-null fixed search or
     * search configuration gives FIXED, and these are checked before user searches, which give
     * USERSUPPLIED. Null lists and null entries are ignored, and no usage gives an empty string.
     * For example, fixed [null], configurations [c] and user [u] yield FIXED from the
     * configuration.
     */
    private String getSearchResult(List<Search> searchesFixed,  List<SearchConfiguration> searchesConfs, List<Search> searchesUserSupplied){
    	if(searchesFixed != null){
	    	for (Search s : searchesFixed){
	        	if( s != null ){
	        		return "FIXED";
	        	}
	        }
    	}
    	if(searchesConfs != null){
    		for (SearchConfiguration s : searchesConfs){
            	if(s != null){
            		return "FIXED";
            	}
            }
    	}
    	if(searchesUserSupplied != null){
    		for (Search s : searchesUserSupplied){
            	if( s != null ){
            		return "USERSUPPLIED";
            	}
            }
    	}
    	return "";
    }
    
    /**
     * Builds the CDATA-wrapped XML text returned for fieldDeletable. Each non-null entry appends
     * its model id and container type id, each followed by a comma and space, and the last two
     * characters are then deleted from each list. For example, entries (M1, C1) and (M2, C2) give
     * model ids "M1, M2" and container type ids "C1, C2" inside an object element.
     */
    private String getInheritedMetadataFieldsResult(List<InheritedMetadataField> inheritedMetadataFields){
    	StringBuilder result = new StringBuilder();
    	StringBuilder modelIds = new StringBuilder();
    	StringBuilder containerTypeIds = new StringBuilder();
    	for (InheritedMetadataField inheritedMetadataField : inheritedMetadataFields){
        	if( inheritedMetadataField != null ){
        		modelIds.append(inheritedMetadataField.getModelCategoryMapId().getModelId() + ", ");
        		containerTypeIds.append(inheritedMetadataField.getContainerTypeId().asString() + ", ");
        	}
        }
    	int modelsLength = modelIds.length();
    	int containerTypesLength = containerTypeIds.length();
		// Any non-null entry makes the length at least two, so this test means at least one entry
		// was appended; if every entry is null, the result is an empty string. Both builders are
		// trimmed together because each entry appends to both.
		if(modelsLength > 1) {
			result.append("<![CDATA[ <object>");
			result.append("<modelIds>" + modelIds.delete(modelsLength-2, modelsLength).toString() + "</modelIds>");
			result.append("<containerTypeIds>" + containerTypeIds.delete(containerTypesLength-2, containerTypesLength).toString() + "</containerTypeIds>");
			result.append("</object> ]]>");
		}
    	return result.toString();
    }
    
    /**
     * Joins the non-null ids with a comma and space, using each identifier's string conversion
     * through concatenation, so ids A and B give "A, B". An empty list or one of only nulls gives
     * an empty string.
     */
    private String getContainerTypeIds(List<TeamsIdentifier> containerTypeIds){
    	StringBuilder appender = new StringBuilder();
    	for (TeamsIdentifier conainerTypeId : containerTypeIds){
        	if( conainerTypeId != null ){
        		appender.append(conainerTypeId + ", ");
        	}
        }
    	int len = appender.length();
		if(len > 1) {
			String ids = appender.delete(len-2, len).toString();
			return ids;
		}
    	return "";
    }
}
