/*
 * Turns one FQS_FIELD element of the configuration into a list of FQSContent entries. The
 * constructor reads each CONTENT child and resolves its model attribute to a model id. It then
 * matches the text of every child of that CONTENT against the common field names, or against the
 * prompts of each model's displayable fields. FQSFields creates one object per FQS_FIELD element
 * and reads the contents back in getFields to collect field ids per model.
 */
package com.eldanex.web.fqsapi;

import com.eldanex.security.SecuritySession;
import com.privoza.servlet.common.LegacyDataCache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Element;

import ttsg_teams.common.common.TeamsException;
import ttsg_teams.common.xdr.IdName;
import ttsg_teams.fielded.data.FieldList;

public class FQSField
{
    private static final Log log = LogFactory.getLog( FQSField.class );
    
    private String m_tag = null;
    private boolean m_cdata = false;
    
    // content item has the structure: model id,field name,field id
    private ArrayList<FQSContent> m_contents = null;
    
    /**
     * tag is the element attribute and cdata is the flag already parsed by FQSFields; children of
     * fieldNode other than CONTENT are ignored.
     */
    public FQSField(String tag, Element fieldNode, boolean cdata, SecuritySession securitySession)
    {
        m_cdata = cdata;
        m_contents = new ArrayList<FQSContent>();
        m_tag = tag;
    
        try {
            // add the field contents to the contents ArrayList
            List contents = fieldNode.getChildren();
            Iterator contentsIterator = contents.iterator();
            while(contentsIterator.hasNext())
            {
                Element contentNode = (Element)contentsIterator.next();
                if (contentNode.getName().equals("CONTENT"))
                {
                    // all general fields and all models will have id 0
                    int iModel = 0;
                    
                    // A CONTENT node without a model attribute applies to all
                    // models.
                    String model = contentNode.getAttributeValue("model");
                    // A model name that matches no cached model (compared ignoring case) leaves
                    // iModel at 0, so it also applies to all models.
                    if (model != null && !model.equals("All"))
                    {
                        // try to get the model id
                        IdName[] idNames = LegacyDataCache.getModels(securitySession);
                        for (int i=0; i < idNames.length; i++)
                        {
                            if (model.equalsIgnoreCase(idNames[i].getName()))
                            {
                                iModel = idNames[i].getId();
                                break;
                            }
                        }
                    }
                    else iModel = 0;
                    
                    List params = contentNode.getChildren();
                    Iterator pIterator = params.iterator();
                    while(pIterator.hasNext())
                    {
                        Element param = (Element)pIterator.next();

                        // check for common fields first
                        String nv = param.getText();
                        
                        // get models
                        int[] models = FQSApiHelper.getModels(securitySession);

                        for (int i=0; i < models.length; i++)
                        {

                            // With iModel 0, every model in the session's list is visited;
                            // otherwise only the model with that id is visited.
                            if (models[i] == iModel || iModel == 0)
                            {
                                // A common name adds one entry with field id 0 and ends the model
                                // loop at the first visited model, so it is stored once.
                                if (isCommon(nv))
                                {
                                    FQSContent content = new FQSContent(iModel, nv, 0);
                                    m_contents.add(content);
                                    break;
                                }
                                
                                // convert the field name into an id
                                FieldList displayFields = LegacyDataCache.getDisplayableFields(models[i], securitySession);
                                // Matching against each displayable field's prompt is exact and
                                // case-sensitive. Under model 0 the same name is tried in every
                                // model, so Keywords with id 21 in one model and id 35 in another
                                // adds two entries, both tagged model 0.
                                int[] fieldIds = displayFields.getFieldIds(true);
                                for (int j=0; j < fieldIds.length; j++)
                                {
                                    if (nv.equals(displayFields.getPrompt(fieldIds[j])))
                                    {
                                        FQSContent content = new FQSContent(iModel, nv, fieldIds[j]);
                                        m_contents.add(content);
                                    }
                                }
                            }
                        }
                    }
                    
                }
            }
        }
        catch (TeamsException e)
        {
            // An error from the model cache ends parsing of this element; entries added before the
            // error are kept and the field object is still built.
            log.error("Exception Caught::" + e.getMessage(), e );
        }
    }
    
    public List getContents(){ return m_contents; }
    public String getTag(){ return m_tag; }
    public boolean getCdata(){ return m_cdata; }
    
    /**
     * These names must match the branches in FQSApiHelper.getFieldValue, which reads them from the
     * asset's common fields instead of the meta value hash.
     */
    private boolean isCommon(String fieldName)
    {
        boolean foundCommon = false;
        
        if (fieldName.equals("Asset Name") ||
            fieldName.equals("Asset Version") ||
            fieldName.equals("Content Type") ||
            fieldName.equals("Is Latest Version") ||
            fieldName.equals("File Size") ||
            fieldName.equals("Imported By") ||
            fieldName.equals("Date: Imported"))
        {
            foundCommon = true;
        }
        
        return foundCommon;
    }
    
}
