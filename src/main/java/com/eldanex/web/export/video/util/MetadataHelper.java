package com.eldanex.web.export.video.util;

import com.eldanex.entity.TeamsIdentifier;
import com.eldanex.metadata.MetadataCategory;
import com.eldanex.metadata.MetadataCollection;
import com.eldanex.metadata.MetadataElement;
import com.eldanex.metadata.MetadataField;
import com.eldanex.metadata.MetadataModel;
import com.eldanex.metadata.services.MetadataServices;
import com.eldanex.security.SecuritySession;
import com.eldanex.web.export.video.action.VideoExportException;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Utility class that handles the retrieval of metadata information.
 * 
 */
public class MetadataHelper {
    
    private final static Log log = LogFactory.getLog(MetadataHelper.class.getName());
    
    /**
     * Retrieves a String value for a metadata field given a metadata collection and the field id.
     * 
     * Ensures that the field is not tabular.
     * 
     * @param metadataColl the MetadataCollection to obtain the field value from
     * @param fieldId the TeamsIdentifier of the field whose value is to be retrieved
     * @return the String value retrieved from the metadata collection
     * @throws VideoExportException on error
     */
    public static String getScalarFieldStringValue(MetadataCollection metadataColl, 
        TeamsIdentifier fieldId) throws VideoExportException {
        
        // The id must name a field in this collection; a missing element or a non-field element
        // fails here before the tabular check.
        MetadataField currField = (MetadataField) metadataColl.findElementById(fieldId);

        // Tabular fields are rejected because only one scalar value is read below.
        if(currField.isTabular() == true) {
            throw new VideoExportException("Metadata error - attempting to retrieve "+
                "a scalar value from a non-scalar field: " + fieldId.asString());
        }
        
        String currVal = currField.getValue().getStringValue();
        
        return currVal;
    }
    
    /**
     * Returns a String array of the metadata field IDs that are not on the restricted metadata fields list.
     * 
     * @param secSession a valid Teams security session
     * @param restrictedFields String array of metadata field IDs that are not to be used
     * @return a String array of the metadata field IDs that are not on the restricted metadata fields list
     * @throws VideoExportException on error
     */
    public static String[] getNonRestrictedMetadataFields(SecuritySession secSession,
        String[] restrictedFields) throws VideoExportException {
        
        log.debug(">>getNonRestrictedMetadataFields()");
        
        String[] nonRestrictedFieldIds = null;
        
        // Get a list of all field ids
        String[] allMetadataFields;
        try {
            // Only fields from models outside the excluded list are candidates, so restricted
            // filtering works on that reduced set.
            allMetadataFields = MetadataHelper.getModelMetadataFields(secSession);
            log.debug("model metadata field count: " + allMetadataFields.length);
        }
        catch(Exception e) {
            log.error("Exception occurred retrieving all model metadata " + 
                "fields - exception: " + e, e);
            throw new VideoExportException("Exception occurred retrieving " +
                "all model metadata fields - exception: " + e.getMessage());
        }
        
        // Set up a hashmap for easy tracking of what to retain and what to remove
        // when going through restricted metadata fields list
        HashMap<String,String> fieldMap = new HashMap<String,String>();
        // Keying on the id collapses duplicates, so a field appearing in several models is
        // returned once.
        for(String metadataFieldId : allMetadataFields) {
            fieldMap.put(metadataFieldId, metadataFieldId);
        }
        
        // Go through list of metadata fields and remove them from hashmap if they are 
        // found in restricted metadata fields.
        for(int i=0; i<restrictedFields.length; i++) {
            log.debug("restricted metadata field id: " + restrictedFields[i]);
            // Restricted ids that are not model fields are ignored, so the restricted list may
            // name fields from excluded models.
            if(fieldMap.containsKey(restrictedFields[i])) {
                fieldMap.remove(restrictedFields[i]);
                log.debug("restricted field removed: " + restrictedFields[i]);
            }
        }
        
        // set the non-restricted fields string array to the array of keys remaining in 
        // the hashmap once all restricted fields have been removed
        nonRestrictedFieldIds = new String[fieldMap.keySet().size()];
        // The result comes from a HashMap key set, so its order is not the model order and can
        // differ between runs.
        nonRestrictedFieldIds = 
            (fieldMap.keySet()).toArray(nonRestrictedFieldIds);
        
        log.debug("non-restricted metadata field count: " + nonRestrictedFieldIds.length);
        
        log.debug("getNonRestrictedMetadataFields()<<");
        
        return nonRestrictedFieldIds;
    }
    
    /**
     * Returns a String array of the Metadata field IDs that are
     * mandatory to display on the Configuration page.
     * 
     * @param secSession valid Teams SecuritySession instance
     * @return String array of the mandatory metadata field IDs
     */
    public static String[] getMandatoryMetadataFields(SecuritySession secSession) {
        
        log.debug(">>getMandatoryMetadataFields()");
        
        String[] mandatoryFields = null;
        
        // Retrieve the mandatory metadata field IDs configured in the configuration file
        String mandatoryFieldDelimString = Configuration.getMandatoryMetadataFieldIds();
        
        // Each piece is returned exactly as split, untrimmed; an empty configuration string yields
        // one empty entry.
        mandatoryFields = 
            mandatoryFieldDelimString.split(Configuration.getDivaStdDelimiterRegex());
        
        log.debug("getMandatoryMetadataFields()<<");

        return mandatoryFields;
    }
    
    /**
     * Returns a String array of the Metadata field IDs that are
     * present in the metadata models we want to make available.  
     * 
     * NOTE: CURRENTLY, WE ONLY GET FIELDS THAT ARE PART OF METADATA MODELS THAT ARE NOT IN THE 
     * EXCLUDED MODELS LIST.
     * 
     * @param secSession SecuritySession instance
     * @return String array of Metadata model field IDs of display
     * @throws VideoExportException on error
     */
    public static String[] getModelMetadataFields(SecuritySession secSession) 
        throws VideoExportException {
        
        log.debug(">>getModelMetadataFields()");
        
        String[] modelFieldIds = null;
        try {
            ArrayList<String> modelFieldList = new ArrayList<String>();
            
            // set up hashmap of model names to exclude
            HashMap<String,String> excludedModelMap = new HashMap<String,String>();
            String[] excludedModels = 
                Configuration.getExcludedModels().split(Configuration.getDivaStdDelimiterRegex());
            // Model names are matched exactly, with no trimming or case folding.
            for(String excludedModel : excludedModels) {
                log.debug("Excluded model: " + excludedModel);
                excludedModelMap.put(excludedModel, excludedModel);
            }
            
            MetadataModel[] models =
                MetadataServices.getInstance().retrieveAllModels(secSession);
            log.debug("number of models: " + models.length);
            
            for(int i=0; i<models.length; i++) {
                log.debug("model name: " + models[i].getName());
                if(excludedModelMap.get(models[i].getName()) == null) {
                    log.debug("model name: " + models[i].getName() + 
                        " is not excluded - retrieving metadata field ids.");
                    MetadataCategory[] categories = models[i].getCategories();
                    
                    int fieldCount = 0;
                    for(int j=0; j<categories.length; j++) {
                        MetadataElement[] metaElements = categories[j].getMetadataElements();
                        
                        for(int k=0; k<metaElements.length; k++) {
                            // Only field elements are collected; other element kinds in a category
                            // are skipped.
                            if(metaElements[k].isField()) {
                                fieldCount++;
                                // Ids are added per model, so this list may hold duplicates when
                                // fields are shared between models.
                                modelFieldList.add(metaElements[k].getId().asString());
                            }
                        }
                    }
                    log.debug("model: " + models[i].getName() + " - field count: " + fieldCount);
                }
            }

            modelFieldIds = new String[modelFieldList.size()];
            modelFieldIds = modelFieldList.toArray(modelFieldIds);
        }
        catch(Exception e) {
            log.error("Exception occurred retrieving all model metadata " + 
                "field ids - exception: " + e, e);
            throw new VideoExportException("Exception occurred retrieving " +
                "all model metadata field ids - exception: " + e.getMessage());
        }
        
        log.debug("getModelMetadataFields()<<");
        
        return modelFieldIds;
    }
}
